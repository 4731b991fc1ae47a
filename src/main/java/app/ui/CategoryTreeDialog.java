package app.ui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

import app.calendar.CategoryCollection;
import app.calendar.PathNode;
import app.calendar.TaskTreeModel;

/**
 * Dialog for editing categories.
 */
public class CategoryTreeDialog extends BaseDialog {

  /** Categories being edited. **/
  private CategoryCollection rootCategories;

  /** Tree component, */
  private JTree tree;

  /** Currently selected category. */
  private transient PathNode selectedCategory;

  /** Label for description. */
  private JLabel descriptionLabel;

  /** Text area for description. */
  private JTextArea descriptionArea;

  /** Close button. */
  private JButton closeButton;

  /** Label for name. */
  private JLabel nameLabel;

  /** Field for name. */
  private JTextField nameField;

  /** Button to add sub-category to currently selected category. */
  private JButton newSubButton;

  /** Label for categories. */
  private JLabel categoriesLabel;

  /** Button to add new categories to the tree by adding a branch off the root node. */
  private JButton newButton;

  /** Button to remove selected categories. */
  private JButton removeButton;

  /** Tree model. */
  private TaskTreeModel treeModel;

  /**
   * Create category tree edit dialog given parent frame and categories.
   */
  public CategoryTreeDialog(final Frame parent, final CategoryCollection categories) {
    super(parent, "Edit Categories", true);
    rootCategories = categories;
    layoutComponents();
    // Called with nothing selected yet, this disables the editors and the sub-category button.
    refreshSelection();
  }

  /**
   * Create category tree edit dialog given parent dialog and categories.
   */
  public CategoryTreeDialog(final Dialog parent, final CategoryCollection categories) {
    super(parent, "Edit Categories", true);
    rootCategories = categories;
    layoutComponents();
    refreshSelection();
  }

  /**
   * Layout components of dialog.
   */
  private void layoutComponents() {
    final JComponent content = (JComponent) getContentPane();
    content.setBorder(BorderFactory.createEmptyBorder(8, 8, 0, 8));
    content.setLayout(new BorderLayout());
    content.add("Center", createTreePanel());
    content.add("East", createSidePanel());
    content.add("South", createButtonPanel());
    setSize(500, 400);
    // Closing the window runs close() so pending edits are flushed before disposal.
    addWindowListener(new WindowCloseHandler(this));
  }

  /**
   * Refresh UI based on selected tree items.
   */
  private void refreshSelection() {
    if (selectedCategory != null) {
      // This first writes the field values into the previously selected node, before the selection
      // is read again.
      final String name = nameField.getText();

      // Update name in tree node unless a sibling already uses it.
      if (selectedCategory.getParent() != null
          && !selectedCategory.getParent().hasCategoryNamed(name)) {
        selectedCategory.setName(name);
        try {
          // Any exception from repainting the tree here is ignored.
          tree.updateUI();
        } catch (Exception e) {
        }
      }
      selectedCategory.setDescription(descriptionArea.getText());
    }

    // Remove is enabled for any selection; new sub-category and the
    // name/description editors only for a single selected item.
    boolean selectionExists = false;
    boolean newAllow = false;
    boolean singleSelection = false;
    final TreePath[] paths = tree.getSelectionPaths();
    if (paths != null) {
      // Sub-category creation and the name and description editors need exactly one selected node;
      // remove needs at least one.
      if (paths.length > 0) {
        selectionExists = true;
        if (paths.length == 1) {
          newAllow = true;
          singleSelection = true;
          selectedCategory = (PathNode) paths[0].getLastPathComponent();
        }
      }
    }

    // Enable/disable buttons.
    newSubButton.setEnabled(newAllow);
    removeButton.setEnabled(selectionExists);

    // Enable/disable name and description editors and show the selected values.
    descriptionLabel.setEnabled(singleSelection);
    nameLabel.setEnabled(singleSelection);
    nameField.setEnabled(singleSelection);
    descriptionArea.setEnabled(singleSelection);
    if (singleSelection) {
      nameField.setText(selectedCategory.getName());
      descriptionArea.setText(selectedCategory.getDescription());
      descriptionArea.setCaretPosition(0);
    } else {
      nameField.setText("");
      descriptionArea.setText("");
      // Clearing the node stops the blanked fields from being written into it on the next refresh.
      selectedCategory = null;
    }
  }

