package app.calendar;

import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * Tree model of the categories: the root is the collection given, and the children of a node are
 * the categories it holds, since a PathNode is the collection of its sub-categories.
 */
public class TaskTreeModel implements TreeModel {

  private CategoryCollection root;

  public TaskTreeModel(CategoryCollection root) {
    this.root = root;
  }

  public Object getRoot() {
    return root;
  }

  public Object getChild(Object parent, int index) {
    // Every node is a CategoryCollection, the root and each PathNode alike, so the cast holds for
    // any node this model hands out.
    return ((CategoryCollection)parent).getCategory(index);
  }

  public int getChildCount(Object parent) {
    return ((CategoryCollection)parent).size();
  }

  public boolean isLeaf(Object node) {
    // A category with no sub-categories is a leaf, and so is an empty root.
    return getChildCount(node) == 0;
  }

  public int getIndexOfChild(Object parent, Object child) {
    int result = -1;
    // Anything other than a category under a collection gives -1, the TreeModel answer for a node
    // that isn't a child.
    if (parent instanceof CategoryCollection && child instanceof PathNode) {
      result = ((CategoryCollection)parent).indexOfCategory((PathNode)child);
    }
    return result;
  }

  /**
   * The views refresh themselves with updateUI after a change, so no listeners are kept.
   */
  public void addTreeModelListener(TreeModelListener l) {
  }

  public void removeTreeModelListener(TreeModelListener l) {
  }

  /**
   * Names aren't edited through the tree, so the value is ignored.
   */
  public void valueForPathChanged(TreePath path, Object newValue) {
  }

}
