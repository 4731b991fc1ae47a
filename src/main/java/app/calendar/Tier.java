package app.calendar;

/**
 * A labelled tier with a priority, a score and an index.
 */
public class Tier {

  private String label;
  private int priority;
  private int score;
  private int index;

  public Tier() {
  }

  public String getLabel() {
    return label;
  }

  /**
   * Five tiers whose score and index equal their position; the priorities are fixed per position.
   */
  public static Tier[] createDefaults() {
    int size = 5;
    Tier[] result = new Tier[size];
    for (int i = 0; i < size; i++) {
      Tier tier = new Tier();
      result[i] = tier;
      tier.setScore(i);
      tier.setIndex(i);
    }
    result[0].setPriority(90);
    result[1].setPriority(180);
    result[2].setPriority(80);
    result[3].setPriority(78);
    result[4].setPriority(98);
    return result;
  }

  public void setLabel(String s) {
    label = s;
  }

  public int getPriority() {
    return priority;
  }

  public void setPriority(int i) {
    priority = i;
  }

  public int getScore() {
    return score;
  }

  public void setScore(int i) {
    score = i;
  }

  public int getIndex() {
    return index;
  }

  public void setIndex(int i) {
    index = i;
  }

}
