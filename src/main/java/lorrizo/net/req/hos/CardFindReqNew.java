/*
 * Request fields naming a patient, a hospital and an orgid.
 */
package lorrizo.net.req.hos;

import modulebase.net.req.MBaseReq;

public class CardFindReqNew extends MBaseReq {
    public String userCommonPatId;
    public String hosId;
    public String orgid;
}
