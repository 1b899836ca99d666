/*
 * Builds, once when the class loads, the path of a settings directory under the user's home and of
 * several data files inside it, and offers static helpers that write one object to a file with
 * Java serialization and read it back. loadObjectFromFile reads the single object that
 * saveObjectToFile writes. Neither helper creates RESOURCE_DIRECTORY, so saving into it throws an
 * IOException while that directory does not exist.
 */
package dori.jasper.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class Resource {

  public static final String RESOURCE_DIRECTORY;
  public static final String RESOURCE_DIRECTORY_BASE_NAME = ".jasperutils";
  public static final String DCM_CONFIG_FILE;
  public static final String DATABASE_DRIVER_NAME_AND_URL_EXAMPLES_USER_FILE;
  public static final String REPORT_UTILS_APP_SETTINGS;
  public static final String REPORT_UTILS_APP_LOG_FILE;

  static {
    String userHome = System.getProperty("user.home");
    String fileSep = System.getProperty("file.separator");

    // Adds a separator only when home lacks one, so "/home/u" becomes "/home/u/.jasperutils" and
    // "/" becomes "/.jasperutils", never with a doubled separator.
    if(! userHome.endsWith(fileSep)) {
      userHome = userHome + fileSep;
    }

    RESOURCE_DIRECTORY = userHome + RESOURCE_DIRECTORY_BASE_NAME;

    DCM_CONFIG_FILE =
      RESOURCE_DIRECTORY + fileSep + "DCM.dat";

    DATABASE_DRIVER_NAME_AND_URL_EXAMPLES_USER_FILE =
      RESOURCE_DIRECTORY + fileSep + "DatabaseDriverNameAndURLExamples.properties";

    REPORT_UTILS_APP_SETTINGS =
      RESOURCE_DIRECTORY + fileSep + "ReportUtilities.dat";

    REPORT_UTILS_APP_LOG_FILE =
      RESOURCE_DIRECTORY + fileSep + "ReportUtilitiesConsoleOutput.dat";

  }

  /**
   * Writes the given object to the given file using Java serialization,
   * replacing any existing content.
   */
  public static void saveObjectToFile(Object obj, String fileName) throws IOException {
    FileOutputStream fout = null;

    try {
      // Passing false truncates any existing file instead of appending to it.
      fout = new FileOutputStream(fileName, false);
      BufferedOutputStream bout = new BufferedOutputStream(fout);
      ObjectOutputStream objectOut = new ObjectOutputStream(bout);

      objectOut.writeObject(obj);
      objectOut.flush();
      // Closing the object stream flushes and closes the buffered and file streams beneath it.
      objectOut.close();

    }
    finally {
      // Closes the file even when creating or writing the stream threw before the close above ran.
      if(fout != null) {
        try {
          fout.close();
        }
        catch(Throwable t) {
          // Failures while closing are ignored.
        }
      }
    }

  } // end saveObjectToFile(Object, String) method



  /**
   * Reads a single serialized object from the given file.
   * @return The object read from the file.
   */
  public static Object loadObjectFromFile(String fileName) throws IOException,
                                                                  ClassNotFoundException {

    Object ret = null;
    FileInputStream fin = null;

    try {
      fin = new FileInputStream(fileName);
      BufferedInputStream bin = new BufferedInputStream(fin);
      ObjectInputStream objectIn = new ObjectInputStream(bin);

      // Only the first object in the file is read; ClassNotFoundException reaches the caller if
      // its class cannot be loaded.
      ret = objectIn.readObject();
      objectIn.close();

    }
    finally {
      if(fin != null) {
        try {
          fin.close();
        }
        catch(Throwable t) {
          // Failures while closing are ignored.
        }
      }
    }

    return(ret);

  } // end loadObjectFromFile(String) method

}
