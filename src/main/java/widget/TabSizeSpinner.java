package widget;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeListener;

/**
 * A spinner of whole numbers from a minimum to a maximum, read and written as an int.
 */
public class TabSizeSpinner extends JPanel {

  private JSpinner spinner;

  /**
   * Starts at the minimum.
   */
  public TabSizeSpinner(int minimum, int maximum, int step) {
    setLayout(new BorderLayout());
    // All model values are Integers, so the Number cast in getValue holds. step is what each arrow
    // adds or takes away.
    spinner = new JSpinner(new SpinnerNumberModel(minimum, minimum, maximum, step));
    // Plain digits, so a year reads 2024 rather than 2,024.
    spinner.setEditor(new JSpinner.NumberEditor(spinner, "#"));
    add(BorderLayout.CENTER, spinner);
  }

  public int getValue() {
    // Reading through Number turns any numeric model value into an int.
    return ((Number)spinner.getValue()).intValue();
  }

  public void setValue(int value) {
    spinner.setValue(Integer.valueOf(value));
  }

  /**
   * The listener hears every change of the value.
   */
  public void addChangeListener(ChangeListener l) {
    // Listeners register on the inner JSpinner, so it, not this panel, is the event source.
    spinner.addChangeListener(l);
  }

}
