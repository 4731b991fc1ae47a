package app.calendar;

/**
 * Defines a source of a count.
 */
public interface CountSource {

  /**
   * Returns the current count from this source.
   */
  public int count();

}