  /**
   * Create the button panel.
   */
  private Component createButtonPanel() {
    final JPanel panel = new JPanel();
    panel.setLayout(new FlowLayout(FlowLayout.RIGHT));

    // New button
    newButton = new JButton("New Category");
    newButton.setMnemonic('n');
    newButton.addActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent e) {
        addCategory();
      }
    });
    panel.add(newButton);

    // New sub-category button
    newSubButton = new JButton("New Sub-Category");
    newSubButton.setMnemonic('s');
    newSubButton.addActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent e) {
        addSubCategory();
      }
    });
    panel.add(newSubButton);

    // Remove button
    removeButton = new JButton("Remove");
    removeButton.setMnemonic('r');
    removeButton.addActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent e) {
        removeCategories();
      }
    });
    panel.add(removeButton);

    // Close button; it acts as both the default and the cancel button.
    closeButton = new JButton("Close");
    closeButton.setMnemonic('c');
    closeButton.addActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent e) {
        close();
      }
    });
    setOkButton(closeButton);
    setCancelButton(closeButton);
    panel.add(closeButton);
    return panel;
  }

  /**
   * Generic close operation: workhorse for actual close, which can
   * be triggered by Escape key or clicking the close button
   */
  final void close() {
    // Ensure currently specified values flushed to selected category
    refreshSelection();
    dispose();
    result = RESULT_OK;
  }

  /**
   * Add sub-category to currently selected category.
   */
  private void addSubCategory() {
    String newNodeName = "Category";
    int i = 2;
    // The loop makes a unique name among the siblings, for example Category, then Category2,
    // Category3 and so on.
    while (selectedCategory.hasCategoryNamed(newNodeName)) {
      final StringBuffer buffer = new StringBuffer();
      buffer.append("Category");
      buffer.append(i++);
      newNodeName = buffer.toString();
    }
    final PathNode category = new PathNode();
    category.setName(newNodeName);
    selectedCategory.addCategory(category);
    tree.updateUI();
    // The path is built from the node's parent links because the new node did not come from a tree
    // event.
    final TreePath path = findPath(category);
    tree.setSelectionPath(path);
    tree.scrollPathToVisible(path);
    // Selecting the path calls refreshSelection, which loads the new name into the field before it
    // is selected here.
    nameField.selectAll();
    nameField.requestFocus();
  }

  /**
   * Returns the tree path of the node passed as an argument, or null
   * if the node is null.
   *
   * @param node
   *          path node
   */
  protected TreePath findPath(final PathNode node) {
    TreePath path = null;
    if (node != null) {
      final Vector vector = new Vector();
      // The nodes are collected from the leaf upward, ending with the top-level collection that is
      // not a PathNode.
      collectPathNodes(vector, node);
      final int size = vector.size();

      // Nodes were collected from leaf to root, so reverse them;
      // the first item is always the tree model's root.
      final Object[] order = new Object[size];
      for (int i = 0; i < size; ++i) {
        order[size - i - 1] = vector.get(i);
      }
      // The top entry is replaced by the model's root so the path matches the nodes the tree
      // actually holds.
      order[0] = treeModel.getRoot();
      path = new TreePath(order);
    }
    return path;
  }

  /**
   * Make the supplied category the selected category.
   */
  public void selectCategory(final PathNode category) {
    final TreePath path = findPath(category);
    tree.setSelectionPath(path);
    tree.scrollPathToVisible(path);
  }

  /**
   * Returns the PathNode representing the selected node.
   *
   * @return the selected category node, or null if nothing is selected
   */
  public PathNode getSelectedCategory() {
    PathNode category = null;
    final TreePath path = tree.getSelectionPath();
    if (path != null) {
      category = (PathNode) path.getLastPathComponent();
    }
    return category;
  }

  /**
   * Recursively collects PathNodes starting at the node passed in.
   */
  private static void collectPathNodes(final Vector v, final PathNode node) {
    v.add(node);
    // The recursion stops at the first parent that is not a PathNode, which is added as the top of
    // the path.
    final CategoryCollection o = node.getParent();
    if (o instanceof PathNode) {
      collectPathNodes(v, (PathNode) o);
    } else {
      v.add(o);
    }
  }

  /**
   * Remove selected categories.
   */
  private void removeCategories() {
    final int response = JOptionPane.showConfirmDialog(this, "Remove selected categories?",
        "Confirm Remove", JOptionPane.YES_NO_OPTION);

    if (response == JOptionPane.YES_OPTION) {
      final TreePath[] items = tree.getSelectionPaths();
      // A node whose ancestor is also selected may already be detached when its turn comes.
      for (int i = 0; i < items.length; i++) {
        final PathNode selectedNode = (PathNode) items[i].getLastPathComponent();
        selectedNode.getParent().removeCategory(selectedNode);
      }
      tree.updateUI();
      tree.clearSelection();
    }
  }

  /**
   * Add new category to the tree.
   */
  private void addCategory() {

    // The new category is added directly to the underlying categories
    // rather than through the tree model.
    final PathNode newNode = new PathNode();
    String newNodeName = "Category";
    int i = 2;
    while (rootCategories.hasCategoryNamed(newNodeName)) {
      final StringBuffer buffer = new StringBuffer();
      buffer.append("Category");
      buffer.append(i++);
      newNodeName = buffer.toString();
    }
    newNode.setName(newNodeName);
    rootCategories.addCategory(newNode);
    tree.updateUI();

    // A top-level path has two entries: the root collection and the new node.
    final TreePath path = new TreePath(new Object[] { rootCategories, newNode });
    tree.setSelectionPath(path);
    tree.scrollPathToVisible(path);
    nameField.requestFocus();
    nameField.selectAll();
  }

  /**
   * Create the side panel.
   */
  private Component createSidePanel() {
    final JPanel panel = new JPanel();

    // Enclosing panel
    panel.setLayout(new BorderLayout());
    panel.add("North", createNamePanel());
    panel.add("Center", createDescriptionPanel());
    panel.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 0));
    // The height of 10 is ignored by the east slot of BorderLayout, so only the width of 200
    // applies.
    panel.setPreferredSize(new Dimension(200, 10));
    return panel;
  }

  /**
   * Create the name field panel.
   */
  private Component createNamePanel() {
    final JPanel enclosure = new JPanel();
    enclosure.setLayout(new BorderLayout());
    enclosure.setPreferredSize(new Dimension(10, 28));
    enclosure.setBorder(BorderFactory.createEmptyBorder(2, 0, 2, 0));

    // Label
    nameLabel = new JLabel("Name: ", JLabel.LEFT);
    nameLabel.setDisplayedMnemonic('m');
    nameLabel.setPreferredSize(new Dimension(50, 20));

    // Field
    nameField = new JTextField();
    nameField.addActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent e) {
        saveName();
      }
    });
    // Leaving the field saves the name, just as Enter does.
    nameField.addFocusListener(new NameFocusHandler(this));
    nameLabel.setLabelFor(nameField);
    enclosure.add("West", nameLabel);
    enclosure.add("Center", nameField);
    return enclosure;
  }

  /**
   * Create the description panel.
   */
  private Component createDescriptionPanel() {
    final JPanel enclosure = new JPanel();

    // Label
    descriptionLabel = new JLabel("Description: ", JLabel.LEFT);
    descriptionLabel.setBorder(BorderFactory.createEmptyBorder(0, 0, 2, 0));
    descriptionLabel.setDisplayedMnemonic('d');

    // Field
    descriptionArea = new JTextArea();
    descriptionArea.addFocusListener(new DescriptionFocusHandler(this));
    descriptionArea.setLineWrap(true);
    descriptionArea.setWrapStyleWord(true);
    final Font font = descriptionArea.getFont();
    descriptionArea.setFont(new Font("DialogInput", font.getStyle(), font.getSize()));
    descriptionLabel.setLabelFor(descriptionArea);
    final JScrollPane pane = new JScrollPane(descriptionArea);
    enclosure.setLayout(new BorderLayout());
    enclosure.add("Center", pane);
    enclosure.add("North", descriptionLabel);
    return enclosure;
  }

  /**
   * Create the tree panel.
   */
  private Component createTreePanel() {
    final JPanel enclosure = new JPanel();
    enclosure.setLayout(new BorderLayout());

    // Label
    categoriesLabel = new JLabel("Categories: ", JLabel.LEFT);
    categoriesLabel.setBorder(BorderFactory.createEmptyBorder(0, 0, 2, 0));
    categoriesLabel.setDisplayedMnemonic('t');

    // Tree
    treeModel = new TaskTreeModel(rootCategories);
    tree = new JTree(treeModel);
    tree.addMouseListener(new TreeMouseHandler(this));
    tree.getSelectionModel().addTreeSelectionListener(new TreeSelectionListener() {

      public void valueChanged(TreeSelectionEvent e) {
        refreshSelection();
      }
    });
    tree.setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 0));
    tree.setCellRenderer(new CategoryTreeRenderer());
    tree.setRootVisible(false);
    tree.setShowsRootHandles(true);
    categoriesLabel.setLabelFor(tree);
    enclosure.add("Center", new JScrollPane(tree));
    enclosure.add("North", categoriesLabel);
    return enclosure;
  }

  /**
   * Set focus on name field so current category can be renamed.
   */
  final void focusName() {
    if (selectedCategory != null) {
      nameField.requestFocus();
      nameField.selectAll();
    }
  }

  /**
   * Update currently selected category name with content of field.
   */
  final void saveName() {
    final String name = nameField.getText();
    // Renaming to a name a sibling already has leaves the node unchanged; this needs a selected
    // node that has a parent.
    if (!selectedCategory.getParent().hasCategoryNamed(name)) {
      selectedCategory.setName(name);
      tree.updateUI();
    }
  }

  /**
   * Update currently selected category description with currently
   * entered text.
   */
  final void saveDescription() {
    // This needs a selected node; the focus handler calls it whenever the area loses focus.
    selectedCategory.setDescription(descriptionArea.getText());
  }
}
