/*
 * Stand-in for the Windows tray-icon library, a native Windows library that no package registry
 * serves.
 */
package com.jeans.trayicon;

/**
 * A separator line in a tray icon's popup menu.
 */
public class TrayIconPopupSeparator {
}
