/*
 * Request body for the wristband track call. The grant fields name the grant record and its users
 * when a track shared by another user is queried.
 */
package module.map.gaode.net.req;

import modulebase.net.req.MBaseReq;

/**
 * 手环轨迹；查别人授权给自己的数据时带上授权记录
 */
public class HandRingReq extends MBaseReq {
    private String loginUserId;
    public void setLoginUserId(String loginUserId) {
        this.loginUserId = loginUserId;
    }
    //授权查询：授权人、申请人、授权记录 id、设备类型
    public String grantUserId;
    public String applyUserId;
    public String id;
    public String deviceTypeId;
}
