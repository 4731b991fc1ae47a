package app.calendar;

/**
 * A node of the category check tree: one category and the nodes of its sub-categories. The
 * expanded flag stands for "ticked", that is the category is shown.
 */
public class TaskNode extends TreeNodeList {

  private PathNode task;
  private boolean expanded;

  /**
   * Creates the node and, below it, a ticked node for each sub-category.
   */
  public TaskNode(PathNode category) {
    super(category);
    task = category;
  }

  public PathNode getTask() {
    return task;
  }

  public boolean isExpanded() {
    return expanded;
  }

  public void setExpanded(boolean b) {
    expanded = b;
  }

}
