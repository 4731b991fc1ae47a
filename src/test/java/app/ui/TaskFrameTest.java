/*
 * Starts the program on the sample settings before each test and drives the main window through
 * its buttons, menus, popups, table editors and dialogs, then checks the model in
 * frame.preferences. Dialogs opened by a click are modal, so the test first arranges their
 * handling with Gui.whenShown or Gui.answer. It then clicks inside Gui.edt, which returns only
 * when the dialog has closed. Helpers read table rows on the event thread, with column 1 holding
 * the Task itself. tearDown closes every window and restores Metal, because some tests switch the
 * global look and feel to Nimbus.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.tree.TreePath;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import app.calendar.CalendarTableModel;
import app.calendar.CategoryCollection;
import app.calendar.ChildList;
import app.calendar.PathNode;
import app.calendar.Task;
import app.calendar.TaskViewSettings;
import app.peldavia.settings.ProjectData;
import app.peldavia.settings.ProjectLoader;
import app.settings.AppPreferences;
import widget.TabSizeSpinner;

/**
 * J2 to J14, J16, J17 and J19: the jobs of the main window, on the sample settings started
 * through mt.Main.
 */
public class TaskFrameTest {

  /**
   * Replaced by a second start in saveWritesEveryChangeAndTheNextStartReadsItBack.
   */
  private TaskFrame frame;
  private JTable table;

  @Before
  public void setUp() throws Exception {
    frame = Gui.start(Gui.sampleSettings());
    table = frame.table;
  }

  @After
  public void tearDown() throws Exception {
    Gui.closeAll();
    UIManager.setLookAndFeel("javax.swing.plaf.metal.MetalLookAndFeel");
  }

  private String subject(int row) {
    return Gui.onEdt(() -> ((Task) table.getValueAt(row, 1)).getSubject());
  }

  private List<String> subjects() {
    return subjectsOf(table);
  }

  private static List<String> subjectsOf(JTable t) {
    return Gui.onEdt(() -> {
      List<String> result = new ArrayList<>();
      for (int i = 0; i < t.getRowCount(); i++) {
        result.add(((Task) t.getValueAt(i, 1)).getSubject());
      }
      return result;
    });
  }

  /**
   * Searches the model's entries, not the table, so it also finds tasks that a filter hides;
   * returns null when no subject matches.
   */
  private Task task(String subject) {
    for (Task t : frame.preferences.getAllEntries()) {
      if (subject.equals(t.getSubject())) {
        return t;
      }
    }
    return null;
  }

  /**
   * The rows are view indices, and any earlier selection is cleared first.
   */
  private void select(int... rows) {
    Gui.edt(() -> {
      table.clearSelection();
      for (int row : rows) {
        table.addRowSelectionInterval(row, row);
      }
    });
  }

  private Component renderDay(JTable days, int day) {
    // findCell maps a day of the month to its row and column in the month grid; prepareRenderer
    // yields the component as drawn, with its background and tooltip.
    int[] cell = ((CalendarTableModel) days.getModel()).findCell(day);
    return Gui.onEdt(() -> days.prepareRenderer(days.getCellRenderer(cell[0], cell[1]), cell[0],
        cell[1]));
  }

  private void click(String label) {
    Gui.edt(() -> Gui.button(frame, label).doClick());
  }

  /**
   * With popup true this builds a right-button event flagged as a popup trigger; otherwise it is a
   * plain left-button event.
   */
  private MouseEvent mouse(Component c, int id, int x, int y, int clicks, boolean popup) {
    return new MouseEvent(c, id, 0, popup ? InputEvent.BUTTON3_DOWN_MASK : 0, x, y, clicks,
        popup, popup ? MouseEvent.BUTTON3 : MouseEvent.BUTTON1);
  }

