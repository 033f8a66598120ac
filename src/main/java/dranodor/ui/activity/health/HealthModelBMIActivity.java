package dranodor.ui.activity.health;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;

import modulebase.net.res.pat.UserPat;
import modulebase.utile.image.ImageLoader;

import dranodor.net.req.nurse.SubmitBmiReq;
import dranodor.net.res.health.GetHealthPriInfoRes;

import base.util.common.LogUtil;
import base.util.common.ToastUtil2;

import doc.ResourceDrawable;
import doc.ResourceId;
import doc.ResourceLayout;
import doc.net.manager.health.BmiTask;

import base.ui.activity.BaseActivity;

/**
 * Submits height and weight for a BMI. The current BMI arrives as the "bean" extra and an optional
 * image URL as "arg0".
 */
public class HealthModelBMIActivity extends BaseActivity {


    private EditText heightInput;
    private EditText weightInput;
    private TextView bmiNowView;
    private ImageView ssImage;
    private GetHealthPriInfoRes.GetHealthBmi bmiInfo;

    @Override
    protected void onIdClick(int id) {
        if (id == ResourceId.tv_confirm) {
            String heightStr = heightInput.getText().toString().trim();
            String weightStr = weightInput.getText().toString().trim();

            // height is entered in metres and submitted in centimetres
            double height;
            try {
                // For example, 1.75 becomes 175.0, which is sent as the string "175.0".
                height = Double.parseDouble(heightStr) * 100;
            } catch (NumberFormatException e) {
                // If the height does not parse, the tap does nothing and no request is sent.
                return;
            }

            BmiTask lt = new BmiTask(this);
            SubmitBmiReq tq = lt.getRequest();
            tq.height = "" + height;
            // Weight is sent exactly as typed, with no parsing.
            tq.weight = weightStr;
            UserPat pat = UserSession.getUser();
            // Without a logged-in user, no request is sent and no loading is shown.
            if (pat == null) return;
            tq.loginUserId = pat.id;
            lt.setCallback(new BmiTask.Callback() {
                @Override
                public void onSuccess(Object data) {
                    dismissLoading();
                    GetHealthPriInfoRes result = (GetHealthPriInfoRes) data;
                    if (result != null && result.code == 0) {
                        ToastUtil2.show(result.msg);
                        // The screen closes only when the code is 0. Any other code leaves the
                        // form open for another try.
                        finish();
                    } else {
                        ToastUtil2.show(result.msg);
                    }
                }

                @Override
                public void onFailure(String data) {
                    dismissLoading();
                    ToastUtil2.show(data);
                }
            });
            lt.request();
            showLoading();
        } else {
            super.onIdClick(id);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceLayout.activity_health_model_bmi);
        bmiInfo = (GetHealthPriInfoRes.GetHealthBmi) getIntent().getSerializableExtra("bean");
        setBarTitle(1, "BMI");
        setBarColor();
        setBarBack();
        findViewById(ResourceId.tv_confirm).setOnClickListener(this);
        bmiNowView = (TextView) findViewById(ResourceId.tv_bmi_now);
        heightInput = (EditText) findViewById(ResourceId.et_height);
        weightInput = (EditText) findViewById(ResourceId.et_weight);
        ssImage = (ImageView) findViewById(ResourceId.iv_ss);

        String imageUrl = getStringArg("arg0");
        if (bmiInfo != null) {

            LogUtil.print("mBean " + new Gson().toJson(bmiInfo));

            bmiNowView.setText("" + bmiInfo.bmi);
            // bmiColor must be a string Color.parseColor accepts, such as "#FF0000". Otherwise it
            // throws IllegalArgumentException.
            bmiNowView.setTextColor(Color.parseColor(bmiInfo.bmiColor));
        }

        // With no URL, the image view keeps its layout content.
        if (!TextUtils.isEmpty(imageUrl)) {
            ImageLoader.loadImage(this, imageUrl, ResourceDrawable.ic_launcher, ssImage);
        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected void onLoadContent() {

    }
}
