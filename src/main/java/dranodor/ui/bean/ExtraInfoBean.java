package dranodor.ui.bean;

import com.list.library.node.ExpandableItem;

/**
 * Expandable list node whose only payload is its extra text.
 */
public class ExtraInfoBean extends ExpandableItem {

    public String extraText;

}
