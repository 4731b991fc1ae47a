/*
 * Edits a table cell holding a Task by showing the task's category name in a label with a "..."
 * button beside it. getTableCellEditorComponent takes the category from the Task and colors the
 * label to match the cell's selection. The button runs chooseCategory, which opens a
 * CategoryDialog on the shared CategoryCollection, keeps the new category only on OK, and then
 * stops editing. The listeners registered through the CellEditor methods hear of stop or cancel,
 * and the table then reads the PathNode from getCellEditorValue.
 */
package app.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.table.TableCellEditor;

import app.event.ObjectList;
import app.calendar.CategoryCollection;
import app.calendar.PathNode;
import app.calendar.Task;

/**
 * This implements the table cell editor for the category list.
 */
public class CategoryCellEditor extends JPanel implements TableCellEditor {
    private JLabel label;
    private JButton button;
    private ObjectList listeners = new ObjectList();
    private ChangeEvent changeEvent = new ChangeEvent(this);
    /**
     * The category being edited. It is loaded from the Task when the editor is shown, replaced by
     * the dialog's choice, and handed back as the editor value.
     */
    private PathNode category;
    /**
     * The category tree given to each CategoryDialog that this editor opens.
     */
    private CategoryCollection model;

    public CategoryCellEditor (CategoryCollection model) {
        this.model = model;
        setLayout(new BorderLayout());
        label = new JLabel((String)null, SwingConstants.LEFT);
        label.setOpaque(true);
        button = new JButton("...");
        button.addActionListener(new ActionListener() {
            public void actionPerformed (ActionEvent e) {
                chooseCategory();
            }
        });
        add("Center", label);
        // BorderLayout gives the East component its preferred width, so the button stays 20 pixels
        // wide and the label fills the rest of the cell.
        button.setPreferredSize(new Dimension(20, 10));
        add("East", button);

        // make the label font non-bold
        Font font = label.getFont();
        Font label_font = new Font(font.getName(), Font.PLAIN, font.getSize());
        label.setFont(label_font);
    }


    private void chooseCategory () {
        // The top-level ancestor is cast to Frame to parent the dialog. The dialog opens with the
        // current category preselected.
        Frame parent = (Frame) SwingUtilities.getRoot(this);
        CategoryDialog dialog = new CategoryDialog(parent, model, category);
        dialog.setVisible(true);
        // The result is read as soon as setVisible returns. Only OK replaces the category, so with
        // Cancel the Task's category stays. Editing is stopped either way so the table reads back
        // getCellEditorValue.
        if (dialog.getResult() == JOptionPane.OK_OPTION) {
            category = dialog.getSelectedCategory();
        }
        stopCellEditing();
    }


    /*----------------------------------------------------------------
     *       CellEditor interface
     *----------------------------------------------------------------*/

    public void addCellEditorListener (CellEditorListener l) {
        // Null and already added listeners are skipped, so a listener is not registered twice.
        if (!listeners.contains(l) && l != null) {
            listeners.add(l);
        }
    }


    public void cancelCellEditing () {
        // Listeners are copied into a fresh array before notifying, so one that unregisters during
        // the loop does not change this pass.
        int count = listeners.size();
        CellEditorListener[] l = new CellEditorListener[count];
        listeners.copyTo(l);
        for (int i = 0; i < count; ++i) {
            l[i].editingCanceled(changeEvent);
        }
    }


    public Object getCellEditorValue () {
        return category;
    }


    /**
     * Editing starts on a null event (editing started from code) or on any mouse click with a
     * count of one or more. Keyboard and other events do not start it. The mouse event is consumed
     * here.
     */
    public boolean isCellEditable (EventObject evt) {
        boolean result = false;
        if (evt == null) {
            result = true;
        }
        else if (evt instanceof MouseEvent) {
            MouseEvent me = (MouseEvent) evt;
            result = me.getClickCount() > 0;
            me.consume();
        }
        return result;
    }


    public void removeCellEditorListener (CellEditorListener l) {
        listeners.remove(l);
    }


    public boolean shouldSelectCell (EventObject evt) {
        return true;
    }


    public boolean stopCellEditing () {
        int count = listeners.size();
        CellEditorListener[] l = new CellEditorListener[count];
        listeners.copyTo(l);
        for (int i = 0; i < count; ++i) {
            l[i].editingStopped(changeEvent);
        }
        // Always succeeds: there is nothing to validate, and the chosen value already sits in
        // category.
        return true;
    }


    //------------------------- TableCellEditor interface

    public Component getTableCellEditorComponent (JTable table,
                                                  Object value,
                                                  boolean isSelected,
                                                  int row,
                                                  int column) {
        Color background =
            (isSelected ? UIManager.getColor("Table.selectionBackground")
                        : UIManager.getColor("Table.background"));
        Color foreground =
            (isSelected ? UIManager.getColor("Table.selectionForeground")
                        : UIManager.getColor("Table.foreground"));

        label.setBackground(background);
        label.setForeground(foreground);

        // this is slightly confusing
        // value will be a Task object,
        // but we want category for ourselves.
        Task task = (Task) value;
        // value must be a Task; any other object throws ClassCastException on the cast above.
        category = task.getCategory();
        String category_name = category.getName();
        label.setText(category_name);

        // The panel itself is the editor component and is reused for every cell.
        return this;
    }
}
