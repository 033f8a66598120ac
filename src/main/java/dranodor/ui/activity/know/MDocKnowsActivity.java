/*
 * Lists one doctor's knowledge items, named by the "arg0" extra, in a paged RecyclerView.
 * DocKnowPlateDetailsRequest results replace the list on the first page and append on later ones,
 * with an empty message when nothing is left. ListUpdateEvent updates keep each row's like and
 * read counts current.
 */
package dranodor.ui.activity.know;

import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.list.library.adapter.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

import modulebase.ui.base.TitleBarActivity;

import dranodor.R;
import dranodor.net.knowledge.DocKnowPlateDetailsRequest;
import dranodor.ui.knowledge.KnowledgeAdapter;
import dranodor.ui.event.ListUpdateEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import modulebase.net.manager.ApiCallback;

public class MDocKnowsActivity extends TitleBarActivity {
	private DocKnowPlateDetailsRequest presenter;
	private RecyclerView recyclerView;
	private KnowledgeAdapter listAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.mbase_view_rc, true);
		showBackIcon();
		applyDarkStyle();
		setBarTextOnly(1, "医生音频");

		recyclerView = (RecyclerView) findViewById(R.id.rc);
		recyclerView.setBackgroundColor(0xFFF5F5F5);
		// The adapter plays clips itself, so onPause stops it.
		listAdapter = new KnowledgeAdapter(5, app);
		listAdapter.setupLayout(this, recyclerView, 1);
		listAdapter.setItemClickEnabled(true);
		listAdapter.setLoadMoreListener(new KnowsRefreshListener());
		recyclerView.setAdapter(listAdapter);

		presenter = new DocKnowPlateDetailsRequest(this);
		String docId = readStringExtra("arg0");
		// The doctor id is set once, before the first request, and kept for later pages.
		presenter.setDocId(docId);
		onLoadingRetry();
		EventBus.getDefault().register(this);
	}

	@Override
	public void onLoadingRetry() {
		presenter.doRequest();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if(listAdapter==null){return;}
		listAdapter.stopPlaying();
	}

	@Override
	public void handleServerMessage(int what, Object result, String msg, String tag) {
		switch (what) {
			case ApiCallback.WHAT_SUCCEED:
				List knows = (List) result;
				// A null result is treated as an empty page.
				if (knows == null) {
					knows = new ArrayList();
				}
				if (presenter.isFirstPage()) {
					listAdapter.setItems(knows);
				} else {
					listAdapter.addItems(knows);
				}
				listAdapter.addItems(presenter.getItems());
				// The empty check uses the adapter's total after merging, so an empty later page
				// does not show the message.
				showEmptyWithText(listAdapter.getDataCount() == 0, "什么也没有", false);
				break;
			default:
				// Any other code only clears the loading state.
				clearLoading();
				break;
		}
		// Ends the refresh indicator whatever the reply code.
		listAdapter.stopRefresh();
		super.handleServerMessage(what, result, msg, tag);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onBack(ListUpdateEvent event) {
		// 判断是否接收事件
		if (!event.isTarget(getClass().getName())) {
			return;
		}
		// Type 0 updates likes, 1 updates reads, and -1 updates both for the given id.
		switch (event.type) {
			case 0:
				listAdapter.updateLikes(event.id, event.likes);
				break;
			case 1:
				listAdapter.updateReadNum(event.id, event.readNum);
				break;
			case -1:
				listAdapter.updateSnsCounts(event.id, event.likes, event.readNum);
		}
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	class KnowsRefreshListener implements BaseRecyclerAdapter.OnLoadMoreListener {
		@Override
		public void onLoad(boolean refresh) {
			if (refresh) {
				// Pull-to-refresh resets paging first. Load-more just requests the next page.
				presenter.resetPage();
			}
			onLoadingRetry();
		}
	}
}
