/*
 * Two-list exchange catalog. Opening the screen requests the user's departments. The first
 * department is selected and its services are loaded into a second list. Tapping a department
 * replaces selectedDep and reloads the services. Tapping a service opens the detail screen,
 * carrying the star balance that was passed in under "bean". Both lists are mutated in place and
 * then their adapters are notified, so each adapter keeps the same list reference for its whole
 * life.
 */
package com.galratec.mstarcity.ui.activity;

import modulebase.net.manager.UserSession;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galratec.mstarcity.net.req.DepServiceReq;
import com.galratec.mstarcity.net.res.GetStarAllRes;
import com.galratec.mstarcity.net.res.StartDepRes;
import com.galratec.mstarcity.net.res.StartDepServiceRes;

import com.galratec.mstarcity.R;
import app.star.base.net.request.DepServiceRequest;
import app.star.base.net.request.StartDepRequest;
import app.star.base.ui.adapter.ServiceAdapter;
import app.star.base.ui.adapter.TitleAdapter;

import java.util.ArrayList;

import modulebase.common.util.ActivityNavigator;
import modulebase.common.util.ToastUtil2;
import modulebase.ui.base.TitleBarActivity;

/**
 * 明星积分兑换
 */
public class StarExchangeActivity extends TitleBarActivity {

    @BindView(R.id.rc_title)
    RecyclerView rcTitle;
    @BindView(R.id.rc_service)
    RecyclerView rcService;
    @BindView(R.id.view_bottom)
    View viewBottom;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_order)
    ImageView ivOrder;
    @BindView(R.id.et_search)
    TextView etSearch;

    /**
     * Backing list of titleAdapter; it is cleared and refilled in place, never reassigned, so the
     * adapter sees new data after notifyDataSetChanged.
     */
    ArrayList<StartDepRes.StartDepObj> titleList = new ArrayList<>();
    private TitleAdapter titleAdapter;
    /**
     * Department whose services are shown; loadServices reads its deptCode, so it must be set
     * before every call.
     */
    StartDepRes.StartDepObj selectedDep = null;

    /**
     * Backing list of serviceAdapter, filled in place by loadServices.
     */
    ArrayList<StartDepServiceRes.DepServiceRObj> serviceList = new ArrayList<>();
    private ServiceAdapter serviceAdapter;

    /**
     * Star summary from the caller; when it is null, opened services keep whatever availableStar
     * they already carry.
     */
    private GetStarAllRes.GetStarAllObj starAll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_star_exchange);

        starAll = (GetStarAllRes.GetStarAllObj) getIntent().getSerializableExtra("bean");

        initStatusBar();
        initStatusBar();
        initStatusBar();
        setBarTextOnly(1, "兑换商品");
        ButterKnife.bind(this);

        rcService.setLayoutManager(new LinearLayoutManager(this));
        serviceAdapter = new ServiceAdapter(serviceList, getResources(), this);
        rcService.setAdapter(serviceAdapter);
        serviceAdapter.setOnItemClickListener(new ServiceAdapter.ServiceClickListener() {
            @Override
            public void onItemClick(int position, Object object) {
                // The tapped object is taken from serviceList itself, so the balance written below
                // stays on the list entry.
                StartDepServiceRes.DepServiceRObj obj = serviceList.get(position);
                if (starAll != null) {
                    // Copies the user's balance onto the service so the detail screen can compare
                    // availableStar with exchangeStar without a second request.
                    obj.availableStar = starAll.availableStar;
                }
                ActivityNavigator.startActivity(StarExchangeDeActivity.class, obj);
            }
        });

        rcTitle.setLayoutManager(new LinearLayoutManager(this));
        titleAdapter = new TitleAdapter(titleList, getResources(), this);
        rcTitle.setAdapter(titleAdapter);
        titleAdapter.setClickListener(new TitleAdapter.TitleClickListener() {
            @Override
            public void onItemClick(int position, Object object) {
                // The last department gets the rounded-corner background, the others plain gray;
                // with 3 departments, only tapping position 2 picks the corner shape.
                if (position == titleList.size() - 1)
                    viewBottom.setBackgroundResource(R.drawable.shape_coner_10_gray_right_up);
                else viewBottom.setBackgroundResource(R.color.gray_f0);
                selectedDep = titleList.get(position);

                loadServices();
            }
        });

        // Department list for the logged-in user; UserSession.getUser() must return a user here.
        StartDepRequest startDepRequest = new StartDepRequest(this);
        startDepRequest.getReq().loginUserId = UserSession.getUser().id;
        startDepRequest.setCallback(new StartDepRequest.ResponseCallback() {
            @Override
            public void onSuccess(Object object) {
                dismissLoadingDialog();
                StartDepRes res = (StartDepRes) object;
                if (res.succ) {
                    ArrayList<StartDepRes.StartDepObj> list = res.list;
                    if (list != null) {
                        titleList.clear();
                        titleList.addAll(list);
                        // Only a non-empty list selects the first department, loads its services
                        // and reveals rcTitle; an empty list leaves the previous selection and
                        // rcTitle's visibility untouched.
                        if (titleList.size() > 0) {
                            selectedDep = titleList.get(0);
                            loadServices();

                            rcTitle.setVisibility(View.VISIBLE);
                        }
                        titleAdapter.notifyDataSetChanged();
                    }
                } else {
                    // A failed response shows the server message instead of touching either list.
                    ToastUtil2.showToast("" + res.msg);
                }
            }

            @Override
            public void onError(String error) {
                dismissLoadingDialog();
                ToastUtil2.showToast(error);
            }
        });
        startDepRequest.doRequest();
        showLoadingDialog();
    }

    /**
     * Fetches the services of selectedDep.deptCode and replaces serviceList on success; a null
     * list keeps the services already shown.
     */
    private void loadServices() {
        DepServiceRequest request = new DepServiceRequest(this);
        DepServiceReq req = request.getReq();
        req.loginUserId = UserSession.getUser().id;
        req.deptCode = selectedDep.deptCode;
        request.setCallback(new DepServiceRequest.ResponseCallback() {
            @Override
            public void onSuccess(Object object) {
                dismissLoadingDialog();
                StartDepServiceRes res = (StartDepServiceRes) object;
                if (res.succ) {
                    ArrayList<StartDepServiceRes.DepServiceRObj> list = res.list;
                    if (list != null) {
                        serviceList.clear();
                        serviceList.addAll(list);
                        serviceAdapter.notifyDataSetChanged();
                    }
                } else ToastUtil2.showToast(res.msg);
            }

            @Override
            public void onError(String error) {
                dismissLoadingDialog();
                ToastUtil2.showToast(error);
            }
        });
        request.doRequest();
        showLoadingDialog();
    }

    /**
     * One handler for the three clickable header views, dispatched on view id.
     */
    @OnClick({R.id.iv_back, R.id.iv_order, R.id.et_search})
    public void onViewClicked(View view) {
        int i = view.getId();
        if (i == R.id.iv_back) {
            finish();
        } else if (i == R.id.iv_order) {
            ActivityNavigator.startActivity(ExchangeOrderActivity.class);
        } else if (i == R.id.et_search) {
            ActivityNavigator.startActivity(SearchExchangeServiceActivity.class);
        }
    }
}
