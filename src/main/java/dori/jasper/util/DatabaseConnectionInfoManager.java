package dori.jasper.util;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

/**
 * Keeps track of the information used to make jdbc database connections.
 * This information can be one or more DatabaseConnectionInfo objects.
 * The connection information is stored in a map where each
 * DatabaseConnectionInfo object is identified by a key string.
 * <p>
 * This container is Serializable and the internal map used to associate
 * the keys to the DatabaseConnectionInfo objects is a LinkedHashMap, which
 * is Serializable as well.  Any user and password information held by the
 * DatabaseConnectionInfo objects is written out unencrypted when this
 * container is serialized.
 */
public class DatabaseConnectionInfoManager
    implements Serializable {
    
    
    /**
     * The map that will hold the database connection information
     * where each entry will be identified by a key string.
     */
    protected LinkedHashMap infos = null;
    
    // Rows of (key, driver), in the order the keys were added.  The keys
    // themselves are kept in the same order in infosIndexes.
    protected ArrayList tableHelper = null;
    /**
     * Position i here names the key of row i in tableHelper, so the two lists must always be added
     * to and removed from together.
     */
    protected ArrayList infosIndexes = null;
    
    /**
     * The empty string means no connection is active. Otherwise it holds a key that was present in
     * infos when it was set.
     */
    protected String activeConnection = null;
    
    
    /**
     * This will create a new container set up to hold a list of
     * database connection information indicated by a name.
     */
    public DatabaseConnectionInfoManager() {
        super();
    
        this.infos = new LinkedHashMap(30);
        this.infosIndexes = new ArrayList(30);
        this.tableHelper = new ArrayList(30);
        
        // Starting with "" rather than null makes getActiveDatabaseConnectionInfo return null
        // until a key is made active.
        this.activeConnection = "";
        
    } // end DatabaseConnectionInfoManager() constructor
    
    
    
    /**
     * This will create a new container set up to hold a list of
     * database connection information indicated by a name.  The
     * parameter can be used to initially size the underlying hash
     * map.
     * @param capacity This is the initial capacity associated with the
     * internal hash map that will be used to hold the map key to database
     * connection information object association.
     */
    public DatabaseConnectionInfoManager(int capacity) {
        super();
    
        // A negative capacity makes LinkedHashMap throw IllegalArgumentException.
        this.infos = new LinkedHashMap(capacity);
        this.infosIndexes = new ArrayList(capacity);
        this.tableHelper = new ArrayList(capacity);
        
        this.activeConnection = "";
        
    } // end DatabaseConnectionInfoManager(int) constructor
    
    
    
    /**
     * Rebuilds the map at the new size. putAll walks the old map in insertion order, so key order,
     * and with it the match to infosIndexes, is kept.
     */
    public void ensureCapacity(int capacity) {
        Map oldMap = this.infos;
        this.infos = new LinkedHashMap(capacity);

        this.infos.putAll(oldMap);
        
        this.infosIndexes.ensureCapacity(capacity);
        this.tableHelper.ensureCapacity(capacity);
    }
    
    
    
    /**
     * Returns the position of the key's row in tableHelper, or -1 if the key is absent.
     */
    public int getIndexForKey(String key) {
        int ret = this.infosIndexes.indexOf(key);
        return(ret);
    }
    
    
    
    /**
     * Adds the database connection information to the internal container
     * of this manager.  The database connection information is what will
     * be used when a connection to a database is requested using the
     * supplied key.  A DatabaseConnectionInfo object that is already
     * associated to the supplied key will be replaced.
     * @param key This is the key that is used when requesting the database
     * connection associated with the database connection information.
     * @param info This is the database connection information that is
     * associated with the key.  It is this object that will be used when
     * obtaining a connection from the key supplied.
     */
    public void setDatabaseConnectionInfo(String key, DatabaseConnectionInfo info) {
        // A key of only blanks is rejected, but a key with surrounding blanks is stored as given,
        // so "a" and " a" are different keys.
        if(key == null || key.trim().length() <= 0) {
            throw new IllegalArgumentException("The key can not be null or empty when adding a "
                                               + "database connection info object.");
        }
        
        // Only a new key adds a row. Replacing the info of an existing key keeps its row and its
        // position and gives the row the new driver. A null info throws NullPointerException at
        // getDriver.
        if(! this.infos.containsKey(key)) {
            // Each new key gets its own (key, driver) row.
            Vector row = new Vector(2);
            
            row.addElement(key);
            row.addElement(info.getDriver());
            
            this.tableHelper.add(row);
        
            this.infosIndexes.add(key);
        }
        else {
            Vector row = (Vector)this.tableHelper.get(this.getIndexForKey(key));
            row.setElementAt(info.getDriver(), 1);
        }
        
        // Putting an existing key again does not change its place in a LinkedHashMap's iteration
        // order, so map order keeps matching infosIndexes.
        this.infos.put(key, info);

    } // end setDatabaseConnectionInfo(String, DatabaseConnectionInfo) method
    
    
    
    /**
     * Removes the database connection information identified by this database
     * connection info manager under the supplied key.  If that key can not
     * be associated with a database connection information object then null
     * will be returned, else the object associated with the key (now) will
     * be released and returned.
     * @param key This is the key that is used when requesting the database
     * connection associated with the database connection information.
     * @return The database connection information that had been associated
     * with the supplied key.  If no database connection information is
     * associated with the key supplied then null will be returned.
     */
    public DatabaseConnectionInfo removeDatabaseConnectionInfo(String key) {
        DatabaseConnectionInfo ret = null;
        
        ret = (DatabaseConnectionInfo)this.infos.remove(key);

        // The position must be read before the key leaves infosIndexes, because it locates the
        // matching row in tableHelper.
        int index = this.infosIndexes.indexOf(key);
        if(index >= 0) {
            // remove(int) removes by position, not by value.
            this.tableHelper.remove(index);
        }
        // Does nothing when the key is absent.
        this.infosIndexes.remove(key);
        
        // A null key gets this far and then throws NullPointerException here.
        if(key.equals(this.activeConnection)) {
            this.activeConnection = "";
        }
        
        return(ret);
    }
    
    
    
    /**
     * Returns the database connection information identified by this database
     * connection info manager under the supplied key.  If that key can not
     * be associated with a database connection information object then null
     * will be returned, else the object associated with the key will
     * be returned.
     * @param key This is the key that is used when requesting the database
     * connection associated with the database connection information.
     * @return The database connection information that had been associated
     * with the supplied key.  If no database connection information is
     * associated with the key supplied then null will be returned.
     */
    public DatabaseConnectionInfo getDatabaseConnectionInfo(String key) {
        /**
         * If null is returned then there is not a database connection information
         * object associated with the supplied key or the supplied key
         * is null.
         */
        DatabaseConnectionInfo ret = (DatabaseConnectionInfo)this.infos.get(key);
        
        return(ret);
    }
    
    
    
    /**
     * Sets the active database connection info object to whatever key is supplied.
     * The database connection info object must already be set in association to the
     * supplied key in this container otherwise an exception will be thrown.  The
     * active connection keeps track of which database connection info object is
     * currently valid.
     * @param key This is the key that is used when requesting the database
     * connection associated with the database connection information.
     */
    public void setActiveDatabaseConnectionInfo(String key) {
        // Keys stored through setDatabaseConnectionInfo are never null or blank, so a null or
        // blank key throws here.
        if(! this.infos.containsKey(key)) {
            throw new IllegalArgumentException("The connection can not be found.  The key "
                                               + "used to set the active connection must exists in the "
                                               + "connection info.");
        }

        this.activeConnection = key;
    }
    
    
    
    /**
     * Returns the currently active database connection info object from this container.
     * If no database connection info has been set to be active (which can be none)
     * then null will be returned.
     * @return The currently active database connection info object (as was preset
     * in association to the supplied name of the database connection info) that has
     * been set to be active.  If neither database connection information has been
     * set to be the active connection or if the active connection is set to an
     * empty string then null will be returned.
     */
    public DatabaseConnectionInfo getActiveDatabaseConnectionInfo() {
        DatabaseConnectionInfo ret = null;
        
        // Both null and "" mean no connection is active.
        if(this.activeConnection != null && this.activeConnection.length() > 0) {
            if(this.infos.containsKey(activeConnection)) {
                ret = (DatabaseConnectionInfo)this.infos.get(activeConnection);
            }
            else {
                // Reached only when the active key no longer names an entry in infos.
                throw new RuntimeException("Something has been configured incorrectly.  The active "
                                           + "connection can not be found.");
            }
        }
        else {
            ret = null;
        }
        
        return(ret);
    }
    
    
    
    /**
     * Returns the keys that are being used by this database connection info manager
     * so the consuming code can associate a specific key with a specific database
     * connection.
     * @return An array of Java Object that represent the different strings being
     * used by this manager to contain the database connection information.
     */
    public Object[] getDatabaseConnectionInfoKeys() {
        // Keys come back in the order they were first added, which is the same order as
        // infosIndexes and the rows.
        Object[] ret = this.infos.keySet().toArray();
        
        return(ret);
    }
    
    
    // Returns a copy of the (key, driver) rows.
    public Vector getDatabaseConnectionInfoKeysAndDrivers() {
        // Only the outer list is copied. The row Vectors are the same objects held here, so
        // changing a row changes this manager's rows.
        Vector ret = new Vector(this.tableHelper);
        
        return(ret);
    }
    
    
    
    /**
     * Returns the database connection associated with the supplied key.
     * @param key This is the key that is used when requesting the database
     * connection associated with the database connection information.
     * @throws SQLException If the database connection information associated
     * with the supplied key is unable to make a connection.  If there is no
     * database connection information under the supplied key a
     * NullPointerException is thrown.
     */
    public Connection getConnection(String key) throws SQLException {
        Connection ret = this.getDatabaseConnectionInfo(key).getConnection();
        return(ret);
    }
    
}
