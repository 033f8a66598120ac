/*
 * Shows a list of sections beside a paged list of consultants for the selected section. loadTitles
 * fills the sections and selects the first one, then loadConsults fetches page pageNum for it.
 * Picking a section resets to page 1, and scrolling to the end of the consultant list fetches the
 * next page until the server reports the last page. Tapping a consultant opens the nurse card when
 * userType is "NURSE" and the doctor card otherwise, passing the userId.
 */
package dranodor.ui.activity.child_consult;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import modulebase.net.res.pat.UserPat;

import dranodor.net.req.child_consult.GetTitleDocReq;
import dranodor.net.req.child_consult.GetTitleReq;
import dranodor.net.res.child_consult.GetTitleDocRes;
import dranodor.net.res.child_consult.GetTitleRes;
import dranodor.ui.activity.card.MDocCardActivity;
import dranodor.ui.activity.card.MNurseCardActivity;

import modulebase.common.util.ActivityNavigator;
import modulebase.common.util.ToastUtil2;

import modulebase.ui.base.TitleBarActivity;

import docmodule.R;
import docmodule.net.manager.child.ChildConsultTask;
import docmodule.net.manager.child.TitleTask;
import docmodule.ui.adapter.child.ConsultAdapter;
import docmodule.ui.adapter.child.TitleAdapter;

public class ChildQueryActivity extends TitleBarActivity {
    /**
     * Backing lists handed to the adapters. They are changed in place and the adapters notified,
     * so each adapter keeps reading the same instance.
     */
    ArrayList<GetTitleRes.GetTitleObj> titles = new ArrayList<>();
    ArrayList<GetTitleDocRes.ChildConsultObj> consults = new ArrayList<>();

    private RecyclerView titleRecycler, consultRecycler;
    private TitleAdapter titleAdapter;
    private ConsultAdapter consultAdapter;
    private GetTitleRes.GetTitleObj selectedTitle;

    /**
     * Page that the next loadConsults requests; page 1 makes the response handler replace the list
     * rather than append to it.
     */
    public int pageNum = 1;
    /**
     * Set from each response's lastPage; while it is true, scrolling to the end sends no further
     * requests.
     */
    public boolean isLastPage = false;

    private LinearLayoutManager consultLayoutManager;

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tv_next) {

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_child_query);
        initTitleBar();
        initStatusBar();

        setBarTextOnly(1, "母婴专区");

        titleRecycler = (RecyclerView) findViewById(R.id.rc_title);
        titleRecycler.setLayoutManager(new LinearLayoutManager(this));

        consultRecycler = (RecyclerView) findViewById(R.id.rc_service);
        consultLayoutManager = new LinearLayoutManager(this);
        consultRecycler.setLayoutManager(consultLayoutManager);

        titleAdapter = new TitleAdapter(titles, getResources(), this);
        titleRecycler.setAdapter(titleAdapter);
        titleAdapter.setOnItemClickListener(new TitleAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int index, Object data) {
                selectedTitle = (GetTitleRes.GetTitleObj) data;
                // Resetting to page 1 makes the next response clear the previous section's
                // consultants before adding the new ones.
                pageNum = 1;
                loadConsults();
            }
        });

        consultAdapter = new ConsultAdapter(consults, getResources(), this);
        consultAdapter.setOnItemClickListener(new ConsultAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int index) {
                GetTitleDocRes.ChildConsultObj consult = consults.get(index);
                if (TextUtils.equals("NURSE", consult.userType)) {
                    ActivityNavigator.startActivity(MNurseCardActivity.class, consult.userId);
                } else {
                    ActivityNavigator.startActivity(MDocCardActivity.class, consult.userId);
                }
            }
        });
        consultRecycler.setAdapter(consultAdapter);

        loadTitles();

        consultRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Fires when scrolling stops with the last fully visible item among the final two,
                // so with 20 items position 18 or 19 qualifies. With an empty list the bound is
                // -2, so even no visible item (-1) qualifies.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && consultLayoutManager.findLastCompletelyVisibleItemPosition() >= consults.size() - 2) {
                    if (!isLastPage) {
                        if (consultAdapter != null) {
                            consultAdapter.setLoadMore(false);
                        }
                        // The page advances before the request, so loadConsults sends the next
                        // number and its response appends, because the page is no longer 1.
                        pageNum++;
                        loadConsults();
                    } else {
                        if (consultAdapter != null) {
                            consultAdapter.setLoadMore(false);
                        }
                    }
                }
            }
        });

    }


    //加载专科
    private void loadTitles() {
        TitleTask titleTask = new TitleTask(this);
        GetTitleReq req = titleTask.getRequest();

        // Without a logged-in user this returns before any request, so neither titles nor
        // consultants load.
        UserPat user = app.getUserPat();
        if (user == null) return;
        req.loginUserId = user.id;
        titleTask.setCallback(new TitleTask.Callback() {
            @Override
            public void onSuccess(Object result) {
                GetTitleRes res = (GetTitleRes) result;
                if (res.code == 0) {
                    ArrayList<GetTitleRes.GetTitleObj> list = res.list;
                    // An empty or missing list keeps the existing titles and selection, yet
                    // loadConsults still runs; with no selection, the request goes out without a
                    // sectionId.
                    if (list != null && list.size() > 0) {
                        titles.clear();
                        titles.addAll(list);

                        selectedTitle = list.get(0);
                    }
                    if (titleAdapter != null) {
                        titleAdapter.notifyDataSetChanged();
                    }
                    loadConsults();
                } else {
                    ToastUtil2.showToast(res.msg);
                }
            }

            @Override
            public void onFailure(String msg) {
                ToastUtil2.showToast(msg);
            }

        });
        titleTask.doRequest();
    }

    /**
     * Sends the user id, the selected section and the page number. Success turns off load-more,
     * dismisses the dialog and updates isLastPage, then on page 1 clears the list before
     * appending. A non-zero code only shows the message.
     */
    private void loadConsults() {

        ChildConsultTask consultTask = new ChildConsultTask(this);
        GetTitleDocReq req = consultTask.getRequest();

        req.loginUserId = app.getUserPat().id;
        if (selectedTitle != null) {
            req.sectionId = selectedTitle.sectionId;
        }
        req.pageNum = "" + pageNum;
        consultTask.setCallback(new ChildConsultTask.Callback() {
            @Override
            public void onSuccess(Object result) {
                if (consultAdapter != null) {
                    consultAdapter.setLoadMore(false);
                }
                dismissLoadingDialog();
                GetTitleDocRes res = (GetTitleDocRes) result;
                if (res.code == 0) {
                    if (res.obj != null) {
                        isLastPage = res.obj.lastPage;

                        ArrayList<GetTitleDocRes.ChildConsultObj> dataList = res.obj.dataList;

                        if (pageNum == 1) {
                            consults.clear();
                        }
                        if (dataList != null) {
                            consults.addAll(dataList);
                        }

                    }
                    if (consultAdapter != null) {
                        consultAdapter.notifyDataSetChanged();
                    }
                } else {
                    ToastUtil2.showToast(res.msg);
                }

            }

            @Override
            public void onFailure(String msg) {

                if (consultAdapter != null) {
                    consultAdapter.setLoadMore(false);
                }
                ToastUtil2.showToast(msg);
                dismissLoadingDialog();
            }

        });
        consultTask.doRequest();

        // The dialog is shown after the request starts, and both callbacks dismiss it.
        showLoadingDialog();
    }

}
