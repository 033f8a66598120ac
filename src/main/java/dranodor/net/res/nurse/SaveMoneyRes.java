/*
 * Wraps a RewardOrderRes as its obj, with a code and message around it.
 */
package dranodor.net.res.nurse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;


public class SaveMoneyRes implements Serializable {
    private int code;
    /**
     * Reuses the RewardOrderRes type, so the same order fields appear here and in
     * GetRewardListRes.
     */
    private RewardOrderRes obj;
    private String msg;

    public int getCode() {
        return code;
    }

    public RewardOrderRes getObj() {
        return obj;
    }

    public String getMsg() {
        return msg;
    }
}
