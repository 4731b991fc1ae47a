/*
 * Sets up the task dialog for a new task: start time set to now, complete time left empty, the
 * default category selected and scrolled into view, and focus placed on the subject field.
 */
package app.ui;

import java.awt.Frame;
import java.util.Calendar;

import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import app.calendar.CategoryCollection;
import app.calendar.TextStyle;

public class AddTaskDialog extends TaskDialog {
    private Runnable focusTask = new Runnable() {
        public void run() {
            subjectField.requestFocus();
        }
    };

    public AddTaskDialog(Frame frame, CategoryCollection rootCategory, TextStyle preferences) {
        super(frame, "Add Task", rootCategory, preferences);
        setStartTime(Calendar.getInstance());
        setCompleted(true);
        updateOkButton();
        TreePath path = treePathFor(rootCategory.getDefaultCategory());
        categoryTree.setSelectionPath(path);
        categoryTree.scrollPathToVisible(path);
        // invokeLater defers the focus request to the event queue, so it runs after the
        // constructor has returned.
        SwingUtilities.invokeLater(focusTask);
    }

    protected void onSelectCategory() {
        super.onSelectCategory();
    }
}
