/*
 * Stand-in for the Windows tray-icon library, a native Windows library that no package registry
 * serves. It keeps the label and listeners and shows nothing.
 */
package com.jeans.trayicon;

import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

/**
 * A labelled item of a tray icon's popup menu; an ampersand marks the mnemonic.
 */
public class TrayIconPopupSimpleItem {

  private final String label;
  private final List<ActionListener> listeners = new ArrayList<ActionListener>();

  public TrayIconPopupSimpleItem(String label) {
    this.label = label;
  }

  /**
   * The listener hears the item being chosen.
   */
  public void addActionListener(ActionListener listener) {
    // Never fired here, unlike the real library.
    listeners.add(listener);
  }
}
