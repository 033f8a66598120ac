/*
 * Shows the user's invoice history as a paged list, filtered by the text in the name box (sent as
 * the invoice phone) and by a date range. Page 1 loads on create. The search button reloads from
 * page 1, and scrolling to near the end while idle asks for the next page. pageNum, isLastPage and
 * isLoading are shared by the scroll listener and the request callbacks: the listener moves
 * pageNum forward, and the callbacks clear isLoading, set isLastPage and step pageNum back on
 * error.
 */
package com.elvitec.pat.msupportworker.ui.activity;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvitec.pat.msupportworker.net.req.GetSupportOrderInvoiceReq;
import com.elvitec.pat.msupportworker.net.res.GetOrderInvoiceHisListRes;
import com.elvitec.pat.msupportworker.net.res.GetOrderInvoiceHisListRes.GetOrderInvoiceListHIsObj;
import com.elvitec.pat.msupportworker.net.res.GetOrderInvoiceHisListRes.GetOrderInvoiceObj;

import support.worker.app.module.R;
import support.worker.app.module.net.manager.InvoiceHisPresenter;
import support.worker.app.module.ui.adapter.InvoiceHisAdapter;

import java.util.ArrayList;

import modulebase.ui.base.TitleBarActivity;
import lib.utils.common.CommonUtil;
import modulebase.common.util.ToastUtil2;

import modulebase.net.res.pat.UserPat;
import modulebase.ui.time.TimePickerPopup;
import com.library.baseui.util.date.DateUtil;

/*开票记录*/
public class SupportInvoiceManagerActivityHIs extends TitleBarActivity {
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private InvoiceHisAdapter adapter;

    private TextView startTimeText;
    private TextView endTimeText;
    private EditText nameEdit;
    private TextView searchButton;
    ArrayList<GetOrderInvoiceListHIsObj> invoiceList = new ArrayList<>();
    /**
     * One-based page index, sent in the request as a string. Page 1 responses replace the list,
     * and later pages are appended.
     */
    public int pageNum = 1;
    /**
     * Taken from the response's lastPage only when a page has rows, and checked by the scroll
     * listener before it asks for more.
     */
    private boolean isLastPage;
    /**
     * Set just before a request and cleared in both callbacks, so the scroll listener does not
     * start a second page request while one is in flight.
     */
    private boolean isLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_manager_invoice_his);
        initTitleBar();
        initStatusBar();
        setBarTextOnly(1, "开票记录");
        initViews();
        // The first load runs with the date labels and phone box as the layout sets them.
        loadInvoices();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initViews() {
        TextView amountText = (TextView)findViewById(R.id.tv_amount);
        TextView priceText = (TextView)findViewById(R.id.tv_price);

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

        adapter = new InvoiceHisAdapter(invoiceList,getResources(),this);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Fires when the last fully visible row is at or past the second-to-last
                    // index. For example, with 20 rows, a last visible index of 18 (≥ 18) triggers
                    // it.
                    if(!isLoading && layoutManager.findLastCompletelyVisibleItemPosition()>= invoiceList.size()-2) {
                        if(!isLastPage){
                            adapter.setLoadingMore(true);
                            // The page number moves forward before the request and is stepped
                            // back if the request fails.
                            pageNum+=1;
                            loadInvoices();
                        }else{
                            // On the last page the footer is turned off instead of requesting
                            // more.
                            adapter.setLoadingMore(false);
                        }
                    }
                }

            }
        });
    }


    @Override
    protected void onBarClick(int viewId) {
        if(viewId==R.id.tv_search){
             // Resetting to page 1 makes the response clear the old rows before the new results
             // are added.
             pageNum = 1;
             loadInvoices();
        }else if(viewId==R.id.tv_start) {
            // Same picker setup as the merge screen: the bounds come from DateUtil offsets with "
            // 00:00", and only the date part before the first space is kept.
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

        }  else {
            super.onBarClick(viewId);
        }
    }

    /**
     * Empty override, so a right bar click does nothing on this screen.
     */
    @Override
    protected void onRightClick() {

    }

    /**
     * Unlike the merge screen, an empty filter is allowed here and sends an empty phone. A missing
     * user returns before isLoading is set.
     */
    public void loadInvoices() {
        InvoiceHisPresenter presenter = new InvoiceHisPresenter(this);
        GetSupportOrderInvoiceReq invoiceReq = presenter.getReq();
        String startTime = startTimeText.getText().toString().trim();
        String endTime = endTimeText.getText().toString().trim();
        String supportName = nameEdit.getText().toString().trim();
        UserPat userPat = app.getUserPat();
        if(userPat == null) {
            return;
        }
        isLoading = true;
        invoiceReq.loginUserId = userPat.id;
        // The name box text is sent as the invoice phone filter.
        invoiceReq.invoicePhone = supportName;  //查询条件 开票电话
        invoiceReq.startTime = startTime;
        invoiceReq.endTime = endTime;
        invoiceReq.pageNum = ""+pageNum;


        presenter.setCallback(new InvoiceHisPresenter.Callback() {
            @Override
            public void onSuccess(Object object) {
                // The footer and isLoading are reset before the response type is checked, so any
                // success callback allows scrolling to load again.
                adapter.setLoadingMore(false);
                isLoading = false;
                dismissLoadingDialog();
                if(object instanceof GetOrderInvoiceHisListRes) {
                    GetOrderInvoiceHisListRes res = (GetOrderInvoiceHisListRes)object;
                    if(res.code == 0){
                        GetOrderInvoiceObj obj = res.obj;
                        ArrayList<GetOrderInvoiceListHIsObj> data = obj.dataList;
                        // A page-1 response clears the old rows first, even when it is empty;
                        // an empty page keeps the previous isLastPage.
                        if(pageNum == 1){
                            invoiceList.clear();
                        }
                        if (data == null || data.size() <=0){
                            adapter.notifyDataSetChanged();
                            return;
                        }
                        // isLastPage is only updated here, after the empty-page return, and each
                        // page's rows are appended after any existing rows.
                        isLastPage = obj.lastPage;
                        invoiceList.addAll(obj.dataList);
                        adapter.notifyDataSetChanged();
                    }else{
                        // A non-zero code keeps the listed rows and steps pageNum back, never
                        // below 1, so the next scroll asks for the same page again.
                        if(pageNum > 1){
                            pageNum -= 1;
                        }
                        ToastUtil2.showToast(""+res.msg);
                    }
                }
            }

            @Override
            public void onFailure(String msg) {
                dismissLoadingDialog();
                ToastUtil2.showToast(msg);
                adapter.setLoadingMore(false);
                isLoading = false;
                // pageNum is stepped back as for a server error, so the page the scroll listener
                // asked for can be requested again on the next idle scroll.
                if(pageNum > 1){
                    pageNum -= 1;
                }
            }
        });
        presenter.doRequest();
        showLoadingDialog();

    }
}
