/*
 * Supplementary history fields for record id, plus attachment ids in attaIdList. The service is
 * set by the caller.
 */
package mroom.net.req.registered;

import java.util.List;
import modulebase.net.req.MBaseReq;

/**
 * 补充资料（service 由调用方选）
 */
public class RegistrationDataReq extends MBaseReq {

    public String id;
    public String diseaseDescription;
    public String presentingComplaint;
    public String pastHistory;
    public String familyHistory;
    public String allergyHistory;
    public List<String> attaIdList;
}
