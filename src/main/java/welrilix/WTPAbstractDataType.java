package welrilix;

import java.lang.reflect.Constructor;

/**
 * WTPAbstractDataType is base class for all data types. It implements general methods for all data types.
 * It is an abstract class.	
 */
public abstract class WTPAbstractDataType
	implements Comparable<WTPAbstractDataType> {
	
	/**
	 * Constructor is protected because WTPAbstractDataType is an abstract class.
	 */
	protected WTPAbstractDataType() {}
	
	/**
	 * Copy Constructor.
	 * 
	 * @param dataType
	 */
	protected WTPAbstractDataType(WTPAbstractDataType dataType) {}
	
	public abstract int getSortBy();
	public abstract void setSortBy(int sortBy);
	
	static <T extends WTPAbstractDataType> T copy(T object) {

		try {
		    Constructor<T> constructor = (Constructor<T>) object.getClass().getConstructor(object.getClass());
		    return constructor.newInstance(object);

		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
