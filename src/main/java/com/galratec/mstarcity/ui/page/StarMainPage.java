/*
 * Shows the user's star balance, order counts by status and a two-column grid of hot exchange
 * items, with shortcuts to rules, ranking, order lists and the full exchange list. initContent
 * sets up the grid and requests star info, then, when a user is signed in, requests hot items,
 * order counts and star info again; onShow refreshes star info and order counts on every display.
 * Star info is kept in starInfo so item taps and the more link can pass it on, and the rules URL
 * is kept in url after its first fetch. Every request except the order-count one shows the shared
 * loading indicator.
 */
package com.galratec.mstarcity.ui.page;

import modulebase.net.manager.UserSession;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galratec.mstarcity.net.req.SearchExchangeServiceReq;
import com.galratec.mstarcity.net.res.GetExchangeServiceHotListRes;
import com.galratec.mstarcity.net.res.GetStarAllRes;
import com.galratec.mstarcity.net.res.StartDepServiceRes;
import com.galratec.mstarcity.net.res.StartOrderCountRes;
import com.galratec.mstarcity.net.res.StartRulesRes;
import com.galratec.mstarcity.ui.activity.ExchangeOrderActivity;
import com.galratec.mstarcity.ui.activity.StarExchangeActivity;
import com.galratec.mstarcity.ui.activity.StarExchangeDeActivity;
import com.galratec.mstarcity.ui.activity.StarMainActivity2;
import com.galratec.mstarcity.ui.activity.StarRankingActivity;

import module.star.app.R;
import starcity.module.app.net.manager.StartRulesRequest;
import module.star.app.net.manager.SearchExchangeServiceRequest;
import module.star.app.net.manager.StartOrderCountRequest;
import module.star.app.net.manager.GetStarAllRequest;
import module.star.app.ui.adapter.ExchangeServiceAdapter;

import java.util.ArrayList;

import modulebase.net.res.pat.UserPat;
import modulebase.ui.activity.MBaseWebFlyActivity;
import modulebase.ui.bean.MBaseWeb;

import modulebase.ui.base2.BaseLoadingPage;
import modulebase.common.util.ToastUtil2;
import modulebase.common.util.ActivityNavigator;

public class StarMainPage extends BaseLoadingPage implements View.OnClickListener {
    @BindView(R.id.tv_all)
    TextView tvAll;//拥有的星数
    @BindView(R.id.rl_star_ruler)
    RelativeLayout rlStarRuler;
    @BindView(R.id.rl_star_report)
    RelativeLayout rlStarReport;
    @BindView(R.id.tv_total)
    TextView tvTotal;//总数
    @BindView(R.id.tv_has)
    TextView tvHas;//可用的星数
    @BindView(R.id.tv_day)
    TextView tvDay;
    @BindView(R.id.tv_used)
    TextView tvUsed;
    @BindView(R.id.tv_rank)
    TextView tvRank;
    @BindView(R.id.tv_more)
    TextView tvMore;
    @BindView(R.id.rc_data)
    RecyclerView rcData;
    /**
     * Backing list for the grid adapter; its contents are replaced in place on each successful
     * hot-list response so the adapter keeps the same list.
     */
    ArrayList<StartDepServiceRes.DepServiceRObj> exchangeServices = new ArrayList<>();

    private ExchangeServiceAdapter adapter;
    @BindView(R.id.rl_check)
    RelativeLayout rlCheck;//待审核
    @BindView(R.id.rl_write_off)
    RelativeLayout rlWriteOff;//待核销
    @BindView(R.id.rl_finish)
    RelativeLayout rlFinish;//已核销
    @BindView(R.id.rl_all)
    RelativeLayout rlAll;//全部订单
    @BindView(R.id.tv_count_check)
    TextView tvCountCheck;
    @BindView(R.id.tv_write_off_count)
    TextView tvWriteOffCount;
    /**
     * Rules page address, filled by the first successful rules request; while it is empty each tap
     * on the rules row fetches it.
     */
    private String url;

    /**
     * Latest star info from a successful response; null until one arrives, which item taps
     * tolerate and the more link passes on as is.
     */
    private GetStarAllRes.GetStarAllObj starInfo;

    public StarMainPage(Context context) {
        super(context);
    }

