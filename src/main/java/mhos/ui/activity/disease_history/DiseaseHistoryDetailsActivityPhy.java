/*
 * Shows one medical record on a detail screen. onCreate sets the layout and title bar, reads an
 * arg0 string and a serialized DiseaseHistoryDetails under "bean" from the Intent, binds the
 * TextViews in initViews, then fills each view from the record. The header title is split on
 * spaces into labelled pieces, the treatment text is reworked so its record-time and signature
 * labels start new lines, and the other sections show 无 when empty. When arg0 is "333" the title
 * bar is set again and the doc text fills the signature view.
 */
package mhos.ui.activity.disease_history;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import com.google.gson.Gson;

import mhos.R;

import mhos.net.res.disease_his.DiseaseHistoryRes;

import modulebase.ui.base.TitleBarActivity;
import modulebase.util.common.LogUtil;

public class DiseaseHistoryDetailsActivityPhy extends TitleBarActivity {
    private TextView mainSuitText;
    private TextView presentIllnessText;
    private TextView pastHistoryText;
    private TextView allergyText;
    private TextView familyHistoryText;
    private TextView physicalExamText;
    private TextView specialExamText;
    private TextView assistantExamText;
    private TextView diagnosisText;
    private TextView treatmentText;
    private TextView timeText;
    private TextView nameText;
    private TextView sexText;
    private TextView ageText;
    private TextView departmentText;
    private TextView codeText;
    /**
     * Record passed in by the caller; when it is null no view below is filled, and only the fixed
     * 病历详情 title is set.
     */
    private DiseaseHistoryRes.DiseaseHistoryDetails details;
    /**
     * Value of the arg0 extra, used only in the "333" comparison; a null value just fails
     * TextUtils.equals.
     */
    private String argValue;
    private TextView signatureText;

    private void initViews() {
        signatureText = (TextView) findViewById(R.id.tv_ss);
        departmentText = (TextView) findViewById(R.id.tv_department);

        // Looked up but kept local, so nothing below ever writes to these two views.
        TextView docText = (TextView) findViewById(R.id.tv_doc);
        TextView recordTimeText = (TextView) findViewById(R.id.tv_record_time);

        sexText = (TextView) findViewById(R.id.tv_sex);

        ageText = (TextView) findViewById(R.id.tv_age);

        codeText = (TextView) findViewById(R.id.tv_code);

        timeText = (TextView) findViewById(R.id.tv_time);

        nameText = (TextView) findViewById(R.id.tv_name);


        mainSuitText = (TextView) findViewById(R.id.tv_main_suit_right);
        presentIllnessText = (TextView) findViewById(R.id.tv_HPI_right);
        pastHistoryText = (TextView) findViewById(R.id.tv_PH_right);
        allergyText = (TextView) findViewById(R.id.tv_allergy_right);
        familyHistoryText = (TextView) findViewById(R.id.tv_family_right);
        physicalExamText = (TextView) findViewById(R.id.tv_physical_right);
        specialExamText = (TextView) findViewById(R.id.tv_specially_right);
        assistantExamText = (TextView) findViewById(R.id.tv_assistant_right);
        diagnosisText = (TextView) findViewById(R.id.tv_diagnosis_right);
        treatmentText = (TextView) findViewById(R.id.tv_deal_right);


    }

