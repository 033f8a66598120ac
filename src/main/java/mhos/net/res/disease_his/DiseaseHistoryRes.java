/*
 * Models a response envelope of code, msg, a succ flag and obj. obj wraps an ArrayList of
 * DiseaseHistoryDetails records, so callers reach one record through getObj().getList().get(i).
 * Every value is a plain field with a getter and setter. The classes run no checks and convert no
 * values. toString nests: the outer text embeds obj's toString, which embeds the list's, which
 * embeds each record's.
 */
package mhos.net.res.disease_his;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Describe:门诊电子病历
 */
public class DiseaseHistoryRes {
    /**
     * When obj is unset, the output shows obj=null instead of nested list text.
     */
    @Override
    public String toString() {
        return "DiseaseHistoryRes{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", succ=" + succ +
                ", obj=" + obj +
                '}';
    }

    /**
     * An int defaults to 0 and a boolean to false, so an unset code or succ reads as 0 or false,
     * not as missing.
     */
    private int code;
    private String msg;
    private boolean succ;
    /**
     * Null until set. Callers must check both getObj() and getList() for null before they index
     * into the records.
     */
    private DiseaseHistory obj;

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

    public DiseaseHistory getObj() {
        return obj;
    }

    public void setObj(DiseaseHistory obj) {
        this.obj = obj;
    }



    /**
     * All fields are Strings and are stored exactly as given. This is the only one of the three
     * classes that implements Serializable.
     */
    public static class DiseaseHistoryDetails implements Serializable {

        private String adminid;
        private String chuli;
        private String diagnosis;
        private String doc;
        private String geren;
        private String guomin;
        private String jc_fuzhu;
        private String jc_tige;
        private String jc_zhuanke;
        private String jiwang;
        private String outchtime;
        private String patid;
        private String title;
        private String xianbing;
        private String zhusu;
        private String doctorname;

        /**
         * Fields appear in declaration order. doctorname comes last because it is declared last.
         */
        @Override
        public String toString() {
            return "DiseaseHistoryDetails{" +
                    "adminid='" + adminid + '\'' +
                    ", chuli='" + chuli + '\'' +
                    ", diagnosis='" + diagnosis + '\'' +
                    ", doc='" + doc + '\'' +
                    ", geren='" + geren + '\'' +
                    ", guomin='" + guomin + '\'' +
                    ", jc_fuzhu='" + jc_fuzhu + '\'' +
                    ", jc_tige='" + jc_tige + '\'' +
                    ", jc_zhuanke='" + jc_zhuanke + '\'' +
                    ", jiwang='" + jiwang + '\'' +
                    ", outchtime='" + outchtime + '\'' +
                    ", patid='" + patid + '\'' +
                    ", title='" + title + '\'' +
                    ", xianbing='" + xianbing + '\'' +
                    ", zhusu='" + zhusu + '\'' +
                    ", doctorname='" + doctorname + '\'' +
                    '}';
        }

        public String getAdminid() {
            return adminid;
        }

        public void setAdminid(String adminid) {
            this.adminid = adminid;
        }

        public String getChuli() {
            return chuli;
        }

        public String getDoctorname() {
            return doctorname;
        }

        public void setDoctorname(String doctorname) {
            this.doctorname = doctorname;
        }

        public void setChuli(String chuli) {
            this.chuli = chuli;
        }

        public String getDiagnosis() {
            return diagnosis;
        }

        public void setDiagnosis(String diagnosis) {
            this.diagnosis = diagnosis;
        }

        public String getDoc() {
            return doc;
        }

        public void setDoc(String doc) {
            this.doc = doc;
        }

        public String getGeren() {
            return geren;
        }

        public void setGeren(String geren) {
            this.geren = geren;
        }

        public String getGuomin() {
            return guomin;
        }

        public void setGuomin(String guomin) {
            this.guomin = guomin;
        }

        public String getJc_fuzhu() {
            return jc_fuzhu;
        }

        public void setJc_fuzhu(String jc_fuzhu) {
            this.jc_fuzhu = jc_fuzhu;
        }

        public String getJc_tige() {
            return jc_tige;
        }

        public void setJc_tige(String jc_tige) {
            this.jc_tige = jc_tige;
        }

        public String getJc_zhuanke() {
            return jc_zhuanke;
        }

        public void setJc_zhuanke(String jc_zhuanke) {
            this.jc_zhuanke = jc_zhuanke;
        }

        public String getJiwang() {
            return jiwang;
        }

        public void setJiwang(String jiwang) {
            this.jiwang = jiwang;
        }

        public String getOutchtime() {
            return outchtime;
        }

        public void setOutchtime(String outchtime) {
            this.outchtime = outchtime;
        }

        public String getPatid() {
            return patid;
        }

        public void setPatid(String patid) {
            this.patid = patid;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getXianbing() {
            return xianbing;
        }

        public void setXianbing(String xianbing) {
            this.xianbing = xianbing;
        }

        public String getZhusu() {
            return zhusu;
        }

        public void setZhusu(String zhusu) {
            this.zhusu = zhusu;
        }
    }

    /**
     * Unlike DiseaseHistoryDetails, this wrapper does not implement Serializable.
     */
    public static class DiseaseHistory{
        private ArrayList<DiseaseHistoryDetails> list;

        public ArrayList<DiseaseHistoryDetails> getList() {
            return list;
        }

        /**
         * Stores the caller's list reference rather than a copy, so later changes to that list
         * show through getList.
         */
        public void setList(ArrayList<DiseaseHistoryDetails> list) {
            this.list = list;
        }

        /**
         * ArrayList's own toString renders each element in brackets through its toString, for
         * example list=[DiseaseHistoryDetails{...}, ...]. A null list prints as list=null.
         */
        @Override
        public String toString() {
            return "DiseaseHistory{" +
                    "list=" + list +
                    '}';
        }
    }
}
