package app.calendar;

/**
 * A node of the category check tree: one category and the nodes of its sub-categories. A checked
 * category is shown.
 */
public class TaskNode extends TreeNodeList {

  private PathNode category;
  /**
   * Starts false. Setting it changes only this node; the child nodes keep their own marks.
   */
  private boolean checked;

  /**
   * Creates the node and, below it, a checked node for each sub-category.
   */
  public TaskNode(PathNode category) {
    super(category);
    this.category = category;
  }

  public PathNode getCategory() {
    return category;
  }

  public boolean isChecked() {
    return checked;
  }

  public void setChecked(boolean b) {
    checked = b;
  }

}
