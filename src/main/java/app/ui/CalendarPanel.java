/*
 * Month navigator that puts a year spinner and month combo above a CalendarView table of days,
 * with previous, today and next buttons below it. Every way of moving changes the view's Calendar,
 * passes it back through setCalendar, then brings the spinner, combo and buttons in line with it.
 * The ignore flags are raised while code sets the spinner or combo itself, so their listeners do
 * not feed the change back as if the user had made it. The constructor must build the layout
 * before initialize runs, because goToToday reaches the view, the combo, the spinner and the
 * buttons.
 */
package app.ui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.util.Calendar;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import widget.TabSizeSpinner;
import app.calendar.CalendarStore;
import app.calendar.MonthNames;
import app.calendar.TextStyle;
import app.callbacks.DateCallback;

public class CalendarPanel extends JPanel 
{
	/**
	 * Passed unchanged to the CalendarView, which hands it to the cell renderer.
	 */
	private CalendarStore tasks;
	private TextStyle preferences;
	private CalendarView calendarView;
	private JButton todayButton;
	private JButton nextButton;
	private JButton prevButton;
	/**
	 * True only while code sets the combo's selection, so its item listener skips onMonthChanged.
	 */
	private boolean ignoreComboEvents = false;
	/**
	 * True only while code sets the spinner's value, so its change listener skips onYearChanged.
	 */
	private boolean ignoreYearEvents = false;
	
	private ActionListener todayListener = new ActionListener()
	{
    public void actionPerformed(ActionEvent e) { 
      goToToday(); 
    }	
	};
	
	private ActionListener nextListener = new ActionListener()
	{
    public void actionPerformed(ActionEvent e) { 
      nextMonth(); 
    }	
	};
	
	private ActionListener prevListener = new ActionListener()
	{
    public void actionPerformed(ActionEvent e) { 
      previousMonth(); 
    }	
	};
	
	private TabSizeSpinner yearSpinner;
	private JComboBox monthCombo;
	/**
	 * Set in buildYearSpinner to ten years before and fifty years after the current year; for a
	 * current year Y the spinner runs from Y-10 to Y+50.
	 */
	private int minYear;
	/**
	 * updateButtons reads both bounds to stop the arrows at January of minYear and December of
	 * maxYear.
	 */
	private int maxYear;

	public JTable getTable() {
		return calendarView.getTable();
	}
	
	public void addDateListener(DateCallback cb) {
		calendarView.addDateListener(cb);
	}

	public CalendarPanel(TextStyle preferences, CalendarStore tasks) {
		this.preferences = preferences;
		this.tasks = tasks;
		// The layout must be built first; initialize relies on the components it creates.
		buildLayout();
		initialize();
	}
	
	private void initialize() {
		goToToday();
	}
	
	/**
	 * Must run after every change of month or year, because the arrows' enabled state depends on
	 * the view's current month and year.
	 */
	private void updateButtons() {
		Calendar cal = calendarView.getCalendar();
		int m = cal.get(Calendar.MONTH);
		int y = cal.get(Calendar.YEAR);
    // Next is disabled only at December of maxYear and Previous only at January of minYear.
    nextButton.setEnabled(m < Calendar.DECEMBER || y < maxYear);
    prevButton.setEnabled(m > Calendar.JANUARY || y > minYear);
	}
	
	private void buildLayout()
	{
    setLayout(new BorderLayout());
    add("West", buildWestPanel()); 
	}
	
	private Component buildWestPanel() {
    JPanel p = new JPanel();
    // In the West region BorderLayout keeps only the preferred width of 246; the height of 10 is
    // stretched to fill the panel.
    p.setPreferredSize(new Dimension(246, 10));
    p.setLayout(new BorderLayout());
    p.add("North", buildNavPanel());
		return p;
	}

	private Component buildNavPanel() {
    JPanel p = new JPanel();
    // In the North region only the preferred height of 200 counts; the width follows the parent.
    p.setPreferredSize(new Dimension(10, 200));
    p.setLayout(new BorderLayout());
    p.add("Center", buildCalendarView());
    p.add("North", buildMonthRow());
    p.add("South", buildButtonRow());
    return p;
	}

	private Component buildButtonRow()
  {
    JPanel r = new JPanel();
    r.setBorder(BorderFactory.createEtchedBorder());
    r.setLayout(new FlowLayout(FlowLayout.CENTER));
    r.add(buildPrevButton());
    r.add(buildTodayButton());
    r.add(buildNextButton());
    return r;
  }

  /**
   * Jumps to the current date, then moves the combo and spinner under their ignore flags so
   * neither listener sets the calendar a second time.
   */
  public void goToToday()
  {
    Calendar cal = Calendar.getInstance();
    calendarView.setCalendar(cal);
    int y = cal.get(Calendar.YEAR);
    int m = cal.get(Calendar.MONTH);
    ignoreComboEvents = true;
    // getIndex turns the Calendar month into a combo position; onMonthChanged uses MONTH_CODES to
    // map a position back.
    monthCombo.setSelectedIndex(MonthNames.getIndex(m));
    ignoreComboEvents = false;
    ignoreYearEvents = true;
    yearSpinner.setValue(y);
    ignoreYearEvents = false;
    updateButtons();
  }

	private Component buildTodayButton()
  {
    todayButton = new JButton(Icons.homeIcon);
    // Mnemonic keys let the three buttons be pressed from the keyboard as well as by mouse.
    todayButton.setMnemonic(KeyEvent.VK_HOME);
    todayButton.addActionListener(todayListener);
    todayButton.setToolTipText("Today");
    return todayButton;
  }
  
