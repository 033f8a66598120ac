/*
 * Serializable page of self-pay orders. amount, lastPage and pageNum describe the page,
 * expressMessage also comes as a preformatted list, and list holds the AllDataInfo orders. Each
 * order carries amounts, payment and insurance flags, a qrcode, optional AddressInfo and
 * ExpressInfo for delivery, and evaluation fields. Only the outer class is annotated to ignore
 * unknown JSON properties; the nested types are static and Serializable, so whole orders can be
 * passed along as one object.
 */
package mroom.net.res.prescription;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.ArrayList;

import mroom.net.res.express.ExpressDetailsRes;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GetSelfPayRes implements Serializable {

    public String backgroundColor;
    public String expressMessage;
    public boolean lastPage;
    public ArrayList<String> formatExpressMessageList;
    public int amount;
    public ArrayList<AllDataInfo> list;
    public String pageNum;

    public static class AllDataInfo implements Serializable {
        public String orderNumber;
        public String title;
        public String id;
        public ArrayList<ExpressDetailsRes.ExpressDrugObj> cflist; //处方明细
        public ArrayList<ExpressDetailsRes.ExpressDrugObj> itemlist; //单个处方明细
        public String payAmount; //支付金额
        /**
         * patientId and patientid are separate fields, and which one gets filled depends on the
         * exact case of the JSON key.
         */
        public String patientId;
        public String patientid;
        public String prescriptionNum; //处方号
        public String amount; //药品金额
        public String orderType; //订单类型
        public String personAccountPay; //个人账户支付
        public String fundAmount; //医保基金支付
        public String payCode; //支付状态码
        public String medicareFlag; //是否医保
        public String invoiceNumber; //发票号
        public String qrcode; //二维码
        /**
         * Null when the JSON omits it, so callers must check before reading the address.
         */
        public AddressInfo addressInfo; //药品配送信息
        public String expId;
        public String pickupFlag;  //取药方式
        public String expressMessage;  //配送提示
        //配送信息 ,快递名称,快递code,快递费用,提示
        public ExpressInfo expressInfo;
        public String star; //星数
        public String evaluateContent; //评价内容
        public String evaluateTime; //评价时间
        /**
         * Primitive, so a missing value reads as false.
         */
        public boolean evaluateFlag; //是否评价过

    }

    /**
     * Every value here, including fee, is a string, so any arithmetic needs parsing first.
     */
    public static class ExpressInfo implements Serializable {
        public String expressName;
        public String expressCode;
        public String fee; //费用
        public String desc;//展示文案
    }

    /**
     * Stores the province, city and country as separate code and name pairs, next to the free-text
     * detail and completeDetail.
     */
    public static class AddressInfo implements Serializable {
        public String patName;
        public String addressId;
        public String patMobile;
        public String detail;
        public String provinceCode;
        public String provinceName;

        public String cityCode;
        public String cityName;
        public String countryCode;
        public String countryName;

        public String completeDetail;
    }
}
