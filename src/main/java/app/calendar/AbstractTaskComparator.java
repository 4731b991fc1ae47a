package app.calendar;

import java.util.Comparator;

/**
 * Orders tasks by one of their fields, ascending or descending. A null field comes before any
 * value.
 */
public abstract class AbstractTaskComparator implements Comparator {

  private boolean ascending = true;

  public void setAscending(boolean b) {
    ascending = b;
  }

  /**
   * Descending negates the ascending result, so null fields then come last instead of first.
   */
  public int compare(Object a, Object b) {
    int result = compareTasks((Task)a, (Task)b);
    return ascending ? result : -result;
  }

  /**
   * Compares the field of the two tasks in ascending order.
   */
  protected abstract int compareTasks(Task a, Task b);

  /**
   * Compares two values of a field, either of which may be null.
   */
  protected static int compareValues(Comparable a, Comparable b) {
    int result;
    // A null sorts before any value, whatever that value's own ordering.
    if (a == null) {
      result = b == null ? 0 : -1;
    }
    else if (b == null) {
      result = 1;
    }
    else {
      result = a.compareTo(b);
    }
    return result;
  }

}
