/*
 * Binds a device to a user: the device description arrives as the intent extra "bean", and the
 * form collects the device number plus identity details for one person, or for two on blood
 * pressure devices, then sends them through BindDeviceTask. Two radio pairs move showFlag and
 * selfFlag from -1 to 1 or 0, and choosing "self" fills the first person's fields from the
 * logged-in user. The scan icon checks camera permission with request code 222 before opening the
 * scan screen. Its result comes back over the EventBus subscription that is registered in onCreate
 * and removed in onDestroy.
 */
package com.elvitec.pat.mhealthcare.ui.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.elvitec.pat.mhealthcare.net.req.BindDeviceReq;
import com.elvitec.pat.mhealthcare.net.res.MyDeviceRes;
import com.elvitec.pat.mhealthcare.ui.activity.scan.BoundMedicaScanActivity;
import com.elvitec.pat.mhealthcare.ui.bean.DeviceBean;
import com.elvitec.pat.mhealthcare.ui.bean.ScanEventBean;

import app.shared.main.module.R;
import app.shared.main.module.net.manager.BindDeviceTask;

import modulebase.net.res.pat.UserPat;

import modulebase.ui.base.TitleBarActivity;
import modulebase.common.util.ActivityNavigator;
import modulebase.common.util.ToastUtil2;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 绑定设备
 */

public class BindDeviceActivity extends TitleBarActivity {

