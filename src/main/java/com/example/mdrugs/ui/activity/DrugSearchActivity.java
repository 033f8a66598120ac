/*
 * Shows a search page with saved keyword history and keyword suggestions. History is read from
 * PrefUtil under SEARCH_HISTORY_KEY in onCreate and shown as tags in a TagFlowLayout. It is
 * written back whenever a keyword is submitted or the delete icon clears it. Submitting from the
 * keyboard records the keyword and queries DrugKeywordSearchApi; a successful non-null result
 * replaces searchResults and hides the history area. Tapping a history tag, a result's drug name
 * or a manufacturer opens DrugSearchListActivity with an empty classification id and a keyword.
 * searchResults is the same list the adapter holds, so it is changed in place and the adapter is
 * only notified.
 */
package com.example.mdrugs.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.mdrugs.R;
import com.example.mdrugs.net.request.DrugKeywordSearchApi;
import com.example.mdrugs.net.res.DrugKeySearchListRes;
import com.example.mdrugs.ui.adapter.KeywordSearchAdapter;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;

import modulebase.common.util.ActivityNavigator;
import modulebase.common.util.KeyboardUtil;
import modulebase.common.utils.PrefUtil;
import modulebase.common.util.ToastUtil2;
import modulebase.ui.base.TitleBarActivity;

/**
 * 描述：药品搜索
 */

public class DrugSearchActivity extends TitleBarActivity {
    /**
     * Created on the first submitted search and reused for every later one.
     */
    DrugKeywordSearchApi searchRequest;

