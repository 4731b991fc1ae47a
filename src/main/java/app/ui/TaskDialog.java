/*
 * Builds the modal dialog in which a task's subject, category, start time, completion state and
 * description are entered. The constructor lays out a single General tab above an OK and Cancel
 * bar, then loads the wrap and tab size options. Those two controls preview on the description
 * area at once but reach the TextStyle only through onOk. The OK button is enabled only while the
 * subject has non-blank text and a category is selected, and edits to either field recompute this.
 * One shared date format displays both the start and the complete time.
 */
package app.ui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import widget.TabSizeSpinner;
import app.calendar.CategoryCollection;
import app.calendar.PathNode;
import app.calendar.Task;
import app.calendar.TaskTreeModel;
import app.calendar.TextStyle;

/**
 * Base for the add-task dialog. It edits two options of a TextStyle through the Line wrap box and
 * the Tab size spinner. buildTaskRecord builds a separate Task from the other fields.
 */
public abstract class TaskDialog extends BaseDialog {
    /**
     * Root of the category hierarchy. It backs the tree model and is passed to the category
     * picker.
     */
    protected CategoryCollection rootCategory;
    protected TextStyle preferences;
    protected JCheckBox lineWrapBox;
    protected TabSizeSpinner tabSizeSpinner;
    protected JLabel subjectLabel, descriptionLabel, completeTimeLabel, startTimeLabel;
    protected JCheckBox completedBox;
    // suppresses the completed check box listener while its state is reverted
    protected boolean reset = false;
    protected JTextField startTimeField, completeTimeField;
    protected JButton okButton, cancelButton;
    protected JTextField subjectField;
    private JLabel tabSizeLabel;
    protected JTree categoryTree;
    protected TaskTreeModel categoryModel;

    protected JLabel categoryLabel;
    protected JTextArea descriptionArea;
    protected JButton categoryButton;
    /**
     * startTime comes from subclasses through setStartTime. completeTime is stamped when the
     * Completed box is ticked and cleared when it is unticked.
     */
    protected Calendar startTime, completeTime;

