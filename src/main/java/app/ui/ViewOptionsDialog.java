/*
 * Dialog for choosing how tasks are listed: a sort mode with an ascending flag, a task filter, and
 * which categories stay visible. The constructor builds the controls, and loadSettings copies the
 * given TaskViewSettings into them. The category tree is a TreeNodeList over the
 * CategoryCollection, with each hidden category's node unchecked, and it is edited through
 * CheckCellEditor. OK or Cancel stores the outcome in result and disposes the dialog. After OK the
 * caller reads getSettings, which builds a new TaskViewSettings from the combos, the box and the
 * unchecked nodes.
 */
package app.ui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;

import app.event.ObjectList;
import app.calendar.CalendarTreeModel;
import app.calendar.ChildList;
import app.calendar.PathNode;
import app.calendar.TaskNode;
import app.calendar.TaskViewSettings;
import app.calendar.CategoryCollection;
import app.calendar.TreeNodeList;

/**
 * Create and configure the dialog for customizing the task view.
 */
public class ViewOptionsDialog extends BaseDialog
{
    private JLabel filterLabel;
    private JLabel sortLabel;
    private JComboBox filterCombo;
    private JComboBox sortCombo;
    private JCheckBox ascendingBox;
    private JTree tree;
    /**
     * The settings passed in. They are only read, to fill the controls and the check tree;
     * getSettings returns a new object instead.
     */
    private TaskViewSettings settings;
    private CategoryCollection root;
    private JLabel visibleLabel;
    /**
     * The node list behind the check tree. Its nodes' checked flags hold the user's visibility
     * choices, which getSettings collects.
     */
    private ChildList checkModel;
    private JButton okButton;
    private JButton cancelButton;

    public ViewOptionsDialog (Frame parent, TaskViewSettings settings,
                              CategoryCollection root)
    {
        super(parent, "Customize View", true);
        this.settings = settings;
        this.root = root;
        // The controls must exist before loadSettings selects values in them.
        buildContent();
        loadSettings();
    }

    /**
     * The sort combo is loaded from getSortMode and the filter combo from getTaskMode; getSettings
     * writes them back the same way.
     */
    private void loadSettings()
    {
        sortCombo.setSelectedIndex(settings.getSortMode());
        ascendingBox.setSelected(settings.isAscending());
        filterCombo.setSelectedIndex(settings.getTaskMode());
        // setSelectedIndex fires no item event when the index does not change. A new combo starts
        // at index 0, so a sort mode of 0 would leave the Ascending box unset without this call.
        updateAscendingEnabled();
    }

    private void buildContent()
    {
        JComponent pane = (JComponent) getContentPane();
        pane.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
        pane.setLayout(new BorderLayout());
        pane.add("North", buildTopPanel());
        pane.add("Center", buildTreePanel());
        pane.add("South", buildButtons());

        setSize(360, 400);
    }

    private Component buildTopPanel()
    {
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        // In the North slot BorderLayout stretches the panel to full width, so only the height of
        // 62 matters. It leaves room for the two rows, each capped at 26.
        panel.setPreferredSize(new Dimension(10, 62));
        panel.add(buildSortRow());
        panel.add(buildFilterRow());
        return panel;
    }

    private Component buildTreePanel()
    {
        Container panel = new JPanel();
        panel.setLayout(new BorderLayout());

        visibleLabel = new JLabel("Visible categories: ", JLabel.LEFT);
        visibleLabel.setDisplayedMnemonic('v');
        visibleLabel.setBorder(BorderFactory.createEmptyBorder(0, 0, 4, 0));
        panel.add("North", visibleLabel);

        // Built fresh from root on each dialog; the loop below then unchecks the hidden
        // categories.
        checkModel = new TreeNodeList(root);
        PathNode[] categories = settings.getHiddenCategories();
        int category_count = categories.length;
        for (int c = 0; c < category_count; ++c) {
            // Each hidden category is looked up in the new list; one removed since it was
            // hidden has no node and is skipped, so it drops out of the settings on OK.
            TaskNode node = checkModel.findChild(categories[c]);
            // An unchecked category is hidden, the same meaning collectUnchecked reads back.
            if (node != null) {
                node.setChecked(false);
            }
        }
        CalendarTreeModel model = new CalendarTreeModel(checkModel);
        tree = new JTree(model);
        tree.setRootVisible(false);
        tree.setShowsRootHandles(true);
        tree.setCellRenderer(new CategoryCheckRenderer());
        // CheckCellEditor writes each click straight into the node's checked flag in checkModel,
        // which is where getSettings reads it.
        tree.setCellEditor(new CheckCellEditor());
        tree.setEditable(true);
        panel.add("Center", new JScrollPane(tree));

        visibleLabel.setLabelFor(tree);

        return panel;
    }