	private Component buildNextButton()
  {
    nextButton = new JButton(Icons.forwardIcon);
    nextButton.setMnemonic(KeyEvent.VK_RIGHT);
    nextButton.setToolTipText("Next Month");
    nextButton.addActionListener(nextListener);
    return nextButton;
  }

  public void nextMonth() {
    Calendar c = calendarView.getCalendar();
    // add keeps the day inside the new month (31 January gives the last day of February) and goes
    // from December to January of the next year. That is the only case where the year changes, so
    // the spinner is updated only then.
    c.add(Calendar.MONTH, 1); 
    int m = c.get(Calendar.MONTH);
    if(m == Calendar.JANUARY) 
    {
    	ignoreYearEvents = true;
      int y = c.get(Calendar.YEAR);
      yearSpinner.setValue(y);
    	ignoreYearEvents = false;
    }
    // The view is updated after the spinner so it ends up holding the month that was just
    // computed.
    calendarView.setCalendar(c);
    ignoreComboEvents = true;
    monthCombo.setSelectedIndex(MonthNames.getIndex(m));
    ignoreComboEvents = false;
    updateButtons();
  }

  private Component buildPrevButton()
  {
    prevButton = new JButton(Icons.backIcon);
    prevButton.setMnemonic(KeyEvent.VK_LEFT);
    prevButton.setToolTipText("Previous Month");
    prevButton.addActionListener(prevListener);
    return prevButton;
  }

  public void previousMonth() {
    Calendar c = calendarView.getCalendar();
    // January goes back to December of the previous year; this is the mirror of nextMonth.
    c.add(Calendar.MONTH, -1); 
    int m = c.get(Calendar.MONTH);
    if(m == Calendar.DECEMBER) 
    {
    	ignoreYearEvents = true;
      int y = c.get(Calendar.YEAR);
      yearSpinner.setValue(y);
    	ignoreYearEvents = false;
    }
    calendarView.setCalendar(c);
    ignoreComboEvents = true;
    monthCombo.setSelectedIndex(MonthNames.getIndex(m));
    ignoreComboEvents = false;
    updateButtons();
  }

  private JPanel buildMonthRow()
  {
    JPanel row = new JPanel();
    row.setBorder(BorderFactory.createEmptyBorder(0,0,4,0));
    row.setLayout(new BorderLayout());
    row.add("West", buildYearSpinner());
    row.add("Center", buildMonthCombo());
    return row;
  }
  
  /**
   * Runs only when the user picks a month; it changes the month of the view's calendar and keeps
   * the year and day.
   */
  private void onMonthChanged() {
      int index = monthCombo.getSelectedIndex();
      Calendar cal = calendarView.getCalendar();
      // The combo's index is turned back into a Calendar month constant before it is set.
      cal.set(Calendar.MONTH, MonthNames.MONTH_CODES[index]);
    	calendarView.setCalendar(cal);
      updateButtons();
  }
  
  /**
   * Runs only when the user changes the spinner; it keeps the month and sets the new year on the
   * view's calendar.
   */
  private void onYearChanged() {
  	int y = yearSpinner.getValue();
  	Calendar c = calendarView.getCalendar();
  	c.set(Calendar.YEAR, y);
  	// Puts back the day of month the table holds, so the selection stays on the same day number in
  	// the new year.
  	c.set(Calendar.DATE, calendarView.getDayOfMonth());
    calendarView.setCalendar(c);
    updateButtons();
  }

  private Component buildMonthCombo() 
  {
    monthCombo = new JComboBox(MonthNames.MONTH_NAMES);
    monthCombo.addItemListener(new ItemListener()
    {
      public void itemStateChanged(ItemEvent e)
      {
      	if(!ignoreComboEvents) {
        	onMonthChanged();
      	}
      }
    });
    JPanel p = new JPanel();
    p.setLayout(new BorderLayout());
    p.add("Center", monthCombo);
    p.setBorder(BorderFactory.createEmptyBorder(0,4,0,0));
    return p;
  }
  
  private Component buildYearSpinner()
  {
    Calendar cal = Calendar.getInstance();
   	// The spinner's range is fixed once, from the current year when the panel is built.
   	minYear = cal.get(Calendar.YEAR) - 10;
   	maxYear = cal.get(Calendar.YEAR) + 50;

   	yearSpinner = new TabSizeSpinner(minYear, maxYear, 1);
    yearSpinner.setPreferredSize(new Dimension(90, 20));
    yearSpinner.setFont(new Font("Dialog", Font.BOLD, 12));
    yearSpinner.addChangeListener(new ChangeListener()
    {
      public void stateChanged(ChangeEvent e)
      {
      	// Skipped while goToToday, nextMonth or previousMonth set the value themselves.
      	if(!ignoreYearEvents) {
      		onYearChanged();
      	}
      }
    });
    return yearSpinner;
  }

	private Component buildCalendarView()
  {
    calendarView = new CalendarView(tasks, preferences);
  	calendarView.setBorder(null);
    calendarView.setSize(250, 120);
    return calendarView;
  }

	public int getDayOfMonth() {
		return calendarView.getDayOfMonth();
	}
	
	public Calendar getCalendar() {
		return calendarView.getCalendar();
	}

	public int getMinYear() {
		return minYear;
	}

	public int getMaxYear() {
		return maxYear;
	}
}
