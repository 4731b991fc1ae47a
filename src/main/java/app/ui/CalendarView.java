/*
 * Scroll pane around a JTable that shows one month from a CalendarTableModel, drawing every cell
 * with one DateTaskCellRenderer built from the store and text style. Row changes reach
 * onSelectionChanged through the selection model and column changes through the column model. It
 * saves the picked day in the model and hands the model's calendar to each registered
 * DateCallback. setCalendar lets outside code change the month: it loads the model, selects the
 * cell of the date and notifies the callbacks. A mouse press selects the cell under the pointer or
 * clears the selection.
 */
package app.ui;

import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Calendar;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;

import app.calendar.CalendarStore;
import app.calendar.CalendarTableModel;
import app.calendar.TextStyle;
import app.callbacks.DateCallback;
import app.event.ObjectList;

public class CalendarView extends JScrollPane 
{
  /**
   * Holds DateCallback objects; addDateListener keeps out null and any callback that is already
   * registered.
   */
  private ObjectList dateListeners;
	private final CalendarStore tasks;
	private TextStyle preferences;
	private JTable dayTable;
	private CalendarTableModel tableModel;
  
  public CalendarView(CalendarStore tasks, TextStyle preferences) {
		this.tasks = tasks;
		this.preferences = preferences;
    dateListeners = new ObjectList();
		buildTable();
  }
  
  public void addDateListener(DateCallback cb) {
    if(!dateListeners.contains(cb) && cb != null) {
      dateListeners.add(cb);
    }
  }
  
	private void onSelectionChanged() {
    int row = dayTable.getSelectedRow();
    int col = dayTable.getSelectedColumn();
    // A row or column of -1 means nothing is selected, and then no callback is called.
    if(row >= 0 && col >= 0) {
      int day = tableModel.getDayAt(row, col);
      // A cell with a day of zero or less leaves the model's day as it was, but the callbacks are
      // still given the calendar.
      if(day > 0) {
        tableModel.setDayOfMonth(day);
      }

      // A click that changes both row and column comes through both listeners, so callbacks can
      // run twice for one click.
      int size = dateListeners.size();
      if(size > 0) {
        DateCallback[] cbs = new DateCallback[size];
        dateListeners.copyTo(cbs);
        Calendar c = tableModel.getCalendar();
        for (int i = 0; i < size; i++) {
          cbs[i].onDate(c);
        }
      }
    }
	}
	
	public int getDayOfMonth() {
		return tableModel.getDayOfMonth();
	}

  public void setCalendar(Calendar c) {
  	tableModel.setCalendar(c);
    // Rebuilds the table's UI delegate so it is redrawn with the new month's cells.
    dayTable.updateUI();
    int d = tableModel.getCalendar().get(Calendar.DATE);
    // findCell returns the position as {row, column} for the date's day number.
    int[] cd = tableModel.findCell(d);
    int row = cd[0];
    int col = cd[1];
    // Setting the selection fires the selection listeners only when the selected cell moves, so
    // the date callbacks are called once more here for a new date in the same cell.
    dayTable.setColumnSelectionInterval(col, col);
    dayTable.setRowSelectionInterval(row, row);
    onSelectionChanged();
  }

  public Calendar getCalendar() {
  	return tableModel.getCalendar();
  }
  
  public JTable getTable() {
  	return dayTable;
  }
  
	private void buildTable() {
    tableModel = new CalendarTableModel();
    // The model is loaded with today's date so the table has a month to show before the first
    // setCalendar.
    Calendar c = Calendar.getInstance();
    tableModel.setCalendar(c);
    dayTable = new JTable(tableModel);
		int columnCount = dayTable.getColumnCount();
		// One renderer instance is shared by every column.
		DateTaskCellRenderer renderer = new DateTaskCellRenderer(preferences, tasks);
		for (int i = 0; i < columnCount; i++) {
			dayTable.getColumnModel().getColumn(i).setCellRenderer(renderer);
		}
    dayTable.addMouseListener(new MouseAdapter()
    {
      public void mousePressed(MouseEvent e)
      {
        selectCellAt(e);
      }
    });
    dayTable.getSelectionModel().addListSelectionListener(new ListSelectionListener()
    {
			public void valueChanged(ListSelectionEvent e)
      {
        onSelectionChanged();
      }
    });
    dayTable.getColumnModel().addColumnModelListener(new TableColumnModelListener()
    {
      public void columnAdded(TableColumnModelEvent e) {}
      public void columnMoved(TableColumnModelEvent e) {}
      public void columnRemoved(TableColumnModelEvent e) {}
      public void columnMarginChanged(ChangeEvent e) {}
      public void columnSelectionChanged(ListSelectionEvent e)
      {
        onSelectionChanged();
      }
    });
    // Columns cannot be resized or reordered, and each 34-pixel column keeps its place in the
    // week.
    dayTable.getTableHeader().setResizingAllowed(false);
    dayTable.getTableHeader().setReorderingAllowed(false);
    dayTable.setGridColor(Color.lightGray);
    dayTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    // Only one cell can be selected, so the selected row and column always point to a single day.
    dayTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    dayTable.setCellSelectionEnabled(true);
    int length = tableModel.getColumnCount();
    for (int i = 0; i < length; i++) {
      dayTable.getColumnModel().getColumn(i).setPreferredWidth(34);
    }
    setViewportView(dayTable);
  }
	
	private void selectCellAt(MouseEvent e)
	{
    int row = dayTable.rowAtPoint(e.getPoint());
		int col = dayTable.columnAtPoint(e.getPoint());
    if(row >= 0 && col >= 0)
    {
			dayTable.setColumnSelectionInterval(col, col);
			dayTable.setRowSelectionInterval(row, row);
    }
    else
    {
    	// A press outside every cell clears the selection, and onSelectionChanged then finds no
    	// cell and calls no callback.
    	dayTable.clearSelection();
    }
	}
}
