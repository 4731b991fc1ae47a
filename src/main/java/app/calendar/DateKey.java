package app.calendar;

import java.util.Calendar;

/**
 * Represents the key for a task when it's being saved to a collection.
 * Uses year:month:day as the format for the key; see toString().
 */
public class DateKey {

  private int year;
  private int month;
  private int day;

  public DateKey() {
  }

  /**
   * Creates a key for the date of the specified calendar.
   */
  public DateKey(Calendar c) {
    // Calendar.MONTH is zero-based, so January is stored as 0 and a key looks like "2024:0:15".
    setMonth(c.get(Calendar.MONTH));
    setYear(c.get(Calendar.YEAR));
    setDay(c.get(Calendar.DAY_OF_MONTH));
  }

  /**
   * The key string has no zero padding, so it is for lookup, not for sorting.
   */
  public String toString() {
    StringBuffer buf = new StringBuffer();
    buf.append(year);
    buf.append(":");
    buf.append(month);
    buf.append(":");
    buf.append(day);
    return buf.toString();
  }

  public int getYear() {
    return year;
  }

  public void setYear(int i) {
    year = i;
  }

  public int getMonth() {
    return month;
  }

  public void setMonth(int i) {
    month = i;
  }

  public int getDay() {
    return day;
  }

  public void setDay(int i) {
    day = i;
  }

}
