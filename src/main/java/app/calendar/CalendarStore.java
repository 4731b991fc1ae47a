package app.calendar;

import java.util.Calendar;

import app.event.ObjectList;

/**
 * Encapsulates the task collection, keyed by date.  The tasks stored in this
 * collection may be viewed filtered based on the current TaskViewSettings.
 */
public interface CalendarStore {

  /**
   * Sets the view settings for this collection.
   * @param settings The settings of this collection.
   */
  public void setSettings(TaskViewSettings settings);

  /**
   * Returns the view settings for this collection.
   * @return TaskViewSettings
   */
  public TaskViewSettings getSettings();

  /**
   * Gets the task at the specified index from the day.  The index refers to
   * the Nth index in the list stored against the specified Calendar.
   * @param when The date representing the entry list.
   * @param index The index of the task in the list.
   * @param filtering True if the list should be filtered.
   * @return Task The task object.  Null if none specified for the date.
   */
  public Task getEntry(Calendar when, int index, boolean filtering);

  /**
   * Returns the number of tasks for the specified date.
   * @param when The date to get a count for.
   * @param filtering True if the list should be filtered.
   * @return int
   */
  public int countEntries(Calendar when, boolean filtering);

  /**
   * Gets the index of the specified task given the date and set of tasks
   * to filter
   * @param entry The task entry to get the index of.
   * @param filtering True if the list should be filtered.
   * @return int Value to use when passing it to get an entry index.  This
   * value may not be the same as the actual index.
   */
  public int indexOf(Task entry, boolean filtering);

  /**
   * Checks to see whether there are any open entries for a particular date.
   *
   * @param when The date key to lookup.
   * @param filtering True if the list should be filtered.
   */
  public boolean hasEntries(Calendar when, boolean filtering);

  /**
   * Saves a task.
   * @param entry The underlying task object to save.
   */
  public void add(Task entry);

  /**
   * Gets all the tasks in the collection.
   * @return Task[] An array of tasks.
   */
  public Task[] getAllEntries();

  /**
   * Gets all the open tasks from the day, optionally filtered according
   * to the current view settings.
   * @param when The date to get all entries for.
   * @param filtering True if the list should be filtered.
   * @return Task[] An array of tasks.
   */
  public Task[] getEntries(Calendar when, boolean filtering);

  /**
   * Returns the stored list itself when not filtering, or null if the date has no tasks.
   */
  public ObjectList getEntryList(Calendar date, boolean filtering);

  /**
   * Removes the task from the collection
   */
  public void remove(Task entry);

}
