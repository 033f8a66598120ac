/*
 * Carries a consult's detail payload: the consult record, patient and department-doctor info,
 * attachments, patient records, follow-up plan and praise. Helpers derive read state, image URLs,
 * ids and the first record's text. Several of them read consultInfo directly and so need it
 * non-null. The unread count arrives as a string and is parsed leniently.
 */
package dranodor.net.res.consult1;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.library.baseui.util.number.NumberUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import modulebase.net.res.doc.DocRes;
import modulebase.net.res.loading.AttaRes;
import modulebase.net.res.pat.UserCommonPatRecord;
import modulebase.net.res.pat.UserPat;

import dranodor.net.res.docs.FollowDocpat;

/**
 * 问诊详情
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ConsultsRes implements Serializable {

    public String noReadReplyCount;
    public String waitCount;// 进行中的问诊的等待数

    public ConsultInfo consultInfo;//	问诊单	 consultInfo
    public FollowDocpat followDocpat;//		计划备注信息	FollowDocpatRes

    public UserPat userPat;//    病人信息	userPat
    public DocRes userDocVo;//	用户在科室信息　docRes
    //	    以下数组信息				======
    public List<AttaRes> attaList;
    public List<UserCommonPatRecord> userCommonPatRecordList;// 患者病历信息

    public ConsultPraiseRecord praiseRecord;// 评价信息	consultPraiseRecord

    public boolean isRead() {
        // Read only when the unread count parses to 0 and consultInfo.isRead is exactly "true". A
        // missing or unparsable count falls back to 0.
        return NumberUtil.parseInt(noReadReplyCount, 0) == 0 && "true".equals(consultInfo.isRead);
    }

    public void setReadAll() {
        // Marks everything read locally, so isRead then returns true; consultInfo must already be
        // set.
        noReadReplyCount = "0";
        consultInfo.isRead = "true";
    }

    /**
     * Cache filled once by getImageUrls; later changes to attaList are not reflected in it.
     */
    private ArrayList<String> imageUrls;

    public ArrayList<String> getImageUrls() {
        if (imageUrls == null) {
            imageUrls = new ArrayList<>();
            // getAttaList replaces a null list with an empty one, so the loop never sees null and
            // the cache can end up as an empty list.
            attaList = getAttaList();
            for (int i = 0; i < attaList.size(); i++) {
                AttaRes attaRes = attaList.get(i);
                imageUrls.add(attaRes.getUrl());
            }
        }
        return imageUrls;
    }

    public List<AttaRes> getAttaList() {
        if (attaList == null)
            attaList = new ArrayList<>();
        return attaList;
    }

    public String getConsultId() {
        return consultInfo.id;
    }

    public boolean isReplyHistory() {
        // Any non-null last reply time counts as history.
        return consultInfo.lastReplyTime != null;
    }

    public String getFollowDocpatId() {
        // Empty string rather than null when there is no plan.
        if (followDocpat != null) return followDocpat.id;
        return "";
    }

    //获取头部显示的第一条。
    public String getCompatRecord() {
        UserCommonPatRecord userCommonPatRecord = null;
        // Only the first record is shown; an empty or missing list gives an empty string.
        if (userCommonPatRecordList != null && userCommonPatRecordList.size() > 0) {
            userCommonPatRecord = userCommonPatRecordList.get(0);
        }
        return userCommonPatRecord != null ? userCommonPatRecord.compatRecord : "";
    }

    public boolean isPraise() {
        return praiseRecord != null;
    }
}
