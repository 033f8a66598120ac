package com.galratec.mstarcity.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galratec.mstarcity.net.res.StartRankRes;

import star.city.app.ColorRes;
import star.city.app.IdRes;
import star.city.app.LayoutRes;
import star.city.app.net.manager.StarRankManager;
import star.city.app.ui.adapter.StarRankAdapter;

import java.util.ArrayList;

import modulebase.net.res.pat.UserPat;

import modules.ui.activity.BaseActivity;
import modules.utils.common.ActivityNavigator;
import modules.utils.common.ToastUtil2;

/**
 * Shows star totals, a ranking list with total and year tabs, and the user's rank. The title
 * option opens StarDetailsActivity.
 */
public class StarRankingActivity extends BaseActivity {
    @BindView(IdRes.rl_total_ranking)
    RelativeLayout rlTotalRanking;
    @BindView(IdRes.rl_year_ranking)
    RelativeLayout rlYearRanking;
    @BindView(IdRes.tv_total_ranking)
    TextView tvTotalRanking;
    @BindView(IdRes.tv_year_ranking)
    TextView tvYearRanking;
    @BindView(IdRes.tv_mine_ranking)
    TextView tvMineRanking;
    @BindView(IdRes.view_total_ranking)
    View viewTotalRanking;
    @BindView(IdRes.view_year_ranking)
    View viewYearRanking;
    @BindView(IdRes.rc_ranking)
    RecyclerView rcRanking;
    @BindView(IdRes.tv_total)
    TextView tvTotal;
    @BindView(IdRes.tv_des)
    TextView tvDes;
    @BindView(IdRes.tv_today)
    TextView tvToday;
    @BindView(IdRes.tv_tips)
    TextView tvTips;

    /**
     * This list instance is shared with rankAdapter. Refills change it in place with clear and
     * addAll, so replacing the object would leave the adapter showing the old list.
     */
    ArrayList<StartRankRes.StartRankData> rankDataList = new ArrayList<>();
    private StarRankAdapter rankAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_star_ranking);
        setupTitleBar();
        setupTitleBarBack();
        setTitleBarText(1, "积星报表");
        setTitleBarText(2, "积星明细");
        // Must run after setContentView. The bound views are looked up in the inflated layout, and
        // rcRanking is used right below.
        ButterKnife.bind(this);
        // The list does not scroll on its own; it scrolls with the page
        rcRanking.setLayoutManager(new LinearLayoutManager(this){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // The adapter starts on the empty list and is refreshed through notifyDataSetChanged once
        // data arrives.
        rankAdapter = new StarRankAdapter(rankDataList, getResources(),this);
        rcRanking.setAdapter(rankAdapter);
        StarRankManager request=new StarRankManager(this);
        UserPat pat = UserManager.getUser();
        // With no user, the method returns before the request is set up. No request is sent, no
        // loading is shown, and the list stays empty.
        if(pat==null){
            return;
        }
        request.getRequest().loginUserId = pat.id;
        request.setOnResultListener(new StarRankManager.OnResultListener() {
            @Override
            public void onSuccess(Object bean) {
                // Loading is dismissed on both the success and the failure path.
                StarRankingActivity.this.dismissLoading();
                StartRankRes res= (StartRankRes) bean;
                if(res.succ){

                    // Cached so that tab clicks can swap between total and year data without a new
                    // request.
                    startRankObj=res.obj;
                    if(startRankObj!=null){
                        StartRankRes.StartRankDes briefItemEntity = startRankObj.briefItemEntity;
                        if(briefItemEntity!=null){
                            // Appending "" hands setText a String, so it is not taken as a
                            // resource id.
                            tvDes.setText(briefItemEntity.rankLevel+"");
                            tvToday.setText(briefItemEntity.todayStar+"");
                            tvTotal.setText(briefItemEntity.totalStar+"");
                        }
                        // The first result always fills the list from the total ranking.
                        StartRankRes.StartRankDetail totalRankInfo = startRankObj.totalRankInfo;

                        if(totalRankInfo!=null){

                            tvMineRanking.setText(totalRankInfo.rank+"");
                            ArrayList<StartRankRes.StartRankData> dataList = totalRankInfo.dataList;
                            // A null dataList leaves the previous rows in place, but the adapter
                            // is still notified below.
                            if(dataList!=null){
                                rankDataList.clear();
                                rankDataList.addAll(dataList);
                            }

                        }
                        tvTips.setText(startRankObj.message);
                        rankAdapter.notifyDataSetChanged();

                    }

                }else{
                    // When succ is false, only the message is shown. Cached data and views stay
                    // unchanged.
                    ToastUtil2.showToast(res.msg);

                }
            }

            @Override
            public void onFailure(String error) {
                StarRankingActivity.this.dismissLoading();
                ToastUtil2.showToast(error);
            }
        });
        // The request is sent before showLoading(). Both callbacks dismiss it.
        request.request();
        showLoading();
    }
    private StartRankRes.StartRankObj startRankObj;
    /**
     * Before a successful response, startRankObj is null. A click then only restyles the tabs, and
     * the list keeps its current rows.
     */
    @OnClick({IdRes.rl_total_ranking, IdRes.rl_year_ranking})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case IdRes.rl_total_ranking:
                tvTotalRanking.setTextColor(getResources().getColor(ColorRes.blue0e));
                tvYearRanking.setTextColor(getResources().getColor(ColorRes.black33));
                // The underline view is visible only under the selected tab.
                viewTotalRanking.setVisibility(View.VISIBLE);
                viewYearRanking.setVisibility(View.GONE);
                if(startRankObj!=null) {
                    StartRankRes.StartRankDetail totalRankInfo = startRankObj.totalRankInfo;

                    if(totalRankInfo!=null){

                        tvMineRanking.setText(totalRankInfo.rank+"");
                        ArrayList<StartRankRes.StartRankData> dataList = totalRankInfo.dataList;
                        if(dataList!=null){
                            rankDataList.clear();
                            rankDataList.addAll(dataList);
                        }

                    }
                }

                rankAdapter.notifyDataSetChanged();
                break;
            case IdRes.rl_year_ranking:
                tvYearRanking.setTextColor(getResources().getColor(ColorRes.blue0e));
                tvTotalRanking.setTextColor(getResources().getColor(ColorRes.black33));
                viewTotalRanking.setVisibility(View.GONE);
                viewYearRanking.setVisibility(View.VISIBLE);
                if(startRankObj!=null) {
                    StartRankRes.StartRankDetail yearRankInfo = startRankObj.yearRankInfo;
                    if(yearRankInfo!=null){
                        tvMineRanking.setText(yearRankInfo.rank+"");
                        ArrayList<StartRankRes.StartRankData> dataList = yearRankInfo.dataList;
                        if(dataList!=null){
                            rankDataList.clear();
                            rankDataList.addAll(dataList);
                        }
                    }
                }
                rankAdapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    protected void onTitleOptionClick() {
        ActivityNavigator.startActivity(StarDetailsActivity.class);
    }
}
