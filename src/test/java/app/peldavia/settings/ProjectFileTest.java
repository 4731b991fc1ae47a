/*
 * Checks that settings written by ProjectWriter load back unchanged through ProjectLoader. The
 * first test builds a nested category tree, a task cache with view settings, display preferences
 * and a window, then writes them to a temporary file. It loads that file, expects the
 * newest-format reader, and compares every value, reading categories and tasks only after
 * data.load has filled a fresh AppPreferences. The second test writes a task and a hidden-category
 * list that still point at a category already removed from the collection. It then feeds what it
 * read back into a second write.
 */
package app.peldavia.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.io.File;
import java.util.Calendar;

import org.junit.Test;

import app.calendar.CalendarCache;
import app.calendar.CategoryCollection;
import app.calendar.DefaultCategoryCollection;
import app.calendar.PathNode;
import app.calendar.Task;
import app.calendar.Tier;
import app.calendar.WindowSettings;
import app.settings.AppPreferences;

/**
 * J14: what ProjectWriter writes, ProjectLoader reads back equal, in the newest format.
 */
public class ProjectFileTest {

  @Test
  public void writtenFileReadsBackEqual() throws Exception {
    DefaultCategoryCollection categories = new DefaultCategoryCollection();
    PathNode work = new PathNode();
    work.setName("Work");
    work.setDescription("paid");
    categories.addCategory(work);
    PathNode reports = new PathNode();
    reports.setName("Reports");
    work.addCategory(reports);
    // The default category is the nested Reports, so the loader has to resolve a default that sits
    // below the top level.
    categories.setDefaultCategory(reports);

    CalendarCache tasks = new CalendarCache();
    tasks.getSettings().setSortMode(4);
    tasks.getSettings().setTaskMode(2);
    tasks.getSettings().setAscending(false);
    tasks.getSettings().setHiddenCategories(new PathNode[] {reports});
    Task task = new Task();
    task.setSubject("Monthly");
    task.setDescription("a\tb\r\nc");
    task.setCategory(reports);
    task.setCompleted(true);
    Calendar done = Calendar.getInstance();
    // set leaves the seconds and milliseconds taken from getInstance, which is why only the minute
    // and date are compared at 110 and 111.
    done.set(2026, Calendar.JANUARY, 31, 17, 45);
    task.setCompleteTime(done);
    tasks.add(task);

    AppPreferences style = new AppPreferences();
    style.setTasks(tasks);
    style.setCategories(categories);
    style.setLookAndFeel("javax.swing.plaf.nimbus.NimbusLookAndFeel");
    style.setLineWrap(false);
    style.setTabSize(9);
    style.setPendingColor(new Color(1, 2, 3));
    style.setNoPendingColor(new Color(4, 5, 6));
    style.setWarnNotComplete(false);
    style.setSelectFirstTask(true);
    style.setShowSplash(false);
    style.setMinimizeToTray(false);
    style.setShowStatusBar(false);
    style.setShowClock(false);
    WindowSettings window = new WindowSettings();
    window.setX(5);
    window.setY(6);
    window.setWidth(700);
    window.setHeight(400);

    File file = File.createTempFile("settings", ".xml");
    file.deleteOnExit();
    // The same style object fills the last three parameters. The column width of 180 checked at
    // 115 comes from Tier.createDefaults.
    new ProjectWriter().write(file.getPath(), window, Tier.createDefaults(), style, style, style);
    ProjectData data = ProjectLoader.load(file.getPath());
    // The loader picks the reader class from the file, and a freshly written file must get the
    // reader for the 20030302 format.
    assertTrue(data instanceof ProjectReader20030302);
    AppPreferences read = new AppPreferences();
    data.load(read);

    assertEquals("javax.swing.plaf.nimbus.NimbusLookAndFeel", read.getLookAndFeel());
    assertEquals(false, read.isLineWrap());
    assertEquals(9, read.getTabSize());
    assertEquals(new Color(1, 2, 3), read.getPendingColor());
    assertEquals(new Color(4, 5, 6), read.getNoPendingColor());
    assertEquals(false, read.isWarnNotComplete());
    assertEquals(true, read.isSelectFirstTask());
    assertEquals(false, read.isShowSplash());
    assertEquals(false, read.isMinimizeToTray());
    assertEquals(false, read.isShowStatusBar());
    assertEquals(false, read.isShowClock());
    assertEquals(true, read.isRememberWindowSize());

    CategoryCollection readCategories = data.getCategories();
    // Four slashes join a parent's name to its child's in a category path.
    PathNode readReports = readCategories.findCategoryByPath("Work////Reports");
    assertEquals("paid", readCategories.findCategoryNamed("Work").getDescription());
    assertSame(readReports, readCategories.getDefaultCategory());
    assertEquals(4, data.getTasks().getSettings().getSortMode());
    assertEquals(2, data.getTasks().getSettings().getTaskMode());
    assertEquals(false, data.getTasks().getSettings().isAscending());
    assertSame(readReports, data.getTasks().getSettings().getHiddenCategories()[0]);

    Task readTask = data.getTasks().getAllEntries()[0];
    assertEquals("Monthly", readTask.getSubject());
    assertEquals("a\tb\r\nc", readTask.getDescription());
    assertSame(readReports, readTask.getCategory());
    assertEquals(45, readTask.getCompleteTime().get(Calendar.MINUTE));
    assertEquals(31, readTask.getCompleteTime().get(Calendar.DATE));
    // The start time was never set, so only the hour of the original and the read copy are
    // compared.
    assertEquals(task.getStartTime().get(Calendar.HOUR_OF_DAY),
        readTask.getStartTime().get(Calendar.HOUR_OF_DAY));
    assertEquals(700, data.getWindow().getWidth());
    assertEquals(180, data.getColumns()[1].getWidth());

    // With remembering off, the writer leaves the window out, and getWindow on the loaded data
    // returns null.
    style.setRememberWindowSize(false);
    new ProjectWriter().write(file.getPath(), window, Tier.createDefaults(), style, style, style);
    assertNull(ProjectLoader.load(file.getPath()).getWindow());
  }

