package app.calendar;

/**
 * Equality test that accepts null on either side.
 */
public class NullSafeEquals {

  /**
   * Returns true when both are null, or when a is not null and equals b.
   */
  public static boolean equalsNullSafe(Object a, Object b) {
    // With a not null, a null b is left to a.equals, which returns false by contract.
    return a == null ? b == null : a.equals(b);
  }

}
