/*
 * Shows the detail entries of one tool classification in a vertical list. The title and the
 * classification id arrive as the string extras arg0 and arg1. onCreate builds the list views
 * first, then sends a ToolsDetailsRequest for that id and appends the returned entries to the list
 * the adapter already holds. The confirm button closes the screen.
 */
package dranodor.ui.activity.nurse;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import dranodor.R;
import modulebase.common.util.ToastUtil2;
import dranodor.net.nurse.ToolsDetailsRequest;
import dranodor.net.res.nurse.ToolDetailsRes;
import dranodor.ui.adapter2.ToolDetailsAdapter;
import dranodor.ui.base.BaseActivity;

/**
*description : 工具详情
 */
public class ToolDetailsActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private ToolDetailsAdapter adapter;
    private ToolsDetailsRequest presenter;
    /**
     * Shared with the adapter by reference, so appending here and then notifying the adapter is
     * how new rows appear.
     */
    private ArrayList<ToolDetailsRes.Details> details = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tool_details);
        String title= readStringExtra("arg0");
        // An empty or missing title leaves the bar's default title in place.
        if(!TextUtils.isEmpty(title))setBarTextOnly(1, title);
        final String classificationDetailId  = readStringExtra("arg1");
        applyDarkStyle();
        showBackIcon();
        setBarTextOnly(2, "");
        // The views and adapter must exist before the request is sent, because the success
        // callback calls adapter.notifyDataSetChanged.
        initViews();

        if (presenter == null) {
            presenter = new ToolsDetailsRequest(this);
        }
        presenter.getRequest().setClassificationDetailId(classificationDetailId);
        presenter.setListener(new ToolsDetailsRequest.ToolsDetailsListener() {
            @Override
            public void onSuccess(Object result) {
                dismissLoadingDialog();
                ToolDetailsRes toolDetailsRes = (ToolDetailsRes) result;
                // A null reply, a non-zero code or an empty list changes nothing and shows no
                // message; only failures reported through onError produce a toast.
                if (toolDetailsRes!=null){
                    if (toolDetailsRes.getCode()==0){
                        ArrayList<ToolDetailsRes.Details> list = toolDetailsRes.getList();
                        if (list!=null&&list.size()>0){
                            // Appends rather than replaces; with one request per onCreate, the
                            // list starts out empty.
                            details.addAll(list);
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            }

            @Override
            public void onError(String error) {
                dismissLoadingDialog();
                ToastUtil2.showToast(error);
            }
        });
        presenter.doRequest();
        showLoadingDialog();
    }

    private void initViews() {
         // The confirm button is routed to this activity's onClick, which finishes the screen.
         findViewById(R.id.tv_confirm).setOnClickListener(this);

        recyclerView = (RecyclerView) findViewById(R.id.rc_details);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        adapter = new ToolDetailsAdapter(details, getResources(), this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int i = v.getId();
        if (i == R.id.tv_confirm) ToolDetailsActivity.this.finish();
    }
}
