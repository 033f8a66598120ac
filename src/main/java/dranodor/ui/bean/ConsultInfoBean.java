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

    //资讯详情（MDocHosNewDetailsActivity）
    public String newsTitle;//标题
    public String tagName;//标签
    public String timeText;//时间
    public String readCount;//阅读数
    public String html;//NEWS 类型的 html 内容
    public String shareImage;//分享图
    public String shareTitle;//分享标题
    public String contentId;//资讯 id
    public boolean fullScreen;//隐藏标题栏
}
