/*
 * Health dashboard that loads the user's BMI and today's step count and links to the BMI, step and
 * questionnaire screens. onCreate sends one MainTask request for the logged-in user; its reply
 * fills the summary views and caches bmiInfo and bmiStandardUrl. onBarClick then passes those
 * cached values to the BMI and step screens, so bmiInfo is still null if a row is tapped before
 * the reply arrives or when bmiFlag is false.
 */
package dranodor.ui.activity.health;

import modulebase.net.manager.UserSession;

import android.os.Bundle;
import android.widget.TextView;

import com.google.gson.Gson;

import modulebase.net.res.pat.UserPat;

import dranodor.net.req.nurse.BodyCheckHisReq;
import dranodor.net.res.health.GetHealthPriInfoRes;

import modulebase.common.util.ActivityNavigator;
import modulebase.util.common.LogUtil;
import modulebase.common.util.ToastUtil2;

import dranodor.R;
import doc.net.manager.health.MainTask;

import modulebase.ui.base.TitleBarActivity;

public class HealthModelMainActivity extends TitleBarActivity {


    private TextView footNumText;
    private TextView bmiNumText;
    private TextView bmiLabel;
    private GetHealthPriInfoRes.GetHealthBmi bmiInfo;
    private String bmiStandardUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_model_main);
        setBarTextOnly(1, "健康管理");
        applyDarkStyle();
        showBackIcon();

        findViewById(R.id.rl_health).setOnClickListener(this);
        findViewById(R.id.ll_content);
        findViewById(R.id.rl_bmi).setOnClickListener(this);
        findViewById(R.id.rl_foot).setOnClickListener(this);
        bmiLabel = (TextView) findViewById(R.id.tv_bmi);
        bmiNumText = (TextView) findViewById(R.id.tv_bmi_num);
        footNumText = (TextView) findViewById(R.id.tv_foot_num);


        MainTask task = new MainTask(this);
        BodyCheckHisReq req = task.getReq();
        UserPat pat = UserSession.getUser();
        // No logged-in user means no request, so the rows keep their layout text.
        if (pat == null) return;
        req.loginUserId = pat.id;
        task.setCallback(new MainTask.Callback() {
            @Override
            public void onSuccess(Object data) {
                dismissLoadingDialog();
                GetHealthPriInfoRes res = (GetHealthPriInfoRes) data;
                // Only the presence of obj is checked, not res.code; a null res or obj just closes
                // the dialog.
                if (res != null && res.obj != null) {
                    GetHealthPriInfoRes.GetHealthPriInfoObj obj = res.obj;
                    // bmiFlag decides whether BMI data is present; when false the BMI views and
                    // bmiInfo are left untouched.
                    if (obj.bmiFlag) {
                        bmiInfo = obj.bmiInfo;
                        bmiNumText.setText("" + bmiInfo.bmi);
                        bmiLabel.setText("BMI:" + bmiInfo.bmiName);
                    }
                    GetHealthPriInfoRes.GetHealthBmi bean1 = obj.walkStepInfo;
                    footNumText.setText("" + bean1.todayWalkStepNum);
                    bmiStandardUrl = obj.bmiStandardUrl;
                }
            }

            @Override
            public void onFailure(String data) {
                dismissLoadingDialog();
                ToastUtil2.showToast(data);
            }
        });
        task.doRequest();
        showLoadingDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected void onBarClick(int id) {
        if (id == R.id.rl_bmi) {
            LogUtil.log("mBmiInfo " + new Gson().toJson(bmiInfo));
            // Concatenating with an empty string hands the URL over as a String; a null URL
            // becomes the text "null".
            ActivityNavigator.startActivity(HealthModelBMIActivity.class, bmiInfo, "" + bmiStandardUrl);
        } else if (id == R.id.rl_foot) {
            ActivityNavigator.startActivity(HealthModelFootActivity.class, bmiInfo, bmiStandardUrl + "");
        } else if (id == R.id.rl_health) {
            // The questionnaire screen loads its own data, so nothing is passed.
            ActivityNavigator.startActivity(HealthModelActivity.class);

        } else {
            super.onBarClick(id);
        }
    }

    @Override
    protected void onLoadingRetry() {

    }


}
