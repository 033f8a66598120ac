/*
 * List result of grant records; each AllDataRes row pairs a granting user and an applying user, by
 * id and name, with one device type and a creation time, all stored as strings.
 */
package modulebase.net.res.authorize;

import java.io.Serializable;
import java.util.ArrayList;

import modulebase.net.res.MBaseResult;

/**
 * 授权记录：grantUserId 把 deviceTypeId（1 血压计、2 手环、3 血糖仪）的数据给 applyUserId 看
 */
public class SearchAllDataRes extends MBaseResult {
    public ArrayList<AllDataRes> list;

    public static class AllDataRes implements Serializable {
        public String id;
        public String grantUserId;
        public String grantUserName;
        public String applyUserId;
        public String applyUserName;
        public String deviceTypeId;
        public String deviceTypeName;
        public String createTime;
    }
}
