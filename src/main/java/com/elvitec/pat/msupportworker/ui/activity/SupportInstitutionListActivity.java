/*
 * Shows the institutions that offer a service, then routes the user onward once one is picked. The
 * order under construction arrives as the "bean" extra; onCreate uses its hospital and service
 * type to filter the institution request. A successful non-empty response fills the list, and
 * tapping a row calls loadServiceList with that institution's id. The service-list response then
 * decides whether to jump straight to a single service's details or to the broader service screen.
 * Each request shows a loading dialog, and both of its callbacks close it.
 */
package com.elvitec.pat.msupportworker.ui.activity;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvitec.pat.msupportworker.R;
import com.elvitec.pat.msupportworker.net.api.InstitutionListTask;
import com.elvitec.pat.msupportworker.net.api.SupportServiceListCall;
import com.elvitec.pat.msupportworker.net.req.SaveOrderReq;
import com.elvitec.pat.msupportworker.net.req.ServiceListReq;
import com.elvitec.pat.msupportworker.net.res.GetInstitutionListRes;
import com.elvitec.pat.msupportworker.net.res.SupportServiceListRes;
import com.elvitec.pat.msupportworker.ui.adapter.InstitutionAdapter;

import java.util.ArrayList;

import modulebase.common.util.ActivityNavigator;
import modulebase.common.util.ToastUtil2;
import modulebase.ui.base.TitleBarActivity;

public class SupportInstitutionListActivity extends TitleBarActivity {
    private RecyclerView recyclerView;
    private InstitutionAdapter adapter;
    /**
     * The order being assembled across screens: it supplies the filters here and is passed on,
     * sometimes carrying a chosen service detail, to whichever screen opens next.
     */
    private SaveOrderReq orderReq;
    private InstitutionListTask institutionRequest;
    private SupportServiceListCall serviceRequest;
    private View emptyView;
    /**
     * Kept as a field so the row click listener can turn a clicked position back into the
     * institution whose id is queried.
     */
    private ArrayList<GetInstitutionListRes.InstitutionObj> institutionList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_support_institution_list);

        applyDarkStyle();
        showBackIcon();
        setBarTextOnly(1, "护工月嫂机构列表");

        orderReq = (SaveOrderReq) getIntent().getSerializableExtra("bean");
        recyclerView = (RecyclerView) findViewById(R.id.rc_data);
        emptyView = findViewById(R.id.rv_nurse_none);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // On a fresh onCreate this is always null, so the task is created here and its request
        // object is filled in below.
        if (null == institutionRequest) {
            institutionRequest = new InstitutionListTask(this);
        }
        // The filters are written into the task's own request object in place; doRequest later
        // sends whatever is set on it.
        ServiceListReq serviceListReq = institutionRequest.getRequest();
        serviceListReq.setCarerHospitalId(orderReq.carerHospitalId);
        serviceListReq.setServiceTypeId(orderReq.serviceTypeId);
        institutionRequest.setListener(new InstitutionListTask.Callback() {
            @Override
            public void onSuccess(Object obj) {
                dismissLoadingDialog();
                GetInstitutionListRes res = (GetInstitutionListRes) obj;
                if (res.code == 0) {
                    institutionList = res.list;
                    // A null or empty list is shown the same way as a failed response: the list is
                    // hidden and the empty placeholder appears.
                    if (institutionList != null && institutionList.size() > 0) {
                        recyclerView.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);
                        adapter = new InstitutionAdapter(institutionList, getResources(), SupportInstitutionListActivity.this);
                        adapter.setOnItemClickListener(new InstitutionAdapter.ItemClickListener() {
                            @Override
                            public void onItemClick(int position) {
                                loadServiceList(institutionList.get(position).id);
                            }
                        });
                        recyclerView.setAdapter(adapter);
                    } else {
                        recyclerView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    }
                } else {
                    ToastUtil2.showToast(res.msg);
                    recyclerView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(String err) {
                dismissLoadingDialog();
                ToastUtil2.showToast(err);
                recyclerView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }
        });
        institutionRequest.doRequest();
        // The dialog is started after the request is issued; onSuccess and onError each dismiss
        // it, so no outcome leaves it open.
        showLoadingDialog();
    }

    /**
     * Fetches the service types of one institution and picks the next screen from how many choices
     * there are, reusing a single call object across row taps.
     */
    private void loadServiceList(final String companyId) {
        if (null == serviceRequest) {
            serviceRequest = new SupportServiceListCall(this);
        }
        serviceRequest.getRequest().setCompanyId(companyId);
        // A new listener is installed on every call, so the callback captures this call's
        // companyId for stamping onto the chosen detail and passing to the next screen.
        serviceRequest.setListener(new SupportServiceListCall.SupportServiceListListener() {
            @Override
            public void onSuccess(Object obj) {
                dismissLoadingDialog();
                SupportServiceListRes res = (SupportServiceListRes) obj;
                if (res.code == 0) {
                    ArrayList<SupportServiceListRes.ServiceType> serviceTypes = res.list;
                    if (serviceTypes != null && serviceTypes.size() > 0) {
                        // Routing example: one type holding exactly one detail skips selection and
                        // opens the details screen; one type with three details, or two types,
                        // opens the main screen with the company id instead.
                        if (serviceTypes.size() == 1) {
                            ArrayList<SupportServiceListRes.ServiceDetails> list = serviceTypes.get(0).detailList;
                            if (list != null && list.size() == 1) {
                                SupportServiceListRes.ServiceDetails serviceDetails = list.get(0);
                                // The institution id is written onto the detail before the detail
                                // is stored in orderReq for the details screen.
                                serviceDetails.companyId = companyId;
                                orderReq.serviceDetails = serviceDetails;
                                ActivityNavigator.startActivity(SupportServiceDetailsActivity.class, orderReq);
                            } else {
                                ActivityNavigator.startActivity(SupportWorkerMainActivity.class, orderReq, companyId + "");
                            }
                        } else {
                            ActivityNavigator.startActivity(SupportWorkerMainActivity.class, orderReq, companyId + "");
                        }
                    } else {
                        // With zero service types, only a toast is shown and the user stays on the
                        // list.
                        ToastUtil2.showToast("暂无服务项目");
                    }
                } else {
                    ToastUtil2.showToast(res.msg);
                }
            }
            @Override
            public void onError(String err) {
                dismissLoadingDialog();
                ToastUtil2.showToast(err);
            }
        });
        serviceRequest.doRequest();
        showLoadingDialog();
    }

}