  @Test
  public void calendarMovesMonthsColoursDaysAndOpensItsPopup() throws Exception {
    CalendarPanel panel = Gui.find(frame, CalendarPanel.class);
    Calendar today = Calendar.getInstance();
    int month = today.get(Calendar.MONTH);
    Gui.edt(() -> Gui.button(panel, "Next Month").doClick());
    assertEquals((month + 1) % 12, panel.getCalendar().get(Calendar.MONTH));
    Gui.edt(() -> Gui.button(panel, "Today").doClick());
    Gui.edt(() -> Gui.button(panel, "Previous Month").doClick());
    assertEquals((month + 11) % 12, panel.getCalendar().get(Calendar.MONTH));
    JComboBox<?> months = Gui.find(panel, JComboBox.class);
    // Combo index 2 is March, so the month items follow Calendar's month numbers.
    Gui.edt(() -> months.setSelectedIndex(2));
    assertEquals(Calendar.MARCH, panel.getCalendar().get(Calendar.MONTH));
    TabSizeSpinner year = Gui.find(panel, TabSizeSpinner.class);
    Gui.edt(() -> year.setValue(today.get(Calendar.YEAR) + 1));
    assertEquals(today.get(Calendar.YEAR) + 1, panel.getCalendar().get(Calendar.YEAR));
    Gui.edt(() -> Gui.button(panel, "Today").doClick());
    // Back on today, all three sample tasks show again.
    assertEquals(3, table.getRowCount());

    JTable days = panel.getTable();
    JComponent cell = (JComponent) renderDay(days, today.get(Calendar.DATE));
    assertEquals(frame.preferences.getPendingColor(), cell.getBackground());
    String tip = cell.getToolTipText();
    assertTrue(tip.contains("2 pending tasks") && tip.contains("Call Bob")
        && tip.contains("Write report") && !tip.contains("Buy milk"));
    // renderDay prepares the cell anew, so completing the two pending tasks switches it to the
    // colour for days with no pending tasks.
    task("Call Bob").setCompleted(true);
    task("Write report").setCompleted(true);
    assertEquals(frame.preferences.getNoPendingColor(),
        renderDay(days, today.get(Calendar.DATE)).getBackground());

    Gui.edt(() -> days.dispatchEvent(mouse(days, MouseEvent.MOUSE_PRESSED, 5, 5, 1, true)));
    Gui.edt(() -> Gui.button(Gui.popup(), "Next Month").doClick());
    assertEquals((month + 1) % 12, panel.getCalendar().get(Calendar.MONTH));
  }

  @Test
  public void monthStepsFromTheThirtyFirstStayInTheNextMonth() throws Exception {
    CalendarPanel panel = Gui.find(frame, CalendarPanel.class);
    JComboBox<?> months = Gui.find(panel, JComboBox.class);
    JTable days = panel.getTable();
    // From January 31 forward and from March 31 back, both land in February on its last day,
    // whether that is the 28th or the 29th.
    for (int[] step : new int[][] {{Calendar.JANUARY, 1}, {Calendar.MARCH, -1}}) {
      Gui.edt(() -> {
        months.setSelectedIndex(step[0]);
        int[] cell = ((CalendarTableModel) days.getModel()).findCell(31);
        days.changeSelection(cell[0], cell[1], false, false);
        Gui.button(panel, step[1] > 0 ? "Next Month" : "Previous Month").doClick();
      });
      assertEquals(Calendar.FEBRUARY, panel.getCalendar().get(Calendar.MONTH));
      assertEquals(panel.getCalendar().getActualMaximum(Calendar.DATE),
          panel.getCalendar().get(Calendar.DATE));
      assertEquals(Calendar.FEBRUARY, months.getSelectedIndex());
    }
  }

  @Test
  public void todayShowsTodaysTasksWhenTheSelectedCellStays() throws Exception {
    CalendarPanel panel = Gui.find(frame, CalendarPanel.class);
    JTable days = panel.getTable();
    // Records the grid cell of today's date.
    int[] cell = Gui.onEdt(() -> new int[] {days.getSelectedRow(), days.getSelectedColumn()});
    Gui.edt(() -> {
      Gui.button(panel, "Previous Month").doClick();
      // Selecting the same cell a month earlier shows that date's empty list. Today then returns
      // to a cell whose coordinates do not change, yet it must still load today's tasks.
      days.changeSelection(cell[0], cell[1], false, false);
    });
    assertEquals(0, table.getRowCount());
    Gui.edt(() -> Gui.button(panel, "Today").doClick());
    assertEquals(3, table.getRowCount());
  }

