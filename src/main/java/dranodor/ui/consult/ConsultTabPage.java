/*
 * Shows the signed-in user's consultations as a paged list, filtered by one of four status tabs,
 * with a count of unhandled consultations above the tabs. Two tasks do the loading and report back
 * through handleResult: the list task fills the rows page by page, and the count task fills the
 * counter. Tapping a tab changes the list task's filter and reloads. When the user is not logged
 * in, the list is cleared and an empty message is shown. Tapping a row opens a details screen
 * chosen by the consultation type.
 */
package dranodor.ui.consult;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.list.library.adapter.BaseRecyclerAdapter;
import com.list.library.adapter.ListRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

import modulebase.common.util.ActivityNavigator;
import modulebase.ui.base2.BaseLoadingPage;

import dranodor.R;
import dranodor.net.consult.MyConsultListTask;
import dranodor.net.consult.NoHandleCountTask;
import dranodor.net.res.consult1.ConsultInfo;
import dranodor.net.res.consult1.ConsultInfoDTO;
import dranodor.net.res.consult1.ConsultNoHandleCount;

/**
 * 我的咨询（MDocQueryActivity 第三页）：全部 / 待处理 / 进行中 / 已完成 四个标签，标签上方显示
 * 未处理数；未登录时为空；点一行进问诊详情
 */
public class ConsultTabPage extends BaseLoadingPage implements View.OnClickListener {

    /**
     * Tab view ids in tab order; a tab's index in this array is the index given to selectTab and
     * passed on to the list task.
     */
    private static final int[] TAB_IDS = {R.id.consult_tab_all_tv, R.id.consult_tab_0_tv, R.id.consult_tab_3_tv, R.id.consult_tab_4_tv};

    private MyConsultListTask listTask;
    private NoHandleCountTask countTask;
    private ConsultRowAdapter adapter;
    private TextView countTv;

    public ConsultTabPage(Context context) {
        super(context, true);
    }

    @Override
    protected void initContent() {
        setContentLayout(R.layout.mdoc_page_consult_tab);
        for (int id : TAB_IDS) {
            findViewById(id).setOnClickListener(this);
        }
        countTv = (TextView) findViewById(R.id.consult_nohandle_tv);
        RecyclerView rv = (RecyclerView) findViewById(R.id.rv);
        adapter = new ConsultRowAdapter();
        adapter.attachToRecyclerView(rv);
        // A pull-to-refresh resets paging before requesting; any other load requests again without
        // a reset.
        adapter.setLoadMoreListener(new BaseRecyclerAdapter.OnLoadMoreListener() {
            @Override
            public void onLoad(boolean refresh) {
                if (refresh) {
                    listTask.resetPage();
                }
                listTask.doRequest();
            }
        });
        adapter.setupLayout(context, rv, 1);
        rv.setAdapter(adapter);
        // The tasks must exist before selectTab below, which calls listTask.
        listTask = new MyConsultListTask(this);
        countTask = new NoHandleCountTask(this);
        // Highlights the first tab and sets the list task's filter to it.
        selectTab(0);
    }

    @Override
    public void onContentReady() {
        buildContent();
    }

    @Override
    public void buildContent() {
        // Skips calls that arrive before initContent has created the tasks.
        if (listTask == null) {
            return;
        }
        if (!isLoggedIn()) {
            clearContent();
            return;
        }
        // Loads the list from its first page and, as a separate request, the unhandled count.
        listTask.refresh();
        countTask.doRequest();
    }

    @Override
    public void clearContent() {
        // Skips calls that arrive before the views exist.
        if (adapter == null) {
            return;
        }
        adapter.setItems(new ArrayList<ConsultInfoDTO>());
        countTv.setVisibility(View.GONE);
        showEmpty(true, "暂无咨询", false);
    }

