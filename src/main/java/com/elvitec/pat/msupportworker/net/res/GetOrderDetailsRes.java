/*
 * Response for one order's full details: obj bundles the order, the cared-for patient, its
 * invoice, receipts, chosen illnesses, demands and skills, the chosen level and its evaluations.
 * It reuses types from GetOrderListRes, PatientListRes and SupportServiceDetailsRes, so a change
 * to any of them changes this response's shape too.
 */
package com.elvitec.pat.msupportworker.net.res;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 护工月嫂订单详情
 */
public class GetOrderDetailsRes {
    public int code;
    public String msg;
    public OrderDetailsObj obj;

    /**
     * Serializable; for Java serialization to succeed, every object reached through these fields
     * must be Serializable as well.
     */
    public static class OrderDetailsObj implements Serializable {
        public GetOrderListRes.SupportOrderDetails carerOrderVo;
        public PatientListRes.PatientDetails carerPatientVo;
        public InvoiceDetailsObj carerOrderInvoiceVo;
        public ArrayList<CarerReceipt> carerReceiptList;
        /**
         * Illness and demand entries share DiseaseVo, which has both an illness name and a demand
         * name field.
         */
        public ArrayList<DiseaseVo> orderIllnessList;
        public ArrayList<DiseaseVo> orderDemandList;
        public ArrayList<SupportServiceDetailsRes.ServiceSkills> carerOrderSkillList;
        public SupportServiceDetailsRes.ServiceStarEntityDetail carerMaternityLevelVo;
        public ArrayList<SupportServiceDetailsRes.EvaluateEntity> carerOrderEvaluateVoList;
    }

    /**
     * 发票：status 0申请中 1已开 3已拒绝
     */
    public static class InvoiceDetailsObj implements Serializable {
        /**
         * status is a string code, so compare it as text, not as an int.
         */
        public String status;
        public String invoiceType;
        public String invoiceUp;
        public String invoiceUpContent;
        public String taxIdentificationNumber;
        public String invoiceEmail;
        public String invoicePhone;
        public String refuseReason;
    }

    /**
     * 收据：type 1、2
     */
    public static class CarerReceipt implements Serializable {
        public String type;
        public String pdfFileUrl;
    }

    public static class DiseaseVo implements Serializable {
        public String illnessName;
        public String demandName;
    }
}
