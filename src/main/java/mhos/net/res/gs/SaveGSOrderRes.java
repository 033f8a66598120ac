/*
 * Response to saving an order: code, message and the created order's id, fee, number and remaining
 * time.
 */
package mhos.net.res.gs;

import java.io.Serializable;

public class SaveGSOrderRes {

    //错误编号
    public int code;
    //错误信息
    public String msg;
    //订单信息
    public SaveGSOrderObj obj;

    /**
     * All values, fee and remaining time included, arrive as strings.
     */
    public static class SaveGSOrderObj implements Serializable {
        //预约ID
        public String id;
        //总费用
        public String regfee;
        //预约号源
        public String preid;
        //剩余时间
        public String remainTime;
        //取号编号
        public String schid;
        //取号编号
        public String orgid;

    }

}
