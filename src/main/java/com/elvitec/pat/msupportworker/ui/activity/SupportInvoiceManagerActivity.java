/*
 * Lists a worker's orders that can still be invoiced, lets the user tick several and sends the
 * ticked ones to SupportInvoiceActivity for one merged invoice. loadInvoices reads the name box
 * and the two date labels, sends them through SupportInvoicePresenter and refills orderList, which
 * the adapter shows. Each tick change rebuilds selectedList and the totals line from the selected
 * flags in orderList, and the confirm button sends selectedList on. The right bar action opens the
 * invoice history screen. An EmptyEvent from the bus closes this screen.
 */
package com.elvitec.pat.msupportworker.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvitec.pat.msupportworker.net.req.GetSupportOrderInvoiceReq;
import com.elvitec.pat.msupportworker.net.res.GetOrderInvoiceListRes;
import com.elvitec.pat.msupportworker.net.res.GetOrderInvoiceListRes.GetOrderInvoiceListObj;

import support.worker.app.module.R;
import support.worker.app.module.net.manager.SupportInvoicePresenter;
import support.worker.app.module.ui.adapter.InvoiceAdapter;
import com.elvitec.pat.msupportworker.ui.event.EmptyEvent;

import java.util.ArrayList;

import modulebase.ui.base.TitleBarActivity;
import modulebase.common.util.ActivityNavigator;
import lib.utils.common.CommonUtil;
import modulebase.common.util.ToastUtil2;

import modulebase.net.res.pat.UserPat;
import modulebase.ui.time.TimePickerPopup;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.library.baseui.util.date.DateUtil;

/*开票-合并*/
public class SupportInvoiceManagerActivity extends TitleBarActivity {
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private InvoiceAdapter adapter;
    /**
     * The activity itself is the click listener for this and the other tappable views, and
     * onBarClick below matches their view ids.
     */
    private View confirmButton;
    private TextView amountText;
    /**
     * Set visible after each response only while orderList has rows, so confirming needs a
     * non-empty result.
     */
    private View bottomLayout;

