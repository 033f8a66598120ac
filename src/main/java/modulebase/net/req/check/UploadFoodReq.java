/*
 * Request that uploads per-day entries, each holding a day name and a step count as strings,
 * tagged with the user ID.
 */
package modulebase.net.req.check;

import java.util.ArrayList;

import modulebase.net.req.MBaseReq;

public class UploadFoodReq extends MBaseReq {


    /**
     * 用户 ID，未登录为空字符串
     */
    public String loginUserId = "";
    public ArrayList<UploadFood> list;

    public static class UploadFood {
        public String dayName;
        public String stepNum;

    }
}