    private EditText searchEdit;
    private TagFlowLayout tagLayout;
    private RecyclerView resultRecyclerView;
    private View historyLayout;
    /**
     * Tag positions index into this list, so it must match the list the current TagAdapter was
     * built from.
     */
    private ArrayList<String> historyKeywords = new ArrayList<>();
    /**
     * The adapter keeps this same list instance, which is why results are cleared and refilled
     * rather than replaced.
     */
    private ArrayList<DrugKeySearchListRes.KeyWordDetails> searchResults = new ArrayList<>();
    private KeywordSearchAdapter resultAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drug_search);
        initTitleBar();
        initViews();

        // Unchecked cast; the stored value is expected to be the ArrayList<String> written by the
        // PrefUtil.put calls in this class. A null or empty value leaves the history empty.
        ArrayList<String> list = (ArrayList<String>) PrefUtil.get(PrefUtil.SEARCH_HISTORY_KEY);
        if (list != null && list.size() > 0) {
            historyKeywords.addAll(list);
        }

        refreshHistoryTags();
        // Builds the adapter over the still-empty results list, so later searches only need
        // notifyDataSetChanged.
        initResultAdapter();

    }

    private void initViews() {
        // Both icons are handled by this activity's onClick.
        findViewById(R.id.iv_left).setOnClickListener(this);
        findViewById(R.id.iv_delete).setOnClickListener(this);

        searchEdit = findViewById(R.id.et_search);
        tagLayout = findViewById(R.id.flow_layout);
        resultRecyclerView = findViewById(R.id.rc_search);
        historyLayout = findViewById(R.id.rl_his);


        resultRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        tagLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {

                //跳转到搜索列表页，带参：分类id=空，关键字=标签名
                ActivityNavigator.startActivity(DrugSearchListActivity.class, new String[]{"",
                        historyKeywords.get(position)});
                // Returning true marks the tag click as consumed.
                return true;
            }
        });


        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Trimmed, so "  abc " is searched and stored as "abc", and a blank field only
                // shows a toast.
                String keyword = searchEdit.getText().toString().trim();
                if (TextUtils.isEmpty(keyword)) {
                    ToastUtil2.showToast("请输入搜索内容");
                    return true;
                }

                //隐藏键盘
                KeyboardUtil.hideSoftInput(DrugSearchActivity.this, searchEdit);


                //添加到历史记录列表
                if (!historyKeywords.contains(keyword)) {
                    // Duplicates are skipped, so a repeated keyword keeps its first position in
                    // the tag order.
                    historyKeywords.add(keyword);
                }
                // The whole list is saved on every submit, even when the keyword was already
                // present.
                PrefUtil.put(PrefUtil.SEARCH_HISTORY_KEY, historyKeywords);

                // Rebuilds the tags so the new keyword appears at once.
                refreshHistoryTags();

                if (searchRequest == null) {
                    searchRequest = new DrugKeywordSearchApi(DrugSearchActivity.this);
                }

                // Only the keyword is set on the request before it is sent.
                searchRequest.getRequest().setqKey(keyword);
                searchRequest.doRequest();

                searchRequest.setListener(new DrugKeywordSearchApi.ResultListener() {
                    @Override
                    public void onSuccess(Object data) {
                        dismissLoadingDialog();

                        DrugKeySearchListRes res = (DrugKeySearchListRes) data;

                        // Code 0 means success; a null obj leaves the previous results and the
                        // history area as they were.
                        if (res.getCode() == 0) {
                            ArrayList<DrugKeySearchListRes.KeyWordDetails> obj = res.getObj();
                            if (obj != null) {
                                searchResults.clear();
                                searchResults.addAll(obj);

                                // The adapter already exists from onCreate, so this call only
                                // refreshes it.
                                initResultAdapter();
                                tagLayout.setVisibility(View.GONE);
                                historyLayout.setVisibility(View.GONE);
                            }
                        } else {
                            ToastUtil2.showToast(res.getMsg());
                        }

                    }

                    @Override
                    public void onError(String error) {
                        dismissLoadingDialog();
                        ToastUtil2.showToast(error);

                    }
                });
                showLoadingDialog();

                // Returns true for any action id, so every editor action from the field starts a
                // search.
                return true;
            }
        });

    }

    private void initResultAdapter() {
        // The first call creates the adapter and its click listener; later calls only refresh the
        // rows.
        if (resultAdapter == null) {
            resultAdapter = new KeywordSearchAdapter(searchResults, getResources(), DrugSearchActivity.this);
            resultRecyclerView.setAdapter(resultAdapter);


            resultAdapter.setOnKeywordClickListener(new KeywordSearchAdapter.KeywordClickListener() {
                @Override
                public void onKeywordClick(int position) {

                    //跳转到搜索列表页，带参：分类id=空，关键字=搜索结果项
                    ActivityNavigator.startActivity(DrugSearchListActivity.class, new String[]{"",
                            searchResults.get(position).getDrugName()});
                }

                // The keyword joins drug name and manufacturer with a space, e.g. name "A" and
                // manufacturer "B" give "A B".
                @Override
                public void onManufacturerClick(int position, String manufacturerName) {
                    //跳转到搜索列表页，带参：关键字=产品名+所选名称
                    ActivityNavigator.startActivity(DrugSearchListActivity.class, new String[]{"",
                            searchResults.get(position).getDrugName() + " " + manufacturerName});
                }
            });

        } else {
            resultAdapter.notifyDataSetChanged();
        }

    }

    private void refreshHistoryTags() {

        // A new TagAdapter is set each time, rebuilding every tag from the current history list.
        tagLayout.setAdapter(new TagAdapter<String>(historyKeywords) {
            @Override
            public View getView(FlowLayout parent, int position, String keyword) {
                View itemView = View.inflate(DrugSearchActivity.this,
                        R.layout.item_search_his, null);

                TextView tagView = itemView.findViewById(R.id.tv_tag);
                tagView.setText(keyword);
                // The inflated layout wraps the TextView. Removing its parent's children detaches
                // the TextView so it can be returned and added to the flow layout, since a view
                // can have only one parent.
                ViewGroup viewGroup = (ViewGroup) tagView.getParent();
                if (viewGroup != null) {
                    viewGroup.removeAllViews();
                }
                return tagView;
            }
        });

    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.iv_left) { //返回
            finish();
        } else if (viewId == R.id.iv_delete) { //删除全部
            // The empty list is saved too, so history stays empty the next time the screen opens.
            historyKeywords.clear();
            PrefUtil.put(PrefUtil.SEARCH_HISTORY_KEY, historyKeywords);
            refreshHistoryTags();
        } else {
            // Any other id falls through to the base class's click handling.
            super.onClick(v);
        }
    }
}
