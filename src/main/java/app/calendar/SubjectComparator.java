package app.calendar;

/**
 * Orders tasks by their subject.
 */
public class SubjectComparator extends AbstractTaskComparator {

  protected int compareTasks(Task a, Task b) {
    // Strings compare by UTF-16 char value, so case matters and uppercase sorts before lowercase.
    return compareValues(a.getSubject(), b.getSubject());
  }

}
