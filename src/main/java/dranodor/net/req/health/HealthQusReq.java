/*
 * Names a questionnaire and a section by id, together with the login user id.
 */
package dranodor.net.req.health;

import modulebase.net.req.MBaseReq;

public class HealthQusReq extends MBaseReq {
    public String loginUserId;
    public String quesId;
    public String sectionId;
}
