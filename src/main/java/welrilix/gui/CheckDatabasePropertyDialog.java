/*
 * Asks for the database server address and root password, checks them against the server, and, run
 * as a program, sets up the application's database on that server. The constructor shows the
 * dialog modally, so it returns only after the dialog is closed, and main then reads the result
 * through getDatabase. In main the checked connection is registered under the name "SETUP". The
 * target schema comes from the local properties, the schemas already on the server and the user's
 * pick. It is created, brought up to date and granted to its user, and address and schema are then
 * written back to the local properties.
 */
package welrilix.gui;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.UIManager;

import welrilix.PropertyManager;
import welrilix.database.Database;
import welrilix.database.DatabaseInitialization;
import welrilix.database.DatabaseManager;
import welrilix.database.DatabaseNotFoundDialog;
import welrilix.database.DatabaseSetupDialog;

/**
 * Welrilix-Datei: CheckDatabasePropertyDialog.java Diese Klasse realisiert einen Dialog, welcher verwendet wird um
 * die Datenbankeinstellungen festzulegen
 * 
 */
public class CheckDatabasePropertyDialog
    extends AbstractInformationDialog
    implements ActionListener
{
    private WTPTextField fieldLocation = new WTPTextField();
    private JPasswordField fieldPassword = new JPasswordField();
    private JButton buttonOk;
    private JButton buttonCancel;
    private ImageIcon iconConnection = new ImageIcon(getClass()
        .getResource("/welrilix/images/iconDatabaseConnection48.png"));
    /**
     * Stays null until OK is pressed with both fields filled. From then on it holds the last
     * attempted connection, even one the server rejected, which is why main checks it again before
     * use.
     */
    Database database = null;

    public CheckDatabasePropertyDialog( Component component )
    {
        super(component);
        
        addWindowListener( new WindowAdapter()
        {
            public void windowClosing( WindowEvent e )
            {
                setVisible(false);
                dispose();
            }
        });

        // init must run before setVisible, because setVisible(true) on a modal dialog blocks here
        // until the dialog is hidden or disposed.
        init();
        
        setModal(true);
        setVisible(true);
    }
    
    public Database getDatabase()
    {
        return database;
    }

    private void init()
    {        
        List<String> labels = new ArrayList<String>();
        labels.add("IP-Adresse: ");
        labels.add("root-Passwort: ");
        
        List<JButton> buttons = new ArrayList<JButton>();
        buttonOk = new JButton("OK");
        buttonOk.addActionListener(this);
        buttons.add(buttonOk);
        
        buttonCancel = new JButton("Beenden");
        buttonCancel.addActionListener(this);
        buttons.add(buttonCancel);
        
        // An empty stored address puts a fixed prefix into the field; any other stored address is
        // shown as it is for editing.
        String location = PropertyManager.getInstance().getDatabaseLocation();
        if( location.equals("") )
        {
            fieldLocation.setText("192.168.");
        }
        else
        {
            fieldLocation.setText(location);
        }
        
        fieldPassword.setText("");
        
        // The order here fixes the indexes read in actionPerformed: index 0 is the address field
        // and index 1 the password field, matching the order of the two labels.
        List<JComponent> components = new ArrayList<JComponent>();
        components.add(fieldLocation);
        components.add(fieldPassword);
        
        setTitle("Datenbank-Verbindung");
        setIcon(iconConnection);
        setBorderTitle("Einstellung");
        setMessage("<html><b>Bitte geben Sie die IP-Adresse des Datenbank- <br>" +
                   "Servers, sowie das Passwort des Datenbank-<br>Administrators root an.</b></html>");
        setInputComponents(components);
        setInputLabelText(labels);
        setButtons(buttons);
    }

    @Override
    public void actionPerformed( ActionEvent e )
    {
        // Cancel ends the whole program with exit code 0, not only this dialog.
        if( e.getSource().equals(buttonCancel) )
        {
            setVisible(false);
            dispose();
            System.exit(0);
        }
        
        if( e.getSource().equals(buttonOk) )
        {
            List<JComponent> components = getInputComponents();
            String location = 
                ((JTextField) components.get(0)).getText();
            String password = 
                new String(((JPasswordField) components.get(1)).getPassword()); 
            // An empty address or password shows a hint and leaves the dialog open for another
            // try.
            if( location.equals("") || password.equals("") )
            {
                JOptionPane.showMessageDialog( this,
                                               "Bitte IP-Adresse und Password angeben.",
                                               "Datenbank-Server",
                                               JOptionPane.INFORMATION_MESSAGE );
            }
            else
            {                
                // A slash is appended so that a schema name can later be added directly. For
                // example "dbhost" becomes "dbhost/", and main builds "dbhost/" plus the schema
                // name for the default connection.
                database = new Database("SETUP", Database.Type.MYSQL, location + "/", "root", password);
                
                // The check runs on the event thread and blocks it until it returns, so the wait
                // cursor covers exactly that call.
                setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                DatabaseManager.DatabaseRespone response = DatabaseManager.getInstance().isValidDatabase(database);
                setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                
                // A wrong password, no server or an invalid answer each show a message and keep
                // the dialog open; any other response, VALID included, closes it with database
                // set.
                if( response.equals(DatabaseManager.DatabaseRespone.ACCESS_DENIED) )
                {
                    JOptionPane.showMessageDialog( this,
                                                   "<html>Datenbank-Server wurde gefunden, aber <br>das Passwort ist falsch.</html>",
                                                   "Datenbank-Server",
                                                   JOptionPane.ERROR_MESSAGE );
                }
                else if( response.equals(DatabaseManager.DatabaseRespone.NO_CONNECTION) || response.equals(DatabaseManager.DatabaseRespone.NOT_VALID) )
                {
                    JOptionPane.showMessageDialog( this,
                                                   "<html>Es wurde kein Datenbank-Server unter der <br>genannten Adresse gefunden.</html>",
                                                   "Datenbank-Server",
                                                   JOptionPane.ERROR_MESSAGE );
                }
                else
                {
                    database = new Database("SETUP", Database.Type.MYSQL, location + "/", "root", password);
                     
                    setVisible(false);
                    dispose();
                }
            }            
        }
    }
    
    public static void main( String[] args ) 
    {
        try
        {
            if( System.getProperty("os.name").contains("Windows") )
            {
                UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
            }

        }
        catch( Exception e )
        {
            // keep the default look and feel
        }

        // The frame is never shown; it only serves as owner for the dialogs opened below.
        JFrame frame = new JFrame();
        // Without Welrilix.ini the dialog offers the setup or ends the program
        if( !PropertyManager.getInstance().loadLocalProperties() )
        {
            new CheckLocalPropertiesErrorDialog(frame);
        }
        // Server and root password; the dialog only closes on a server that accepted them
        Database setup = new CheckDatabasePropertyDialog(frame).getDatabase();
        // A null result means the window was closed before any complete attempt, and the repeated
        // check covers a window closed after a rejected attempt; both end the program with exit
        // code 0.
        if( setup == null || !DatabaseManager.getInstance().isValidDatabase(setup).equals(DatabaseManager.DatabaseRespone.VALID) )
        {
            System.exit(0);
        }
        // Registers the root connection under "SETUP", the name passed first to the Database
        // constructor in actionPerformed, so getStatement("SETUP") further down finds it.
        DatabaseManager.getInstance().addDatabase(setup);
        
        // Welrilix databases already on the server: the one in Welrilix.ini, or one to adopt
        DatabaseInitialization initialization = new DatabaseInitialization();
        List<String> databases = initialization.scanDatabases();
        String schema = PropertyManager.getInstance().getDatabaseSchema();
        // A schema named in the local properties but missing on the server opens
        // DatabaseNotFoundDialog before the schema is chosen below.
        if( !schema.equals("") && !databases.contains(schema) )
        {
            new DatabaseNotFoundDialog(frame);
        }
        if( schema.equals("") )
        {
            schema = "welrilix_1_4";
        }
        // When the server already holds schemas, the user may pick one. A null answer keeps the
        // name chosen so far, and any other answer replaces it, even a configured one.
        if( !databases.isEmpty() )
        {
            String adopted = new DatabaseSetupDialog(frame, databases).getDatabase();
            if( adopted != null )
            {
                schema = adopted;
            }
        }
        
        // Creates the database if needed, brings its tables up to createSchema.sql as root and
        // grants the service user
        try
        {
            Statement statement = DatabaseManager.getInstance().getStatement("SETUP");
            // IF NOT EXISTS leaves an existing schema as it is, so picking an existing one or
            // running the setup again does not fail here.
            statement.executeUpdate("CREATE DATABASE IF NOT EXISTS " + schema);
            DatabaseManager.getInstance().releaseStatement("SETUP", statement);
        }
        catch( SQLException sqlEx )
        {
            // An SQL error shows the server's message and ends the program with exit code 1,
            // before anything is written to the local properties.
            JOptionPane.showMessageDialog( frame, sqlEx.getMessage(), "Datenbank-Server", JOptionPane.ERROR_MESSAGE );
            System.exit(1);
        }
        // The default connection points at the chosen schema with the same root credentials. It is
        // registered before the schema and user steps run.
        DatabaseManager.getInstance().addDatabase(new Database(DatabaseManager.DEFAULT, Database.Type.MYSQL,
            setup.getLocation() + schema, setup.getUser(), setup.getPassword()));
        initialization.createOrModifyDatabaseSchema();
        initialization.createDatabaseUser(schema);
        
        // Removes the slash appended in actionPerformed, so "dbhost/" is stored as "dbhost".
        String location = setup.getLocation().substring(0, setup.getLocation().length() - 1);
        PropertyManager.getInstance().setDatabaseLocation(location);
        PropertyManager.getInstance().setDatabaseSchema(schema);
        PropertyManager.getInstance().storeLocalProperties();
        JOptionPane.showMessageDialog( frame,
                                       "<html>Die Datenbank " + schema + " auf " + location + "<br>ist eingerichtet.</html>",
                                       "Datenbank-Server",
                                       JOptionPane.INFORMATION_MESSAGE );
        System.exit(0);
    }
}