  @Test
  public void tableShowsTheDaysTasksWithTooltipsAndStatus() throws Exception {
    String[] names = {"Category", "Subject", "Completed", "Start Time", "Complete Time"};
    for (int i = 0; i < names.length; i++) {
      assertEquals(names[i], table.getColumnName(i));
    }
    assertEquals(List.of("Call Bob", "Write report", "Buy milk"), subjects());
    assertEquals(Boolean.TRUE, table.getValueAt(2, 2));
    assertEquals(Boolean.FALSE, table.getValueAt(0, 2));
    Rectangle r = table.getCellRect(2, 0, true);
    assertEquals("Home", Gui.onEdt(() -> frame.taskTooltip(
        mouse(table, MouseEvent.MOUSE_MOVED, r.x + 2, r.y + 2, 0, false))));
    task("Buy milk").setCategory(null);
    assertNull(Gui.onEdt(() -> frame.taskTooltip(
        mouse(table, MouseEvent.MOUSE_MOVED, r.x + 2, r.y + 2, 0, false))));
    Component struck = Gui.onEdt(() -> table.prepareRenderer(table.getCellRenderer(2, 1), 2, 1));
    // strikeThrough is a private field of the subject renderer, true for the completed Buy milk.
    assertEquals(Boolean.TRUE, Gui.field(struck, "strikeThrough"));
    StatusBar status = Gui.find(frame, StatusBar.class);
    assertEquals("3 tasks, 2 pending.", Gui.find(status, JLabel.class).getText());
  }

  @Test
  public void newTaskLandsOnTodaySelectedAndItsCategoryBecomesTheDefault() throws Exception {
    // Closing the window instead of pressing OK adds nothing, though a subject was typed.
    Gui.whenShown(AddTaskDialog.class, d -> {
      d.subjectField.setText("Closed");
      d.dispatchEvent(new WindowEvent(d, WindowEvent.WINDOW_CLOSING));
    });
    click("New Task");
    assertEquals(3, table.getRowCount());
    PathNode home = frame.preferences.findCategoryNamed("Home");
    List<Object> opened = new ArrayList<>();
    Gui.whenShown(AddTaskDialog.class, d -> {
      opened.add(d.categoryTree.getSelectionPath().getLastPathComponent());
      d.subjectField.setText("Water plants");
      // Registered inside the first handler because the category tree dialog only opens, modally,
      // from categoryButton.
      Gui.whenShown(CategoryTreeDialog.class, tree -> {
        tree.selectCategory(home);
        Gui.button(tree, "Close").doClick();
      });
      d.categoryButton.doClick();
      d.okButton.doClick();
    });
    click("New Task");
    // The dialog opened with the default category, Work, already selected.
    assertEquals(List.of(frame.preferences.findCategoryNamed("Work")), opened);
    assertEquals(4, table.getRowCount());
    assertEquals("Water plants", subject(table.getSelectedRow()));
    assertSame(home, task("Water plants").getCategory());
    // The category chosen for the new task becomes the default.
    assertSame(home, frame.preferences.getDefaultCategory());
  }

  @Test
  public void editTaskChangesTheTaskInPlace() throws Exception {
    Task bob = task("Call Bob");
    select(0);
    Gui.whenShown(TaskEditDialog.class, d -> {
      d.subjectField.setText("Call Bob back");
      d.okButton.doClick();
    });
    click("Edit Task");
    assertEquals("Call Bob back", bob.getSubject());
    // The edit keeps the same Task object instead of replacing it.
    assertSame(bob, task("Call Bob back"));
  }

  @Test
  public void uncompletingAsksWhenWarnIsOnAndKeepsTheAnswer() throws Exception {
    Task milk = task("Buy milk");
    Calendar done = milk.getCompleteTime();
    select(2);
    // No and Yes with the warning on, then the warning off
    for (int answer : new int[] {JOptionPane.NO_OPTION, JOptionPane.YES_OPTION, -1}) {
      boolean warn = answer != -1;
      frame.preferences.setWarnNotComplete(warn);
      milk.setCompleted(true);
      milk.setCompleteTime(done);
      AtomicBoolean asked = Gui.answer(answer);
      // as a mouse press does, the box takes the focus first; the question then takes it away
      Gui.whenShown(TaskEditDialog.class, d -> d.completedBox.requestFocusInWindow());
      Gui.whenShown(TaskEditDialog.class, d -> d.completedBox.isFocusOwner(), d -> {
        d.completedBox.doClick();
        d.okButton.doClick();
      });
      click("Edit Task");
      assertEquals(warn, asked.get());
      // Only No keeps the task completed with its old complete time; Yes, or no warning at all,
      // leaves the complete time null.
      boolean kept = answer == JOptionPane.NO_OPTION;
      assertEquals(kept, milk.isCompleted());
      assertEquals(kept ? done : null, milk.getCompleteTime());
    }
  }