    private TextView startTimeText;
    private TextView endTimeText;
    private EditText nameEdit;
    private TextView searchButton;
    /**
     * Cleared and refilled in place, then notifyDataSetChanged is called, because the adapter was
     * built from this same list object.
     */
    ArrayList<GetOrderInvoiceListObj> orderList = new ArrayList<>();
    /**
     * Rebuilt from orderList on every tick change. A new search that returns a list clears it, along
     * with the shown total.
     */
    ArrayList<GetOrderInvoiceListObj> selectedList = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_manager_invoice);
        initTitleBar();
        initStatusBar();
        setBarTextOnly(1, "合并开票");
        setBarTextOnly(2,"开票记录");
        initViews();
        // Registered so that an EmptyEvent (invoice applied) finishes this screen. It is unregistered
        // in onDestroy so the bus drops the destroyed activity.
        EventBus.getDefault().register(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initViews() {
        bottomLayout = findViewById(R.id.rl_bottom);
        amountText = (TextView)findViewById(R.id.tv_amount);
        TextView priceText = (TextView)findViewById(R.id.tv_price) ;
        confirmButton = findViewById(R.id.tv_confirm);
        confirmButton.setOnClickListener(this);

        recyclerView = (RecyclerView)findViewById(R.id.rc_data);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        startTimeText = (TextView)findViewById(R.id.tv_start);
        endTimeText = (TextView)findViewById(R.id.tv_end);
        startTimeText.setOnClickListener(this);
        endTimeText.setOnClickListener(this);
        searchButton = (TextView)findViewById(R.id.tv_search);
        searchButton.setOnClickListener(this);
       nameEdit =  (EditText)findViewById(R.id.et_name);

        // The adapter gets orderList itself, so the checked listener reads the same objects and
        // selected flags the rows show.
        adapter = new InvoiceAdapter(orderList,getResources(),this);
        recyclerView.setAdapter(adapter);
        // Totals are recounted from scratch on every tick instead of being adjusted, so
        // selectedList follows the order of orderList rather than the order of the taps.
        adapter.setOnItemCheckedListener(new InvoiceAdapter.OnItemCheckedListener() {
            @Override
            public void onItemChecked(int position, GetOrderInvoiceListObj data) {
                selectedList.clear();
                int showOrderSize = 0;
                double day = 0;
                double amount = 0;
                for(GetOrderInvoiceListObj obj : orderList) {
                    if(obj.selected) {
                        selectedList.add(obj);
                        showOrderSize = showOrderSize + 1;
                        day = day +obj.balanceInvoiceDay;  //合并开票天数
                        // The amount field is divided by 100.0 before it is shown in 元. For
                        // example, orders with 3 days/12550 and 2 days/4000 give
                        // "共计2单，5.0天，165.5元".
                        double orderAmount = obj.balanceInvoiceAmount/100.0;  //合并开票金额
                        amount = amount + orderAmount;
                    }
                }
                // day and amount are doubles, so the text always shows a decimal part, such as
                // "5.0天".
                amountText.setText("共计"+showOrderSize+"单，" +day +"天，"+amount +"元");
            }
        });
    }

    @Override
    protected void onRightClick() {
        ActivityNavigator.startActivity(SupportInvoiceManagerActivityHIs.class);
    }

    @Override
    protected void onBarClick(int viewId) {
        if(viewId==R.id.tv_search){
            loadInvoices();
        }else if(viewId==R.id.tv_start) {
            // The picker's bounds come from DateUtil.getDate offsets with " 00:00" appended. Only
            // the part of the picked value before the first space is written to the label, so the
            // request gets a date without a time.
            String startTime =  DateUtil.getDate(-7300) + " 00:00";
            String endTime = DateUtil.getDate(365)+ " 00:00";
            TimePickerPopup timeSelector = new TimePickerPopup(self, new TimePickerPopup.OnTimeSelectListener() {
                @Override
                public void onTimeSelected(String time) {
                    startTimeText.setText(time.split(" ")[0]);
                    String endTime = endTimeText.getText().toString().trim();
                }
            }, startTime , endTime);
            timeSelector.setTimeEnabled(false);
            timeSelector.setCancelable(true);
            timeSelector.setSelectedTime(DateUtil.getCurrentDate());
        }else if(viewId==R.id.tv_end){
            String startTime = DateUtil.getDate(-7300) + " 00:00";
            String endTime = DateUtil.getDate(365)+ " 00:00";
            TimePickerPopup timeSelector = new TimePickerPopup(self, new TimePickerPopup.OnTimeSelectListener() {
                @Override
                public void onTimeSelected(String time) {
                    endTimeText.setText(time.split(" ")[0]);
                    String startTime = startTimeText.getText().toString().trim();
                }
            }, startTime, endTime);
            timeSelector.setTimeEnabled(false);
            timeSelector.setCancelable(true);
            timeSelector.setSelectedTime(DateUtil.getCurrentDate());

        }else if(viewId == R.id.tv_confirm){
            if(selectedList.size()==0){
                ToastUtil2.showToast("请选择开票订单");
                return;
            }

            // The ticked order objects are passed as they are, with their balanceInvoiceDay and
            // balanceInvoiceAmount values.
            ActivityNavigator.startActivity(SupportInvoiceActivity.class, selectedList);
        }else {
            super.onBarClick(viewId);
        }
    }

    /**
     * No request is sent when no user is logged in or the trimmed name is empty, and neither case
     * shows the loading dialog. The dates are sent as the labels show them and may be empty if
     * nothing was picked.
     */
    public void loadInvoices() {
        SupportInvoicePresenter presenter = new SupportInvoicePresenter(this);
        GetSupportOrderInvoiceReq invoiceReq = presenter.getReq();
        String startTime = startTimeText.getText().toString().trim();
        String endTime = endTimeText.getText().toString().trim();
        String supportName = nameEdit.getText().toString().trim();
        UserPat userPat = app.getUserPat();
        if(userPat == null) {
            return;
        }
        invoiceReq.loginUserId = userPat.id;
        invoiceReq.name = supportName;
        if(TextUtils.isEmpty(supportName)){
            ToastUtil2.showToast("请输入要查询的订单信息");
            return;
        }

        invoiceReq.startTime = startTime;
        invoiceReq.endTime = endTime;

        presenter.setCallback(new SupportInvoicePresenter.Callback() {
            @Override
            public void onSuccess(Object object) {
                // The loading dialog shown after doRequest is closed here and in onFailure.
                dismissLoadingDialog();
                if(object instanceof GetOrderInvoiceListRes) {
                    GetOrderInvoiceListRes res = (GetOrderInvoiceListRes)object;
                    if(res.code == 0){
                        ArrayList<GetOrderInvoiceListObj> data = res.list;
                        // A null list returns early, so the old rows, selection and totals stay
                        // and the bottom bar visibility is not updated.
                        if(data == null) {
                            return;
                        }
                        orderList.clear();
                        // The selection is dropped with the old rows because it holds objects that
                        // are no longer listed. The reset text matches what the listener prints
                        // for zero ticks.
                        selectedList.clear();
                        amountText.setText("共计0单，0.0天，0.0元");
                        orderList.addAll(data);
                        adapter.notifyDataSetChanged();

                    }else{
                        // On a non-zero code the previous rows and selection stay on screen.
                        ToastUtil2.showToast(""+res.msg);
                    }

                    if(orderList.size()>0){
                        bottomLayout.setVisibility(View.VISIBLE);
                    }else{
                        bottomLayout.setVisibility(View.GONE);
                    }


                }
            }

            @Override
            public void onFailure(String msg) {
                dismissLoadingDialog();
                // A failure keeps whatever rows are already listed, so the bar stays visible only
                // if earlier rows exist.
                if(orderList.size()>0){
                    bottomLayout.setVisibility(View.VISIBLE);
                }else{
                    bottomLayout.setVisibility(View.GONE);
                }
                ToastUtil2.showToast(msg);

            }
        });
        presenter.doRequest();
        showLoadingDialog();

    }
    /**
     * Delivered on the main thread, so finish can be called directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(EmptyEvent event) {
        finish();
    }
}
