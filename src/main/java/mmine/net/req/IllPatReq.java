/*
 * Patient-list request body; it sets only the service.
 */
package mmine.net.req;

import modulebase.net.req.MBaseReq;

/**
 * 当前用户的所有就诊人
 */
public class IllPatReq extends MBaseReq {

    public IllPatReq() {
        service = "smarthos.user.commpat.list";
    }
}
