/*
 * Lets the user pick one category from a tree built over a CategoryCollection, starting from a
 * given category. The constructor builds the tree, label and buttons, then selects the initial
 * category and enables OK only while a node is selected. selectCategory turns a PathNode into a
 * TreePath by walking its parents up to the collection and swapping the top for the tree model's
 * root. getSelectedCategory reads the selected node back. OK and Cancel store the outcome in
 * result and dispose the dialog, and Reset reselects the initial category.
 */
package app.ui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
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
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import app.calendar.CategoryCollection;
import app.calendar.PathNode;
import app.calendar.TaskTreeModel;

public class CategoryDialog extends BaseDialog
{
    private JLabel categoryLabel;
    private JTree tree;
    private TaskTreeModel treeModel;
    private CategoryCollection root;
    private JButton okButton;
    private JButton cancelButton;
    private JButton resetButton;
    private PathNode initialCategory;

    public CategoryDialog (Frame parent, CategoryCollection root, PathNode category)
    {
        super(parent, "Select Category", true);
        initialCategory = category;
        this.root = root;
        // Order matters: buildLayout creates tree and okButton, which resetSelection and
        // updateOkButton use next.
        buildLayout();
        resetSelection();
        // Called directly because the selection listener fires only on a change. With a null
        // initial category the selection stays empty and no event fires, yet OK must still start
        // disabled.
        updateOkButton();
    }

    private void buildLayout()
    {
        JComponent pane = (JComponent) getContentPane();
        pane.setBorder(BorderFactory.createEmptyBorder(1, 8, 0, 8));
        pane.setLayout(new BorderLayout());
        pane.add("Center", buildTreePanel());
        pane.add("South", buildButtons());
        // Enter is bound to OK and Escape to Cancel.
        setOkButton(okButton);
        // okButton and cancelButton are assigned inside buildButtons, so these calls must follow
        // it.
        setCancelButton(cancelButton);
        setSize(360, 360);
    }

    private Component buildTreePanel()
    {
        Container panel = new JPanel();
        panel.setLayout(new BorderLayout());
        panel.add("North", buildCategoryLabel());
        panel.add("Center", buildTree());
        // The label and the tree both exist only after the two add calls above. Linking them lets
        // the 't' mnemonic move focus to the tree.
        categoryLabel.setLabelFor(tree);
        return panel;
    }

    private Component buildCategoryLabel()
    {
        categoryLabel = new JLabel("Categories");
        categoryLabel.setDisplayedMnemonic('t');
        Container panel = new JPanel();
        panel.setLayout(new FlowLayout(FlowLayout.LEFT));
        panel.add(categoryLabel);
        return panel;
    }

    private Component buildTree()
    {
        treeModel = new TaskTreeModel(root);
        tree = new JTree(treeModel);
        // The hidden root is still the model's top node, so paths built by pathFor must begin with
        // it.
        tree.setRootVisible(false);
        tree.setShowsRootHandles(true);
        tree.getSelectionModel().addTreeSelectionListener(new TreeSelectionListener() {
            public void valueChanged (TreeSelectionEvent evt) {
                updateOkButton();
            }
        });
        // Single selection keeps getSelectedCategory down to one node.
        tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        tree.setCellRenderer(new CategoryTreeRenderer());
        return new JScrollPane(tree);
    }

    private void updateOkButton()
    {
        TreePath selection_path = tree.getSelectionPath();
        // OK is enabled exactly while the tree has a selection.
        okButton.setEnabled(selection_path != null);
    }

    private Component buildButtons()
    {
        Container panel = new JPanel();
        panel.setLayout(new BorderLayout());
        panel.add("West", buildResetPanel());
        panel.add("Center", buildButtonRow());
        return panel;
    }

    private Component buildButtonRow()
    {
        Container panel = new JPanel();
        panel.setLayout(new FlowLayout(FlowLayout.RIGHT));
        panel.add(buildOkButton());
        panel.add(buildCancelButton());
        return panel;
    }

    private Component buildOkButton()
    {
        okButton = new JButton("OK");
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed (ActionEvent evt) {
                confirm();
            }
        });
        okButton.setMnemonic('o');
        return okButton;
    }

    private Component buildCancelButton()
    {
        cancelButton = new JButton("Cancel");
        cancelButton.setMnemonic('c');
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed (ActionEvent evt) {
                cancel();
            }
        });
        return cancelButton;
    }

    private Component buildResetPanel()
    {
        Container panel = new JPanel();
        panel.setLayout(new FlowLayout(FlowLayout.LEFT));
        resetButton = new JButton("Reset");
        resetButton.setMnemonic('r');
        resetButton.addActionListener(new ActionListener() {
            public void actionPerformed (ActionEvent evt) {
                resetSelection();
            }
        });
        panel.add(resetButton);
        return panel;
    }

    private void confirm()
    {
        // Callers such as CategoryCellEditor read this through getResult and keep the selected
        // category only for OK_OPTION.
        result = JOptionPane.OK_OPTION;
        dispose();
    }

    private void resetSelection()
    {
        selectCategory(initialCategory);
    }

    public void selectCategory (PathNode category)
    {
        TreePath path_to_select = pathFor(category);
        // A null category gives a null path, which clears the tree's selection.
        tree.setSelectionPath(path_to_select);
        tree.scrollPathToVisible(path_to_select);
    }

    public PathNode getSelectedCategory()
    {
        PathNode category = null;
        TreePath selection_path = tree.getSelectionPath();
        if (selection_path != null) {
            // The selected node is cast to PathNode; with no selection the method returns null.
            category = (PathNode) selection_path.getLastPathComponent();
        }
        return category;
    }

    private void cancel()
    {
        result = JOptionPane.CANCEL_OPTION;
        dispose();
    }


    /**
     * Example: category C has a PathNode parent B, and B's parent R is not a PathNode. collectPath
     * fills [C, B, R], and the loop reverses that into [R, B, C]. R is then replaced by
     * treeModel.getRoot(), giving the TreePath root, B, C. A null category returns null.
     */
    protected TreePath pathFor (PathNode category)
    {
        TreePath path = null;
        if (category != null) {
            Vector vector = new Vector();
            collectPath(vector, category);
            int count = vector.size();
            Object[] path_array = new Object[count];
            for (int c = 0; c < count; ++c) {
                path_array[count - c - 1] = vector.get(c);
            }

            // Change the top node to the real root.
            // We always work with categories,
            // but paths sent to the tree must go all the
            // way to the root.
            path_array[0] = treeModel.getRoot();
            path = new TreePath(path_array);
        }
        return path;
    }


    /**
     * Adds the node, then recurses through each parent that is itself a PathNode. The first parent
     * that is not a PathNode ends the chain and is added last, so the vector runs from the
     * category up to the top collection.
     */
    private static void collectPath (Vector vector, PathNode category)
    {
        vector.add(category);
        CategoryCollection parent = category.getParent();
        if (parent instanceof PathNode) {
            collectPath(vector, (PathNode)parent);
        }
        else {
            vector.add(parent);
        }
    }
}
