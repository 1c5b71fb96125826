package welrilix.persistence;

/**
 * Enthält alle optimistischen Sperren eines Objekts.
 */
public interface EntityVersion
{

  /**
   * Retrieves the primary key of an entity.
   * 
   * @return Primary key.
   */
  public Long getId();

  /**
   * Sets the primary key of an entity.
   * 
   * @param id
   *        Primary key.
   */
  public void setId(Long id);

  /**
   * Retrieves the last version of an entity.
   * 
   * @return Version of an entity.
   */
  public Long getVersion();

  /**
   * Sets the version of an entity.
   * 
   * @param version
   *        Version of an entity.
   */
  public void setVersion(Long version);

}//Interface EntityVersion
