/*
 * Shows shipment tracking for the order number passed as "arg0". onCreate sends a single
 * DrugOrderTrackApi request. On a zero code it shows the express name and track number and fills
 * the RecyclerView with a LogisticsAdapter; otherwise it shows the empty view. The copy button
 * puts the stored trackNumber on the clipboard.
 */
package com.example.mdrugs.ui.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.mdrugs.R;
import com.example.mdrugs.net.request.DrugOrderTrackApi;
import com.example.mdrugs.net.res.DrugQueryLogisticsRes;
import com.example.mdrugs.ui.adapter.LogisticsAdapter;

import java.util.ArrayList;

import modulebase.common.util.ToastUtil2;
import modulebase.ui.base.TitleBarActivity;

public class DrugQueryLogisticsActivity extends TitleBarActivity {

    private View emptyView;
    private View dataView;
    private TextView numberText;
    private View copyView;
    private RecyclerView recyclerView;
    private String orderNumber;
    private DrugOrderTrackApi logisticsApi;
    /**
     * Set only by a successful response, so it stays null until then.
     */
    private String trackNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drug_query_logistics);
        orderNumber = readStringExtra("arg0");
        applyDarkStyle();
        showBackIcon();
        setBarTextOnly(1, "物流详情");
        initViews();

        if (logisticsApi == null) {
            logisticsApi = new DrugOrderTrackApi(this);
        }
        // The request and listener are set first, and the request is sent last, after the loading
        // dialog is shown.
        logisticsApi.getRequest().setOrderNumber(orderNumber);
        logisticsApi.setListener(new DrugOrderTrackApi.ResultListener() {
            @Override
            public void onSuccess(Object result) {
                dismissLoadingDialog();
                DrugQueryLogisticsRes res = (DrugQueryLogisticsRes) result;
                // A non-zero code shows the server message and switches to the empty view.
                if (res.getCode() != 0) {
                    ToastUtil2.showToast(res.getMsg());
                    emptyView.setVisibility(View.VISIBLE);
                    dataView.setVisibility(View.GONE);
                } else {
                    DrugQueryLogisticsRes.DrugLogistics logistics = res.getObj();
                    String expressName = logistics.getExpressName();
                    trackNumber= logistics.getTrackNumber();
                    numberText.setText(expressName + " : " + trackNumber);
                    ArrayList<DrugQueryLogisticsRes.DrugLogisticsDes> list = logistics.getList();
                    // A null list shows the empty view even though the number line was already
                    // filled. An empty but non-null list still shows the data view.
                    if (list != null) {
                        emptyView.setVisibility(View.GONE);
                        dataView.setVisibility(View.VISIBLE);
                        LogisticsAdapter adapter = new LogisticsAdapter(list, getResources(),
                                DrugQueryLogisticsActivity.this);
                        recyclerView.setAdapter(adapter);
                    } else {
                        emptyView.setVisibility(View.VISIBLE);
                        dataView.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onError(String error) {
                // On error, the views keep their layout visibility; only the dialog and a toast
                // change.
                dismissLoadingDialog();
                ToastUtil2.showToast(error);
            }
        });
        showLoading();
        logisticsApi.doRequest();
    }

    private void initViews() {
        emptyView = findViewById(R.id.rv_none);
        dataView = findViewById(R.id.ll_data);
        numberText = (TextView) findViewById(R.id.tv_number);
        copyView = findViewById(R.id.tv_copy);
        recyclerView = (RecyclerView) findViewById(R.id.rc_data);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        copyView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_copy) {
            ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            // Copies whatever trackNumber holds at click time, which is null before a successful
            // response.
            cmb.setText(trackNumber);
            ToastUtil2.showToast("复制成功");
        } else {
            super.onClick(v);
        }
    }
}
