/*
 * Tree cell editor that shows a node as a checkbox labelled with its category's name and writes
 * clicks straight back to the node. getTreeCellEditorComponent remembers the TaskNode and copies
 * its checked flag into the box. A click fires the action listener, which calls stopCellEditing to
 * store the box's state in that node and notify the registered listeners. The node field links the
 * two methods, so a component must be fetched for a TaskNode before editing stops.
 */
package app.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.EventObject;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.tree.TreeCellEditor;

import app.event.ObjectList;
import app.calendar.TaskNode;

/**
 * Supports the category check editor for the category check tree.
 */
public class CheckCellEditor extends JCheckBox implements TreeCellEditor
{
    /**
     * The node last passed to getTreeCellEditorComponent. A value that is not a TaskNode leaves
     * the previous node in place.
     */
    private TaskNode node;
    private ObjectList listeners = new ObjectList();
    private ChangeEvent changeEvent = new ChangeEvent(this);

    public CheckCellEditor()
    {
        addActionListener(new ActionListener() {
            public void actionPerformed (ActionEvent evt)
            {
                // A single click toggles the box and commits at once; there is no separate confirm
                // step.
                stopCellEditing();
            }
        });
        setOpaque(true);
    }


    //------------------------- CellEditor interface

    public void addCellEditorListener (CellEditorListener l)
    {
        // Null and already added listeners are skipped.
        if (!listeners.contains(l) && l != null) {
            listeners.add(l);
        }
    }


    public void cancelCellEditing ()
    {
        int count = listeners.size();
        CellEditorListener[] l = new CellEditorListener[count];
        // A copied array is notified, so listeners that unregister during the loop do not change
        // this pass.
        listeners.copyTo(l);
        for (int i = 0; i < count; ++i) {
            l[i].editingCanceled(changeEvent);
        }
    }


    public Object getCellEditorValue ()
    {
        // Node value has already been set directly by the editor.
        return Boolean.valueOf(String.valueOf(isSelected()));
    }


    public boolean isCellEditable (EventObject evt)
    {
        // Every event starts editing, so the first click on a node reaches the checkbox.
        return true;
    }


    public void removeCellEditorListener (CellEditorListener l)
    {
        listeners.remove(l);
    }


    public boolean shouldSelectCell (EventObject evt)
    {
        return true;
    }


    /**
     * The check state is written to the node before listeners hear that editing
     * stopped. If no TaskNode was ever shown, node is null and this throws.
     */
    public boolean stopCellEditing ()
    {
        node.setChecked(isSelected());

        int count = listeners.size();
        CellEditorListener[] l = new CellEditorListener[count];
        listeners.copyTo(l);
        for (int i = 0; i < count; ++i) {
            l[i].editingStopped(changeEvent);
        }
        return true;
    }


    //------------------------- TreeCellEditor interface

    public Component getTreeCellEditorComponent (JTree tree,
                                                 Object value,
                                                 boolean isSelected,
                                                 boolean expanded,
                                                 boolean leaf,
                                                 int row
                                                 ) {
        Color background =
            (isSelected ? UIManager.getColor("Tree.selectionBackground")
                        : UIManager.getColor("Tree.background"));
        Color foreground =
            (isSelected ? UIManager.getColor("Tree.selectionForeground")
                        : UIManager.getColor("Tree.foreground"));

        setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        setBackground(background);
        setForeground(foreground);

        if (value instanceof TaskNode) {
            // Only TaskNode values are loaded. Other values keep the text, check state and node
            // from the previous call.
            node = (TaskNode) value;
            String text = node.getCategory().getName();
            setText(text);
            // The box shows the node's checked flag, the same flag stopCellEditing writes.
            setSelected(node.isChecked());
        }
        return this;
    }
}
