/*
 * Loads grant records for the logged-in user and draws one clickable row per record into a
 * LinearLayout. Subclasses change the query through getApplyType, the label through getRowText and
 * the click through onRowClick. This base uses applyType 1 and ignores clicks. initContent
 * inflates the layout and loads once, and onLoadingRetry loads again with the same task.
 */
package health.patient.app.main.ui.page.authorize;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvitec.pat.mhealthcare.R;

import health.patient.app.main.net.manager.authorize.SearchAllDataTask;
import modulebase.common.util.ToastUtil2;
import modulebase.net.manager.UserSession;
import modulebase.net.res.authorize.SearchAllDataRes;
import modulebase.ui.base2.BaseLoadingPage;

/**
 * 我授权给别人的数据：一条一行（对方、设备类型）
 */
public class AuthorizingFragment extends BaseLoadingPage {
    /**
     * Protected for subclasses; attachActivity can replace the one given at construction.
     */
    protected Activity activity;
    private LinearLayout listLayout;
    /**
     * Created on the first load and reused by every retry.
     */
    private SearchAllDataTask task;

    public AuthorizingFragment(Activity activity) {
        super(activity, true);
        this.activity = activity;
    }

    public void attachActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * 1 我授权给别人的，2 别人授权给我的
     */
    protected String getApplyType() {
        return "1";
    }

    protected String getRowText(SearchAllDataRes.AllDataRes data) {
        return data.applyUserName + "  " + data.deviceTypeName;
    }

    protected void onRowClick(SearchAllDataRes.AllDataRes data) {
    }

    @Override
    protected void initContent() {
        setContentLayout(R.layout.pager_authorize_list);
        listLayout = (LinearLayout) findViewById(R.id.ll_list);
        load();
    }

    @Override
    public void onLoadingRetry() {
        load();
    }

    private void load() {
        if (task == null) {
            task = new SearchAllDataTask(this);
        }
        // User id and type are written on every load, so a retry sends the current user and type.
        task.getReq().loginUserId = UserSession.getUser().id;
        task.getReq().applyType = getApplyType();
        // A fresh callback is set on each load, replacing the previous one.
        task.setCallback(new SearchAllDataTask.Callback() {
            @Override
            public void onSuccess(Object response) {
                SearchAllDataRes res = (SearchAllDataRes) response;
                // A non-zero code shows the server message in the loading view instead of rows.
                if (res.getCode() != 0) {
                    updateLoading(true, R.drawable.loagding_empty, res.getMsg(), true);
                    return;
                }
                // Old rows are removed first, so a retry does not duplicate them; on an empty
                // reply the list stays cleared.
                listLayout.removeAllViews();
                if (res.list == null || res.list.size() == 0) {
                    showEmpty(true, "暂无授权记录", false);
                    return;
                }
                hideLoading();
                for (final SearchAllDataRes.AllDataRes data : res.list) {
                    View row = LayoutInflater.from(context).inflate(R.layout.item_health_tab, listLayout, false);
                    ((TextView) row.findViewById(R.id.tv_name)).setText(getRowText(data));
                    // Only the name text listens for clicks, not the whole row.
                    row.findViewById(R.id.tv_name).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onRowClick(data);
                        }
                    });
                    listLayout.addView(row);
                }
            }

            @Override
            public void onFailure(String e) {
                ToastUtil2.showToast(e);
                updateLoading(true, R.drawable.loagding_empty, e, true);
            }
        });
        task.doRequest();
    }
}
