/*
 * Shows a modal dialog with two tabs for editing the task display and user interface settings held
 * in a TextStyle. The constructor builds every control and then copies the current values from
 * settings into them. Nothing is written back until OK, when applyOptions copies each control's
 * state into settings, switches the look and feel and closes the dialog. Cancel only records the
 * result and closes, and Reset reruns loadSettings to discard unsaved edits. Each color swatch
 * holds its chosen color in its foreground, so the chooser buttons, loadSettings and applyOptions
 * all meet through the swatch foregrounds.
 */
package app.ui;

import java.awt.BorderLayout;
import java.awt.Color;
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
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import widget.TabSizeSpinner;
import app.calendar.TextStyle;
import app.event.ObjectList;
import app.settings.AppPreferences;

/**
 * Options dialog for task and user interface settings.
 */
public class OptionsDialog extends BaseDialog
{
	/**
	 * Owner frame whose component tree is refreshed after a look-and-feel change.
	 */
	private Frame owner;
	/**
	 * Source of every value shown. It is read by loadSettings and written only by applyOptions.
	 */
	private TextStyle settings;
	private JButton resetButton;
	private JButton okButton;
	private JButton cancelButton;
	private JTabbedPane tabbedPane;
	private JCheckBox lineWrapCheck;
	private JLabel tabSizeLabel;
	private TabSizeSpinner tabSizeField;
	private JLabel pendingLabel;
	/**
	 * Declared as JLabel but created as a PendingColorSwatch, whose foreground is the pending
	 * color being edited.
	 */
	private JLabel pendingColorSwatch;
	private JButton pendingColorButton;
	private JLabel noPendingLabel;
	/**
	 * Declared as JLabel but created as a NoPendingColorSwatch, whose foreground is the no-pending
	 * color being edited.
	 */
	private JLabel noPendingColorSwatch;
	private JButton noPendingColorButton;
	private JCheckBox warnCheck;
	private JCheckBox selectFirstCheck;
	private JCheckBox statusBarCheck;
	private JCheckBox clockCheck;
	private JCheckBox rememberSizeCheck;
	private JCheckBox splashCheck;
	private JCheckBox trayCheck;
	private JLabel lookAndFeelLabel;
	private JComboBox lookAndFeelCombo;

	/**
	 * Creates the modal dialog and fills every control from settings. The caller reads result
	 * after the dialog closes: RESULT_OK or RESULT_CANCEL.
	 */
	public OptionsDialog(Frame owner, TextStyle settings)
	{
		super(owner, "Option", true);
		this.owner = owner;
		this.settings = settings;

		// buildContent must run first because loadSettings dereferences the controls it creates.
		buildContent();
		loadSettings();
	}

	private void buildContent()
	{
		JComponent contentPane = (JComponent)getContentPane();
		contentPane.setBorder(BorderFactory.createEmptyBorder(8, 8, 0, 8));
		contentPane.setLayout(new BorderLayout());
		contentPane.add("Center", buildTabs());
		contentPane.add("South", buildButtonBar());
		setSize(580, 240);
	}

	private Component buildTabs()
	{
		tabbedPane = new JTabbedPane();
		tabbedPane.addTab("Task", buildTaskPanel());
		tabbedPane.addTab("User Interface", buildUiPanel());
		return tabbedPane;
	}

	private Component buildButtonBar()
	{
		Container container = new JPanel();
		container.setLayout(new BorderLayout());
		container.add("West", buildResetPanel());
		container.add("Center", buildButtons());
		return container;
	}

