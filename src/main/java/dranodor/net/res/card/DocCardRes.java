/*
 * Doctor or nurse card read from JSON, with derived answers for which services are open and what
 * they cost. initOpenBusiness scans the service list of doc, or of nurseInfo when doc is null, and
 * caches the open consult and appointment entries in five JSON-ignored fields. The open-state,
 * price and count getters all run check first, directly or through another getter. check runs that
 * scan only while all five cached fields are null.
 */
package dranodor.net.res.card;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.List;

import modulebase.net.res.doc.DocRes;
import modulebase.net.res.doc.UserDocServe;

import dranodor.net.res.article.DocArticleRes;
import dranodor.net.res.consult1.ConsultsRes;
import dranodor.net.res.docs.DocNoticeDetails;
import dranodor.net.res.docs.FollowDocpat;
import dranodor.net.res.know.DocKnowRes;
import dranodor.net.res.photos.MDocPhotosRes;

/**
 * 医生（护士）名片
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DocCardRes implements Serializable {
    /**
     * doc wins over nurseInfo whenever both are set, through getDoc.
     */
    public DocRes doc;
    /*护士名片时*/
    public DocRes nurseInfo;
    public FollowDocpat followDocpat;
    /*已关注（本地，由 followDocpat 得出）*/
    public boolean isfollow;
    /*平均回复时间*/
    public String averageReplyTime;
    /*签约服务数*/
    public int contractServeCount;
    /*服务人次*/
    public int serveNum;
    public int commentNum;
    public List<MDocPhotosRes> userDocAlbums;
    public int docAlbumsCount;
    public List<ConsultsRes> consultInfoList;
    public int consultInfoCount;
    public List<DocKnowRes> snsKnowledgeList;
    public int snsKnowledgeCount;
    public List<DocArticleRes> userDocArticleList;
    public int docArticleCount;
    /*公告*/
    public DocNoticeDetails userDocNotice;
    /*停诊公告*/
    public DocNoticeDetails userDocRestNotice;

    /**
     * These fields are excluded from JSON and are filled only by initOpenBusiness.
     */
    @JsonIgnore
    private UserDocServe conImage, conVideo, conPhone, registration, plusn;

    /**
     * 按医生的服务表算出各项业务是否开通
     */
    public void initOpenBusiness() {
        // Clearing the fields first means a rescan after the data changes drops entries that are
        // no longer open.
        conImage = conVideo = conPhone = registration = plusn = null;
        DocRes d = getDoc();
        if (d == null || d.userDocServes == null) {
            return;
        }
        for (UserDocServe serve : d.userDocServes) {
            if (serve == null || !serve.isOpen()) {
                continue;
            }
            String m = serve.moduleId;
            // When module ids repeat, the last open entry wins, because each match overwrites the
            // field.
            if ("CONSULT_PIC".equals(m)) conImage = serve;
            else if ("CONSULT_VIDEO".equals(m)) conVideo = serve;
            else if ("CONSULT_PHONE".equals(m)) conPhone = serve;
            else if ("APPOINTMENT_REGISTER".equals(m)) registration = serve;
            else if ("APPOINTMENT_OUTPATIENT".equals(m)) plusn = serve;
        }
    }

    private DocRes getDoc() {
        return doc != null ? doc : nurseInfo;
    }

    private void check() {
        // When nothing is open, the scan repeats on every call. Once any entry is cached, later
        // changes to doc are picked up only by calling initOpenBusiness directly.
        if (conImage == null && conVideo == null && conPhone == null && registration == null && plusn == null) {
            initOpenBusiness();
        }
    }

    @JsonIgnore
    public boolean isOpenRegistration() {
        check();
        return registration != null;
    }

    @JsonIgnore
    public boolean isOpenPlusn() {
        check();
        return plusn != null;
    }

    /**
     * 开通了任一咨询
     */
    @JsonIgnore
    public boolean isOpenInquiry() {
        // The checks short-circuit, so after the first true result the remaining checks are
        // skipped.
        return isOpenConImage() || isOpenConVideo() || isOpenConPhone();
    }

    @JsonIgnore
    public boolean isOpenConImage() {
        check();
        return conImage != null;
    }

    @JsonIgnore
    public boolean isOpenConVideo() {
        check();
        return conVideo != null;
    }

    @JsonIgnore
    public boolean isOpenConPhone() {
        check();
        return conPhone != null;
    }

    private String price(UserDocServe serve) {
        double fen = 0;
        try {
            // A null serve or an unparsable price counts as 0. Prices are in fen, so 3000 gives
            // "¥30.00", 1 gives "¥0.01", and 0 or less gives 免费.
            fen = serve == null ? 0 : Double.parseDouble(serve.getServePrice());
        } catch (NumberFormatException e) {
            fen = 0;
        }
        return fen <= 0 ? "免费" : "¥" + new DecimalFormat("0.00").format(fen / 100) ;
    }

    @JsonIgnore
    public String getConImagePrice() {
        check();
        return price(conImage);
    }

    @JsonIgnore
    public String getConVideoPrice() {
        check();
        return price(conVideo);
    }

    @JsonIgnore
    public String getConPhonePrice() {
        check();
        return price(conPhone);
    }

    /**
     * 图文咨询的回复条数
     */
    @JsonIgnore
    public int getConImgeCount() {
        check();
        if (conImage == null || conImage.serveNum == null) {
            return 0;
        }
        try {
            // A missing or non-numeric serveNum yields 0 rather than an exception.
            return Integer.parseInt(conImage.serveNum);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @JsonIgnore
    public String getDocId() {
        // This falls back to nurseInfo the same way getDoc does; with neither present it returns
        // an empty string.
        DocRes d = getDoc();
        return d == null ? "" : d.id;
    }

    @JsonIgnore
    public String getDocName() {
        DocRes d = getDoc();
        return d == null ? "" : d.docName;
    }
}
