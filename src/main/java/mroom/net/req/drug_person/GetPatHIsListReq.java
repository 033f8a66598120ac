/*
 * Request carrying patient ids and a medical card number, plus either one patvisitId or an array
 * of patvisitIds.
 */
package mroom.net.req.drug_person;

import modulebase.net.req.MBaseReq;

public class GetPatHIsListReq extends MBaseReq {
    public String hzid;
    public String patid;
    public String medcardno;
    public String patvisitId;
    public String[] patvisitIds;
}
