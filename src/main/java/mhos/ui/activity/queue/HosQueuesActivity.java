/*
 * Shows a hospital's queue-calling list for one patient and lets the user switch a call reminder
 * on or off for each entry. onCreate builds the list and hands off to onNewIntent, which reads the
 * extras and sends the list query. Results come back through handleServerMessage, keyed by an
 * integer code. A row click goes through CallClickListener to one of two paths. One is the cancel
 * dialog, whose confirmation arrives in onAction and sends the close request. The other is
 * RemindDialog, whose RemindSelectListener sends the open request. The fields selectedIndex,
 * callInfo and remindMinutes are set at click or select time and read later, when the reminder
 * response arrives.
 */
package mhos.ui.activity.queue;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;

import java.util.List;

import mhos.net.queues.QueuesListCall;
import mhos.net.queues.QueuesRemindCall;
import mhos.net.res.queues.CallInfo;
import mhos.ui.adapter.QueueAdapter;
import mhos.ui.event.QueueEvent;
import mhos.ui.window.dialog.RemindDialog;

import com.library.baseui.util.number.NumberUtil;
import com.list.library.view.LoadMoreListView;

import modulebase.net.res.pat.IllPatRes;
import modulebase.ui.base.TitleBarActivity;
import modulebase.ui.view.layout.MyRefreshList;
import modulebase.ui.dialog.HintDialog;
import modulebase.util.common.LogUtil;
import modulebase.common.util.ToastUtil2;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 医院排队叫号
 */
public class HosQueuesActivity extends TitleBarActivity {

    MyRefreshList refreshList;

