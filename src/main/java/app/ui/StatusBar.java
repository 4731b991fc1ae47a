package app.ui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.Timer;

/**
 * Status bar for main window
 */
public class StatusBar extends JPanel {
    private JLabel taskLabel;
    private JLabel clockLabel;
    private Timer timer;
    private static final SimpleDateFormat timeFormat = new SimpleDateFormat("h:mm a");
    /**
     * The long runs of E and M letters select the full day and month names, e.g. "Monday, March 4,
     * 2024".
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("EEEEEEEEEEEEEEEEEEEE, MMMMMMMMMM d, yyyy");

    /**
     * Create a new status bar.
     */
    public StatusBar () {
        buildUi();
    }

    /**
     * Build user interface.
     */
    private void buildUi () {
        setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(), BorderFactory.createEmptyBorder(2, 2, 2, 2)));

        setLayout(new BorderLayout());

        // The task text takes the remaining width, and the clock keeps its preferred width on the
        // right.
        add(BorderLayout.CENTER, createTaskLabel());
        add(BorderLayout.EAST, createClockLabel());
        // Fires every 60 s. It is created stopped and only setClockVisible(true) starts it. Ticks
        // are not aligned to the minute, so the shown time can lag by up to a minute.
        timer = new Timer(60000, new ActionListener() {
                public void actionPerformed (ActionEvent evt) {
                    Date now = new Date();

                    clockLabel.setText(timeFormat.format(now));
                    clockLabel.setToolTipText(dateFormat.format(now));
                }
            });
    }

    /**
     * Create the task label.
     *
     * @return the label.
     */
    private Component createTaskLabel () {
        // A non-empty placeholder gives the label a text height before any counts are set, so the
        // bar does not collapse.
        taskLabel = new JLabel("  ", SwingConstants.LEFT);

        taskLabel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(), BorderFactory.createEmptyBorder(0, 4, 0, 0)));

        return taskLabel;
    }

    /**
     * Create the clock label.
     *
     * @return the label.
     */
    private Component createClockLabel () {
        clockLabel = new JLabel("  ", SwingConstants.RIGHT);
        clockLabel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(), BorderFactory.createEmptyBorder(0, 8, 0, 8)));

        return clockLabel;
    }

    /**
     * Test whether the clock is visible or not.
     *
     * @return true when the clock is visible.
     */
    public boolean isClockVisible () {
        return clockLabel.isVisible();
    }

    /**
     * Change the clock visibility.
     *
     * @param visible true to show the clock.
     */
    public void setClockVisible (boolean visible) {
        clockLabel.setVisible(visible);

        if (visible) {
            // Refreshes at once, because the timer's first tick comes only a minute later.
            Date now = new Date();

            clockLabel.setText(timeFormat.format(now));
            clockLabel.setToolTipText(dateFormat.format(now));
            timer.start();
        } else {
            // Stopping the timer while hidden avoids updating a label nobody can see.
            timer.stop();
        }
    }

    /**
     * Change the task counts.
     *
     * @param taskCount the new task count.
     * @param pendingCount the new pending count.
     */
    public void setTaskCounts (int taskCount, int pendingCount) {
        // Examples: (0, x) gives "No task.", (1, 0) gives "1 task, none  pending." with a doubled
        // space, and (3, 2) gives "3 tasks, 2 pending." pendingCount is ignored when taskCount is
        // 0.
        StringBuffer buf = new StringBuffer();

        if (taskCount == 0) {
            buf.append("No task.");
        } else {
            buf.append(taskCount);
            buf.append(" ");
            buf.append("task");

            if (taskCount > 1) {
                buf.append("s");
            }

            buf.append(", ");

            if (pendingCount == 0) {
                buf.append("none ");
            } else {
                buf.append(pendingCount);
            }

            buf.append(" pending.");
        }

        taskLabel.setText(buf.toString());
    }
}
