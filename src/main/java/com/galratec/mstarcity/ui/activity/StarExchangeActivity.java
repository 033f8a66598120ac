package com.galratec.mstarcity.ui.activity;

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

import app.star.base.DrawableRes;
import app.star.base.ColorRes;
import app.star.base.IdRes;
import app.star.base.LayoutRes;
import app.star.base.R2;
import app.star.base.net.request.DepServiceRequest;
import app.star.base.net.request.StartDepRequest;
import app.star.base.ui.adapter.ServiceAdapter;
import app.star.base.ui.adapter.TitleAdapter;

import java.util.ArrayList;

import module.utils.common.ActivityNavigator;
import module.utils.common.ToastUtil;
import module.ui.activity.BaseActivity;

/**
 * 明星积分兑换
 */
public class StarExchangeActivity extends BaseActivity {

    @BindView(R2.id.rc_title)
    RecyclerView rcTitle;
    @BindView(R2.id.rc_service)
    RecyclerView rcService;
    @BindView(R2.id.view_bottom)
    View viewBottom;
    @BindView(R2.id.iv_back)
    ImageView ivBack;
    @BindView(R2.id.iv_order)
    ImageView ivOrder;
    @BindView(R2.id.et_search)
    TextView etSearch;

    ArrayList<StartDepRes.StartDepObj> titleList = new ArrayList<>();
    private TitleAdapter titleAdapter;
    StartDepRes.StartDepObj selectedDep = null;

    ArrayList<StartDepServiceRes.DepServiceRObj> serviceList = new ArrayList<>();
    private ServiceAdapter serviceAdapter;

    private GetStarAllRes.GetStarAllObj starAll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_star_exchange);

        // When the "bean" extra is absent, starAll is null. Service clicks then pass items on
        // without filling availableStar.
        starAll = (GetStarAllRes.GetStarAllObj) getIntent().getSerializableExtra("bean");

        initWindow();
        initParams();
        initStatusBar();
        initTitle(1, "兑换商品");
        // The @BindView fields stay null until this call, so every use of rcTitle, rcService or
        // viewBottom below must come after it.
        ButterKnife.bind(this);

        rcService.setLayoutManager(new LinearLayoutManager(this));
        serviceAdapter = new ServiceAdapter(serviceList, getResources(), this);
        rcService.setAdapter(serviceAdapter);
        serviceAdapter.setClickListener(new ServiceAdapter.ServiceClickListener() {
            @Override
            public void onItemClick(int position, Object object) {
                // This writes availableStar onto the list element itself, so the detail screen
                // gets the item together with the balance from "bean".
                StartDepServiceRes.DepServiceRObj obj = serviceList.get(position);
                if (starAll != null) {
                    obj.availableStar = starAll.availableStar;
                }
                ActivityNavigator.startWithBean(StarExchangeDeActivity.class, obj);
            }
        });

        rcTitle.setLayoutManager(new LinearLayoutManager(this));
        titleAdapter = new TitleAdapter(titleList, getResources(), this);
        rcTitle.setAdapter(titleAdapter);
        titleAdapter.setClickListener(new TitleAdapter.TitleClickListener() {
            @Override
            public void onItemClick(int position, Object object) {
                // The last title row puts the rounded-corner drawable behind the bottom view. Any
                // other row puts the plain gray color there.
                if (position == titleList.size() - 1)
                    viewBottom.setBackgroundResource(DrawableRes.shape_coner_10_gray_right_up);
                else viewBottom.setBackgroundResource(ColorRes.gray_f0);
                // The tapped department becomes the one loadServices queries. Each tap sends a new
                // request and replaces the service list.
                selectedDep = titleList.get(position);

                loadServices();
            }
        });

        StartDepRequest startDepRequest = new StartDepRequest(this);
        startDepRequest.getParams().loginUserId = UserManager.getCurrentUser().id;
        startDepRequest.setCallback(new StartDepRequest.ResponseCallback() {
            @Override
            public void onSuccess(Object object) {
                hideLoading();
                StartDepRes res = (StartDepRes) object;
                // Titles are replaced only when res.list is non-null. An empty list selects
                // nothing, loads no services and leaves rcTitle's visibility unchanged.
                if (res.succ) {
                    ArrayList<StartDepRes.StartDepObj> list = res.list;
                    if (list != null) {
                        titleList.clear();
                        titleList.addAll(list);
                        // The first department is selected by default so services show without a
                        // tap.
                        if (titleList.size() > 0) {
                            selectedDep = titleList.get(0);
                            loadServices();

                            rcTitle.setVisibility(View.VISIBLE);
                        }
                        titleAdapter.notifyDataSetChanged();
                    }
                } else {
                    ToastUtil.show("" + res.msg);
                }
            }

            @Override
            public void onError(String error) {
                ToastUtil.show(error);
            }
        });
        startDepRequest.execute();
        showLoading();
    }

    /**
     * Queries services for selectedDep.deptCode, so selectedDep must be set before this is called.
     * On success a null list leaves the services already shown in place.
     */
    private void loadServices() {
        DepServiceRequest request = new DepServiceRequest(this);
        DepServiceReq req = request.getParams();
        req.loginUserId = UserManager.getCurrentUser().id;
        req.deptCode = selectedDep.deptCode;
        request.setCallback(new DepServiceRequest.ResponseCallback() {
            @Override
            public void onSuccess(Object object) {
                hideLoading();
                StartDepServiceRes res = (StartDepServiceRes) object;
                if (res.succ) {
                    ArrayList<StartDepServiceRes.DepServiceRObj> list = res.list;
                    if (list != null) {
                        serviceList.clear();
                        serviceList.addAll(list);
                        serviceAdapter.notifyDataSetChanged();
                    }
                } else ToastUtil.show(res.msg);
            }

            @Override
            public void onError(String error) {
                hideLoading();
                ToastUtil.show(error);
            }
        });
        request.execute();
        showLoading();
    }

    @OnClick({R2.id.iv_back, R2.id.iv_order, R2.id.et_search})
    public void onViewClicked(View view) {
        int i = view.getId();
        if (i == IdRes.iv_back) {
            finish();
        } else if (i == IdRes.iv_order) {
            ActivityNavigator.start(ExchangeOrderActivity.class);
        } else if (i == IdRes.et_search) {
            ActivityNavigator.start(SearchExchangeServiceActivity.class);
        }
    }
}
