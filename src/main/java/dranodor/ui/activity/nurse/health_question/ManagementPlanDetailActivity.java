/*
 * Shows one management plan read from the "bean" serializable extra, writing its assessments,
 * doctor names, patient info and target values into the layout's TextViews. Every value goes
 * through setTextOrEmpty, so missing text clears a view instead of leaving its layout default.
 * Without a plan, only the title bar is set up and the views keep their layout text.
 */
package dranodor.ui.activity.nurse.health_question;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import com.library.baseui.util.date.DateUtil;
import modulebase.ui.base.TitleBarActivity;

import dranodor.R;
import dranodor.net.res.health_control.GetManagementPlanRes;
import com.retrofits.util.JsonUtil;

public class ManagementPlanDetailActivity extends TitleBarActivity {

    private TextView createTimeView;
    private TextView patInfoView;
    private TextView nutritionalView;
    private TextView sportView;
    private TextView sportDocView;
    private TextView nutritionalDocView;
    private TextView mentalView;
    private TextView mentalDocView;
    private TextView otherView;
    private TextView otherDocView;
    private TextView comprehensiveDocView;
    private TextView comprehensiveView;
    private TextView targetView;
    private TextView managementDocView;
    private TextView managementPlanView;
    private GetManagementPlanRes.GetManagementPlanDetail plan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_management_plan_detail);
        // The extra is cast to GetManagementPlanDetail. A missing extra gives null, which skips
        // all the filling below.
        plan = (GetManagementPlanRes.GetManagementPlanDetail)  getIntent().getSerializableExtra("bean");
        applyDarkStyle();
        showBackIcon();
        setBarTextOnly(1,"管理方案详情");

        createTimeView = findViewById(R.id.tv_create_time);
        patInfoView = findViewById(R.id.tv_pat_info);
        nutritionalView = findViewById(R.id.tv_nutritional_assessment);
        sportView = findViewById(R.id.tv_sport_assessment);
        mentalView = findViewById(R.id.tv_mental_assessment);
        otherView = findViewById(R.id.tv_other_assessment);
        comprehensiveView = findViewById(R.id.tv_comprehensive_assessment);
        managementPlanView = findViewById(R.id.tv_management_plan);
        targetView = findViewById(R.id.tv_target);

        nutritionalDocView = findViewById(R.id.tv_nutritional_doc);
        sportDocView = findViewById(R.id.tv_sport_doc);
        mentalDocView = findViewById(R.id.tv_mental_doc);
        otherDocView = findViewById(R.id.tv_other_doc);
        comprehensiveDocView = findViewById(R.id.tv_cpmprehensive_doc);
        managementDocView = findViewById(R.id.tv_management_doc);

        if(null!=plan){
            Log.e("mba ",JsonUtil.toJson(plan));
            // createTime goes through DateUtil.formatTime before display.
            setTextOrEmpty(createTimeView, DateUtil.formatTime(plan.createTime));

            setTextOrEmpty(nutritionalView,plan.nutritionalAssessment);
            setTextOrEmpty(sportView,plan.sportsAssessment);
            // Name and sex are joined with a space; missing parts are left out.
            setTextOrEmpty(patInfoView,(orEmpty(plan.name)+" "+orEmpty(plan.changeSex)).trim());
            setTextOrEmpty(otherView,plan.otherAssessments);
            setTextOrEmpty(mentalView,plan.psychologicalAssessment);
            setTextOrEmpty(comprehensiveView,plan.comprehensiveAssessments);
            setTextOrEmpty(managementPlanView,plan.managementPlan);
            // A doctor label shows "医生：" and the name; without a name it is cleared.
            setTextOrEmpty(nutritionalDocView,docLabel(plan.nutritionalDocName));
            setTextOrEmpty(sportDocView,docLabel(plan.sportsDocName));
            setTextOrEmpty(otherDocView,docLabel(plan.otherDocName));
            setTextOrEmpty(mentalDocView,docLabel(plan.psychologicalDocName));
            setTextOrEmpty(comprehensiveDocView,docLabel(plan.comprehensiveDocName));
            setTextOrEmpty(managementDocView,docLabel(plan.managementPlanDocName));

            // The target line is built from four plan fields by plain concatenation. For example,
            // bloodPressureLow 130, bloodPressureHigh 80, glycosylatedHemoglobin 7 and
            // asthmaControlScore 20 give "血压：130/80mmHg以下。   糖化血红蛋白：7%以下。  哮喘控制得分：20分。". The
            // string is never empty, so this view is always set.
            setTextOrEmpty(targetView, "血压："+plan.bloodPressureLow +"/"+
                    plan.bloodPressureHigh +"mmHg以下。" +
                    "   糖化血红蛋白："+plan.glycosylatedHemoglobin+"%以下。" +
                    "  哮喘控制得分："+plan.asthmaControlScore+"分。");

        }
    }
    /**
     * Ignores a null view. A null or empty value sets the text to "", so no earlier text stays.
     */
    private void setTextOrEmpty(TextView view, String value){
        if(null==view) return;
        if(!TextUtils.isEmpty(value)) view.setText(value);
        else view.setText("");
    }

    /**
     * Maps null to "" for string building. Any other value, even a blank one, is returned
     * unchanged.
     */
    private static String orEmpty(String value){
        return value==null ? "" : value;
    }

    private static String docLabel(String name){
        return TextUtils.isEmpty(name) ? "" : "医生："+name;
    }

}
