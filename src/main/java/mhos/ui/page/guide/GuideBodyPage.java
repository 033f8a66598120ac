package mhos.ui.page.guide;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.List;

import mhos.R;
import mhos.net.manager.guide.BodyPartLoader;
import mhos.net.res.guide.PartsRes;
import mhos.ui.activity.guide.HosGuideActivity;
import mhos.ui.guide.PartsAdapter;
import modulebase.ui.base2.BaseLoadingPage;

/**
 * 导医台：按部位列表选择（性别变化时重新查询部位），点击部位交给 HosGuideActivity.onPartChosen
 */
public class GuideBodyPage extends BaseLoadingPage implements AdapterView.OnItemClickListener {

    private String sex = "1";
    private BodyPartLoader loader;
    protected PartsAdapter adapter;

    public GuideBodyPage(Context context) {
        super(context, true);
    }

    protected int getLayoutId() {
        return R.layout.hos_page_list;
    }

    @Override
    protected void initContent() {
        setContentLayout(getLayoutId());
        AbsListView listView = (AbsListView) findViewById(R.id.lv);
        adapter = new PartsAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onContentReady() {
        onLoadingRetry();
    }

    public void setSex(String sex) {
        this.sex = sex;
        if (adapter != null) {
            onLoadingRetry();
        }
    }

    @Override
    public void onLoadingRetry() {
        if (loader == null) {
            loader = new BodyPartLoader(this);
        }
        loader.setSex(sex);
        loader.doRequest();
    }

    @Override
    public void handleResult(int taskId, Object data, String errMsg, String errCode) {
        if (taskId == 300) {
            List<PartsRes> list = data == null ? new ArrayList<PartsRes>() : (List<PartsRes>) data;
            adapter.setItems(list);
            if (list.size() == 0) {
                showEmpty(true, "暂无部位", true);
            } else {
                hideLoading();
            }
        } else {
            loadingFailed();
        }
        super.handleResult(taskId, data, errMsg, errCode);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ((HosGuideActivity) context).onPartChosen(adapter.getItem(position), false);
    }
}
