/*
 * JUnit builds a fresh instance for each test, so the fields below give every test the same cache
 * of three tasks on one day. The tests drive CalendarCache, the category tree, the shared dirty
 * flag and CalendarTableModel only through their public calls and check the results by identity or
 * by order.
 */
package app.calendar;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;

import app.settings.AppPreferences;

/**
 * The rules the jobs rest on: CalendarCache's filters, sorts and hidden categories, the category
 * collection, the dirty flag and the month layout.
 */
public class CalendarRulesTest {

  private final PathNode work = category("Work");
  private final PathNode home = category("Home");
  private final CalendarCache cache = new CalendarCache();
  /**
   * Noon of the same day the three tasks start on, so every query for this date sees all three
   * tasks.
   */
  private final Calendar day = at(2026, Calendar.MARCH, 4, 12);
  /**
   * Subjects and hours are crossed on purpose: sorting by subject gives b, a, c while sorting by
   * start time gives c, b, a, so each sort key yields a different order.
   */
  private final Task a = task("b", work, false, 10);
  private final Task b = task("a", home, true, 9);
  private final Task c = task("c", work, false, 8);

  public CalendarRulesTest() {
    // Only b gets a complete time, so a and c keep null and sort before it under the complete-time
    // key.
    b.setCompleteTime(at(2026, Calendar.MARCH, 4, 11));
    cache.add(a);
    cache.add(b);
    cache.add(c);
  }

  private static PathNode category(String name) {
    PathNode p = new PathNode();
    p.setName(name);
    return p;
  }

  private static Calendar at(int year, int month, int date, int hour) {
    Calendar cal = Calendar.getInstance();
    // Clearing first zeroes the seconds and milliseconds that getInstance carries, so two calls
    // with the same arguments give equal times.
    cal.clear();
    cal.set(year, month, date, hour, 0);
    return cal;
  }

  private Task task(String subject, PathNode category, boolean completed, int hour) {
    Task t = new Task();
    t.setSubject(subject);
    t.setCategory(category);
    t.setCompleted(completed);
    t.setStartTime(at(2026, Calendar.MARCH, 4, hour));
    return t;
  }

  private List<Task> shown() {
    List<Task> result = new ArrayList<>();
    // Reads the list the table shows, entry by entry, with the filtered view flag set to true.
    for (int i = 0; i < cache.countEntries(day, true); i++) {
      result.add(cache.getEntry(day, i, true));
    }
    return result;
  }

  @Test
  public void filtersKeepAllPendingOrCompletedAndDropHiddenCategories() {
    assertEquals(List.of(a, b, c), shown());
    cache.getSettings().setTaskMode(1);
    assertEquals(List.of(a, c), shown());
    cache.getSettings().setTaskMode(2);
    assertEquals(List.of(b), shown());
    cache.getSettings().setTaskMode(0);
    cache.getSettings().setHiddenCategories(new PathNode[] {work});
    assertEquals(List.of(b), shown());
    // With true the index counts only the visible tasks, so b is first; with false, c is hidden
    // but a still comes before b.
    assertEquals(0, cache.indexOf(b, true));
    assertEquals(1, cache.indexOf(b, false));
    assertEquals(3, cache.countEntries(day, false));
  }

  @Test
  public void eachSortKeyOrdersBothWays() {
    // per sort mode, ascending then descending; ties keep the order the tasks were added in
    Task[][][] expected = {
      {{b, a, c}, {a, c, b}}, {{b, a, c}, {c, a, b}}, {{c, b, a}, {a, b, c}},
      {{a, c, b}, {b, a, c}}, {{a, c, b}, {b, a, c}}
    };
    // Expected orders, traced: mode 4 puts a and c first because a null complete time comes before
    // any value. Descending negates each comparison, so tied tasks still keep the order they were
    // added in, for example a before c.
    for (int mode = 1; mode <= 5; mode++) {
      cache.getSettings().setSortMode(mode);
      cache.getSettings().setAscending(true);
      assertEquals("mode " + mode, List.of(expected[mode - 1][0]), shown());
      cache.getSettings().setAscending(false);
      assertEquals("mode " + mode, List.of(expected[mode - 1][1]), shown());
    }
  }

  @Test
  public void openTaskQueriesSeeOnlyPendingTasks() {
    assertArrayEquals(new Task[] {a, c}, cache.getEntries(day, false));
    assertTrue(cache.hasEntries(day, false));
    cache.remove(a);
    cache.remove(c);
    assertFalse(cache.hasEntries(day, false));
    // The test expects pending-only queries to return nothing once a and c are gone, while the
    // count with false still reports b.
    assertEquals(1, cache.countEntries(day, false));
    // No task starts on 5 March, so the day has no list at all and the lookup returns null.
    assertNull(cache.getEntryList(at(2026, Calendar.MARCH, 5, 1), false));
    try {
      cache.getEntry(day, 1, false);
      throw new AssertionError("no task past the end");
    } catch (IndexOutOfBoundsException expected) {
    }
  }

