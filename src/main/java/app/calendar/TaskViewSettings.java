package app.calendar;

import java.util.Arrays;

import app.settings.AppPreferences;

/**
 * How the tasks of a day are shown. The sort mode is the sort key: 0 unsorted, then the order of
 * CalendarCache's comparators (category, subject, start time, complete time, completed). The task
 * mode is the filter: 0 all tasks, 1 pending only, 2 completed only. Tasks of the hidden
 * categories aren't shown. Setters mark the preferences dirty only on a real change.
 */
public class TaskViewSettings {

  /**
   * Labels of the sort modes, indexed by mode.
   */
  public static final String[] SORT_NAMES = {
      "None", "Category", "Subject", "Start Time", "Complete Time", "Completed"
  };
  /**
   * Labels of the task modes, indexed by mode.
   */
  public static final String[] TASK_MODE_NAMES = {
      "All Tasks", "Pending Tasks", "Completed Tasks"
  };

  /**
   * Both modes start at 0: unsorted, with all tasks shown.
   */
  private int sortMode;
  private int taskMode;
  private boolean ascending = true;
  /**
   * Starts empty, so no category is hidden.
   */
  private PathNode[] hiddenCategories = new PathNode[0];

  public TaskViewSettings() {
  }

  public int getSortMode() {
    return sortMode;
  }

  public void setSortMode(int i) {
    if (i != sortMode) {
      sortMode = i;
      AppPreferences.markDirty();
    }
  }

  public int getTaskMode() {
    return taskMode;
  }

  public void setTaskMode(int i) {
    if (i != taskMode) {
      taskMode = i;
      AppPreferences.markDirty();
    }
  }

  public boolean isAscending() {
    return ascending;
  }

  public void setAscending(boolean b) {
    if (b != ascending) {
      ascending = b;
      AppPreferences.markDirty();
    }
  }

  public PathNode[] getHiddenCategories() {
    // The array itself is returned, not a copy.
    return hiddenCategories;
  }

  public void setHiddenCategories(PathNode[] categories) {
    // Arrays.equals compares element by element in order, so the same categories in another order
    // count as a change. Null equals only null.
    if (!Arrays.equals(categories, hiddenCategories)) {
      hiddenCategories = categories;
      AppPreferences.markDirty();
    }
  }

}
