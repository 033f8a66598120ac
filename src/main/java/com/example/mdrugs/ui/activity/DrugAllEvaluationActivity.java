/*
 * Shows a drug's evaluations as a paged list that can be filtered by tag. onCreate reads the drug
 * id and makes the first request. loadEvaluations sends drugId, pageNum and status, and its
 * success callback appends the page to evaluationDetails, switches between the empty and content
 * views, and builds the tag row from the first response that has content. Tapping a tag resets
 * pageNum to 1 and reloads with that tag's name as status, while scrolling near the end fetches
 * the next page. The requesting and lastPage flags let the scroll trigger fire only when no
 * request is running and more pages remain.
 */
package com.example.mdrugs.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.mdrugs.R;
import com.example.mdrugs.net.req.DrugDetailsReq;
import com.example.mdrugs.net.request.EvaluationListApi;
import com.example.mdrugs.net.res.DrugAllEvaluationRes;
import com.example.mdrugs.net.res.DrugDetailsRes;
import com.example.mdrugs.ui.adapter.EvaluateAdapter;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;

import modulebase.common.util.ToastUtil2;
import modulebase.ui.base.TitleBarActivity;

public class DrugAllEvaluationActivity extends TitleBarActivity {

    private TagFlowLayout tagLayout;
    private RecyclerView recyclerView;
    private View emptyView, contentView2;
    private EvaluateAdapter adapter;

    //标签
    private TagAdapter<DrugAllEvaluationRes.DrugEvaluationState> tagAdapter;
    //列表
    private LinearLayoutManager layoutManager;
    /**
     * Tag entries, filled once from the first response with content and indexed by the clicked
     * tag's position.
     */
    private ArrayList<DrugAllEvaluationRes.DrugEvaluationState> evaluationStates = new ArrayList<>();
    /**
     * Rows gathered across pages; the adapter is built on this same list, so it is cleared on page
     * 1 and appended to for later pages.
     */
    private ArrayList<DrugDetailsRes.DetailsRes.Evaluate.EvaluateDetail> evaluationDetails = new ArrayList<>();

    //分页参数
    private int pageNum = 1;
    /**
     * Filter sent with every request; it starts as "all" and is replaced by the clicked tag's
     * name.
     */
    private String status = "all";
    private String drugId;
    /**
     * Set from each successful response and checked by the scroll listener before asking for
     * another page.
     */
    private boolean lastPage = false;
    /**
     * True from doRequest until either callback runs, so scrolling can't start a second request
     * while one is pending.
     */
    private boolean requesting = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drug_all_evaluation);
        drugId = readStringExtra("arg0");
        applyDarkStyle();
        showBackIcon();
        setBarTextOnly(1, "商品评价");
        initViews();
        // The first load asks for page 1 with status "all".
        loadEvaluations();
    }

    EvaluationListApi api;

    private void loadEvaluations() {
        // One api object is reused, and each call overwrites its request fields and its listener.
        if (api == null) api = new EvaluationListApi(this);
        DrugDetailsReq req = api.getRequest();
        req.setDrugId(drugId);
        req.setPageNum(pageNum);

        req.setStatus(status);
        api.setListener(new EvaluationListApi.Listener() {
            @Override
            public void onSuccess(Object o) {
                dismissLoadingDialog();
                requesting = false;
                DrugAllEvaluationRes evaluationRes = (DrugAllEvaluationRes) o;
                if (evaluationRes.getCode() == 0) {
                    lastPage = evaluationRes.getObj().isLastPage();
                    // Page 1 means a first load or a new filter, so earlier rows are dropped
                    // before the new ones are added.
                    if(pageNum==1) {
                        evaluationDetails.clear();
                    }
                    DrugAllEvaluationRes.DrugAllEvaluation obj = evaluationRes.getObj();
                    if (obj.isEmpty()) {
                        emptyView.setVisibility(View.VISIBLE);
                        contentView2.setVisibility(View.GONE);
                    } else {
                        emptyView.setVisibility(View.GONE);
                        contentView2.setVisibility(View.VISIBLE);
                        ArrayList<DrugDetailsRes.DetailsRes.Evaluate.EvaluateDetail> list = obj.getList();
                        if (list != null) {
                            emptyView.setVisibility(View.GONE);
                            contentView2.setVisibility(View.VISIBLE);
                            evaluationDetails.addAll(list);
                        }
                        // Builds the adapter the first time; later calls pass lastPage to it and
                        // redraw.
                        refreshList();

                        ArrayList<DrugAllEvaluationRes.DrugEvaluationState> stat = obj.getStat();
                        // The tag row is built only once, so responses for other filters or pages
                        // leave it unchanged.
                        if (evaluationStates.size() == 0) {
                            evaluationStates.addAll(stat);
                            tagAdapter = new TagAdapter<DrugAllEvaluationRes.DrugEvaluationState>(evaluationStates) {
                                @Override
                                public View getView(FlowLayout parent, int position, DrugAllEvaluationRes.DrugEvaluationState info) {
                                    TextView tv = (TextView) View.inflate(DrugAllEvaluationActivity.this, R.layout.item_all_evaluation_tv, null)
                                            .findViewById(R.id.tv_tag);
                                    tv.setText(info.getToolTip());
                                    // Removes the TextView from its inflated parent so the flow
                                    // layout can add it as its own child.
                                    ViewGroup parent2 = (ViewGroup) tv.getParent();
                                    if (parent2 != null) {
                                        parent2.removeAllViews();
                                    }
                                    return tv;
                                }
                            };
                            tagLayout.setAdapter(tagAdapter);
                            // Marks the first tag as selected when the row is first shown.
                            tagAdapter.setSelectedList(new int[]{0});

                        }

                    }

                } else {
                    // A failed load rolls pageNum back so the next scroll asks for the same page
                    // again, and page 1 is never lowered.
                    if (pageNum > 1) pageNum--;
                    ToastUtil2.showToast(evaluationRes.getMsg());
                }
            }

            @Override
            public void onError(String error) {
                dismissLoadingDialog();
                clearLoading();
                requesting = false;
                if (pageNum > 1) pageNum--;
                ToastUtil2.showToast(error);
            }
        });
        requesting = true;
        api.doRequest();
        showLoadingDialog();
    }

    private void refreshList() {
        if (adapter == null) {
            adapter = new EvaluateAdapter(this.evaluationDetails,getResources(), this);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.setNoMore(lastPage);
            adapter.notifyDataSetChanged();
        }
    }

    private void initViews() {
        tagLayout = (TagFlowLayout) findViewById(R.id.flow_layout);
        recyclerView = (RecyclerView) findViewById(R.id.rc_data);
        emptyView = findViewById(R.id.rv_none);
        contentView2 = findViewById(R.id.ll_content);

        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        tagLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Clicking the third tag, for example, reads evaluationStates.get(2), uses its
                // name as status and fetches page 1 for that filter.
                DrugAllEvaluationRes.DrugEvaluationState evaluationState = evaluationStates.get(position);
                pageNum = 1;
                status = evaluationState.getName();
                loadEvaluations();
                return true;
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // When scrolling stops with the last fully visible row within two of the end, the
                // next page is requested; with 10 rows, position 8 or 9 triggers it.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && layoutManager.findLastCompletelyVisibleItemPosition() >= evaluationDetails.size() - 2) {
                    if (!lastPage && !requesting) {
                        // Shows the adapter's loading state before the next page request is sent.
                        adapter.setLoading(true);
                        pageNum++;
                        loadEvaluations();
                    }
                }
            }
        });
    }

}
