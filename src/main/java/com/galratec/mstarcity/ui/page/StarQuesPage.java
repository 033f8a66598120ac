/*
 * Shows the signed-in user's star task page: a header with today's earned and available stars,
 * plus a task list that is loaded from the server and drawn by a TaskAdapter. initContent binds
 * the views, builds the adapter over the shared taskList, loads the tasks and registers on the
 * default EventBus; onPageRelease unregisters it. Tapping a task opens a screen chosen by its
 * title, or fetches the sign-in record and opens a SignDialog. A later sign-in, or an
 * EndQuesEvent, reloads the tasks. selectedTask and dialog carry state from the tap to the sign-in
 * callbacks.
 */
package com.galratec.mstarcity.ui.page;

import modulebase.net.manager.UserSession;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galratec.mstarcity.net.req.AnswerQuesReq;
import com.galratec.mstarcity.net.res.GetSignListRes;
import com.galratec.mstarcity.net.res.GetTaskRes;
import com.galratec.mstarcity.ui.activity.PerfectInfoActivity;
import com.galratec.mstarcity.ui.activity.QuesSpecialActivity;
import com.galratec.mstarcity.ui.activity.QuestionActivity;
import com.galratec.mstarcity.ui.activity.SciencePartActivity;
import com.galratec.mstarcity.ui.activity.StarAdviceActivity;
import com.galratec.mstarcity.ui.activity.StarMainActivity2;
import com.galratec.mstarcity.ui.event.EndQuesEvent;
import com.galratec.mstarcity.ui.view.dialog.SignDialog;

import com.galratec.mstarcity.R;
import app.module.core.net.manager.AnswerQuesRequest;
import com.galratec.mstarcity.net.manager.SignInRequest;
import com.galratec.mstarcity.net.manager.SignListRequest;
import com.galratec.mstarcity.net.manager.SignOnSwitchRequest;
import app.module.core.ui.adapter.TaskAdapter;

import java.util.ArrayList;

import modulebase.net.res.pat.UserPat;

