/*
 * Shows the report history for a mobile number and ID card, fetched once when the screen opens.
 * onCreate reads both extras, registers with EventBus, binds an adapter over historyList and sends
 * the list request; the results are appended to that shared list. Tapping a published report opens
 * its details. Any BackEvent posted on the bus closes this screen while it is registered, until
 * onDestroy unregisters it.
 */
package dranodor.ui.activity.physical_examination;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.igexin.sdk.PushManager;

import java.util.ArrayList;

import modulebase.common.util.ToastUtil2;
import modulebase.common.util.ActivityNavigator;
import modulebase.ui.base.TitleBarActivity;

import dranodor.R;
import dranodor.net.examination.PhysicalReportListRequest;
import dranodor.net.req.physical_examination.PhysicalExaminationListReq;
import dranodor.net.res.physical_examination.PhysicalExaminationListRes;
import dranodor.ui.physical.PhysicalListAdapter;
import dranodor.ui.event.BackEvent;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 体检结果(体检报告列表)
 */
public class PhysicalListActivity extends TitleBarActivity {
    private PhysicalReportListRequest listPresenter;

    private RecyclerView recyclerView;
    private View noDataView;
    private String mobile = "";
    private String idCard;
    private PhysicalListAdapter adapter;
    /**
     * The adapter holds this same list instance, so responses are appended to it rather than
     * replacing it.
     */
    private ArrayList<PhysicalExaminationListRes.PhysicalExaminationList> historyList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_physical_list);
        applyDarkStyle();
        showBackIcon();
        setBarTextOnly(1, "体检报告");
        // Extras are read by position: arg0 is the mobile number and arg1 the ID card; both are
        // sent in the request and passed on to the details screen.
        mobile = readStringExtra("arg0");
        idCard = readStringExtra("arg1");
        // Registration pairs with the unregister in onDestroy; in between, a BackEvent finishes
        // this activity on the main thread.
        EventBus.getDefault().register(this);
        recyclerView = findViewById(R.id.rc_data);
        noDataView = findViewById(R.id.rv_nurse_none);


        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new PhysicalListAdapter(historyList, getResources(), this);
        adapter.setOnItemClickListener(new PhysicalListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                PhysicalExaminationListRes.PhysicalExaminationList bean = historyList.get(pos);
                // pubStatus "0" shows a not-published toast, and "1" opens the details with
                // mobile, ID card and examination id as positional extras; any other value does
                // nothing.
                if (TextUtils.equals(bean.getPubStatus(), "0")) {
                    ToastUtil2.showToast("报告还未发布");
                } else if (TextUtils.equals(bean.getPubStatus(), "1")) {
                    ActivityNavigator.startActivity(PhysicalExaminationDetailsActivity.class, mobile + "", idCard, "" + bean.getExaminationId());

                }
            }
        });
        recyclerView.setAdapter(adapter);
        if (listPresenter == null) {
            listPresenter = new PhysicalReportListRequest(this);
        }
        PhysicalExaminationListReq request = listPresenter.getRequest();
        request.setLoginUserId(app.getUserPat().id);
        // The push SDK's client id is sent as the device id, next to the logged-in user id.
        request.setDeviceId(PushManager.getInstance().getClientid(this));
        request.setMobile(mobile);
        request.setIdcard(idCard);
        listPresenter.setListener(new PhysicalReportListRequest.ResultListener() {
            @Override
            public void onSuccess(Object result) {
                dismissLoadingDialog();
                PhysicalExaminationListRes listRes = (PhysicalExaminationListRes) result;
                if (listRes != null) {
                    // Code 0 shows the list even when the history is null or empty; the name the
                    // adapter shows comes from the response's user object.
                    if (listRes.getCode() == 0) {
                        recyclerView.setVisibility(View.VISIBLE);
                        noDataView.setVisibility(View.GONE);
                        PhysicalExaminationListRes.PhysicalExamination obj = listRes.getObj();
                        ArrayList<PhysicalExaminationListRes.PhysicalExaminationList> historyList2 = obj.getHistoryList();
                        if (historyList2 != null) {
                            historyList.addAll(historyList2);
                        }
                        adapter.setUserName(obj.getUser().getName());
                    } else {
                        ToastUtil2.showToast(listRes.getMsg());
                        recyclerView.setVisibility(View.GONE);
                        noDataView.setVisibility(View.VISIBLE);

                    }
                }
            }

            @Override
            public void onError(String msg) {
                dismissLoadingDialog();
                ToastUtil2.showToast(msg);
                recyclerView.setVisibility(View.GONE);
                noDataView.setVisibility(View.VISIBLE);
            }
        });
        showLoadingDialog();
        listPresenter.doRequest();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(BackEvent backEvent) {
        finish();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
