/*
 * Order delivery tracking screen. It reads the order id from extra "arg0" and sends a TransRequest
 * with the logged-in user's id and that order id. The response fills the carrier name and logo,
 * the receiver's name, phone and address, the tracking number and a route list. A long press on
 * the tracking number copies it to the clipboard. A tap on the tv_clear bar view opens
 * MDrugActivityQs with drugsObj.
 */
package com.example.mbjpy.ui.activity;

import android.content.ClipboardManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.mbjpy.net.req.GetTipsReq;
import com.example.mbjpy.net.res.GetDrugsRes;
import com.example.mbjpy.net.res.GetTransRes;

import com.example.mbjpy.R;
import module.drug.app.net.manager.TransRequest;
import module.drug.app.ui.adapter.TransRouteAdapter;

import java.util.ArrayList;

import modulebase.net.res.pat.UserPat;
import modulebase.util.image.ImageLoader;

import modulebase.ui.base.TitleBarActivity;
import modulebase.common.util.ActivityNavigator;
import modulebase.common.util.ToastUtil2;

/**
 * 物流跟踪
 */

public class MDrugActivityTrans extends TitleBarActivity {

    private RecyclerView recyclerView;
    private ImageView logoImage;
    private TextView nameText, companyText, numText, addressText;
    /**
     * Null until a successful response carries express info; the long-press handler copies this
     * raw value, not the prefixed text shown in numText.
     */
    private String expressSn;
    private GetDrugsRes.DrugsObj drugsObj;
    private String orderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mbase_activity_drug_trans);
        initTitleBar();
        showBackIcon();
        orderId = readStringExtra("arg0");
        setBarTextOnly(1, "查看物流");
        recyclerView = (RecyclerView) findViewById(R.id.rc_data);
        logoImage = (ImageView) findViewById(R.id.iv);
        nameText = (TextView) findViewById(R.id.tv_name);
        companyText = (TextView) findViewById(R.id.tv_transport_company);
        addressText = (TextView) findViewById(R.id.tv_address);
        numText = (TextView) findViewById(R.id.tv_num);

        // The route list needs a layout manager before the adapter set in the response callback
        // can lay out its rows.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Returning true consumes the long press, so no ordinary click also fires on the number
        // view.
        numText.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ClipboardManager myClipboard;
                myClipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                myClipboard.setText(expressSn);
                ToastUtil2.showToast("复制快递单号成功");
                return true;
            }
        });

        final TransRequest request = new TransRequest(this);

        // Without a logged-in user the method returns before any request is built, so the views
        // stay blank and no loading dialog is shown.
        UserPat userPat = app.getUserPat();
        if (userPat == null) {
            ToastUtil2.showToast("请重新登录");
            return;
        }

        // The request owns this GetTipsReq object, so fields written here are what doRequest
        // sends.
        GetTipsReq tipsReq = request.getRequest();
        tipsReq.loginUserId = userPat.id;
        tipsReq.orderId = orderId;

        request.setCallback(new TransRequest.Callback() {
            @Override
            public void onSuccess(Object s) {
                dismissLoadingDialog();
                final GetTransRes res = (GetTransRes) s;
                // Code 0 is success; any other code only shows the server's message and leaves the
                // views untouched.
                if (res.code == 0) {
                    GetTransRes.GetTransObj obj = res.obj;
                    // A success with no payload leaves the screen empty; the loading dialog has
                    // already been dismissed above.
                    if (obj == null) {
                        return;
                    }
                    GetTransRes.GetTransObj1 obj1 = obj.expressInfo;
                    if (obj1 != null) {
                        companyText.setText(obj1.expressName);
                        ImageLoader.loadImage(MDrugActivityTrans.this, obj1.expressLogo, R.drawable.default_image, logoImage);
                        // Receiver name and phone are joined by two spaces, e.g. "Name
                        // 13800000000".
                        nameText.setText(obj1.receiptName + "  " + obj1.receiptPhone);
                        expressSn = obj1.expressSn;
                        numText.setText("快递单号：" + expressSn);
                        addressText.setText(obj1.receiptAddress);
                    }

                    ArrayList<GetTransRes.GetTransObj2> obj2s = obj.routeList;
                    // The adapter is set only for a non-empty route list, so an empty or missing
                    // list leaves the RecyclerView with no rows.
                    if (obj2s != null && obj2s.size() > 0) {
                        TransRouteAdapter routeAdapter = new TransRouteAdapter(obj2s, getResources(), MDrugActivityTrans.this);
                        recyclerView.setAdapter(routeAdapter);
                    }
                } else {
                    ToastUtil2.showToast(res.msg);
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                dismissLoadingDialog();
                ToastUtil2.showToast(errorMsg);
            }
        });
        request.doRequest();
        // Both callbacks dismiss this dialog, so every completed request closes it.
        showLoadingDialog();
    }

    @Override
    protected void onBarClick(int viewId) {
        // Only tv_clear is handled here; every other bar id goes to the base class.
        if (viewId == R.id.tv_clear) {
            ActivityNavigator.startActivity(MDrugActivityQs.class, drugsObj);
        } else {
            super.onBarClick(viewId);
        }
    }
}
