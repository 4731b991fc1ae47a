package app.calendar;

/**
 * Orders tasks by their complete time; tasks not completed have none.
 */
public class CompleteTimeComparator extends AbstractTaskComparator {

  /**
   * A null complete time sorts before any time when ascending.
   */
  protected int compareTasks(Task a, Task b) {
    return compareValues(a.getCompleteTime(), b.getCompleteTime());
  }

}
