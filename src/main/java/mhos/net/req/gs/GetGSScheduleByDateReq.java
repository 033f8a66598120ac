/*
 * Query fields for a department's schedules on one date, given as yyyy-MM-dd text.
 */
package mhos.net.req.gs;

import modulebase.net.req.MBaseReq;

public class GetGSScheduleByDateReq extends MBaseReq {

    //本地用户的id
    public String loginUserId;
    //医院id
    public String hisHosId;
    //科室id
    public String hisDeptId;
    //锁定日期（yyyy-MM-dd）
    public String selectDate;

}
