/*
 * Task dialog pre-filled from an existing task: the start time, subject, description, category
 * selection, completed flag and, for completed tasks, the completion time. reset is raised only
 * around the programmatic change to the completed box. Focus moves to the subject field once the
 * constructor's event has finished.
 */
package app.ui;

import java.awt.Frame;

import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import app.calendar.CategoryCollection;
import app.calendar.Task;
import app.calendar.TextStyle;

/**
 * dialog for editing an existing task.
 */
public class TaskEditDialog extends TaskDialog {

    /** edited task. */
    private Task task;

    /**
     * constructor.
     *
     * @param frame parent.
     * @param categories list.
     * @param aTask task to edit.
     */
    public TaskEditDialog ( final Frame frame, final CategoryCollection categories, Task aTask, TextStyle preferences ) {
        super ( frame, "Edit Task", categories, preferences );
        this.task = aTask;

        setStartTime ( task.getStartTime () );
        subjectField.setText ( task.getSubject () );
        descriptionArea.setText ( task.getDescription () );
        descriptionArea.setCaretPosition ( 0 );

        // The matching tree path is selected and scrolled into view, so the task's category is
        // visible when the dialog opens.
        final TreePath path = treePathFor ( task.getCategory () );
        categoryTree.setSelectionPath ( path );
        categoryTree.scrollPathToVisible ( path );

        reset = true;
        completedBox.setSelected ( task.isCompleted () );
        reset = false;

        // The completion time is copied only for a completed task; otherwise the dialog keeps
        // whatever value TaskDialog set.
        if ( task.isCompleted () ) {

            setCompleteTime ( task.getCompleteTime () );
        }

        updateOkButton ();
        setCompleted ( true );
        // invokeLater queues the focus request to run after the current event, once the dialog is
        // being shown. focusAction is already set here because field initialisers run before the
        // rest of the constructor body.
        SwingUtilities.invokeLater ( focusAction );
    }

    private Runnable focusAction = new Runnable () {

        public void run () {
            subjectField.requestFocus ();
            subjectField.selectAll ();
        }
    };
}
