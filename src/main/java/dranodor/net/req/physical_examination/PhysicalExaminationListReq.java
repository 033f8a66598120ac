/*
 * Request for a paged list of examination records, keyed by the login user, an id card number and
 * a phone number, plus a device id and the hosId inherited from MBaseReq. mobile starts empty,
 * deviceId starts at a fixed default and pageNum starts at 1, so a request sent without setter
 * calls still carries those values. toString shows the five fields declared here but not hosId.
 */
package dranodor.net.req.physical_examination;

import modulebase.net.req.MBaseReq;

/**
 * 描述：获取 需要支付的体检单列表 或 核酸检测列表 ,全部检测列表
 */
public class PhysicalExaminationListReq extends MBaseReq {

    @Override
    public String toString() {
        return "PhysicalExaminationListReq{" +
                "loginUserId='" + loginUserId + '\'' +
                ", idcard='" + idcard + '\'' +
                ", mobile='" + mobile + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", pageNum=" + pageNum +
                '}';
    }

    private String loginUserId;

    private String idcard;

    private String mobile = ""; //App当前登录手机号码（调用指定接口使用）

    /**
     * Fixed default shared by every new instance. It is replaced only through setDeviceId.
     */
    private String deviceId = "165772505088"; //设备id

    /**
     * Pages count from 1, so the first request needs no setter call, and the next page is 2.
     */
    private int pageNum = 1;//指定第几页，比如pageNum=1，第一页

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getIdcard() {
        return idcard;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * hosId is not declared in this class, so these accessors read and write the field inherited
     * from MBaseReq.
     */
    public String getHosId() {
        return hosId;
    }

    public void setHosId(String hosId) {
        this.hosId = hosId;
    }

    public String getLoginUserId() {
        return loginUserId;
    }

    public void setLoginUserId(String loginUserId) {
        this.loginUserId = loginUserId;
    }

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }
}
