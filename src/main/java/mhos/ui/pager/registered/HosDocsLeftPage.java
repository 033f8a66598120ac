package mhos.ui.pager.registered;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.list.library.adapter.BaseListAdapter;

import java.util.List;

import mhos.R;
import mhos.net.registered.DeptDocCall;
import mhos.net.res.registered.YyghYyysVo;
import mhos.ui.activity.registered.HosRegisterDocActivity;
import modulebase.common.util.ActivityNavigator;
import modulebase.ui.base2.BaseLoadingPage;

/**
 * 科室下的医生（按医生预约）；today 为 true 时只查当日排班的医生
 * 点击医生进入医生排班页
 */
public class HosDocsLeftPage extends BaseLoadingPage implements AdapterView.OnItemClickListener {
    private String hosId;
    private String deptId;
    private String deptName;
    private boolean today;
    private DeptDocCall presenter;
    private DocsAdapter adapter;
    private boolean loaded;

    public HosDocsLeftPage(Context context, String hosId, String deptId, String deptName) {
        this(context, hosId, deptId, deptName, false);
    }

    public HosDocsLeftPage(Context context, String hosId, String deptId, String deptName, boolean today) {
        super(context, true);
        this.hosId = hosId;
        this.deptId = deptId;
        this.deptName = deptName;
        this.today = today;
    }

    @Override
    protected void initContent() {
        setContentLayout(R.layout.hos_page_docs);
        ListView listView = (ListView) findViewById(R.id.lv);
        adapter = new DocsAdapter();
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
            presenter = new DeptDocCall(this);
        }
        if (today) {
            presenter.setDeptSspbOff(hosId, deptId);
        } else {
            presenter.setDeptParams(hosId, deptId);
        }
        presenter.doRequest();
    }

    @Override
    public void handleResult(int taskId, Object data, String errMsg, String errCode) {
        if (taskId == 300) {
            loaded = true;
            List<YyghYyysVo> docs = (List<YyghYyysVo>) data;
            if (adapter != null) {
                adapter.setItems(docs == null ? new java.util.ArrayList<YyghYyysVo>() : docs);
            }
            if (docs == null || docs.size() == 0) {
                showEmpty(true, "暂无医生排班", false);
            } else {
                hideLoading();
            }
        } else {
            showEmpty(true, "加载失败，点击重试", true);
        }
        super.handleResult(taskId, data, errMsg, errCode);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        YyghYyysVo doc = adapter.getItem(position);
        String hos = TextUtils.isEmpty(doc.yyid) ? hosId : doc.yyid;
        ActivityNavigator.startActivity(HosRegisterDocActivity.class, hos, doc.ysid, deptId, "");
    }

    /**
     * 医生行：姓名、职称、擅长、是否有号
     */
    class DocsAdapter extends BaseListAdapter<YyghYyysVo> {
        @Override
        protected View buildView(int position, View view, ViewGroup parent) {
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.hos_item_doc, parent, false);
            }
            YyghYyysVo doc = items.get(position);
            ((TextView) view.findViewById(R.id.doc_name_tv)).setText(doc.ysxm);
            ((TextView) view.findViewById(R.id.doc_title_tv)).setText(doc.yszc == null ? "" : doc.yszc);
            ((TextView) view.findViewById(R.id.doc_goods_tv)).setText(doc.goodat == null ? "暂未填写" : doc.goodat);
            TextView stateTv = (TextView) view.findViewById(R.id.doc_state_tv);
            boolean open = "0".equals(doc.schstate);
            stateTv.setText(open ? "有号" : "约满");
            stateTv.setSelected(open);
            return view;
        }
    }
}