  @Test
  public void removeTakesEverySelectedTaskAfterAsking() throws Exception {
    select(0, 1);
    Gui.answer(JOptionPane.YES_OPTION);
    click("Remove Task");
    assertEquals(List.of("Buy milk"), subjects());
    assertNull(task("Call Bob"));
  }

  @Test
  public void markAsCompletedFromTheTablePopup() throws Exception {
    select(0);
    // showTablePopup is called directly with a release event flagged as a popup trigger.
    Gui.edt(() -> frame.showTablePopup(mouse(table, MouseEvent.MOUSE_RELEASED, 5, 5, 1, true)));
    Gui.edt(() -> Gui.button(Gui.popup(), "Mark as Completed").doClick());
    assertTrue(task("Call Bob").isCompleted());
    assertNotNull(task("Call Bob").getCompleteTime());
  }

  @Test
  public void categoryAndSubjectAreEditedInTheTable() throws Exception {
    PathNode home = frame.preferences.findCategoryNamed("Home");
    PathNode work = frame.preferences.findCategoryNamed("Work");
    // Home with OK, then Work with Enter
    for (PathNode pick : new PathNode[] {home, work}) {
      Gui.whenShown(CategoryDialog.class, d -> {
        d.selectCategory(pick);
        if (pick == home) {
          Gui.button(d, "OK").doClick();
        } else {
          JTree tree = Gui.find(d, JTree.class);
          tree.dispatchEvent(new KeyEvent(tree, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ENTER,
              '\n'));
        }
      });
      Gui.edt(() -> {
        // Starting an edit in the category column installs a CategoryCellEditor, whose "..."
        // button opens the CategoryDialog handled above.
        table.editCellAt(0, 0);
        Gui.button((CategoryCellEditor) table.getCellEditor(), "...").doClick();
      });
      assertSame(pick, task("Call Bob").getCategory());
    }

    // A single click does not start editing a subject; the double click at 1036 does.
    assertFalse(Gui.onEdt(() -> table.editCellAt(0, 1,
        mouse(table, MouseEvent.MOUSE_CLICKED, 5, 5, 1, false))));
    Gui.edt(() -> {
      table.editCellAt(0, 1, mouse(table, MouseEvent.MOUSE_CLICKED, 5, 5, 2, false));
      SubjectCellEditor editor = (SubjectCellEditor) table.getCellEditor();
      editor.setText("Phone Bob");
      editor.stopCellEditing();
    });
    assertEquals("Phone Bob", subject(0));
  }

  @Test
  public void descriptionLineWrapAndTabSizeOfTheSidePanel() throws Exception {
    DescriptionArea area = Gui.find(frame, DescriptionArea.class);
    select(0);
    Gui.edt(() -> area.setText("ring at noon"));
    // Moving the selection to row 1 stores the text typed for row 0 in Call Bob's description.
    select(1);
    assertEquals("ring at noon", task("Call Bob").getDescription());

    JCheckBox wrap = Gui.find(frame, JCheckBox.class, c -> "Line wrap".equals(c.getText()));
    boolean before = area.getLineWrap();
    Gui.edt(() -> wrap.doClick());
    assertEquals(!before, area.getLineWrap());
    assertEquals(!before, frame.preferences.isLineWrap());
    CalendarPanel calendar = Gui.find(frame, CalendarPanel.class);
    // The calendar holds its own TabSizeSpinner for the year, so the side panel's one is picked as
    // the one outside the calendar.
    TabSizeSpinner tabs = Gui.find(frame, TabSizeSpinner.class,
        s -> !SwingUtilities.isDescendingFrom(s, calendar));
    Gui.edt(() -> tabs.setValue(7));
    assertEquals(7, area.getTabSize());
    assertEquals(7, frame.preferences.getTabSize());
  }

