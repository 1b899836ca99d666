package dori.jasper.util.gui;

import dori.jasper.util.DatabaseConnectionInfo;
import dori.jasper.util.DatabaseConnectionInfoManager;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.Serializable;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

public class DatabaseConnectionManagerDialog
    extends JDialog
		implements Serializable {
  // Constructor
  public DatabaseConnectionManagerDialog(Frame parent, boolean modal) {
    super(parent, modal);

    // Initialize the components of the dialog
    initComponents();

    // Initialize the database connection info manager
    dbInfo = new DatabaseConnectionInfoManager(100);

    // Initialize the database connection editor
    editor = null;
  }

  // Initialize the components on the dialog
  private void initComponents() {
    // Instantiate the controls
    connectionsPanel = new JPanel();
    connectionsScrollPane = new JScrollPane();
    connectionsTable = new JTable();
    buttonsPanel = new JPanel();
    newButton = new JButton();
    modifyButton = new JButton();
    deleteButton = new JButton();
    closeButton = new JButton();

    // Make the listener for the dialog
    FormListener listener = new FormListener();

    // Set the attributes of the dialog
    setTitle("Database Connections");
    addWindowListener(listener);

    // Set the attributes of the connections panel
    connectionsPanel.setLayout(new CardLayout());

    // Set the attributes of the connections scroll pane
    connectionsScrollPane.setDoubleBuffered(true);
    connectionsScrollPane.setAutoscrolls(true);

    // Set the attributes of the connections table
    connectionsTable.setModel(
        new DefaultTableModel(
            new Object[][] {
        },
        new String[] {
            "Connection Name", "JDBC Driver"
        }
    ) {
      // Both arrays are indexed by column and hold one entry per header. A new column needs an
      // entry in each, or getColumnClass and isCellEditable throw ArrayIndexOutOfBoundsException.
      Class[] types = new Class[] {
        String.class, String.class
      };
      boolean[] canEdit = new boolean[] {
        false, false
      };

      public Class getColumnClass(int columnIndex) {
        return types[columnIndex];
      }

      public boolean isCellEditable(int rowIndex, int columnIndex) {
        return canEdit[columnIndex];
      }
		});
    connectionsTable.setDoubleBuffered(true);
    connectionsScrollPane.setViewportView(connectionsTable);
    // The scroll pane is the panel's only card, so CardLayout always shows it.
    connectionsPanel.add(connectionsScrollPane, "card2");
    getContentPane().add(connectionsPanel, BorderLayout.CENTER);

    // Set the attributes of the buttons panel
    buttonsPanel.setPreferredSize(new Dimension(10, 30));

    // Set the attributes of the new button
    newButton.setText("New");
    // All four buttons share one fixed preferred size so the row stays even.
    newButton.setPreferredSize(new Dimension(75, 26));
    newButton.addActionListener(listener);
    buttonsPanel.add(newButton);

    // Set the attributes of the modify button
    modifyButton.setText("Modify");
    modifyButton.setPreferredSize(new Dimension(75, 26));
    modifyButton.addActionListener(listener);
    buttonsPanel.add(modifyButton);

    // Set the attributes of the delete button
    deleteButton.setText("Delete");
    deleteButton.setPreferredSize(new Dimension(75, 26));
    deleteButton.addActionListener(listener);
    buttonsPanel.add(deleteButton);

    // Set the attributes of the close button
    closeButton.setText("Close");
    closeButton.setPreferredSize(new Dimension(75, 26));
    closeButton.addActionListener(listener);
    buttonsPanel.add(closeButton);
    getContentPane().add(buttonsPanel, BorderLayout.SOUTH);

    // Pack the components to display
    pack();
  }

  private void closeButtonActionPerformed(ActionEvent evt) {
    closeDialog();
  }

  private void deleteButtonActionPerformed(ActionEvent evt) {
    try {
      deleteDatabaseConnectionInfo();
    } catch (Throwable th) {
    }
  }

  private void modifyButtonActionPerformed(ActionEvent evt) {
    try {
      modifyDatabaseConnectionInfo();
    } catch (Throwable th) {
    }
  }

  private void newButtonActionPerformed(ActionEvent evt) {
    try {
      newDatabaseConnectionInfo();
    } catch (Throwable th) {
    }
  }

  /**
   * Closing from the window frame goes through the same path as the Close button.
   */
  private void closeDialog(WindowEvent evt) {
    closeDialog();
  }

  /**
   * The dialog is modal, so show blocks until the dialog is hidden.
   */
  public static void main(String[] args) {
    (new DatabaseConnectionManagerDialog(new JFrame(), true)).show();
    System.exit(0);
  }

  // Return the database connection manager
  public DatabaseConnectionInfoManager getDatabaseConnectionInfoManager() {
    // This returns the manager the dialog edits directly, so the caller sees every change made
    // through the buttons.
    return dbInfo;
  }

  // Set the database connection info manager
  public void setDatabaseConnectionInfoManager(
      DatabaseConnectionInfoManager dbInfoManager) {
    // Set the passed in database connection info manager as the one to use
    dbInfo = dbInfoManager;

    // Get the database connection key and database driver pairs in a vector for
    // display in the table
    Vector data = dbInfoManager.getDatabaseConnectionInfoKeysAndDrivers();

    // Get the table model
    DefaultTableModel m = (DefaultTableModel)connectionsTable.getModel();

    // Get the table model column names
    int colCount = m.getColumnCount();
    Vector cols = new Vector(colCount);
    // The column names are read back from the current model so that setDataVector keeps the
    // "Connection Name" and "JDBC Driver" headers. The model instance is kept, so its column class
    // and editability rules stay in force.
    for (int i = 0; i < colCount; i++) {
      cols.addElement(m.getColumnName(i));
    }

    // Set the table model to the vector of key and database driver pairs
    m.setDataVector(data, cols);
  }

  // Create a new database connection info in the manager
  public void newDatabaseConnectionInfo() {
    // Create the database connection editor to use
    editor =
        new DatabaseConnectionEditorDialog(
        DialogUtilities.frameFromComponent(this),
        true);

    // The editor field is cleared in the finally block on every outcome, so it refers to an editor
    // only while this call runs.
    try {
      // Holds the database connection info entered by the user
      DatabaseConnectionInfo info = null;

      // Display the dialog and get the user's selection
      int userSelection = editor.showCreateDatabaseConnectionInfoDialog();

      // Now evaluate what the user's selection resulted in (1 means OK)
      if (userSelection == 1) {
        // The user entered in a database connection info object and selected
        // the OK button ... preserve them now
        info = editor.getDatabaseConnectionInfo();
        if (info != null) {
          // Get the key for the database connection info just created
          String key = info.getInfoName();
          // The row of a name that is already listed, or -1 for a new name
          int index = dbInfo.getIndexForKey(key);

          // Add the database connection info just created to the manager
          dbInfo.setDatabaseConnectionInfo(key, info);

          // Add an entry to the list of database connections in the table
          DefaultTableModel m = (DefaultTableModel)connectionsTable.getModel();
          // The value order must match the column order: key first, then driver. Column 0 is later
          // read back as the String key by modify and delete.
          Object values[] = {
              key,
              info.getDriver()
          };
          // A name that is already listed keeps its row, which gets the new driver
          if (index != -1) {
            m.setValueAt(info.getDriver(), index, 1);
          } else {
            m.addRow(values);
          }
        }
      }
    } catch (Throwable th) {
    } finally {
      // Make sure to always release the memory held by the database connection
      // editor
      editor = null;
    }
  }

  // Modify an existing database connection info in the manager
  public void modifyDatabaseConnectionInfo() {
    // Get the current row that was selected by the user in the display table
    int selectedRow = connectionsTable.getSelectedRow();
    // -1 means no row is selected, and then no editor is created.
    if (selectedRow != -1) {
      // Create the database connection editor to use
      editor =
          new DatabaseConnectionEditorDialog(
          DialogUtilities.frameFromComponent(this),
          true);

      try {
        // Get the table model from the display table
        DefaultTableModel m = (DefaultTableModel)connectionsTable.getModel();

        // Get the key for the row's database connection info that was selected by
        // the user using the table and get the actual database connection info
        String key = (String)m.getValueAt(selectedRow, 0);
        // A key the manager does not know returns null, and the dialog then opens no editor and
        // changes nothing.
        DatabaseConnectionInfo info = dbInfo.getDatabaseConnectionInfo(key);
        if (info != null) {
          // Holds the database connection info as modified by the user
          DatabaseConnectionInfo infoReturn = info;

          // Display the dialog and get the user's selection
          int userSelection = editor.showModifyDatabaseConnectionInfoDialog(info);

          // Now evaluate what the user's selection resulted in (1 means OK)
          if (userSelection == 1) {
            // The user entered in a database connection info object and selected
            // the OK button ... preserve them now
            infoReturn = editor.getDatabaseConnectionInfo();
            if (infoReturn != null) {
              // Update the database driver of the database connection info
              // entry in the table
              m.setValueAt(infoReturn.getDriver(), selectedRow, 1);

              // Now replace the database connection info in the manager with
              // the modified one just created
              dbInfo.setDatabaseConnectionInfo(key, infoReturn);
            }
          }
        }
      } catch (Throwable th) {
      } finally {
        // Make sure to always release the memory held by the database connection
        // editor
        editor = null;
      }
    }
  }

  // Delete an existing database connection info in the manager
  public void deleteDatabaseConnectionInfo() {
    // Allocate space for our reference variables
    DefaultTableModel m = (DefaultTableModel)connectionsTable.getModel();
    String key;

    // Get the current row that was selected by the user in the display table
    int selectedIndex = connectionsTable.getSelectedRow();
    // With no selection (-1), neither the table nor the manager is touched.
    if (selectedIndex != -1) {
      // Here we want to delete what the user selected in the table
      // Get the key for the row's database connection info that was selected by
      // the user using the table and then remove the row from the table
      key = (String)m.getValueAt(selectedIndex, 0);
      // The key has to be read before the row is removed, because removeRow shifts every later row
      // up one and the same index would then name a different entry.
      m.removeRow(selectedIndex);

      // Remove the database connection info with this key from the manager
      dbInfo.removeDatabaseConnectionInfo(key);
    }
  }

  // Close the dialog
  public void closeDialog() {
    // The dialog is hidden, not disposed, so it can be shown again with its table and manager as
    // they were.
    hide();
    setVisible(false);
  }

  // Variables declaration
  protected DatabaseConnectionInfoManager dbInfo;
  protected DatabaseConnectionEditorDialog editor;
  protected JPanel buttonsPanel;
  protected JButton closeButton;
  protected JPanel connectionsPanel;
  protected JScrollPane connectionsScrollPane;
  protected JTable connectionsTable;
  protected JButton deleteButton;
  protected JButton modifyButton;
  protected JButton newButton;
  // End of variables declaration

  private class FormListener
      implements ActionListener, WindowListener {
    public void actionPerformed(ActionEvent evt) {
      // One shared listener serves all four buttons and picks the action by source identity, so a
      // new button needs its own branch here.
      if (evt.getSource() == newButton) {
        DatabaseConnectionManagerDialog.this.newButtonActionPerformed(evt);
      } else if (evt.getSource() == modifyButton) {
        DatabaseConnectionManagerDialog.this.modifyButtonActionPerformed(evt);
      } else if (evt.getSource() == deleteButton) {
        DatabaseConnectionManagerDialog.this.deleteButtonActionPerformed(evt);
      } else if (evt.getSource() == closeButton) {
        DatabaseConnectionManagerDialog.this.closeButtonActionPerformed(evt);
      }
    }

    public void windowActivated(WindowEvent evt) {
    }

    public void windowClosed(WindowEvent evt) {
    }

    public void windowClosing(WindowEvent evt) {
      if (evt.getSource() == DatabaseConnectionManagerDialog.this) {
        DatabaseConnectionManagerDialog.this.closeDialog(evt);
      }
    }

    public void windowDeactivated(WindowEvent evt) {
    }

    public void windowDeiconified(WindowEvent evt) {
    }

    public void windowIconified(WindowEvent evt) {
    }

    public void windowOpened(WindowEvent evt) {
    }
  }
}
