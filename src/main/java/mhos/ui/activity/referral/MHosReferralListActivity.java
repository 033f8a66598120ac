/*
 * Lists the referral records for the user's patient ID card, page by page, in a RecyclerView. The
 * first request is sent only after onCardPromptDismissed has set the ID card. onResume calls
 * checkIdCard until that has happened, and reloads from the first page whenever the adapter
 * reports needRefresh. A first-page response replaces the list and a later page is appended;
 * hasMore decides whether the adapter offers loading more.
 */
package mhos.ui.activity.referral;

import android.os.Bundle;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import mhos.net.referral.ReferralCall;
import mhos.net.res.referral.ReferralRecord;
import mhos.ui.adapter.referral.ReferralAdapter;

import modulebase.ui.base.TitleBarActivity;
import modulebase.net.manager.ApiCallback;

/**
 * 转诊列表页面
 */
public class MHosReferralListActivity extends TitleBarActivity {

    private ReferralAdapter adapter;
    private ReferralCall presenter;
    /**
     * This stays false until onCardPromptDismissed runs, so each resume before then repeats the
     * card check.
     */
    private boolean hasLoaded;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(mhos.R.layout.hos_activity_referral_list, true);
        applyDarkStyle();
        showBackIcon();
        setBarTextOnly(1, "转诊记录");
        initList();
        // onResume runs after onCreate, so the presenter exists before onResume uses it.
        presenter = new ReferralCall(this);
    }

    private void initList() {
        RecyclerView recyclerView = findViewById(mhos.R.id.recycler_view);
        adapter = new ReferralAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onLoadingRetry() {
        presenter.doRequest();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!hasLoaded)
            checkIdCard();
        // A reload from the first page happens only when the adapter asks for one; otherwise
        // resuming keeps the current rows.
        if (!adapter.needRefresh())
            return;
        showLoading();
        presenter.resetPage();
        onLoadingRetry();
    }

    @Override
    protected void onCardPromptDismissed() {
        hasLoaded = true;
        // The ID card is taken from the app's current user patient each time the prompt closes.
        String idcard = app.getUserPat().patIdcard;
        presenter.setPatIdcard(idcard);
        onLoadingRetry();
    }

    @Override
    public void handleServerMessage(int what, Object object, String msg, String tag) {
        switch (what) {
            case ApiCallback.WHAT_SUCCEED:
                List<ReferralRecord> list = (List<ReferralRecord>) object;
                Log.e("list ", list.toString());
                // The presenter's page state decides whether the response replaces the rows or is
                // appended to them.
                if (presenter.isFirstPage()) {
                    adapter.setData(list);
                } else {
                    adapter.addData(list);
                }
                adapter.setLoadMore(presenter.hasMore());
                hideLoading();
                break;
            default:
                clearLoading();
                break;
        }
        // The adapter's loading state is finished for every response code, success or not.
        adapter.finishLoading();
        super.handleServerMessage(what, object, msg, tag);
    }

}
