/*
 * Request for the reward list of one order detail for the logged-in user.
 */
package dranodor.net.req.nurse2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import modulebase.net.req.MBaseReq;


public class GetRewardListReq extends MBaseReq {
    public String orderDetailId;
    public String loginUserId;
}
