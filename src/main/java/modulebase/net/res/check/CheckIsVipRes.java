/*
 * Standalone result repeating msg and code with the same -1 default as MBaseResult; obj nests the
 * member flag and a member record that holds only an id.
 */
package modulebase.net.res.check;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;


public class CheckIsVipRes implements Serializable {
    public String msg;
    public int code = -1;
    public CheckIsVipObj obj;

    /**
     * isHealthMember 为 "1" 时是健康会员，healthMemberVo 是会员信息
     */
    public static class CheckIsVipObj implements Serializable {
        public String isHealthMember;
        public CheckIsVipObj2 healthMemberVo;
    }

    public static class CheckIsVipObj2 implements Serializable {
        public String id;
    }
}
