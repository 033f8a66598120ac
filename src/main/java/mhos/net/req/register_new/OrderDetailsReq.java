/*
 * Paged request for one appointment order's details, looked up by id.
 */
package mhos.net.req.register_new;

import modulebase.net.req.MBasePageReq;

public class OrderDetailsReq extends MBasePageReq {

    //本地用户id
    public String loginUserId;
    //预约订单id
    public String id;

}