    private String hosName;
    private QueueAdapter queueAdapter;
    private QueuesListCall queuePresenter;
    private String hosId;
    private IllPatRes patRes;
    private QueuesRemindCall remindPresenter;
    /**
     * Index of the row last clicked; the reminder response branches use it to update that same
     * row.
     */
    private int selectedIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(mhos.R.layout.mbase_view_list_swipe, true);
        showBackIcon();
        applyDarkStyle();
        setBarTextOnly(1, "排队叫号");
        // The list must be looked up before onNewIntent runs below, because onNewIntent attaches a
        // new adapter to it.
        refreshList = findViewById(mhos.R.id.lv);
        refreshList.enableRefresh();
        refreshList.setOnLoadingListener(new LoadingListener());
        setupRefresh(refreshList.getSwipeLayout());
        onNewIntent(getIntent());
        // Queue events can only arrive after this registration; the matching unregister is in
        // onDestroy.
        EventBus.getDefault().register(this);
    }

    /**
     * Each delivered intent replaces the patient, hospital id and name, adapter and both request
     * objects, then reloads the queue from scratch.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        storeIntent(intent);
        patRes = (IllPatRes) readSerializableExtra("bean");
        hosId = readStringExtra("arg0");
        hosName = readStringExtra("arg1");

        queueAdapter = new QueueAdapter(this);
        refreshList.setAdapter(queueAdapter);

        queueAdapter.setOnCallClickListener(new CallClickListener());

        remindPresenter = new QueuesRemindCall(this);
        queuePresenter = new QueuesListCall(this);
        showLoading();
        onLoadingRetry();
    }

    @Override
    protected void onLoadingRetry() {
        // The queue is looked up by hospital id together with the card number carried in patRes.
        queuePresenter.setQuery(hosId, patRes.commpatIdcard);
        queuePresenter.doRequest();
    }


    //分页的监听器
    class LoadingListener implements LoadMoreListView.OnLoadingListener {
        @Override
        public void onLoadMore(boolean isLoad) {
            // The presenter's page is reset before the same hospital and card query runs again.
            queuePresenter.resetPage();
            onLoadingRetry();
        }
    }

    /**
     * Whatever the result, the list's loading state is completed, and the base class gets an empty
     * string instead of tag.
     */
    @Override
    public void handleServerMessage(int what, Object object, String msg, String tag) {
        switch (what) {
            case 2012:
                // For code 2012 the payload is a List of CallInfo that replaces the adapter data;
                // the empty view appears only when the adapter then holds zero rows.
                List<CallInfo> list = (List<CallInfo>) object;
                queueAdapter.setData(list);
                showEmpty(queueAdapter.getCount() == 0, true);
                break;
            case 5612:
                // The tag tells which reminder request answered: "open" marks the row at
                // selectedIndex with the minutes chosen in the dialog, "close" clears it.
                if (tag.equals("open"))
                    queueAdapter.setRemind(true, remindMinutes, selectedIndex);
                if (tag.equals("close"))
                    queueAdapter.setRemind(false, null, selectedIndex);
                dismissLoadingDialog();
                break;
            case 2013:
                clearLoading();
                break;
            case 5613:
                // For code 5613 the adapter's remind state is turned back off before the progress
                // dialog closes.
                queueAdapter.updateRemind(false);
                dismissLoadingDialog();
                break;
        }
        refreshList.loadingComplete();
        super.handleServerMessage(what, object, msg, "");
    }


    /**
     * Both fields are written when a row is clicked or a time is chosen, and read later by the
     * response handler and by onAction.
     */
    private String remindMinutes;
    private CallInfo callInfo;

    class CallClickListener implements QueueAdapter.OnCallClickListener {

        @Override
        public void onCallClick(boolean isClickRemind, int index) {
            selectedIndex = index;
            callInfo = (CallInfo) queueAdapter.getData().get(index);
            // A row that already has a reminder, clicked anywhere other than its remind control,
            // offers cancellation instead of a new reminder.
            if (callInfo.isHaveRemind() && !isClickRemind) {
                LogUtil.log("取消叫号");
                showCancelRemindDialog();
                return;
            }

            // The count comes from beforenum minus one. For example, "3" gives 2 and opens the
            // dialog with 2, while "1" or a non-numeric value gives 0 or -1 and only shows the
            // toast.
            int beforeNum = NumberUtil.parseInt(callInfo.beforenum, 0) - 1;
            if (beforeNum < 1) {
                ToastUtil2.showToast("马上到您！");
                return;
            }
            showRemindDialog(beforeNum);
        }
    }

    private RemindDialog remindDialog;

    private void showRemindDialog(int num) {
        // The dialog is built once and reused; only the count is refreshed on each show.
        if (remindDialog == null) {
            remindDialog = new RemindDialog(this);
            remindDialog.setOnSelectListener(new RemindSelectListener());
        }
        remindDialog.setBeforeNum(num);
        remindDialog.showLocation(Gravity.BOTTOM);
    }

    // <editor-fold defaultstate="collapsed" desc="对话框选择的时间，此时设置提醒">
    class RemindSelectListener implements RemindDialog.OnSelectListener {

        @Override
        public void onSelect(boolean isClickRemind, int minite) {
            // Nothing is sent until a row click has set callInfo.
            if (callInfo == null)
                return;

            // Dismissing without choosing resets the adapter's remind state locally, with no
            // request.
            if (!isClickRemind) {
                //取消选择
                queueAdapter.updateRemind(false);
                return;
            }
            if (minite < 1)
                return;
            // The minutes are kept as a string so the "open" response branch can show them on the
            // row.
            remindMinutes = minite + "";

            remindPresenter.setOpenRemind(hosId, callInfo.deptid, callInfo.docid,
                    patRes.commpatIdcard, patRes.patId,
                    callInfo.visitdate, callInfo.ghnumber, remindMinutes);
            remindPresenter.doRequest();
            showLoadingDialog();
        }

    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="提醒-设置-取消">

    @Override
    public void onAction(int actionId, int position, String... args) {
        super.onAction(actionId, position, args);
        // The switch is on position, not actionId. Position 2 sends the close request for the row
        // stored in callInfo, and position 1 only resets the adapter's remind state.
        switch (position) {
            case 1:
                queueAdapter.updateRemind(false);
                break;
            case 2:  //取消提醒
                remindPresenter.setCloseRemind(hosId, callInfo.deptid, callInfo.docid,
                        patRes.commpatIdcard, callInfo.visitdate);
                remindPresenter.doRequest();
                showLoadingDialog();
                break;
        }
    }
    private HintDialog cancelRemindDialog;

    private void showCancelRemindDialog() {
        // The hint dialog is built and styled once, then reused for every later cancellation.
        if (cancelRemindDialog == null) {
            cancelRemindDialog = new HintDialog(this);
            cancelRemindDialog.setListener(this); //监听的是BaseActivity,所以选择界面的点击要走回调
            cancelRemindDialog.setTexts("提示", "是否取消提醒？", "取消", "确认");
            cancelRemindDialog.setMessageGravity(Gravity.CENTER);
            cancelRemindDialog.setMessageColor(0xff666666);
            cancelRemindDialog.setLeftRightColors(0xff999999, 0xffff4859);
        }
        cancelRemindDialog.show();
    }

    // </editor-fold>


    //收到本界面的事件时刷新列表
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(QueueEvent event) {
        // Events aimed at other screens are ignored; a matching event resets paging and reloads
        // the queue.
        if (!event.isTarget(getClass().getName()))
            return;
        queuePresenter.resetPage();
        onLoadingRetry();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


}
