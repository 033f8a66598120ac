/*
 * A row in the signing service list. A row with a serveDoc is a single service, and a row without
 * one is a group header named by title. isFixed reports mandatory rows.
 */
package lorletor.ui.bean;

import com.list.library.node.ExpandableItem;

import lorletor.net.res.service.ContractServeDocVo;

/**
 * 签约服务列表的一行：expanded 为 true 时是分组头（title 是组名），否则是一项服务（serveDoc）
 */
public class SignServiceItem extends ExpandableItem<SignServiceItem> {

    public ContractServeDocVo serveDoc;
    public boolean showGroupTitle;
    public int groupIndex;
    public int childIndex;

    /**
     * 必选（基础服务）：服务项看 serveNature 为 BASE，分组头看组名是否为必选组
     */
    public boolean isFixed() {
        // A service row goes by serveNature alone. A header titled "X(必选)" counts as fixed; a
        // header with a null title does not.
        if (serveDoc != null) {
            return "BASE".equals(serveDoc.serveNature);
        }
        return title != null && title.endsWith("(必选)");
    }
}
