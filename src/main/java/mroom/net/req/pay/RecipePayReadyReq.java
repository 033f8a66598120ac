/*
 * Request body for a pre-payment call under a fixed service name, carrying patient identity,
 * organisation and visit fields as strings.
 */
package mroom.net.req.pay;

import modulebase.net.req.MBaseReq;

public class RecipePayReadyReq extends MBaseReq {


    public String service = "smarthos.yygh.ApiInvoiceService.preMent";

    
    public String identificationnumbers ;
    
    public String name ;
    
    public String orgid ;
    
    public String patid ;
    
    public String patientcode ;
    
    public String patientidentitycardnumber ;
    
    public String patvisitid ;
}
