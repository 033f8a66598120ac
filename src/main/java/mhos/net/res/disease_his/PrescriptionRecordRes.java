/*
 * Holds a prescription-record response: a code, a message and patRecipeNoList rows giving
 * prescription number, time, type and drug. PrescriptionRecordObj has no toString, so the list
 * prints its elements in Object's default form.
 */
package mhos.net.res.disease_his;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 处方记录
 */
public class PrescriptionRecordRes implements Serializable {
    public int code;
    public String msg;
    public ArrayList<PrescriptionRecordObj> patRecipeNoList;

    @Override
    public String toString() {
        return "PrescriptionRecordRes{code=" + code + ", msg='" + msg + "', patRecipeNoList=" + patRecipeNoList + '}';
    }

    public static class PrescriptionRecordObj implements Serializable {
        public String identificationnumber;//处方号
        public String costdate;//时间
        public String projecttype;//处方类型
        public String medname;//药品
    }
}
