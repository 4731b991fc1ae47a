/*
 * Drives the task and category dialogs directly on the event thread. It covers when OK is enabled,
 * the refusal of a name a sibling already has, the CategoryListDialog buttons and the
 * TableComboEditor. Modal boxes and dialogs are answered by watcher threads from Gui.answer and
 * Gui.whenShown. Those watchers are started before the call that opens the box, which blocks until
 * it closes. JUnit makes a new instance for each test, so each one gets its own root holding Work
 * and Home.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Dialog;
import java.awt.Frame;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTable;

import org.junit.After;
import org.junit.Test;

import app.calendar.DefaultCategoryCollection;
import app.calendar.PathNode;
import app.calendar.Task;
import app.settings.AppPreferences;

/**
 * J18, the category list and combo editor, and the OK rules of the task and category dialogs.
 */
public class DialogsTest {

  /**
   * Field initializers run in order, so root must exist before add() puts Work (index 0) and then
   * Home (index 1) into it.
   */
  private final DefaultCategoryCollection root = new DefaultCategoryCollection();
  private final PathNode work = add("Work");
  private final PathNode home = add("Home");

  private PathNode add(String name) {
    PathNode p = new PathNode();
    p.setName(name);
    root.addCategory(p);
    return p;
  }

  @After
  public void tearDown() {
    // closeAll ends any watcher still waiting and disposes all windows without running their
    // listeners, so nothing carries into the next test.
    Gui.closeAll();
  }

  @Test
  public void taskOkNeedsASubjectAndACategory() {
    // The dialog opens with the collection's default category selected in its tree.
    root.setDefaultCategory(home);
    Gui.edt(() -> {
      AddTaskDialog d = new AddTaskDialog((Frame) null, root, new AppPreferences());
      assertSame(home, d.categoryTree.getSelectionPath().getLastPathComponent());
      assertFalse(d.okButton.isEnabled());
      d.subjectField.setText("   ");
      assertFalse(d.okButton.isEnabled());
      d.subjectField.setText(" Call ");
      assertTrue(d.okButton.isEnabled());
      assertEquals("Call", d.buildTaskRecord().getSubject());
      d.categoryTree.clearSelection();
      assertFalse(d.okButton.isEnabled());
    });
  }

  @Test
  public void categoryDialogsRefuseANameASiblingHas() {
    Gui.edt(() -> {
      AddCategoryDialog add = new AddCategoryDialog((Dialog) null, root);
      assertFalse(add.okButton.isEnabled());
      // OK is enabled because " Home " is not blank; the clash with the sibling Home is only found
      // by ok(), which shows a message box.
      add.nameField.setText(" Home ");
      assertTrue(add.okButton.isEnabled());
      // The modal box blocks inside ok() on the event thread, while its nested event loop runs the
      // watcher's invokeLater that presses OK.
      AtomicBoolean refused = Gui.answer(JOptionPane.OK_OPTION);
      add.ok();
      assertTrue(refused.get());
      EditCategoryDialog edit = new EditCategoryDialog((Dialog) null, home, root);
      edit.nameField.setText("Work");
      refused = Gui.answer(JOptionPane.OK_OPTION);
      edit.ok();
      assertTrue(refused.get());
    });
    // This watcher must stay unfired: keeping a category's own name and adding the new name Garden
    // both pass, and the add dialog ends with RESULT_OK.
    AtomicBoolean refused = Gui.answer(JOptionPane.OK_OPTION);
    Gui.edt(() -> {
      EditCategoryDialog edit = new EditCategoryDialog((Dialog) null, home, root);
      edit.ok();
      AddCategoryDialog add = new AddCategoryDialog((Dialog) null, root);
      add.nameField.setText("Garden");
      add.ok();
      assertEquals(BaseDialog.RESULT_OK, add.getResult());
    });
    assertFalse(refused.get());
  }

  @Test
  public void categoryListAddsEditsAndRemoves() {
    CategoryListDialog list = Gui.onEdt(() -> new CategoryListDialog((Frame) null, root));
    JList<?> items = Gui.find(list, JList.class);
    Gui.whenShown(AddCategoryDialog.class, d -> {
      d.nameField.setText("Errands");
      d.descriptionArea.setText("weekly");
      d.okButton.doClick();
    });
    // The add dialog opens modally, so this call returns only after the watcher at 250 has pressed
    // OK.
    Gui.edt(() -> Gui.button(list, "Add...").doClick());
    // The new category goes in after Work and Home as index 2, and the list selects it.
    PathNode errands = root.getCategory(2);
    assertEquals("Errands", errands.getName());
    assertEquals("weekly", errands.getDescription());
    assertSame(errands, items.getSelectedValue());

    Gui.whenShown(EditCategoryDialog.class, d -> {
      d.nameField.setText("Chores");
      d.okButton.doClick();
    });
    Gui.edt(() -> Gui.button(list, "Edit...").doClick());
    assertEquals("Chores", errands.getName());

    // Work and Errands (renamed Chores) are selected; after the Yes answer both go, leaving Home
    // alone.
    Gui.edt(() -> items.setSelectedIndices(new int[] {0, 2}));
    Gui.answer(JOptionPane.YES_OPTION);
    Gui.edt(() -> Gui.button(list, "Remove").doClick());
    assertEquals(1, root.size());
    assertSame(home, root.getCategory(0));
  }

  @Test
  public void comboEditorChoosesAmongTheCategories() {
    Task task = new Task();
    task.setCategory(work);
    Gui.edt(() -> {
      TableComboEditor editor = new TableComboEditor(root);
      assertEquals(2, editor.getItemCount());
      // Given the task as the cell value, the editor starts on the task's category; choosing
      // another item changes the value it returns.
      editor.getTableCellEditorComponent(new JTable(), task, true, 0, 0);
      assertSame(work, editor.getCellEditorValue());
      editor.setSelectedItem(home);
      assertSame(home, editor.getCellEditorValue());
    });
  }
}
