package app.calendar;

import java.util.Vector;

/**
 * Holds the top-level category nodes of the tree model.
 */
public class TreeNodeList implements ChildList {

  private Vector items;

  /**
   * Creates a checked node for each category in the collection.
   */
  public TreeNodeList(CategoryCollection categories) {
    items = new Vector();
    int size = categories.size();
    for (int i = 0; i < size; i++) {
      TaskNode node = new TaskNode(categories.getCategory(i));
      node.setChecked(true);
      addChild(node);
    }
  }

  public void addChild(TaskNode child) {
    // Null and already-present nodes are ignored, so each category appears once.
    if (!items.contains(child) && child != null) {
      items.add(child);
    }
  }

  public void removeChild(TaskNode child) {
    items.remove(child);
  }

  public void removeChildAt(int childIndex) {
    removeChild(getChild(childIndex));
  }

  public int childCount() {
    return items.size();
  }

  /**
   * Finds the node associated with the specified category.
   * @param category The category to find.
   * @return TaskNode The node representing the category.
   */
  public TaskNode findChild(PathNode category) {
    TaskNode result = null;
    if (category != null) {
      int count = childCount();
      // Search children first
      for (int i = 0; result == null && i < count; i++) {
        TaskNode child = getChild(i);
        // Direct children are checked before descending, so a top-level match wins over a deeper
        // one.
        if (category.equals(child.getCategory())) {
          result = child;
        }
      }
      if (result == null) {
        // Not located.  Search recursively...
        for (int i = 0; result == null && i < count; i++) {
          TaskNode child = getChild(i);
          result = child.findChild(category);
        }
      }
    }
    return result;
  }

  public TaskNode getChild(int index) {
    return (TaskNode)items.get(index);
  }

  public int indexOfChild(TaskNode child) {
    return items.indexOf(child);
  }

  /**
   * Removes from a snapshot so the loop is not disturbed by the list shrinking underneath it.
   */
  public void clearChildren() {
    int size = childCount();
    if (size > 0) {
      TaskNode[] childArray = new TaskNode[size];
      items.toArray(childArray);
      for (int i = 0; i < size; i++) {
        removeChild(childArray[i]);
      }
    }
  }

}
