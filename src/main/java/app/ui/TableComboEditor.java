/*
 * Combo box that serves as a JTable cell editor for choosing a Task's category. Its items come
 * from a CategoryComboModel built over the CategoryCollection passed in. When a cell opens for
 * editing, getTableCellEditorComponent receives the row's Task, takes on the table's colours and
 * preselects that task's category. Choosing an item or losing focus calls stopCellEditing. That
 * notifies every registered CellEditorListener, and JTable, as such a listener, then reads
 * getCellEditorValue, which is the selected item.
 */
package app.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.table.TableCellEditor;

import app.calendar.CategoryCollection;
import app.calendar.CategoryComboModel;
import app.calendar.Task;
import app.event.ObjectList;

public class TableComboEditor extends JComboBox implements TableCellEditor {
  private CategoryCollection data;
  /**
   * Registered CellEditorListeners. addCellEditorListener keeps null and duplicates out.
   */
  private ObjectList listeners = new ObjectList();
  /**
   * One event instance, with this editor as its source, is reused for every notification.
   */
  private ChangeEvent changeEvent = new ChangeEvent(this);
  public TableComboEditor(CategoryCollection data) {
    Font font = getFont();
    // Keeps the current font name and size but forces the plain style.
    this.setFont(new Font(font.getName(), Font.PLAIN, font.getSize()));
    
    this.data = data;
    this.addActionListener(new ActionListener() {
                       public void actionPerformed(ActionEvent e) {
                         stopCellEditing();
                       } // End public void actionPerformed(ActionEvent e) {
                     }); // End this.addActionListener(new ActionListener() {
    this.addFocusListener(new FocusAdapter() {
                                       public void focusLost(FocusEvent e) {
                                         stopCellEditing();
                                       } // End public void focusLost(FocusEvent e) {
                                     }); // End this.addFocusListener(new FocusAdapter() {
    this.setRenderer(new ListItemRenderer());                       
    this.setOpaque(true);
    this.setModel(new CategoryComboModel(this.data));
  } // End TableComboEditor constructor
  
  public void addCellEditorListener(CellEditorListener l) {
    if (!this.listeners.contains(l) && l!=null)
      this.listeners.add(l);
  } // End public void addCellEditorListener(CellEditorListener l)
  
  /**
   * The array length is taken from the list size before any callback runs, so notification walks a
   * fixed snapshot. Each listener receives editingCanceled with the shared event.
   */
  public void cancelCellEditing() {
    int length = this.listeners.size();
    CellEditorListener[] temp = new CellEditorListener[length];
    this.listeners.copyTo(temp);
    for (int i=0; i<length; i++) {
      temp[i].editingCanceled(this.changeEvent);
    }
  } // End public void cancelCellEditing()
  
  public Object getCellEditorValue() {
    return this.getSelectedItem();
  } // End public Object getCellEditorValue()
  
  /**
   * A null event means editing was started from code, so it is always allowed. A mouse event needs
   * two or more clicks; for example, a single click returns false. Any other event, such as a key
   * press, returns false, so typing never starts an edit.
   */
  public boolean isCellEditable(EventObject anEvent) {
    boolean returnValue = false;
    if (anEvent == null) {
      returnValue = true;
    } else if (anEvent instanceof MouseEvent) {
      // More than one click indicates that the user wants to carry out editing
      returnValue = (((MouseEvent)anEvent).getClickCount() > 1);
    }
    return returnValue;
  } // End public boolean isCellEditable(EventObject anEvent)
  
  public void removeCellEditorListener(CellEditorListener l) {
    this.listeners.remove(l);
  } // End public void removeCellEditorListener(CellEditorListener l)
  
  public boolean shouldSelectCell(EventObject anEvent) {
    return true;
  } // End public boolean shouldSelectCell(EventObject anEvent)
  
  /**
   * Notifies listeners the same way as cancelCellEditing, but with editingStopped. It always
   * returns true, so it never vetoes the stop.
   */
  public boolean stopCellEditing() {
    int length = this.listeners.size();
    CellEditorListener[] temp = new CellEditorListener[length];
    this.listeners.copyTo(temp);
    for (int i=0; i<length; i++) {
      temp[i].editingStopped(this.changeEvent);
    }
    return true;
  } // End public boolean stopCellEditing()  
  
  public Component getTableCellEditorComponent(JTable table, Object value,
                                               boolean isSelected, int row, int column) {
    Color bg = isSelected?UIManager.getColor("Table.selectionBackground"):UIManager.getColor("Table.background");
    Color fg = isSelected?UIManager.getColor("Table.selectionForeground"):UIManager.getColor("Table.foreground");
    setBackground(bg);
    setForeground(fg);
    setBorder(UIManager.getBorder("List.focusCellHighlightBorder"));
    // The table value for this column must be a Task, not a category. Any other type fails this
    // cast.
    Task task = (Task)value;
    setSelectedItem(task.getCategory());
    this.updateUI();
    return this;
  } // End public Component getTableCellEditorComponent(JTable table, Object value, ...
} // End public class TableComboEditor extends JComboBox implements TableCellEditor
