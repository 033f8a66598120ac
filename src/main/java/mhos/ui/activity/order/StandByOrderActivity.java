/*
 * Shows the logged-in user's standby registration orders as a paged list, filtered by patient name
 * and a date range, and lets the user open, cancel, delete or pay an order. loadOrders builds a
 * request from pageNum and the filter fields, and its callback either replaces or extends
 * orderList, which the adapter reads by reference. Scrolling near the end raises pageNum and loads
 * the next page until lastPage is set, while search, onNewIntent and a RefreshEvent restart from
 * page 1. Row actions first record selectedOrder and selectedPosition, which cancelOrder,
 * deleteOrder and the order event handler then rely on.
 */
package mhos.ui.activity.order;

import modulebase.net.manager.UserSession;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import mhos.R;
import hospital.net.manager.order.CancelStandByOrderTask;
import hospital.net.manager.order.DeleteStandByOrderTask;
import hospital.net.manager.order.StandByOrderListTask;
import hospital.ui.adapter.order.StandByOrderAdapter;
import modulebase.ui.event.RefreshEvent;


import mhos.net.req.order.GetStandByOrderReq;
import mhos.net.res.order.GetStandByOrderRes;
import mhos.net.res.registered.SaveStandByNumRes;
import mhos.ui.activity.pay.StandByOrderPayActivity;

import modulebase.net.res.pat.UserPat;
import modulebase.ui.time.TimePickerPopup;

import modulebase.common.util.ActivityNavigator;
import lib.utils.common.CommonUtil;
import modulebase.util.common.LogUtil;
import modulebase.common.util.ToastUtil2;

import modulebase.ui.base.TitleBarActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.library.baseui.util.date.DateUtil;

public class StandByOrderActivity extends TitleBarActivity implements AdapterView.OnItemClickListener {

