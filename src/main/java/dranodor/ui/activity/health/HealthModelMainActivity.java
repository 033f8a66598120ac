package dranodor.ui.activity.health;

import android.os.Bundle;
import android.widget.TextView;

import com.google.gson.Gson;

import modulebase.net.res.pat.UserPat;

import dranodor.net.req.nurse.BodyCheckHisReq;
import dranodor.net.res.health.GetHealthPriInfoRes;

import base.util.common.ActivityNavigator;
import base.util.common.LogUtil;
import base.util.common.ToastUtil2;

import doc.ResourceId;
import doc.ResourceLayout;
import doc.net.manager.health.MainTask;

import base.ui.activity.BaseActivity;

/**
 * Hub screen that loads the user's BMI and today's step count. It opens the BMI, step and
 * questionnaire screens.
 */
public class HealthModelMainActivity extends BaseActivity {


    private TextView footNumText;
    private TextView bmiNumText;
    private TextView bmiLabel;
    private GetHealthPriInfoRes.GetHealthBmi bmiInfo;
    private String bmiStandardUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceLayout.activity_health_model_main);
        setBarTitle(1, "健康管理");
        setBarColor();
        setBarBack();

        findViewById(ResourceId.rl_health).setOnClickListener(this);
        findViewById(ResourceId.ll_content);
        findViewById(ResourceId.rl_bmi).setOnClickListener(this);
        findViewById(ResourceId.rl_foot).setOnClickListener(this);
        bmiLabel = (TextView) findViewById(ResourceId.tv_bmi);
        bmiNumText = (TextView) findViewById(ResourceId.tv_bmi_num);
        footNumText = (TextView) findViewById(ResourceId.tv_foot_num);


        MainTask task = new MainTask(this);
        BodyCheckHisReq req = task.getRequest();
        UserPat pat = UserSession.getUser();
        // Without a user, nothing is requested and the labels keep their layout text.
        if (pat == null) return;
        req.loginUserId = pat.id;
        task.setCallback(new MainTask.Callback() {
            @Override
            public void onSuccess(Object data) {
                dismissLoading();
                GetHealthPriInfoRes res = (GetHealthPriInfoRes) data;
                if (res != null) {
                    GetHealthPriInfoRes.GetHealthPriInfoObj obj = res.obj;
                    // BMI values are filled only when bmiFlag is set. Otherwise bmiInfo stays null
                    // and is passed on as null.
                    if (obj.bmiFlag) {
                        bmiInfo = obj.bmiInfo;
                        bmiNumText.setText("" + bmiInfo.bmi);
                        bmiLabel.setText("BMI:" + bmiInfo.bmiName);
                    }
                    GetHealthPriInfoRes.GetHealthBmi bean1 = obj.walkStepInfo;
                    footNumText.setText("" + bean1.todayWalkStepNum);
                    // Kept so it can be handed to the BMI and step screens when they are opened.
                    bmiStandardUrl = obj.bmiStandardUrl;
                }
            }

            @Override
            public void onFailure(String data) {
                dismissLoading();
                ToastUtil2.show(data);
            }
        });
        task.request();
        showLoading();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected void onIdClick(int id) {
        if (id == ResourceId.rl_bmi) {
            LogUtil.print("mBmiInfo " + new Gson().toJson(bmiInfo));
            // Before a load sets bmiStandardUrl, "" + null yields the text "null", and that is
            // what gets passed.
            ActivityNavigator.startActivityWithBean(HealthModelBMIActivity.class, bmiInfo, "" + bmiStandardUrl);
        } else if (id == ResourceId.rl_foot) {
            // The step screen receives the same bean and URL as the BMI screen.
            ActivityNavigator.startActivityWithBean(HealthModelFootActivity.class, bmiInfo, bmiStandardUrl + "");
        } else if (id == ResourceId.rl_health) {
            ActivityNavigator.startActivity(HealthModelActivity.class);

        } else {
            super.onIdClick(id);
        }
    }

    @Override
    protected void onLoadContent() {

    }


}
