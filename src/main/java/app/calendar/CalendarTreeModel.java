package app.calendar;

import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * Tree model of the category check tree, over its TaskNode nodes.
 */
public class CalendarTreeModel implements TreeModel {

  private ChildList root;

  public CalendarTreeModel(ChildList owner) {
    root = owner;
  }

  public void addTreeModelListener(TreeModelListener l) {
  }

  /**
   * Gets the category node at the specified index.
   * @param parent The parent node to get the child for.
   * @param index The index of the child node.
   * @return Object The category node at the index or null if parent is not a
   * ChildList.
   */
  public Object getChild(Object parent, int index) {
    TaskNode result = null;
    // Nodes that are not a ChildList have no children, so null, 0, -1 and leaf are reported for
    // them.
    if (parent instanceof ChildList) {
      ChildList children = (ChildList)parent;
      result = children.getChild(index);
    }
    return result;
  }

  /**
   * Returns the child count.
   * @param parent
   * @return int
   */
  public int getChildCount(Object parent) {
    int result = 0;
    if (parent instanceof ChildList) {
      result = ((ChildList)parent).childCount();
    }
    return result;
  }

  public int getIndexOfChild(Object parent, Object child) {
    int result = -1;
    if (parent instanceof ChildList && child instanceof TaskNode) {
      TaskNode c = (TaskNode)child;
      result = ((ChildList)parent).indexOfChild(c);
    }
    return result;
  }

  public Object getRoot() {
    return root;
  }

  public boolean isLeaf(Object node) {
    boolean result = true;
    if (node instanceof ChildList) {
      result = ((ChildList)node).childCount() == 0;
    }
    return result;
  }

  public void removeTreeModelListener(TreeModelListener l) {
  }

  public void valueForPathChanged(TreePath path, Object newValue) {
  }
}
