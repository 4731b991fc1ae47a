package app.ui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import app.calendar.CategoryCollection;
import app.calendar.CategoryListModel;
import app.calendar.PathNode;

/**
 * Dialog for editing {@link CategoryCollection categories}.
 *
 */
public class CategoryListDialog extends BaseDialog {

  /** JList containing categories being edited. **/
  JList categoryList;

  /** Button added/new a category. **/
  private JButton addButton;

  /** Button for editing categories. **/
  JButton editButton;

  /** Button for removing categories. **/
  JButton removeButton;

  /** Categories being edited. */
  private CategoryCollection categories;

  /** Mouse listener used for popup menu. */
  private MouseListener mouseListener = new ListMouseHandler(this);

  /** Toolbar. */
  private JToolBar toolBar;

  /** Close button. */
  private JButton closeButton;

  /** Add action. */
  private ActionListener addAction = new ActionListener() {

    public void actionPerformed(ActionEvent e) {
      addCategory();
    }
  };

  /** Edit action. */
  private ActionListener editAction = new ActionListener() {

    public void actionPerformed(ActionEvent e) {
      editCategory();
    }
  };

  /** Remove action. **/
  private ActionListener removeAction = new ActionListener() {

    public void actionPerformed(ActionEvent e) {
      removeCategories();
    }
  };

  /**
   * Constructor taking a parent frame and the categories being edited.
   */
  public CategoryListDialog(final Frame parent, final CategoryCollection categories) {
    // Builds the list before syncing buttons; updateButtonStates reads categoryList and the
    // buttons, which layoutComponents creates.
    super(parent, "Edit Category", true);
    this.categories = categories;
    layoutComponents();
    updateButtonStates();
  }

  /**
   * Constructor taking a parent dialog and the categories being edited.
   */
  public CategoryListDialog(final Dialog parent, final CategoryCollection categories) {
    super(parent, "Edit Category", true);
    this.categories = categories;
    layoutComponents();
    updateButtonStates();
  }

  /**
   * Layout dialog components.
   */
  private void layoutComponents() {
    // Casting to JComponent lets the content pane take a border; the empty border is 10 pixels on
    // top, left and right, 0 at the bottom.
    final JComponent content = (JComponent) getContentPane();
    content.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
    content.setLayout(new BorderLayout());
    // Toolbar creation must run before updateButtonStates, which enables and disables editButton
    // and removeButton.
    content.add("North", createToolBar());
    content.add("Center", createListPanel());
    content.add("South", createButtonPanel());
    setSize(400, 300);
  }

  /**
   * Update states associated with buttons.
   */
  private void updateButtonStates() {
    int count = 0;
    // A null array is treated as zero selected items.
    final int[] selected = categoryList.getSelectedIndices();
    if (selected != null) {
      count = selected.length;
    }
    // Edit works on exactly one category, but remove accepts any non-empty selection.
    editButton.setEnabled(count == 1);
    removeButton.setEnabled(count > 0);
  }

  /**
   * Add category to the list.
   */
  private void addCategory() {
    final EditItemDialog dialog = new AddCategoryDialog(this, categories);
    if (dialog.showDialog() == RESULT_OK) {
      final String name = dialog.getItemName();
      final String description = dialog.getDescription();
      final PathNode category = new PathNode();
      category.setName(name);
      category.setDescription(description);
      categories.addCategory(category);
      // updateUI repaints the list after the collection has been changed directly rather than
      // through the list model.
      categoryList.updateUI();
      // Selecting the new node also scrolls it into view; this only works if the model already
      // lists it, so it must follow updateUI.
      categoryList.setSelectedValue(category, true);
    }
    categoryList.requestFocus();
  }

  /**
   * Remove selected items from the categories.
   */
  private void removeCategories() {
    final int response = JOptionPane.showConfirmDialog(this, "Remove selected categories?",
        "Confirm Remove", JOptionPane.YES_NO_OPTION);
    if (response == JOptionPane.YES_OPTION) {
      // The values are read in one pass before any removal, so removing items does not shift the
      // remaining selection.
      final Object[] selected = categoryList.getSelectedValues();
      for (int i = 0; i < selected.length; ++i) {
        final PathNode category = (PathNode) selected[i];
        categories.removeCategory(category);
      }
      categoryList.updateUI();
      // The old indices may now point past the end or at other categories, so the selection is
      // cleared.
      categoryList.clearSelection();
    }
    categoryList.requestFocus();
  }