  @Test
  public void toolbarSortAndFilterAndCustomizeViewHidesCategories() throws Exception {
    JComboBox<?> sort = Gui.find(frame, JComboBox.class, c -> "Sort Mode".equals(c.getToolTipText()));
    JComboBox<?> filter = Gui.find(frame, JComboBox.class,
        c -> "Task Mode".equals(c.getToolTipText()));
    select(0);
    Gui.edt(() -> sort.setSelectedIndex(2));
    // Sort index 2 orders by subject and also clears the table's selection.
    assertEquals(List.of("Buy milk", "Call Bob", "Write report"), subjects());
    assertEquals(-1, table.getSelectedRow());
    Gui.edt(() -> Gui.button(frame, "Sort Ascending").doClick());
    assertEquals(List.of("Write report", "Call Bob", "Buy milk"), subjects());
    // Filter index 1 leaves the pending tasks and index 2 the completed one.
    Gui.edt(() -> filter.setSelectedIndex(1));
    assertEquals(List.of("Write report", "Call Bob"), subjects());
    Gui.edt(() -> filter.setSelectedIndex(2));
    assertEquals(List.of("Buy milk"), subjects());
    Gui.edt(() -> filter.setSelectedIndex(0));

    PathNode work = frame.preferences.findCategoryNamed("Work");
    Gui.whenShown(ViewOptionsDialog.class, d -> {
      JTree tree = Gui.find(d, JTree.class);
      ((ChildList) tree.getModel().getRoot()).findChild(work).setChecked(false);
      Gui.button(d, "OK").doClick();
    });
    click("Customize View");
    // Hiding Work removes Call Bob but keeps Write report, which belongs to Work's sub-category
    // Reports.
    assertEquals(List.of("Write report", "Buy milk"), subjects());
    assertEquals(List.of(work), List.of(frame.preferences.getSettings().getHiddenCategories()));
    // Customize View leaves the sort choice as it was.
    assertEquals(2, sort.getSelectedIndex());
  }

  @Test
  public void editCategoriesAddsRenamesDescribesAndRemoves() throws Exception {
    // Home is hidden before the dialog removes it, so the hidden list is left pointing at a
    // removed category.
    frame.preferences.getSettings().setHiddenCategories(
        new PathNode[] {frame.preferences.findCategoryNamed("Home")});
    Gui.whenShown(CategoryTreeDialog.class, d -> {
      JTree tree = Gui.find(d, JTree.class);
      JTextField name = Gui.find(d, JTextField.class);
      Gui.button(d, "New Category").doClick();
      name.setText("Garden");
      name.postActionEvent();
      Gui.button(d, "New Sub-Category").doClick();
      Gui.find(d, JTextArea.class).setText("seeds");
      CategoryCollection root = (CategoryCollection) tree.getModel().getRoot();
      tree.setSelectionPath(new TreePath(new Object[] {root, root.findCategoryNamed("Home")}));
      Gui.answer(JOptionPane.YES_OPTION);
      Gui.button(d, "Remove").doClick();
      Gui.button(d, "Close").doClick();
    });
    click("Edit Categories");
    PathNode garden = frame.preferences.findCategoryNamed("Garden");
    assertNotNull(garden);
    assertEquals("seeds", frame.preferences.findCategoryByPath("Garden////Category").getDescription());
    assertFalse(frame.preferences.hasCategoryNamed("Home"));
    // Customize View opens without the removed hidden category, which drops out on OK
    Gui.whenShown(ViewOptionsDialog.class, d -> Gui.button(d, "OK").doClick());
    click("Customize View");
    assertEquals(0, frame.preferences.getSettings().getHiddenCategories().length);
  }

