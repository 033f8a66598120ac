/*
 * Two title texts and a list of reminder lines, all public fields that may be null.
 */
package maccount.net.res.user;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 注销提醒：列表上方的标题、勾选框文字和提醒列表
 */
public class CancelAccountTipsRes implements Serializable {
    public String deactivationTitleBefore;
    public String deactivationTitleAfter;
    public ArrayList<String> remindList;
}
