/*
 * Request for sending one examination to the given email address, identifying the person by ID
 * card, name and mobile as well as by the login user.
 */
package dranodor.net.req.physical_examination;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import modulebase.net.req.MBaseReq;


public class PhysicalExaminationSendEmailReq extends MBaseReq {
    public String loginUserId;
    public String email;
    public String examinationId;
    public String idcard;
    public String name;
    public String mobile;
}
