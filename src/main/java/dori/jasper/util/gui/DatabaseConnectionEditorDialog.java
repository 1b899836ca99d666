package dori.jasper.util.gui;

import dori.jasper.util.DatabaseConnectionInfo;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

public class DatabaseConnectionEditorDialog
    extends JDialog {
  // Constructor
  public DatabaseConnectionEditorDialog(Frame parent, boolean modal) {
    super(parent, modal);

    // Initialize the components of the dialog
    initComponents();
  }

  // Initialize the components on the dialog
  private void initComponents() {
    // Instantiate the controls
    fieldsPanel = new JPanel();
    nameLabel = new JLabel();
    nameField = new JTextField(30);
    driverLabel = new JLabel();
    driverField = new JTextField(30);
    urlLabel = new JLabel();
    urlField = new JTextField(30);
    userLabel = new JLabel();
    userField = new JTextField(30);
    passwordLabel = new JLabel();
    passwordField = new JPasswordField(30);
    buttonsPanel = new JPanel();
    okButton = new JButton();
    cancelButton = new JButton();

    // Make the listener for the dialog
    FormListener listener = new FormListener();

    // Set the attributes of the dialog
    setTitle("Database Connection");
    addWindowListener(listener);

    // Set the attributes of the fields panel: one row per label and field
    fieldsPanel.setLayout(new GridLayout(5, 2, 5, 5));
    nameLabel.setText("Connection Name");
    fieldsPanel.add(nameLabel);
    fieldsPanel.add(nameField);
    driverLabel.setText("JDBC Driver");
    fieldsPanel.add(driverLabel);
    fieldsPanel.add(driverField);
    urlLabel.setText("JDBC URL");
    fieldsPanel.add(urlLabel);
    fieldsPanel.add(urlField);
    userLabel.setText("User");
    fieldsPanel.add(userLabel);
    fieldsPanel.add(userField);
    passwordLabel.setText("Password");
    fieldsPanel.add(passwordLabel);
    fieldsPanel.add(passwordField);
    getContentPane().add(fieldsPanel, BorderLayout.CENTER);

    // Set the attributes of the ok button
    okButton.setText("OK");
    okButton.addActionListener(listener);
    buttonsPanel.add(okButton);

    // Set the attributes of the cancel button
    cancelButton.setText("Cancel");
    cancelButton.addActionListener(listener);
    buttonsPanel.add(cancelButton);
    getContentPane().add(buttonsPanel, BorderLayout.SOUTH);

    // Pack the components to display
    pack();
  }

  private void okButtonActionPerformed(ActionEvent evt) {
    closeDialog(1);
  }

  private void cancelButtonActionPerformed(ActionEvent evt) {
    closeDialog(0);
  }

  // Show the dialog with empty fields; returns 1 on OK, else 0
  public int showCreateDatabaseConnectionInfoDialog() {
    return showDialog(new DatabaseConnectionInfo("", "", "", "", ""), true);
  }

  // Show the dialog filled from the info, the name not editable; returns 1 on
  // OK, else 0
  public int showModifyDatabaseConnectionInfoDialog(DatabaseConnectionInfo info) {
    return showDialog(info, false);
  }

  // Fill the fields, then block until the modal dialog is hidden
  private int showDialog(DatabaseConnectionInfo info, boolean nameEditable) {
    nameField.setText(info.getInfoName());
    nameField.setEditable(nameEditable);
    driverField.setText(info.getDriver());
    urlField.setText(info.getUrl());
    userField.setText(info.getUser());
    passwordField.setText(info.getPassword());
    returnStatus = 0;
    setLocationRelativeTo(getOwner());
    setVisible(true);
    return returnStatus;
  }

  // Return a new database connection info made from the fields
  public DatabaseConnectionInfo getDatabaseConnectionInfo() {
    return new DatabaseConnectionInfo(nameField.getText(),
        driverField.getText(), urlField.getText(), userField.getText(),
        new String(passwordField.getPassword()));
  }

  // Close the dialog, keeping how the user closed it
  private void closeDialog(int status) {
    returnStatus = status;
    setVisible(false);
    dispose();
  }

  // Variables declaration
  protected int returnStatus;
  protected JPanel buttonsPanel;
  protected JButton cancelButton;
  protected JTextField driverField;
  protected JLabel driverLabel;
  protected JPanel fieldsPanel;
  protected JTextField nameField;
  protected JLabel nameLabel;
  protected JButton okButton;
  protected JPasswordField passwordField;
  protected JLabel passwordLabel;
  protected JTextField urlField;
  protected JLabel urlLabel;
  protected JTextField userField;
  protected JLabel userLabel;
  // End of variables declaration

  private class FormListener
      extends WindowAdapter
      implements ActionListener {
    public void actionPerformed(ActionEvent evt) {
      if (evt.getSource() == okButton) {
        DatabaseConnectionEditorDialog.this.okButtonActionPerformed(evt);
      } else if (evt.getSource() == cancelButton) {
        DatabaseConnectionEditorDialog.this.cancelButtonActionPerformed(evt);
      }
    }

    public void windowClosing(WindowEvent evt) {
      DatabaseConnectionEditorDialog.this.closeDialog(0);
    }
  }
}
