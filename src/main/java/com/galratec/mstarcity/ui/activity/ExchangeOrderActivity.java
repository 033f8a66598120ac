/*
 * Shows the signed-in user's exchange orders as a paged list filtered by five status tabs, and
 * lets a row be cancelled or given a new appointment time. Tab taps, the "arg0" extra, a
 * DeletePubEvent and scrolling near the end all lead to loadOrders, which sends the shared status
 * and pageNum and then replaces or extends orderList before refreshing the adapter. A row's action
 * click stores that row in selectedOrder and selectedPosition, which the cancel and reschedule
 * callbacks later read to update it in place. The loading and lastPage flags decide whether
 * scrolling may fetch another page.
 */
package com.galratec.mstarcity.ui.activity;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galratec.mstarcity.net.req.AnswerQuesReq;
import com.galratec.mstarcity.net.req.GetExchangeTimeReq;
import com.galratec.mstarcity.net.req.SavePatPubReq;
import com.galratec.mstarcity.net.res.ExchangeOrderListRes;
import com.galratec.mstarcity.net.res.GetExchangeTimeRes;
import com.galratec.mstarcity.net.res.StartRulesRes;
import com.galratec.mstarcity.ui.event.DeletePubEvent;
import com.galratec.mstarcity.ui.view.dialog.TimePickerDialog;

import app.core.main.R;
import app.city.core.net.task.CancelOrderTask;
import app.core.main.net.manager.ChangeAppointmentTask;
import app.core.main.net.manager.GetExchangeTimeTask;
import app.core.main.net.manager.SavePatPubTask;
import app.core.main.ui.adapter.ExchangeOrderAdapter;

import java.util.ArrayList;

import modulebase.common.util.ActivityNavigator;
import modulebase.common.util.ToastUtil2;

import modulebase.net.res.pat.UserPat;

