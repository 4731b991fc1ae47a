/*
 * Stand-in for the Windows tray-icon library, a native Windows library that no package registry
 * serves. It keeps what it is given and shows nothing; no native code is loaded.
 */
package com.jeans.trayicon;

import java.awt.Image;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

/**
 * An icon in the task bar's tray. This stand-in only keeps its image, tooltip, popup, listeners
 * and visibility.
 */
public class WindowsTrayIcon {

  private static String appName;
  private static TrayIconCallback callback;

  private final Image image;
  private final int width;
  private final int height;
  private String toolTipText;
  private TrayIconPopup popup;
  private final List<ActionListener> listeners = new ArrayList<ActionListener>();
  private boolean visible;

  /**
   * Readies the tray for the named application.
   */
  public static void initTrayIcon(String name) {
    appName = name;
  }

  /**
   * Keeps the callback for messages from the window system.
   */
  public static void setWindowsMessageCallback(TrayIconCallback messageCallback) {
    // Never invoked here; the real library calls it for window messages.
    callback = messageCallback;
  }

  public WindowsTrayIcon(Image image, int width, int height) {
    this.image = image;
    this.width = width;
    this.height = height;
  }

  public void setToolTipText(String text) {
    toolTipText = text;
  }

  public void setPopup(TrayIconPopup trayPopup) {
    popup = trayPopup;
  }

  /**
   * The listener hears a click on the icon.
   */
  public void addActionListener(ActionListener listener) {
    listeners.add(listener);
  }

  public void setVisible(boolean b) {
    visible = b;
  }
}
