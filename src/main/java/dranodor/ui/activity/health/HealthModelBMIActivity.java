/*
 * Lets the user submit a new height and weight for BMI while showing the current BMI and a
 * reference image. onCreate reads the previous BMI summary from the serializable extra "bean" and
 * an image URL from "arg0", colouring the current value with the colour string the server
 * supplied. Tapping tv_confirm converts the height, fills a SubmitBmiReq for the logged-in user
 * and sends it with BmiTask. A successful reply (code 0) shows the server message and closes the
 * screen; any other reply or a failure only shows a toast.
 */
package dranodor.ui.activity.health;

import modulebase.net.manager.UserSession;

import java.math.BigDecimal;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;

import modulebase.net.res.pat.UserPat;
import modulebase.util.image.ImageLoader;

import dranodor.net.req.nurse.SubmitBmiReq;
import dranodor.net.res.health.GetHealthPriInfoRes;

import modulebase.util.common.LogUtil;
import modulebase.common.util.ToastUtil2;

import dranodor.R;
import doc.net.manager.health.BmiTask;

import modulebase.ui.base.TitleBarActivity;

public class HealthModelBMIActivity extends TitleBarActivity {


    private EditText heightInput;
    private EditText weightInput;
    private TextView bmiNowView;
    private ImageView ssImage;
    private GetHealthPriInfoRes.GetHealthBmi bmiInfo;

    @Override
    protected void onBarClick(int id) {
        if (id == R.id.tv_confirm) {
            String heightStr = heightInput.getText().toString().trim();
            String weightStr = weightInput.getText().toString().trim();

            // height is entered in metres and submitted in centimetres
            double height;
            try {
                // Shifting the decimal point two places turns metres into centimetres exactly,
                // e.g. "1.75" becomes 175 and is sent as "175.0". An empty or non-numeric entry
                // throws and the tap is ignored without a message.
                height = new BigDecimal(heightStr).movePointRight(2).doubleValue();
            } catch (NumberFormatException e) {
                return;
            }

            BmiTask lt = new BmiTask(this);
            SubmitBmiReq tq = lt.getReq();
            tq.height = "" + height;
            // Weight is sent exactly as typed, without parsing.
            tq.weight = weightStr;
            UserPat pat = UserSession.getUser();
            // With no logged-in user the request is dropped before a loading dialog is shown.
            if (pat == null) return;
            tq.loginUserId = pat.id;
            lt.setCallback(new BmiTask.Callback() {
                @Override
                public void onSuccess(Object data) {
                    dismissLoadingDialog();
                    GetHealthPriInfoRes result = (GetHealthPriInfoRes) data;
                    // Code 0 means success; a null result only dismisses the dialog.
                    if (result != null && result.code == 0) {
                        ToastUtil2.showToast(result.msg);
                        finish();
                    } else if (result != null) {
                        ToastUtil2.showToast(result.msg);
                    }
                }

                @Override
                public void onFailure(String data) {
                    dismissLoadingDialog();
                    ToastUtil2.showToast(data);
                }
            });
            lt.doRequest();
            showLoadingDialog();
        } else {
            super.onBarClick(id);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_model_bmi);
        bmiInfo = (GetHealthPriInfoRes.GetHealthBmi) getIntent().getSerializableExtra("bean");
        setBarTextOnly(1, "BMI");
        applyDarkStyle();
        showBackIcon();
        findViewById(R.id.tv_confirm).setOnClickListener(this);
        bmiNowView = (TextView) findViewById(R.id.tv_bmi_now);
        heightInput = (EditText) findViewById(R.id.et_height);
        weightInput = (EditText) findViewById(R.id.et_weight);
        ssImage = (ImageView) findViewById(R.id.iv_ss);

        String imageUrl = readStringExtra("arg0");
        // bmiInfo is null when no "bean" extra was supplied; the current-value view then keeps its
        // layout text.
        if (bmiInfo != null) {

            LogUtil.log("mBean " + new Gson().toJson(bmiInfo));

            bmiNowView.setText("" + bmiInfo.bmi);
            bmiNowView.setTextColor(Color.parseColor(bmiInfo.bmiColor));
        }

        // Without a URL the image view keeps whatever the layout gives it.
        if (!TextUtils.isEmpty(imageUrl)) {
            ImageLoader.loadImage(this, imageUrl, R.drawable.ic_launcher, ssImage);
        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected void onLoadingRetry() {

    }
}
