package app.calendar;

/**
 * Orders tasks by their completed flag, pending tasks first.
 */
public class CompletedComparator extends AbstractTaskComparator {

  /**
   * Boolean orders false before true, so pending tasks sort first when ascending.
   */
  protected int compareTasks(Task a, Task b) {
    return compareValues(Boolean.valueOf(a.isCompleted()), Boolean.valueOf(b.isCompleted()));
  }

}
