/*
 * Turns Delete and Enter pressed in the task table into clicks on the frame's remove and edit
 * buttons, so the keys follow the same path as the toolbar.
 */
package app.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Listens for key strokes applied to a task table. 
 */
class TableKeyHandler extends KeyAdapter {
	
	private final TaskFrame frame;
	
	TableKeyHandler(TaskFrame frame) {
		this.frame = frame;
	}
	
	public void keyPressed(KeyEvent e) {
		int code = e.getKeyCode();
		if (code == KeyEvent.VK_DELETE) {
			// Consuming the key stops the table's own bindings, such as Enter moving to the next
			// row, from also acting on it.
			e.consume();
			frame.removeButton.doClick();
		}
		else if (code == KeyEvent.VK_ENTER) {
			e.consume();
			frame.editButton.doClick();
		}
	}
}
