package dranodor.ui.bean;

import modulebase.ui.bean.MBaseWeb;

/**
 * 咨询信息
 */
public class ConsultInfoBean extends MBaseWeb {

    /**
     * 联系人电话
     */
    public String consultPhone;
    /**
     * 联系人
     */
    public String consultName;
    /**
     * 期望咨询时间
     */
    public String consultTime;
    /**
     * 备注
     */
    public String consultRemark;
}
