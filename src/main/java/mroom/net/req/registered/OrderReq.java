/*
 * Request body for an order, carrying patient, card, fund, hospital and medicine-delivery fields;
 * unlike the other request bodies it sets no default service name.
 */
package mroom.net.req.registered;

import modulebase.net.req.MBaseReq;

public class OrderReq extends MBaseReq {
    
    public String bookType;
    
    public String patid;
    
    /**
     * 身份证号
     */
    public String patnumid;
    
    public String numid;
    
    /**
     * 是否需要配药寄送
     */
    public String isSubstituteMedicine;
    
    /**
     * Only field with a default, so it is sent as the string "0" unless a caller sets it.
     */
    public  String isWlmz="0";
    /**
     * 代买人id
     */
    public  String substituteMedicineId;
    
    public String diseaseDescription;
    
    public String medicalHistroyRecipePic;
    
    public String medicalCardPic;
    
    /**
     * 配药需求
     */
    public String prescribDemand;
    
    public String jzkh;
    
    public String orgid;
    
    /**
     * Has no default, so it stays null unless a caller assigns it.
     */
    public String service;
    
    public String fundtype;
    
    /**
     * 医保院区
     */
    public String hospflag;
    public String schid;
    public String patvisitid;
    
}
