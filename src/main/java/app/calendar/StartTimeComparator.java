package app.calendar;

/**
 * Orders tasks by their start time.
 */
public class StartTimeComparator extends AbstractTaskComparator {

  protected int compareTasks(Task a, Task b) {
    // Calendars compare by instant. A null start time sorts first when ascending.
    return compareValues(a.getStartTime(), b.getStartTime());
  }

}
