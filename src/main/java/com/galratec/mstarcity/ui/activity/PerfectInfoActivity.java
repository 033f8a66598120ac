/*
 * Collects a region and a detailed address from the user and saves them for the logged-in user.
 * Tapping the region text opens an AddressPopup once storage access checks pass, and those checks
 * differ by SDK level. The popup's listener writes the chosen codes into fields, and districtCode
 * decides whether saving is allowed. Confirm validates both inputs, sends a SaveInfoRequest, and
 * on success closes the screen, first opening InterestActivity when the passed perfectInfo has
 * subjectFlag set. The skip action in the title bar takes the same route without saving.
 */
package com.galratec.mstarcity.ui.activity;

import modulebase.net.manager.UserSession;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.galratec.mstarcity.R;
import com.galratec.mstarcity.net.req.SaveInfoReq;
import com.galratec.mstarcity.net.res.PerfectInfoRes;

import com.galratec.mstarcity.net.manager.label.SaveInfoRequest;

import modulebase.db.address.area.AddressArea;

import modulebase.ui.base.TitleBarActivity;
import modulebase.common.util.ActivityNavigator;
import modulebase.util.common.LogUtil;
import modulebase.common.util.ToastUtil2;

import lorrizo.ui.popup.AddressPopup;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class PerfectInfoActivity extends TitleBarActivity {
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    @BindView(R.id.tv_s)
    TextView tvS;
    @BindView(R.id.tv_province)
    TextView tvProvince;
    @BindView(R.id.tv_ss)
    TextView tvSs;
    @BindView(R.id.tv_de)
    EditText tvDe;
    /**
     * Created on the first open and reused afterwards, so every later open shares the same
     * listener instance.
     */
    private AddressPopup areaPicker;
    /**
     * Filled only by AreaSelectListener; of these, only districtCode goes into the request, as
     * areaCode.
     */
    private String provinceCode, cityCode, districtCode;
    /**
     * Read from the "bean" extra and may be null, in which case both skip and a successful save
     * simply finish.
     */
    private PerfectInfoRes.PerfectInfoObj perfectInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_perfect_info);
        initStatusBar();
        initTitleBar();
        setBarTextOnly(1, "完善信息");
        setBarTextOnly(2, "跳过");
        perfectInfo = (PerfectInfoRes.PerfectInfoObj) getIntent().getSerializableExtra("bean");
        // Binding must follow setContentView; the @BindView fields stay null until this line.
        ButterKnife.bind(this);
    }

    @Override
    protected void onRightClick() {
        // Skipping uses the same routing as a successful save: InterestActivity only when a
        // perfectInfo was passed and its subjectFlag is true, otherwise just finish.
        if(perfectInfo!=null&&perfectInfo.subjectFlag){
            ActivityNavigator.startActivity(InterestActivity.class);
            finish();
        }else {
            finish();
        }
    }

    @OnClick({R.id.tv_confirm, R.id.tv_province, R.id.tv_de})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.tv_confirm) {//保存并继续
            // districtCode is set only by the picker, and only for a non-empty code whose name is
            // not "市辖区". If the user picks such a district, the code is cleared and saving
            // stays blocked.
            if (TextUtils.isEmpty(districtCode)) {
                ToastUtil2.showToast("请选择省市区");
                return;
            }
            // The detail text is trimmed, so input made only of spaces counts as empty.
            String s = tvDe.getText().toString().trim();
            if (TextUtils.isEmpty(s)) {
                ToastUtil2.showToast("请填写详情");
                return;
            }

        SaveInfoRequest request = new SaveInfoRequest(this);
        SaveInfoReq req = request.getReq();
        // UserSession.getUser() is used without a check here, so this screen expects a logged-in
        // user.
        req.loginUserId=UserSession.getUser().id;
        req.areaCode=districtCode;
        req.currentAddress=s;
        request.setCallback(new SaveInfoRequest.SaveInfoCallback() {
          @Override
          public void onSuccess(Object obj) {
              dismissLoadingDialog();
              // A response whose succ flag is false shows its message and leaves the screen open,
              // so the user can try again.
              PerfectInfoRes res = (PerfectInfoRes) obj;
              if(res.succ){
                  ToastUtil2.showToast(res.msg);
                  if(perfectInfo!=null){
                      if(perfectInfo.subjectFlag){
                          ActivityNavigator.startActivity(InterestActivity.class);
                          finish();
                      }else {
                          finish();
                      }
                  }else {
                      finish();
                  }
              }else {
                  ToastUtil2.showToast(res.msg);
              }
          }

          @Override
          public void onFail(String msg) {
              dismissLoadingDialog();
              ToastUtil2.showToast(msg);
          }
        });
        // The loading dialog is shown after the request starts and is dismissed in both callbacks.
        request.doRequest();
        showLoadingDialog();
        } else if (id == R.id.tv_province) {//省份
          // Above API 29 all-files access comes first; without it this tap only opens the system
          // settings screen and does not show the picker.
          if(Build.VERSION.SDK_INT>29){
            //判断是否获取到文件读取权限
            if (!Environment.isExternalStorageManager()) {
              Intent intent =new Intent();
              intent.setAction(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
              startActivity(intent);
            }else {
              if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                // Even with all-files access, READ_EXTERNAL_STORAGE is still checked; the dialog
                // says the local province, city and district database can't be read without it.
                if (ContextCompat.checkSelfPermission(PerfectInfoActivity.this,
                        Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                  // Declining or cancelling this dialog leaves the picker closed. "Yes" requests the
                  // permission.
                  AlertDialog.Builder builder = new AlertDialog.Builder(this);
                  builder.setCancelable(true);
                  builder.setTitle("提示");
                  builder.setMessage("系统检测到您未打开存储权限，如无此权限，" + "将无法获取本地省市区数据库，地址将无法保存成功，是否申请此权限？");
                  builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                      // Request code 1 is used; the grant does not open the picker here, so the
                      // picker opens on a later tap once this check passes.
                      ActivityCompat.requestPermissions(PerfectInfoActivity.this,
                              new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
                    }
                  });
                  builder.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                  });
                  builder.create().show();
                }else {
                  if (areaPicker==null) {
                    areaPicker=new AddressPopup(PerfectInfoActivity.this);
                    areaPicker.setListener(new AreaSelectListener());
                  }
                  // The keyboard for the detail field is hidden before the popup is shown at the
                  // bottom of the screen.
                  toggleSoftInput(false,tvDe);
                  areaPicker.showLocation(Gravity.BOTTOM);
                }
              } else {
                if (areaPicker==null) {
                  areaPicker=new AddressPopup(PerfectInfoActivity.this);
                  areaPicker.setListener(new AreaSelectListener());
                }
                toggleSoftInput(false,tvDe);
                areaPicker.showLocation(Gravity.BOTTOM);
              }
            }
          }else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
              if (ContextCompat.checkSelfPermission(PerfectInfoActivity.this,
                  Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setCancelable(true);
                builder.setTitle("提示");
                builder.setMessage("系统检测到您未打开存储权限，如无此权限，" + "将无法获取本地省市区数据库，地址将无法保存成功，是否申请此权限？");
                builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

                  @Override
                  public void onClick(DialogInterface dialog, int which) {
                    ActivityCompat.requestPermissions(PerfectInfoActivity.this,
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
                  }
                });
                builder.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {

                  @Override
                  public void onClick(DialogInterface dialog, int which) {
                  }
                });
                builder.create().show();
              }else {
                if (areaPicker==null) {
                  areaPicker=new AddressPopup(PerfectInfoActivity.this);
                  areaPicker.setListener(new AreaSelectListener());
                }
                toggleSoftInput(false,tvDe);
                areaPicker.showLocation(Gravity.BOTTOM);
              }
          } else {
              if (areaPicker == null) {
                  areaPicker = new AddressPopup(PerfectInfoActivity.this);
                  areaPicker.setListener(new AreaSelectListener());
              }
              toggleSoftInput(false, tvDe);
              areaPicker.showLocation(Gravity.BOTTOM);
          }
        } else if (id == R.id.tv_de) {//详细
        }
    }

    /**
     * Receives the three levels chosen in the popup; the label is always updated, even when a code
     * below is rejected.
     */
    class AreaSelectListener implements AddressPopup.OnAddressSelectedListener {
        @Override
        public void onAddressSelected(AddressArea province, AddressArea city, AddressArea area) {
            // The label joins the three names with dashes, for example province A, city B,
            // district C shows as A-B-C.
            tvProvince.setText(province.provinceName +  "-" + city.cityName + "-" + area.areaName);
            if (!TextUtils.isEmpty(province.provinceCode)) {
                provinceCode = province.provinceCode;
                LogUtil.log("province " + new Gson().toJson(province));
            }
            // An empty province or city code, or a city named 市辖区, leaves the earlier code in
            // place rather than clearing it, unlike the district rule below.
            if (!TextUtils.isEmpty(city.cityCode) && !city.cityName.equals("市辖区")) {
                cityCode = city.cityCode;
                LogUtil.log("city " + new Gson().toJson(city));
            }
            // A district named "市辖区" clears districtCode. This filter decides whether saving is
            // possible at all.
            if (!TextUtils.isEmpty(area.areaCode) && !area.areaName.equals("市辖区")) {
                districtCode = area.areaCode;
                LogUtil.log("area " + new Gson().toJson(area));
            } else {
                districtCode = null;
            }
        }
    }
}
