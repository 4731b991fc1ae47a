/*
 * Edits a Task's subject as plain text in a table cell. getTableCellEditorComponent loads the
 * subject and queues a select-all so that typing replaces it. Pressing Enter or losing focus calls
 * stopCellEditing, which notifies the registered listeners; the table then reads the text through
 * getCellEditorValue. Editing starts only from code or from a double click.
 */
package app.ui;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.table.TableCellEditor;

import app.event.ObjectList;
import app.calendar.Task;

/**
 * This is the cell editor for subject text.
 */
public class SubjectCellEditor extends JTextField implements TableCellEditor
{
    private ObjectList listeners = new ObjectList();
    private ChangeEvent changeEvent = new ChangeEvent(this);
    /**
     * Run later rather than at once, so it acts on the field after the table has added it.
     * Selecting all lets the first keystroke replace the old subject.
     */
    private Runnable selectAllRunnable = new Runnable() {
        public void run()
        {
            selectAll();
            requestFocus();
        }
    };

    public SubjectCellEditor()
    {
        setFont(UIManager.getFont("Label.font"));
        setBorder(null);
        addActionListener(new ActionListener() {
            public void actionPerformed (ActionEvent evt)
            {
                stopCellEditing();
            }
        });
        addFocusListener(new FocusAdapter() {
            public void focusLost (FocusEvent evt)
            {
                // Clicking elsewhere commits the text instead of discarding it.
                stopCellEditing();
            }
        });
        setOpaque(true);
    }


    //------------------------- CellEditor interface

    public void addCellEditorListener (CellEditorListener l)
    {
        if (!listeners.contains(l) && l != null) {
            listeners.add(l);
        }
    }


    public void cancelCellEditing ()
    {
        int count = listeners.size();
        CellEditorListener[] l = new CellEditorListener[count];
        // Listeners are notified from a copied array, so changes to the list during the loop do
        // not affect this pass.
        listeners.copyTo(l);
        for (int i = 0; i < count; ++i) {
            l[i].editingCanceled(changeEvent);
        }
    }


    public Object getCellEditorValue ()
    {
        // Returns the text as a String; the Task itself is not changed here.
        return getText();
    }


    public boolean isCellEditable (EventObject evt)
    {
        boolean result = false;
        if (evt == null) {
            result = true;
        }
        else if (evt instanceof MouseEvent) {
            // A click count of 2 or more starts editing, while a single click only selects the
            // cell. A null event, as from code, also starts editing.
            result = ((MouseEvent)evt).getClickCount() > 1;
        }
        return result;
    }


    public void removeCellEditorListener (CellEditorListener l)
    {
        listeners.remove(l);
    }


    public boolean shouldSelectCell (EventObject evt)
    {
        return true;
    }


    public boolean stopCellEditing ()
    {
        int count = listeners.size();
        CellEditorListener[] l = new CellEditorListener[count];
        listeners.copyTo(l);
        for (int i = 0; i < count; ++i) {
            l[i].editingStopped(changeEvent);
        }
        // Succeeds without validation, so any text, empty included, is accepted.
        return true;
    }


    //------------------------- TableCellEditor interface

    public Component getTableCellEditorComponent (JTable table,
                                                  Object value,
                                                  boolean isSelected,
                                                  int row,
                                                  int column) {
        // value must be a Task; any other object throws ClassCastException.
        setText(((Task)value).getSubject());
        setBorder(null);

        // Queued on the event thread so it runs after this method returns and the table has
        // installed the field.
        SwingUtilities.invokeLater(selectAllRunnable);
        return this;
    }
}