    @Override
    protected void initContent() {
        setContentLayout(R.layout.pager_star_main);
        ButterKnife.bind(this, contentView);
        //表格分布
        GridLayoutManager manager = new GridLayoutManager(context, 2);
        rcData.setLayoutManager(manager);
        adapter = new ExchangeServiceAdapter(exchangeServices, context.getResources(), context);
        adapter.setOnItemClickListener(new ExchangeServiceAdapter.ExchangeServiceClickListener() {
            @Override
            public void onItemClick(int i, Object data) {
                StartDepServiceRes.DepServiceRObj obj = exchangeServices.get(i);
                // Copies the current available stars into the tapped item before opening the
                // detail screen; before star info has loaded, the item keeps whatever
                // availableStar it already had.
                if (starInfo != null) {
                    obj.availableStar = starInfo.availableStar;
                }
                ActivityNavigator.startActivity(StarExchangeDeActivity.class, obj);
            }
        });
        rcData.setAdapter(adapter);
        //请求积分数据
        loadStarInfo();
        //请求热门商品
        SearchExchangeServiceRequest request = new SearchExchangeServiceRequest(this);
        SearchExchangeServiceReq req = request.getReq();
        UserPat pat = UserSession.getUser();
        // With no signed-in user this returns here, so the hot list, order counts and the later
        // star load are not requested; loadStarInfo above has already returned for the same
        // reason.
        if (pat == null) {
            return;
        }
        req.loginUserId = pat.id;
        //获取热门兑换商品
        request.setCallback(new SearchExchangeServiceRequest.SearchExchangeServiceCallback() {
            @Override
            public void onSuccess(Object object) {
                hideLoading2();
                GetExchangeServiceHotListRes res = (GetExchangeServiceHotListRes) object;
                if (res.succ) {
                    ArrayList<StartDepServiceRes.DepServiceRObj> mList = res.list;
                    // A null list keeps the previous items, but the grid is still refreshed.
                    if (mList != null) {
                        exchangeServices.clear();
                        exchangeServices.addAll(mList);
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    ToastUtil2.showToast(res.msg);
                }
            }

            @Override
            public void onFailure(String error) {
                hideLoading2();
                ToastUtil2.showToast(error);
            }
        });
        request.doRequest();
        showLoading2();
        // Order counts and star info are requested after the hot list has been sent.
        loadOrderCounts();
        loadStarInfo();
    }

    public void onReload() {
        onLoadingRetry();
    }



    @Override
    public void onLoadingRetry() {

    }

    public void setActivity(StarMainActivity2 activity) {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

        }
    }

    @OnClick({R.id.rl_star_ruler, R.id.rl_star_report, R.id.tv_more, R.id.rl_check, R.id.rl_all, R.id.rl_write_off, R.id.rl_finish})
    public void onViewClicked(View view) {
        // Each order row opens the order list with its own status code: rl_all sends "0", rl_check
        // "1", rl_write_off "2" and rl_finish "3".
        int id = view.getId();
        if (id == R.id.rl_finish) {
            ActivityNavigator.startActivity(ExchangeOrderActivity.class, new String[]{"3"});
        } else if (id == R.id.rl_write_off) {
            ActivityNavigator.startActivity(ExchangeOrderActivity.class, new String[]{"2"});
        } else if (id == R.id.rl_all) {
            ActivityNavigator.startActivity(ExchangeOrderActivity.class, new String[]{"0"});
        } else if (id == R.id.rl_check) {
            ActivityNavigator.startActivity(ExchangeOrderActivity.class, new String[]{"1"});
        } else if (id == R.id.rl_star_ruler) {
            // A cached URL opens the rules web page at once; otherwise it is fetched first and the
            // page opens from the success callback.
            if (!TextUtils.isEmpty(url)) {
                MBaseWeb web = new MBaseWeb();
                web.url = url;
                web.title = "积星规则";
                web.type = 1;
                ActivityNavigator.startActivity(MBaseWebFlyActivity.class, web);
            } else {
                StartRulesRequest request = new StartRulesRequest(this);
                request.getReq().loginUserId = UserSession.getUser().id;
                request.setCallback(new StartRulesRequest.StartRulesCallback() {
                    @Override
                    public void onSuccess(Object object) {
                        hideLoading2();
                        StartRulesRes res = (StartRulesRes) object;
                        if (res.succ) {
                            // Keeping the returned address lets later taps skip the request; a
                            // failed response leaves url unset, so the next tap asks again.
                            url = res.obj;
                            MBaseWeb web = new MBaseWeb();
                            web.url = url;
                            web.title = "积星规则";
                            web.type = 1;
                            ActivityNavigator.startActivity(MBaseWebFlyActivity.class, web);
                        } else {
                            ToastUtil2.showToast(res.msg);
                        }
                    }

                    @Override
                    public void onFailed(String error) {
                        hideLoading2();
                        ToastUtil2.showToast(error);
                    }
                });
                request.doRequest();
                showLoading2();
            }
        } else if (id == R.id.rl_star_report) {
            ActivityNavigator.startActivity(StarRankingActivity.class);
        } else if (id == R.id.tv_more) {
            // starInfo is passed as is and is still null if no star info has loaded.
            ActivityNavigator.startActivity(StarExchangeActivity.class, starInfo);
        }
    }

