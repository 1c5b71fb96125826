package welrilix.database;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Diese Klasse entspricht einem Datenbank-Manager. Über ihn wird der Zugriff
 * auf die Datenbank geregelt. Alle Datenbank-Zugriffe erhalten ihre Connections
 * und Statements nur über diese Klasse.
 *
 */
public class DatabaseManager
{
   //availiable database possibilities:
   public static final String DEFAULT="DEFAULT";

   /**
    * Holder-Klasse fuer die verzoegerte Initialisierung des Singletons.
    * Der Constructor wird erst beim ersten Zugriff ueber getInstance()
    * aufgerufen.
    */
   private static class Holder
   {
      /**
       * The JVM initializes Holder only on the first getInstance() call, so exactly one manager is
       * created, lazily, without explicit locking.
       */
      private static final DatabaseManager manager = new DatabaseManager();
   }

   /**
    * Result of isValidDatabase(); only that method produces these values.
    */
   public enum DatabaseRespone
   {
      VALID, NOT_VALID, ACCESS_DENIED, NO_CONNECTION;
   }

   /**
    * Counts only statements newly created in getStatement(). Reused statements from the cache are
    * not counted, and the value is never decremented.
    */
   private int statementCounter = 0;

   /**
    * Keyed by Connection. A queue exists only for connections that have already handed out a
    * Statement through getStatement().
    */
   private HashMap<Connection, LinkedBlockingQueue<Statement>> statementHash;
   /**
    * Keyed by the Database object stored in databaseHash. The connection is opened on first use
    * and kept for later calls.
    */
   private HashMap<Database, Connection> connectionHash;
   /**
    * Keyed by database name. Adding a second database with the same name replaces the first one.
    */
   private HashMap<String, Database> databaseHash;

   private DatabaseManager()
   {
      statementHash = new HashMap<>();
      connectionHash = new HashMap<>();
      databaseHash = new HashMap<>();
   }

   public static DatabaseManager getInstance()
   {
      return Holder.manager;
   }

   /**
    * Diese Methode fügt eine neue Datenbank-Verbindung hinzu.
    * @param database
    */
   public void addDatabase(Database database)
   {
      if (database == null)
         return;

      try
      {
         // The driver class must load first. If it cannot be found, the database is not
         // registered, and lookups by its name yield no connection.
         Class.forName(database.getType().getDriver());
      }
      catch (ClassNotFoundException classEx)
      {
         classEx.printStackTrace();
         return;
      }

      // A connection already opened for a replaced Database of the same name stays in
      // connectionHash.
      databaseHash.put(database.getName(), database);
   }

   /***
    * Diese Methode liefert ein PreparedStatement fuer die Default-Datenbank
    * anhand des SQL-Statements.
    * @param query (SQL)
    * @return PreparedStatement eines Typs aus databaseHash
    */
   public synchronized PreparedStatement getPreparedStatement(String query) throws SQLException
   {
      return (getPreparedStatement(DEFAULT, query));
   }

   /***
    * Diese Methode liefert ein PreparedStatement anhand des Namens der
    * Datenbank und des SQL-Statements.
    * @param database
    * @param query (SQL)
    * @return PreparedStatement eines Typs aus databaseHash
    */
   public synchronized PreparedStatement getPreparedStatement(String database, String query) throws SQLException
   {
      Connection connection = getConnection(database);

      if (connection == null)
         throw new SQLException("DatabaseManager: database not found");

      return connection.prepareStatement(query, Statement.RETURN_GENERATED_KEYS);
   }

   public synchronized Statement getStatement() throws SQLException
   {
      return (getStatement(DEFAULT));
   }

   public synchronized Statement getStatement(String database) throws SQLException
   {
      Connection connection = getConnection(database);

      // An unregistered name, including DEFAULT before addDefaultDatabase(), ends here.
      if (connection == null)
         throw new SQLException("DatabaseManager: database not found");

      // The queue is created lazily. releaseStatement() only returns statements to a queue that
      // already exists.
      if (statementHash.get(connection) == null)
         statementHash.put(connection, new LinkedBlockingQueue<Statement>());

      LinkedBlockingQueue<Statement> statementCache = statementHash.get(connection);

      // Released statements are reused before a new one is created on the connection.
      if (statementCache.size() > 0)
      {
         return statementCache.poll();
      }
      else
      {
         statementCounter++;
         return connection.createStatement();
      }
   }

   /**
    * Overloads are chosen by the static type. A PreparedStatement declared as Statement lands in
    * the cache, not in close().
    */
   public synchronized void releaseStatement(Statement statement)
   {
      releaseStatement(DEFAULT, statement);
   }

