/*
 * Saves a manager with Resource.saveObjectToFile into a temporary folder, loads it back with
 * loadObjectFromFile, and checks that keys, key-and-driver rows and every field of the stored
 * info, password included, survive the round trip.
 */
package dori.jasper.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ResourceTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void aSavedManagerLoadsBackWithItsKeysRowsAndInfo() throws Exception {
        DatabaseConnectionInfoManager manager = new DatabaseConnectionInfoManager();
        manager.setDatabaseConnectionInfo("h2", new DatabaseConnectionInfo(
            "h2", "org.h2.Driver", "jdbc:h2:mem:x", "sa", "secret"));
        // The TemporaryFolder rule deletes the folder after each test, so a fixed file name cannot
        // clash between runs.
        String file = new File(folder.getRoot(), "DCM.dat").getPath();

        Resource.saveObjectToFile(manager, file);
        DatabaseConnectionInfoManager loaded =
            (DatabaseConnectionInfoManager)Resource.loadObjectFromFile(file);

        assertArrayEquals(new Object[] {"h2"}, loaded.getDatabaseConnectionInfoKeys());
        assertEquals(manager.getDatabaseConnectionInfoKeysAndDrivers(),
                     loaded.getDatabaseConnectionInfoKeysAndDrivers());
        DatabaseConnectionInfo info = loaded.getDatabaseConnectionInfo("h2");
        // Comparing all five fields as one list shows every differing field in a single failure
        // message.
        assertEquals(Arrays.asList("h2", "org.h2.Driver", "jdbc:h2:mem:x", "sa", "secret"),
                     Arrays.asList(info.getInfoName(), info.getDriver(), info.getUrl(),
                                   info.getUser(), info.getPassword()));
    }
}
