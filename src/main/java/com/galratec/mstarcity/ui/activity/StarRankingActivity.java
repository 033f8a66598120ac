/*
 * Shows the logged-in user's star ranking. onCreate binds the views, sets up a non-scrolling list
 * backed by rankDataList, and sends one StarRankManager request for the current user. A successful
 * reply is kept in startRankObj; it fills the summary text views and loads the total-ranking
 * section into the list. The two tab containers then switch between the total and year sections of
 * that saved reply without a new request, by refilling rankDataList and notifying the adapter. The
 * right title-bar action opens StarDetailsActivity.
 */
package com.galratec.mstarcity.ui.activity;

import modulebase.net.manager.UserSession;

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

import com.galratec.mstarcity.R;
import star.city.app.net.manager.StarRankManager;
import star.city.app.ui.adapter.StarRankAdapter;

import java.util.ArrayList;

import modulebase.net.res.pat.UserPat;

import modulebase.ui.base.TitleBarActivity;
import modulebase.common.util.ActivityNavigator;
import modulebase.common.util.ToastUtil2;

public class StarRankingActivity extends TitleBarActivity {
    @BindView(R.id.rl_total_ranking)
    RelativeLayout rlTotalRanking;
    @BindView(R.id.rl_year_ranking)
    RelativeLayout rlYearRanking;
    @BindView(R.id.tv_total_ranking)
    TextView tvTotalRanking;
    @BindView(R.id.tv_year_ranking)
    TextView tvYearRanking;
    @BindView(R.id.tv_mine_ranking)
    TextView tvMineRanking;
    @BindView(R.id.view_total_ranking)
    View viewTotalRanking;
    @BindView(R.id.view_year_ranking)
    View viewYearRanking;
    @BindView(R.id.rc_ranking)
    RecyclerView rcRanking;
    @BindView(R.id.tv_total)
    TextView tvTotal;
    @BindView(R.id.tv_des)
    TextView tvDes;
    @BindView(R.id.tv_today)
    TextView tvToday;
    @BindView(R.id.tv_tips)
    TextView tvTips;

    /**
     * The adapter is constructed with this list. Every update refills it in place with clear() and
     * addAll() rather than reassigning it, so the object the adapter received is the one that
     * changes.
     */
    ArrayList<StartRankRes.StartRankData> rankDataList = new ArrayList<>();
    private StarRankAdapter rankAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_star_ranking);
        initTitleBar();
        showBackIcon();
        setBarTextOnly(1, "积星报表");
        setBarTextOnly(2, "积星明细");
        // Binding must follow setContentView, because the views are found in the content set
        // there. It must also come before the first use of rcRanking below.
        ButterKnife.bind(this);
        // The list does not scroll on its own; it scrolls with the page
        rcRanking.setLayoutManager(new LinearLayoutManager(this){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        rankAdapter = new StarRankAdapter(rankDataList, getResources(),this);
        rcRanking.setAdapter(rankAdapter);
        StarRankManager request=new StarRankManager(this);
        UserPat pat = UserSession.getUser();
        // Without a session user the method returns before any request or loading dialog. The list
        // stays empty and startRankObj stays null, so tab clicks only restyle the tabs.
        if(pat==null){
            return;
        }
        request.getReq().loginUserId = pat.id;
        request.setCallback(new StarRankManager.OnResultListener() {
            @Override
            public void onSuccess(Object bean) {
                StarRankingActivity.this.dismissLoadingDialog();
                // The cast assumes the manager hands back a StartRankRes. A reply with succ false
                // only shows res.msg and leaves the screen as it was.
                StartRankRes res= (StartRankRes) bean;
                if(res.succ){

                    startRankObj=res.obj;
                    if(startRankObj!=null){
                        StartRankRes.StartRankDes briefItemEntity = startRankObj.briefItemEntity;
                        if(briefItemEntity!=null){
                            // Appending an empty string turns each value into its string form
                            // before it is passed to setText.
                            tvDes.setText(briefItemEntity.rankLevel+"");
                            tvToday.setText(briefItemEntity.todayStar+"");
                            tvTotal.setText(briefItemEntity.totalStar+"");
                        }
                        // After loading, the list shows the total section. The year section is
                        // read only when its tab is clicked.
                        StartRankRes.StartRankDetail totalRankInfo = startRankObj.totalRankInfo;

                        if(totalRankInfo!=null){

                            tvMineRanking.setText(totalRankInfo.rank+"");
                            ArrayList<StartRankRes.StartRankData> dataList = totalRankInfo.dataList;
                            // If dataList is null, the list keeps its previous contents, while the
                            // rank text above has already changed.
                            if(dataList!=null){
                                rankDataList.clear();
                                rankDataList.addAll(dataList);
                            }

                        }
                        tvTips.setText(startRankObj.message);
                        rankAdapter.notifyDataSetChanged();

                    }

                }else{
                    ToastUtil2.showToast(res.msg);

                }
            }

            @Override
            public void onFailure(String error) {
                StarRankingActivity.this.dismissLoadingDialog();
                ToastUtil2.showToast(error);
            }
        });
        // The request is sent before showLoadingDialog(). Both callbacks dismiss it.
        request.doRequest();
        showLoadingDialog();
    }
    /**
     * Last successful reply. It is null until one arrives, and each tab click reads from it.
     */
    private StartRankRes.StartRankObj startRankObj;
    @OnClick({R.id.rl_total_ranking, R.id.rl_year_ranking})
    public void onViewClicked(View view) {
        // Each branch highlights its own tab (blue0e text and a visible underline) and resets the
        // other (black33 text, underline GONE), then copies that section's rank and rows.
        // notifyDataSetChanged runs even when startRankObj is null, so the list then redraws
        // unchanged.
        switch (view.getId()) {
            case R.id.rl_total_ranking:
                tvTotalRanking.setTextColor(getResources().getColor(R.color.blue0e));
                tvYearRanking.setTextColor(getResources().getColor(R.color.black33));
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
            case R.id.rl_year_ranking:
                tvYearRanking.setTextColor(getResources().getColor(R.color.blue0e));
                tvTotalRanking.setTextColor(getResources().getColor(R.color.black33));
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
    protected void onRightClick() {
        // Opens the star details screen without passing any extra data to it.
        ActivityNavigator.startActivity(StarDetailsActivity.class);
    }
}
