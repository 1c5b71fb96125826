/*
 * Declares the same three getters as IDatabaseAccess, returning the insert, update and delete
 * query strings.
 */
package welrilix;

public interface IDatabaseQuery {
	public String getInsertQuery();
	public String getUpdateQuery();
	public String getDeleteQuery();
}
