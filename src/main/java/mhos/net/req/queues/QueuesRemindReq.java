package mhos.net.req.queues;

import modulebase.net.req.MBaseReq;

/**
 * 排队提醒 type 1 开启 2 关闭
 */
public class QueuesRemindReq extends MBaseReq {

    public QueuesRemindReq() {
        service = "smarthos.yygh.queue.remind";
    }
    //医院id
    public String hosid;
    //科室id
    public String deptid;
    //身份证
    public String idcard;
    //用户id
    public String userid;
    //医生id
    public String docid;
    //就诊日期
    public String visitdate;
    //挂号序号
    public String ghnumber;
    //提前人数
    public String remind;
    //1 开启 2 关闭
    public String type;
}