    /**
     * A 12-hour time with an AM/PM marker, the two-digit day, the full month name (four or more M
     * letters give the full name), the year, and the short weekday name in parentheses.
     */
    protected final static String DATE_PATTERN = "hh:mm a, dd MMMMMMMMMM yyyy (E)";
    protected final SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_PATTERN);


    public TaskDialog(Frame frame, String string, CategoryCollection rootCategory, TextStyle preferences) {
        super(frame, string, true);
        this.rootCategory = rootCategory;
        this.preferences = preferences;
        // Layout must run first, because populateFields and the option listeners use controls
        // created here.
        initLayout();
        populateFields();
    }

    private void populateFields() {
        // onOk writes both back.
        lineWrapBox.setSelected(preferences.isLineWrap());
        tabSizeSpinner.setValue(preferences.getTabSize());
    }

    private void initLayout() {
        JComponent contentPane = (JComponent) getContentPane();
        Border border = BorderFactory.createEmptyBorder(6, 6, 0, 6);
        contentPane.setBorder(border);
        contentPane.setLayout(new BorderLayout());
        contentPane.add("Center", createTabs());
        contentPane.add("South", createButtonPanel());
        // Fixed initial size, from which BaseDialog.setVisible computes the centred position.
        setSize(540, 500);
    }

    /**
     * Returns null for a null category. For a category C whose parent B is a PathNode and whose
     * grandparent R is not, the vector is [C, B, R]. Reversing it gives [R, B, C], and element 0
     * is then swapped for the model's root.
     */
    protected TreePath treePathFor(PathNode category) {
        TreePath treePath = null;
        if (category != null) {
            Vector vector = new Vector();
            buildPathVector(vector, category);
            int size = vector.size();
            Object[] array = new Object[size];
            for (int index = 0; index < size; index++) {
                array[size - index - 1] = vector.get(index);
            }

            // Makes the path begin with the same object the tree model reports as its root.
            array[0] = categoryModel.getRoot();
            treePath = new TreePath(array);
        }

        return treePath;
    }

    /**
     * Collects the category and its ancestors, nearest first. The recursion stops at the first
     * parent that is not a PathNode, and that parent is added as the last element even if it is
     * null.
     */
    private static void buildPathVector(Vector vector, PathNode currentCategory) {
        vector.add(currentCategory);
        CategoryCollection parentCategory = currentCategory.getParent();
        if (parentCategory instanceof PathNode) {
            buildPathVector(vector, (PathNode) parentCategory);
        } else {
            vector.add(parentCategory);
        }
    }

    private Component createTabs() {
        JTabbedPane tabbedPane = new JTabbedPane();
        tabbedPane.addTab("General", createGeneralTab());
        return tabbedPane;
    }

    private Component createEmptyPanel() {
        return new JPanel();
    }

    private void onCancel() {
        // The result is set explicitly before disposing, so a Cancel click reads the same as
        // closing the window.
        result = BaseDialog.RESULT_CANCEL;
        dispose();
    }

    private Component createButtonPanel() {
        Container container = new JPanel();
        container.setLayout(new FlowLayout(FlowLayout.RIGHT));
        okButton = new JButton("OK");
        okButton.setMnemonic('o');
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent actionEvent) {
                onOk();
            }
        });
        // Registering the buttons with BaseDialog lets Enter and Escape click them.
        setOkButton(okButton);
        cancelButton = new JButton("Cancel");
        cancelButton.setMnemonic('c');
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent actionEvent) {
                onCancel();
            }
        });
        setCancelButton(cancelButton);
        container.add(okButton);
        container.add(cancelButton);
        return container;
    }


    private Component createStartTimePanel() {
        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout());
        panel.setBorder(BorderFactory.createEmptyBorder(2, 0, 2, 0));
        panel.setMaximumSize(new Dimension(1000, 26));
        startTimeLabel = new JLabel("Start time: ", SwingConstants.LEFT);
        startTimeLabel.setDisplayedMnemonic('r');
        startTimeLabel.setPreferredSize(new Dimension(100, 20));
        startTimeField = new JTextField();
        startTimeLabel.setLabelFor(startTimeField);
        // Read-only: the start time changes only from code, through setStartTime.
        startTimeField.setEditable(false);
        panel.add("West", startTimeLabel);
        panel.add("Center", startTimeField);
        return panel;
    }

    private Component createCompletedPanel() {
        completedBox = new JCheckBox("Completed");
        completedBox.setMnemonic('p');
        // The listener passes false. An action fires only after the press is over, so the confirm
        // dialog can take the focus without toggling the box back; setSelected from code fires none.
        completedBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                setCompleted(false);
            }
        });
        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout());
        panel.add("West", completedBox);
        panel.setPreferredSize(new Dimension(100, 20));
        return panel;
    }

    private Component createStatusPanel() {
        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout());
        panel.setBorder(BorderFactory.createEmptyBorder(2, 0, 2, 0));
        panel.setMaximumSize(new Dimension(1000, 26));
        panel.add("West", createCompletedPanel());
        panel.add("Center", createCompleteTimePanel());
        return panel;
    }

    /**
     * A true argument skips the whole method. AddTaskDialog uses this on startup to leave the
     * complete time empty. With the warn option on, unticking the box asks for confirmation
     * first. If the user declines, the box is ticked again with reset raised, so this
     * listener does not run a second time.
     */
    protected void setCompleted(boolean canceled) {
        // With the warn option on, unticking the box makes selected false and shows the
        // confirmation. Yes clears completeTime and the field. No ticks the box again and keeps
        // the old time. Ticking the box, or unticking it with the warn option off, is approved at
        // once.
        if (!reset && !canceled) {
            boolean modificationApproved = false;
            boolean selected = completedBox.isSelected();
            if (preferences.isWarnNotComplete()) {
                if (!canceled) {
                    if (!selected) {
                        if (JOptionPane.showConfirmDialog(this, "You have already completed this task,\nare you sure you want to mark it as not completed?", "Confirm", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE) == JOptionPane.YES_OPTION) {
                            modificationApproved = true;
                        } else {
                            reset = true;
                            completedBox.setSelected(true);
                            reset = false;
                        }
                    } else {
                        modificationApproved = true;
                    }
                } else {
                    modificationApproved = true;
                }
            } else {
                modificationApproved = true;
            }

            if (modificationApproved) {
                // The label is enabled only while the box is ticked, which shows whether a
                // complete time applies.
                completeTimeLabel.setEnabled(selected);
                if (selected) {
                    // Ticking the box stamps the current moment; an earlier complete time is not
                    // restored.
                    completeTime = Calendar.getInstance();
                    completeTimeField.setText(dateFormat.format(completeTime.getTime()));
                } else {
                    completeTime = null;
                    completeTimeField.setText("");
                }
            }
        }
    }

    private Component createCompleteTimePanel() {
        Container container = new JPanel();
        container.setLayout(new BorderLayout());
        completeTimeLabel = new JLabel("Complete time: ", SwingConstants.LEFT);
        completeTimeLabel.setDisplayedMnemonic('m');
        completeTimeLabel.setPreferredSize(new Dimension(100, 20));
        completeTimeField = new JTextField();
        completeTimeLabel.setLabelFor(completeTimeField);
        // Read-only: the complete time is set only through setCompleted and setCompleteTime.
        completeTimeField.setEditable(false);
        container.add("West", completeTimeLabel);
        container.add("Center", completeTimeField);
        return container;
    }

    private void onOk() {
        // Only the two options are written back. The subject, category and times are read
        // later through buildTaskRecord.
        preferences.setLineWrap(lineWrapBox.isSelected());
        preferences.setTabSize(tabSizeSpinner.getValue());
        result = BaseDialog.RESULT_OK;
        dispose();
    }

    private Component createGeneralTab() {
        JPanel panel = new JPanel();
        Border border = BorderFactory.createEmptyBorder(6, 6, 0, 6);
        panel.setBorder(border);
        panel.setLayout(new BorderLayout());
        panel.add("North", createMainPanel());
        panel.add("Center", createDescriptionPanel());
        return panel;
    }

    private Component createMainPanel() {
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        // The preferred height keeps the stacked rows together at the top, so the description area
        // takes the remaining space.
        panel.setPreferredSize(new Dimension(10, 200));
        panel.add(createSubjectPanel());
        panel.add(createCategoryPanel());
        panel.add(createStartTimePanel());
        panel.add(createStatusPanel());
        return panel;
    }

    private Component createCategoryPanel() {
        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout());
        panel.setBorder(BorderFactory.createEmptyBorder(2, 0, 2, 0));
        // A taller maximum than the one-line rows, so the tree gets room in the vertical box.
        panel.setMaximumSize(new Dimension(1000, 110));
        categoryLabel = new JLabel("Category: ", SwingConstants.LEFT);
        categoryLabel.setDisplayedMnemonic('t');
        categoryLabel.setPreferredSize(new Dimension(100, 20));
        categoryModel = new TaskTreeModel(rootCategory);
        categoryTree = new JTree(categoryModel);
        // The root collection itself is hidden. Root handles let its top-level categories be
        // expanded.
        categoryTree.setRootVisible(false);
        categoryTree.setShowsRootHandles(true);
        categoryTree.getSelectionModel().addTreeSelectionListener(new TreeSelectionListener() {
            public void valueChanged(TreeSelectionEvent treeSelectionEvent) {
                // Every selection change, including clearing the selection, rechecks whether OK
                // may be enabled.
                updateOkButton();
            }
        });

        // Only one category can be picked.
        categoryTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        categoryTree.setCellRenderer(new CategoryTreeRenderer());
        JScrollPane scrollPane = new JScrollPane(categoryTree);
        panel.add("North", categoryLabel);
        panel.add("Center", scrollPane);
        categoryButton = new JButton("...");
        categoryButton.setToolTipText("Select Category");
        categoryButton.setPreferredSize(new Dimension(25, 20));
        categoryButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent actionEvent) {
                onSelectCategory();
            }
        });
        categoryLabel.setLabelFor(categoryTree);
        JPanel temp = new JPanel();
        temp.setLayout(new BorderLayout());
        temp.setBorder(BorderFactory.createEmptyBorder(0, 4, 0, 0));
        temp.add(categoryButton);
        panel.add("East", temp);
        return panel;
    }

    private Component createSubjectPanel() {
        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout());
        panel.setBorder(BorderFactory.createEmptyBorder(2, 0, 2, 0));
        panel.setMaximumSize(new Dimension(1000, 26));
        subjectLabel = new JLabel("Subject: ", SwingConstants.LEFT);
        subjectLabel.setDisplayedMnemonic('s');
        subjectField = new JTextField();
        subjectField.getDocument().addDocumentListener(new DocumentListener() {
            public void insertUpdate(DocumentEvent documentEvent) {
                updateOkButton();
            }

            public void removeUpdate(DocumentEvent documentEvent) {
                updateOkButton();
            }

            // Attribute changes leave the text unchanged, so they cannot affect the OK button.
            public void changedUpdate(DocumentEvent documentEvent) {
            }
        });

        subjectLabel.setLabelFor(subjectField);
        panel.add("West", subjectLabel);
        panel.add("Center", subjectField);
        subjectLabel.setPreferredSize(new Dimension(60, 20));
        return panel;
    }

    private Component createDescriptionPanel() {
        Container container = new JPanel();
        container.setLayout(new BorderLayout());
        Component comp = createDescriptionArea();
        container.add("Center", comp);

        comp = createOptionsPanel();
        container.add("South", comp);
        return container;
    }

    private Component createOptionsPanel() {
        Container container = new JPanel();
        container.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
        lineWrapBox = new JCheckBox("Line wrap");
        lineWrapBox.setMnemonic('l');
        lineWrapBox.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                // Applies the option to the description area at once as a preview. The preference
                // changes only in onOk, so Cancel leaves it as it was.
                onLineWrapChanged();
            }
        });
        tabSizeLabel = new JLabel("Tab size: ", SwingConstants.LEFT);
        tabSizeLabel.setDisplayedMnemonic('z');
        // The spinner's changes are likewise only previewed until OK.
        tabSizeSpinner = new TabSizeSpinner(1, 12, 1);
        tabSizeSpinner.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent changeEvent) {
                onTabSizeChanged();
            }
        });
        tabSizeLabel.setLabelFor(tabSizeSpinner);
        tabSizeSpinner.setPreferredSize(new Dimension(45, 20));
        container.add(lineWrapBox);
        container.add(tabSizeLabel);
        container.add(tabSizeSpinner);
        return container;
    }

    private void onLineWrapChanged() {
        descriptionArea.setLineWrap(lineWrapBox.isSelected());
    }

    private void onTabSizeChanged() {
        descriptionArea.setTabSize(tabSizeSpinner.getValue());
        descriptionArea.repaint();
    }

    private Component createDescriptionArea() {
        Container container = new JPanel();
        container.setLayout(new BorderLayout());
        descriptionLabel = new JLabel("Description");
        descriptionLabel.setDisplayedMnemonic('d');
        descriptionLabel.setBorder(BorderFactory.createEmptyBorder(0, 0, 4, 0));
        descriptionArea = new TabAwareTextArea();
        Font font = descriptionArea.getFont();
        // DialogInput is Java's logical fixed-width font. The style and size are kept from the
        // area's default font.
        descriptionArea.setFont(new Font("DialogInput", font.getStyle(), font.getSize()));
        descriptionArea.setLineWrap(preferences.isLineWrap());
        // When wrapping is on, lines break at word boundaries rather than in the middle of a word.
        descriptionArea.setWrapStyleWord(true);
        descriptionArea.setTabSize(preferences.getTabSize());
        descriptionLabel.setLabelFor(descriptionArea);

        container.add("North", descriptionLabel);
        Component comp = new JScrollPane(descriptionArea);
        container.add(comp);
        return container;
    }

    protected void updateOkButton() {
        // For example, a subject of three spaces trims to length 0 and keeps OK disabled, even
        // with a category selected.
        okButton.setEnabled(subjectField.getText().trim().length() > 0 && categoryTree.getSelectionPath() != null);
    }

    protected void onSelectCategory() {
        // The picker opens on the current selection, which may be null when nothing is selected.
        CategoryTreeDialog dialog = new CategoryTreeDialog(this, rootCategory);
        dialog.selectCategory(getSelectedCategory());
        dialog.setVisible(true);
        // updateUI rebuilds the tree's look-and-feel delegate, so the tree is drawn from the model
        // again before the new path is selected.
        categoryTree.updateUI();
        TreePath path = treePathFor(dialog.getSelectedCategory());
        // A null category gives a null path, which clears the selection and, through the selection
        // listener, disables OK.
        categoryTree.setSelectionPath(path);
        categoryTree.scrollPathToVisible(path);
    }

    private PathNode getSelectedCategory() {
        PathNode category = null;
        TreePath path = categoryTree.getSelectionPath();
        if (path != null) {
            // Assumes every selectable node is a PathNode. It returns null when nothing is
            // selected.
            category = (PathNode) path.getLastPathComponent();
        }
        return category;
    }


    public Task buildTaskRecord() {
        Task t = new Task();
        // Relies on a selected category, which the enabled OK button ensures. With no selection,
        // getSelectionPath returns null and this line throws.
        t.setCategory((PathNode) categoryTree.getSelectionPath().getLastPathComponent());
        t.setCompleted(completedBox.isSelected());
        // An unticked box always gives a null complete time, whatever value completeTime holds.
        t.setCompleteTime(t.isCompleted() ? completeTime : null);
        t.setDescription(descriptionArea.getText());
        t.setStartTime(startTime);
        // The subject is trimmed, which matches the non-blank check that enables OK.
        t.setSubject(subjectField.getText().trim());
        return t;
    }

    protected void setStartTime(Calendar startTime) {
        this.startTime = startTime;
        // The argument must be non-null, because it is formatted straight away.
        startTimeField.setText(dateFormat.format(this.startTime.getTime()));
    }

    protected void setCompleteTime(Calendar time) {
        completeTime = time;
        // A null time clears the stored value but leaves the field's current text unchanged.
        if (completeTime != null) {
            completeTimeField.setText(dateFormat.format(completeTime.getTime()));
        }
    }
}
