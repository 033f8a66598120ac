/*
 * Searches doctors by keyword and shows the results as a paged list. Typed text is passed to the
 * DocSearchRequest, and a request starts when loadData runs, which the list's load-more listener
 * calls. handleServerMessage receives the results: a first page replaces the adapter's items and a
 * later page is appended, and the same method switches the empty text and the load-more state.
 * Tapping a row opens MRoomRegisterDocActivity for that doctor, and 300 ms after creation a
 * delayed message opens the keyboard on the search field.
 */
package mroom.ui.activity.doc;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.library.baseui.activity.BaseActivity.TextWatcherBridge;
import com.list.library.view.LoadMoreListView.OnLoadingListener;
import com.list.library.view.refresh.head.RefreshCustomList;

import java.util.ArrayList;
import java.util.List;

import mroom.R;
import mroom.net.manager.doc.DocSearchRequest;
import mhos.net.res.registered.YyghYyysVo;
import mroom.ui.activity.base.MRoomBaseActivity;
import mroom.ui.activity.registered.MRoomRegisterDocActivity;
import mroom.ui.adapter.doc.DocSearchAdapter;
import modulebase.common.util.ActivityNavigator;

public class MRoomDocSearchActivity extends MRoomBaseActivity implements AdapterView.OnItemClickListener {
    RefreshCustomList refreshList;
    TextView emptyText;

    /**
     * Holds the keyword and paging position, and isFirstPage and isNextPage are read from it when
     * results arrive, so the same instance has to serve every request of this screen.
     */
    private DocSearchRequest searchPresenter;
    private DocSearchAdapter resultAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mroom_activity_doc_search);
        refreshList = (RefreshCustomList) findViewById(R.id.lv);
        emptyText = (TextView) findViewById(R.id.doc_search_empty_tv);

        resultAdapter = new DocSearchAdapter();
        refreshList.setAdapter(resultAdapter);
        refreshList.setOnLoadingListener(new SearchLoadMoreListener());
        refreshList.setOnItemClickListener(this);

        searchPresenter = new DocSearchRequest(this);

        setSearchTextWatcher(new TextWatcherBridge());

        //init一下View
        emptyText.setVisibility(View.GONE);
        // SearchDelayHandler ignores the message code, so any message it receives opens the
        // keyboard; here that happens 300 ms after the layout is set.
        new SearchDelayHandler().sendEmptyMessageDelayed(1, 300);
    }

    @Override
    protected void onTextChangedHook(CharSequence s, int start, int before, int count) {
        String keyword = s.toString();

        // Clearing the field does not reset the presenter, so the previous keyword stays set for
        // the next request.
        if (TextUtils.isEmpty(keyword)) {
            return;
        }

        searchPresenter.setSearchText(keyword);
        searchPresenter.setKeyword(keyword);
    }

    @Override
    protected void loadData() {
        // Starts a request with whatever keyword the presenter last received; the presenter's own
        // paging state decides whether the reply counts as a first page.
        searchPresenter.doRequest();
    }

    @Override
    public void handleServerMessage(int type, Object obj, String str, String content) {
        // Only result code 54647 is treated as a doctor list; for every type the load-more
        // indicator is finished and the base handler runs with empty strings. Example: a first
        // page of 5 doctors gives the adapter 5 items, a second page of 3 is appended to make 8,
        // and an empty third page keeps the 8 and only updates load-more.
        if (type == 54647) {
            List<YyghYyysVo> doclist = (List<YyghYyysVo>) obj;

            // A null or empty later page keeps the loaded doctors; a null or empty first page
            // clears the list and shows the no-match message built from content.
            if ((doclist == null || doclist.size() == 0) && !searchPresenter.isFirstPage()) {
                refreshList.setLoadMore(searchPresenter.isNextPage());
            } else if (doclist == null || doclist.size() == 0) {
                resultAdapter.setItems(new ArrayList<>());
                emptyText.setText("没有搜索到[" + content + "]的相关信息");
                emptyText.setVisibility(View.VISIBLE);
            } else {
                if (searchPresenter.isFirstPage()) {
                    resultAdapter.setItems(doclist);
                } else {
                    resultAdapter.addItems(doclist);
                }
                emptyText.setVisibility(View.GONE);
                refreshList.setLoadMore(searchPresenter.isNextPage());
            }

        }
        refreshList.finishLoadMore();
        super.handleServerMessage(type, obj, "", "");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions at or beyond the adapter's count are ignored, so getItem is asked only for
        // rows the adapter holds.
        if (position >= resultAdapter.getCount()) {
            return;
        }

        Class<?> clz = MRoomRegisterDocActivity.class;
        YyghYyysVo item = resultAdapter.getItem(position);
        // Passes the selected item, the fixed code "01001" and the item's ysid to the registration
        // screen.
        ActivityNavigator.startActivity(clz, item, "01001", item.ysid);
    }


    //延时处理搜索框
    class SearchDelayHandler extends Handler {
        /**
         * The Handler is created in onCreate without a Looper argument, so it binds to the main
         * thread and the keyboard is switched on the UI thread.
         */
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switchKeyboard(true, getSearchEditText());
        }
    }

    /**
     * Every load-more gesture goes to loadData whether manualFresh is true or false.
     */
    class SearchLoadMoreListener implements OnLoadingListener {

        @Override
        public void onLoadMore(boolean manualFresh) {
            loadData();
        }
    }

}
