/*
 * Lists the service types offered by one company and opens the details screen for a chosen service
 * item. The company id defaults to "1" and is replaced by the "arg0" extra when one is present.
 * The order comes from the serializable "bean" extra, or is a fresh SaveOrderReq. The adapter is
 * bound to serviceTypes, which the SupportServiceListCall success callback refills in place. The
 * activity registers on EventBus in onCreate, unregisters in onDestroy, and finishes whenever a
 * PlaceholderEvent arrives.
 */
package com.elvitec.pat.msupportworker.ui.activity;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvitec.pat.msupportworker.R;
import com.elvitec.pat.msupportworker.net.api.SupportServiceListCall;
import com.elvitec.pat.msupportworker.net.req.SaveOrderReq;
import com.elvitec.pat.msupportworker.net.res.SupportServiceListRes;
import com.elvitec.pat.msupportworker.ui.adapter.ServiceTypeAdapter;
import com.elvitec.pat.msupportworker.ui.event.PlaceholderEvent;

import java.util.ArrayList;

import modulebase.common.util.ActivityNavigator;
import modulebase.common.util.ToastUtil2;
import modulebase.ui.base.TitleBarActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 预约服务种类列表界面
 */
public class SupportWorkerMainActivity extends TitleBarActivity {

    private RecyclerView listView;
    private ServiceTypeAdapter adapter;

    /**
     * The adapter holds this exact list, so it is cleared and refilled rather than replaced; a new
     * list would not be seen by the adapter.
     */
    private ArrayList<SupportServiceListRes.ServiceType> serviceTypes =
            new ArrayList<>();

    private SupportServiceListCall serviceListRequest;

    /**
     * Fallback company used when no "arg0" extra is supplied; it is sent with the list request and
     * stamped onto each chosen detail.
     */
    private String companyId = "1";
    private SaveOrderReq orderRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_support_worker_main);


        applyDarkStyle();
        showBackIcon();
        setBarTextOnly(1, "");


        // The order passed in is carried forward. Each detail click writes into it and passes the
        // same object to the next screen.
        orderRequest = (SaveOrderReq) getIntent().getSerializableExtra("bean");
        // 从机构列表进入时 arg0 是所选机构的 id
        if (getIntent().getStringExtra("arg0") != null) companyId = getIntent().getStringExtra("arg0");
        if (orderRequest == null)
            orderRequest = new SaveOrderReq();

        listView = findViewById(R.id.rc_data);
        listView.setLayoutManager(new LinearLayoutManager(this));

        // Must be paired with the unregister in onDestroy, or the bus keeps a reference to this
        // finished activity.
        EventBus.getDefault().register(this);

        if (adapter == null) {
            adapter = new ServiceTypeAdapter(serviceTypes, getResources(), SupportWorkerMainActivity.this);
            adapter.setListener(new ServiceTypeAdapter.ServiceTypeClickListener() {
                @Override
                public void onDetailClick(int position, SupportServiceListRes.ServiceDetails detail) {
                    // Stamps the company onto the detail before attaching it, so the next screen
                    // receives the company id inside orderRequest.
                    detail.companyId = companyId;
                    orderRequest.serviceDetails = detail;
                    ActivityNavigator.startActivity(SupportServiceDetailsActivity.class, orderRequest);
                }
            });
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

        if (serviceListRequest == null) {
            serviceListRequest = new SupportServiceListCall(this);
        }

        // The company must be set on the request before doRequest sends it.
        serviceListRequest.getRequest().setCompanyId(companyId);
        serviceListRequest.setListener(new SupportServiceListCall.SupportServiceListListener() {
            @Override
            public void onSuccess(Object obj) {
                dismissLoadingDialog();
                SupportServiceListRes resp = (SupportServiceListRes) obj;
                if (resp.code == 0) {
                    ArrayList<SupportServiceListRes.ServiceType> items = resp.list;
                    // A null or empty list only hides the RecyclerView; serviceTypes keeps
                    // whatever items it held before.
                    if (items != null && items.size() > 0) {
                        listView.setVisibility(View.VISIBLE);
                        serviceTypes.clear();
                        serviceTypes.addAll(items);
                        adapter.notifyDataSetChanged();
                    } else {
                        listView.setVisibility(View.GONE);
                    }

                } else {
                    ToastUtil2.showToast(resp.msg);
                }
            }

            @Override
            public void onError(String error) {
                dismissLoadingDialog();
                ToastUtil2.showToast(error);
            }
        });
        serviceListRequest.doRequest();
        showLoadingDialog();
    }


    /**
     * Runs on the main thread and closes this screen whenever any PlaceholderEvent is posted, for
     * example once a later screen in the flow has finished.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(PlaceholderEvent mes) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
