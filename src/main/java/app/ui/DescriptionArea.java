package app.ui;

import java.awt.Graphics;

import javax.swing.UIManager;

/**
 * Custom text area used to edit the description of a given task.
 */
class DescriptionArea extends TabAwareTextArea {
	
	private final TaskFrame frame;
	
	DescriptionArea(TaskFrame frame) {
		this.frame = frame;
	}
	
	/**
	 * Overridden to paint the background when disabled.
	 */
	public void paint(Graphics g) {
		// When disabled, the area is filled with the desktop color and no text is drawn.
		if (isEnabled()) {
			super.paint(g);
		}
		else {
			g.setColor(UIManager.getColor("Desktop.background"));
			g.fillRect(0, 0, getWidth(), getHeight());
		}
	}
}
