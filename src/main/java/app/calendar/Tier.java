package app.calendar;

/**
 * The saved settings of one column of the task table: its width, and its position in the model
 * and in the view.
 */
public class Tier {

  private String label;
  private int width;
  private int modelIndex;
  private int viewIndex;

  public Tier() {
  }

  public String getLabel() {
    return label;
  }

  /**
   * The five columns in their model order, each with its own width.
   */
  public static Tier[] createDefaults() {
    int size = 5;
    Tier[] result = new Tier[size];
    for (int i = 0; i < size; i++) {
      Tier tier = new Tier();
      result[i] = tier;
      tier.setModelIndex(i);
      tier.setViewIndex(i);
    }
    result[0].setWidth(90);
    result[1].setWidth(180);
    result[2].setWidth(80);
    result[3].setWidth(78);
    result[4].setWidth(98);
    return result;
  }

  public void setLabel(String s) {
    label = s;
  }

  public int getWidth() {
    return width;
  }

  public void setWidth(int i) {
    width = i;
  }

  public int getModelIndex() {
    return modelIndex;
  }

  public void setModelIndex(int i) {
    modelIndex = i;
  }

  public int getViewIndex() {
    return viewIndex;
  }

  public void setViewIndex(int i) {
    viewIndex = i;
  }

}
