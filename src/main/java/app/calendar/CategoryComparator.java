package app.calendar;

/**
 * Orders tasks by the name of their category.
 */
public class CategoryComparator extends AbstractTaskComparator {

  protected int compareTasks(Task a, Task b) {
    return compareValues(nameOf(a.getCategory()), nameOf(b.getCategory()));
  }

  /**
   * A task without a category has a null name, so it sorts first when ascending.
   */
  private static String nameOf(PathNode category) {
    return category == null ? null : category.getName();
  }

}
