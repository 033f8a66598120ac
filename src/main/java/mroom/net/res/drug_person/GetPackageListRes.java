/*
 * Response holding a list of shipping packages, plus a status code, message and success flag. The
 * outer fields are public and mirrored by plain getters and setters that store and return the same
 * references without copying. Each PackageObj keeps its shipping, invoice, logistics and patient
 * details as strings, and its toString prints every one of them, with null fields shown as "null".
 */
package mroom.net.res.drug_person;

import java.util.ArrayList;

public class GetPackageListRes {
    @Override
    public String toString() {
        return "GetPackageListRes{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", succ=" + succ +
                ", list=" + list +
                '}';
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public boolean isSucc() {
        return succ;
    }

    public void setSucc(boolean succ) {
        this.succ = succ;
    }

    public ArrayList<PackageObj> getList() {
        return list;
    }

    public void setList(ArrayList<PackageObj> list) {
        this.list = list;
    }

    public int code;
    public String msg;
    public boolean succ;
    /**
     * The same list the getter and setter expose; the setter replaces the reference, so later
     * changes to the passed list show up here.
     */
    public ArrayList<PackageObj> list;


    /**
     * One package record; every field, including createTime and logisticsPrice, is a string as
     * received, with no parsing or defaults applied.
     */
    public static class PackageObj {

        public String areaCode;

        public String compatName;

        @Override
        public String toString() {
            return "PackageObj{" +
                    "areaCode='" + areaCode + '\'' +
                    ", compatName='" + compatName + '\'' +
                    ", createTime='" + createTime + '\'' +
                    ", creatorType='" + creatorType + '\'' +
                    ", id='" + id + '\'' +
                    ", invoiceNo='" + invoiceNo + '\'' +
                    ", invoiceType='" + invoiceType + '\'' +
                    ", logisticsCompany='" + logisticsCompany + '\'' +
                    ", logisticsPrice='" + logisticsPrice + '\'' +
                    ", medicalRecordNo='" + medicalRecordNo + '\'' +
                    ", modifierId='" + modifierId + '\'' +
                    ", patId='" + patId + '\'' +
                    ", shippingAddress='" + shippingAddress + '\'' +
                    ", shippingMobile='" + shippingMobile + '\'' +
                    ", shippingName='" + shippingName + '\'' +
                    ", shippingStatus='" + shippingStatus + '\'' +
                    '}';
        }

        public String createTime;

        public String creatorType;

        public String id;

        public String invoiceNo;

        public String invoiceType;

        public String logisticsCompany;

        /**
         * Kept as text, unlike the Integer logisticsPrice on the recipe order, so any arithmetic
         * needs a conversion first.
         */
        public String logisticsPrice;

        public String medicalRecordNo;

        public String modifierId;

        public String patId;

        public String shippingAddress;

        public String shippingMobile;

        public String shippingName;

        /**
         * Raw status string; nothing in this class maps it to display text.
         */
        public String shippingStatus;

    }
}
