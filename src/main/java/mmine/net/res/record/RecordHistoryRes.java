/*
 * Basic health record as sent by the server; the text fields are Strings, while the smoking and
 * drinking flags are ints.
 */
package mmine.net.res.record;

import java.io.Serializable;

/**
 * 健康档案的基础信息。isSmoking、isAlcoholism：0 否，1 是；familyDiseaseHistory 是用“-”连起来的家族病史
 */
public class RecordHistoryRes implements Serializable {
    public String id;
    public String userId;
    public String presentingComplaint;
    public String takingDrugs;
    public String pastHistory;
    public String allergyHistory;
    public String surgicalHistory;
    public String height;
    public String weight;
    /**
     * HistoryRequest.setRecordHistory sends this flag and isAlcoholism as strings; for example, 1
     * is sent as "1".
     */
    public int isSmoking;
    public String smokingYear;
    public String smokingQuantity;
    public int isAlcoholism;
    public String alcoholismYear;
    public String alcoholismQuantity;
    public String geneticDisease;
    public String familyDiseaseHistory;
}
