package dori.jasper.util;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

/**
 * Holds the information used to make one jdbc database connection: the
 * name of the connection, the jdbc driver class name, the jdbc url, the
 * user and the password.  The user and password are written out
 * unencrypted when this object is serialized.
 */
public class DatabaseConnectionInfo
    implements Serializable {
    
    
    /**
     * The name of the connection, used as its key by the manager dialog.
     */
    protected String infoName = null;
    
    /**
     * The fully qualified class name of the jdbc driver.
     */
    protected String driver = null;
    
    protected String url = null;
    protected String user = null;
    protected String password = null;
    
    
    /**
     * This will create the information for one database connection.
     * @param infoName This is the name of the connection.
     * @param driver This is the class name of the jdbc driver.
     * @param url This is the jdbc url of the database.
     * @param user This is the user that logs on to the database.
     * @param password This is the password of the user.
     */
    public DatabaseConnectionInfo(String infoName, String driver, String url,
                                  String user, String password) {
        super();
        
        this.infoName = infoName;
        this.driver = driver;
        this.url = url;
        this.user = user;
        this.password = password;
        
    } // end DatabaseConnectionInfo(String, String, String, String, String) constructor
    
    
    
    public String getInfoName() {
        return(this.infoName);
    }
    
    public String getDriver() {
        return(this.driver);
    }
    
    public String getUrl() {
        return(this.url);
    }
    
    public String getUser() {
        return(this.user);
    }
    
    public String getPassword() {
        return(this.password);
    }
    
    
    
    /**
     * Loads the jdbc driver class and opens a connection to the database.
     * @return A new connection to the database.
     * @throws SQLException If the driver class can not be loaded or the
     * driver is unable to make a connection.
     */
    public Connection getConnection() throws SQLException {
        try {
            Class.forName(this.driver);
        }
        catch(ClassNotFoundException e) {
            throw new SQLException("The jdbc driver class " + this.driver
                                   + " can not be loaded.", e);
        }
        
        Connection ret = DriverManager.getConnection(this.url, this.user, this.password);
        return(ret);
    }
    
}
