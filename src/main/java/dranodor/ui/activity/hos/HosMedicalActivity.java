/*
 * Shows hospital-service web pages and intercepts the links they open. A tel: link starts a phone
 * call, and the index link closes the screen. An order-pay link carries percent-escaped JSON,
 * which is decoded and parsed into a PayBean to open the payment screen. handleUrl returns true
 * when it consumed a link and false to let the page load it normally.
 */
package dranodor.ui.activity.hos;

import android.text.TextUtils;

import com.retrofits.util.JsonUtil;

import modulebase.common.util.ActivityNavigator;
import modulebase.util.common.LogUtil;
import modulebase.ui.activity.MBaseWebFlyActivity;

import dranodor.ui.activity.pay.HosMedicalPayActivity;
import dranodor.ui.bean.PayBean;

/**
 * Description： 医院服务
 */
public class HosMedicalActivity extends MBaseWebFlyActivity {


    @Override
    protected boolean handleUrl(String url) {
        LogUtil.log(url);
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String phoneKey = "";
        // Every occurrence of "tel:" is stripped and the remainder is dialed as the number; this
        // check runs before the index and pay checks.
        if (url.contains("tel:")) {
            phoneKey = url.replace("tel:", "");
        }
        if (!TextUtils.isEmpty(phoneKey)) {
            ActivityNavigator.callPhone(phoneKey);
            return true;
        }
        if ("tyapp://medical/index".equals(url)) {//医院服务主页
            finish();
            return true;
        }
        PayBean payInfo = null;
        // Only the text after the prefix is decoded and parsed; if it does not yield a PayBean,
        // the method falls through and returns false.
        if (url.contains("tyapp://medical/orderPay?")) {//跳转支付页
            String params = url.replace("tyapp://medical/orderPay?", "");
            params = unescapeUrl(params);//编码转码
            payInfo = JsonUtil.fromJson(params, PayBean.class);
        }
        if (payInfo != null) {
            ActivityNavigator.startActivity(HosMedicalPayActivity.class, payInfo);
            return true;
        }
        return false;
    }


    /**
     * Decodes %XX and %uXXXX escapes into characters
     */
    private String unescapeUrl(String s) {
        if (TextUtils.isEmpty(s)) {
            return s;
        }
        StringBuffer sbuf = new StringBuffer();
        sbuf.ensureCapacity(s.length());
        int pos = 0;
        // Copies plain runs and replaces each escape, so "a%41%u4E2Db" gives a, A, the char
        // 0x4E2D, b. pos always moves to just after the text last consumed, so each escape is read
        // exactly once.
        while (pos < s.length()) {
            int index = s.indexOf("%", pos);
            if (index == pos) {
                int next = index + 1;
                if (s.charAt(next) == 'u') {
                    // %uXXXX
                    int start = index + 2;
                    index += 6;
                    sbuf.append((char) Integer.parseInt(s.substring(start, index), 16));
                } else {
                    // %XX
                    index += 3;
                    sbuf.append((char) Integer.parseInt(s.substring(next, index), 16));
                }
            } else {
                if (index == -1) {
                    sbuf.append(s.substring(pos));
                    pos = s.length();
                    continue;
                }
                sbuf.append(s.substring(pos, index));
            }
            pos = index;
        }
        return sbuf.toString();
    }

}
