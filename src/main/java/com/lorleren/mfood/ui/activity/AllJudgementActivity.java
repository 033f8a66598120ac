/*
 * Shows the evaluations of one menu item, whose id comes from the "arg0" extra, in a paged list
 * that loads the next page when the user scrolls near its end. loadJudgements sends the current
 * pageNo and the menu id. Its callback merges the returned page into judgementList, which the
 * adapter reads directly, and switches between the empty view and the content view. The scroll
 * listener advances pageNo before each load and onFailure steps it back; the lastPage flag from
 * the server stops further loads.
 */
package com.lorleren.mfood.ui.activity;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorleren.mfood.net.req.FoodJudgeReq;
import com.lorleren.mfood.net.res.FoodJudgeRes;

import food.module.app.R;
import food.module.app.net.manager.FoodJudgeRequest;
import food.module.app.ui.adapter.judge.JudgeAdapter;

import java.util.ArrayList;

import modulebase.ui.base.TitleBarActivity;
import modulebase.common.util.ToastUtil2;

/**
 * 全部评价
 */
public class AllJudgementActivity extends TitleBarActivity {
    /**
     * Sent as busMenuId with every page request.
     */
    private String menuId;

    private RecyclerView recyclerView;
    private View noneView,contentView;
    private LinearLayoutManager layoutManager;
    /**
     * Copied from each successful reply; while true, scrolling to the end requests nothing more.
     */
    private boolean lastPage = false;
    /**
     * The adapter gets this list instance once in refreshAdapter, so it must be changed in place
     * and never reassigned.
     */
    ArrayList<FoodJudgeRes.FoodJudgeObjDe> judgementList=new ArrayList<>();
    private JudgeAdapter adapter;
    /**
     * Pages are numbered from 1; page 1 is the only one that clears the held items.
     */
    private int pageNo=1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_judgement);
        menuId=readStringExtra("arg0");
        initStatusBar();
        initTitleBar();
        setBarTextOnly(1, "全部评价");
        initViews();
        // The first load runs after initViews, because the callback uses noneView, contentView and
        // recyclerView.
        loadJudgements();
    }

    private void loadJudgements() {
        FoodJudgeRequest baseReq = new FoodJudgeRequest(this);
        FoodJudgeReq req = baseReq.getRequest();
        req.pageNo=pageNo+"";
        req.busMenuId=menuId;
        baseReq.setCallback(new FoodJudgeRequest.FoodJudgeCallback() {
            @Override
            public void onSuccess(Object baseResult) {
                dismissLoadingDialog();
                FoodJudgeRes res = (FoodJudgeRes) baseResult;
                if (res.succ) {
                    FoodJudgeRes.FoodJudgeObj obj=res.obj;
                    if (obj==null){
                        return;
                    }
                    lastPage=obj.lastPage;
                    ArrayList<FoodJudgeRes.FoodJudgeObjDe> resultList = obj.resultList;
                    // A non-empty first page replaces the held items and later pages are appended;
                    // a null or empty page leaves them as they are.
                    if (resultList!=null&&resultList.size()>0){
                        if (pageNo==1) {
                            judgementList.clear();
                        }
                        judgementList.addAll(resultList);
                    }
                    // The first successful reply creates the adapter here; later replies only pass
                    // lastPage to the existing one.
                    refreshAdapter();
                    if (judgementList.size()==0){
                        noneView.setVisibility(View.VISIBLE);
                        contentView.setVisibility(View.GONE);
                    }else {
                        noneView.setVisibility(View.GONE);
                        contentView.setVisibility(View.VISIBLE);
                    }
                }else{
                    if (judgementList.size()==0){
                        noneView.setVisibility(View.VISIBLE);
                        contentView.setVisibility(View.GONE);
                    }else {
                        noneView.setVisibility(View.GONE);
                        contentView.setVisibility(View.VISIBLE);
                    }
                    ToastUtil2.showToast(res.msg);
                }
            }

            @Override
            public void onFailure(String error) {
                dismissLoadingDialog();
                ToastUtil2.showToast(error);
                // Undoes the scroll listener's increment. For example, if page 3 fails, pageNo
                // goes back to 2, so the next scroll asks for page 3 again. Page 1 is never
                // stepped below.
                if (pageNo>1){
                    pageNo--;
                }
                if (judgementList.size()==0){
                    noneView.setVisibility(View.VISIBLE);
                    contentView.setVisibility(View.GONE);
                }else {
                    noneView.setVisibility(View.GONE);
                    contentView.setVisibility(View.VISIBLE);
                }
            }
        });
        baseReq.doRequest();
        showLoadingDialog();
    }

    private void initViews() {
        recyclerView = findViewById(R.id.rc_data);
        noneView=findViewById(R.id.rv_none);
        contentView=findViewById(R.id.ll_content);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        //滑动事件
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Triggers when scrolling stops with the last fully visible row at or past the
                // second-to-last item. With 10 items, stopping with row 8 fully visible loads the
                // next page.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && layoutManager.findLastCompletelyVisibleItemPosition() >= judgementList.size() - 2) {
                    if (lastPage) {
                        return;
                    }
                    // pageNo is raised before the request so loadJudgements sends the new page
                    // number.
                    adapter.setLoadingMore(true);
                    pageNo++;
                    loadJudgements();
                }
            }
        });
    }

    private void refreshAdapter() {
        // The adapter is built on the first reply rather than in initViews. Until then it is null.
        if (adapter == null) {
            adapter = new JudgeAdapter(judgementList, getResources(), this);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.setLastPage(lastPage);
        }
    }

}
