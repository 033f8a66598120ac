/*
 * Doctor profile that combines doctor, service, team and rating fields, with getters that turn raw
 * strings into display text. Several getters replace an empty field with a default and write it
 * back, so the field changes on first read. Unknown JSON fields are ignored.
 */
package modulebase.net.res.doc;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.library.baseui.util.number.NumberUtil;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 *  医生服务-----模块服务用户表(USER_DOC_SERVE)
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DocRes implements Serializable {
    public String bookDeptId;
    public String bookDocId;
    public String bookHosId;
    public int consultCanReplyNumber;//可以回复但未回复的信息数量(N)
    public List<UserDocServe> userDocServes;//医生服务表

    /**医生表(USER_DOC)*/
    public String id;//id
    public String creatorType;//创建人类型
    public String outpatientTime;//	出诊时间
    public String creatorId;//创建人ID
    public Date createTime;//创建时间
    public String docType;//医生类型
    public String docId;//	医生档案信息
    public String docName;//	医生姓名
    public String docAvatar;//	医生头像
    public String docGender;//	性别
    public String docDegree;//	医生学位
    public String headPortrait;//	医生头像
    public String docSkill;//	擅长
    public String docResume;//	个人简介
    public String docTitle;//	医生职称
    public String docStatus;//	医生状态
    public String hosId;//		所属哪家医院
    public String hosName;//		医院名称
    /**
     * Boxed, so it can be null when the value is not sent, unlike the primitive hasFollow, which
     * defaults to false.
     */
    public Boolean follow;//是否关注

    /**咨询医生服务关联表*/
    public String deptId;//科室id
    public String deptName;//科室名
    public String serviceTypeName;//服务类型名
    /**
     * 榜样医生
     */
    public String teamId;//团队ID
    public String good;//擅长
    public String name;//姓名
    public String post;
    public String memLevel;
    public String introduce;//团队介绍
    public String docWords;//医生说

    public String avgScore;//平均评分
    public String commentNum;//评价数
    public String showIndex;//是否榜样
    public String title;//职称
    public boolean isInDocNames;//代码设置字段
    public boolean famous;//名医
    public String docScoure;//好评率

    public String docWordsMedia;//视频名字，视频路径
    public String docCardPic;//名片
    public String docQrcode;//二维码

    public boolean hasFollow;//是否关注

    /**
     * Maps M to 男 and F to 女; any other value, including null, gives 未知.
     */
    public String getGender() {
        String gender = "未知";
        if ("M".equals(docGender)) {
            gender = "男";
        }
        if ("F".equals(docGender)) {
            gender = "女";
        }
        return gender;
    }

    /**
     * An empty or null score becomes "0.0" and is stored in the field, so later reads see it too.
     */
    public String getDocScoure(){
        if(TextUtils.isEmpty(docScoure)){
            docScoure="0.0";
        }
        return docScoure;
    }

    @JsonIgnore
    public String getDocScoureHint(){
        // Reads the field directly rather than through getDocScoure. A value that parses to 0.0
        // shows 暂无评价; otherwise the raw string, such as "4.8", is returned.
        String answer=docScoure;
        if(NumberUtil.parseDouble(answer,0.0)==0.0){
            answer="暂无评价";
        }
        return answer;
    }
    @JsonIgnore
    public String getEvaluateHint(){
        // For a commentNum of "12" this yields "12个评价"; a count that parses to 0.0 is replaced
        // with 暂无评价.
        String answer=commentNum+"个评价";
        if(NumberUtil.parseDouble(commentNum,0.0)==0.0){
            answer="暂无评价";
        }
        return answer;
    }

    /**
     * These counts are private and reached only through the getters below, which turn empty values
     * into "0" and store that default.
     */
    private String patNum;
    private String serveNum;
    private String fansNum;
    public String getFansNum(){
        if(TextUtils.isEmpty(fansNum)){
            fansNum="0";
        }
        return fansNum;
    }
    public String getServeNum(){
        if(TextUtils.isEmpty(serveNum)){
            serveNum="0";
        }
        return serveNum;
    }
    public String getPatNum(){
        if(TextUtils.isEmpty(patNum)){
            patNum="0";
        }
        return patNum;
    }
}
