/*
 * Lists a doctor's photo album, page by page, as a grid of four photos per row. PhotosRequest
 * fetches pages for the doctor id in "arg0". handleServerMessage cuts each page into rows for
 * PhotoGridAdapter and keeps the flat photos list parallel to what is shown. openPhoto hands a
 * copy of that list to MDocPhotoUpdateActivity at the tapped index. presenter.isFirstPage decides
 * whether a reply replaces the shown data or appends to it.
 */
package dranodor.ui.activity.photos;

import android.graphics.Color;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import com.list.library.view.LoadMoreListView;

import modulebase.common.util.ActivityNavigator;
import modulebase.ui.base.TitleBarActivity;
import modulebase.ui.view.layout.MyRefreshList;

import dranodor.R;
import dranodor.net.photo.PhotosRequest;
import dranodor.net.res.photos.MDocPhotosRes;
import dranodor.ui.bean.PhotoUpdateBean;
import dranodor.ui.photos.PhotoGridAdapter;
import modulebase.net.manager.ApiCallback;

public class MDocPhotosActivity extends TitleBarActivity {
    private PhotosRequest presenter;
    private MyRefreshList refreshList;
    private PhotoGridAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.mbase_view_list_swipe, true);
        applyDarkStyle();
        showBackIcon();
        setBarTextOnly(1, "医生相册");
        refreshList = (MyRefreshList) findViewById(R.id.lv);
        refreshList.setBackgroundColor(Color.WHITE);
        refreshList.enableRefresh();
        refreshList.setOnLoadingListener(new LoadMoreListener());
        setupRefresh(refreshList.getSwipeLayout());
        adapter = new PhotoGridAdapter(this);
        refreshList.setAdapter(adapter);
        presenter = new PhotosRequest(this);
        presenter.setDocId(readStringExtra("arg0"));
        // Starts the first page load. Retry after an error uses the same path.
        onLoadingRetry();
    }

    @Override
    protected void onLoadingRetry() {
        presenter.doRequest();
    }

    @Override
    public void handleServerMessage(int what, Object data, String msg, String tag) {
        if (what != ApiCallback.WHAT_SUCCEED)
            clearLoading();
        else {
            List<MDocPhotosRes> list = (List<MDocPhotosRes>) data;
            // A null page is treated as empty, so a refresh with no result clears the grid and
            // photos.
            if (list == null)
                list = new ArrayList<>();
            List<ArrayList<MDocPhotosRes>> datas = groupIntoRows(list);
            // photos must mirror every shown item in the same order, because openPhoto hands it
            // to the viewer. A refresh replaces both the rows and photos; a later page appends to
            // both.
            if (presenter.isFirstPage()) {
                adapter.setItems(datas);
                photos = list;
            } else {
                adapter.addItems(datas);
                photos.addAll(list);
            }
            // Load-more stays enabled only while the presenter reports further pages.
            refreshList.setLoadMore(presenter.hasMore());
            hideLoading();
        }
        // These run for both success and failure, so the dialog closes and the load-more spinner
        // stops either way.
        dismissLoadingDialog();
        refreshList.finishLoadMore();
        super.handleServerMessage(what, data, msg, tag);
    }

    /**
     * This field initializer runs when the instance is built, before onCreate. photos is therefore
     * never null when a non-first page calls addAll.
     */
    private List<MDocPhotosRes> photos = new ArrayList<>();

    private List<ArrayList<MDocPhotosRes>> groupIntoRows(List<MDocPhotosRes> ministryDocList) {
        List<ArrayList<MDocPhotosRes>> datas = new ArrayList<>();
        ArrayList<MDocPhotosRes> data = new ArrayList<>();
        for (int i = 0; i < ministryDocList.size(); i++) {
            data.add(ministryDocList.get(i));
            // A row closes after every fourth photo. With 10 photos, indexes 0-3 and 4-7 become
            // full rows and 8-9 are added after the loop, giving 3 rows. An empty list gives no
            // rows.
            if ((i + 1) % 4 == 0) {
                datas.add(data);
                data = new ArrayList<>();
            }
        }
        if (data.size() > 0)
            datas.add(data);
        return datas;
    }

    public void openPhoto(int position) {
        // The viewer gets its own copy, so pages appended to photos later do not change a list
        // already handed over.
        List<MDocPhotosRes> list = new ArrayList<>();
        for (int i = 0; i < photos.size(); i++)
            list.add(photos.get(i));
        PhotoUpdateBean bean = new PhotoUpdateBean();
        // position must be a flat index into photos, not a row index, because the viewer indexes
        // the flat list with it.
        bean.position = position;
        bean.photos = list;
        ActivityNavigator.startActivity(MDocPhotoUpdateActivity.class, bean);
    }

    /**
     * Connects the list's pull-to-refresh and load-more callbacks to the request.
     */
    class LoadMoreListener implements LoadMoreListView.OnLoadingListener {
        @Override
        public void onLoadMore(boolean refresh) {
            if (refresh)
                presenter.doRequest();
            onLoadingRetry();
        }
    }
}