import modulebase.ui.base2.BaseLoadingPage;
import modulebase.common.util.ActivityNavigator;
import modulebase.common.util.ToastUtil2;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StarQuesPage extends BaseLoadingPage implements View.OnClickListener {

    /**
     * These fields stay null until ButterKnife.bind runs in initContent, and they become null
     * again once the binding is unbound.
     */
    @BindView(2131428492) // tv_question
    TextView tvQuestion;
    @BindView(2131428168) // rl_question_today
    RelativeLayout rlQuestionToday;
    @BindView(2131428174) // rl_special
    RelativeLayout rlSpecial;
    @BindView(2131428518) // tv_title
    TextView tvTitle;
    @BindView(2131428521) // tv_today
    TextView tvToday;
    @BindView(2131428522) // tv_total
    TextView tvTotal;
    @BindView(2131428176) // rl_star
    RecyclerView rlStar;

    /**
     * The adapter holds this same list. loadTasks refills it in place rather than replacing it,
     * and the tap handler indexes into it by adapter position.
     */
    ArrayList<GetTaskRes.TaskObj> taskList=new ArrayList<>();
    private TaskAdapter adapter;

    public StarQuesPage(Context context) {
        super(context);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
    }

    /**
     * On success, closes the last sign dialog if one was opened, then reloads tasks so the
     * completion flags and star counts refresh. A response with succ false only shows its message
     * and leaves the dialog open.
     */
    private void signIn() {
        SignInRequest signInRequest = new SignInRequest(this);
        signInRequest.getReq().loginUserId = UserSession.getUser().id;
        signInRequest.setCallback(new SignInRequest.SignInCallback() {
            @Override
            public void onSuccess(Object obj) {
                hideLoading2();
                GetTaskRes res = (GetTaskRes) obj;
                if (res.succ) {
                    ToastUtil2.showToast("签到成功");
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    loadTasks();
                }else {
                    ToastUtil2.showToast(res.msg);
                }
            }
            @Override
            public void onError(String msg) {
                hideLoading2();
                ToastUtil2.showToast(msg);
            }
        });
        signInRequest.doRequest();
        showLoading2();
    }
    @Override
    public void onLoadingRetry() {

    }

    /**
     * Refresh does only what onLoadingRetry does.
     */
    public void onRefresh() {
        onLoadingRetry();
    }

    @Override
    public void onProgress(int what, String url, String path, long total, long current) {

    }


    /**
     * Tag 1242 triggers a sign-in. Tag 1243 sends code as the new sign-on switch value and only
     * reports a failure. Every tag, handled or not, still reaches the base handler.
     */
    @Override
    public void onResult(final int tag, int code, Object data) {
        if(tag == 1242){
            signIn();
        }
        if(tag==1243){
            SignOnSwitchRequest signOnSwitchRequest = new SignOnSwitchRequest(this);
            AnswerQuesReq dataReq = signOnSwitchRequest.getReq();
            dataReq.loginUserId = UserSession.getUser().id;
            // The int result code is sent as its decimal string, so 1 becomes "1".
            dataReq.signOnSwitch = ""+code;
            signOnSwitchRequest.setCallback(new SignOnSwitchRequest.SignOnSwitchCallback() {
                @Override
                public void onSuccess(Object obj) {
                    GetTaskRes res = (GetTaskRes) obj;
                    if (!res.succ) {
                        ToastUtil2.showToast(""+res.msg);
                    }
                }
                @Override
                public void onError(String msg) {
                    ToastUtil2.showToast(msg);
                }
            });
            signOnSwitchRequest.doRequest();
        }
        super.onResult(tag, code, data);
    }
    /**
     * Runs on the main thread for each EndQuesEvent posted to the default bus, but only between
     * registration in initContent and onPageRelease.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(EndQuesEvent event) {
        loadTasks();
    }

    @Override
    protected void initContent() {
        setContentLayout(R.layout.pager_star_ques);
        ButterKnife.bind(this, contentView);

        // The list never scrolls vertically on its own.
        rlStar.setLayoutManager(new LinearLayoutManager(context){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        adapter = new TaskAdapter(taskList,context.getResources(),context);
        rlStar.setAdapter(adapter);
        adapter.setOnTaskClickListener(new TaskAdapter.TaskClickListener() {
            @Override
            public void onTaskClick(int position) {
                // Kept in a field so the sign-list callback can later read the tapped task's
                // completeFlag.
                selectedTask = taskList.get(position);
                // Titles are tested by substring in this order, and the first match wins; a title
                // matching none of them does nothing. A title containing two of the keys goes to
                // the earlier branch.
                if(selectedTask.title.contains("完善")){
                    ActivityNavigator.startActivity(PerfectInfoActivity.class);
                }else if (selectedTask.title.contains("签到")){
                    showSignDialog(selectedTask.completeFlag);
                }else if (selectedTask.title.contains("反馈")){
                    ActivityNavigator.startActivity(StarAdviceActivity.class);
                }else if (selectedTask.title.contains("文章")){
                    ActivityNavigator.startActivity(SciencePartActivity.class);
                }else if (selectedTask.title.contains("每日答题")){
                    ActivityNavigator.startActivity(QuestionActivity.class);
                }else if (selectedTask.title.contains("专项答题")){
                    ActivityNavigator.startActivity(QuesSpecialActivity.class);
                }
            }
        });

        // The first load is sent before the page registers for events, so an event can only
        // trigger later reloads.
        loadTasks();

        EventBus.getDefault().register(this);
    }

    /**
     * Fetches the header values and the task list for the current user. With no user it returns
     * before sending, so no loading indicator is shown and nothing changes.
     */
    public void loadTasks(){
        AnswerQuesRequest taskRequest = new AnswerQuesRequest(this);
        AnswerQuesReq dataReq = taskRequest.getReq();
        UserPat user = UserSession.getUser();
        if (user == null) {
            return;
        }
        dataReq.loginUserId = user.id;

        taskRequest.setCallback(new AnswerQuesRequest.AnswerQuesCallback() {
            @Override
            public void onSuccess(Object obj) {
                hideLoading2();
                GetTaskRes res = (GetTaskRes) obj;
                if (res.succ) {
                    if (res.obj != null) {
                        GetTaskRes.GetTaskObj getAdviceObj = res.obj;
                        // Each view is checked because the response can arrive after unbind has
                        // set these fields to null.
                        if (tvTitle != null) {
                            tvTitle.setText(""+ getAdviceObj.title);
                        }
                        if (tvToday != null) {
                            // Labels are built by concatenation, so a completeStar of 3 appends
                            // "3" to the fixed prefix.
                            tvToday.setText("今日已积星"+ getAdviceObj.completeStar);
                        }
                        if (tvTotal != null) {
                            tvTotal.setText("今日可积星"+ getAdviceObj.totalStar);
                        }
                        // A null itemList keeps the previous tasks on screen, although the adapter
                        // is still notified.
                        ArrayList<GetTaskRes.TaskObj> itemList = getAdviceObj.itemList;
                        if(itemList!=null){
                            taskList.clear();
                            taskList.addAll(itemList);
                        }
                        if(adapter != null){
                            adapter.notifyDataSetChanged();
                        }

                    }
                } else {
                    ToastUtil2.showToast( res.msg);
                }
            }
            @Override
            public void onFailed(String msg) {
                hideLoading2();
                ToastUtil2.showToast(msg);
            }
        });
        taskRequest.doRequest();
        showLoading2();
    }
    /**
     * showSignDialog passes this to SignDialog as both its context and its activity, so it must be
     * set before a sign-in task can be tapped.
     */
    private StarMainActivity2 activity;
    public void setActivity(StarMainActivity2 activity){
        this.activity = activity;
    }
    private GetTaskRes.TaskObj selectedTask;
    private SignDialog dialog;
    /**
     * Loads the sign-in record list and shows it in a new centred SignDialog. The signed state
     * comes from selectedTask.completeFlag, not from the isSign argument. The dialog field is
     * overwritten each time, so signIn dismisses only the most recent one.
     */
    public void showSignDialog(final boolean isSign){
        SignListRequest signListRequest = new SignListRequest(this);
        signListRequest.getReq().loginUserId = UserSession.getUser().id;
        signListRequest.setCallback(new SignListRequest.SignListCallback() {
            @Override
            public void onSuccess(Object obj) {
                hideLoading2();
                GetSignListRes res = (GetSignListRes) obj;
                if (res.succ) {
                    if (res.obj != null) {
                        GetSignListRes.GetSignListObj getSignListObj = res.obj;
                        dialog = new SignDialog(activity);
                        dialog.setActivity(activity);
                        dialog.setData(getSignListObj);
                        dialog.setSigned(selectedTask.completeFlag);
                        dialog.show(Gravity.CENTER);
                    }
                }else {
                    ToastUtil2.showToast(res.msg);
                }
            }
            @Override
            public void onError(String msg) {
                hideLoading2();
                ToastUtil2.showToast(msg);
            }
        });
        signListRequest.doRequest();
        showLoading2();
    }
    @Override
    public void onPageRelease() {
        super.onPageRelease();
        // Unregistering here stops EndQuesEvent from reloading tasks once the page is released.
        EventBus.getDefault().unregister(this);
    }

    /**
     * The binding class attaches this method to the rl_question_today and rl_special views, and
     * each one opens its quiz screen.
     */
    @OnClick({2131428168, 2131428174})
    public void onViewClicked(View view) {
        if(view.getId() == R.id.rl_question_today){
            ActivityNavigator.startActivity(QuestionActivity.class);
        }
        if(view.getId() == R.id.rl_special){
            ActivityNavigator.startActivity(QuesSpecialActivity.class);
        }

    }
}
