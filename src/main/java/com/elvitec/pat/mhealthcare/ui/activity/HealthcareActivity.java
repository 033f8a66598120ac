/*
 * Shows a health-monitoring entry screen with tiles for blood pressure, heart rate, hand ring and
 * blood sugar, each opening its own screen. The "bean" extra selects one of two modes. With a
 * bean, the bean is passed on to each tile's screen, and the top and bottom areas are hidden.
 * Without one, the bottom entry and the right title text are shown, and HealthIntegralPresenter
 * fetches integral points into three text views. The "arg0" extra separately decides which tiles
 * are visible.
 */
package com.elvitec.pat.mhealthcare.ui.activity;

import modulebase.net.manager.UserSession;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.elvitec.pat.mhealthcare.net.res.GetHealthIntegralRes;
import com.elvitec.pat.mhealthcare.ui.activity.authorize.AuthorizeDataQueryActivity;

import com.elvitec.pat.mhealthcare.R;
import health.module.app.main.net.presenter.HealthIntegralPresenter;

import modulebase.net.res.authorize.SearchAllDataRes;

import modulebase.ui.base.TitleBarActivity;
import modulebase.common.util.ActivityNavigator;
import modulebase.common.util.ToastUtil2;

public class HealthcareActivity extends TitleBarActivity {

    /**
     * Read from the "arg0" extra. Only "1" and "2" change tile visibility; any other value, or
     * null, keeps the layout's defaults.
     */
    private String deviceType;
    private View topLayout;
    private TextView useText;
    private TextView todayText;
    private TextView totalText;
    private View bottomView;
    private View bloodPressureView, heartRateView, handRingView, bloodSugarView;
    /**
     * Read from the "bean" extra, and null when it is absent. Null makes onCreate load integral
     * points, and makes the tile clicks start screens without the bean.
     */
    private SearchAllDataRes.AllDataRes allData;

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id. Ids not matched here go to the base class.
        int id = v.getId();
        if(id == R.id.tv_details){//积分详情
            ActivityNavigator.startActivity(UserSession.getActivityClass("MMineIntegralActivity"));
        }else if(id == R.id.rv_bottom){
            ActivityNavigator.startActivity(AuthorizeDataQueryActivity.class);
        }else if(id == R.id.tv_blood_pressure){
            //血压
            if(allData!=null){
                ActivityNavigator.startActivity(BloodPressureActivity.class,allData);
            }else{
                ActivityNavigator.startActivity(BloodPressureActivity.class);
            }
        }else if(id == R.id.tv_blood_sugar){
            //血糖
            if(allData!=null){
                ActivityNavigator.startActivity(BloodSugarActivity.class,allData);
            }else{
                ActivityNavigator.startActivity(BloodSugarActivity.class);
            }
        }else if(id == R.id.tv_heart_rate){
            //心率
            if(allData!=null){
                // Heart rate opens the same BloodPressureActivity as blood pressure. The only
                // difference is the extra "2" appended after the bean.
                ActivityNavigator.startActivity(BloodPressureActivity.class,allData,"2");
            }else{
                ActivityNavigator.startActivity(BloodPressureActivity.class,"2");
            }
        }else if(id == R.id.tv_hand_ring){
            //手环
            Class cls = UserSession.getActivityClass("HandRingActivity");
            if(allData!=null){
                ActivityNavigator.startActivity(cls,allData,"222");
            }else{
                ActivityNavigator.startActivity(cls);
            }
        }else{
            super.onClick(v);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_healthcare);

        initTitleBar();
        initTitleBar();
        setBarTextOnly(1,"健康监测");

        // The cast gives null when the extra is missing, which selects the points-loading branch
        // below.
        allData = (SearchAllDataRes.AllDataRes) getIntent().getSerializableExtra("bean");
        deviceType = readStringExtra("arg0");

        bloodPressureView = findViewById(R.id.tv_blood_pressure);
        bloodPressureView.setOnClickListener(this);
        heartRateView = findViewById(R.id.tv_heart_rate);
        heartRateView.setOnClickListener(this);
        handRingView = findViewById(R.id.tv_hand_ring);
        bloodSugarView = findViewById(R.id.tv_blood_sugar);
        handRingView.setOnClickListener(this);
        bloodSugarView.setOnClickListener(this);

        bottomView = findViewById(R.id.rv_bottom);
        bottomView.setOnClickListener(this);
        topLayout = findViewById(R.id.ll_top);
        findViewById(R.id.tv_details).setOnClickListener(this);//积分详情

        useText = findViewById(R.id.tv_use);
        todayText = findViewById(R.id.tv_today);
        totalText = findViewById(R.id.tv_total);

        // Example: "1" shows blood pressure and heart rate and hides the hand ring; "2" does the
        // reverse. Blood sugar is never toggled here.
        if(TextUtils.equals("1",deviceType)){
            bloodPressureView.setVisibility(View.VISIBLE);
            heartRateView.setVisibility(View.VISIBLE);
            handRingView.setVisibility(View.GONE);
        }else if(TextUtils.equals("2",deviceType)){
            bloodPressureView.setVisibility(View.GONE);
            heartRateView.setVisibility(View.GONE);
            handRingView.setVisibility(View.VISIBLE);
        }

        // Without a bean the screen is the standalone entry: it shows the bottom view, and its
        // right title text opens MyDeviceActivity through onRightClick.
        if(allData==null){
            setBarTextOnly(2,"我的设备");
            bottomView.setVisibility(View.VISIBLE);
            HealthIntegralPresenter integralPresenter = new HealthIntegralPresenter(this);
            integralPresenter.setCallback(new HealthIntegralPresenter.HealthIntegralCallback() {
                @Override
                public void onSuccess(Object res) {
                    // The dialog is closed before the code is checked, so it closes on every
                    // server response. A non-zero code shows no message.
                    dismissLoadingDialog();
                    GetHealthIntegralRes _res = (GetHealthIntegralRes) res;
                    if(_res.code == 0){
                        // The top layout is shown only on code 0. It stays visible even if obj
                        // turns out to be null.
                        topLayout.setVisibility(View.VISIBLE);
                        GetHealthIntegralRes.GetHealthIntegralObj obj = _res.obj;

                        if(obj==null){
                            return;
                        }
                        // Empty strings are skipped so the layout's placeholder text stays. The
                        // used-points view shows totalIntegral.
                        if(!TextUtils.isEmpty(obj.totalIntegral)){
                            useText.setText(obj.totalIntegral+"");
                        }
                        if(!TextUtils.isEmpty(obj.todayHeathcareIntegral)){
                            todayText.setText(obj.todayHeathcareIntegral+"");
                        }
                        if(!TextUtils.isEmpty(obj.totalHeathcareIntegral)){
                            totalText.setText(obj.totalHeathcareIntegral+"");
                        }
                    }
                }

                @Override
                public void onError(String error) {
                    dismissLoadingDialog();
                    ToastUtil2.showToast(error);
                }
            });
            // Both callbacks dismiss the loading dialog shown here.
            integralPresenter.doRequest();
            showLoadingDialog();

        }else{
            // With a bean, the right title text is blanked and both the points area and the bottom
            // entry are hidden.
            setBarTextOnly(2,"");
            bottomView.setVisibility(View.GONE);
            topLayout.setVisibility(View.GONE);
        }

    }

    /**
     * No "arg0" extra is passed, so MyDeviceActivity opens in its my-devices mode.
     */
    @Override
    protected void onRightClick() {
        ActivityNavigator.startActivity(MyDeviceActivity.class);
    }
}
