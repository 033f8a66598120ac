/*
 * Serializable page of completed payments: amount, lastPage and pageNum describe the page, and
 * each PayCompleteInfo in dataList holds cost, patient, drug list, invoice and evaluation fields.
 * Only the outer class is annotated to ignore unknown JSON properties.
 */
package mroom.net.res.prescription;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.ArrayList;

import mroom.net.res.express.ExpressDetailsRes;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GetPayCompleteRes implements Serializable {
    public int amount;
    public boolean lastPage;
    public ArrayList<PayCompleteInfo> dataList;
    public String expressMessage;
    public String pageNum;

    /**
     * Static and Serializable, so each entry is serialized together with the outer page.
     */
    public static class PayCompleteInfo implements Serializable {
        public String totalcost; //总费用
        public String payCost; //支付费用
        public String costdate; //付费时间
        public String costname; //支付方式
        public String patientIdcard;
        public String patientMobile;
        public String patientname;
        public ArrayList<ExpressDetailsRes.ExpressDrugObj> cflist; //药品集合

        public String invoicenumber;//发票号
        public String star; //星数
        public String evaluateContent; //评价内容
        public String evaluateTime; //评价时间
        /**
         * Primitive, so it reads as false when the JSON leaves it out.
         */
        public boolean evaluateFlag; //是否评价过
    }
}
