/*
 * Shows the e-invoices for one patient's card number and lets each one be viewed or issued. The
 * patient comes from extra bean. Every onResume reloads the list, so coming back from the detail
 * page refreshes it. Clicking an issued item opens SubmitInvoiceInfoActivity; clicking an unissued
 * one sends an issue request and reloads the list when that succeeds.
 */
package mhos.ui.activity.e_invoice;

import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import mhos.R;
import mhos.net.disease.InvoiceInfoRequest;
import mhos.net.disease.InvoiceListRequest;
import mhos.net.req.disease_his.InvoiceListReq;
import mhos.net.res.disease_his.InvoiceInfoRes;
import mhos.net.res.disease_his.InvoiceListRes;
import mhos.ui.adapter.history.InvoiceListAdapter;

import modulebase.net.res.pat.IllPatRes;
import modulebase.ui.base.TitleBarActivity;
import modulebase.common.util.ActivityNavigator;
import modulebase.common.util.ToastUtil2;

//发票列表
public class InvoieListActivity extends TitleBarActivity {

    /**
     * Patient from extra bean. Its id and chosen card number form the list query, and its id is
     * copied onto each clicked item.
     */
    private IllPatRes patRes;

    private RecyclerView recyclerView;
    private InvoiceListRequest invoiceRequest;
    private InvoiceListAdapter invoiceAdapter;//发票列表配置器
    /**
     * The adapter is built over this same list, so results are replaced in place and the adapter
     * is notified. A null or empty result list keeps the previous rows.
     */
    ArrayList<InvoiceListRes.InvoiceDetailsObj> listData=new ArrayList<>();

    private TextView tipsTv;

    /**
     * Created on the first issue request and reused after that.
     */
    private  InvoiceInfoRequest invoiceInfoRequest;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoie_list);
        applyDarkStyle();
        showBackIcon();
        setBarTextOnly(1,"发票列表");

        patRes=(IllPatRes)getIntent().getSerializableExtra("bean");
        recyclerView=(RecyclerView) findViewById(R.id.rc_data);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));


        tipsTv = (TextView)findViewById(R.id.tv_tips);
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadInvoiceList();
    }

    private void loadInvoiceList() {
        // The request object is made once; its fields and listener are rewritten on every load.
        if (invoiceRequest == null) {
            invoiceRequest = new InvoiceListRequest(this);
        }
        InvoiceListReq request = invoiceRequest.getRequest();
        request.setLoginUserId(app.getUserPat().id);
        request.setUserCommonPatId(patRes.id);
        request.setVisitNumber(patRes.getOptionKh());
        invoiceRequest.setListener(new InvoiceListRequest.InvoiceListListener() {
            @Override
            public void onSuccess(Object result) {
                InvoiceListRes data = (InvoiceListRes) result;
                dismissLoadingDialog();
                // Code 0 means success. Any other code shows the server message and leaves the
                // list unchanged.
                if (data.code == 0) {

                    InvoiceListRes.InvoiceListObj invoiceObj = data.obj;

                    tipsTv.setText(invoiceObj.tooltip);

                    ArrayList<InvoiceListRes.InvoiceDetailsObj> invList = invoiceObj.list;
                    if (null != invList && invList.size() > 0) {
                        listData.clear();
                        listData.addAll(invList);
                    }
                    // The first success creates the adapter and its click handler; later successes
                    // only refresh it.
                    if (invoiceAdapter == null) {
                        invoiceAdapter = new InvoiceListAdapter(listData,getResources(),InvoieListActivity.this);
                        recyclerView.setAdapter(invoiceAdapter);

                        invoiceAdapter.setOnItemClickListener(new InvoiceListAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(int position) {
                                InvoiceListRes.InvoiceDetailsObj detailsObj=listData.get(position);
                                boolean issueFlag=detailsObj.issueFlag;
                                // The patient id is stored on the item before either path, because
                                // the issue request and the detail page both send patId.
                                detailsObj.patId=patRes.id;

                                //是否已开发票
                                if (issueFlag){
                                    //跳转相关页面
                                    ActivityNavigator.startActivity(SubmitInvoiceInfoActivity.class,detailsObj);

                                }else {
                                    //立即开发票
                                    applyInvoice(detailsObj);

                                }

                            }

                        });
                    } else {
                        invoiceAdapter.notifyDataSetChanged();
                    }

                } else {
                    ToastUtil2.showToast(data.msg);
                }
            }

            @Override
            public void onError(String error) {
                dismissLoadingDialog();
                ToastUtil2.showToast(error);
            }
        });

        // Both listener callbacks dismiss this dialog.
        showLoadingDialog();
        invoiceRequest.doRequest();
    }

    //申请开票
    private void applyInvoice(InvoiceListRes.InvoiceDetailsObj params){
        // Sends the item's visit number, patient id, invoice number and outreg, plus the logged-in
        // user id. The server message is shown whatever the code, and only code 0 reloads the
        // list.
        if(invoiceInfoRequest==null){
            invoiceInfoRequest  = new InvoiceInfoRequest(this);
        }
        InvoiceListReq request = invoiceInfoRequest.getRequest();
        request.setVisitNumber(params.visitNumber);
        request.setUserCommonPatId(params.patId);
        request.setLoginUserId(app.getUserPat().id);
        request.setInvoicenumber(params.invoiceNumber);
        request.setOutreg(params.outreg);

        invoiceInfoRequest.setListener(new InvoiceInfoRequest.InvoiceInfoListener() {
            @Override
            public void onSuccess(Object result) {
                dismissLoadingDialog();
                InvoiceInfoRes res = (InvoiceInfoRes) result;
                ToastUtil2.showToast(res.msg);

                if(res.code==0 ){
                    //刷新列表
                    loadInvoiceList();
                }


            }

            @Override
            public void onError(String error) {
                dismissLoadingDialog();
                ToastUtil2.showToast(error);
            }
        });
        showLoadingDialog();
        invoiceInfoRequest.doRequest();

    }

}
