package app.event;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * An ordered list of objects, the list every part of the program keeps its items in.
 */
public class ObjectList {

  private ArrayList items = new ArrayList();

  public ObjectList() {
  }

  public void add(Object o) {
    // Duplicates and null are accepted, so callers that need uniqueness check contains first.
    items.add(o);
  }

  /**
   * Removes the first occurrence of the object; nothing happens when it is absent.
   */
  public void remove(Object o) {
    // Matching uses equals, not identity, as in contains and indexOf.
    items.remove(o);
  }

  public boolean contains(Object o) {
    return items.contains(o);
  }

  public int size() {
    return items.size();
  }

  /**
   * Returns the object at the index; an index outside the list throws
   * IndexOutOfBoundsException.
   */
  public Object get(int index) {
    return items.get(index);
  }

  public int indexOf(Object o) {
    return items.indexOf(o);
  }

  /**
   * Copies the objects, in order, into the start of the array, which must be large enough.
   */
  public void copyTo(Object[] array) {
    // An array longer than the list gets null in the slot right after the last object.
    items.toArray(array);
  }

  public void sort(Comparator comparator) {
    // Collections.sort is stable, so objects the comparator calls equal keep their order.
    Collections.sort(items, comparator);
  }

}