    @Override
    public void onLoadingRetry() {
        buildContent();
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < TAB_IDS.length; i++) {
            if (TAB_IDS[i] == v.getId()) {
                // Changes the filter, then reloads through buildContent so that the login check
                // still applies.
                selectTab(i);
                buildContent();
                return;
            }
        }
    }

    private void selectTab(int index) {
        listTask.selectTab(index);
        // Only the chosen tab gets the highlight color; every other tab is reset to the normal
        // color.
        for (int i = 0; i < TAB_IDS.length; i++) {
            ((TextView) findViewById(TAB_IDS[i])).setTextColor(i == index ? 0xff2e7cf6 : 0xff333333);
        }
    }

    @Override
    public void handleResult(int what, Object data, String msg, String other) {
        // Code 4536 carries a page of consultations: the first page replaces the rows and later
        // pages are appended. Example: a first page of 10 followed by a second page of 10 leaves
        // 20 rows.
        if (what == 4536) {
            List<ConsultInfoDTO> list = (List<ConsultInfoDTO>) data;
            if (list == null) {
                list = new ArrayList<>();
            }
            if (listTask.isFirstPage()) {
                adapter.setItems(list);
            } else {
                adapter.addItems(list);
            }
            // The empty message depends on the total number of rows, not on the size of this page.
            showEmpty(adapter.getDataCount() == 0, "暂无咨询", false);
            adapter.stopRefresh();
        } else if (what == 4537) {
            adapter.stopRefresh();
            loadingFailed();
        } else if (data instanceof ConsultNoHandleCount) {
            String count = ((ConsultNoHandleCount) data).noHandleCount;
            // The counter is shown only when the count is non-null and not "0".
            boolean show = count != null && !"0".equals(count);
            countTv.setVisibility(show ? View.VISIBLE : View.GONE);
            countTv.setText("未处理 " + count);
        }
        // Every result is also passed to the base class after the local handling.
        super.handleResult(what, data, msg, other);
    }

    /**
     * Rows look up their views by id on each bind instead of caching them in a holder.
     */
    class ConsultRowAdapter extends ListRecyclerAdapter<ConsultInfoDTO, BaseRecyclerAdapter.BaseViewHolder> {

        ConsultRowAdapter() {
            setItemClickEnabled(true);
        }

        @Override
        protected BaseRecyclerAdapter.BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mdoc_item_my_consult, parent, false);
            return new BaseViewHolder(view);
        }

        @Override
        protected void bindItemViewHolder(BaseRecyclerAdapter.BaseViewHolder holder, int position) {
            ConsultInfoDTO dto = items.get(position);
            ConsultInfo info = dto.consultInfo;
            View v = holder.itemView;
            ((TextView) v.findViewById(R.id.consult_doc_tv)).setText(dto.userDocVo == null ? "" : dto.userDocVo.docName);
            ((TextView) v.findViewById(R.id.consult_content_tv)).setText(info == null ? "" : info.consultContent);
            ((TextView) v.findViewById(R.id.consult_status_tv)).setText(info == null ? "" : statusWord(info.consultStatus));
        }

        /** 状态码按咨询详情页的叫法显示（已是文字的原样显示） */
        private String statusWord(String status) {
            // String.valueOf turns null into "null", so the switch never receives null. The
            // default branch returns the original status, or an empty string for null. Example:
            // "3" gives 进行中 and "5" is shown as "5".
            switch (String.valueOf(status)) {
                case "-1":
                    return "已取消";
                case "0":
                    return "待支付";
                case "1":
                    return "待受理";
                case "2":
                    return "待处理";
                case "3":
                    return "进行中";
                case "4":
                    return "待评价";
                case "6":
                    return "已结束";
                default:
                    return status == null ? "" : status;
            }
        }

        @Override
        public void dispatchItemClick(View itemView, int position) {
            ConsultInfo info = items.get(position).consultInfo;
            if (info == null) {
                return;
            }
            String type = info.consultType;
            // Video and phone consultations open their own details screens; any other type,
            // including null, opens the general one.
            String name = "CONSULT_VIDEO".equals(type) ? "BriroLinDetailsVideoActivity"
                    : "CONSULT_PHONE".equals(type) ? "BriroLinDetailsPhoneActivity" : "BriroLinDetailsActivity";
            ActivityNavigator.startActivity(app.getActivityClass(name), info.id);
        }
    }
}
