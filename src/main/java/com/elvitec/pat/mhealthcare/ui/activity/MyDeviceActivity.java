/*
 * Lists devices grouped by category, in a mode set by the "arg0" extra: "1" lists bindable devices
 * and any other value lists the user's own devices. loadDevices fetches the categories, selects
 * the first one and shows its devices. Tapping a category swaps the device list. Tapping a device
 * either confirms and runs an unbind through DeviceUnbindPresenter, or opens BindDeviceActivity.
 * After a successful unbind, mode "1" posts a DeviceBean on the default EventBus and finishes.
 * Every registered instance receiving that event reloads its list. A result with request code 1246
 * starts an unbind, using the returned string as the imei.
 */
package com.elvitec.pat.mhealthcare.ui.activity;

import modulebase.net.manager.UserSession;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvitec.pat.mhealthcare.net.req.MyDeviceReq;
import com.elvitec.pat.mhealthcare.net.res.MyDeviceRes;
import com.elvitec.pat.mhealthcare.ui.bean.DeviceBean;

import com.elvitec.pat.mhealthcare.R;
import health.module.app.main.net.presenter.DeviceListPresenter;
import health.module.app.main.net.presenter.DeviceUnbindPresenter;
import health.module.app.main.ui.adapter.DeviceDetailAdapter;
import health.module.app.main.ui.adapter.DeviceTitleAdapter;

import java.util.ArrayList;

