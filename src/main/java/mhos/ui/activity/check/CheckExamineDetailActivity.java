/*
 * Shows one examination report passed in by the launching screen. onCreate inflates the layout,
 * binds every TextView, reads the TestReportResult stored under "bean" and hands it to fillReport,
 * which writes labeled text into each view. The report must be present, because fillReport reads
 * its fields without a null check.
 */
package mhos.ui.activity.check;

import android.os.Bundle;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.library.baseui.util.text.ColorTextUtils;

import mhos.R;
import mhos.net.res.check.TestReportResult;
import modulebase.ui.base.TitleBarActivity;

public class CheckExamineDetailActivity extends TitleBarActivity {

    TextView hosNameText;//检查报告名称
    TextView patNameText;//姓名
    TextView sendDocText;//送检医生
    TextView patSexText;//性别
    TextView checkDocText;//检验医生
    TextView patAgeText;//年龄
    TextView confirmDocText;//审核医生
    TextView sendDateText;//送检日期
    TextView examineDateText;//检查日期
    TextView resultText;//检查结果
    TextView resultDescribeText;//检查结果描述
    private TextView titleOneText;//检查结果／肉眼所见
    private TextView titleTwoText;//检查结果描述／病理诊断


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout has to be set before the findViewById calls below, which would otherwise
        // return null.
        setContentView(R.layout.hos_activity_check_examine_detail);
        showBackIcon();
        applyDarkStyle();
        hosNameText = (TextView) findViewById(R.id.examine_hos_name_tv);
        patNameText = (TextView) findViewById(R.id.pat_name_tv);
        sendDocText = (TextView) findViewById(R.id.check_doc_name_send_tv);
        patSexText = (TextView) findViewById(R.id.pat_sex_tv);
        checkDocText = (TextView) findViewById(R.id.check_doc_name_tv);
        patAgeText = (TextView) findViewById(R.id.pat_age_tv);
        confirmDocText = (TextView) findViewById(R.id.check_confirm_doc_name_tv);
        sendDateText = (TextView) findViewById(R.id.examine_send_date_tv);
        examineDateText = (TextView) findViewById(R.id.examine_date_tv);
        resultText = (TextView) findViewById(R.id.examine_result_tv);
        resultDescribeText = (TextView) findViewById(R.id.examine_result_describe_tv);
        titleOneText = (TextView) findViewById(R.id.check_result_title_1_tv);
        titleTwoText = (TextView) findViewById(R.id.check_result_title_2_tv);
        // No fallback object is created here, so a missing "bean" extra reaches fillReport as
        // null.
        TestReportResult res = (TestReportResult) readSerializableExtra("bean");
        setBarTextOnly(1, "检查报告");
        fillReport(res);
    }

    private void fillReport(TestReportResult res) {
        hosNameText.setText(nullToEmpty(res.inspectitemname));
        // Both entries are the same color string, and each call below passes it with a two-part
        // array holding a label and a value.
        String[] colorArray = {"#666666", "#666666"};

        Spanned patName = ColorTextUtils.getColorText(colorArray, new String[]{"姓名：", nullToEmpty(res.name)});
        patNameText.setText(patName);
        Spanned patSex = ColorTextUtils.getColorText(colorArray, new String[]{"性别：", res.getGender()});
        patSexText.setText(patSex);
        Spanned patAge = ColorTextUtils.getColorText(colorArray, new String[]{"年龄：", nullToEmpty(res.age)});
        patAgeText.setText(patAge);
        Spanned sendDoc = ColorTextUtils.getColorText(colorArray, new String[]{"送检医生：", nullToEmpty(res.sjdocname)});
        sendDocText.setText(sendDoc);
        // The examining-doctor row is filled with an empty value and then set to GONE, so it takes
        // no space in the layout.
        Spanned examineDoc = ColorTextUtils.getColorText(colorArray, new String[]{"检验医生：", ""});
        checkDocText.setText(examineDoc);
        checkDocText.setVisibility(View.GONE);
        // Unlike the other rows, this one is plain concatenated text rather than a Spanned from
        // ColorTextUtils.
        confirmDocText.setText("审核医生：" + nullToEmpty(res.checkdocname));
        Spanned sendDate = ColorTextUtils.getColorText(colorArray, new String[]{"送检时间：", res.getSjdate()});
        sendDateText.setText(sendDate);
        Spanned examineDate = ColorTextUtils.getColorText(colorArray, new String[]{"检查时间：", nullToEmpty(res.inspectdate)});
        examineDateText.setText(examineDate);
        // isBingli() switches both section titles together: true gives 肉眼所见 and 病理诊断, and false
        // gives 检查结果 and 检查结果描述.
        titleOneText.setText(res.isBingli() ? "肉眼所见" : "检查结果");
        titleTwoText.setText(res.isBingli() ? "病理诊断" : "检查结果描述");
        resultText.setText(nullToEmpty(res.inspectresult));
        resultDescribeText.setText(nullToEmpty(res.inspectdes));
    }

    /**
     * TextUtils.isEmpty is true for both null and zero length, so null becomes "" while a
     * non-empty value such as "45" is returned unchanged.
     */
    private String nullToEmpty(String value) {
        return TextUtils.isEmpty(value) ? "" : value;
    }
}
