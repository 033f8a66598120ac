package mhos.ui.pager.registered;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import mhos.R;
import mhos.net.registered.DeptWorkCall;
import mhos.net.res.registered.WsScheme;
import mhos.net.res.registered.YyghYyysVo;
import mhos.ui.activity.registered.HosRegisterDeptActivity;
import mhos.ui.registered.adapter.SchemeAdapter;
import modulebase.common.util.ActivityNavigator;
import modulebase.common.util.ToastUtil2;
import modulebase.ui.base2.BaseLoadingPage;

/**
 * 科室排班（按科室预约）；点击可约班次进入科室挂号页选号
 */
public class HosDocsRightPage extends BaseLoadingPage implements AdapterView.OnItemClickListener {
    private String hosId;
    private String deptId;
    private String deptName;
    private DeptWorkCall presenter;
    private SchemeAdapter adapter;
    private boolean loaded;

    public HosDocsRightPage(Context context, String hosId, String deptId, String deptName) {
        super(context, true);
        this.hosId = hosId;
        this.deptId = deptId;
        this.deptName = deptName;
    }

    @Override
    protected void initContent() {
        setContentLayout(R.layout.hos_page_docs);
        ListView listView = (ListView) findViewById(R.id.lv);
        adapter = new SchemeAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onPageShow() {
        if (!loaded) {
            onLoadingRetry();
        }
    }

    @Override
    public void onLoadingRetry() {
        if (presenter == null) {
            presenter = new DeptWorkCall(this);
        }
        presenter.setHosDept(hosId, deptId);
        presenter.doRequest();
    }

    @Override
    public void handleResult(int taskId, Object data, String errMsg, String errCode) {
        if (taskId == 300) {
            loaded = true;
            YyghYyysVo vo = (YyghYyysVo) data;
            if (vo == null || vo.getWsSchemes() == null || vo.getWsSchemes().size() == 0) {
                showEmpty(true, "暂无排班信息", false);
            } else {
                if (adapter != null) {
                    adapter.setData(vo.getWsSchemes());
                }
                hideLoading();
            }
        } else {
            showEmpty(true, "加载失败，点击重试", true);
        }
        super.handleResult(taskId, data, errMsg, errCode);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        WsScheme scheme = adapter.getItem(position);
        if (!"0".equals(scheme.getSchstate())) {
            ToastUtil2.showToast("该时段的号源不可预约");
            return;
        }
        ActivityNavigator.startActivity(HosRegisterDeptActivity.class, hosId, deptId);
    }
}
