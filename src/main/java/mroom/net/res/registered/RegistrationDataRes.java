/*
 * Supplementary data read back for record id. attaList returns full AttaRes objects, whereas
 * RegistrationDataReq sends only attaIdList strings.
 */
package mroom.net.res.registered;

import java.io.Serializable;
import java.util.List;

import modulebase.net.res.loading.AttaRes;

/**
 * 网络门诊补充资料
 */
public class RegistrationDataRes implements Serializable {
    public String id;
    public String diseaseDescription;
    //所患疾病
    public String presentingComplaint;
    public String pastHistory;
    public String familyHistory;
    public String allergyHistory;
    public List<AttaRes> attaList;
}