  /**
   * Create the toolbar.
   */
  private Component createToolBar() {
    toolBar = new JToolBar();
    toolBar.setFloatable(false);
    addButton = new JButton("Add...", Icons.newIcon);
    addButton.setMnemonic('a');
    addButton.setToolTipText("Add Category");
    addButton.addActionListener(addAction);
    toolBar.add(addButton);
    editButton = new JButton("Edit...", Icons.editIcon);
    editButton.setMnemonic('e');
    editButton.setToolTipText("Edit Category");
    editButton.addActionListener(editAction);
    toolBar.add(editButton);
    removeButton = new JButton("Remove", Icons.deleteIcon);
    removeButton.setMnemonic('r');
    removeButton.setToolTipText("Remove Category");
    removeButton.addActionListener(removeAction);
    toolBar.add(removeButton);
    return toolBar;
  }

  /**
   * Create the dialog's button panel.
   */
  private Component createButtonPanel() {
    final JPanel panel = new JPanel();
    panel.setLayout(new FlowLayout(FlowLayout.RIGHT));
    closeButton = new JButton("Close");

    // Close acts as both the default and the cancel button.
    setOkButton(closeButton);
    setCancelButton(closeButton);
    closeButton.setMnemonic('c');
    closeButton.addActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent e) {
        close();
      }
    });
    panel.add(closeButton);
    return panel;
  }

  /**
   * Common closing routine.
   */
  private void close() {
    dispose();
  }

  /**
   * Create panel containing the list of items.
   */
  private Component createListPanel() {
    final CategoryListModel model = new CategoryListModel(categories);
    categoryList = new JList(model);

    // Listen for delete key.
    categoryList.addKeyListener(new DeleteKeyListener(this));

    // Update state of buttons based on selection.
    categoryList.addListSelectionListener(new ListSelectionListener() {

      public void valueChanged(ListSelectionEvent e) {
        updateButtonStates();
      }
    });

    // Provide custom renderer for items.
    categoryList.setCellRenderer(new ListItemRenderer());

    // Provide means to handle popup menu for items.
    categoryList.addMouseListener(mouseListener);
    final JScrollPane pane = new JScrollPane(categoryList);
    // The scroll pane also gets the mouse listener, so clicks on blank space below the items still
    // clear the selection or open the menu.
    pane.addMouseListener(mouseListener);
    return pane;
  }

  /**
   * Show popup menu.
   */
  void showPopupMenu(final MouseEvent e) {
    // The menu is rebuilt on every trigger so the enabled states match the current selection.
    final JPopupMenu menu = new ScreenAwarePopupMenu();
    JMenuItem menuItem = new JMenuItem("Add Category...", Icons.newIcon);
    menuItem.addActionListener(addAction);
    menu.add(menuItem);
    final int[] selected = categoryList.getSelectedIndices();
    menuItem = new JMenuItem("Edit Category...", Icons.editIcon);
    menuItem.addActionListener(editAction);
    menuItem.setEnabled(selected != null && selected.length == 1);
    menu.add(menuItem);
    menuItem = new JMenuItem("Remove Category", Icons.deleteIcon);
    menuItem.addActionListener(removeAction);
    menuItem.setEnabled(selected != null && selected.length > 0);
    menu.add(menuItem);
    menu.show(e.getComponent(), e.getX(), e.getY());
  }

  /**
   * Edit category.
   */
  protected void editCategory() {
    // This cast assumes exactly one selected item; the edit button and the edit menu item are
    // enabled only in that case.
    final PathNode category = (PathNode) categoryList.getSelectedValue();
    final EditItemDialog dialog = new EditCategoryDialog(this, category, categories);
    if (dialog.showDialog() == RESULT_OK) {
      final String name = dialog.getItemName();
      final String description = dialog.getDescription();
      category.setName(name);
      category.setDescription(description);
      // The name and description are written straight onto the node, so the list has to be
      // repainted afterwards.
      categoryList.updateUI();
    }
    categoryList.requestFocus();
  }
}
