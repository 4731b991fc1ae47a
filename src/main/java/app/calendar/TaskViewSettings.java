package app.calendar;

import java.util.Arrays;

import app.settings.AppPreferences;

/**
 * How the tasks of a day are shown. The view mode is the sort key: 0 unsorted, then the order of
 * CalendarCache's comparators (category, subject, start time, complete time, completed). The sort
 * mode is the filter: 0 all tasks, 1 pending only, 2 completed only. The selected categories are
 * the hidden ones. Setters mark the preferences dirty only on a real change.
 */
public class TaskViewSettings {

  /**
   * Labels of the view modes, indexed by mode.
   */
  public static final String[] SORT_NAMES = {
      "None", "Category", "Subject", "Start Time", "Complete Time", "Completed"
  };
  /**
   * Labels of the sort modes, indexed by mode.
   */
  public static final String[] VIEW_NAMES = {
      "All Tasks", "Pending Tasks", "Completed Tasks"
  };

  private int viewMode;
  private int sortMode;
  private boolean ascending = true;
  private PathNode[] selectedCategories = new PathNode[0];

  public TaskViewSettings() {
  }

  public int getViewMode() {
    return viewMode;
  }

  public void setViewMode(int i) {
    if (i != viewMode) {
      viewMode = i;
      AppPreferences.markDirty();
    }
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

  public boolean isAscending() {
    return ascending;
  }

  public void setAscending(boolean b) {
    if (b != ascending) {
      ascending = b;
      AppPreferences.markDirty();
    }
  }

  public PathNode[] getSelectedCategories() {
    return selectedCategories;
  }

  public void setSelectedCategories(PathNode[] categories) {
    if (!Arrays.equals(categories, selectedCategories)) {
      selectedCategories = categories;
      AppPreferences.markDirty();
    }
  }

}