    private TextView startTimeView, endTimeView, searchView;
    private EditText nameEditText;
    private RecyclerView orderRecyclerView;
    private View emptyView;
    private LinearLayoutManager layoutManager;
    private StandByOrderAdapter orderAdapter;
    private WebView noticeWebView;
    //当前页码
    public int pageNum = 1;
    /**
     * startDate and endDate stay empty until a picker sets them and are sent as they are;
     * patientName is re-read from the name field on every load.
     */
    public String startDate = "", endDate = "", patientName = "";
    /**
     * The adapter is built on this same list instance, so changing it and then calling a notify
     * method is what updates the rows.
     */
    ArrayList<SaveStandByNumRes.SaveStandByOrderObj> orderList = new ArrayList<>();
    /**
     * Set by the row callbacks before a dialog, detail screen or payment screen opens, and read
     * later by cancelOrder, deleteOrder and onBack(order); selectedPosition stays -1 until a row
     * sets it.
     */
    SaveStandByNumRes.SaveStandByOrderObj selectedOrder;
    public int selectedPosition = -1;
    /**
     * Copied from each successful response that has a non-null obj; while true, the scroll
     * listener stops asking for more pages.
     */
    public boolean lastPage;
    /**
     * Injected into the CSS that showNotice puts in front of the notice HTML.
     */
    public String noticeBackgroundColor = "#E6EFFB";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.hos_activity_order_stand_by, true);
        applyDarkStyle();
        showBackIcon();
        setBarTextOnly(1, "候补挂号列表");
        // Registration is paired with unregister in onDestroy; the two onBack methods are the
        // subscribers.
        EventBus.getDefault().register(this);

        noticeWebView = (WebView) findViewById(R.id.wb_service);
        initWebView(noticeWebView);
        startTimeView = (TextView) findViewById(R.id.tv_start);
        endTimeView = (TextView) findViewById(R.id.tv_end);
        // onBarClick below picks the start, end and search views by their ids.
        startTimeView.setOnClickListener(this);
        endTimeView.setOnClickListener(this);
        searchView = (TextView) findViewById(R.id.tv_search);
        emptyView = (View) findViewById(R.id.tv_none);
        searchView.setOnClickListener(this);
        nameEditText = (EditText) findViewById(R.id.et_name);
        orderRecyclerView = (RecyclerView) findViewById(R.id.rc_order);

        layoutManager = new LinearLayoutManager(this);
        orderRecyclerView.setLayoutManager(layoutManager);
        orderAdapter = new StandByOrderAdapter(orderList, getResources(), this);
        orderRecyclerView.setAdapter(orderAdapter);
        orderAdapter.setOnOrderClickListener(new StandByOrderAdapter.OrderClickListener() {
            @Override
            public void onDetailClick(int position) {
                // Saving the position lets an order event sent back from the detail screen replace
                // this row.
                selectedOrder = orderList.get(position);
                selectedPosition = position;
                ActivityNavigator.startActivity(StandByOrderDetailsActivity.class, selectedOrder);
            }

            @Override
            public void onCancelClick(int position) {
                // cancelOrder runs only from the positive button, so the choice recorded here must
                // stay current until then.
                selectedPosition = position;
                selectedOrder = orderList.get(position);
                // 取消订单
                AlertDialog.Builder builder = new AlertDialog.Builder(StandByOrderActivity.this);
                builder.setMessage("是否取消此订单？");
                builder.setPositiveButton("是", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        cancelOrder();
                    }
                });
                builder.setNegativeButton("否", null);
                builder.show();
            }

            @Override
            public void onDeleteClick(int position) {
                // Only selectedOrder is recorded here, because deleteOrder removes the row by
                // object rather than by index.
                selectedOrder = orderList.get(position);
                // 删除订单
                AlertDialog.Builder builder = new AlertDialog.Builder(StandByOrderActivity.this);
                builder.setMessage("是否删除此订单？");
                builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteOrder();
                    }
                });
                builder.setNegativeButton("否", null);
                builder.show();
            }

            @Override
            public void onPayClick(int position) {
                selectedPosition = position;
                SaveStandByNumRes.SaveStandByOrderObj order = orderList.get(position);
                // The amount becomes a string by concatenation, for example 12.5 becomes "12.5".
                // selectedPosition is recorded so a later order event updates this row.
                ActivityNavigator.startActivity(StandByOrderPayActivity.class, order.payAmount + "", order.orderNumber, order.invalidTime);
            }
        });

        orderRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Fires when scrolling stops and the last fully visible row is within the final
                // two, for example row 18 or 19 of 20. With an empty list the limit is -2, so even
                // -1 (no visible row) passes.
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && layoutManager.findLastCompletelyVisibleItemPosition() >= orderList.size() - 2) {
                    if (!lastPage) {
                        orderAdapter.setLoadingMore(true);
                        // pageNum is raised before the request, and both failure paths in
                        // loadOrders step it back, so the next scroll retries the same page.
                        pageNum++;
                        loadOrders();
                    } else {
                        orderAdapter.setLoadingMore(false);
                    }
                }
            }
        });

        // The first load uses page 1 and empty filters, since no date has been picked yet.
        loadOrders();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(RefreshEvent event) {
        pageNum = 1;
        loadOrders();
    }

    // 加载候补挂号列表
    private void loadOrders() {
        // Because the name is read here, a page loaded by scrolling uses whatever is in the field
        // now, even without pressing search.
        patientName = nameEditText.getText().toString().trim();
        final UserPat user = UserSession.getUser();
        // Without a session user nothing is sent and no loading dialog is shown.
        if (null == user) {
            ToastUtil2.showToast("请重新登录");
            return;
        }
        StandByOrderListTask task = new StandByOrderListTask(this);
        GetStandByOrderReq req = task.getRequest();
        req.pageNum = pageNum;
        req.jzrName = patientName;
        req.startTime = startDate;
        req.endTime = endDate;
        req.loginUserId = user.id;
        task.setCallback(new StandByOrderListTask.ListCallback() {

            @Override
            public void onSuccess(Object obj) {
                // Loading indicators are cleared before the result is read, so they also end when
                // the response has a non-zero code.
                clearLoading();
                orderAdapter.setLoadingMore(false);
                dismissLoadingDialog();

                GetStandByOrderRes response = (GetStandByOrderRes) obj;
                if (response.code == 0) {
                    GetStandByOrderRes.GetStandByOrderObj entry = response.obj;
                    // A null obj shows the empty view and hides the list, whatever rows are
                    // already loaded.
                    if (null == entry) {
                        emptyView.setVisibility(View.VISIBLE);
                        orderRecyclerView.setVisibility(View.GONE);
                    } else {
                        lastPage = entry.lastPage;
                        ArrayList<SaveStandByNumRes.SaveStandByOrderObj> list = entry.dataList;
                        // A null dataList leaves the rows untouched. Otherwise page 1 replaces the
                        // rows and later pages append, for example 10 rows plus a page of 10 gives
                        // 20.
                        if (null != list) {
                            if (pageNum == 1) {
                                orderList.clear();
                            }
                            orderList.addAll(list);
                            orderAdapter.notifyDataSetChanged();
                        }
                        refreshEmptyState();
                    }
                    // The notice is shown only when showFlag is set. Its HTML is the title
                    // followed by each entry, joined with "<br/>": title "A" and entries ["B","C"]
                    // give "A<br/>B<br/>C", and an empty title starts with the first entry.
                    if (null != entry && entry.showFlag) {
                        noticeWebView.setVisibility(View.VISIBLE);
                        GetStandByOrderRes.NoticeObj notice = entry.orderNoticeInfo;
                        if(null != notice) {
                            noticeWebView.setVisibility(View.VISIBLE);
                            String content  = notice.title;
                            ArrayList<String> list = notice.list;
                            // When the entry list is null, the web view is made visible but no
                            // content is loaded into it.
                            if(null != list) {
                                for (String data : list) {
                                    if(TextUtils.isEmpty(content)) {
                                        content = data;
                                    } else {
                                        content = content + "<br/>" + data;
                                    }
                                }
                                showNotice("" +content);
                            }
                        } else {
                            noticeWebView.setVisibility(View.GONE);
                        }
                    } else {
                        noticeWebView.setVisibility(View.GONE);
                    }
                } else {
                    // A non-zero code keeps the current list, steps pageNum back and re-evaluates the
                    // empty view.
                    ToastUtil2.showToast(response.msg + "");
                    if (pageNum > 1) {
                        pageNum--;
                    }
                    refreshEmptyState();
                }
            }

            @Override
            public void onFailure(String msg) {
                // Unlike the success path, this path keeps the rows and only re-checks whether the
                // empty view applies.
                clearLoading();
                dismissLoadingDialog();
                ToastUtil2.showToast(msg + "");
                refreshEmptyState();
                orderAdapter.setLoadingMore(false);
                if (pageNum > 1) {
                    pageNum--;
                }
            }

        });
        task.doRequest();
        showLoadingDialog();
    }

    /**
     * Visibility depends only on whether orderList has rows, so a list kept from an earlier page
     * still counts as non-empty.
     */
    private void refreshEmptyState() {
        if (orderList.size() > 0) {
            emptyView.setVisibility(View.GONE);
            orderRecyclerView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            orderRecyclerView.setVisibility(View.GONE);
        }
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent sent to this activity reloads from page 1 with the current filters.
        pageNum = 1;
        loadOrders();
    }

    // 取消订单
    private void cancelOrder() {
        final CancelStandByOrderTask task = new CancelStandByOrderTask(this);
        GetStandByOrderReq req = task.getRequest();
        req.orderId = selectedOrder.id;
        // The session user is used directly here, with no login check like the one in loadOrders.
        req.loginUserId = UserSession.getUser().id;

        task.setCallback(new CancelStandByOrderTask.CancelCallback() {
            @Override
            public void onSuccess(Object response) {
                dismissLoadingDialog();
                // Responses of any other type are ignored after the dialog is dismissed.
                if (response instanceof GetStandByOrderRes) {
                    GetStandByOrderRes entry = (GetStandByOrderRes) response;
                    if (entry.code == 0) {
                        SaveStandByNumRes.SaveStandByOrderObj order = selectedOrder;
                        // On success the row is changed in place to status "5" and the cancelled
                        // label rather than reloaded, and only the row at selectedPosition is
                        // redrawn.
                        order.status = "5";
                        order.statusDesc = "已取消";
                        orderList.set(selectedPosition, order);
                        orderAdapter.notifyItemChanged(selectedPosition);

                    } else {
                        ToastUtil2.showToast(entry.msg + "");
                    }
                }
            }

            @Override
            public void onFailure(String msg) {
                dismissLoadingDialog();
                ToastUtil2.showToast(msg + "");
            }
        });
        task.doRequest();
        showLoadingDialog();
    }

    // 删除订单
    private void deleteOrder() {
        final DeleteStandByOrderTask task = new DeleteStandByOrderTask(this);
        GetStandByOrderReq req = task.getRequest();
        req.orderId = selectedOrder.id;
        req.loginUserId = UserSession.getUser().id;

        task.setCallback(new DeleteStandByOrderTask.DeleteCallback() {
            @Override
            public void onSuccess(Object response) {
                dismissLoadingDialog();
                if (response instanceof GetStandByOrderRes) {
                    GetStandByOrderRes entry = (GetStandByOrderRes) response;
                    if (entry.code == 0) {
                        // ArrayList.remove(Object) drops the first element equal to selectedOrder,
                        // so no index is needed.
                        orderList.remove(selectedOrder);
                        orderAdapter.notifyDataSetChanged();
                        // When the last row goes, only the empty view is shown; the recycler's
                        // visibility is left as it was.
                        if(orderList.size() == 0) {
                            emptyView.setVisibility(View.VISIBLE);
                        }

                    } else {
                        ToastUtil2.showToast(entry.msg + "");
                    }
                }
            }

            @Override
            public void onFailure(String msg) {
                dismissLoadingDialog();
                ToastUtil2.showToast(msg + "");
            }
        });
        task.doRequest();
        showLoadingDialog();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(SaveStandByNumRes.SaveStandByOrderObj order) {
        if (null != order) {
            // The whole posted order is logged as JSON.
            LogUtil.log("event  " + new Gson().toJson(order));
            if (order.isDeleted) {
                orderList.remove(selectedPosition);
                orderAdapter.notifyDataSetChanged();
            } else {
                orderList.set(selectedPosition, order);
                orderAdapter.notifyItemChanged(selectedPosition);
            }
        }
    }

    @Override
    protected void onBarClick(int id) {
        if (id == R.id.tv_start) {
            // Both pickers share the same bounds, built from DateUtil.getDate with -7300 and 365
            // and each given a " 00:00" suffix.
            String startString = DateUtil.getDate(-7300) + " 00:00";
            String endString = DateUtil.getDate(365) + " 00:00";
            TimePickerPopup picker = new TimePickerPopup(self, new TimePickerPopup.OnTimeSelectListener() {
                @Override
                public void onTimeSelected(String time) {
                    // The picker returns a date and a time joined by a space. Only the part before
                    // the first space is shown and stored, and it takes effect at the next load;
                    // picking a date does not reload by itself.
                    startTimeView.setText(time.split(" ")[0]);
                    String end = endTimeView.getText().toString().trim();
                    startDate = time.split(" ")[0];
                }
            }, startString, endString);
            // Only the date wheels are enabled, so the time part of the result is dropped anyway.
            picker.setTimeEnabled(false);
            picker.setDateEnabled(true);
            picker.setSelectedTime(DateUtil.getCurrentTime());
        } else if (id == R.id.tv_end) {
            String startString = DateUtil.getDate(-7300) + " 00:00";
            String endString = DateUtil.getDate(365) + " 00:00";
            TimePickerPopup picker = new TimePickerPopup(self, new TimePickerPopup.OnTimeSelectListener() {
                @Override
                public void onTimeSelected(String time) {
                    endTimeView.setText(time.split(" ")[0]);
                    String start = startTimeView.getText().toString().trim();
                    endDate = time.split(" ")[0];
                }
            }, startString, endString);
            picker.setTimeEnabled(false);
            picker.setDateEnabled(true);
            picker.setSelectedTime(DateUtil.getCurrentTime());
        } else if (id == R.id.tv_search) {
            // A search starts again from page 1 so the page-1 result replaces the old rows.
            pageNum = 1;
            loadOrders();
        } else
            super.onBarClick(id);
    }

    @Override
    public void handleServerMessage(int what, Object result, String msg, String tag) {
        // Message 2227 marks loading as failed and 2228 clears the loading state; in every case
        // the dialog is dismissed before the base handler runs.
        if (what == 2227) {
            loadingFailed();
        } else if (what == 2228) {
            clearLoading();
            List<?> list = (List<?>) result;
            if (list == null) {
                list = new ArrayList<>();
            }
            clearLoading();
        }
        dismissLoadingDialog();
        // The base handler is called with an empty tag after the dialog is dismissed.
        super.handleServerMessage(what, result, msg, "");

    }

    /**
     * A style block goes in front of the given HTML so images fill the width, the body uses
     * noticeBackgroundColor with 20px side margins and 1.5 line height; with a null base URL the
     * string is loaded as UTF-8 text/html.
     */
    public void showNotice(String html) {
        noticeWebView.loadDataWithBaseURL(null, "<style>img{border:0;width:100%;} body{background-color:" + noticeBackgroundColor
                + ";margin-left:20px;margin-right:20px;line-height:1.5;}</style>" + html, "text/html", "utf-8", null);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

}
