/*
 * Shows a paged list of people invited by the logged-in user, together with the total count
 * reported by the server. loadInvitations requests the page held in pageNum and appends the
 * returned users to personList. The first successful reply creates the adapter; later replies only
 * notify it. Scrolling to the end raises pageNum and loads again until the server reports the last
 * page, and any failed load steps pageNum back so the same page is requested next time.
 */
package dranodor.ui.activity.nurse;

import modulebase.net.manager.UserSession;

import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.retrofits.util.JsonUtil;

import java.util.ArrayList;

import modulebase.common.util.ToastUtil2;
import modulebase.ui.base.TitleBarActivity;

import dranodor.R;
import dranodor.net.nurse.InvitationStatRequest;
import dranodor.net.req.nurse.GetOrderListReq;
import dranodor.net.res.nurse.GetInvitaitonPersonRes;
import dranodor.ui.adapter2.InvitationAdapter;

public class InvitationPersonDesActivity extends TitleBarActivity {

    private TextView totalView;

    private RecyclerView personRecyclerView;

    private LinearLayoutManager layoutManager;

    private InvitationAdapter personAdapter;

    /**
     * 1-based number of the page to request; it is raised before a load and rolled back if that
     * load fails.
     */
    private int pageNum = 1;

    private ArrayList<GetInvitaitonPersonRes.InvitationPerson> personList = new ArrayList<>();

    /**
     * Copied from each successful reply; once it is true, reaching the end only turns the loading
     * state off.
     */
    private boolean lastPage = false;

    InvitationStatRequest invitationRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invitation_person_des);
        applyDarkStyle();
        showBackIcon();
        setBarTextOnly(1, "我的邀请详情");

        totalView = (TextView) findViewById(R.id.tv_amount);
        personRecyclerView = (RecyclerView) findViewById(R.id.rc_person);

        layoutManager = new LinearLayoutManager(this);
        personRecyclerView.setLayoutManager(layoutManager);

        personRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int lastVisibleItem = layoutManager.findLastCompletelyVisibleItemPosition();
                    // Triggers when the last fully visible row is within two of the end: with 20
                    // rows, positions 18 and 19 both qualify.
                    if (lastVisibleItem >= personList.size() - 2) {
                        if (!lastPage) {
                            personAdapter.setLoading(true);
                            pageNum++;
                            loadInvitations();
                        } else {
                            personAdapter.setLoading(false);
                        }
                    }
                }
            }
        });
        loadInvitations();
    }

    private void loadInvitations() {
        // The request object is created once and reused, with a fresh listener attached for each
        // page.
        if (invitationRequest == null) {
            invitationRequest = new InvitationStatRequest(this);

        }
        GetOrderListReq request = invitationRequest.getRequest();
        request.setLoginUserId(UserSession.getUser().id);
        request.setPageNum(pageNum);
        Log.e("req ", JsonUtil.toJson(request));

        invitationRequest.setListener(new InvitationStatRequest.InvitationStatListener() {
            @Override
            public void onSuccess(Object data) {
                hideLoading();
                GetInvitaitonPersonRes personRes = (GetInvitaitonPersonRes) data;
                if (personRes != null) {
                    if (personRes.getCode() == 0) {
                        GetInvitaitonPersonRes.InvitationPersonRes personResObj = personRes.getObj();
                        // lastPage and the total are read from the reply before its users are
                        // appended.
                        lastPage = personResObj.isLastPage();
                        int total = personResObj.getTotal();
                        totalView.setText(total + "");
                        ArrayList<GetInvitaitonPersonRes.InvitationPerson> userList = personResObj.getUserList();
                        if (userList != null) {
                            // Pages are appended, never replaced, so the list grows in page order.
                            personList.addAll(userList);
                        }
                        // Created on the first successful reply and bound to personList, so later
                        // pages only need a notify.
                        if (personAdapter == null) {
                            personAdapter = new InvitationAdapter(personList, getResources(), InvitationPersonDesActivity.this);
                            personRecyclerView.setAdapter(personAdapter);
                        } else {
                            personAdapter.notifyDataSetChanged();
                        }

                    } else {
                        rollBackPage();
                        ToastUtil2.showToast(personRes.getMsg());
                    }
                } else {
                    rollBackPage();
                    ToastUtil2.showToast("服务器繁忙，请稍后再试");
                }
            }

            @Override
            public void onError(String error) {
                hideLoading();
                rollBackPage();
                ToastUtil2.showToast(error);
            }
        });
        invitationRequest.doRequest();
        showLoading();
    }

    /**
     * Undoes the increment from a failed load without going below 1. A failure on page 3 leaves
     * pageNum at 2, so the next scroll retries page 3; a failure on page 1 keeps it at 1.
     */
    private void rollBackPage() {
        if (pageNum > 1) {
            pageNum--;
        }
    }
}
