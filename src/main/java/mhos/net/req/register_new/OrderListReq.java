/*
 * Paged order-list request; pageSize starts at "20" and pageNum is sent as text.
 */
package mhos.net.req.register_new;

import modulebase.net.req.MBasePageReq;

public class OrderListReq extends MBasePageReq {

    //本地用户id
    public String loginUserId;
    //当前页数
    public String pageNum;
    //每页数据条数
    public String pageSize = "20";
    //是否为远程门诊
    public String iswlmz;

}
