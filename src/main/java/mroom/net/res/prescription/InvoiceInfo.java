/*
 * Holds one paid invoice from JSON, with unknown properties skipped. It also carries hospital,
 * address and patient values that Jackson ignores and that are set in code. It turns invoiceType
 * into a numeric code and status into a display text. The numeric lookup also sets invoiceTypeI,
 * so invoiceTypeI reflects invoiceType only after getType has run.
 */
package mroom.net.res.prescription;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

import modulebase.net.res.pat.IllPatRes;

import lorrizo.net.res.express.ExpressAddrRes;

@JsonIgnoreProperties(ignoreUnknown=true)
public class InvoiceInfo implements Serializable {

    public String invDate;//日期
    public String admRowid;//就诊id
    public String invNo;//订单号
    public String admLoc;//科室id


    @JsonIgnore
    public String hosId;//医院id
    @JsonIgnore
    public String hosName;//医院定义

    //WAIT：待发货,SHIPPING：发货中：已发货,GOING:处理中：微信，支付宝，银联,COMPLATE:已完成,NEED_PAY:待支付,FAILURE:快递费支付失败
    public String executionstatus;//订单状态
    public String status;//状态
    public String paycost;//支付金额
    public String invID;//处方
    public String totalAmount;//总金额
    @JsonIgnore
    public ExpressAddrRes addr;
    @JsonIgnore
    public IllPatRes pat;

    public String medicalInsuranceFlag;//医保处方

    public String chargeFlag;

    public String invoiceCateInfo; //1=检验,2=检查,3=其他,4=所有,5=治疗

    public String invoiceCateDesc; //1=检验,2=检查,3=其他,4=所有,5=治疗

    public String invoiceType; //处方类型 ,: 检验, 检查,处方 ,其他

    public String couponmoney ; //优惠金额

   /**
    * Matches invoiceType exactly against three labels: the check label gives 1 with INSPECT, the
    * prescription label gives 2 with PRESCRIPTION, and the combined label gives 3 with ALL. Any
    * other value, including null, gives -10 and leaves invoiceTypeI at its previous value, which
    * starts as "ALL".
    */
   @JsonIgnoreProperties
    public int getType(){
        int pp=-10;
        if ("检查".equals(invoiceType)) {
         invoiceTypeI="INSPECT";
            pp=1;
        }
        if ("处方".equals(invoiceType)) {
           invoiceTypeI="PRESCRIPTION";
            pp=2;
        }
        if ("处方+检查".equals(invoiceType)) {
            invoiceTypeI="ALL";
            pp=3;
        }

        return pp;
    }
    /**
     * Set as a side effect of getType; "ALL" is its initial value.
     */
    @JsonIgnore
    public String invoiceTypeI="ALL";//切割大小 ALL: 所有 INSPECT:检查  PRESCRIPTION:处方

    /**
     * Reads status, not executionstatus. Null or empty returns the paid label. Each listed code
     * maps to its own text, and an unlisted code such as "DONE" falls through to the paid label
     * too.
     */
    @JsonIgnore
    public String getStatusHint() {
        String str = "已支付";

        if (TextUtils.isEmpty(status)) {
            return "已支付";
        }

        switch (status) {
            case "GOING":
                str = "支付中";
                break;
            case "SHIPPING":
                str = "配送中";
                break;
            case "WAIT":
                str = "待发货";
                break;
            case "FAILURE":
                str = "快递费支付失败";
                break;
            case "NEED_PAY":
                str = "待支付快递费";
                break;
            case "COMPLATE":
                str = "完成";
                break;
        }
        return str;
    }


    /**
     * Stores "" in place of null so callers always get a non-null string; an empty value is kept
     * as it is.
     */
    public String getInvoiceCateDesc() {
        if (invoiceCateDesc==null) {
            invoiceCateDesc = "";
        }
        return invoiceCateDesc ;
    }
}
