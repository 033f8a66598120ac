package mhos.net.res.paydata;

import java.io.Serializable;

/**
 * 诊间支付项目（处方）；isGroup 为 true 时是分组标题（科室、日期）
 */
public class ProjectPayInfoRes implements Serializable {
    public String identificationnumber;//识别号
    public String medicalprescription;//处方号
    public String projecttype;//项目类型
    public String totalcost;//金额
    public String costdate;//日期
    public String deptname;//科室
    //"1" 已固定（已支付 / 必须支付）
    public String coststate;
    public PayInfo payInfo;//详情
    //列表分组用
    public boolean isGroup;
    public boolean isOption;
    public String groupTime;
    public int groupIndex;
    public int itemIndex;
    public int itemSize;
}