  @Test
  public void removedCategoriesLeaveTheTaskAndTheStartWhole() throws Exception {
    DefaultCategoryCollection categories = new DefaultCategoryCollection();
    PathNode temp = new PathNode();
    temp.setName("Temp");
    categories.addCategory(temp);
    CalendarCache tasks = new CalendarCache();
    tasks.getSettings().setHiddenCategories(new PathNode[] {temp});
    Task task = new Task();
    task.setSubject("Kept");
    task.setCategory(temp);
    tasks.add(task);
    // Removing Temp after the task and the hidden list point at it leaves references to a node
    // outside the collection. The read back must drop them, giving an empty hidden list and a null
    // category while keeping the task.
    categories.removeCategory(temp);
    AppPreferences style = new AppPreferences();
    style.setTasks(tasks);
    style.setCategories(categories);

    File file = File.createTempFile("settings", ".xml");
    file.deleteOnExit();
    // the second pass writes what the first read back: a task with no category
    for (int pass = 0; pass < 2; pass++) {
      new ProjectWriter().write(file.getPath(), new WindowSettings(), Tier.createDefaults(),
          style, style, style);
      ProjectData data = ProjectLoader.load(file.getPath());
      data.load(new AppPreferences());
      assertEquals(0, data.getTasks().getSettings().getHiddenCategories().length);
      Task read = data.getTasks().getAllEntries()[0];
      assertEquals("Kept", read.getSubject());
      assertNull(read.getCategory());
      // On the second pass the task already has a null category, so the writer also has to cope
      // with that.
      style.setTasks(data.getTasks());
      style.setCategories(data.getCategories());
    }
  }
}
