/*
 * Shows the evaluations for the classification detail id passed as "arg0", one page at a time.
 * loadEvaluations asks for the current pageNum and appends the results to dataList. It creates the
 * adapter on the first success and afterwards only notifies it. When scrolling stops near the end
 * of the list and the last response was not the final page, the scroll listener raises pageNum and
 * loads again. A failed load moves pageNum back by one. updateEmptyState switches between the list
 * and the empty view depending on whether dataList has items.
 */
package dranodor.ui.activity.nurse;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import modulebase.common.util.ToastUtil2;
import modulebase.ui.base.TitleBarActivity;

import dranodor.R;
import dranodor.net.nurse.ServiceEvaluationRequest;
import dranodor.net.req.nurse.ServiceEvaluationReq;
import dranodor.net.res.nurse.ServiceEvaluationRes;
import dranodor.ui.adapter2.EvaluationAdapter;

//项目服务评价
public class NurseServiceEvaluationActivity extends TitleBarActivity {

    private RecyclerView listView;
    private View emptyView;

    /**
     * Pages are added here one after another and are never cleared, so the list grows with each
     * page loaded.
     */
    ArrayList<ServiceEvaluationRes.ServiceEvaluationDetails> dataList = new ArrayList<>();
    private String classificationId;
    private EvaluationAdapter adapter;
    /**
     * Raised before a request and lowered again if that request fails, so the next scroll asks for
     * the same page again.
     */
    public int pageNum = 1;//分页页码
    private LinearLayoutManager layoutManager;
    /**
     * Copied from the last successful response, and false until the first response arrives.
     */
    private boolean lastPage;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nurse_service_evaluation);
        classificationId = readStringExtra("arg0");
        applyDarkStyle();
        showBackIcon();
        setBarTextOnly(2, "");
        setBarTextOnly(1, "项目服务评价");
        setupList();
        loadEvaluations();
    }

    private void loadEvaluations() {
        ServiceEvaluationRequest api = new ServiceEvaluationRequest(this);
        ServiceEvaluationReq req = api.getRequest();
        req.setPageNum(pageNum);
        req.setClassificationDetailId(classificationId);
        api.setListener(new ServiceEvaluationRequest.ResultCallback() {
            @Override
            public void onSuccess(Object object) {
                dismissLoadingDialog();
                ServiceEvaluationRes res = (ServiceEvaluationRes) object;
                if (res.getCode() == 0) {
                    lastPage = res.getObj().lastPage;
                    ArrayList<ServiceEvaluationRes.ServiceEvaluationDetails> list = res.getObj().dataList;
                    if (list != null && list.size() > 0) {
                        dataList.addAll(list);
                    }
                    updateEmptyState();
                    // The adapter holds dataList itself, so later pages only need a notify call.
                    if (adapter == null) {
                        adapter = new EvaluationAdapter(dataList, getResources(), self);
                        listView.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }


                } else {
                    // If loading page 3 fails, pageNum goes back to 2 and the next trigger asks
                    // for page 3 again. Page 1 is never lowered.
                    if (pageNum > 1) {
                        pageNum--;
                    }
                    updateEmptyState();
                    ToastUtil2.showToast(res.getMsg());
                }
            }

            @Override
            public void onError(String msg) {
                dismissLoadingDialog();
                if (pageNum > 1) {
                    pageNum--;
                }
                ToastUtil2.showToast(msg);
                updateEmptyState();
            }
        });
        api.doRequest();
        showLoadingDialog();
    }

    public void updateEmptyState() {
        if (dataList.size() == 0) {
            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            listView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    private void setupList() {
        listView = (RecyclerView) findViewById(R.id.rc_data);
        emptyView = findViewById(R.id.rv_nurse_none);
        layoutManager = new LinearLayoutManager(this);
        listView.setLayoutManager(layoutManager);

        listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // With 10 items loaded, a load starts once position 8 or later is fully
                    // visible when scrolling stops.
                    if (layoutManager.findLastCompletelyVisibleItemPosition() >= dataList.size() - 2) {//最后条数的前两条时，加载下一页
                        if (!lastPage) {//判断是否最后一页
                            // The adapter is told a load is in progress before the next page is
                            // requested.
                            adapter.setLoading(true);
                            pageNum = pageNum + 1;
                            loadEvaluations();
                        } else {
                            adapter.setLoading(false);
                        }
                    }
                }
            }
        });
    }
}
