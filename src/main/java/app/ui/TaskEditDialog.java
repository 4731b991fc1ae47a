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
    private Task task2;

    /**
     * constructor.
     *
     * @param frame parent.
     * @param categories list.
     * @param aTask task to edit.
     */
    public TaskEditDialog ( final Frame frame, final CategoryCollection categories, Task aTask, TextStyle font ) {
        super ( frame, "Edit Task", categories, font );
        this.task2 = aTask;

        setStartTime ( task2.getStartTime () );
        subjectField.setText ( task2.getSubject () );
        descriptionArea.setText ( task2.getDescription () );
        descriptionArea.setCaretPosition ( 0 );

        final TreePath path = treePathFor ( task2.getCategory () );
        categoryTree.setSelectionPath ( path );
        categoryTree.scrollPathToVisible ( path );

        // The flag is raised around the checkbox change so listeners do not react to this
        // programmatic update.
        reset = true;
        completedBox.setSelected ( task2.isCompleted () );
        reset = false;

        // The complete time is restored only for completed tasks.
        if ( task2.isCompleted () ) {

            setCompleteTime ( task2.getCompleteTime () );
        }

        updateOkButton ();
        setCompleted ( true );
        // Focus is requested later on the event thread, after the dialog is shown; a request made
        // in the constructor would come too early.
        SwingUtilities.invokeLater ( focusAction );
    }

    private Runnable focusAction = new Runnable () {

        public void run () {
            subjectField.requestFocus ();
            subjectField.selectAll ();
        }
    };
}
