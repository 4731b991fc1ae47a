package app.calendar;

/**
 * A list of category nodes, the children of a node in the category check tree.
 */
public interface ChildList {

  public int childCount();

  /**
   * Children are indexed from 0 to childCount() - 1. Unlike findChild, this doesn't search below.
   */
  public TaskNode getChild(int index);

  /**
   * Returns the index of the node in this list, -1 if it isn't a child here.
   */
  public int indexOfChild(TaskNode child);

  /**
   * Finds the node of the category in this list or anywhere below it; null if there is none.
   */
  public TaskNode findChild(PathNode category);

}
