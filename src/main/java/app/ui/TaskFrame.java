/*
 * Builds and drives the main task window: a menu bar, a toolbar, a sidebar with a month calendar
 * and a description editor, a task table, a status bar and, when the tray library starts, a tray
 * icon. A date picked in the calendar reaches onDate, which points the table model at that day or
 * at the cached store, and then recounts the status bar. Each table selection change goes through
 * updateSelectionState, which writes the description text back into the task being left and loads
 * the new one. Most task actions resolve a row to a task with preferences.getEntry for the
 * calendar's current date. AppPreferences holds tasks, view settings and UI options shared by
 * every part, and the three Updating flags silence toolbar listeners while applySortSettings sets
 * the controls from code.
 */
package app.ui;

import com.jeans.trayicon.TrayIconCallback;
import com.jeans.trayicon.TrayIconPopup;
import com.jeans.trayicon.TrayIconPopupSeparator;
import com.jeans.trayicon.TrayIconPopupSimpleItem;
import com.jeans.trayicon.WindowsTrayIcon;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UIManager.LookAndFeelInfo;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.JTableHeader;

import widget.TabSizeSpinner;
import mt.Main;
import app.event.ObjectList;
import app.calendar.CalendarCache;
import app.calendar.CalendarStore;
import app.calendar.Task;
import app.calendar.TaskTableModel;
import app.calendar.TaskViewSettings;
import app.calendar.Tier;
import app.calendar.WindowSettings;
import app.peldavia.settings.ProjectWriter;
import app.callbacks.DateCallback;
import app.settings.AppPreferences;

/**
 * This class implements the main user interface for the application.
 */
public class TaskFrame extends JFrame implements DateCallback, TableModelListener {
	
