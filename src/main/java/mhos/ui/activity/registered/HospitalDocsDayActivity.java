/*
 * Hosts a HosDocsLeftPage for one department of one hospital, built from the department id,
 * department name and hospital id passed as arg0 to arg2. The page is built before setContentView
 * because its view becomes the screen content, and onPageShow is called last to start its work.
 */
package mhos.ui.activity.registered;

import android.os.Bundle;

import mhos.ui.pager.registered.HosDocsLeftPage;

import modulebase.ui.base.TitleBarActivity;

/**
 * 类描述：当日挂号 科室下今天有排班的医生
 * arg0 科室id，arg1 科室名称，arg2 医院id
 */
public class HospitalDocsDayActivity extends TitleBarActivity {
    private HosDocsLeftPage page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String deptId = readStringExtra("arg0");
        String deptName = readStringExtra("arg1");
        String hosId = readStringExtra("arg2");
        page = new HosDocsLeftPage(this, hosId, deptId, deptName, true);
        setContentView(page.getContentView());
        applyDarkStyle();
        showBackIcon();
        setBarTextOnly(1, deptName);
        page.onPageShow();
    }
}