   public synchronized void releaseStatement(String database, Statement statement)
   {
      // The statement is dropped without being closed if the name is null, unknown, or its
      // connection fails.
      if (database == null) return;

      Connection connection = null;

      try
      {
         // This may open a new connection if none exists yet for the database.
         connection = getConnection(database);
      }
      catch (SQLException sqlEx)
      {
         //Reagiere nicht auf den Fehler.
         //Die Connection wird spaeter auf Null hin geprueft
      }

      if (connection == null) return;

      LinkedBlockingQueue<Statement> statementCache = statementHash.get(connection);

      if (statementCache == null) return;

      statementCache.add(statement);
   }

   /**
    * Schliesst ein PreparedStatement
    * Diese Methode ist synchronized für threadSicherheit
    */
   public synchronized void releaseStatement(PreparedStatement preparedStatement)
   {
      if (preparedStatement == null) return;

      try
      {
         preparedStatement.close();
      }
      catch (SQLException sqlEx)
      {
      }
   }

   public void closeAllConnections()
   {
      // Not synchronized. The closed connections are removed from connectionHash, so getConnection()
      // opens new ones afterwards.
      for (Connection element: connectionHash.values())
      {
         closeConnection(element);
      }
      connectionHash.clear();
      statementHash.clear();
   }

   public void closeConnection(Connection connection)
   {
      if (connection != null)
      {
         try
         {
            connection.close();
         }
         catch (SQLException sqlEx)
         {
            sqlEx.printStackTrace();
         }
      }
   }

   /**
    * Diese Methode prueft ob die uebergebene Datenbank gerade aktiv ist und
    * verwaltet werden kann
    */
   public DatabaseRespone isValidDatabase(Database database)
   {
      // Opens its own connection through DriverManager and does not use or fill connectionHash.
      if (database == null) return DatabaseRespone.NOT_VALID;

      Connection connection = null;

      try
      {
         Class.forName(database.getType().getDriver());
      }
      catch (ClassNotFoundException classEx)
      {
         return DatabaseRespone.NOT_VALID;
      }

      try
      {
         connection = DriverManager.getConnection(database.getType().getSource() + database.getLocation(), database.getUser(), database.getPassword());

         // Timeout 0 means the check has no time limit. An invalid connection falls through to
         // NOT_VALID.
         if (connection.isValid(0)) return DatabaseRespone.VALID;
      }

      //es kann keine verbindung aufgebaut werden
      catch (SQLException sqlEx)
      {
         // Error code 0 is reported as NO_CONNECTION and 1045 as ACCESS_DENIED. Every other code
         // becomes NOT_VALID.
         if (sqlEx.getErrorCode() == 0) return DatabaseRespone.NO_CONNECTION;

         if (sqlEx.getErrorCode() == 1045) return DatabaseRespone.ACCESS_DENIED;
      }
      finally
      {
         closeConnection(connection);
      }

      return DatabaseRespone.NOT_VALID;
   }

   /***
    * Diese Methode fuegt eine Default-Datenbankverbindung auf eine
    * H2-Demo-Datenbank ein (fuer demo)
    */
   public void addDefaultDatabase()
   {
      // Registered under DEFAULT so that the overloads without a database name use it.
      Database database = new Database(DEFAULT, Database.Type.H2, "/werkstatt-welrilix-demo/wtp_201512", "demo", "planer_demo");
      addDatabase(database);
   }

   /**
    * Diese Methode fuegt eine ODBC-Datenbankverbindung ohne Benutzer und
    * Passwort ein.
    * @return immer true
    */
   public boolean addODBCDatabase(String name, String location)
   {
      // ODBC entries always get empty user and password. The return value does not reflect whether
      // the driver was found.
      Database database = new Database(name, Database.Type.ODBC, location, "", "");
      addDatabase(database);
      return true;
   }

   /**
    * Diese Funktion liefert eine Connection zu einer Datenbank anhand des
    * Datenbank-Namens (Aus databaseHash).
    * Wenn keine Datenbank unter dem Namen eingetragen ist, wird null
    * geliefert.
    * @param database
    * @return Connection zur Datenbank
    * @throws SQLException
    */
   private Connection getConnection(String database) throws SQLException
   {
      // A null or unknown name gives db == null, so the result is null and nothing is opened.
      Database db = databaseHash.get(database);
      Connection connection = connectionHash.get(db);

      if ((connection == null) && (db != null))
      {
         // The URL is the type's source prefix directly followed by the location.
         connection = DriverManager.getConnection(db.getType().getSource() + db.getLocation(), db.getUser(), db.getPassword());
         connectionHash.put(db, connection);
      }
      return connection;
   }
}
