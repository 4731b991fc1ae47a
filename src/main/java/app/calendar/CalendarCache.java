package app.calendar;

import java.util.Calendar;
import java.util.Enumeration;
import java.util.Hashtable;

import app.event.ObjectList;
import app.settings.AppPreferences;

/**
 * Encapsulates the task collection, keyed by the start date of each task.
 * The tasks stored in this collection may be viewed filtered and sorted
 * based on the current TaskViewSettings.
 */
public class CalendarCache implements CalendarStore {

  /**
   * Maps each DateKey string (year:month:day) to the ObjectList of tasks starting on that day; a
   * list may stay empty after removals.
   */
  private Hashtable entries = new Hashtable();
  private TaskViewSettings settings = new TaskViewSettings();
  private SubjectComparator subjectComparator = new SubjectComparator();
  private CompletedComparator completedComparator = new CompletedComparator();
  private CategoryComparator categoryComparator = new CategoryComparator();
  private StartTimeComparator startTimeComparator = new StartTimeComparator();
  private CompleteTimeComparator completeTimeComparator = new CompleteTimeComparator();

  /**
   * Indexed by the sort mode; slot 0 is null because mode 0 means unsorted and filter() never
   * reads it.
   */
  private AbstractTaskComparator[] comparators = {
      null, categoryComparator, subjectComparator,
      startTimeComparator, completeTimeComparator, completedComparator};

  public CalendarCache() {
  }

  /**
   * Builds a new list, so the stored day list is never reordered; every filtered lookup repeats
   * this whole pass.
   */
  private ObjectList filter(ObjectList entryList) {
    ObjectList result = new ObjectList();
    PathNode[] categories = settings.getHiddenCategories();
    int arrayLength = categories.length;
    // Filter status
    int filterMode = settings.getTaskMode();
    // First pass: filter based on category and status
    int size = entryList.size();
    Task[] temp = new Task[size];
    // Copy the list to the temp array
    entryList.copyTo(temp);
    for (int i = 0; i < size; i++) {
      Task t = temp[i];
      // Include all tasks when in this mode
      boolean include = true;

      // Task mode 2 keeps only completed tasks, 1 only open ones, any other value keeps both.
      if (filterMode == 2) {
        include = t.isCompleted();
      }
      else if (filterMode == 1) {
        include = !t.isCompleted();
      }
      if (include) {
        // Hidden categories act as exclusions: a task whose category equals any of them is
        // dropped.
        for (int j = 0; include && j < arrayLength; j++) {
          // Exclude tasks that belong to one of the hidden categories
          if (categories[j].equals(t.getCategory())) {
            include = false;
          }
        }
      }
      if (include) {
        result.add(t);
      }
    }

    // Sort the data
    int mode = settings.getSortMode();
    if (mode != 0) {
      AbstractTaskComparator comparer = comparators[mode];
      // Need to ensure that these settings take place
      comparer.setAscending(settings.isAscending());
      result.sort(comparer);
    }
    return result;
  }

  public Task[] getEntries(Calendar date, boolean filtering) {
    ObjectList filtered = new ObjectList();
    // Each getEntry call below filters the day again, so this loop costs one filter pass per task.
    int total = countEntries(date, filtering);
    for (int i = 0; i < total; i++) {
      Task task = getEntry(date, i, filtering);
      // Only open tasks are returned, even when filtering keeps completed ones.
      if (!task.isCompleted()) {
        filtered.add(task);
      }
    }
    Task[] result = new Task[filtered.size()];
    filtered.copyTo(result);
    return result;
  }

  public boolean hasEntries(Calendar date, boolean filtering) {
    boolean b = false;
    int total = countEntries(date, filtering);
    for (int i = 0; !b && i < total; i++) {
      Task task = getEntry(date, i, filtering);
      if (!task.isCompleted()) {
        b = true;
      }
    }
    return b;
  }

  /**
   * Sets the view settings for this collection.
   * @param settings The settings of this collection.
   */
  public void setSettings(TaskViewSettings settings) {
    this.settings = settings;
  }

  /**
   * Returns the view settings for this collection.
   * @return TaskViewSettings
   */
  public TaskViewSettings getSettings() {
    return settings;
  }

  public Task getEntry(Calendar date, int index, boolean filtering) {
    Task task = null;
    if (date != null) {
      DateKey key = new DateKey(date);
      // Keys are compared by their string form, since DateKey itself has no equals or hashCode.
      ObjectList list = (ObjectList)entries.get(key.toString());
      if (list != null) {
        if (filtering) {
          list = filter(list);
        }
        // An index past the end of the list is not caught here and surfaces from ObjectList.get.
        task = (Task)list.get(index);
      }
    }
    return task;
  }

  public ObjectList getEntryList(Calendar date, boolean filtering) {
    ObjectList list = null;
    if (date != null) {
      DateKey key = new DateKey(date);
      list = (ObjectList)entries.get(key.toString());
      if (filtering && list != null) {
        list = filter(list);
      }
    }
    return list;
  }

  public int indexOf(Task entry, boolean filtering) {
    int index = -1;
    if (entry != null) {
      // The day is taken from the task's start time, so a task whose start time changed after add
      // is looked up under its new day.
      DateKey key = new DateKey(entry.getStartTime());
      ObjectList list = (ObjectList)entries.get(key.toString());
      if (list != null) {
        if (filtering) {
          list = filter(list);
        }
        index = list.indexOf(entry);
      }
    }
    return index;
  }

  /**
   * Saves a task.
   * @param entry The underlying task object to save.
   */
  public void add(Task entry) {
    if (entry != null) {
      DateKey key = new DateKey(entry.getStartTime());
      ObjectList list = (ObjectList)entries.get(key.toString());
      if (list == null) {
        list = new ObjectList();
        entries.put(key.toString(), list);
      }

      // Duplicates are ignored, and the preferences are only marked dirty on a real change.
      if (!list.contains(entry)) {
        list.add(entry);
        AppPreferences.markDirty();
      }
    }
  }

  /**
   * Returns the number of tasks for the specified date.
   * @param date The date to get a count for.
   * @return int
   */
  public int countEntries(Calendar date, boolean filtering) {
    int count = 0;
    if (date != null) {
      DateKey key = new DateKey(date);
      ObjectList list = (ObjectList)entries.get(key.toString());
      if (list != null) {
        if (filtering) {
          list = filter(list);
        }
        count = list.size();
      }
    }
    return count;
  }

  /**
   * Gets all the tasks in the collection.
   * @return Task[] An array of tasks.
   */
  public Task[] getAllEntries() {
    ObjectList allEntries = new ObjectList();
    Enumeration keys = entries.keys();
    while (keys.hasMoreElements()) {
      Object key = keys.nextElement();
      ObjectList dataForDate = (ObjectList)entries.get(key);
      // Tasks come out grouped by day, in Hashtable key order rather than date order.
      int size = dataForDate.size();
      for (int i = 0; i < size; i++) {
        allEntries.add(dataForDate.get(i));
      }
    }
    Task[] result = new Task[allEntries.size()];
    allEntries.copyTo(result);
    return result;
  }

  public void remove(Task entry) {
    if (entry != null) {
      DateKey key = new DateKey(entry.getStartTime());
      ObjectList list = (ObjectList)entries.get(key.toString());
      if (list != null && list.contains(entry)) {
        list.remove(entry);
        AppPreferences.markDirty();
      }
    }
  }

}
