/*
 * Request fields naming a patient, a hospital, a card number and its card type.
 */
package lorrizo.net.req.hos;

import modulebase.net.req.MBaseReq;

public class CardBoundReqNew extends MBaseReq {
    public String cardType;
    public String userCommonPatId;
    public String medcardNo;
    public String hosId;
}