import modulebase.ui.base.TitleBarActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ExchangeOrderActivity extends TitleBarActivity{
    @BindView(R.id.rc_data)
    RecyclerView rcData;
    @BindView(R.id.tv_all)
    TextView tvAll;
    @BindView(R.id.view_all)
    View viewAll;
    @BindView(R.id.rl_all)
    RelativeLayout rlAll;
    @BindView(R.id.tv_check)
    TextView tvCheck;
    @BindView(R.id.view_check)
    View viewCheck;
    @BindView(R.id.rl_check)
    RelativeLayout rlCheck;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    @BindView(R.id.view_confirm)
    View viewConfirm;
    @BindView(R.id.rl_confirm)
    RelativeLayout rlConfirm;
    @BindView(R.id.tv_finish)
    TextView tvFinish;
    @BindView(R.id.view_finish)
    View viewFinish;
    @BindView(R.id.rl_finish)
    RelativeLayout rlFinish;
    @BindView(R.id.tv_over_time)
    TextView tvOverTime;
    @BindView(R.id.view_over_time)
    View viewOverTime;
    @BindView(R.id.rl_over_time)
    RelativeLayout rlOverTime;
    @BindView(R.id.ll_ss)
    LinearLayout llSs;
    @BindView(R.id.view_line)
    View viewLine;

    /**
     * Status filter sent with each list request: "" for all, or "0", "1", "3" or "4" as set by the
     * tab handlers.
     */
    public String status="";
    private  ExchangeOrderAdapter adapter;
    private  LinearLayoutManager layoutManager;
    private String orderTypeArg;
    /**
     * Backing list shared with the adapter; it is changed in place, so every change must be
     * followed by a notify call.
     */
    ArrayList<ExchangeOrderListRes.ExchangeOrderObj> orderList=new ArrayList<>();
    /**
     * 1-based page to request; it is increased before a load-more and stepped back when that load
     * fails.
     */
    public int pageNum = 1;
    /**
     * Set from each successful reply; once true, reaching the end of the list no longer requests
     * pages.
     */
    public boolean lastPage;
    /**
     * True from sending a list request until its callback runs, so repeated scroll events cannot
     * request the same page twice.
     */
    private boolean loading;
    /**
     * Row picked by the last action click; the cancel and reschedule callbacks write their results
     * into it.
     */
    private ExchangeOrderListRes.ExchangeOrderObj selectedOrder;
    /**
     * Adapter index of selectedOrder, -1 until a row is picked; used to replace and redraw only
     * that row.
     */
    private  int selectedPosition=-1;
    /**
     * Kept so the picker can be closed once a new time is accepted.
     */
    private  TimePickerDialog timePicker;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange_order);
        initTitleBar();
        initTitleBar();
        setBarTextOnly(1,"兑换记录");
        setBarTextOnly(2,"心声客服");
        ButterKnife.bind(this);
        // Chooses the starting tab below: empty or "0" opens all, "1" check, "2" confirm and "3"
        // finish; any other value opens no tab, so nothing loads until a tab is tapped.
        orderTypeArg= readStringExtra("arg0");

        adapter = new ExchangeOrderAdapter(orderList,getResources(), this);
        adapter.setOnItemClickListener( new ExchangeOrderAdapter.ItemClickListener() {
            @Override
            public void onActionClick(int pos) {
                // Set before branching because both the cancel dialog and the time lookup read
                // them later, from asynchronous callbacks.
                selectedOrder = orderList.get(pos);
                selectedPosition = pos;
                //取消订单
                if (TextUtils.equals("0", selectedOrder.status)) {
                    showCancelDialog();
                } else {
                    //修改预约时间
                    loadAppointmentTimes();
                }
            }

            @Override
            public void onItemClick(int pos) {

            }

        });

        layoutManager= new LinearLayoutManager(this);
        rcData.setLayoutManager(layoutManager);
        rcData.setAdapter(adapter);
        rcData.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView rc, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Example: with 10 orders the check passes once item 8 or later is fully
                    // visible, and pageNum goes from 1 to 2 before the request.
                    int last = layoutManager.findLastCompletelyVisibleItemPosition();
                    // The loading check stops a slow reply from being followed by duplicate page
                    // requests while the user keeps scrolling.
                    if (last >= (orderList.size() - 2) && !loading) {
                        if (!lastPage) {
                            adapter.setLoadMore(true);
                            pageNum++;
                            loadOrders();
                        } else {
                            // On the last page the load-more footer is switched off instead of
                            // loading.
                            adapter.setLoadMore(false);
                        }
                    }
                }
            }
        });

        if (TextUtils.isEmpty(orderTypeArg) || TextUtils.equals("0", orderTypeArg)) {
            showAllTab();
        } else if (TextUtils.equals("1", orderTypeArg)) {
            showCheckTab();
        } else if (TextUtils.equals("2", orderTypeArg)) {
            showConfirmTab();
        } else if (TextUtils.equals("3", orderTypeArg)) {
            showFinishTab();
        }
        // Paired with the unregister in onDestroy so events stop reaching a destroyed activity.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Reloads the current tab from page 1. MAIN mode keeps the adapter updates on the
     * UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(DeletePubEvent event) {
        pageNum = 1;
        loadOrders();
    }

    @OnClick({R.id.rl_all, R.id.rl_confirm, R.id.rl_check, R.id.rl_finish, R.id.rl_over_time})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.rl_all) {
            pageNum = 1;
            showAllTab();
        } else if (id == R.id.rl_confirm) {
            showConfirmTab();
        } else if (id == R.id.rl_check) {
            showCheckTab();
        } else if (id == R.id.rl_finish) {
            showFinishTab();
        } else if (id == R.id.rl_over_time) {
            // The overdue tab has no helper method, so its highlight, underline, status "4" and
            // page reset are set here in the same pattern as the tab helpers.
            tvConfirm.setTextColor(Color.parseColor("#5A5B5D"));
            tvOverTime.setTextColor(Color.parseColor("#2E7BDB"));

            tvFinish.setTextColor(Color.parseColor("#5A5B5D"));
            tvCheck.setTextColor(Color.parseColor("#5A5B5D"));
            tvAll.setTextColor(Color.parseColor("#5A5B5D"));

            viewAll.setVisibility(View.INVISIBLE);
            viewCheck.setVisibility(View.INVISIBLE);
            viewConfirm.setVisibility(View.INVISIBLE);
            viewOverTime.setVisibility(View.VISIBLE);
            viewFinish.setVisibility(View.INVISIBLE);
            status = "4";
            pageNum=1;
            loadOrders();
        }
    }
    @Override
    protected void onRightClick() {
        // Opens a chat screen whose class is looked up by name through the app object.
        ActivityNavigator.startActivity(app.getActivityClass("MDocMsgChatActivityStar"));
    }
    /**
     * Fetches the selectable appointment slots for selectedOrder and, on a successful reply with a
     * non-null list, shows them in a bottom-anchored picker whose listener is this activity. An
     * unsuccessful reply or a failure only shows a toast, and both paths hide the loading dialog.
     */
    private  void loadAppointmentTimes() {
        GetExchangeTimeTask timeTask = new GetExchangeTimeTask(this);
        GetExchangeTimeReq req = timeTask.getReq();
        // With no selected order the request is sent without an exchange id.
        if (selectedOrder != null) {
            req.exchangeId = selectedOrder.id;
        }
        UserPat user = app.getUserPat();
        if (user != null) {
            req.loginUserId = user.id;
        }
        timeTask.prepareReq();
        timeTask.setCallback(new GetExchangeTimeTask.ExchangeTimeCallback() {
            @Override
            public void onSuccess(Object o) {
                dismissLoadingDialog();
                GetExchangeTimeRes res = (GetExchangeTimeRes) o;
                if (res.succ) {
                    ArrayList<GetExchangeTimeRes.GetExchangeTimeObj> times = res.list;
                    // A null slot list shows neither a picker nor a message.
                    if (times != null) {
                        timePicker = new TimePickerDialog(ExchangeOrderActivity.this);
                        timePicker.setListener(ExchangeOrderActivity.this);
                        timePicker.setData(times);
                        timePicker.show(Gravity.BOTTOM);
                    }
                } else {
                    ToastUtil2.showToast(res.msg);
                }
            }

            @Override
            public void onFailed(String err) {
                dismissLoadingDialog();
                ToastUtil2.showToast(err);
            }
        });
        timeTask.doRequest();
        showLoadingDialog();
    }

    /**
     * For request code 1242 the data is cast to a chosen time slot and a change request is sent
     * for selectedOrder; other codes skip that branch, and every code is then passed to the
     * superclass.
     */
    @Override
    public void onResult(int requestCode, int resultCode, Object data) {

        if (requestCode == 1242) {
            final GetExchangeTimeRes.GetExchangeTimeObj timeObj = (GetExchangeTimeRes.GetExchangeTimeObj) data;
            if (timeObj != null) {

                ChangeAppointmentTask changeTask = new ChangeAppointmentTask(ExchangeOrderActivity.this);
                GetExchangeTimeReq req = changeTask.getReq();
                UserPat loginUser = app.getUserPat();
                req.loginUserId = loginUser.id;
                req.exchangeId = selectedOrder.id;
                req.dayName = timeObj.dayName;
                req.slotName = timeObj.slotName;
                changeTask.setCallback(new ChangeAppointmentTask.ChangeTimeCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        dismissLoadingDialog();

                        GetExchangeTimeRes res = (GetExchangeTimeRes) o;
                        // The server message is shown whether or not the change succeeded.
                        ToastUtil2.showToast(res.msg);
                        if (res.succ) {
                            // Only on success is the row updated locally and redrawn on its own,
                            // with no list reload; the picker stays open after a failure, so
                            // another slot can be chosen.
                            selectedOrder.appointmentDate = timeObj.dayName;
                            selectedOrder.appointmentTime = timeObj.time;
                            orderList.set(selectedPosition, selectedOrder);
                            adapter.notifyItemChanged(selectedPosition);

                            if (timePicker != null) {
                                timePicker.dismiss();
                            }


                        }
                    }

                    @Override
                    public void onFailed(String err) {
                        dismissLoadingDialog();
                        ToastUtil2.showToast(err);
                    }
                });
                changeTask.doRequest();
                showLoadingDialog();
            }
        }
        super.onResult(requestCode, resultCode, data);
    }

    /**
     * Asks for confirmation first; only the positive button sends the cancel request, and the
     * negative button just closes the dialog.
     */
    private  void showCancelDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("是否取消此次商品兑换？");
        builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                CancelOrderTask cancelTask = new CancelOrderTask(ExchangeOrderActivity.this);
                AnswerQuesReq req = cancelTask.getReq();
                // The user and selected order are read when the button is pressed, not when the
                // dialog is built.
                req.loginUserId = app.getUserPat().id;
                req.exchangeId = selectedOrder.id;
                cancelTask.prepareReq();
                cancelTask.setCallback(new CancelOrderTask.Callback() {
                    @Override
                    public void onSuccess(Object o) {
                        dismissLoadingDialog();

                        StartRulesRes res = (StartRulesRes) o;
                        ToastUtil2.showToast(res.msg);
                        if (res.succ) {
                            // The row gets status "5" and its matching description locally and is
                            // redrawn, without fetching the page again.
                            selectedOrder.status = "5";
                            selectedOrder.statusDesc = "已撤销";

                            orderList.set(selectedPosition, selectedOrder);
                            adapter.notifyItemChanged(selectedPosition);
                        }
                    }

                    @Override
                    public void onError(String err) {
                        dismissLoadingDialog();
                        ToastUtil2.showToast(err);
                    }
                });
                cancelTask.doRequest();
                showLoadingDialog();
            }
        });
        builder.setNegativeButton("否", null);
        builder.show();
    }

    /**
     * Highlights the all tab and clears the status filter, then loads with the current pageNum;
     * its callers in this class set that to 1 or leave it at the starting 1.
     */
    private  void showAllTab() {
        tvConfirm.setTextColor(Color.parseColor("#5A5B5D"));
        tvOverTime.setTextColor(Color.parseColor("#5A5B5D"));
        tvFinish.setTextColor(Color.parseColor("#5A5B5D"));
        tvCheck.setTextColor(Color.parseColor("#5A5B5D"));
        tvAll.setTextColor(Color.parseColor("#2E7BDB"));
        viewAll.setVisibility(View.VISIBLE);
        viewCheck.setVisibility(View.INVISIBLE);
        viewConfirm.setVisibility(View.INVISIBLE);
        viewOverTime.setVisibility(View.INVISIBLE);
        viewFinish.setVisibility(View.INVISIBLE);
        status = "";
        loadOrders();
    }

    /**
     * Highlights the check tab, filters by status "0" and reloads from page 1.
     */
    private  void showCheckTab() {
        tvConfirm.setTextColor(Color.parseColor("#5A5B5D"));
        tvOverTime.setTextColor(Color.parseColor("#5A5B5D"));
        tvFinish.setTextColor(Color.parseColor("#5A5B5D"));
        tvCheck.setTextColor(Color.parseColor("#2E7BDB"));
        tvAll.setTextColor(Color.parseColor("#5A5B5D"));
        viewAll.setVisibility(View.INVISIBLE);
        viewCheck.setVisibility(View.VISIBLE);
        viewConfirm.setVisibility(View.INVISIBLE);
        viewOverTime.setVisibility(View.INVISIBLE);
        viewFinish.setVisibility(View.INVISIBLE);
        status = "0";
        pageNum = 1;
        loadOrders();
    }

    /**
     * Same steps as the check tab, but with status "1"; the "2" start argument also opens this
     * tab.
     */
    private  void showConfirmTab() {
        tvConfirm.setTextColor(Color.parseColor("#2E7BDB"));
        tvOverTime.setTextColor(Color.parseColor("#5A5B5D"));
        tvFinish.setTextColor(Color.parseColor("#5A5B5D"));
        tvCheck.setTextColor(Color.parseColor("#5A5B5D"));
        tvAll.setTextColor(Color.parseColor("#5A5B5D"));
        viewAll.setVisibility(View.INVISIBLE);
        viewCheck.setVisibility(View.INVISIBLE);
        viewConfirm.setVisibility(View.VISIBLE);
        viewOverTime.setVisibility(View.INVISIBLE);
        viewFinish.setVisibility(View.INVISIBLE);
        status = "1";
        pageNum=1;
        loadOrders();
    }

    /**
     * Same steps with status "3"; the underline shown is the finish one.
     */
    private  void showFinishTab() {
        tvConfirm.setTextColor(Color.parseColor("#5A5B5D"));
        tvOverTime.setTextColor(Color.parseColor("#5A5B5D"));
        tvFinish.setTextColor(Color.parseColor("#2E7BDB"));
        tvCheck.setTextColor(Color.parseColor("#5A5B5D"));
        tvAll.setTextColor(Color.parseColor("#5A5B5D"));
        viewAll.setVisibility(View.INVISIBLE);
        viewCheck.setVisibility(View.INVISIBLE);
        viewConfirm.setVisibility(View.INVISIBLE);
        viewOverTime.setVisibility(View.INVISIBLE);
        viewFinish.setVisibility(View.VISIBLE);
        status = "3";
        pageNum = 1;
        loadOrders();
    }

    /**
     * Requests one page of orders for the current status and pageNum. Page 1 replaces orderList
     * and later pages are appended. For example, if a load-more to page 2 fails, pageNum drops
     * back to 1, so the next scroll asks for page 2 again. With no signed-in user it returns
     * before setting loading, so no request is sent and no dialog appears.
     */
    private  void loadOrders() {
        SavePatPubTask savePatPubTask = new SavePatPubTask(this);
        SavePatPubReq req = savePatPubTask.getReq();
        UserPat loginUser = app.getUserPat();
        if (loginUser == null) return;
        loading = true;
        req.loginUserId = loginUser.id;
        req.status = status;
        req.pageNum = pageNum + "";
        savePatPubTask.setCallback(new SavePatPubTask.ExchangeListCallback() {
            @Override
            public void onSuccess(Object o) {
                dismissLoadingDialog();
                loading = false;

                ExchangeOrderListRes res = (ExchangeOrderListRes) o;
                if (res.succ) {
                    ExchangeOrderListRes.ExchangeOrderListObj obj = res.obj;
                    // Taken from every successful reply, including page 1 after a tab switch, so
                    // the end-of-list state follows the current filter.
                    lastPage=obj.lastPage;
                    ArrayList<ExchangeOrderListRes.ExchangeOrderObj> list = obj.dataList;
                    if (pageNum == 1) {
                        orderList.clear();
                    }
                    // On page 1 a null dataList still leaves the list cleared and empty.
                    if (list != null) {
                        orderList.addAll(list);
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    // Page 1 is never stepped back, so pageNum stays at least 1.
                    if (pageNum > 1) {
                        pageNum--;
                    }
                    ToastUtil2.showToast("" + res.msg);
                }
            }

            @Override
            public void onFailed(String err) {
                dismissLoadingDialog();
                loading = false;
                if (pageNum > 1) {
                    pageNum--;
                }
                ToastUtil2.showToast(err);
            }
        });
        savePatPubTask.doRequest();
        showLoadingDialog();
    }


}
