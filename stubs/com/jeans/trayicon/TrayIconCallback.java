/*
 * Stand-in for the Windows tray-icon library, a native Windows library that no package registry
 * serves.
 */
package com.jeans.trayicon;

/**
 * Receives a message from the window system.
 */
public interface TrayIconCallback {

  /**
   * @return the answer handed back to the window system.
   */
  int callback(int message);
}
