/*
 * Order model holding number, status, timing, cart summary and groups, invoice and address. Its
 * payment fields are public rather than behind getters. DrugsInvoice is Serializable like the
 * order, and the address type is too.
 */
package com.example.mdrugs.net.res;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 生成订单的结果；订单列表和订单详情也用其中的 DrugSubmitOrderDetails
 */
public class DrugSubmitOrderRes extends DrugRes<DrugSubmitOrderRes.DrugSubmitOrderDetails> {
    /**
     * 一个药品订单
     */
    public static class DrugSubmitOrderDetails implements Serializable {
        private String orderNumber;
        public String getOrderNumber() {
            return orderNumber;
        }
        /**
         * Seconds left to pay, as an int. DrugOrderAdapter turns it into text when starting the
         * pay page.
         */
        private int invalidSeconds;
        public int getInvalidSeconds() {
            return invalidSeconds;
        }
        private String title;
        public String getTitle() {
            return title;
        }
        /**
         * status is a code string compared as text. For example, "0" leads DrugOrderAdapter to
         * payment and "3" leads it to review. strStatus is the text to show.
         */
        private String status;
        public String getStatus() {
            return status;
        }
        private String strStatus;
        public String getStrStatus() {
            return strStatus;
        }
        private String createTime;
        public String getCreateTime() {
            return createTime;
        }
        /**
         * A string flag, not a boolean, so compare it as text.
         */
        private String freightCollectFlag;
        public String getFreightCollectFlag() {
            return freightCollectFlag;
        }
        /**
         * refund is only a flag; no refund amount is modeled.
         */
        private boolean refund;
        public boolean isRefund() {
            return refund;
        }
        /**
         * Summary and groups reuse the cart types from DrugAddToCenterRes. The total payable
         * passed to the pay page comes from this summary.
         */
        private DrugAddToCenterRes.AddToCenter.CartSummary orderSummary;
        public DrugAddToCenterRes.AddToCenter.CartSummary getOrderSummary() {
            return orderSummary;
        }
        private ArrayList<DrugAddToCenterRes.AddToCenter.ShoppingCartInfos> orderGroup;
        public ArrayList<DrugAddToCenterRes.AddToCenter.ShoppingCartInfos> getOrderGroup() {
            return orderGroup;
        }
        private DrugsInvoice drugsInvoice;
        public DrugsInvoice getDrugsInvoice() {
            return drugsInvoice;
        }
        /**
         * The address reuses ExpressAddrsRes, which is Serializable like this class.
         */
        private ExpressAddrsRes userPatAddress;
        public ExpressAddrsRes getUserPatAddress() {
            return userPatAddress;
        }
        /**
         * 支付方式：ALIPAY、WEIXIN、ONACCOUNT（挂账），未支付时为空
         */
        public String payProvider;
        /**
         * 挂账时选的驿站
         */
        public GetInstitutionRes.GetInstitutionObj postStationInfo;
    }

    /**
     * 订单的发票
     */
    public static class DrugsInvoice implements Serializable {
        /**
         * Invoice fields are all strings, including type and status.
         */
        private String invoiceRise;
        public String getInvoiceRise() {
            return invoiceRise;
        }
        private String invoiceType;
        public String getInvoiceType() {
            return invoiceType;
        }
        private String invoiceStatus;
        public String getInvoiceStatus() {
            return invoiceStatus;
        }
        private String email;
        public String getEmail() {
            return email;
        }
        private String companyName;
        public String getCompanyName() {
            return companyName;
        }
        private String identificationNumber;
        public String getIdentificationNumber() {
            return identificationNumber;
        }
    }

}
