package app.calendar;

import java.util.Calendar;

/**
 * Month names for the month combo and the mapping between combo indexes, DateKey months and
 * Calendar months.
 */
public class MonthNames {

  /**
   * Indexed like MONTH_CODES, so the name at combo index i is for Calendar month MONTH_CODES[i].
   */
  public static final String[] MONTH_NAMES = {
      "January", "February", "March", "April", "May", "June",
      "July", "August", "September", "October", "November", "December"
  };

  /**
   * The Calendar month of each combo index, which is also the Calendar month of each DateKey
   * month.
   */
  public static final int[] MONTH_CODES = {
      Calendar.JANUARY, Calendar.FEBRUARY, Calendar.MARCH, Calendar.APRIL,
      Calendar.MAY, Calendar.JUNE, Calendar.JULY, Calendar.AUGUST,
      Calendar.SEPTEMBER, Calendar.OCTOBER, Calendar.NOVEMBER, Calendar.DECEMBER
  };

  /**
   * Returns the combo index of the Calendar month, -1 for a value that is no month.
   */
  public static int getIndex(int calendarMonth) {
    int result = -1;
    // The search stops at the first match. A value not in the table leaves -1.
    for (int i = 0; result == -1 && i < MONTH_CODES.length; i++) {
      if (MONTH_CODES[i] == calendarMonth) {
        result = i;
      }
    }
    return result;
  }

  /**
   * Returns the column of the weekday in CalendarTableModel, which starts the week on Sunday.
   */
  public static int dayColumn(int dayOfWeek) {
    // Calendar numbers the days from SUNDAY up, so Sunday gives column 0 and Saturday column 6.
    return dayOfWeek - Calendar.SUNDAY;
  }

}
