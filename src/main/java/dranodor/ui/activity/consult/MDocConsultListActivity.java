/*
 * Lists a doctor's selected consultations page by page. arg0 supplies the name for the title and
 * arg1 the doctor id. Pull refresh resets paging before requesting, and result 3450 either
 * replaces the list for the first page or appends to it. Tapping a row opens the detail activity,
 * looked up by name, with the consultation id.
 */
package dranodor.ui.activity.consult;

import modulebase.net.manager.UserSession;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import java.util.List;

import modulebase.common.util.ActivityNavigator;
import modulebase.common.util.ToastUtil2;
import modulebase.ui.view.layout.MyRefreshList;

import dranodor.R;
import dranodor.net.consult.ConsultAllListTask;
import dranodor.net.res.consult1.ConsultInfoDTO;
import dranodor.ui.adapter4.ConsultAdapter;
import com.list.library.view.LoadMoreListView;

import modulebase.ui.base.TitleBarActivity;

public class MDocConsultListActivity extends TitleBarActivity implements AdapterView.OnItemClickListener {
    private MyRefreshList listView;
    private ConsultAdapter adapter;

    private ConsultAllListTask consultPresenter;
    private String docId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_mdoc_consult_list, true);
        showBackIcon();
        applyDarkStyle();

        String title = readStringExtra("arg0");
        docId = readStringExtra("arg1");
        // A missing arg0 produces the title with the text "null" in front.
        setBarTextOnly(1, title + "医生的精选咨询");

        listView = (MyRefreshList) findViewById(R.id.lv);
        adapter = new ConsultAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnLoadingListener(new LoadingListener());
        listView.setOnItemClickListener(this);

        consultPresenter = new ConsultAllListTask(this);
        // Without an id, the task is used without setDocId and requests whatever it defaults to.
        if (!TextUtils.isEmpty(docId)) {
            consultPresenter.setDocId(docId);
        }
        onLoadingRetry();
    }

    @Override
    protected void onLoadingRetry() {
        consultPresenter.doRequest();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ConsultInfoDTO dto = adapter.getItem(position);
        String consultId = dto.consultInfo.id;
        // The detail screen receives the consultation id and the flag "1".
        ActivityNavigator.startActivity(UserSession.getActivityClass("BriroLinDetailsActivity"), new String[]{consultId,"1"});
    }

    @Override
    public void handleServerMessage(int what, Object data, String msg, String tag) {
        switch (what) {
            case 3450:
                List<ConsultInfoDTO> docs = (List<ConsultInfoDTO>) data;
                // The first page replaces the adapter contents; any later page is appended below.
                if (consultPresenter.isFirstPage()) {
                    adapter.setItems(docs);
                } else {
                    adapter.addItems(docs);
                }
                // Load-more stays on only while the task reports further pages.
                listView.setLoadMore(consultPresenter.hasMore());
                hideLoading();
                break;
            case 600:
                // Only tag "4" shows the success toast and reloads the list.
                if (tag.equals("4")){
                    ToastUtil2.showToast("点赞成功");
                    // The reload is not preceded by resetPage, so it requests whatever page the
                    // task currently holds.
                    onLoadingRetry();
                }
                break;
            case 601:
                break;
            default:
                clearLoading();
                break;
        }
        // Runs after every result, including 601 and failures, so the loading indicators always
        // stop.
        listView.loadingComplete();
        super.handleServerMessage(what, data, msg, "");
    }

    class LoadingListener implements LoadMoreListView.OnLoadingListener {

        @Override
        public void onLoadMore(boolean isRefresh) {
            // A pull refresh resets paging first, so the request gets page one and the adapter
            // replaces its items; a load-more keeps the page and appends.
            if (isRefresh) consultPresenter.resetPage();
            onLoadingRetry();
        }
    }
}
