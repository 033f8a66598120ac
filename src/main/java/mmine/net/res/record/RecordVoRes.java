/*
 * Holds one record from the server; getId reads the id from the nested details object.
 */
package mmine.net.res.record;

import java.io.Serializable;
import java.util.List;

import modulebase.net.res.loading.AttaRes;

/**
 * 一条病历：内容、图片附件、添加人；canOper 为 true 时本人可修改和删除
 */
public class RecordVoRes implements Serializable {
    public RecordDetailsRes medicalHistory;
    public List<AttaRes> attaList;
    public String creatorName;
    public boolean canOper;

    public String getId() {
        // Returns null when medicalHistory is absent, so callers must allow a null id.
        return medicalHistory == null ? null : medicalHistory.id;
    }
}
