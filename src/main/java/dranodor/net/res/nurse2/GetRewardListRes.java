/*
 * Holds reward orders and order catch records under one object, with the code and message read
 * through getters.
 */
package dranodor.net.res.nurse2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import dranodor.net.res.nurse.GetOrderDetailsRes;
import dranodor.net.res.nurse.RewardOrderRes;

public class GetRewardListRes implements Serializable {
    private int code;
    /**
     * Public with no getter, unlike code and msg.
     */
    public GetRewardListRes.GetRewardListObj obj;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public static class GetRewardListObj implements Serializable {
        public ArrayList<RewardOrderRes> rewardOrderList;
        /**
         * Typed from GetOrderDetailsRes and kept as a list separate from rewardOrderList.
         */
        public ArrayList<GetOrderDetailsRes.GetOrderDetails.OrderCatch> catchVoList;
    }
}
