/*
 * Same fields as the standby-number query plus numnoList, the chosen numbers to save; docId again
 * defaults to "0".
 */
package mhos.net.req.registered;

import java.util.ArrayList;

import modulebase.net.req.MBasePageReq;

public class SaveStandByNumReq extends MBasePageReq {
    //本地用户id
    public String loginUserId;
    //医院id
    public String hisHosId;
    //科室id
    public String hisDeptId;
    //传0
    public String docId="0";
    //就诊人平台id
    public String jzrId;
    //就诊人his端id
    public String hisJzrId;
    //编号列表
    public ArrayList<String> numnoList;

}
