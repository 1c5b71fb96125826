/*
 * Declares three getters that return the insert, update and delete query strings.
 */
package welrilix;

public interface IDatabaseAccess {
	public String getInsertQuery();
	public String getUpdateQuery();
	public String getDeleteQuery();
}