  @Test
  public void categoriesKeepSiblingNamesPathsAndParents() {
    DefaultCategoryCollection root = new DefaultCategoryCollection();
    root.addCategory(work);
    root.addCategory(home);
    // Adding the same node a second time is ignored, which is why size() stays at 2.
    root.addCategory(home);
    PathNode reports = category("Reports");
    PathNode homeReports = category("Reports");
    work.addCategory(reports);
    home.addCategory(homeReports);
    assertEquals(2, root.size());
    assertSame(root, home.getParent());
    assertSame(work, reports.getParent());
    assertTrue(root.hasCategoryNamed("Home"));
    assertFalse(root.hasCategoryNamed("Reports"));
    assertSame(reports, root.findCategoryNamed("Reports"));
    // Path lookup separates the names with the collection's separator, while getPath joins display
    // names with " > ".
    assertSame(homeReports, root.findCategoryByPath("Home////Reports"));
    assertNull(root.findCategoryByPath("Home////Nothing"));
    assertTrue(root.isNameTakenByOther(home, "Work"));
    assertFalse(root.isNameTakenByOther(home, "Home"));
    assertEquals("Work > Reports", reports.getPath());
    assertSame(root, reports.getRoot());
  }

  @Test
  public void theTreeHasOneDefaultKeptByItsParent() {
    DefaultCategoryCollection root = new DefaultCategoryCollection();
    root.addCategory(work);
    root.addCategory(home);
    PathNode reports = category("Reports");
    work.addCategory(reports);
    root.setDefaultCategory(home);
    // Here reports is held by work, not by root, so root hands it down and work keeps it.
    // setDefaultCategory clears home first, which is why root no longer reports home as the
    // default.
    root.setDefaultCategory(reports);
    assertSame(reports, root.getDefaultCategory());
    assertTrue(work.isDefaultCategory(reports));
    assertFalse(root.isDefaultCategory(home));
    root.setDefaultCategory(home);
    assertFalse(work.isDefaultCategory(reports));
    assertSame(home, root.getDefaultCategory());
    root.removeCategory(home);
    assertNull(root.getDefaultCategory());
  }

  @Test
  public void changesMarkDirtyOnlyWhenAValueChanges() {
    // The dirty flag is static and the field setup has already set it, so it is cleared before the
    // test checks that setting a value to its current value leaves it unset.
    AppPreferences.clearDirty();
    a.setSubject("b");
    cache.getSettings().setSortMode(0);
    work.setName("Work");
    // This line expects 2 to be the tab size a new AppPreferences already has.
    new AppPreferences().setTabSize(2);
    assertFalse(AppPreferences.isDirty());
    Runnable[] changes = {
      () -> a.setSubject("x"), () -> a.setDescription("y"), () -> a.setCompleted(true),
      () -> a.setCategory(home), () -> a.setCompleteTime(day), () -> a.setStartTime(day),
      () -> cache.getSettings().setSortMode(2), () -> cache.getSettings().setAscending(false),
      () -> work.setName("Job"), () -> work.setDescription("paid"), () -> work.addCategory(home),
      () -> new DefaultCategoryCollection().setDefaultCategory(home), () -> cache.remove(b),
      () -> cache.add(b)
    };
    for (int i = 0; i < changes.length; i++) {
      // The flag is cleared before each change, so each change must set the flag on its own.
      AppPreferences.clearDirty();
      changes[i].run();
      assertTrue("change " + i, AppPreferences.isDirty());
    }
  }

  @Test
  public void monthsAreLaidOutFromSunday() {
    CalendarTableModel model = new CalendarTableModel();
    model.setCalendar(at(2026, Calendar.DECEMBER, 12, 0));
    // 1 December 2026 is a Tuesday, so day 1 sits in column 2, and day d sits at cell index 2 + d
    // - 1. Day 31 therefore gives index 32, which is row 4, column 4, and day 12 gives index 13,
    // which is row 1, column 6.
    assertEquals(1, model.getDayAt(0, 2));
    assertEquals(5, model.getRowCount());
    assertArrayEquals(new int[] {4, 4}, model.findCell(31));
    assertArrayEquals(new int[] {1, 6}, model.findCell(12));
    assertEquals(12, model.getDayOfMonth());
    model.setCalendar(at(2026, Calendar.AUGUST, 1, 0));
    // 1 August 2026 is a Saturday, so day 1 is in column 6 and day 31 is at index 36, which is row
    // 5, column 1. That needs a sixth row.
    assertEquals(1, model.getDayAt(0, 6));
    assertEquals(6, model.getRowCount());
    assertArrayEquals(new int[] {5, 1}, model.findCell(31));
    model.setCalendar(at(2026, Calendar.FEBRUARY, 28, 0));
    // 1 February 2026 is a Sunday, so day 28 is at index 27, which is row 3, column 6.
    assertArrayEquals(new int[] {3, 6}, model.findCell(28));
    assertEquals(0, MonthNames.dayColumn(Calendar.SUNDAY));
    assertEquals(Calendar.MARCH, MonthNames.MONTH_CODES[MonthNames.getIndex(Calendar.MARCH)]);
    assertEquals("March", MonthNames.MONTH_NAMES[MonthNames.getIndex(Calendar.MARCH)]);
  }
}
