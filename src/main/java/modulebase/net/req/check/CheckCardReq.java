/*
 * Request body for a card check that adds patient, card, visit and settlement values to the common
 * request fields. Every field is public, so it can be set directly. Getters and setters exist for
 * only five of the fields: hzid, patvisitId, idcard, fundtype and flag.
 */
package modulebase.net.req.check;

import modulebase.net.req.MBaseReq;

public class CheckCardReq extends MBaseReq {
    public String hzid;//用户id
    public String idNumber;//身份证号
    public String idcard;//身份证信息
    public String fundtype;
    public String flag;//结算标志
    public String medcardno;
    public String patvisitId;//现场就诊ID
    public String jzkh;//就诊卡号
    public String bookType;//服务类型
    /**
     * Prints six fields; idNumber, jzkh and bookType are left out of the text.
     */
    @Override
    public String toString() {
        return "CheckCardReq{" +
                "hzid='" + hzid + '\'' +
                ", patvisitId='" + patvisitId + '\'' +
                ", idcard='" + idcard + '\'' +
                ", fundtype='" + fundtype + '\'' +
                ", flag='" + flag + '\'' +
                ", medcardno='" + medcardno + '\'' +
                '}';
    }

    public String getHzid() {
        return hzid;
    }

    public void setHzid(String hzid) {
        this.hzid = hzid;
    }

    public String getPatvisitId() {
        return patvisitId;
    }

    public void setPatvisitId(String patvisitId) {
        this.patvisitId = patvisitId;
    }

    public String getIdcard() {
        return idcard;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public String getFundtype() {
        return fundtype;
    }

    public void setFundtype(String fundtype) {
        this.fundtype = fundtype;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }
}
