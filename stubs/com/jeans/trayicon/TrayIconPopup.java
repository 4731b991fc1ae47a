/*
 * Stand-in for the Windows tray-icon library, a native Windows library that no package registry
 * serves. It keeps the items and shows nothing.
 */
package com.jeans.trayicon;

import java.util.ArrayList;
import java.util.List;

/**
 * The popup menu of a tray icon.
 */
public class TrayIconPopup {

  private final List<Object> items = new ArrayList<Object>();

  /**
   * Appends a TrayIconPopupSimpleItem or a TrayIconPopupSeparator.
   */
  public void addMenuItem(Object item) {
    items.add(item);
  }
}
