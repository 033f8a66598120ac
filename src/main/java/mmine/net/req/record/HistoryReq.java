/*
 * Request body shared by the health record get and update calls. Every field is a String, so the
 * int flags from RecordHistoryRes travel as text.
 */
package mmine.net.req.record;

import modulebase.net.req.MBaseReq;

/**
 * 健康档案基础信息：取（只带 userId）或改（只改不为空的字段）
 */
public class HistoryReq extends MBaseReq {
    public String userId;
    public String presentingComplaint;
    public String takingDrugs;
    public String pastHistory;
    public String allergyHistory;
    public String surgicalHistory;
    public String height;
    public String weight;
    /**
     * Holds "0" or "1" as text.
     */
    public String isSmoking;
    public String smokingYear;
    public String smokingQuantity;
    public String isAlcoholism;
    public String alcoholismYear;
    public String alcoholismQuantity;
    public String geneticDisease;
    public String familyDiseaseHistory;
}
