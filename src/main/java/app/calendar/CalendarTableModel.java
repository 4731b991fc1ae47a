package app.calendar;

import java.util.Calendar;

import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

/**
 * Provides the gridded calendar-style table model for the monthly view.
 */
public class CalendarTableModel implements TableModel {

  /**
   * Array of day names for the column headers.
   */
  public final static String[] DAY_NAMES = {
      "Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"
  };
  /**
   * The current day of the month selected.
   */
  private int dayOfMonth = 1;
  /**
   * The days of the month laid out by week row and weekday column.
   * Zero marks a cell without a day.
   */
  private int[][] cells = new int[6][7];
  /**
   * The calendar the object is currently modelling.
   */
  private Calendar calendar;

  public CalendarTableModel() {
  }

  /**
   * Returns the current calendar.
   * @return Calendar
   */
  public Calendar getCalendar() {
    return calendar;
  }

  /**
   * Returns the selected day in the month.
   * @return int
   */
  public int getDayOfMonth() {
    return dayOfMonth;
  }

  /**
   * Assigns the calendar object; the object that houses the month days and
   * the currently selected day.
   * @param c Calendar
   */
  public void setCalendar(Calendar c) {
    // Reset the cells
    int rows = cells.length;
    for (int i = 0; i < rows; i++) {
      int cols = cells[i].length;
      for (int j = 0; j < cols; j++) {
        cells[i][j] = 0;
      }
    }
    calendar = c;
    // A copy is used so moving to day 1 does not change the modelled calendar.
    Calendar temp = Calendar.getInstance();
    temp.setTime(calendar.getTime());
    temp.set(Calendar.DAY_OF_MONTH, 1);
    // The weekday of the 1st gives the starting column; later days fill left to right, wrapping to
    // a new row after column 6.
    int col = MonthNames.dayColumn(temp.get(Calendar.DAY_OF_WEEK));
    int max = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    int j = 1;
    int row = 0;
    while (j <= max) {
      cells[row][col] = j++;
      col++;
      if (col == 7) {
        col = 0;
        row++;
      }
    }
    // Read after layout, so the selection matches the calendar passed in.
    dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
  }

  /**
   * Returns the day stored in the specified cell, zero if none.
   */
  public int getDayAt(int row, int column) {
    return cells[row][column];
  }

  /**
   * Assigns the selected day in the month.
   * @param i int
   */
  public void setDayOfMonth(int i) {
    dayOfMonth = i;
    // Changes the shared calendar in place, which callers holding it will also see.
    calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
  }

  /**
   * Returns the cell that the specified day occupies.
   * @param day The day to return the cell for.
   * @return int[]  The first element is the row, the second is the column.
   */
  public int[] findCell(int day) {
    int row = -1;
    int col = -1;
    int max = cells.length;
    // Scans the first column of each row; when it exceeds the day, the day lies in the previous
    // row. Example: row starts 8, day 5 gives row 0, column 7 - 3 = 4.
    for (int i = 0; row == -1 && col == -1 && i < max; i++) {
      int d = cells[i][0];
      if (d == day) {
        row = i;
        col = 0;
      }
      else if (d > day) {
        row = i - 1;
        col = 7 - (d - day);
      }
    }
    // The day was not found before the last row, so it lies in the last
    // row; its column is its offset from the day in the zero column.
    if (row == -1) {
      row = getRowCount() - 1;
      // A February of four full weeks leaves the fifth row empty as well.
      while (cells[row][0] == 0) {
        row--;
      }
      // For example, last row starting at 29 and day 31 gives column 2.
      col = day - cells[row][0];
    }
    return new int[] {
      row, col
    };
  }

  public void addTableModelListener(TableModelListener l) {
  }

  static Class calendarClass;

  /**
   * Returns the Java class of the cell values.
   * @param columnIndex int This parameter is ignored.
   * @return Class The Java class.
   */
  public Class getColumnClass(int columnIndex) {
    // Loaded once and cached in a static field.
    return (calendarClass == null) ?

        calendarClass = loadClass("app.calendar.DateKey") :
        calendarClass;
  }

  static Class loadClass(String name) {
    try {
      return Class.forName(name);
    }
    catch (ClassNotFoundException ex) {
      throw new NoClassDefFoundError(ex.getMessage());
    }
  }

  /**
   * Always return 7 columns.
   * @return int
   */
  public int getColumnCount() {
    return DAY_NAMES.length;
  }

  /**
   * Get the column name.
   * @param columnIndex The column index to get the name for.
   * @return String The Nth name in DAY_NAMES.
   */
  public String getColumnName(int columnIndex) {
    return DAY_NAMES[columnIndex];
  }

  /**
   * Returns the number of rows in the table model based on the initial
   * size of the cells array.  If the array doesn't have anything in the last
   * row at index zero, it's assumed that the month actually has only 5 rows
   * not 6.  In this case, the row count returned is 5 because there is no
   * data to display in the 6th row.
   * @return int
   */
  public int getRowCount() {
    int rowCount = 0;
    // Use the fact that a month could never have 42 days (the size of the cell
    // array).  If the first cell of the last row is zero, this table only
    // needs 5 rows
    if (cells[5][0] == 0) {
      rowCount = cells.length - 1;
    }
    else {
      rowCount = cells.length;
    }
    return rowCount;
  }

  /**
   * Gets the date key for the specified cell, or null if the cell
   * holds no day.
   */
  public Object getValueAt(int rowIndex, int columnIndex) {
    DateKey result = null;
    int day = cells[rowIndex][columnIndex];
    if (day > 0) {
      // The key takes year and month from the current calendar and the day from the cell.
      result = new DateKey(getCalendar());
      result.setDay(day);
    }
    return result;
  }

  /**
   * Cells are never editable.
   * @param rowIndex int This parameter is ignored.
   * @param columnIndex int This parameter is ignored.
   * @return boolean
   */
  public boolean isCellEditable(int rowIndex, int columnIndex) {
    return false;
  }

  public void removeTableModelListener(TableModelListener l) {
  }

  /**
   * This model should only display data.  This method is provided to satisfy
   * the TableModel interface.
   * @param value This parameter is ignored.
   */
  public void setValueAt(Object value, int rowIndex, int columnIndex) {
  }

}
