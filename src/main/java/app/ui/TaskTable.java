package app.ui;

import java.awt.event.MouseEvent;

import javax.swing.JTable;

/**
 * Custom table that returns cell tooltip text.
 */
class TaskTable extends JTable {
	
	private final TaskFrame frame;
	
	TaskTable(TaskFrame frame) {
		this.frame = frame;
	}
	
	public String getToolTipText(MouseEvent evt) {
		// Tooltip text comes from the frame, which needs the current calendar date to find the
		// row's task.
		return frame.taskTooltip(evt);
	}
}
