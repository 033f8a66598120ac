/*
 * Displays one referral record, passed in as the serializable extra "bean". onCreate reads the
 * record, findViews caches every view, and bindData writes labelled text into them. findViews must
 * run before bindData, because bindData writes into the fields it fills. Missing values become
 * blanks or fixed placeholder text. Each comma-separated reason is turned into a coloured tag
 * chip.
 */
package mhos.ui.activity.referral;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.library.baseui.util.date.DateUtil;

import mhos.net.res.referral.ReferralRecord;

import modulebase.ui.base.TitleBarActivity;
import modulebase.ui.view.txt.EepansionTextView;
import modulebase.util.common.GenderUtil;

/**
 * 转诊预约详情
 */
public class MHosReferralDetailActivity extends TitleBarActivity {

    private ReferralRecord record;
    private TextView hosTv;
    private TextView docTv;
    private TextView applyDateTv;
    private TextView sectionTv;
    private TextView appointDocTv;
    private TextView appointDateTv;
    private TextView nameTv;
    private TextView idcardTv;
    private TextView phoneTv;
    private TextView hisTv;
    private EepansionTextView medicalHistoryTv;
    private EepansionTextView diagnoseTv;
    private LinearLayout tagLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(mhos.R.layout.hos_activity_referral_detail);
        applyDarkStyle();
        showBackIcon();
        setBarTextOnly(1, "转诊单详情");
        // The record must be read before bindData, which dereferences it for every field.
        record = (ReferralRecord) readSerializableExtra("bean");
        findViews();
        bindData();
    }

    private void findViews() {
        hosTv = findViewById(mhos.R.id.referral_detail_hos_tv);
        docTv = findViewById(mhos.R.id.referral_detail_doc_tv);
        applyDateTv = findViewById(mhos.R.id.referral_detail_apply_date_tv);
        sectionTv = findViewById(mhos.R.id.referral_detail_section_tv);
        appointDocTv = findViewById(mhos.R.id.referral_detail_appointment_doc_tv);
        appointDateTv = findViewById(mhos.R.id.referral_detail_appointment_date_tv);
        nameTv = findViewById(mhos.R.id.referral_detail_name_tv);
        idcardTv = findViewById(mhos.R.id.referral_detail_idcard_tv);
        phoneTv = findViewById(mhos.R.id.referral_detail_phone_tv);
        hisTv = findViewById(mhos.R.id.referral_detail_his_tv);
        medicalHistoryTv = findViewById(mhos.R.id.referral_detail_medical_history_tv);
        diagnoseTv = findViewById(mhos.R.id.referral_detail_diagnose_tv);
        tagLayout = findViewById(mhos.R.id.tag_ll);
    }

    private void bindData() {
        hosTv.setText("转诊机构:  " + record.registerHosName);
        docTv.setText("转诊医生:  " + record.registerDocName);
        // Creation and appointment times are both rendered with DateUtil's FORMAT_DATE pattern.
        String applyDate = DateUtil.formatDate(record.createTime, DateUtil.FORMAT_DATE);
        applyDateTv.setText("申请时间:  " + applyDate);
        sectionTv.setText("转诊科室:  " + record.appointHisDeptName);

        String name = record.appointHisDocName;
        // A null doctor name is replaced with an empty string, since string concatenation would
        // otherwise print the word "null".
        if (null == name) {
            name = "";
        }
        appointDocTv.setText("预约医生:  " + name);
        String date = DateUtil.formatDate(record.appointDate, DateUtil.FORMAT_DATE);
        appointDateTv.setText("预约时间:  " + date);
        String sex = record.patSex;
        // The sex segment carries its own leading spaces and label. When patSex is empty the
        // segment is empty, so the name line ends with only the four separating spaces.
        if (TextUtils.isEmpty(sex)) {
            sex = "";
        } else {
            sex = "    性别：" + GenderUtil.getGenderText(sex);
        }

        nameTv.setText("患者姓名:  " + record.patName + "    " + sex);
        idcardTv.setText("身份证号:  " + record.patIdcard);
        phoneTv.setText("联系电话:  " + record.patMobile);
        String card = record.patHosCard;
        if (null == card) {
            card = "";
        }
        hisTv.setText("医保卡号:  " + card);

        medicalHistoryTv.setMsgTextColor(0xff333333);
        medicalHistoryTv.setMsgTextSize(15.0f);
        // History and diagnosis are both capped at two lines, and each falls back to its own
        // placeholder text when empty.
        medicalHistoryTv.setMaxLine(2);
        String history = record.briefMedicalHistory;
        if (TextUtils.isEmpty(history)) {
            history = "未填写病史";
        }
        medicalHistoryTv.setText(history);

        diagnoseTv.setMsgTextColor(0xff333333);
        diagnoseTv.setMsgTextSize(15.0f);
        diagnoseTv.setMaxLine(2);
        String diagnose = record.diagnosis;
        if (TextUtils.isEmpty(diagnose)) {
            diagnose = "未填写诊断";
        }

        diagnoseTv.setText(diagnose);
        String tag = record.reason;
        // With no reason, the method returns before clearing, so tagLayout keeps whatever children
        // it already holds.
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        tagLayout.removeAllViews();
        // For example, "a,b,c" yields three chips; String.split drops trailing empty parts, so
        // "a,b," yields two.
        String[] split = tag.split(",");
        for (int i = 0; i < split.length; i++) {
            TextView textView = new TextView(this);
            textView.setTextSize(13);
            textView.setTextColor(Color.WHITE);
            textView.setBackgroundResource(mhos.R.drawable.shape_text_blue_bg);
            // setPadding and the margins below are raw pixel values, not dp.
            textView.setPadding(30, 10, 30, 10);
            textView.setText(split[i]);
            LinearLayout.LayoutParams params = new LinearLayout
                    .LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.leftMargin = 30;

            // Every chip gets a 30 px left margin, and only the last also gets a 30 px right
            // margin, so the row ends with the same gap it starts with.
            if (i == split.length - 1) {
                params.rightMargin = 30;
            }

            textView.setLayoutParams(params);
            tagLayout.addView(textView);
        }
    }
}
