/*
 * Drives the connection manager dialog through its buttons on the Swing event thread and checks
 * both its table model and the manager it hands back. New and Modify open a modal editor whose
 * setVisible blocks inside the button click, so `press` starts a Swing timer that waits until the
 * editor is showing, then fills its fields and presses OK or Cancel. That hides the editor and
 * lets the click return. The tests read the dialog's and editor's fields directly from the same
 * package.
 */
package dori.jasper.util.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import dori.jasper.util.DatabaseConnectionInfo;
import dori.jasper.util.DatabaseConnectionInfoManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.table.TableModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.Timeout;

public class DatabaseConnectionManagerDialogTest {

  /**
   * If a modal dialog is never closed by its timer, invokeAndWait would block forever; the rule
   * fails the test after 30 seconds instead.
   */
  @Rule
  public Timeout timeout = Timeout.seconds(30);

  private JFrame frame;
  private DatabaseConnectionManagerDialog dialog;

  @Before
  public void setUp() throws Exception {
    // Swing components are created on the event thread, and invokeAndWait makes them ready before
    // any test runs.
    SwingUtilities.invokeAndWait(() -> {
      frame = new JFrame();
      dialog = new DatabaseConnectionManagerDialog(frame, true);
    });
  }

  @After
  public void tearDown() {
    frame.dispose();
  }

  // Press the button on the event thread; while it runs, a timer plays the
  // user of the modal editor the button opens
  private void press(AbstractButton button,
      Consumer<DatabaseConnectionEditorDialog> user) throws Exception {
    // Timer events keep arriving while the click blocks, because a showing modal dialog pumps
    // events on the event thread; the timer repeats every 50 ms until the editor shows.
    Timer timer = new Timer(50, null);
    timer.addActionListener(e -> {
      DatabaseConnectionEditorDialog editor = dialog.editor;
      if (editor != null && editor.isShowing()) {
        // Stopping before acting makes the callback run only once even if the editor is still
        // showing on the next tick.
        timer.stop();
        user.accept(editor);
      }
    });
    timer.start();
    SwingUtilities.invokeAndWait(button::doClick);
    // Stops the timer when the click returned without it firing, so it cannot act during a later
    // press.
    timer.stop();
  }

  /**
   * User and password are left as the editor shows them for a new connection, which is empty.
   */
  private void create(String name, String driver) throws Exception {
    press(dialog.newButton, editor -> {
      editor.nameField.setText(name);
      editor.driverField.setText(driver);
      editor.urlField.setText("jdbc:h2:mem:" + name);
      editor.okButton.doClick();
    });
  }

  /**
   * Equal bounds select exactly one row.
   */
  private void select(int row) throws Exception {
    SwingUtilities.invokeAndWait(() ->
        dialog.connectionsTable.setRowSelectionInterval(row, row));
  }

  private List<List<Object>> tableRows() {
    TableModel m = dialog.connectionsTable.getModel();
    List<List<Object>> rows = new ArrayList<>();
    for (int i = 0; i < m.getRowCount(); i++) {
      rows.add(Arrays.asList(m.getValueAt(i, 0), m.getValueAt(i, 1)));
    }
    return rows;
  }

  @Test
  public void setManagerShowsItsNamesAndDrivers() throws Exception {
    DatabaseConnectionInfoManager manager = new DatabaseConnectionInfoManager();
    manager.setDatabaseConnectionInfo("a",
        new DatabaseConnectionInfo("a", "org.h2.Driver", "jdbc:h2:mem:a", "", ""));
    SwingUtilities.invokeAndWait(() -> dialog.setDatabaseConnectionInfoManager(manager));

    assertEquals(Arrays.asList(Arrays.asList("a", "org.h2.Driver")), tableRows());
    assertEquals("Connection Name", dialog.connectionsTable.getColumnName(0));
  }

  @Test
  public void newAddsOnOkWithANameOnly() throws Exception {
    create("h2", "org.h2.Driver");
    press(dialog.newButton, editor -> {
      editor.nameField.setText("cancelled");
      editor.cancelButton.doClick();
    });
    // A blank name is expected to add nothing, just as Cancel does, so only the h2 row remains.
    create("", "org.h2.Driver");

    assertEquals(Arrays.asList(Arrays.asList("h2", "org.h2.Driver")), tableRows());
    DatabaseConnectionInfoManager manager = dialog.getDatabaseConnectionInfoManager();
    assertEquals(1, manager.getDatabaseConnectionInfoKeys().length);
    assertEquals("jdbc:h2:mem:h2", manager.getDatabaseConnectionInfo("h2").getUrl());
  }

  @Test
  public void modifyChangesTheDriverInTableAndManager() throws Exception {
    create("pg", "org.postgresql.Driver");
    select(0);
    List<Object> shown = new ArrayList<>();
    press(dialog.modifyButton, editor -> {
      // The editor state is recorded inside the callback, before OK closes and disposes the
      // editor.
      shown.add(editor.nameField.isEditable());
      shown.add(editor.urlField.getText());
      editor.driverField.setText("org.h2.Driver");
      editor.okButton.doClick();
    });

    // Modify is expected to show the name read-only and the url already stored for that
    // connection.
    assertEquals(Arrays.asList(false, "jdbc:h2:mem:pg"), shown);

    assertEquals(Arrays.asList(Arrays.asList("pg", "org.h2.Driver")), tableRows());
    DatabaseConnectionInfoManager manager = dialog.getDatabaseConnectionInfoManager();
    assertEquals("org.h2.Driver", manager.getDatabaseConnectionInfo("pg").getDriver());
    assertEquals(Arrays.asList(Arrays.asList("pg", "org.h2.Driver")),
        manager.getDatabaseConnectionInfoKeysAndDrivers());
  }

  @Test
  public void deleteRemovesTheSelectedRowFromTableAndManager() throws Exception {
    create("a", "org.h2.Driver");
    create("b", "org.h2.Driver");
    select(0);
    // Delete opens no editor, so it needs no timer and removes the selected row, a.
    SwingUtilities.invokeAndWait(dialog.deleteButton::doClick);

    assertEquals(Arrays.asList(Arrays.asList("b", "org.h2.Driver")), tableRows());
    DatabaseConnectionInfoManager manager = dialog.getDatabaseConnectionInfoManager();
    assertNull(manager.getDatabaseConnectionInfo("a"));
    assertEquals(1, manager.getDatabaseConnectionInfoKeysAndDrivers().size());
  }

  @Test
  public void modifyAndDeleteWithNoSelectionChangeNothing() throws Exception {
    create("a", "org.h2.Driver");
    // All three steps run in one event-thread task; if either button opened a modal editor, the
    // task would block with no timer to close it and the timeout would fail the test.
    SwingUtilities.invokeAndWait(() -> {
      dialog.connectionsTable.clearSelection();
      dialog.modifyButton.doClick();
      dialog.deleteButton.doClick();
    });

    assertEquals(Arrays.asList(Arrays.asList("a", "org.h2.Driver")), tableRows());
    assertEquals(1, dialog.getDatabaseConnectionInfoManager()
        .getDatabaseConnectionInfoKeys().length);
  }

  @Test
  public void closeHidesTheDialog() throws Exception {
    // Same pattern as press, applied to the manager dialog itself: its modal setVisible blocks
    // until the timer presses Close.
    Timer timer = new Timer(50, e -> {
      if (dialog.isShowing()) {
        ((Timer)e.getSource()).stop();
        dialog.closeButton.doClick();
      }
    });
    timer.start();
    SwingUtilities.invokeAndWait(() -> dialog.setVisible(true));

    assertFalse(dialog.isVisible());
  }
}