import modulebase.ui.base.TitleBarActivity;
import modulebase.common.util.ActivityNavigator;
import modulebase.common.util.ToastUtil2;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyDeviceActivity extends TitleBarActivity {


    /**
     * Backs DeviceTitleAdapter. It is cleared and refilled in place, so the adapter keeps seeing
     * the same list object across reloads.
     */
    public ArrayList<MyDeviceRes.MyDeviceDetails1> categories = new ArrayList<>();//设备类型
    private RecyclerView titleList;
    private DeviceTitleAdapter titleAdapter;
    /**
     * Backs DeviceDetailAdapter, refilled in place from the selected category's detail list.
     */
    public ArrayList<MyDeviceRes.MyDeviceDetails2> details = new ArrayList<>();
    private RecyclerView detailList;
    private DeviceDetailAdapter detailAdapter;
    private DeviceListPresenter listPresenter;
    /**
     * Reset to the first category on every successful load. Its typeKey is copied onto an unbound
     * device before binding.
     */
    private MyDeviceRes.MyDeviceDetails1 selectedCategory;
    private String deviceType;
    private View dividerView;
    private DeviceUnbindPresenter unbindPresenter;
    /**
     * The last tapped device. unbindDevice reads its id, imei and bindFlag, so it must be set
     * before any unbind, including one started from onResult.
     */
    private MyDeviceRes.MyDeviceDetails3 selectedDevice;

    /**
     * The presenter is reused across reloads. Its user id and callback are set again on each call,
     * and it is switched to all bindable devices only in mode "1".
     */
    private void loadDevices() {
        // The presenter is created once and reused, so the user id below is refreshed on every
        // call.
        if (listPresenter == null) {
            listPresenter = new DeviceListPresenter(this);
        }
        listPresenter.getRequest().loginUserId = UserSession.getUser().id;
        if (TextUtils.equals("1", deviceType)) {
            listPresenter.setAllDeviceList();
        }

        // The callback is replaced on each call.
        listPresenter.setCallback(new DeviceListPresenter.DeviceListCallback() {
            @Override
            public void onSuccess(Object res) {
                dismissLoadingDialog();

                MyDeviceRes _res = (MyDeviceRes) res;
                if (_res.getCode() == 0) {
                    ArrayList<MyDeviceRes.MyDeviceDetails1> list = _res.getList();
                    // A null list with code 0 takes the else branch: a toast, then both lists
                    // emptied.
                    if (list != null) {
                        categories.clear();
                        categories.addAll(list);

                        //设置当前选中设备类型
                        if (categories.size() > 0) {
                            // The selection always returns to the first category after a reload,
                            // even if the user had picked another one.
                            selectedCategory = categories.get(0);
                        }

                        //刷新设备类型列表
                        if (titleAdapter == null) {
                            titleAdapter = new DeviceTitleAdapter(categories, getResources(), MyDeviceActivity.this);
                            titleAdapter.setClickListener(new DeviceTitleAdapter.TitleClickListener() {
                                @Override
                                public void onItemClick(int index) {
                                    // Divider style for the selected category. Example: with 3
                                    // categories, tapping index 2 gives the rounded right-top
                                    // drawable, and tapping 0 or 1 gives plain gray_f0.
                                    if (index == (categories.size() - 1)) {//最后一个item分割线样式
                                        dividerView.setBackgroundResource(R.drawable.shape_coner_10_gray_right_up);
                                    } else {
                                        dividerView.setBackgroundResource(R.color.gray_f0);
                                    }

                                    selectedCategory = categories.get(index);
                                    titleAdapter.notifyDataSetChanged();

                                    //显示对应设备
                                    ArrayList<MyDeviceRes.MyDeviceDetails2> details = selectedCategory.getDetailList();
                                    MyDeviceActivity.this.details.clear();
                                    if (details != null) {
                                        MyDeviceActivity.this.details.addAll(details);
                                    }
                                    detailAdapter.notifyDataSetChanged();
                                }
                            });
                            titleList.setAdapter(titleAdapter);
                        } else {
                            titleAdapter.notifyDataSetChanged();
                        }

                        //刷新设备列表
                        if (categories.size() == 0) {
                            MyDeviceActivity.this.details.clear();
                            if (detailAdapter != null) {
                                detailAdapter.notifyDataSetChanged();
                            }
                            return;
                        }
                        // Only the first category's devices are shown after a load, matching the
                        // selection reset above.
                        ArrayList<MyDeviceRes.MyDeviceDetails2> details = categories.get(0).getDetailList();
                        if (details != null) {
                            MyDeviceActivity.this.details.clear();
                            MyDeviceActivity.this.details.addAll(details);
                            if (detailAdapter == null) {
                                detailAdapter = new DeviceDetailAdapter(MyDeviceActivity.this.details, getResources(), MyDeviceActivity.this);
                                // Rows are built with setSelectable(false); taps still reach the
                                // click listener below.
                                detailAdapter.setSelectable(false);
                                detailAdapter.setClickListener(new DeviceDetailAdapter.DetailClickListener() {
                                    @Override
                                    public void onItemClick(int index, MyDeviceRes.MyDeviceDetails3 item) {
                                        // Stored in the field before handling, so a later unbind,
                                        // whether from the dialog or from onResult, acts on this
                                        // device.
                                        selectedDevice = item;
                                        onDeviceClicked(selectedDevice);
                                    }
                                });
                                detailList.setAdapter(detailAdapter);
                            } else {
                                detailAdapter.notifyDataSetChanged();
                            }
                        }


                    } else {

                        // Code 0 with no list means there is nothing to show, e.g. after the
                        // last device was unbound, so both lists are emptied in either mode.
                        if(TextUtils.equals("1", deviceType)){//设备列表
                            ToastUtil2.showToast("暂无可绑定设备");
                        }else{//我的设备
                            ToastUtil2.showToast("暂无绑定设备，请绑定");
                        }
                        categories.clear();
                        if (titleAdapter != null) {
                            titleAdapter.notifyDataSetChanged();
                        }
                        MyDeviceActivity.this.details.clear();
                        if (detailAdapter != null) {
                            detailAdapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    // A non-zero code shows the server message and leaves both lists as they were.
                    ToastUtil2.showToast(_res.getMsg());
                }
            }

            @Override
            public void onError(String error) {
                dismissLoadingDialog();
                ToastUtil2.showToast(error);
            }
        });

        showLoadingDialog();
        listPresenter.doRequest();
    }

    /**
     * Runs on the main thread for any DeviceBean posted on the default bus, including the one this
     * activity posts before finishing in mode "1".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(DeviceBean bean) {
        loadDevices();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_my_device);
        initTitleBar();
        initTitleBar();

        deviceType = readStringExtra("arg0");
        // Mode "1" has no right title text; my-devices mode offers a right-side action that opens
        // mode "1".
        if (TextUtils.equals("1", deviceType)) {
            setBarTextOnly(1,"设备列表");
            setBarTextOnly(2,"");
        } else {
            setBarTextOnly(1,"我的设备");
            setBarTextOnly(2,"绑定设备");
        }

        dividerView = findViewById(R.id.view_line);
        titleList = findViewById(R.id.rc_title);
        detailList = findViewById(R.id.rc_details);

        detailList.setLayoutManager(new LinearLayoutManager(this));
        titleList.setLayoutManager(new LinearLayoutManager(this));

        loadDevices();
        // The subscription starts after the first load is requested, and onDestroy removes it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onRightClick() {
        // Opens a new instance in mode "1". When it unbinds and finishes, its posted event makes
        // this instance reload.
        ActivityNavigator.startActivity(MyDeviceActivity.class, "1");//设备列表
    }

    /**
     * An empty imei falls back to the selected device's own imei. Example: the dialog passes "",
     * so selectedDevice.imei is used, while onResult passes the returned string.
     */
    private void unbindDevice(String imei) {
        if (unbindPresenter == null) {
            unbindPresenter = new DeviceUnbindPresenter(this);
        }
        MyDeviceReq req = unbindPresenter.getRequest();

        req.setLoginUserId(UserSession.getUser().id);
        req.setDeviceId(selectedDevice.id);

        if(TextUtils.isEmpty(imei)){
            req.setImei(selectedDevice.imei);
        }else{
            req.setImei(imei);
        }

        Log.e("req .",req.toString());

        // reset() is called only for devices flagged as bound.
        if(selectedDevice.bindFlag){
            unbindPresenter.reset();
        }

        unbindPresenter.setCallback(new DeviceUnbindPresenter.DeviceUnbindCallback() {
            @Override
            public void onSuccess(Object res) {
                dismissLoadingDialog();

                MyDeviceRes _res = (MyDeviceRes) res;
                if (_res.getCode() == 0) {
                    ToastUtil2.showToast(_res.getMsg());

                    // In mode "1" the screen notifies listeners and closes. In my-devices mode it
                    // reloads its own list to drop the unbound device.
                    if (TextUtils.equals("1", deviceType)) {
                        EventBus.getDefault().post(new DeviceBean());
                        finish();
                    } else {
                        loadDevices();
                    }
                } else {
                    ToastUtil2.showToast(_res.getMsg());
                }
            }

            @Override
            public void onError(String error) {
                dismissLoadingDialog();
                ToastUtil2.showToast(error);
            }
        });

        // The loading dialog is closed in both callbacks.
        unbindPresenter.doRequest();
        showLoadingDialog();
    }

    private void onDeviceClicked(MyDeviceRes.MyDeviceDetails3 item) {
        // Bound devices need confirmation before unbinding. The negative button has no listener,
        // so it only closes the dialog.
        if (item.bindFlag) {//已绑定，解绑
            AlertDialog.Builder dialog = new AlertDialog.Builder(MyDeviceActivity.this);
            dialog.setMessage("是否解绑此设备？");
            dialog.setPositiveButton("是", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Passing an empty string makes unbindDevice use the device's stored imei.
                    unbindDevice("");
                }
            });
            dialog.setNegativeButton("否", null);
            dialog.show();
        } else {//未绑定，绑定
            // The device carries the selected category's typeKey into BindDeviceActivity.
            selectedDevice.typeKey = selectedCategory.typeKey;
            ActivityNavigator.startActivity(BindDeviceActivity.class, selectedDevice);
        }
    }

    @Override
    public void onResult(int requestCode, int resultCode, Object result) {
        // The result is cast to String and used as the imei. selectedDevice must still hold the
        // device tapped earlier.
        if (requestCode == 1246) {
            unbindDevice((String) result);
        }
        // The base handler runs for every request code, after the unbind is started.
        super.onResult(requestCode, resultCode, result);
    }
}
