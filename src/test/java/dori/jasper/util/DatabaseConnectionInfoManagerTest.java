/*
 * Checks the connection-info manager by building a new one in each test, adding infos under keys,
 * and comparing what its key list, key-and-driver rows, active key, index lookup and connection
 * calls return. The helpers `info` and `row` build, respectively, an info for an in-memory h2
 * database named after its key and the two-element row the manager is expected to report for that
 * key.
 */
package dori.jasper.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Vector;

import org.junit.Test;

public class DatabaseConnectionInfoManagerTest {

    /**
     * Gives each info its own in-memory h2 url built from the name, with user sa and an empty
     * password, so infos differ only in name and driver.
     */
    static DatabaseConnectionInfo info(String name, String driver) {
        return new DatabaseConnectionInfo(name, driver, "jdbc:h2:mem:" + name, "sa", "");
    }

    /**
     * A raw Vector equals any List with the same elements in order, so a list of these rows can be
     * compared directly with the rows the manager returns.
     */
    static Vector row(String key, String driver) {
        return new Vector(Arrays.asList(key, driver));
    }

    @Test
    public void newKeysAddRowsInOrderAndReplacingKeepsThePlace() {
        DatabaseConnectionInfoManager manager = new DatabaseConnectionInfoManager();
        manager.setDatabaseConnectionInfo("b", info("b", "org.h2.Driver"));
        manager.setDatabaseConnectionInfo("a", info("a", "org.h2.Driver"));
        // Setting key b again with another driver is expected to replace its info in place: the
        // rows stay b then a, in first-insertion order, neither sorted nor moved to the end.
        manager.setDatabaseConnectionInfo("b", info("b", "other.Driver"));

        assertEquals(Arrays.asList(row("b", "other.Driver"), row("a", "org.h2.Driver")),
                     manager.getDatabaseConnectionInfoKeysAndDrivers());
        assertArrayEquals(new Object[] {"b", "a"}, manager.getDatabaseConnectionInfoKeys());
        assertEquals("other.Driver", manager.getDatabaseConnectionInfo("b").getDriver());
    }

    @Test
    public void removeDropsTheRowAndClearsTheActiveKey() {
        DatabaseConnectionInfoManager manager = new DatabaseConnectionInfoManager();
        manager.setDatabaseConnectionInfo("a", info("a", "org.h2.Driver"));
        manager.setDatabaseConnectionInfo("b", info("b", "org.h2.Driver"));
        manager.setActiveDatabaseConnectionInfo("a");

        // Removing is expected to return the removed info, to clear the active info when that key
        // was active, and to shift b down to index 0.
        assertEquals("a", manager.removeDatabaseConnectionInfo("a").getInfoName());
        assertEquals(Arrays.asList(row("b", "org.h2.Driver")),
                     manager.getDatabaseConnectionInfoKeysAndDrivers());
        assertNull(manager.getActiveDatabaseConnectionInfo());
        assertEquals(0, manager.getIndexForKey("b"));
    }

    /**
     * Making a key active that was never set must throw rather than leave a dangling active key.
     */
    @Test(expected = IllegalArgumentException.class)
    public void setActiveRefusesAnUnknownKey() {
        DatabaseConnectionInfoManager manager = new DatabaseConnectionInfoManager();
        manager.setDatabaseConnectionInfo("a", info("a", "org.h2.Driver"));
        manager.setActiveDatabaseConnectionInfo("b");
    }

    @Test
    public void getConnectionOpensTheDatabaseOrFailsOnAMissingDriver() throws SQLException {
        DatabaseConnectionInfoManager manager = new DatabaseConnectionInfoManager();
        manager.setDatabaseConnectionInfo("h2", info("h2", "org.h2.Driver"));
        manager.setDatabaseConnectionInfo("none", info("none", "no.such.Driver"));

        // The h2 driver must be on the test classpath, and try-with-resources closes the result
        // set and the connection; 6 * 7 coming back as 42 proves a real round trip to the
        // database.
        try (Connection connection = manager.getConnection("h2");
             ResultSet result = connection.createStatement().executeQuery("SELECT 6 * 7")) {
            assertTrue(result.next());
            assertEquals(42, result.getInt(1));
        }
        try {
            manager.getConnection("none");
            fail("a driver class that does not exist must give SQLException");
        }
        catch(SQLException e) {
            // A missing driver class is expected to come out as SQLException with the
            // ClassNotFoundException as its cause, the way DatabaseConnectionInfo.getConnection
            // wraps it.
            assertTrue(e.getCause() instanceof ClassNotFoundException);
        }
    }
}