	/**
	 * Main table showing all tasks and details in a grid.
	 */
	JTable table;
	/**
	 * The menu bar.
	 */
	private JMenuBar menuBar;
	/**
	 * Holds task view and data options.
	 */
	private JMenu viewMenu;
	/**
	 * Customize view item.
	 */
	private JMenuItem customizeItem;
	/**
	 * Save item.
	 */
	private JMenuItem saveItem;
	private JButton saveButton;
	/**
	 * Toolbar with the common actions.
	 */
	private JToolBar toolBar;
	/**
	 * Combo to select task mode.
	 */
	private JComboBox taskModeCombo;
	/**
	 * Combo to select sort mode.
	 */
	private JComboBox sortModeCombo;
	/**
	 * Application preferences.
	 */
	final AppPreferences preferences;
	/**
	 * Holds look and feel options.
	 */
	private JMenu lookAndFeelMenu;
	/**
	 * Main model to display all tasks.
	 */
	private TaskTableModel taskModel;
	/**
	 * The main task calendar store.
	 */
	private CalendarStore taskFilter = new CalendarCache();
	/**
	 * Tray icon in task bar.
	 */
	static WindowsTrayIcon trayIcon;
	/**
	 * The bottom status bar.
	 */
	private StatusBar statusBar;
	/**
	 * The main panel.
	 */
	private JPanel mainPanel;
	/**
	 * Mouse click listener for the table.
	 */
	private MouseListener tableMouseListener = new TableMouseHandler(this);
	/**
	 * The currently selected task.
	 */
	private Task selectedTask;
	/**
	 * Simple date format for time display.
	 */
	private SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm a");
	/**
	 * Embedded calendar panel.
	 */
	private CalendarPanel calendarView;
	/**
	 * Label to display tab size.
	 */
	private JLabel tabSizeLabel;
	/**
	 * Tab size spinner.
	 */
	private TabSizeSpinner tabSizeSpinner;
	/**
	 * Task description area.
	 */
	private JTextArea descriptionArea;
	/**
	 * Show application options dialog.
	 */
	private JButton optionButton;
	/**
	 * Check for ascending order in sorting.
	 */
	private JCheckBox ascendingCheck;
	/**
	 * Flag set while updating the sort selection.
	 */
	private boolean sortModeUpdating = false;
	/**
	 * Flag set when updating the display mode.
	 */
	private boolean taskModeUpdating = false;
	/**
	 * Flag set when updating the acending flag.
	 */
	private boolean ascendingUpdating = false;
	/** 
	 * Add a new task.
	 */
	private JButton newTaskButton;
	/**
	 * Begin editing the selected tasks.
	 */
	JButton editButton;
	/**
	 * Remove the selected tasks.
	 */
	JButton removeButton;
	/**
	 * Display "about" dialog.
	 */
	private JButton aboutButton;
	/**
	 * Edit task categories.
	 */
	private JButton categoriesButton;
	/**
	 * Show/hide main status bar. 
	 */
	private JCheckBoxMenuItem statusBarItem;
	/**
	 * Show/hide clock in status bar.
	 */
	private JCheckBoxMenuItem clockItem;
	/**
	 * Menu for miscellaneous application options.
	 */
	private JMenu toolsMenu;
	private JMenuItem optionItem;
	/**
	 * The listener fields are shared by toolbar buttons, menu items and popup items, so each
	 * action has one handler however it is started.
	 */
	private ActionListener optionListener = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			showOptions();
		}
	};
	private ActionListener customizeListener = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			customizeView();
		}
	};
	/**
	 * Main file menu.
	 */
	private JMenu fileMenu;
	/**
	 * Help menu with the about item.
	 */
	private JMenu helpMenu;
	/**
	 * Menu item to edit the task categories.
	 */
	private JMenuItem editCategoriesItem;
	private JMenuItem aboutItem;
	private JMenuItem newTaskItem;
	private JMenuItem editItem;
	private JMenuItem removeItem;
	private JMenuItem exitItem;
	private ActionListener newTaskListener = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			newTask();
		}
	};
	private ActionListener editTaskListener = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			editTask();
		}
	};
	private ActionListener aboutListener = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			showAbout();
		}
	};
	private ActionListener categoriesListener = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			showCategories();
		}
	};
	/**
	 * File name handed to ProjectWriter on every save.
	 */
	public static final String SETTINGS_FILE = "peldaVia.xml";
	private ActionListener exitListener = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			exitApplication();
		}
	};
	private ActionListener removeListener = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			removeTasks();
		}
	};
	/**
	 * The task currently selected during a popup menu operation.
	 */
	private Task popupTask;
	/**
	 * popupTask is set by showTablePopup only when exactly one row is selected, which is also the
	 * only case where this item is enabled. The completion time is the current moment. The
	 * calendar table is repainted so its day view reflects the change, and the status bar recounts
	 * pending tasks.
	 */
	private ActionListener markCompletedListener = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			popupTask.setCompleted(true);
			popupTask.setCompleteTime(Calendar.getInstance());
			table.updateUI();
			table.clearSelection();
			calendarView.getTable().repaint();
			updateStatusBar();
		}
	};
	/**
	 * Button to customize the task view.
	 */
	private JButton customizeButton;
	private ActionListener todayListener = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			goToToday();
		}
	};
	private ActionListener nextMonthListener = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			calendarView.nextMonth();
		}
	};
	private ActionListener prevMonthListener = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			calendarView.previousMonth();
		}
	};
	private ActionListener saveListener = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			saveSettings(true);
		}
	};
	/**
	 * Toggles line wrapping of the task description. 
	 */
	private JCheckBox lineWrapCheck;

	/**
	 * A new date has been selected and the main table should be updated to show
	 * the appropriate tasks.
	 */
	public void onDate(Calendar calendar) {
		// A positive day of the month is treated as a single selected day; otherwise the table
		// falls back to the whole cached store instead of one date.
		boolean single = calendarView.getDayOfMonth() > 0;
		if (single) {
			// The date is read from calendarView rather than from the calendar argument.
			taskModel.setDate(calendarView.getCalendar());
			// updateUI makes the table reread the model after its source changed; clearSelection
			// drops row indexes that belonged to the previous date.
			table.updateUI();
			table.clearSelection();
		}
		else {
			taskModel.setSource(taskFilter);
			table.updateUI();
			table.clearSelection();
		}
		// With the select-first option on and at least one row, row 0 is selected, and through the
		// selection listener its description is loaded.
		if (preferences.isSelectFirstTask() && table.getRowCount() > 0) {
			table.setRowSelectionInterval(0, 0);
		}
		updateStatusBar();
	}

	/**
	 * Update the status bar with the currently selected task date.
	 */
	private void updateStatusBar() {
		// Same single-day test as in onDate.
		boolean single = calendarView.getDayOfMonth() > 0;
		if (single) {
			// The list may be null when the day has no entries; total and pending then
			// stay at 0.
			ObjectList tasks = preferences.getEntryList(calendarView.getCalendar(), false);	
			int pending = 0;
			int total = 0;
			if (tasks != null) {
				total = tasks.size();
				if (total > 0) {
					Task t[] = new Task[total];
					tasks.copyTo(t);
					for (int i = 0; i < total; i++) {
						Task task = t[i];
						// For 5 tasks with 2 done, setTaskCounts gets (5, 3).
						if (!task.isCompleted()) pending++;
					}
				}
			}
			statusBar.setTaskCounts(total, pending);
		}
		else {
			// With no single day selected, both counts show 0 and the model is pointed back at the
			// cached store.
			statusBar.setTaskCounts(0, 0);
			taskModel.setSource(taskFilter);
		}
	}

	/**
	 * Set the main windows boundaries based upon saved settings.
	 * @param bounds Position data.
	 */
	private void applyBounds(WindowSettings bounds) {
		// Called before the layout is built, so the frame has its saved size before any component
		// is added.
		setBounds(bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight());
	}
	
	/**
	 * Set saved column widths to the table.
	 * @param columns Column position and width data.
	 */
	private void applyColumnWidths(Tier[] columns) {
		int n = columns.length;
		for (int i = 0; i < n; i++) {
			Tier column = columns[i];
			if (column.getViewIndex() != column.getModelIndex()) {
				// Column reordering is not applied.
			}
		}
		// Widths are applied by view index. Reordering is turned off in createTable, so view and
		// model indexes match. A view index outside the table's columns makes getColumn throw.
		for (int i = 0; i < n; i++) {
			Tier column = columns[i];
			int viewIndex = column.getViewIndex();
			int width = column.getWidth();
			table.getColumnModel().getColumn(viewIndex).setPreferredWidth(width);
		}
	}
	

	/**
	 * Initialize the main frame.
	 */
	public TaskFrame(final AppPreferences preferences, WindowSettings bounds,
			Tier columns[]) {
		super("Moon Task");
		// preferences must be set before initLayout, which reads it throughout; column widths need
		// the table, so they are applied only after the layout exists.
		applyBounds(bounds);
		this.preferences = preferences;
		initLayout();
		applyColumnWidths(columns);
		addWindowListener(new TaskWindowListener(this));
		// If any tray step throws, the error is ignored and the frame runs without a tray menu;
		// trayIcon stays null only when the failure comes before its assignment.
		try {
			WindowsTrayIcon.initTrayIcon("Moon Task");
			WindowsTrayIcon.setWindowsMessageCallback(new TrayCallback());
			trayIcon = new WindowsTrayIcon(Icons.moonIcon16.getImage(), 16, 16);
			trayIcon.setToolTipText("Moon Task");
			TrayIconPopup popup = new TrayIconPopup();
			TrayIconPopupSimpleItem item = new TrayIconPopupSimpleItem("&Show Moon Task");
			item.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent actionevent) {
					// Restoring from the tray hides the icon again, the reverse of windowIconified
					// in TaskWindowListener, which shows it while the frame is hidden.
					trayIcon.setVisible(false);
					setVisible(true);
					setState(Frame.NORMAL);
					TaskFrame.this.requestFocus();
					TaskFrame.this.repaint();
				}
			});
			popup.addMenuItem(item);
			popup.addMenuItem(new TrayIconPopupSeparator());
			TrayIconPopupSimpleItem exitItem = new TrayIconPopupSimpleItem("&Exit Moon Task");
			exitItem.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent event) {
					exitApplication();
				}
			});
			popup.addMenuItem(exitItem);
			trayIcon.setPopup(popup);
			// Activating the icon itself does the same restore as the Show item.
			trayIcon.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent actionevent) {
					setVisible(true);
					setState(Frame.NORMAL);
					trayIcon.setVisible(false);
					TaskFrame.this.requestFocus();
					TaskFrame.this.repaint();
				}
			});
		}
		catch (Throwable t) {
		}
	}

	/**
	 * Return true if the tray icon has been created.
	 */
	public static boolean isTrayIconActive() {
		// True once the icon object exists, even if a later tray step failed.
		return trayIcon != null;
	}

	/**
	 * Initialize application frame.
	 */
	private void initLayout() {
		// Order matters: menu bar and toolbar come first because updateSelectionState enables
		// their edit and remove controls, the main panel creates the table, description area and
		// calendar used by later steps, and the status bar must exist before onDate recounts it.
		setIconImage(Icons.moonIcon18.getImage());
		setJMenuBar(createMenuBar());
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(BorderLayout.NORTH, createToolBar());
		getContentPane().add(BorderLayout.CENTER, createMainPanel());
		statusBar = new StatusBar();
		getContentPane().add(BorderLayout.SOUTH, statusBar);
		// showOptions reads the same pair.
		statusBar.setVisible(preferences.isShowStatusBar());
		statusBar.setClockVisible(preferences.isShowClock());
		// No row is selected yet, so this disables edit and remove and empties the description
		// area.
		updateSelectionState();
		// Setting the check box and spinner fires their listeners only when the value changes, so
		// the two handlers are also called directly to apply the stored values to the description
		// area.
		lineWrapCheck.setSelected(preferences.isLineWrap());
		tabSizeSpinner.setValue(preferences.getTabSize());
		onLineWrapChanged();
		onTabSizeChanged();
		// applySortSettings sets the toolbar controls with their listeners silenced; the three
		// calls after it push the control values into the settings and refresh the table.
		applySortSettings(preferences.getSettings());
		onSortModeChanged();
		onSortAscendingChanged();
		onTaskModeChanged();
		// Loads the table for the calendar's starting date and fills in the status bar.
		onDate(calendarView.getCalendar());
	}

	/**
	 * Create the initial main panel displayed in window;
	 */
	private Component createMainPanel() {
		mainPanel = new JPanel();
		mainPanel.setLayout(new BorderLayout());
		mainPanel.add(BorderLayout.WEST, createSidebar());
		mainPanel.add(BorderLayout.CENTER, createTable());
		return mainPanel;
	}

	/**
	 * The user has changed the task selection. Update viewers as required.
	 */
	private void updateSelectionState() {
		// Store any notes in previous selection
		if (selectedTask != null) {
			// Without this step, switching rows would discard text typed into the description
			// area.
			selectedTask.setDescription(descriptionArea.getText());
		}
		// Examine new selection
		int n = table.getSelectedRowCount();
		// Edit needs exactly one selected row; remove works on one or more.
		editItem.setEnabled(n == 1);
		removeItem.setEnabled(n > 0);
		editButton.setEnabled(n == 1);
		removeButton.setEnabled(n > 0);
		descriptionArea.setEnabled(n == 1);
		if (n == 1) {
			int selected = table.getSelectedRow();
			// The row index is resolved against the calendar's current date, the same lookup used
			// by editTask and showTablePopup.
			selectedTask = preferences.getEntry(calendarView.getCalendar(), selected, true);
			// Tab size and line wrap are stored in the shared preferences, not per task, so they are
			// read back on each selection.
			tabSizeSpinner.setValue(preferences.getTabSize());
			lineWrapCheck.setSelected(preferences.isLineWrap());
			descriptionArea.setText(selectedTask.getDescription());
			// Caret at the start so a long description opens scrolled to the top.
			descriptionArea.setCaretPosition(0);
		}
		else {
			// With zero or several rows selected no task owns the description area, and text typed
			// there is not stored in any task.
			selectedTask = null;
			descriptionArea.setText("");
		}
	}

	/**
	 * Return HTML tooltip text for the main table.
	 */
	final String taskTooltip(MouseEvent evt) {
		// Null means no tooltip. That happens outside any cell, and also for a cell with nothing
		// to show, such as a task with no start time.
		String text = null;
		Color bg = UIManager.getColor("ToolTip.background");
		Color fg = UIManager.getColor("ToolTip.foreground");
		// The header cell of the HTML swaps the tooltip colours, drawing the subject in the
		// tooltip background colour on its foreground colour.
		String background = DateTaskCellRenderer.toHex(bg);
		String foreground = DateTaskCellRenderer.toHex(fg);
		int row = table.rowAtPoint(evt.getPoint());
		int col = table.columnAtPoint(evt.getPoint());
		if (row < 0 || col < 0) {
			return null;
		}
		Task task = preferences.getEntry(calendarView.getCalendar(), row, true);
		// The view column is converted to a model column so the branches below follow model
		// positions 0 to 4.
		col = table.convertColumnIndexToModel(col);
		// A task with no category, such as one whose category was removed, has no tooltip here.
		if (col == 0 && task.getCategory() != null) {
			text = task.getCategory().getName();
		}
		else if (col == 4) {
			Calendar finish = task.getCompleteTime();
			if (finish != null) {
				text = timeFormat.format(finish.getTime());
			}
		}
		else if (col == 3) {
			Calendar start = task.getStartTime();
			if (start != null) {
				text = timeFormat.format(start.getTime());
			}
		}
		else if (col == 2) {
			text = task.isCompleted() ? "Completed": "Not completed";
		}
		else if (col == 1) {
			StringBuffer b = new StringBuffer("<html><table><tr>" +
					"<td bgcolor=\"" + foreground + "\">" +
					"<font face=\"Dialog\" color=\"" + background + "\"><b>");
			// Subject and description are HTML-escaped before insertion so their text cannot break
			// the markup.
			b.append(DateTaskCellRenderer.escapeHtml(task.getSubject()));
			b.append("</b></font></td></tr>");
			String description = task.getDescription();
			if (description != null && description.trim().length() > 0) {
				b.append("<tr><td><pre><font face=\"DialogInput\">");
				description = DateTaskCellRenderer.escapeHtml(description);
				// Each tab becomes getTabSize spaces, not a jump to the next tab stop: with size
				// 4, "a\tb" turns into "a", four spaces, then "b". p marks the start of the text
				// not yet copied, and the part after the last tab is appended once the loop ends.
				int p = 0;
				int q = description.indexOf("\t");
				while (q >= 0) {
					b.append(description.substring(p, q));
					int n = preferences.getTabSize();
					for (int i = 0; i < n; i++)
						b.append(" ");
					p = q + 1;
					q = description.indexOf("\t", p);
				}
				b.append(description.substring(p, description.length()));
				b.append("</pre></font></td></tr>");
			}
			b.append("</table></html>");
			text = b.toString();
		}
		return text;
	}

	/**
	 * Create main task table.
	 */
	private Component createTable() {
		// TaskTable asks taskTooltip for each cell's tooltip.
		table = new TaskTable(this);
		table.getTableHeader().addMouseListener(new MouseListener() {
			public void mouseClicked(MouseEvent e) {
				JTableHeader header = table.getTableHeader();
				// The header shows a non-default cursor only near a column edge, so a double click
				// there sets the column left of that edge to 200 pixels. Moving x left by 3 picks
				// that column: with an edge at 150, a click at 151 becomes 148.
				if (header.getCursor() != Cursor.getDefaultCursor() && e.getClickCount() > 1) {
					Point p = e.getPoint();
					p.x -= 3;
					int col = table.columnAtPoint(p);
					if (col >= 0) {
						table.getColumnModel().getColumn(col).setPreferredWidth(200);
					}
				}
			}

			public void mousePressed(MouseEvent e) {
			}

			public void mouseReleased(MouseEvent e) {
			}

			public void mouseEntered(MouseEvent e) {
			}

			public void mouseExited(MouseEvent e) {
			}
		});
		// Fixed column order keeps view and model indexes equal, which the renderer assignments
		// below and the saved widths rely on.
		table.getTableHeader().setReorderingAllowed(false);
		table.setRowHeight(22);
		table.addKeyListener(new TableKeyHandler(this));
		table.addMouseListener(tableMouseListener);
		// Columns keep their set widths and the pane scrolls sideways instead of squeezing them.
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		// Every selection change goes through updateSelectionState, the step that saves and loads
		// descriptions.
		table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				updateSelectionState();
			}
		});
		taskModel = new TaskTableModel();
		taskModel.addTableModelListener(this);
		// The first source is the preferences object; onDate later points the model at a date or
		// at the cache.
		taskModel.setSource(preferences);
		table.setModel(taskModel);
		// Renderers and editors are tied to column positions 0 to 4.
		table.getColumnModel().getColumn(1).
			setCellRenderer(new TextCellRenderer());
		table.getColumnModel().getColumn(3).
			setCellRenderer(new TimeCellRenderer());
		table.getColumnModel().getColumn(0).
			setCellRenderer(new StrikeThroughRenderer());
		table.getColumnModel().getColumn(0).
			setCellEditor(new CategoryCellEditor(preferences));
		table.getColumnModel().getColumn(1).
			setCellEditor(new SubjectCellEditor());
		table.getColumnModel().getColumn(4).
			setCellRenderer(new CompleteTimeCellRenderer());
		JScrollPane pane = new JScrollPane(table);
		// The same listener on the viewport lets presses below the last row reach mousePressed
		// with row -1 and clear the selection.
		pane.getViewport().addMouseListener(tableMouseListener);
		return pane;
	}

	/**
	 * Create the left side panel holding the calendar and the description.
	 */
	private Component createSidebar() {
		Container sidebar = new JPanel();
		sidebar.setLayout(new BorderLayout());
		sidebar.add(BorderLayout.NORTH, createCalendarView());
		sidebar.add(BorderLayout.CENTER, createDescriptionPanel());
		return sidebar;
	}

	private Component createDescriptionPanel() {
		Container panel = new JPanel();
		panel.setLayout(new BorderLayout());
		panel.add(BorderLayout.CENTER, createDescriptionArea());
		panel.add(BorderLayout.SOUTH, createTabControls());
		return panel;
	}

	private Component createDescriptionArea() {
		// DescriptionArea paints a plain background while disabled, which is whenever the table
		// does not have exactly one row selected.
		descriptionArea = new DescriptionArea(this);
		descriptionArea.setWrapStyleWord(true);
		Font font = descriptionArea.getFont();
		// DialogInput is the logical monospaced font, so tab widths match the tab size setting.
		descriptionArea.setFont(new Font("DialogInput", font.getStyle(), font.getSize()));
		JScrollPane pane = new DescriptionScrollPane(this, descriptionArea);
		pane.setBorder(BorderFactory.createCompoundBorder(BorderFactory
				.createTitledBorder("Description"), pane.getBorder()));
		return pane;
	}
	
	/**
	 * User has changed the line wrap option. 
	 */
	private void onLineWrapChanged() {
		// Runs on each check box change and once at startup.
		descriptionArea.setLineWrap(lineWrapCheck.isSelected());
		// The same preference is read back in initLayout and updateSelectionState.
		preferences.setLineWrap(lineWrapCheck.isSelected());
	}
	
	/**
	 * User has selected a new tab size.
	 */
	private void onTabSizeChanged() {
		descriptionArea.setTabSize(tabSizeSpinner.getValue());
		// taskTooltip uses the same value for expanding tabs.
		preferences.setTabSize(tabSizeSpinner.getValue());
	}
	
	private Component createTabControls() {
		Container panel = new JPanel();
		panel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
		lineWrapCheck = new JCheckBox("Line wrap");
		lineWrapCheck.setMnemonic('l');
		lineWrapCheck.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				onLineWrapChanged();
			}
		});
		tabSizeLabel = new JLabel("Tab size: ", SwingConstants.LEFT);
		tabSizeLabel.setDisplayedMnemonic('z');
		tabSizeSpinner = new TabSizeSpinner(1, 12, 1);
		tabSizeSpinner.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				onTabSizeChanged();
			}
		});
		tabSizeLabel.setLabelFor(tabSizeSpinner);
		// A fixed preferred size keeps the spinner narrow inside the flow layout.
		tabSizeSpinner.setPreferredSize(new Dimension(45, 20));
		panel.add(lineWrapCheck);
		panel.add(tabSizeLabel);
		panel.add(tabSizeSpinner);
		return panel;
	}

	private Component createCalendarView() {
		calendarView = new CalendarPanel(preferences, preferences);
		calendarView.setPreferredSize(new Dimension(250, 210));
		// Date selections in the calendar call onDate.
		calendarView.addDateListener(this);
		calendarView.getTable().addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				if (e.isPopupTrigger()) {
					showCalendarPopup(e);
				}
			}

			public void mouseReleased(MouseEvent e) {
				if (e.isPopupTrigger()) {
					showCalendarPopup(e);
				}
			}
		});
		// Four-pixel gap on the right between the calendar and the table.
		calendarView.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 4));
		return calendarView;
	}

	private Component createCategoriesButton() {
		categoriesButton = new ToolButton(Icons.editCatIcon);
		categoriesButton.setToolTipText("Edit Categories");
		categoriesButton.addActionListener(categoriesListener);
		return categoriesButton;
	}

	/**
	 * Create toolbar for common actions.
	 * 
	 * @return The new tool bar.
	 */
	private JToolBar createToolBar() {
		toolBar = new JToolBar();
		toolBar.setFloatable(false);
		toolBar.add(createNewTaskButton());
		toolBar.add(createEditTaskButton());
		toolBar.add(createRemoveButton());
		toolBar.add(new ToolbarSeparator(this));
		toolBar.add(createSaveButton());
		toolBar.add(createCategoriesButton());
		toolBar.add(new ToolbarSeparator(this));
		toolBar.add(createCustomizeButton());
		toolBar.add(new ToolbarSeparator(this));
		toolBar.add(createSortModeCombo());
		toolBar.add(createSortAscendingPanel());
		toolBar.add(createTaskModeCombo());
		toolBar.add(new ToolbarSeparator(this));
		toolBar.add(createOptionButton());
		toolBar.add(new ToolbarSeparator(this));
		toolBar.add(createAboutButton());
		return toolBar;
	}

	private Component createOptionButton() {
		optionButton = new ToolButton(Icons.optionIcon);
		optionButton.addActionListener(optionListener);
		optionButton.setToolTipText("Option");
		return optionButton;
	}

	private Component createSaveButton() {
		saveButton = new ToolButton(Icons.saveIcon);
		saveButton.setToolTipText("Save Tasks");
		saveButton.addActionListener(saveListener);
		return saveButton;
	}

	private Component createSortAscendingPanel() {
		ascendingCheck = new JCheckBox("Ascending");
		ascendingCheck.setToolTipText("Sort Ascending");
		ascendingCheck.setMnemonic('a');
		ascendingCheck.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				onSortAscendingChanged();
			}
		});
		JPanel panel = new JPanel();
		// Width is the check box's preferred width plus 10 for the 5-pixel border on each side,
		// and height is capped at 20, so the toolbar does not stretch the panel.
		panel.setMaximumSize(new Dimension(ascendingCheck.getPreferredSize().width + 10, 20));
		panel.setLayout(new BorderLayout());
		panel.add(ascendingCheck);
		panel.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));
		return panel;
	}
	
	/**
	 * The ascending check box has changed settings.
	 */
	private void onSortAscendingChanged() {
		// Skipped while applySortSettings sets the box from code; otherwise the value is stored in
		// the settings and the table is redrawn with the selection cleared.
		if (!ascendingUpdating) {
			TaskViewSettings settings = preferences.getSettings();
			settings.setAscending(ascendingCheck.isSelected());
			table.updateUI();
			table.clearSelection();
		}
	}

	private Component createSortModeCombo() {
		sortModeCombo = new JComboBox<>(TaskViewSettings.SORT_NAMES);
		sortModeCombo.setToolTipText("Sort Mode");
		sortModeCombo.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				onSortModeChanged();
			}
		});
		// Capping the maximum width at the preferred width stops the toolbar from widening the
		// combo.
		sortModeCombo.setMaximumSize(new Dimension(sortModeCombo.getPreferredSize().width, 20));
		return sortModeCombo;
	}

	private Component createTaskModeCombo() {
		taskModeCombo = new JComboBox<>(TaskViewSettings.TASK_MODE_NAMES);
		taskModeCombo.setToolTipText("Task Mode");
		taskModeCombo.setMaximumSize(new Dimension(taskModeCombo.getPreferredSize().width, 20));
		taskModeCombo.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				onTaskModeChanged();
			}
		});
		return taskModeCombo;
	}

	/**
	 * The table display mode has changed.
	 */
	private void onTaskModeChanged() {
		// Same guard as for the ascending check box.
		if (!taskModeUpdating) {
			int mode = taskModeCombo.getSelectedIndex();
			TaskViewSettings settings = preferences.getSettings();
			settings.setTaskMode(mode);
			table.updateUI();
			table.clearSelection();
		}
	}
	
	private void onSortModeChanged() {
		// The mode is read before the guard, so the Ascending box's enabled state follows the
		// combo even during updates from code; mode 0 disables it.
		int mode = sortModeCombo.getSelectedIndex();
		if (!sortModeUpdating) {
			TaskViewSettings settings = preferences.getSettings();
			settings.setSortMode(mode);
			table.updateUI();
			table.clearSelection();
		}
		ascendingCheck.setEnabled(mode != 0);
	}

	private Component createCustomizeButton() {
		customizeButton = new ToolButton(Icons.zipIcon);
		customizeButton.setToolTipText("Customize View");
		customizeButton.addActionListener(customizeListener);
		return customizeButton;
	}
	
	private Component createAboutButton() {
		aboutButton = new ToolButton(Icons.aboutIcon);
		aboutButton.setToolTipText("About");
		aboutButton.addActionListener(aboutListener);
		return aboutButton;
	}

	private Component createNewTaskButton() {
		newTaskButton = new ToolButton(Icons.newIcon);
		newTaskButton.setToolTipText("New Task");
		newTaskButton.addActionListener(newTaskListener);
		return newTaskButton;
	}

	private Component createEditTaskButton() {
		editButton = new ToolButton(Icons.editIcon);
		editButton.setToolTipText("Edit Task");
		editButton.addActionListener(editTaskListener);
		return editButton;
	}

	private Component createRemoveButton() {
		removeButton = new ToolButton(Icons.deleteIcon);
		removeButton.setToolTipText("Remove Task");
		removeButton.addActionListener(removeListener);
		return removeButton;
	}

	private JMenuBar createMenuBar() {
		menuBar = new JMenuBar();
		menuBar.add(createFileMenu());
		menuBar.add(createViewMenu());
		menuBar.add(createToolsMenu());
		menuBar.add(createHelpMenu());
		return menuBar;
	}

	private JMenu createToolsMenu() {
		toolsMenu = new JMenu("Tools");
		toolsMenu.setMnemonic('t');
		toolsMenu.add(createOptionItem());
		return toolsMenu;
	}

	private JMenuItem createOptionItem() {
		optionItem = new JMenuItem("Option...", Icons.optionIcon);
		optionItem.addActionListener(optionListener);
		return optionItem;
	}

	private JMenu createViewMenu() {
		viewMenu = new JMenu("View");
		viewMenu.setMnemonic('v');
		viewMenu.add(createCustomizeItem());
		viewMenu.addSeparator();
		viewMenu.add(createLookAndFeelMenu());
		viewMenu.addSeparator();
		viewMenu.add(createStatusBarItem());
		viewMenu.add(createClockItem());
		// Each time View opens, the two check items are synced with the status bar's real state,
		// and Clock is disabled while the status bar is hidden; closing the menu enables Clock
		// again.
		viewMenu.addMenuListener(new MenuListener() {
			public void menuSelected(MenuEvent e) {
				statusBarItem.setSelected(statusBar.isVisible());
				clockItem.setSelected(statusBar.isClockVisible());
				clockItem.setEnabled(statusBarItem.isSelected());
			}
			
			public void menuDeselected(MenuEvent e) {
				clockItem.setEnabled(true);
			}
			
			public void menuCanceled(MenuEvent e) {
			}
		});
		return viewMenu;
	}
	
	private JMenuItem createStatusBarItem() {
		statusBarItem = new JCheckBoxMenuItem("Status Bar");
		statusBarItem.setMnemonic('s');
		statusBarItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ev) {
				statusBar.setVisible(statusBarItem.isSelected());
				// Startup and showOptions read it through isShowStatusBar.
				preferences.setShowStatusBar(statusBar.isVisible());
			}
		});
		return statusBarItem;
	}

	private JMenuItem createClockItem() {
		clockItem = new JCheckBoxMenuItem("Clock");
		clockItem.setMnemonic('k');
		// Unlike the Status Bar item, this one reacts to item events, so setSelected in the View
		// menu's open handler also fires it and writes back the value just read.
		clockItem.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				statusBar.setClockVisible(clockItem.isSelected());
				preferences.setShowClock(statusBar.isClockVisible());
			}
		});
		return clockItem;
	}
	
	private JMenu createLookAndFeelMenu() {
		lookAndFeelMenu = new JMenu("Look and Feel");
		lookAndFeelMenu.setIcon(Icons.emptyIcon);
		lookAndFeelMenu.addMenuListener(new MenuListener() {
			// The list is rebuilt on every open and emptied on close, so it shows the installed
			// look and feels with the active one checked.
			public void menuSelected(MenuEvent e) {
				LookAndFeelInfo info[] = UIManager.getInstalledLookAndFeels();
				ButtonGroup group = new ButtonGroup();
				// Skip look and feel entries with duplicate names
				ObjectList names = new ObjectList();
				for (final LookAndFeelInfo lookAndFeel : info) {
					String name = lookAndFeel.getName();
					if (!names.contains(name)) {
						names.add(name);
						JRadioButtonMenuItem b = new JRadioButtonMenuItem(name);
						// An entry is checked when its class name matches the active look and
						// feel.
						b.setSelected(UIManager.getLookAndFeel().getClass().getName()
							.equals(lookAndFeel.getClassName()));
						group.add(b);
						lookAndFeelMenu.add(b);
						b.addActionListener(new ActionListener() {
							public void actionPerformed(ActionEvent actionevent) {
								try {
									UIManager.setLookAndFeel(lookAndFeel.getClassName());
									// The new look and feel is applied to this frame's component
									// tree.
									SwingUtilities.updateComponentTreeUI(TaskFrame.this);
									// Marks settings dirty so the new look and feel class is saved
									// through setLookAndFeel in saveSettings.
									AppPreferences.markDirty();
								}
								catch (Exception ex) {
									// A failed switch is only printed.
									ex.printStackTrace();
								}
							}
						});
					}
				}
			}
			
			public void menuDeselected(MenuEvent e) {
				lookAndFeelMenu.removeAll();
			}
			
			public void menuCanceled(MenuEvent e) {
			}
		});
		return lookAndFeelMenu;
	}

	private JMenuItem createCustomizeItem() {
		customizeItem = new JMenuItem("Customize View...", Icons.zipIcon);
		customizeItem.setMnemonic('c');
		customizeItem.addActionListener(customizeListener);
		return customizeItem;
	}

	private void customizeView() {
		ViewOptionsDialog dlg = new ViewOptionsDialog(this, preferences.getSettings(), preferences);
		dlg.setVisible(true);
		// Only OK applies the dialog's settings.
		if (dlg.getResult() == BaseDialog.RESULT_OK) {
			preferences.setSettings(dlg.getSettings());
			table.updateUI();
			table.clearSelection();
			// After storing the dialog's settings, the toolbar sort and mode controls are updated
			// without firing their listeners.
			applySortSettings(preferences.getSettings());
		}
	}
	
	/**
	 * Update toolbar sort control settings to reflect the given settings.
	 * 
	 * @param settings Saved view settings.
	 */
	private void applySortSettings(TaskViewSettings settings) {
		// Each flag is raised only around its own setter; the item events fire inside
		// setSelectedIndex or setSelected, so the matching handler sees the flag and skips.
		sortModeUpdating = true;
		sortModeCombo.setSelectedIndex(settings.getSortMode());
		sortModeUpdating = false;
		ascendingUpdating = true;
		ascendingCheck.setSelected(settings.isAscending());
		ascendingUpdating = false;
		taskModeUpdating = true;
		taskModeCombo.setSelectedIndex(settings.getTaskMode());
		taskModeUpdating = false;
	}

	private JMenu createFileMenu() {
		fileMenu = new JMenu("File");
		fileMenu.setMnemonic('f');
		fileMenu.add(createNewTaskItem());
		fileMenu.add(createEditItem());
		fileMenu.add(createRemoveItem());
		fileMenu.addSeparator();
		fileMenu.add(createSaveItem());
		fileMenu.addSeparator();
		fileMenu.add(createEditCategoriesItem());
		fileMenu.addSeparator();
		fileMenu.add(createExitItem());
		return fileMenu;
	}

	private JMenuItem createExitItem() {
		exitItem = new JMenuItem("Exit", Icons.emptyIcon);
		exitItem.setMnemonic('x');
		exitItem.addActionListener(exitListener);
		return exitItem;
	}

	private JMenuItem createEditCategoriesItem() {
		editCategoriesItem = new JMenuItem("Edit Categories...", Icons.editCatIcon);
		editCategoriesItem.setMnemonic('c');
		editCategoriesItem.addActionListener(categoriesListener);
		return editCategoriesItem;
	}
	
	private JMenuItem createSaveItem() {
		saveItem = new JMenuItem("Save Tasks", Icons.saveIcon);
		saveItem.setMnemonic('s');
		saveItem.addActionListener(saveListener);
		saveItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, ActionEvent.CTRL_MASK));
		return saveItem;
	}
	
	private void newTask() {
		AddTaskDialog dlg = new AddTaskDialog(this, preferences, preferences);
		dlg.setVisible(true);
		if (dlg.getResult() == BaseDialog.RESULT_OK) {
			Task task = dlg.buildTaskRecord();
			// The new task is stored, the calendar jumps to today and the model is loaded for that
			// date before the row is looked up.
			preferences.add(task);
			calendarView.goToToday();
			taskModel.setDate(calendarView.getCalendar());
			table.updateUI();
			// indexOf gives the row that is then selected and scrolled into view.
			int row = preferences.indexOf(task, true);
			table.getSelectionModel().setSelectionInterval(row, row);
			table.scrollRectToVisible(table.getCellRect(row, 0, true));
			table.requestFocus();
			updateStatusBar();
			// The new task's category becomes the default for the next new task.
			preferences.setDefaultCategory(task.getCategory());
		}
	}
	
	final void editTask() {
		// Resolves the single selected row for the calendar date; the toolbar button and menu item
		// are enabled only with exactly one row.
		Task task = preferences.getEntry(calendarView.getCalendar(), table.getSelectedRow(), true);
		// Text typed since the last selection change is copied into the task first, so the dialog
		// opens with it.
		task.setDescription(descriptionArea.getText());
		TaskEditDialog dlg = new TaskEditDialog(this, preferences, task, preferences);
		dlg.setVisible(true);
		if (dlg.getResult() == BaseDialog.RESULT_OK) {
			Task edited = dlg.buildTaskRecord();
			// Fields are copied onto the existing task instead of replacing it, so the store and
			// selectedTask keep pointing at the same object.
			task.setCategory(edited.getCategory());
			task.setCompleted(edited.isCompleted());
			task.setCompleteTime(edited.getCompleteTime());
			task.setDescription(edited.getDescription());
			task.setStartTime(edited.getStartTime());
			task.setSubject(edited.getSubject());
			table.repaint();
			calendarView.getTable().repaint();
	
			// Tab size, wrap and description are reloaded because the dialog may have changed the
			// description and the shared preferences.
			tabSizeSpinner.setValue(preferences.getTabSize());
			lineWrapCheck.setSelected(preferences.isLineWrap());
			descriptionArea.setTabSize(preferences.getTabSize());
			descriptionArea.setText(task.getDescription());
			descriptionArea.setCaretPosition(0);
			
			updateStatusBar();
		}
	}
	
	private void removeTasks() {
		int result = JOptionPane.showConfirmDialog(this, "Remove selected tasks?", "Confirm Remove", 
				JOptionPane.YES_NO_OPTION);
		// Nothing is removed unless the user answers Yes.
		if (result == JOptionPane.YES_OPTION) {
			int rows[] = table.getSelectedRows();
			int n = rows.length;
			Calendar cal = calendarView.getCalendar();
			// getSelectedRows lists rows in ascending order, so walking backwards removes the
			// higher rows first: with rows 1 and 3 selected, row 3 is removed before row 1 is
			// looked up, and removing it does not move row 1.
			for (int i = n - 1; i >= 0; i--) {
				Task task = preferences.getEntry(cal, rows[i], true);
				preferences.remove(task);
			}
			table.updateUI();
			table.clearSelection();
			table.requestFocus();
			// The calendar is repainted so its day display reflects the removals.
			calendarView.repaint();
			updateStatusBar();
		}
	}

	private void showOptions() {
		BaseDialog dlg = new OptionsDialog(this, preferences);
		dlg.setVisible(true);
		if (dlg.getResult() == BaseDialog.RESULT_OK) {
			// The options dialog can change the same status-bar pair, which is read back only
			// after OK.
			statusBar.setVisible(preferences.isShowStatusBar());
			statusBar.setClockVisible(preferences.isShowClock());
		}
	}

	private void showAbout() {
		AboutDialog dialog = new AboutDialog(this);
		dialog.setVisible(true);
	}

	private void showCategories() {
		CategoryTreeDialog tree = new CategoryTreeDialog(this, preferences);
		tree.setVisible(true);
		// Category edits may change what column 0 shows, so the table is repainted.
		table.repaint();
	}

	final void exitApplication() {
		// The tray icon is hidden first, then settings are saved and the process exits with status
		// 0.
		if (trayIcon != null) {
			trayIcon.setVisible(false);
		}
		saveSettings(true);
		System.exit(0);
	}

	/**
	 * @return The current bounding rectangle for the main window.
	 */
	private WindowSettings currentBounds() {
		WindowSettings bounds = new WindowSettings();
		bounds.setX(getX());
		bounds.setY(getY());
		bounds.setWidth(getWidth());
		bounds.setHeight(getHeight());
		return bounds;
	}

	/**
	 * @return Column position data that corresponds to the current view.
	 */
	private Tier[] currentColumnWidths() {
		int n = table.getColumnCount();
		Tier columns[] = new Tier[n];
		for (int i = 0; i < n; i++) {
			Tier column = new Tier();
			columns[i] = column;
			// Each entry holds the view position, its model column and that view column's
			// preferred width.
			column.setModelIndex(table.convertColumnIndexToModel(i));
			column.setViewIndex(i);
			column.setWidth(table.getColumnModel().getColumn(i).getPreferredWidth());
		}
		return columns;
	}

	/**
	 * Save the current settings if they have changed.
	 */
	void saveSettings(boolean exit) {
		// Nothing is written when Main.isSafe() returns true. Text in the description area is
		// first copied into the selected task, and the file is written only when AppPreferences
		// reports a change; clearing the flag afterwards stops calls such as the one in
		// windowDeactivated from rewriting unchanged data.
		if (!Main.isSafe()) {
			if (selectedTask != null) {
				selectedTask.setDescription(descriptionArea.getText());
			}
			if (AppPreferences.isDirty()) {
				WindowSettings bounds = currentBounds();
				Tier[] columns = currentColumnWidths();
				ProjectWriter writer = new ProjectWriter();
				// The active look and feel class is stored so a later start can restore it.
				preferences.setLookAndFeel(UIManager.getLookAndFeel().getClass().getName());
				writer.write(SETTINGS_FILE, bounds, columns, preferences, 
						preferences, preferences);
				AppPreferences.clearDirty();
			}
		}
	}

	private JMenuItem createNewTaskItem() {
		newTaskItem = new JMenuItem("New Task...", Icons.newIcon);
		newTaskItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N, ActionEvent.CTRL_MASK));
		newTaskItem.setMnemonic('n');
		newTaskItem.addActionListener(newTaskListener);
		return newTaskItem;
	}

	private JMenuItem createRemoveItem() {
		removeItem = new JMenuItem("Remove Task", Icons.deleteIcon);
		removeItem.setMnemonic('r');
		removeItem.addActionListener(removeListener);
		return removeItem;
	}

	private JMenuItem createEditItem() {
		editItem = new JMenuItem("Edit Task...", Icons.editIcon);
		editItem.setMnemonic('e');
		editItem.addActionListener(editTaskListener);
		return editItem;
	}

	private JMenu createHelpMenu() {
		helpMenu = new JMenu("Help");
		helpMenu.setMnemonic('h');
		helpMenu.add(createAboutItem());
		return helpMenu;
	}

	private JMenuItem createAboutItem() {
		aboutItem = new JMenuItem("About...", Icons.aboutIcon);
		aboutItem.setMnemonic('a');
		aboutItem.addActionListener(aboutListener);
		return aboutItem;
	}

	/**
	 * Popup a menu when the given event is detected within the table.
	 */
	void showTablePopup(MouseEvent evt) {
		// A new popup is built on every trigger, so its enabled states match the current selection
		// and calendar day.
		JPopupMenu popup = new ScreenAwarePopupMenu();
		JMenuItem item = new JMenuItem("New Task...", Icons.newIcon);
		item.addActionListener(newTaskListener);
		JMenuItem item2 = new JMenuItem("Edit Task...", Icons.editIcon);
		item2.addActionListener(editTaskListener);
		popup.add(item);
		popup.add(item2);
		// New Task needs a single selected calendar day; Edit needs one row and Remove one or
		// more, the same rules as updateSelectionState.
		item.setEnabled(calendarView.getDayOfMonth() > 0);
		int n = table.getSelectedRowCount();
		item = new JMenuItem("Remove Task", Icons.deleteIcon);
		item.addActionListener(removeListener);
		item.setEnabled(n > 0);
		item2.setEnabled(n == 1);
		popup.add(item);
		popup.addSeparator();
		item = new JMenuItem("Mark as Completed", Icons.emptyIcon);
		item.addActionListener(markCompletedListener);
		boolean canComplete = false;
		if (n == 1) {
			int row = table.getSelectedRow();
			Task task = preferences.getEntry(calendarView.getCalendar(), row, true);
			// Remembered for the Mark as Completed action; a task that is already completed leaves
			// that item disabled.
			popupTask = task;
			if (!task.isCompleted()) {
				canComplete = true;
			}
		}
		item.setEnabled(canComplete);
		popup.add(item);
		popup.addSeparator();
		item = new JMenuItem("Edit Categories...", Icons.editCatIcon);
		item.addActionListener(categoriesListener);
		popup.add(item);
		popup.addSeparator();
		item = new JMenuItem("Customize View...", Icons.zipIcon);
		item.addActionListener(customizeListener);
		popup.add(item);
		// Shown at the mouse position on whichever component got the event, the table or its
		// viewport.
		popup.show(evt.getComponent(), evt.getX(), evt.getY());
	}
	
	/**
	 * Display the month containing the current date.
	 */
	private void goToToday() {
		calendarView.goToToday();
	}

	/**
	 * Shows the calendar popup menu.
	 * @param evt Mouse event.
	 */
	private void showCalendarPopup(MouseEvent evt) {
		ScreenAwarePopupMenu popup = new ScreenAwarePopupMenu();
		JMenuItem item = new JMenuItem("Today", Icons.homeIcon);
		item.addActionListener(todayListener);
		JMenuItem previous = new JMenuItem("Previous Month", Icons.backIcon);
		previous.addActionListener(prevMonthListener);
		JMenuItem next = new JMenuItem("Next Month", Icons.forwardIcon);
		next.addActionListener(nextMonthListener);
		popup.add(item);
		popup.add(previous);
		popup.add(next);
		Calendar calendar = calendarView.getCalendar();
		int m = calendar.get(Calendar.MONTH);
		int y = calendar.get(Calendar.YEAR);
		// Next is disabled only in December of the last year the calendar allows, and Previous
		// only in January of the first.
		next.setEnabled(m < Calendar.DECEMBER || y < calendarView.getMaxYear());
		// With month in January and year equal to getMinYear, Previous is disabled; any later
		// month or year enables it.
		previous.setEnabled(m > Calendar.JANUARY || y > calendarView.getMinYear());
		popup.show(evt.getComponent(), evt.getX(), evt.getY());
	}

	/**
	 * Repaint the table.
	 */
	public void tableChanged(TableModelEvent e) {
		// Any change in the model repaints the table.
		table.repaint();
	}

	static class ToolbarSeparator extends JComponent {
		
		private final TaskFrame frame;
		
		ToolbarSeparator(TaskFrame frame) {
			this.frame = frame;
		}

		/**
		 * Draws a gray line at the horizontal centre and a white line one pixel to its right,
		 * inset 2 pixels at top and bottom; the maximum width of 10 keeps the divider narrow.
		 */
		public void paint(Graphics g) {
			g.setColor(Color.gray);
			int width = getWidth();
			int height = getHeight();
			g.setColor(Color.gray);
			g.drawLine(width / 2, 2, width / 2, height - 2);
			g.setColor(Color.white);
			g.drawLine(width / 2 + 1, 2, width / 2 + 1, height - 2);
		}

		public Dimension getMaximumSize() {
			return new Dimension(10, 100);
		}
	}

	public void maximizeWindow() {
		try {
			// Any failure is printed and the window keeps its state.
			setExtendedState(MAXIMIZED_BOTH);
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	private class TrayCallback implements TrayIconCallback {
		/**
		 * Every callback from the tray library shows the window in normal state; the int returned
		 * goes back to the library.
		 */
		public int callback(int i) {
			setVisible(true);
			setState(Frame.NORMAL);
			System.out.println("Call");
			return 4321;
		}
	}
}
