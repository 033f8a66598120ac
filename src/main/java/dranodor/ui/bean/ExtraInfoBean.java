/*
 * List item that can expand, holding display text plus its group index, group name and position
 * within the group.
 */
package dranodor.ui.bean;

import com.list.library.node.ExpandableItem;

public class ExtraInfoBean extends ExpandableItem {

    public String extraText;
    //所属分组（楼层）的序号与名称
    public int groupIndex;
    public String groupName;
    //在分组里的序号
    public int childIndex;

}
