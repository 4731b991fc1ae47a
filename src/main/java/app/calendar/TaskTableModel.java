package app.calendar;

import java.util.Calendar;

import javax.swing.table.AbstractTableModel;

/**
 * Table model of the tasks of one date, filtered and sorted by the source's view settings: row i
 * is source.getEntry(date, i, true). Columns 0, 1, 3 and 4 hold the row's Task, column 2 its
 * completed flag.
 */
public class TaskTableModel extends AbstractTableModel {

  private static final String[] COLUMN_NAMES = {
      "Category", "Subject", "Completed", "Start Time", "Complete Time"
  };

  private CalendarStore source;
  private Calendar date;

  public TaskTableModel() {
  }

  public void setSource(CalendarStore store) {
    source = store;
    fireTableDataChanged();
  }

  public void setDate(Calendar c) {
    date = c;
    fireTableDataChanged();
  }

  public int getRowCount() {
    // With no source the table has no rows, so JTable never asks getValueAt for one.
    return source == null ? 0 : source.countEntries(date, true);
  }

  public int getColumnCount() {
    return COLUMN_NAMES.length;
  }

  public String getColumnName(int column) {
    return COLUMN_NAMES[column];
  }

  public Class getColumnClass(int column) {
    // Boolean gives column 2 JTable's check box renderer. The Task columns need renderers that
    // read the Task, such as CompleteTimeCellRenderer.
    return column == 2 ? Boolean.class : Task.class;
  }

  public Object getValueAt(int row, int column) {
    // The row is looked up on every call, so it follows the current filter and sort.
    Task task = source.getEntry(date, row, true);
    return column == 2 ? Boolean.valueOf(task.isCompleted()) : task;
  }

  /**
   * The category and the subject are edited in the table.
   */
  public boolean isCellEditable(int row, int column) {
    // Column 2 isn't editable, so the completed flag can't be changed through the table.
    return column == 0 || column == 1;
  }

  /**
   * Takes the PathNode the category editor chose, or the String of the subject editor.
   */
  public void setValueAt(Object value, int row, int column) {
    Task task = source.getEntry(date, row, true);
    // Only columns 0 and 1 are editable. Any other column just fires the update event.
    if (column == 0) {
      task.setCategory((PathNode)value);
    }
    else if (column == 1) {
      task.setSubject((String)value);
    }
    fireTableCellUpdated(row, column);
  }

}