  @Test
  public void optionsApplyOnOkAndCancelAndResetKeepTheOldValues() throws Exception {
    Gui.whenShown(OptionsDialog.class, d -> {
      // Each of the three toggles flips a sample value: warn on becomes off, select-first off
      // becomes on, and status bar on becomes off.
      Gui.button(d, "Warn if mark a task to not-complete").doClick();
      Gui.button(d, "Select first task when date selection changed").doClick();
      Gui.button(d, "Show status bar").doClick();
      Gui.find(d, TabSizeSpinner.class).setValue(8);
      Gui.button(d, "OK").doClick();
    });
    click("Option");
    assertFalse(frame.preferences.isWarnNotComplete());
    assertTrue(frame.preferences.isSelectFirstTask());
    assertEquals(8, frame.preferences.getTabSize());
    assertFalse(Gui.find(frame, StatusBar.class).isVisible());
    CalendarPanel panel = Gui.find(frame, CalendarPanel.class);
    Gui.edt(() -> Gui.button(panel, "Next Month").doClick());
    Gui.edt(() -> Gui.button(panel, "Today").doClick());
    // With select-first on, changing the date selects row 0.
    assertEquals(0, table.getSelectedRow());

    List<Boolean> reset = new ArrayList<>();
    Gui.whenShown(OptionsDialog.class, d -> {
      AbstractButton warn = Gui.button(d, "Warn if mark a task to not-complete");
      warn.doClick();
      // Reset returns the dialog to the values it opened with, so the warn box goes back to off,
      // the value saved by the first OK. Cancel then drops the later click.
      Gui.button(d, "Reset").doClick();
      reset.add(warn.isSelected());
      warn.doClick();
      Gui.button(d, "Cancel").doClick();
    });
    click("Option");
    assertEquals(List.of(false), reset);
    assertFalse(frame.preferences.isWarnNotComplete());

    AppPreferences.clearDirty();
    Gui.whenShown(OptionsDialog.class, d -> {
      JComboBox<?> looks = Gui.find(d, JComboBox.class,
          c -> c.getItemAt(0) instanceof UIManager.LookAndFeelInfo);
      for (int i = 0; i < looks.getItemCount(); i++) {
        if ("Nimbus".equals(((UIManager.LookAndFeelInfo) looks.getItemAt(i)).getName())) {
          looks.setSelectedIndex(i);
        }
      }
      Gui.button(d, "OK").doClick();
    });
    click("Option");
    assertEquals("Nimbus", UIManager.getLookAndFeel().getName());
    assertTrue(AppPreferences.isDirty());
  }

  @Test
  public void viewMenuSwitchesLookAndFeelStatusBarAndClock() throws Exception {
    JMenu view = Gui.find(frame, JMenu.class, m -> "View".equals(m.getText()));
    JMenu looks = Gui.find(frame, JMenu.class, m -> "Look and Feel".equals(m.getText()));
    Gui.edt(() -> looks.setSelected(true));
    Gui.edt(() -> Gui.button(looks, "Nimbus").doClick());
    assertEquals("Nimbus", UIManager.getLookAndFeel().getName());
    assertTrue(AppPreferences.isDirty());

    StatusBar status = Gui.find(frame, StatusBar.class);
    Gui.edt(() -> view.setSelected(true));
    Gui.edt(() -> Gui.button(view, "Clock").doClick());
    assertFalse(status.isClockVisible());
    assertFalse(frame.preferences.isShowClock());
    Gui.edt(() -> Gui.button(view, "Status Bar").doClick());
    assertFalse(status.isVisible());
    assertFalse(frame.preferences.isShowStatusBar());
  }

  @Test
  public void saveWritesEveryChangeAndTheNextStartReadsItBack() throws Exception {
    JComboBox<?> sort = Gui.find(frame, JComboBox.class, c -> "Sort Mode".equals(c.getToolTipText()));
    PathNode home = frame.preferences.findCategoryNamed("Home");
    Gui.edt(() -> {
      // Changes sort mode, hidden categories, a column width, the window bounds and the default
      // category, then saves them all in one event-thread call.
      sort.setSelectedIndex(3);
      frame.preferences.getSettings().setHiddenCategories(new PathNode[] {home});
      table.getColumnModel().getColumn(1).setPreferredWidth(222);
      frame.setBounds(30, 40, 700, 500);
      frame.preferences.setDefaultCategory(frame.preferences.findCategoryByPath("Work////Reports"));
      Gui.button(frame, "Save Tasks").doClick();
    });
    assertFalse(AppPreferences.isDirty());

    // Gui.start deletes the settings file before writing the text it is given, so the saved file
    // is read here first.
    frame = Gui.start(new String(Files.readAllBytes(
        new File(TaskFrame.SETTINGS_FILE).toPath())));
    AppPreferences p = frame.preferences;
    assertEquals(3, p.getAllEntries().length);
    assertEquals("monthly", p.findCategoryByPath("Work////Reports").getDescription());
    assertSame(p.findCategoryByPath("Work////Reports"), p.getDefaultCategory());
    TaskViewSettings view = p.getSettings();
    assertEquals(3, view.getSortMode());
    assertSame(p.findCategoryNamed("Home"), view.getHiddenCategories()[0]);
    assertEquals(4, p.getTabSize());
    assertEquals(222, frame.table.getColumnModel().getColumn(1).getPreferredWidth());
    assertEquals(new Rectangle(30, 40, 700, 500), frame.getBounds());
    // Home is hidden, so Buy milk is absent, and sort mode 3 puts Write report before Call Bob.
    assertEquals(List.of("Write report", "Call Bob"), subjectsOf(frame.table));

    File file = new File(TaskFrame.SETTINGS_FILE);
    file.delete();
    // Right after a start nothing is dirty, and saveSettings(false) does not create the deleted
    // file.
    Gui.edt(() -> frame.saveSettings(false));
    assertFalse(file.exists());
  }

