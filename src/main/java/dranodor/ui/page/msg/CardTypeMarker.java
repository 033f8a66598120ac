/*
 * Lists the doctors the user follows, fetched through FollowDocsRequest, whose results come back
 * to handleResult. buildContent is the single entry point for loads: on content ready, on retry,
 * and on CardEvent types 1 and 2 aimed at this class. When the user is logged out, it clears the
 * list and shows the empty message instead of sending a request. The page registers with EventBus
 * in initContent and unregisters in onHide.
 */
package dranodor.ui.page.msg;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import modulebase.net.res.doc.DocRes;
import modulebase.ui.base2.BaseLoadingPage;

import dranodor.R;
import dranodor.net.manager.follow.FollowDocsRequest;
import dranodor.ui.doctor.DoctorAdapter;
import dranodor.ui.event.CardEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import modulebase.net.manager.ApiCallback;

/**
 * 我的医生：关注的医生（登录后从服务端取；名片页关注/取消关注后发 CardEvent 1/2，重新取）
 */
public class CardTypeMarker extends BaseLoadingPage {

    private DoctorAdapter adapter;
    private FollowDocsRequest request;

    public CardTypeMarker(Context context) {
        super(context, true);
    }

    @Override
    protected void initContent() {
        setContentLayout(R.layout.mdoc_page_follow_docs);
        RecyclerView rv = (RecyclerView) findViewById(R.id.rv);
        adapter = new DoctorAdapter(context);
        adapter.setupLayout(context, rv, 1);
        rv.setAdapter(adapter);
        request = new FollowDocsRequest(this);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onContentReady() {
        buildContent();
    }

    @Override
    public void buildContent() {
        // request exists only after initContent; calls made earlier do nothing.
        if (request == null) {
            return;
        }
        if (!isLoggedIn()) {
            clearContent();
            return;
        }
        request.doRequest();
    }

    @Override
    public void clearContent() {
        if (adapter == null) {
            return;
        }
        // An empty list plus the empty message replaces any doctors shown before logout.
        adapter.setItems(new ArrayList<DocRes>());
        showEmpty(true, "暂无关注的医生", false);
    }

    @Override
    public void onLoadingRetry() {
        buildContent();
    }

    @Override
    public void handleResult(int what, Object data, String msg, String other) {
        if (what == ApiCallback.WHAT_SUCCEED) {
            // Null data is treated as an empty list, so the empty message shows.
            List<DocRes> docs = (List<DocRes>) data;
            if (docs == null) {
                docs = new ArrayList<DocRes>();
            }
            adapter.setItems(docs);
            showEmpty(docs.size() == 0, "暂无关注的医生", false);
        } else {
            loadingFailed();
        }
        super.handleResult(what, data, msg, other);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(CardEvent event) {
        // Events for other pages are ignored; each event names its target by class name.
        if (!event.isTarget(getClass().getName())) {
            return;
        }
        // Any other event type leaves the list as it is.
        if (event.type == 1 || event.type == 2) {
            buildContent();
        }
    }

    @Override
    public void onHide() {
        EventBus.getDefault().unregister(this);
    }
}
