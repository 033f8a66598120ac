/*
 * Lookup result whose obj bundles an empty flag, up to three person rows, and the device types
 * found with their grant flags. PersonRes carries patName, docName and nurseName side by side, so
 * one type serves the user, doctor and nurse rows.
 */
package modulebase.net.res.authorize;

import java.io.Serializable;
import java.util.ArrayList;

import modulebase.net.res.MBaseResult;

/**
 * 查人（患者按手机号）：用户和他的设备类型（grantFlag 0 可授权、1 已授权、3 申请查看）；
 * empty 时没有查到。医生/护士的查询行（docInfo、nurseInfo）也用 RequestDataRes。
 */
public class SearchPersonRes extends MBaseResult {
    public RequestDataRes obj;

    public RequestDataRes getObj() {
        return obj;
    }

    public static class RequestDataRes implements Serializable {
        /**
         * A primitive boolean, so it reads false unless the response sets it.
         */
        public boolean empty;
        public PersonRes userInfo;
        public PersonRes docInfo;
        public PersonRes nurseInfo;
        public ArrayList<DeviceRes> deviceTypes;
    }

    public static class PersonRes implements Serializable {
        public String id;
        public String patName;
        public String docName;
        public String nurseName;
        public String deptName;
    }

    public static class DeviceRes implements Serializable {
        public String id;
        public String typeKey;
        public String typeName;
        public String grantFlag;
    }
}
