package hos.ui.pages.register;

import android.content.Context;

/**
 * 按日期预约：科室全部日期的排班
 */
public class DocsSecondPage extends DocsDayPage {

    public DocsSecondPage(Context context, String hisHosId, String deptId, String deptName, String type,
                          String hosName, String insuranceFlag) {
        super(context, hisHosId, deptId, deptName, null, 1, type, insuranceFlag);
    }
}
