/*
 * Paged request body that adds five filter fields, such as type and status, to the inherited
 * paging fields.
 */
package modulebase.net.req.tips;

import modulebase.net.req.MBasePageReq;

public class PayZeroReq extends MBasePageReq {
     public String ddid;
     public String isNucleicAcidDetectionFlag;
     public String loginUserId;
     public String type;
     public String status;

}