	private Component buildButtons()
	{
		Container container = new JPanel();
		container.setLayout(new FlowLayout(FlowLayout.RIGHT));
		okButton = new JButton("OK");
		okButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent event)
			{
				applyOptions();
			}
		});
		okButton.setMnemonic('o');
		setOkButton(okButton);
		cancelButton = new JButton("Cancel");
		cancelButton.setMnemonic('c');
		cancelButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent event)
			{
				cancel();
			}
		});
		setCancelButton(cancelButton);
		container.add(okButton);
		container.add(cancelButton);
		return container;
	}

	/**
	 * Records RESULT_OK and closes, then copies each control's state into settings. The
	 * look-and-feel switch sits in its own try, so a failure there is printed and the settings
	 * after it are still written.
	 */
	private void applyOptions()
	{
		this.result = RESULT_OK;
		this.dispose();
		settings.setPendingColor(pendingColorSwatch.getForeground());
		settings.setNoPendingColor(this.noPendingColorSwatch.getForeground());
		settings.setLineWrap(lineWrapCheck.isSelected());
		settings.setTabSize(tabSizeField.getValue());
		settings.setWarnNotComplete(warnCheck.isSelected());
		settings.setSelectFirstTask(selectFirstCheck.isSelected());
		try
		{
			// The selected combo item is a LookAndFeelInfo, so its class name goes to UIManager,
			// and updateComponentTreeUI then re-styles the owner frame's existing components.
			UIManager.setLookAndFeel(((UIManager.LookAndFeelInfo)lookAndFeelCombo.getSelectedItem()).getClassName());
			SwingUtilities.updateComponentTreeUI(owner);
			// Marks settings dirty so the new look and feel class is saved, as the View menu does.
			AppPreferences.markDirty();
		}
		catch (Throwable t)
		{
			t.printStackTrace();
		}
		settings.setShowSplash(splashCheck.isSelected());
		settings.setMinimizeToTray(trayCheck.isSelected());
		settings.setRememberWindowSize(rememberSizeCheck.isSelected());
		settings.setShowStatusBar(statusBarCheck.isSelected());
		settings.setShowClock(clockCheck.isSelected());
	}

	/**
	 * Leaves settings untouched and only sets the result and closes the dialog.
	 */
	private void cancel()
	{
		this.result = RESULT_CANCEL;
		this.dispose();
	}

	/**
	 * Copies settings into the controls. It runs once from the constructor and again on Reset, so
	 * it has to set every control to overwrite any edits not yet applied.
	 */
	private void loadSettings()
	{
		pendingColorSwatch.setForeground(settings.getPendingColor());
		noPendingColorSwatch.setForeground(settings.getNoPendingColor());
		lineWrapCheck.setSelected(settings.isLineWrap());
		tabSizeField.setValue(settings.getTabSize());
		warnCheck.setSelected(settings.isWarnNotComplete());
		selectFirstCheck.setSelected(settings.isSelectFirstTask());
		
		// The current look and feel is matched by display name because the combo holds
		// LookAndFeelInfo entries, not look-and-feel instances.
		String name = UIManager.getLookAndFeel().getName();
		
		int itemCount = lookAndFeelCombo.getItemCount();
		int lookAndFeelIndex = -1;
		// The loop stops at the first match. If nothing matches, the index stays -1 and
		// setSelectedIndex(-1) leaves the combo with no selection. For example, with Metal, Nimbus
		// and Windows listed and Nimbus current, the index becomes 1.
		for (int index = 0; lookAndFeelIndex == -1 && index < itemCount; index++)
		{
			if (name.equals(((UIManager.LookAndFeelInfo)lookAndFeelCombo.getItemAt(index)).getName()))
			{
				lookAndFeelIndex = index;
			}
		}
		lookAndFeelCombo.setSelectedIndex(lookAndFeelIndex);
		
		splashCheck.setSelected(settings.isShowSplash());
		trayCheck.setSelected(settings.isMinimizeToTray());
		rememberSizeCheck.setSelected(settings.isRememberWindowSize());
		statusBarCheck.setSelected(settings.isShowStatusBar());
		clockCheck.setSelected(settings.isShowClock());
		// setSelected on statusBarCheck fires its item listener only when the state changes. If
		// the state already matches, this explicit call is what keeps the clock check's enabled
		// state correct.
		updateClockEnabled();
	}

	private Component buildResetPanel()
	{
		Container container = new JPanel();
		container.setLayout(new FlowLayout(FlowLayout.LEFT));
		resetButton = new JButton("Reset");
		resetButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent event)
			{
				// Settings are written only on OK, so reloading them undoes every edit made since
				// the dialog opened.
				loadSettings();
			}
		});
		resetButton.setMnemonic('r');
		container.add(resetButton);
		return container;
	}

	private Component buildTaskPanel()
	{
		JPanel panel = new JPanel();
		panel.setBorder(BorderFactory.createEmptyBorder(6, 6, 0, 6));
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		panel.add(buildColorRows());
		panel.add(buildLineWrapRow());
		panel.add(buildTaskChecks());
		return panel;
	}

	private Component buildLineWrapRow()
	{
		Container container = createRowPanel();
		container.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
		lineWrapCheck = new JCheckBox("Line wrap");
		lineWrapCheck.setMnemonic('l');
		tabSizeLabel = new JLabel("Tab size: ", SwingConstants.LEFT);
		tabSizeLabel.setDisplayedMnemonic('z');
		tabSizeField = new TabSizeSpinner(1, 12, 1);
		tabSizeLabel.setLabelFor(tabSizeField);
		tabSizeField.setPreferredSize(new Dimension(45, 20));
		container.add(lineWrapCheck);
		container.add(tabSizeLabel);
		container.add(tabSizeField);
		return container;
	}

	private Component buildColorRows()
	{
		Container container = createRowPanel();
		container.setLayout(new BorderLayout());

		Container panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		panel.add(buildPendingColorRow());
		panel.add(Box.createHorizontalStrut(20));
		panel.add(buildNoPendingColorRow());
		container.add(BorderLayout.WEST, panel);
		return container;
	}

	private Component buildPendingColorRow()
	{
		Container container = new JPanel();
		container.setLayout(new BorderLayout());
		// The label must exist before buildPendingColorSwatch runs, because that method calls
		// pendingLabel.setLabelFor.
		pendingLabel = new JLabel("Pending tasks color: ", SwingConstants.LEFT);
		pendingLabel.setDisplayedMnemonic('p');
		container.add("Center", pendingLabel);
		container.add("East", buildPendingColorSwatch());
		return container;
	}

	private Component buildPendingColorSwatch()
	{
		JPanel panel = new JPanel();
		pendingColorSwatch = new PendingColorSwatch(this);
		panel.setLayout(new BorderLayout());
		panel.add("Center", pendingColorSwatch);
		pendingColorButton = new JButton("...");
		pendingColorButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent event)
			{
				// The chooser starts at the current swatch color. showDialog returns null on
				// cancel, which leaves the swatch unchanged. Otherwise setForeground repaints the
				// swatch with the new fill.
				Color currentColor = pendingColorSwatch.getForeground();
				Color newColor = JColorChooser.showDialog(OptionsDialog.this, "Select Pending Tasks Color", currentColor);
				if (newColor != null)
				{
					pendingColorSwatch.setForeground(newColor);
				}
			}
		});
		pendingColorButton.setPreferredSize(new Dimension(30, 20));
		// The label's mnemonic moves focus to the "..." button rather than to the swatch.
		pendingLabel.setLabelFor(pendingColorButton);
		panel.add("East", pendingColorButton);
		// Fixed at 70 by 20. The 30-pixel button takes the east side, so the swatch in the center
		// gets the remaining 40 pixels.
		panel.setPreferredSize(new Dimension(70, 20));
		return panel;
	}

	private Component buildNoPendingColorRow()
	{
		Container container = new JPanel();
		container.setLayout(new BorderLayout());
		noPendingLabel = new JLabel("No pending tasks color: ", SwingConstants.LEFT);
		noPendingLabel.setDisplayedMnemonic('e');
		container.add("Center", noPendingLabel);
		container.add("East", buildNoPendingColorSwatch());
		return container;
	}

	private Component buildNoPendingColorSwatch()
	{
		JPanel panel = new JPanel();
		// Same layout as the pending swatch. The chosen color lives in this swatch's foreground
		// until applyOptions reads it.
		noPendingColorSwatch = new NoPendingColorSwatch(this);
		panel.setLayout(new BorderLayout());
		panel.add("Center", noPendingColorSwatch);
		noPendingColorButton = new JButton("...");
		noPendingColorButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent event)
			{
				Color currentColor = noPendingColorSwatch.getForeground();
				Color newColor = JColorChooser.showDialog(OptionsDialog.this, "Select No Pending Tasks Color", currentColor);
				if (newColor != null)
				{
					noPendingColorSwatch.setForeground(newColor);
				}
			}
		});
		noPendingColorButton.setPreferredSize(new Dimension(30, 20));
		noPendingLabel.setLabelFor(noPendingColorButton);
		panel.add("East", noPendingColorButton);
		panel.setPreferredSize(new Dimension(70, 20));
		return panel;
	}

	private Component buildTaskChecks()
	{
		Container container = createRowPanel();
		Container panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		container.setLayout(new BorderLayout());
		panel.add(buildWarnCheck());
		panel.add(buildSelectFirstCheck());
		container.add("West", panel);
		return container;
	}

	private Component buildWarnCheck()
	{
		warnCheck = new JCheckBox("Warn if mark a task to not-complete");
		warnCheck.setMnemonic('w');
		return warnCheck;
	}

	private Component buildSelectFirstCheck()
	{
		selectFirstCheck = new JCheckBox("Select first task when date selection changed");
		selectFirstCheck.setMnemonic('f');
		return selectFirstCheck;
	}

	/**
	 * The 28-pixel maximum height stops each tab's Y_AXIS BoxLayout from stretching rows into
	 * spare vertical space, while the 2000 width still lets rows widen.
	 */
	private static JPanel createRowPanel()
	{
		JPanel panel = new JPanel();
		panel.setMaximumSize(new Dimension(2000, 28));
		panel.setBorder(BorderFactory.createEmptyBorder(2, 0, 2, 0));
		return panel;
	}

	private Component buildUiPanel()
	{
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		panel.setBorder(BorderFactory.createEmptyBorder(6, 6, 0, 6));
		panel.add(buildLookAndFeelRow());
		panel.add(buildUiChecks());
		panel.add(buildStatusRow());
		return panel;
	}

	private Component buildStatusRow()
	{
		Container container = createRowPanel();
		Container panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		container.setLayout(new BorderLayout());
		panel.add(buildStatusBarCheck());
		panel.add(buildClockCheck());
		container.add("West", panel);
		return container;
	}

	private Component buildStatusBarCheck()
	{
		statusBarCheck = new JCheckBox("Show status bar");
		statusBarCheck.setMnemonic('b');
		// Runs on every toggle, so the clock check is usable only while the status bar check is
		// selected.
		statusBarCheck.addItemListener(new ItemListener()
		{
			public void itemStateChanged(ItemEvent event)
			{
				updateClockEnabled();
			}
		});
		return statusBarCheck;
	}

	private Component buildClockCheck()
	{
		clockCheck = new JCheckBox("Show clock");
		clockCheck.setMnemonic('k');
		return clockCheck;
	}

	/** The clock can only be shown when the status bar is shown. */
	private void updateClockEnabled()
	{
		clockCheck.setEnabled(statusBarCheck.isSelected());
	}

	private Component buildUiChecks()
	{
		Container container = createRowPanel();
		container.setLayout(new BorderLayout());
		Container panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		panel.add(buildSplashCheck());
		panel.add(buildTrayCheck());
		panel.add(buildRememberSizeCheck());
		container.add("West", panel);
		return container;
	}

	private Component buildRememberSizeCheck()
	{
		rememberSizeCheck = new JCheckBox("Remember window size on exit");
		// warnCheck also uses 'w' as its mnemonic, but that check is on the Task tab.
		rememberSizeCheck.setMnemonic('w');
		return rememberSizeCheck;
	}

	private Component buildTrayCheck()
	{
		trayCheck = new JCheckBox("Send to tray when minimized");
		// Enabled only if TaskFrame.isTrayIconActive() returns true when the dialog is built.
		// loadSettings still sets its selected state either way.
		trayCheck.setEnabled(TaskFrame.isTrayIconActive());
		trayCheck.setMnemonic('t');
		return trayCheck;
	}

	private Component buildSplashCheck()
	{
		splashCheck = new JCheckBox("Show splash screen");
		splashCheck.setMnemonic('s');
		return splashCheck;
	}

	private Component buildLookAndFeelRow()
	{
		lookAndFeelLabel = new JLabel("Look and feel: ", SwingConstants.LEFT);
		lookAndFeelLabel.setDisplayedMnemonic('l');

		UIManager.LookAndFeelInfo[] installedLookAndFeels = UIManager.getInstalledLookAndFeels();

		// skip look and feels whose name was already added
		ObjectList seenNames = new ObjectList();
		lookAndFeelCombo = new JComboBox();
		// The first entry with a given name is kept, so each display name appears once and the
		// name lookup in loadSettings has at most one match.
		for (UIManager.LookAndFeelInfo look : installedLookAndFeels)
		{
			if (seenNames.contains(look.getName()))
			{
				continue;
			}
			seenNames.add(look.getName());
			lookAndFeelCombo.addItem(look);
		}
		
		// The items are LookAndFeelInfo objects rather than strings, and LookAndFeelRenderer
		// handles how they are displayed.
		lookAndFeelCombo.setRenderer(new LookAndFeelRenderer());
		lookAndFeelLabel.setLabelFor(lookAndFeelCombo);
		lookAndFeelLabel.setPreferredSize(new Dimension(100, 20));
		Container container = createRowPanel();
		container.setLayout(new BorderLayout());
		container.add(BorderLayout.WEST, lookAndFeelLabel);
		container.add(BorderLayout.CENTER, lookAndFeelCombo);
		return container;
	}
}