    @Override
    public void onProgress(int what, String url, String path, long total, long current) {

    }


    /**
     * Runs on each display of the page, so balances and order badges are fetched again whenever it
     * comes back into view.
     */
    @Override
    public void onShow() {
        super.onShow();
        loadStarInfo();
        loadOrderCounts();
    }

    /**
     * 加载我的积星/
     */
    public void loadStarInfo() {
        // Without a signed-in user nothing is requested and no loading indicator is shown.
        UserPat pat = UserSession.getUser();
        if (pat == null) {
            return;
        }
        GetStarAllRequest request = new GetStarAllRequest(this);
        request.getReq().loginUserId = pat.id;
        request.setCallback(new GetStarAllRequest.GetStarAllCallback() {
            @Override
            public void onSuccess(Object object) {
                hideLoading2();
                GetStarAllRes res = (GetStarAllRes) object;
                // A null response clears the five star texts instead of keeping old numbers; each
                // view is null-checked before it is written.
                if (res == null) {
                    if (tvAll != null) tvAll.setText("");
                    if (tvHas != null) tvHas.setText("");
                    if (tvDay != null) tvDay.setText("");
                    if (tvUsed != null) tvUsed.setText("");
                    if (tvRank != null) tvRank.setText("");
                    return;
                }
                if (res.succ) {
                    // A successful response with a null object leaves the star texts unchanged;
                    // otherwise each number is shown as text, e.g. totalStar 120 shows "120".
                    starInfo = res.obj;

                    if (starInfo != null) {
                        if (tvAll != null) tvAll.setText(starInfo.totalStar + "");
                        if (tvHas != null) tvHas.setText(starInfo.availableStar + "");
                        if (tvDay != null) tvDay.setText(starInfo.participationDays + "");
                        if (tvUsed != null) tvUsed.setText(starInfo.useStar + "");
                        if (tvRank != null) tvRank.setText(starInfo.totalRank + "");
                    }
                    // tvTotal is set to empty text on every successful response, whatever the
                    // numbers.
                    if (tvTotal != null) tvTotal.setText("");
                } else {
                    ToastUtil2.showToast(res.msg);
                }
            }

            @Override
            public void onFailure(String error) {
                hideLoading2();
                ToastUtil2.showToast(error);
            }
        });
        request.doRequest();
        showLoading2();
    }

    @Override
    public void onHide() {
        super.onHide();

    }

    /**
     * Fetches the pending-review and pending-write-off counts for the two badges; this request
     * neither shows nor hides the loading indicator.
     */
    private void loadOrderCounts() {
        StartOrderCountRequest request = new StartOrderCountRequest(this);
        request.getReq().loginUserId = UserSession.getUser().id;
        request.setCallback(new StartOrderCountRequest.StartOrderCountCallback() {
            @Override
            public void onSuccess(Object object) {

                StartOrderCountRes res = (StartOrderCountRes) object;
                if (res.succ) {
                    StartOrderCountRes.StartOrderCountObj obj = res.obj;
                    // A missing object leaves both badges as they were.
                    if (obj == null) return;
                    // A count above zero becomes the badge text, e.g. 3 shows "3"; zero or less
                    // hides the badge with INVISIBLE, which keeps its space in the layout.
                    if (obj.unConfirmedCount > 0) {
                        tvCountCheck.setText(obj.unConfirmedCount + "");
                        tvCountCheck.setVisibility(View.VISIBLE);
                    } else {
                        tvCountCheck.setVisibility(View.INVISIBLE);
                    }
                    if (obj.unWriteOffCount > 0) {
                        tvWriteOffCount.setText(obj.unWriteOffCount + "");
                        tvWriteOffCount.setVisibility(View.VISIBLE);
                    } else {
                        tvWriteOffCount.setVisibility(View.INVISIBLE);
                    }
                } else ToastUtil2.showToast(res.msg + "");
            }

            @Override
            public void onFailure(String error) {
                ToastUtil2.showToast(error);
            }
        });
        request.doRequest();
    }
}
