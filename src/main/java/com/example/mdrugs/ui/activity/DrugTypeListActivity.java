/*
 * Shows a two-pane drug category browser: a left list of top-level categories and a right list of
 * the selected category's second-level groups, whose third-level entries open a search result
 * screen. onCreate wires the views, then sends one classification request; on success the response
 * fills firstDrugs and both lists are built. Tapping a left item stores its index in
 * selectedFirstIndex and rebuilds secondDrugs from that category. Both adapters are created lazily
 * on their first refresh and afterwards only notified, because they keep the same list objects,
 * which are cleared and refilled in place.
 */
package com.example.mdrugs.ui.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.mdrugs.R;
import com.example.mdrugs.net.request.DrugClassificationList;
import com.example.mdrugs.net.res.DrugTypeListRes;
import com.example.mdrugs.ui.adapter.FirstDrugAdapter;
import com.example.mdrugs.ui.adapter.SecondDrugAdapter;

import java.util.ArrayList;

import modulebase.common.util.ActivityNavigator;
import modulebase.common.util.ToastUtil2;
import modulebase.ui.activity.CertificationActivity;
import modulebase.ui.base.TitleBarActivity;
import modulebase.ui.view.dialog.MessageDialog;

/**
 * 功能：药品分类 - 列表
 */
public class DrugTypeListActivity extends TitleBarActivity {
    private RecyclerView firstList, secondList;
    private SecondDrugAdapter secondAdapter;
    private FirstDrugAdapter firstAdapter;
    private DrugClassificationList drugTypeRequest;
    private View searchView;
    private MessageDialog dialog;

    /**
     * Backing lists are handed to the adapters by reference, so they are changed with clear/addAll
     * rather than replaced; a new list object would not reach an existing adapter.
     */
    private ArrayList<DrugTypeListRes.FirstDrug> firstDrugs = new ArrayList<>();
    private ArrayList<DrugTypeListRes.FirstDrug.SecondDrug> secondDrugs = new ArrayList<>();
    /**
     * Starts at 0 so the first refresh after loading shows the first category's groups; afterwards
     * only left-list clicks change it.
     */
    private int selectedFirstIndex = 0;//选中的第一列表索引

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drug_type_list);
        initViews();
        applyDarkStyle();
        // The request object is created once per activity instance and reused.
        if (drugTypeRequest == null) {
            drugTypeRequest = new DrugClassificationList(this);
        }
        drugTypeRequest.setListener(new DrugClassificationList.DrugTypeListListener() {
            @Override
            public void onSuccess(Object object) {
                dismissLoadingDialog();
                DrugTypeListRes res = (DrugTypeListRes) object;
                // Lists are touched only when the code is 0 and obj is non-empty; a null or empty
                // list leaves the screen as it was, with no adapter set on either list.
                if (res.getCode() == 0) {
                    ArrayList<DrugTypeListRes.FirstDrug> lis = res.getObj();
                    if (lis != null && lis.size() > 0) {
                        firstDrugs.clear();
                        firstDrugs.addAll(lis);
                        // refreshSecondList reads firstDrugs.get(selectedFirstIndex), which is in
                        // range here because firstDrugs was just filled with at least one item and
                        // the index is still 0.
                        refreshFirstList();
                        refreshSecondList();
                    }
                } else if (res.getCode() == 88888888) {
                    if (dialog == null) {
                        dialog = new MessageDialog(DrugTypeListActivity.this);
                        dialog.setMessage(res.getMsg());
                        dialog.setGravity(Gravity.CENTER);
                    }
                }
            }

            @Override
            public void onError(String error) {
                dismissLoadingDialog();
                ToastUtil2.showToast(error);
            }

        });
        // The loading dialog is dismissed in both onSuccess and onError, so each request ends with
        // it hidden.
        drugTypeRequest.doRequest();
        showLoadingDialog();
    }

    /**
     * Builds the left adapter on the first call; later calls only notify it, since it already
     * holds firstDrugs.
     */
    private void refreshFirstList() {
        if (firstAdapter == null) {
            firstAdapter = new FirstDrugAdapter(firstDrugs, getResources(), this);
            firstList.setAdapter(firstAdapter);
            firstAdapter.setOnItemClickListener(new FirstDrugAdapter.OnFirstDrugClickListener() {
                @Override
                public void onFirstDrugClick(int position) {
                    // The index is stored before refreshSecondList, which reads it, and is then
                    // passed to the adapter so it can mark the new selection.
                    selectedFirstIndex = position;
                    refreshSecondList();
                    firstAdapter.setSelectedIndex(selectedFirstIndex);
                }
            });
        } else {
            firstAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 二级列表刷新
     */
    private void refreshSecondList() {
        // Both branches copy the selected category's second-level groups into secondDrugs; for
        // example, tapping position 2 replaces its contents with the groups of firstDrugs.get(2).
        if (secondAdapter == null) {
            secondDrugs.clear();
            secondDrugs.addAll(firstDrugs.get(selectedFirstIndex).getTwoDrugsClassificationList());
            secondAdapter = new SecondDrugAdapter(secondDrugs, getResources(), this);
            secondAdapter.setListener( new SecondDrugAdapter.ThirdDrugClickListener() {
                @Override
                public void onThirdDrugClick(int position, Object t) {
                    // The adapter's callback passes the tapped third-level item as an Object; its
                    // id is the only argument handed to DrugSearchListActivity.
                    DrugTypeListRes.FirstDrug.SecondDrug.ThirdDrug drug = (DrugTypeListRes.FirstDrug.SecondDrug.ThirdDrug) t;
                    ActivityNavigator.startActivity(DrugSearchListActivity.class, new String[]{drug.getId()});
                }
            });
            secondList.setAdapter(secondAdapter);
        } else {
            secondDrugs.clear();
            secondDrugs.addAll(firstDrugs.get(selectedFirstIndex).getTwoDrugsClassificationList());
            secondAdapter.notifyDataSetChanged();
        }

    }

    private void initViews() {
        searchView = findViewById(R.id.tv_search);
        firstList = (RecyclerView) findViewById(R.id.rc_drug_first);
        secondList = (RecyclerView) findViewById(R.id.rc_drug_second);
        firstList.setLayoutManager(new LinearLayoutManager(this));
        secondList.setLayoutManager(new LinearLayoutManager(this));
        // The search box, back icon and certification button all send their clicks to this
        // activity's onClick.
        searchView.setOnClickListener(this);

        findViewById(R.id.iv_left).setOnClickListener(this);
        findViewById(R.id.tv_check).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_check) {//认证
            ActivityNavigator.startActivity(CertificationActivity.class, new String[]{"service"});

        } else if (v.getId() == R.id.iv_left) {//返回
            finish();
        } else if (v.getId() == R.id.tv_search) {//搜索
            ActivityNavigator.startActivity(DrugSearchActivity.class);
        } else {
            // Ids not handled here fall through to the base class's onClick.
            super.onClick(v);
        }

    }
}