    /**
     * Shows 无 for null or empty text, otherwise the text trimmed of surrounding whitespace; the
     * view must already be bound, so this runs only after initViews.
     */
    public void setTextOrDefault(String str, TextView mTextView) {
        if (TextUtils.isEmpty(str)) {
            mTextView.setText("无");
        } else {
            mTextView.setText(str.trim());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disease_history_details_phy);
        applyDarkStyle();
        showBackIcon();
        setBarTextOnly(1, "病历详情");
        argValue = readStringExtra("arg0");
        details = (DiseaseHistoryRes.DiseaseHistoryDetails) getIntent().getSerializableExtra("bean");
        // Must follow setContentView, because findViewById needs the layout, and must precede
        // every setText below.
        initViews();

        if (details != null) {
            LogUtil.log("mbean " + new Gson().toJson(details));

            /**
             * 时间
             */
            String outchtime = details.getOutchtime();
            // No empty check here: a null time displays as 时间：null.
            timeText.setText("时间：" + outchtime);

            /**
             * 姓名 性别 年龄 科别 门诊号
             */

            String title = details.getTitle();
            if (!TextUtils.isEmpty(title)) {
                // For "门诊病历 姓名：A 年龄：30" the bar shows 门诊病历, nameText gets 姓名：A and ageText gets
                // 年龄：30; doubled spaces give empty tokens that match no label.
                String[] ss = title.split(" ");
                if (ss != null && ss.length > 0) {
                    // The first token becomes the title, yet the loop still checks it against the
                    // labels, so it can also fill a view.
                    setBarTextOnly(1, ss[0]);
                    for (int i = 0; i < ss.length; i++) {
                        String token = ss[i];
                        // The else-if order means a token holding two labels fills only the first
                        // matching view.
                        if (token.contains("姓名")) {
                            nameText.setText(token);
                        } else if (token.contains("性别")) {
                            sexText.setText(token);
                        } else if (token.contains("年龄")) {
                            ageText.setText(token);
                        } else if (token.contains("科别")) {
                            departmentText.setText(token);
                        } else if (token.contains("门诊号")) {
                            codeText.setText(token);
                        }
                    }


                }
            }

            /**
             * 处理：记录时间、医生签字另起一行
             */

            String st = details.getChuli();
            if (!TextUtils.isEmpty(st)) {
                Log.e("chulichuli ", st);
                String[] split = st.split(" ");
                // Counts space-separated tokens containing 记录时间 to tell one record-time label from
                // several.
                int num = 0;
                if (split != null) {
                    for (int i = 0; i < split.length; i++) {
                        if (split[i].contains("记录时间")) {
                            num++;
                        }
                    }
                    // With two or more such tokens, labels followed by a full-width colon and a
                    // space are removed, leaving only their values.
                    if (num > 1) {
                        st = st.replaceAll("记录时间： ", "").replaceAll("医生签字： ", "");

                        if (st.endsWith("记录时间：")) {
                            // A leftover trailing 记录时间： is four characters plus the colon, so
                            // cutting 5 characters removes exactly that label.
                            st = st.substring(0, st.length() - 5);
                        }

                    }
                    // Unless a line break already precedes the label, every occurrence gets one,
                    // so the time and the signature each start on a new line.
                    if (!st.contains("\n记录时间")) {
                        st = st.replaceAll("记录时间", "\n记录时间");
                    }
                    if (!st.contains("\n医生签字")) {
                        st = st.replaceAll("医生签字", "\n医生签字");
                    }
                    // treatmentText is filled only when 处理 has text; otherwise it keeps its layout
                    // text instead of showing 无.
                    setTextOrDefault(st, treatmentText);

                }
            }

            /**
             * 主诉
             */
            setTextOrDefault(details.getZhusu(), mainSuitText);


            /**
             * 现病史
             */
            setTextOrDefault(details.getXianbing(), presentIllnessText);

            /**
             * 初步诊断
             */
            setTextOrDefault(details.getDiagnosis(), diagnosisText);

            /**
             * 个人史
             */
            setTextOrDefault(details.getGeren(), familyHistoryText);

            /**
             * 过敏史
             */
            setTextOrDefault(details.getGuomin(), allergyText);

            /**
             * 检查（辅助）
             */
            setTextOrDefault(details.getJc_fuzhu(), assistantExamText);

            /**
             * 检查（体格）
             */
            setTextOrDefault(details.getJc_tige(), physicalExamText);

            /**
             * 检查（专科）
             */
            setTextOrDefault(details.getJc_zhuanke(), specialExamText);

            /**
             * 既往史
             */
            setTextOrDefault(details.getJiwang(), pastHistoryText);

            // Extra handling applies only when arg0 is exactly "333"; it runs after all sections
            // above, so the title set here overrides the earlier one.
            if (TextUtils.equals("333", argValue)) {
                DiseaseHistoryRes.DiseaseHistoryDetails details = this.details;
                String doc = details.getDoc();
                String title1 = details.getTitle();
                if (!TextUtils.isEmpty(title1)) {
                    String trim = title1.trim();
                    String[] ss = trim.split(" ");
                    LogUtil.log("ss " + new Gson().toJson(ss));
                    // Each token without 示例医疗中心 is passed in turn, so the last such token is the
                    // title set last.
                    for (int i = 0; i < ss.length; i++) {
                        if (!ss[i].contains("示例医疗中心"))
                            setBarTextOnly(1, ss[i]);
                    }
                }


                if (!TextUtils.isEmpty(doc)) {
                    // Splitting on line breaks and rejoining drops leading empty lines (st1 stays
                    // empty until the first non-empty piece) and, through String.split, trailing
                    // ones, while blank lines in between are kept.
                    String[] split = doc.split("\n");
                    String st1 = "";
                    if (split != null) {
                        for (int i = 0; i < split.length; i++) {
                            if (TextUtils.isEmpty(st1)) {
                                st1 = split[i];
                            } else {
                                st1 = st1 + "\n" + split[i];
                            }
                        }
                    }
                    // If every piece was empty, st1 is still "" and the signature view is cleared.
                    signatureText.setText(st1);
                }

            }
        }

    }
}
