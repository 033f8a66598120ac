/*
 * Loads the medical record list for a patient ID and shows it, or shows an empty view when there
 * is nothing to show. onCreate sets the patient ID on the DiseaseHistoryRequest's request object
 * and registers a listener that builds the adapter from the returned list. It then starts the
 * request and shows a loading dialog, which both listener callbacks dismiss. Tapping a row opens
 * DiseaseHistoryDetailsActivity with that record. In the same click it sends a case-detail
 * inspection request built from the record and the patient. handleServerMessage only adjusts the
 * loading state by message code before passing the message on to the base class.
 */
package mhos.ui.activity.disease_history;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import mhos.R;
import mhos.net.check.InspectionDetailRequest;
import mhos.net.disease.DiseaseHistoryRequest;
import mhos.net.req.check.CheckCheckDetailReq;
import mhos.net.req.disease_his.DiseaseHisReq;
import mhos.net.res.disease_his.DiseaseHistoryRes;

import mhos.ui.adapter.history.DiseaseHistoryAdapter;
import com.retrofits.util.JsonUtil;
import modulebase.common.util.ActivityNavigator;
import modulebase.common.util.ToastUtil2;
import modulebase.net.res.pat.IllPatRes;
import modulebase.ui.base.TitleBarActivity;

public class DiseaseHistoryActivity extends TitleBarActivity{
    private RecyclerView recyclerView;
    private View emptyView;
    private DiseaseHistoryRequest historyRequest;
    /**
     * Kept in a field so the click handler can index it by adapter position; each successful
     * response that carries a list replaces it.
     */
    private ArrayList<DiseaseHistoryRes.DiseaseHistoryDetails> historyList;
    private DiseaseHistoryRes.DiseaseHistoryDetails selectedDetails;

    /**
     * Created lazily on the first tap and then reused, so each tap overwrites the fields of the
     * same request object before sending it.
     */
    private InspectionDetailRequest checkDetailRequest;//查看部分的详情
    private IllPatRes patient;
    private String patId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disease_history);
        // The "bean" extra must be present for row taps, which read its name, ID card, mobile and
        // id. arg0 is the patient ID sent with the list request.
        patient = (IllPatRes) readSerializableExtra("bean");
        patId = readStringExtra("arg0");
        recyclerView = findViewById(R.id.rc_data);
        emptyView = findViewById(R.id.rv_nurse_none);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        applyDarkStyle();
        showBackIcon();
        setBarTextOnly(1, "病历列表");

        if (historyRequest == null) {
            historyRequest = new DiseaseHistoryRequest(this);
        }
        DiseaseHisReq request = historyRequest.getRequest();
        request.setPatId(patId);
        Log.e("req", request.toString());
        Log.e("req ss", request.service);
        historyRequest.setListener(new DiseaseHistoryRequest.DiseaseHistoryListener() {
            @Override
            public void onSuccess(Object o) {
                dismissLoadingDialog();
                DiseaseHistoryRes res = (DiseaseHistoryRes) o;
                // Code 0 is success; any other code toasts the server message and shows the empty
                // view. If the code is 0 but obj is null, visibility is left as it was.
                if (res.getCode() == 0) {
                    //获取数据
                    DiseaseHistoryRes.DiseaseHistory obj = res.getObj();
                    if (obj != null) {
                        historyList = obj.getList();
                        // A null list and an empty list both show the empty view; only a non-empty
                        // list creates a fresh adapter.
                        if (historyList != null && historyList.size()>0) {
                            emptyView.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                            DiseaseHistoryAdapter adapter = new DiseaseHistoryAdapter(historyList,getResources(),DiseaseHistoryActivity.this);
                            adapter.setOnItemClickListener(new DiseaseHistoryAdapter.ItemClickListener() {
                                @Override
                                public void onItemClick(int position) {
                                    // 点击事件 和 没有改变 即弹出来 详情
                                    selectedDetails = historyList.get(position);
                                    // Navigation happens before the request is built, so the
                                    // details screen opens from the tapped record whatever the
                                    // request returns.
                                    ActivityNavigator.startActivity(DiseaseHistoryDetailsActivity.class,selectedDetails);
                                    if (checkDetailRequest == null) {
                                        checkDetailRequest = new InspectionDetailRequest(DiseaseHistoryActivity.this);
                                    }
                                    // inspectNo and adminid both take the record's adminid, and
                                    // the whole record is also sent as JSON in result.
                                    CheckCheckDetailReq req = checkDetailRequest.request;
                                    req.loginUserId = app.getUserPat().id;
                                    req.inspectNo = selectedDetails.getAdminid();
                                    req.patName = patient.commpatName;
                                    req.patIdcard = patient.commpatIdcard;
                                    req.patMobile = patient.commpatMobile;
                                    req.visitingCardNumber = patient.id;
                                    req.adminid = selectedDetails.getAdminid();
                                    req.result = JsonUtil.toJson(selectedDetails);
                                    // The mode is switched after every field is filled, just
                                    // before doRequest sends whatever the shared request holds at
                                    // that moment.
                                    checkDetailRequest.switchToCaseDetail();
                                    Log.e("req ", String.valueOf(req.inspectNo));
                                    checkDetailRequest.doRequest();
                                }
                            });
                            recyclerView.setAdapter(adapter);
                        } else {
                            emptyView.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }
                    }
                } else {
                    ToastUtil2.showToast(res.getMsg());

                    emptyView.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(String s) {
                dismissLoadingDialog();
                ToastUtil2.showToast(s);
                emptyView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
        });
        // The dialog is shown right after the request starts; either callback dismisses it.
        historyRequest.doRequest();
        showLoadingDialog();

    }

    @Override
    public void handleServerMessage(int what, Object result, String msg, String tag) {
        switch (what) {

            // 7061 only dismisses the dialog; 7062 and every other code call clearLoading, so the
            // last two branches behave the same.
            case 7061:
                dismissLoadingDialog();
                break;
            case 7062:
                clearLoading();
                break;
            default:
                clearLoading();
        }
        super.handleServerMessage(what, result, msg, tag);
    }
}
