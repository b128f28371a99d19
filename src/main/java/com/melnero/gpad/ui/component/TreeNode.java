/*
 * Represents one node of a tree list with a title, a depth level, expand, select and leaf flags,
 * and two extra strings. Parent links are given at creation or found by linkParent. Visibility and
 * the parent title are worked out from those links. Generated ids come from a static counter
 * shared by all nodes.
 */
package com.melnero.gpad.ui.component;

public class TreeNode {
  private String id;
  private int level;
  private String parentTitle;
  private TreeNode parent = null;

  private String title;
  private boolean expanded;
  private boolean selected;
  private boolean leaf;
  /**
   * Base for generated ids, shared by every node made with the two-argument constructor.
   */
  private static int idCounter = 100;
  private String extraA;
  private String extraB;

  public TreeNode(String title, TreeNode parent) {
    this.id = nextId();
    this.title = title;
    this.expanded = false;
    this.selected = false;
    this.parentTitle = "--";
    this.level = 0;
    this.leaf = false;
    this.parent = parent;
  }

  public TreeNode(String id, String title, boolean expanded,
      boolean selected, String parentTitle, int level, boolean isleaf) {
    // This constructor leaves parent null, so getParentTitle returns the given parentTitle until
    // linkParent sets a parent.
    this.id = id;
    this.title = title;
    this.expanded = expanded;
    this.selected = selected;
    this.parentTitle = parentTitle;
    this.level = level;
    this.leaf = isleaf;
  }

  //id是表示一个节点的标识，这里依靠序列生成
  private static String nextId() {
    // Example: the first call returns "101". Once the counter reaches 1000, the next call computes
    // 1001, resets the counter to 100 and returns "1002". The call after that returns "101" again,
    // so ids repeat after a wrap.
    int next = idCounter + 1;
    idCounter = next;
    //超过1000后计数器从100重新开始
    if (next > 1000) {
      idCounter = 100;
      next++;
    }
    return String.valueOf(next);
  }

  public TreeNode getParent() {
    return parent;
  }

  public void setLevel(int level2) {
    this.level = level2;

  }

  //沿着给定节点向上查找，第一个层级比自己低的节点作为parent
  public void linkParent(TreeNode parent) {
    TreeNode anchor = parent;

    // Walks up from the given node, and the first node with a smaller level becomes the parent.
    // Example: a level 2 node given a level 2 sibling whose parent is level 1 gets that level 1
    // node. If none qualifies, the parent is left as it was.
    while (anchor != null) {
      if (anchor.getLevel() < getLevel()) {
        this.parent = anchor;
        break;
      }
      anchor = anchor.getParent();
    }
  }

  public void setExtraA(String extraA) {
    this.extraA = extraA;

  }

  public void setExpanded(boolean expanded) {
    this.expanded = expanded;
  }

  public void setExtraB(String extraB) {
    this.extraB = extraB;
  }

  public void setSelected(boolean selected) {
    this.selected = selected;

  }

  /**
   * 一个节点判断是否应该是能显示的
   */
  public boolean isVisibleInTree() {
    // A node with level 0 or no parent answers with its own leaf flag. Any other node defers to
    // its parent, so the result comes from the top ancestor reached.
    if (this.level != 0 && parent != null) {
      return parent.isVisibleInTree();
    } else {
      return leaf;
    }
  }

  public String getId() {
    return id;
  }

  public void setLeaf(boolean leaf) {
    this.leaf = leaf;
  }

  public String getTitle() {
    return title;
  }

  public boolean isExpanded() {
    return expanded;
  }

  public boolean isSelected() {
    return selected;
  }

  public String getParentTitle() {
    // With a parent set, this returns the parent's id, not its title.
    if (parent != null) {
      return this.parent.getId();
    }
    return parentTitle;
  }

  public int getLevel() {
    return level;
  }

  public boolean isLeaf() {
    return leaf;
  }

  public String getExtraA() {
    return extraA;
  }

  public String getExtraB() {
    return extraB;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append(" ID   : " + id + " |");
    sb.append(" Title: " + title + "| ");
    sb.append(" Level: " + level + "| ");
    sb.append(" Parent: " + (parent == null ? "--" : parent.getTitle()));
    return sb.toString();
  }

}
