/*
 * Ties the main window's events to the frame: closing exits through exitApplication, losing focus
 * saves settings when something changed, and minimizing with minimize-to-tray on and a tray icon
 * present hides the frame behind the tray icon.
 */
package app.ui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Listens for closing and iconification (minimizing) events for the main application window.
 */
class TaskWindowListener extends WindowAdapter {
	
	private final TaskFrame frame;
	
	TaskWindowListener(TaskFrame frame) {
		this.frame = frame;
	}
	
	public void windowClosing(WindowEvent ev) {
		frame.exitApplication();
	}

	public void windowDeactivated(WindowEvent ev) {
		// Saving on focus loss keeps data current; saveSettings writes nothing unless
		// AppPreferences is marked dirty.
		frame.saveSettings(false);
	}

	public void windowIconified(WindowEvent windowevent) {
		if (frame.preferences.isMinimizeToTray()) {
			if (TaskFrame.trayIcon != null) {
				if (TaskFrame.trayIcon != null) {
					TaskFrame.trayIcon.setVisible(true);
					frame.setVisible(false);
				}
			}
		}
	}
}
