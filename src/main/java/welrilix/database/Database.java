/*
 * Value object for the access data of one database: name, type, location, user and password are
 * all set once by the constructor and afterwards only read through getters. Each Type couples the
 * class name of a JDBC driver with the fixed start of a JDBC URL for that driver.
 */
package welrilix.database;

/**
 * Beschreibt eine Datenbank, die der DatabaseManager unter ihrem Namen
 * verwaltet. Die URL ergibt sich aus der Quelle des Typs und dem Ort.
 */
public class Database
{
   public enum Type
   {
      H2("org.h2.Driver", "jdbc:h2:~"), // Ort im Benutzerverzeichnis (user.home)
      MYSQL("com.mysql.cj.jdbc.Driver", "jdbc:mysql://"),
      ODBC("sun.jdbc.odbc.JdbcOdbcDriver", "jdbc:odbc:"),
      SYBASE("net.sourceforge.jtds.jdbc.Driver", "jdbc:jtds:sybase://");

      private String driver;
      private String source;

      private Type(String driver, String source)
      {
         this.driver = driver;
         this.source = source;
      }

      public String getDriver()
      {
         return driver;
      }

      public String getSource()
      {
         return source;
      }
   }

   /**
    * The constructor checks nothing, so any of these fields may hold null or an empty string.
    */
   private String name;
   private Type type;
   private String location;
   private String user;
   private String password;

   public Database(String name, Type type, String location, String user, String password)
   {
      this.name = name;
      this.type = type;
      this.location = location;
      this.user = user;
      this.password = password;
   }

   public String getName()
   {
      return name;
   }

   public Type getType()
   {
      return type;
   }

   public String getLocation()
   {
      return location;
   }

   public String getUser()
   {
      return user;
   }

   public String getPassword()
   {
      return password;
   }
}
