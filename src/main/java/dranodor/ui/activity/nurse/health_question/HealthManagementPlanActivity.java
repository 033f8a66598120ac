/*
 * Shows the management plans of one member. The member id comes from the "arg0" intent extra and
 * is put on a ManagementPlanPresenter request, and a loading dialog covers the single fetch
 * started at the end of onCreate. The success callback swaps the returned plans into planList, the
 * list the adapter was built on. Tapping a row hands that row's plan to
 * ManagementPlanDetailActivity.
 */
package dranodor.ui.activity.nurse.health_question;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import modulebase.common.util.ActivityNavigator;
import modulebase.common.util.ToastUtil2;
import modulebase.ui.base.TitleBarActivity;

import dranodor.R;
import dranodor.net.health.ManagementPlanPresenter;
import dranodor.net.res.health_control.GetManagementPlanRes;
import dranodor.ui.checkquestion.ManagementPlanAdapter;

public class HealthManagementPlanActivity extends TitleBarActivity {

    private LinearLayoutManager layoutManager;
    private ManagementPlanAdapter planAdapter;
    private int pageNum = 1;
    private RecyclerView recyclerView;
    private String memberId;
    private View noneView;

    /**
     * Passed to planAdapter at construction. On load it is cleared and refilled in place and the
     * adapter is then notified; it is never assigned a new list.
     */
    ArrayList<GetManagementPlanRes.GetManagementPlanDetail> planList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_management_plan);
        applyDarkStyle();
        showBackIcon();
        setBarTextOnly(1,"管理方案");

        recyclerView = findViewById(R.id.rc_data);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        noneView = findViewById(R.id.rv_none);

        memberId = readStringExtra("arg0");
        planAdapter = new ManagementPlanAdapter(planList,getResources(),this);
        recyclerView.setAdapter(planAdapter);

        planAdapter.setOnItemClickListener(new ManagementPlanAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int i) {
                // planList.get(i) picks the tapped plan by the index the adapter reports.
                // ManagementPlanDetailActivity reads its plan from the "bean" serializable extra.
                ActivityNavigator.startActivity(ManagementPlanDetailActivity.class,planList.get(i));
            }
        });

        ManagementPlanPresenter planPresenter = new ManagementPlanPresenter(this);
        planPresenter.getReq().memberId = memberId;
        planPresenter.setListener(new ManagementPlanPresenter.ManagementPlanListener() {
            @Override
            public void onSuccess(Object obj) {
                dismissLoadingDialog();
                GetManagementPlanRes res = (GetManagementPlanRes) obj;
                // Only code 0 counts as success. Any other code shows the server's msg and leaves
                // the list and empty view as they were.
                if(res.code==0){
                    ArrayList<GetManagementPlanRes.GetManagementPlanDetail> list = res.list;
                    // A null or empty list hides the RecyclerView and shows rv_none. Otherwise the
                    // old contents are cleared first, so a repeated load does not duplicate rows.
                    if(null!=list&&list.size()>0) {
                        recyclerView.setVisibility(View.VISIBLE);
                        noneView.setVisibility(View.GONE);

                        planList.clear();
                        planList.addAll(list);
                        planAdapter.notifyDataSetChanged();
                    } else {
                        recyclerView.setVisibility(View.GONE);
                        noneView.setVisibility(View.VISIBLE);
                    }
                } else ToastUtil2.showToast(res.msg);
            }

            @Override
            public void onError(String error) {
                // Both the success and error callbacks dismiss the dialog shown around doRequest.
                dismissLoadingDialog();
                ToastUtil2.showToast(error);
            }
        });
        showLoadingDialog();
        planPresenter.doRequest();
    }
}
