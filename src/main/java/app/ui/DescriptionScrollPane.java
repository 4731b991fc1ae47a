package app.ui;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JScrollPane;

/**
 * Custom scroll pane that allows the container to control its preferred layout size.
 */
class DescriptionScrollPane extends JScrollPane {
	
	private final TaskFrame frame;
	
	DescriptionScrollPane(TaskFrame frame, Component view) {
		super(view);
		this.frame = frame;
	}
	
	public Dimension getPreferredSize() {
		// A 1 by 1 preferred size lets the sidebar layout give this pane only the space left
		// beside the calendar, however long the text is.
		return new Dimension(1, 1);
	}
}