  @Test
  public void aboutShowsLinksAndCredits() throws Exception {
    AtomicReference<String> credits = new AtomicReference<>();
    List<String> links = new ArrayList<>();
    Gui.whenShown(AboutDialog.class, d -> {
      credits.set(Gui.find(d, JTextArea.class).getText());
      for (LinkLabel l : Gui.findAll(d, LinkLabel.class, x -> true)) {
        links.add(l.url);
      }
      Gui.button(d, "OK").doClick();
    });
    click("About");
    assertTrue(credits.get().contains("JDOM"));
    assertEquals(2, links.size());
    assertTrue(links.get(0).startsWith("mailto:"));
  }

  @SuppressWarnings("unchecked")
  private static void fire(Object source) throws Exception {
    // Calls each listener kept in the private listeners list of a tray object, on the event
    // thread, as a real tray click would.
    for (ActionListener l : (List<ActionListener>) Gui.field(source, "listeners")) {
      Gui.edt(() -> l.actionPerformed(new ActionEvent(source, ActionEvent.ACTION_PERFORMED, "")));
    }
  }

  @Test
  public void minimizingSendsToTrayAndTheTrayBringsItBackOrExits() throws Exception {
    Object icon = TaskFrame.trayIcon;
    // Item 0 of the tray popup restores the window and item 2 exits.
    List<?> items = (List<?>) Gui.field(Gui.field(icon, "popup"), "items");
    for (Object restore : new Object[] {icon, items.get(0)}) {
      // Iconifying hides the main window and shows the tray icon; clicking the icon or the first
      // popup item reverses both.
      Gui.edt(() -> frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_ICONIFIED)));
      assertFalse(frame.isVisible());
      assertEquals(Boolean.TRUE, Gui.field(icon, "visible"));
      fire(restore);
      assertTrue(frame.isVisible());
      assertEquals(Boolean.FALSE, Gui.field(icon, "visible"));
    }
    // Gui's security manager records a System.exit on the event thread and throws, so the test
    // keeps running; the reset tells this exit apart from earlier ones.
    Gui.exitStatus = null;
    fire(items.get(2));
    assertEquals(Integer.valueOf(0), Gui.exitStatus);
  }

  @Test
  public void exitAndClosingTheWindowSaveThenEnd() throws Exception {
    Task bob = task("Call Bob");
    // Pass 0 uses the Exit button and pass 1 closes the window. Each must save the newly changed
    // subject before exiting with status 0.
    for (int i = 0; i < 2; i++) {
      bob.setSubject("Bob " + i);
      Gui.exitStatus = null;
      if (i == 0) {
        click("Exit");
      }
      else {
        Gui.edt(() -> frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING)));
      }
      assertEquals(Integer.valueOf(0), Gui.exitStatus);
      ProjectData data = ProjectLoader.load(TaskFrame.SETTINGS_FILE);
      data.load(new AppPreferences());
      List<String> saved = new ArrayList<>();
      for (Task t : data.getTasks().getAllEntries()) {
        saved.add(t.getSubject());
      }
      assertTrue(saved.contains("Bob " + i));
    }
  }
}
