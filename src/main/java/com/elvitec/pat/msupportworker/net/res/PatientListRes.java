/*
 * Response listing cared-for patients. PatientDetails extends MBaseReq, so an entry read from this
 * list can be sent back as a request body, and the same type also travels in SaveOrderReq and in
 * order details.
 */
package com.elvitec.pat.msupportworker.net.res;

import java.util.ArrayList;

import modulebase.net.req.MBaseReq;

/**
 * 被护理人列表；PatientDetails 也是新增、修改被护理人的请求体
 */
public class PatientListRes {
    public int code;
    public String msg;
    public ArrayList<PatientDetails> list;

    /**
     * 被护理人
     */
    public static class PatientDetails extends MBaseReq {
        public String id;
        public String patientId;//修改时
        public String loginUserId;
        public String name;
        public String phone;
        public String idNumber;
        public String sex;
        public String age;
        public String height;
        public String weight;
        public String selfCare;//自理能力
        public String selfCareName;
        public String dictionaryId;//与下单人关系
        public String dictionaryName;
        /**
         * Flags and codes such as isDefault are strings, so any check on them must compare text.
         */
        public String isDefault;//1 默认
        public String carerHosId;
        public String hosName;
        public String deptName;
        public String serviceAddressType;
        public String serviceAddressTypeName;
        public String provinceCode;
        public String provinceName;
        public String cityCode;
        public String cityName;
        public String countryCode;
        public String countryName;
        public String detailAddress;
        public String remark;
    }
}
