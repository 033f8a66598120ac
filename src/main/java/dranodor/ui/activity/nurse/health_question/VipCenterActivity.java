/*
 * Lists the health members assigned to the logged-in doctor, page by page, and opens a member's
 * management plans on tap. loadMembers builds a fresh HealthPatPresenter for the current pageNum.
 * When scrolling stops near the end of the list, the scroll listener raises pageNum and calls
 * loadMembers again, unless the last response said it was the last page. Page 1 replaces vipList
 * and later pages append to it. A failed later page lowers pageNum back, so the same page is asked
 * for next time.
 */
package dranodor.ui.activity.nurse.health_question;

import modulebase.net.manager.UserSession;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import modulebase.common.util.ActivityNavigator;
import modulebase.common.util.ToastUtil2;
import modulebase.ui.base.TitleBarActivity;

import dranodor.R;
import dranodor.net.health.HealthPatPresenter;
import dranodor.net.req.health_control.GetHealthPatReq;
import dranodor.net.res.health_control.GetHealthPatVipRes;
import dranodor.ui.checkquestion.VipAdapter;

/**
 * 会员中心
 */
public class VipCenterActivity extends TitleBarActivity {

    private HealthPatPresenter vipRequest;
    private LinearLayoutManager layoutManager;
    private VipAdapter vipAdapter;
    private int pageNum = 1;
    private RecyclerView recyclerView;
    /**
     * Set from each successful response's lastPage. It is false until the first response arrives,
     * so the scroll listener may request further pages until then.
     */
    private boolean isLastPage;
    private View noneView;

    /**
     * Shared with vipAdapter. Page 1 clears it, every page appends to it, and the adapter is then
     * notified.
     */
    ArrayList<GetHealthPatVipRes.GetHealthPatVipDetail> vipList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_center);
        applyDarkStyle();
        showBackIcon();
        setBarTextOnly(1,"会员管理");

        recyclerView = findViewById(R.id.rc_data);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        noneView = findViewById(R.id.rv_none);

        vipAdapter = new VipAdapter(vipList,getResources(),this);
        recyclerView.setAdapter(vipAdapter);

        vipAdapter.setOnItemClickListener(new VipAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int i) {
                // The member id is passed as a string. HealthManagementPlanActivity reads its
                // member id from the "arg0" extra.
                ActivityNavigator.startActivity(HealthManagementPlanActivity.class,""+vipList.get(i).memberId);
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                switch (newState){
                    case 0://停止滚动
                        int lastVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();
                        // Triggers when the last fully visible row is one of the last two. For
                        // example, with 20 loaded rows, stopping at position 18 or 19 loads the
                        // next page.
                        if (lastVisibleItemPosition >= vipList.size()-2) {
                            if(!isLastPage){
                                vipAdapter.setLoadMore(true);
                                // pageNum is raised before the request, because loadMembers
                                // sends the current value.
                                pageNum++;
                                loadMembers();
                            }else vipAdapter.setLoadMore(false);
                        }
                        break;
                }
            }
        });
        loadMembers();
    }

    private void loadMembers(){
        // Each call makes a new presenter and listener, which replace vipRequest, so every page
        // request has its own request object.
        vipRequest = new HealthPatPresenter(this);
        GetHealthPatReq req = vipRequest.getReq();
        req.pageNum = ""+pageNum;
        // Members are requested with the logged-in user's id as docId.
        req.docId = UserSession.getUser().id;
        vipRequest.setListener(new HealthPatPresenter.HealthPatListener() {
            @Override
            public void onSuccess(Object obj) {
                dismissLoadingDialog();
                GetHealthPatVipRes res = (GetHealthPatVipRes) obj;
                if(res.code==0){
                    GetHealthPatVipRes.GetHealthPatVipObj vipObj = res.obj;
                    if(null!=vipObj){
                        isLastPage = vipObj.lastPage;
                        ArrayList<GetHealthPatVipRes.GetHealthPatVipDetail> list = vipObj.healthMemberDocVoList;
                        if(null!=list&&list.size()>0){

                            noneView.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);

                            // Only page 1 clears the list, so a first load replaces it while later
                            // pages extend it.
                            if (pageNum==1) vipList.clear();
                            vipList.addAll(list);
                            vipAdapter.notifyDataSetChanged();
                        } else {
                            noneView.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }
                    }
                } else {
                    // Undoes the pageNum++ from the scroll listener, so the next scroll retries
                    // the same page. Page 1 is never lowered below 1.
                    if (pageNum > 1) pageNum--;
                    ToastUtil2.showToast(res.msg);
                }
            }

            @Override
            public void onError(String error) {
                dismissLoadingDialog();
                if (pageNum > 1) pageNum--;
                ToastUtil2.showToast(error);
            }
        });
        vipRequest.doRequest();
        showLoadingDialog();
    }
}