    private RadioButton selfButton, selfNoButton;//a用户是不是本人
    private TextView deviceTypeView, titleView;
    private EditText deviceNumberInput, nameAInput, nameBInput, phoneAInput, idNumberAInput, idNumberBInput;
    private RadioButton checkYesButton, checkNoButton;//是不是查看此设备数据
    private View groupBLayout;
    /**
     * Read from the intent in onCreate and may be null, in which case initView leaves the device
     * type text and the second-person group as the layout defines them.
     */
    private MyDeviceRes.MyDeviceDetails3 deviceDetails;
    /**
     * Stays -1 until a check radio is chosen, then 1 for yes and 0 for no; onRightClick refuses to
     * send while it is still -1.
     */
    public int showFlag =-1;
    /**
     * Same scheme as showFlag: -1 means no choice yet, 1 means the first person is the logged-in
     * user, and 0 means someone else.
     */
    public int selfFlag =-1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_device);
        // Read before initView, because initView uses it to choose the device label and whether
        // the second-person group is shown.
        deviceDetails= (MyDeviceRes.MyDeviceDetails3) getIntent().getSerializableExtra("bean");
        initStatusBar();
        showBackIcon();
        setBarTextOnly(1, "");
        setBarTextOnly(2, "绑定");
        initView();
        // Registered only after initView, because onBack writes into deviceNumberInput.
        EventBus.getDefault().register(this);//加载barcode识别之后的数据
    }

    private void initView() {
        deviceTypeView = (TextView) findViewById(R.id.tv_device_type);
        TextView tipsTextView = (TextView) findViewById(R.id.tv_tips);
        titleView = (TextView) findViewById(R.id.tv_titleA);

        deviceNumberInput = (EditText) findViewById(R.id.et_device_number);
        nameAInput = (EditText) findViewById(R.id.et_nameA);
        nameBInput = (EditText) findViewById(R.id.et_nameB);
        phoneAInput = (EditText) findViewById(R.id.et_phoneA);
        EditText phoneBInput = (EditText) findViewById(R.id.et_phoneB);
        idNumberAInput = (EditText) findViewById(R.id.et_ID_numberA);
        idNumberBInput = (EditText) findViewById(R.id.et_ID_numberB);

        checkYesButton = (RadioButton) findViewById(R.id.rb_check_yes);
        checkNoButton = (RadioButton) findViewById(R.id.rb_check_no);
        selfButton = (RadioButton) findViewById(R.id.rb_self);
        selfNoButton = (RadioButton) findViewById(R.id.rb_self_no);
        groupBLayout = findViewById(R.id.ll_b);


        findViewById(R.id.rl_device_type).setOnClickListener(this);
        // The activity itself is the click listener; iv_scan is the id that onBarClick handles.
        findViewById(R.id.iv_scan).setOnClickListener(this);
        checkYesButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The listener fires on both check and uncheck, so testing isChecked lets only the
                // newly selected radio write the flag.
                if(checkYesButton.isChecked()){
                    showFlag=1;
                }
            }
        });
        checkNoButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(checkNoButton.isChecked()){
                    showFlag=0;
                }
            }
        });
        selfButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {//A是本人，就用用户登录的信息
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(selfButton.isChecked()){
                    selfFlag=1;
                    // Each profile field is copied only if it is non-empty, so an empty profile
                    // value leaves whatever the user already typed.
                    UserPat userPat = app.getUserPat();
                    if(!TextUtils.isEmpty(userPat.patIdcard))idNumberAInput.setText(userPat.patIdcard);
                    if(!TextUtils.isEmpty(userPat.patMobile))phoneAInput.setText(userPat.patMobile);
                    if(!TextUtils.isEmpty(userPat.patName))nameAInput.setText(userPat.patName);
                }
            }
        });
        selfNoButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(selfNoButton.isChecked()){
                   // Switching to "not self" wipes the fields that "self" may have filled, so the
                   // other person's details are entered from scratch.
                   selfFlag=0;
                    idNumberAInput.setText("");
                    phoneAInput.setText("");
                    nameAInput.setText("");
                }
            }
        });
        if(deviceDetails!=null){
            deviceTypeView.setText(""+deviceDetails.specificationName);
            // Only typeKey "BLOOD_PRESSURE" shows ll_b and titles the first group; any other type
            // hides ll_b and blanks the title.
            if(deviceDetails!=null&&TextUtils.equals("BLOOD_PRESSURE",deviceDetails.typeKey)){
                groupBLayout.setVisibility(View.VISIBLE);
                titleView.setText("第一人用户信息");
            }else{
                groupBLayout.setVisibility(View.GONE);
                titleView.setText("");
            }
        }

    }

    /**
     * MAIN thread mode lets setText run on the UI thread whichever thread posted the scan event.
     * For example, the result "ABC123" places the cursor at index 6, the end of the text.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(ScanEventBean bean) {
        if (bean != null){
            String deviceNumber = bean.result;
            deviceNumberInput.setText(deviceNumber);
            deviceNumberInput.setSelection(deviceNumber.length());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);//加载barcode识别之后的数据
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 222:
                // Only CAMERA is requested under code 222, so grantResults[0] is that permission's
                // outcome.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //同意
                    ActivityNavigator.startActivity(BoundMedicaScanActivity.class);
                } else {
                    Toast.makeText(BindDeviceActivity.this, "很遗憾你把相机权限禁用了。请务必开启相机权限享受我们提供的服务吧。", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                // Any other request code is left to the base class.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onRightClick() {
        // Checks run in this order: device number, name, phone, ID number, showFlag, selfFlag. The
        // first failure shows a toast and returns before any request is built.
        String deviceNumberStr =deviceNumberInput.getText().toString().trim();
        String nameA =nameAInput.getText().toString().trim();
        String phoneA =phoneAInput.getText().toString().trim();
        String idNumberA =idNumberAInput.getText().toString().trim();
       if(TextUtils.isEmpty(deviceNumberStr)){
           ToastUtil2.showToast("");
           return;
       }
        if(TextUtils.isEmpty(nameA)){
            ToastUtil2.showToast("");
            return;
        }
        if(TextUtils.isEmpty(phoneA)){
            ToastUtil2.showToast("请输入手机号码");
            return;
        }
        if(TextUtils.isEmpty(idNumberA)){
            ToastUtil2.showToast("");
            return;
        }
        if(showFlag==-1){
            ToastUtil2.showToast("请选择是否查看数据");
            return;
        }
        if(selfFlag==-1){
            ToastUtil2.showToast("请选择是否本人");
            return;
        }
        // The request object comes from the task, so filling its fields here configures what
        // doRequest sends.
        BindDeviceTask task =new BindDeviceTask(this);
        BindDeviceReq req =task.getReq();
        req.aplicationAIdcard=idNumberA;
        req.aplicationAMobile=phoneA;
        req.aplicationAName=nameA;
        req.deviceId=deviceDetails.id;
        req.imei=deviceNumberStr;
        req.loginUserId=app.getUserPat().id;
        req.typeKey=deviceDetails.typeKey;
        // Flags are sent as strings, so a choice of "self" and "check yes" gives self "1" and
        // showFlag "1".
        req.self=""+selfFlag;
        req.showFlag=""+showFlag;
        // The second person is optional. If both fields are empty, nothing is added. If only one
        // is filled, a toast is shown and the method returns before doRequest, so the half-built
        // request is dropped. If both are filled, they are set on the request.
        if(deviceDetails!=null&&TextUtils.equals("BLOOD_PRESSURE",deviceDetails.typeKey)){
            String nameB =nameBInput.getText().toString().trim();
            String idNumberB =idNumberBInput.getText().toString().trim();
            if(TextUtils.isEmpty(nameB)&&TextUtils.isEmpty(idNumberB)){
            }else{
                if(TextUtils.isEmpty(nameB)||TextUtils.isEmpty(idNumberB)){
                    ToastUtil2.showToast("");
                    return;
                }else{
                    req.aplicationBName=nameB;
                    req.aplicationBIdcard=idNumberB;
                }
            }
        }

        task.setOnResultListener(new BindDeviceTask.Callback() {
            @Override
            public void onSuccess(Object data) {
                dismissLoadingDialog();
                MyDeviceRes res = (MyDeviceRes) data;
                ToastUtil2.showToast(res.getMsg());
                // Code 0 means the bind succeeded: a DeviceBean is posted to EventBus subscribers
                // and the screen closes. Any other code only shows the server message and keeps
                // the form open.
                if (res.getCode() == 0) {//绑定成功
                    EventBus.getDefault().post(new DeviceBean());
                    finish();
                }
            }

            @Override
            public void onFailure(String msg) {
                // Failures show the message and keep the form, so the user can resubmit.
                dismissLoadingDialog();
                ToastUtil2.showToast(msg);
            }
        });
        // The loading dialog is shown after the request starts; both callbacks dismiss it.
        task.doRequest();
        showLoadingDialog();
    }

    @Override
    protected void onBarClick(int id) {
      if(id==R.id.iv_scan){
          // Below Android 6.0, camera permission is granted at install time, so the scanner opens
          // without a runtime check.
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
              // When the permission is missing, the result arrives in onRequestPermissionsResult
              // under code 222, which opens the scanner only if the permission is granted.
              if (ContextCompat.checkSelfPermission(BindDeviceActivity.this, Manifest.permission.CAMERA)
                      != PackageManager.PERMISSION_GRANTED) {
                  //先判断是否被赋予过权限，没有则申请权限
                  ActivityCompat.requestPermissions(BindDeviceActivity.this, new String[]{
                          Manifest.permission.CAMERA}, 222);
              } else {
                  ActivityNavigator.startActivity(BoundMedicaScanActivity.class);
              }
          } else {
              ActivityNavigator.startActivity(BoundMedicaScanActivity.class);
          }
      }else{
          // Any other bar id is left to the base class.
          super.onBarClick(id);
      }
    }

}
