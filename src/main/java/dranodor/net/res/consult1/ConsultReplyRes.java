/*
 * Holds one consult reply as deserialized by Jackson, with unknown JSON keys skipped, and derives
 * display values from whichever sender object is present. When both userPat and userDocVo are set,
 * userDocVo wins in each getter that reads both, because its branch runs second and overwrites the
 * patient value. getReplyName builds a small HTML string through getName and returns it as a
 * Spanned for a text view, while isMeSender looks at consultMessage instead of the sender objects.
 */
package dranodor.net.res.consult1;

import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

import modulebase.net.res.doc.DocRes;
import modulebase.net.res.pat.UserPat;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ConsultReplyRes implements Serializable {

    public ConsultMessage consultMessage;// 会话消息
    public DocRes userDocVo;//   用户信息	docRes
    public UserPat userPat; //	用户信息	userPat
    public String clientStr;// 本地消息标识（发送中的行）

    /**
     * 获取回复者的信息
     *
     * @return true -----医生（或没有回复者信息）
     * false ----用户
     */
    public boolean getMsgSenderType() {
        // With neither sender object present the reply counts as the doctor side (true); otherwise
        // it is true only when userDocVo is set, so a reply carrying both objects also counts as
        // doctor.
        if (userPat == null && userDocVo == null) {
            return true;
        }
        return userDocVo != null;
    }

    public Spanned getReplyName() {
        // Stays null when neither sender object is set.
        Spanned name = null;
        if (userPat != null)
            name = getName(userPat.patName, "", "");
        if (userDocVo != null)
            name = getName(userDocVo.docName, userDocVo.docTitle, userDocVo.deptName);
        return name;
    }

    public String getDept() {
        String deptName = "";
        if (userDocVo == null)
            return deptName;
        // Example: deptName 内科 and docTitle 主任医师 give 内科  |  主任医师.
        deptName = userDocVo.deptName + "  |  " + userDocVo.docTitle;
        return deptName;
    }

    public String getReplyHead() {
        // Falls back to an empty string when neither sender object is set.
        String replyHead = "";
        if (userPat != null)
            replyHead = userPat.patAvatar;
        if (userDocVo != null)
            replyHead = userDocVo.docAvatar;
        return replyHead;
    }

    /**
     * A null title or deptName becomes empty and is then left out. Example: name A, title B and
     * empty deptName give A in #333333 followed by two non-breaking spaces and B in smaller
     * #666666 text.
     */
    public Spanned getName(String name, String title, String deptName) {
        if (title == null) title = "";
        if (deptName == null) deptName = "";
        String html = "<html><body><font color=#333333>" + name + "</font>";
        if (!TextUtils.isEmpty(title))
            html += "<small><font color=#666666>&nbsp;&nbsp;" + title + "</font></small>";
        if (!TextUtils.isEmpty(deptName))
            html += "<small><font color=#666666>&nbsp;&nbsp;" + "|" + "&nbsp;&nbsp;" + deptName + "</font></small>";
        html += "</body></html>";
        return Html.fromHtml(html);
    }

    /**
     * Excluded from Jackson serialization. True only when replierType is exactly DOC, and false
     * when consultMessage is null.
     */
    @JsonIgnore
    public boolean isMeSender() {
        if (consultMessage == null) return false;
        return "DOC".equals(consultMessage.replierType);
    }
}
