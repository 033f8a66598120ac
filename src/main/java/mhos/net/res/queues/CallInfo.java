/*
 * Holds one queue-call record deserialized by Jackson, which skips unknown JSON properties, and
 * turns its raw string fields into display values; isSelf compares the latest called number with
 * the patient's own registration number.
 */
package mhos.net.res.queues;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.library.baseui.util.number.NumberUtil;

import java.io.Serializable;

import mhos.R;

import modulebase.util.common.GenderUtil;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CallInfo implements Serializable {

    public String beforenum;//排队号	offno
    public String deptname;//科室名称	officeName(对应上接口officeGuid)
    public String deptid;//科室id	officeGuid
    public String docid;//医生id	doctorId(对应上接口doctorCode)
    public String docname;//医生名称	doctorName(对应上接口doctorCode)
    public String docpicture;//医生图片id	doctorPic(对应上接口pictureGuid)
    public String ghnumber;//挂号号码	regNo
    public String remindnum;//短信提醒序列号
    public String newnumber;//最新叫号
    public String visittype;//上下午 1表示上午 2表示下午
    public String visitdate;//就诊日期	yyyyMMdd

    /**
     * 获取医生名称
     *
     * @return string.
     */
    public String getDocName() {
        // An empty or null doctor name means no named doctor, so a general label is shown instead.
        if (TextUtils.isEmpty(docname))
            return "普通号";
        return docname;
    }

    /**
     * 是否有提醒功能
     *
     * @return true.
     */
    public boolean isHaveRemind() {
        return !TextUtils.isEmpty(remindnum);
    }

    /**
     * 获取医生图标
     *
     * @return drawable.
     */
    public int getDocPic() {
        // Keyed on docname, like getDocName: no doctor name gives the department icon, otherwise
        // the shared default avatar.
        if (TextUtils.isEmpty(docname))
            return R.drawable.hos_dept;
        return GenderUtil.getDefaultAvatar();
    }

    /**
     * 获取是否就诊呼叫到自己了.
     *
     * @return int.
     */
    public int isSelf() {
        // Empty or unparseable numbers fall back to 0 here.
        int newNum = NumberUtil.parseInt(newnumber, 0);
        int ghNum = NumberUtil.parseInt(ghnumber, 0);
        // Negative means the patient is still ahead in line and zero means their number is being
        // called; for example, newnumber "12" and ghnumber "15" give -3.
        return newNum - ghNum;
    }

    /**
     * 获取时间.
     *
     * @return string
     */
    public String getDate() {
        if (TextUtils.isEmpty(visitdate))
            return "不详";

        String s = "";
        if (!TextUtils.isEmpty(visittype)) {
            // Any non-empty value other than "1" is treated as afternoon, and an empty visittype
            // leaves only the date.
            if (visittype.equals("1")) {//时间：上午
                s = "  上午";
            } else {
                s = "  下午";
            }
        }

        return visitdate + s;
    }

}
