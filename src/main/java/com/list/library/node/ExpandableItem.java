/*
 * Tree node whose children have the node's own type; its state is held in public fields.
 */
package com.list.library.node;

import java.util.ArrayList;

public class ExpandableItem<T extends ExpandableItem> {
    public int position;    //树中的位置
    public int depth;
    public boolean expanded;    //是否展开
    public String title;    //标题
    public ArrayList<T> children = new ArrayList<>();
    public boolean header;  //是否为列表头
}
