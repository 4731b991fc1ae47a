package app.calendar;

import java.util.Calendar;

import app.settings.AppPreferences;

/**
 * A task of the to-do list. A new task starts at the current time, and the start day is the day
 * CalendarCache files it under. Setters mark the preferences dirty only on a real change, so the
 * change reaches the saved file.
 */
public class Task {

  private String subject;
  private String description;
  private boolean completed;
  private PathNode category;
  private Calendar startTime = Calendar.getInstance();
  /**
   * Null until the task is completed.
   */
  private Calendar completeTime;

  public Task() {
  }

  public String getSubject() {
    return subject;
  }

  public void setSubject(String s) {
    if (!NullSafeEquals.equalsNullSafe(s, subject)) {
      subject = s;
      AppPreferences.markDirty();
    }
  }

  public String getDescription() {
    return description;
  }

  public void setDescription(String s) {
    if (!NullSafeEquals.equalsNullSafe(s, description)) {
      description = s;
      AppPreferences.markDirty();
    }
  }

  public boolean isCompleted() {
    return completed;
  }

  public void setCompleted(boolean b) {
    // Completing doesn't set the complete time; setCompleteTime has to be called separately.
    if (b != completed) {
      completed = b;
      AppPreferences.markDirty();
    }
  }

  public PathNode getCategory() {
    return category;
  }

  public void setCategory(PathNode c) {
    // Categories compare by identity, so a different node with the same name still counts as a
    // change.
    if (c != category) {
      category = c;
      AppPreferences.markDirty();
    }
  }

  public Calendar getStartTime() {
    return startTime;
  }

  public void setStartTime(Calendar c) {
    // Calendar.equals also compares time zone and calendar settings, so the same instant in
    // another zone counts as a change.
    if (!NullSafeEquals.equalsNullSafe(c, startTime)) {
      // The given Calendar is kept as it is, so the caller's later changes to it show in the task.
      startTime = c;
      AppPreferences.markDirty();
    }
  }

  public Calendar getCompleteTime() {
    return completeTime;
  }

  public void setCompleteTime(Calendar c) {
    if (!NullSafeEquals.equalsNullSafe(c, completeTime)) {
      completeTime = c;
      AppPreferences.markDirty();
    }
  }

}
