package dori.jasper.util.gui;

import java.awt.Component;
import java.awt.Frame;

// Helpers shared by the dialogs
public class DialogUtilities {
  // Return the nearest frame among the component and its parents (the parent
  // of a dialog is its owner), or null when there is none
  public static Frame frameFromComponent(Component component) {
    Component c = component;
    while (c != null && !(c instanceof Frame)) {
      c = c.getParent();
    }
    return (Frame)c;
  }
}
