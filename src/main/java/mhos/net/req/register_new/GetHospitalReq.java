/*
 * Request carrying only the local user id, for fetching hospitals.
 */
package mhos.net.req.register_new;

import modulebase.net.req.MBaseReq;

public class GetHospitalReq extends MBaseReq {

    //本地用户id
    public String loginUserId;

}
