/*
 * Shows the nurse's patient messages in a RecyclerView whose data the host activity pushes in
 * through setDetails. Paging is driven by scrolling: when the list comes to rest near its end and
 * loadFinished is false, the view asks the host activity for the next page. Tapping a message
 * opens its detail screen with the message id. initContent must run before setDetails, which uses
 * recyclerView without a null check, and setActivity must be called before the user scrolls or
 * taps, since both paths use the activity.
 */
package dranodor.ui.nurse.message;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import dranodor.R;
import dranodor.net.res.nurse.PatMessageRes;
import dranodor.ui.activity.helper.MDocMsgBoxActivity;
import dranodor.ui.activity.nurse.PatMessageDetailsActivity;
import dranodor.ui.adapter2.PatMessageAdapter;
import modulebase.ui.base2.BaseLoadingPage;

public class NurseMessageView extends BaseLoadingPage implements View.OnClickListener {

    private RecyclerView recyclerView;
    private View emptyView;
    private LinearLayoutManager layoutManager;
    private PatMessageAdapter adapter;
    /**
     * Host activity; it supplies the next page and launches the detail screen.
     */
    private MDocMsgBoxActivity activity;
    private int pageIndex = 0;
    /**
     * The adapter is built over this same list, so changing its contents and notifying is enough
     * to redraw.
     */
    private ArrayList<PatMessageRes.PatMessageDetails> details = new ArrayList<>();
    /**
     * Set by the caller with each batch; once true, scrolling to the end only turns the loading
     * footer off.
     */
    private boolean loadFinished = false;

    public NurseMessageView(Context context) {
        super(context);
    }

    /**
     * Replaces the whole list rather than appending, so the caller must pass every page loaded so
     * far. The list must not be null, since addAll would throw on null.
     */
    public void setDetails(ArrayList<PatMessageRes.PatMessageDetails> list, boolean loadFinished) {
        this.loadFinished = loadFinished;
        details.clear();
        details.addAll(list);
        Log.e("listDetails ", list.toString());
        // An empty batch hides the list and shows the empty view; the adapter is left untouched.
        if (details.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            } else {
                initList(recyclerView);
            }
        } else {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initContent() {
        setContentLayout(R.layout.pager_nurse_orders);
        recyclerView = (RecyclerView) findViewById(R.id.rc_data);
        emptyView = findViewById(R.id.rv_nurse_none);
        initList(recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Near the end of the list: ask for the next page, or stop the loading footer once all is loaded
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && layoutManager
                        .findLastCompletelyVisibleItemPosition()
                        >= details.size() - 2) {
                    if (!loadFinished) {
                        adapter.setLoading(true);

                        activity.loadNextPage();
                    } else {

                        adapter.setLoading(false);
                    }
                }
            }
        });
    }

    /**
     * Creates a new layout manager and keeps it in the field, because the scroll check reads
     * positions through it.
     */
    private void initList(RecyclerView rc_data) {
        layoutManager = new LinearLayoutManager(context);
        rc_data.setLayoutManager(layoutManager);
        adapter = new PatMessageAdapter(details, context.getResources(), context);
        adapter.setListener(
                new PatMessageAdapter.OnMessageClickListener() {
                    @Override
                    public void onMessageClicked(int position) {
                        // This local name hides the field, so the field is reached as
                        // NurseMessageView.this.details.
                        PatMessageRes.PatMessageDetails details = NurseMessageView.this.details.get(position);
                        Intent intent = new Intent(activity, PatMessageDetailsActivity.class);
                        intent.putExtra("consultId", details.getId());
                        activity.startActivity(intent);

                    }
                });


        rc_data.setAdapter(adapter);
    }


    @Override
    public void buildContent() {
        onContentReady();
    }

    @Override
    public void onProgress(int what, String url, String path, long total, long current) {

    }

    @Override
    public void onContentReady() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            default:
                break;
        }

    }


    public void setActivity(MDocMsgBoxActivity activity) {
        this.activity = activity;
    }
}
