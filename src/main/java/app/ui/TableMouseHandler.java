/*
 * Handles mouse input on the task table and on its scroll viewport. A double click on the table
 * opens the edit dialog, and a press outside any row clears the selection. A right press on a row
 * that is not selected selects just that row. Popups are checked on both press and release because
 * platforms differ on which of the two reports the popup trigger, and the frame builds the menu
 * itself.
 */
package app.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

/**
 * Listens for click events on the task table.
 */
class TableMouseHandler extends MouseAdapter {
	
	private final TaskFrame frame;
	
	TableMouseHandler(TaskFrame frame) {
		this.frame = frame;
	}
	
	public void mouseClicked(MouseEvent e) {
		// Only the table itself counts, so a double click in the empty viewport below the rows
		// does not start an edit.
		if (e.getClickCount() > 1 && frame.table.equals(e.getComponent())) {
			frame.editTask();
		}
	}

	public void mousePressed(MouseEvent e) {
		int row = frame.table.rowAtPoint(e.getPoint());
		if (row < 0 || SwingUtilities.isRightMouseButton(e)) {
			// Right click affects multiple selection
			if (row < 0) {
				frame.table.clearSelection();
				if (frame.table.isEditing()) {
					// Ends an open cell edit so the editor is not left active on a row that is no
					// longer selected.
					frame.table.getCellEditor().stopCellEditing();
				}
			}
			else {
				int rows[] = frame.table.getSelectedRows();
				if (rows == null) {
					frame.table.setRowSelectionInterval(row, row);
				}
				else {
					// Check to see if the row is already selected
					int i = 0;
					boolean found = false;
					int n = rows.length;
					// With rows 1, 2 and 4 selected, a right press on row 2 keeps all three so the
					// popup acts on them; a right press on row 3 replaces the selection with row 3
					// alone.
					while (!found && i < n) {
						if (rows[i] == row) {
							found = true;
						}
						i++;
					}
					if (!found) {
						frame.table.setRowSelectionInterval(row, row);
					}
				}
			}
		}
		if (e.isPopupTrigger()) {
			frame.showTablePopup(e);
		}
	}

	public void mouseReleased(MouseEvent e) {
		if (e.isPopupTrigger()) {
			frame.showTablePopup(e);
		}
	}
}