    private Component buildFilterRow()
    {
        JPanel panel = new JPanel();
        // The 26-pixel maximum height stops the vertical BoxLayout from stretching the row.
        panel.setMaximumSize(new Dimension(2000, 26));
        panel.setBorder(BorderFactory.createEmptyBorder(2, 0, 2, 0));
        panel.setLayout(new BorderLayout());

        filterLabel = new JLabel("Task filter: ", JLabel.LEFT);
        filterLabel.setDisplayedMnemonic('t');
        filterLabel.setPreferredSize(new Dimension(76, 20));

        // The selected index is used directly as the task mode, so the order of TASK_MODE_NAMES
        // must match the mode numbers.
        filterCombo = new JComboBox(TaskViewSettings.TASK_MODE_NAMES);
        filterLabel.setLabelFor(filterCombo);
        panel.add("West", filterLabel);
        panel.add("Center", filterCombo);

        return panel;
    }

    private Component buildSortRow()
    {
        JPanel panel = new JPanel();
        panel.setMaximumSize(new Dimension(2000, 26));
        panel.setBorder(BorderFactory.createEmptyBorder(2, 0, 2, 0));
        panel.setLayout(new BorderLayout());

        sortLabel = new JLabel("Sort by: ", JLabel.LEFT);
        sortLabel.setDisplayedMnemonic('s');
        sortLabel.setPreferredSize(new Dimension(76, 20));

        // As with the filter, the selected index is the sort mode, so the order of SORT_NAMES must
        // match.
        sortCombo = new JComboBox(TaskViewSettings.SORT_NAMES);
        sortCombo.addItemListener(new ItemListener() {
            public void itemStateChanged (ItemEvent evt)
            {
                // Re-evaluates the Ascending box each time the sort choice changes.
                updateAscendingEnabled();
            }
        });
        sortLabel.setLabelFor(sortCombo);

        ascendingBox = new JCheckBox("Ascending");
        ascendingBox.setMnemonic('a');

        JPanel ascending_panel = new JPanel();
        ascending_panel.setLayout(new BorderLayout());
        ascending_panel.add("Center", ascendingBox);
        ascending_panel.setBorder(BorderFactory.createEmptyBorder(0, 4, 0, 0));

        panel.add("West", sortLabel);
        panel.add("Center", sortCombo);
        panel.add("East", ascending_panel);

        return panel;
    }


    /**
     * Collects the categories of unchecked nodes, over the whole tree depth first,
     * parent before children.
     */
    private static void collectUnchecked (ObjectList unchecked, ChildList node_list)
    {
        int child_count = node_list.childCount();
        for (int c = 0; c < child_count; ++c) {
            TaskNode node = node_list.getChild(c);
            if (!node.isChecked()) {
                unchecked.add(node.getCategory());
            }
            // Recurses under every node, checked or not, so an unchecked child below a checked
            // parent is still collected.
            collectUnchecked(unchecked, node);
        }
    }


    /**
     * Get the view settings resulting from the user's
     * choices.
     * This needs to be called only if the dialog dismiss
     * result was OK.
     *
     * @return The new view settings.
     */
    public TaskViewSettings getSettings()
    {
        // A new object, so the settings given to the constructor are left unchanged.
        TaskViewSettings settings = new TaskViewSettings();

        ObjectList unchecked = new ObjectList();
        collectUnchecked(unchecked, checkModel);
        // Example: with node A unchecked and its child A1 also unchecked, the array holds [A, A1]
        // in that order.
        PathNode[] categories = new PathNode[unchecked.size()];
        unchecked.copyTo(categories);
        settings.setHiddenCategories(categories);

        settings.setAscending(ascendingBox.isSelected());
        settings.setSortMode(sortCombo.getSelectedIndex());
        settings.setTaskMode(filterCombo.getSelectedIndex());
        return settings;
    }


    private void confirm()
    {
        result = JOptionPane.OK_OPTION;
        dispose();
    }

    private void cancel()
    {
        result = JOptionPane.CANCEL_OPTION;
        dispose();
    }

    private Component buildButtons()
    {
        Container panel = new JPanel();
        panel.setLayout(new FlowLayout(FlowLayout.RIGHT));

        okButton = new JButton("OK");
        okButton.setMnemonic('o');
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed (ActionEvent evt) {
                confirm();
            }
        });

        cancelButton = new JButton("Cancel");
        cancelButton.setMnemonic('c');
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed (ActionEvent evt) {
                cancel();
            }
        });
        setOkButton(okButton);
        setCancelButton(cancelButton);

        panel.add(okButton);
        panel.add(cancelButton);

        return panel;
    }

    private void updateAscendingEnabled()
    {
        // The first sort entry, index 0, disables Ascending, and any other entry enables it. While
        // disabled the box keeps its value, and getSettings still writes it.
        boolean enable = sortCombo.getSelectedIndex() != 0;
        ascendingBox.setEnabled(enable);
    }
}
