/*
 * Shows the user's star-earning tasks for the day and sends each task to its own screen. loadTasks
 * fetches the task summary, fills the header texts and refills taskList, which the TaskAdapter
 * reads. A successful sign-in and each EndQuesEvent from EventBus trigger a reload. Two fixed rows
 * open the daily and special quizzes, and the title bar's right action opens the answer history.
 */
package com.galratec.mstarcity.ui.activity;

import modulebase.net.manager.UserSession;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galratec.mstarcity.R;
import com.galratec.mstarcity.net.res.GetTaskRes;
import com.galratec.mstarcity.ui.event.EndQuesEvent;

import app.module.core.net.manager.AnswerQuesRequest;
import com.galratec.mstarcity.net.manager.SignInRequest;
import app.module.core.ui.adapter.TaskAdapter;

import java.util.ArrayList;

import modulebase.ui.base.TitleBarActivity;
import modulebase.common.util.ActivityNavigator;
import modulebase.common.util.ToastUtil2;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class QuesAllActivity extends TitleBarActivity {
  @BindView(R.id.tv_title)
  TextView tvTitle;
  @BindView(R.id.tv_today)
  TextView tvToday;
  @BindView(R.id.tv_total)
  TextView tvTotal;
  @BindView(R.id.rc_star)
  RecyclerView rcStar;
  @BindView(R.id.rl_question_today)
  RelativeLayout rlQuestionToday;
  @BindView(R.id.rl_special)
  RelativeLayout rlSpecial;
  @BindView(R.id.tv_question)
  TextView tvQuestion;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_ques_all);
    initStatusBar();
    initTitleBar();
    setBarTextOnly(1, "趣味答题");
    setBarTextOnly(2,"答题记录");
    ButterKnife.bind(this);

    // This layout manager turns off vertical scrolling for the task list itself.
    rcStar.setLayoutManager(new LinearLayoutManager(this) {
      @Override
      public boolean canScrollVertically() {
        return false;
      }
    });
    // The adapter is given this same taskList instance, so loadTasks must change that list in
    // place and notify, not replace it.
    adapter = new TaskAdapter(taskList, getResources(), this);
    rcStar.setAdapter(adapter);
    adapter.setOnTaskClickListener(new TaskAdapter.TaskClickListener() {
      @Override
      public void onTaskClick(int index) {
        // Tasks are matched by substrings of the title, tested in this order. A title containing
        // both 完善 and 签到 opens PerfectInfoActivity, and a title matching none does nothing.
        GetTaskRes.TaskObj taskObj = taskList.get(index);
        if(taskObj.title.contains("完善")){
          ActivityNavigator.startActivity(PerfectInfoActivity.class);
        }else if(taskObj.title.contains("签到")){
          signIn();
        }else if(taskObj.title.contains("反馈")){
          ActivityNavigator.startActivity(StarAdviceActivity.class);
        }else if(taskObj.title.contains("文章")){
          ActivityNavigator.startActivity(SciencePartActivity.class);
        }else if(taskObj.title.contains("每日答题")){
          ActivityNavigator.startActivity(QuestionActivity.class);
        }else if(taskObj.title.contains("专项答题")){
          ActivityNavigator.startActivity(QuesSpecialActivity.class);
        }
      }
    });
    // Registration comes after the first load starts; events posted before this line are not
    // received.
    loadTasks();
    EventBus.getDefault().register(this);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Pairs with the register call in onCreate, so a destroyed screen gets no more EndQuesEvent
    // reloads.
    EventBus.getDefault().unregister(this);
  }

  @Override
  protected void onRightClick() {
    ActivityNavigator.startActivity(QuesRecordListActivity.class);
  }

  private TaskAdapter adapter;
  /**
   * Created along with the object, so it already exists when onCreate hands it to the adapter.
   */
  ArrayList<GetTaskRes.TaskObj> taskList = new ArrayList<>();

  private void loadTasks() {
    AnswerQuesRequest request = new AnswerQuesRequest(this);
    request.getReq().loginUserId = UserSession.getUser().id;
    request.setCallback(new AnswerQuesRequest.AnswerQuesCallback() {
      @Override
      public void onSuccess(Object obj) {
        dismissLoadingDialog();
        GetTaskRes res = (GetTaskRes) obj;
        if (res.succ) {
          GetTaskRes.GetTaskObj taskObj = res.obj;
          if (taskObj != null) {
            tvTitle.setText(taskObj.title);
            tvToday.setText("今日已积星" + taskObj.completeStar);
            tvTotal.setText("今日可积星" + taskObj.totalStar);
            ArrayList<GetTaskRes.TaskObj> itemList = taskObj.itemList;
            // A null itemList keeps the previous rows, yet the adapter is still notified and the
            // header texts are still set.
            if (itemList != null) {
              taskList.clear();
              taskList.addAll(itemList);
            }
            adapter.notifyDataSetChanged();
          }
        } else {
          ToastUtil2.showToast(res.msg);
        }
      }

      @Override
      public void onFailed(String msg) {
        dismissLoadingDialog();
        ToastUtil2.showToast(msg);
      }
    });
    request.doRequest();
    // Shown after the request starts; both callbacks dismiss it.
    showLoadingDialog();
  }

  @OnClick({R.id.rl_question_today, R.id.rl_special})
  public void onViewClicked(View view) {
    int id = view.getId();
    if (id == R.id.rl_question_today) {
      ActivityNavigator.startActivity(QuestionActivity.class);
    } else if (id == R.id.rl_special) {
      ActivityNavigator.startActivity(QuesSpecialActivity.class);
    }
  }

  private void signIn() {
    SignInRequest request = new SignInRequest(this);
    request.getReq().loginUserId = UserSession.getUser().id;
    request.setCallback(new SignInRequest.SignInCallback() {
      @Override
      public void onSuccess(Object obj) {
        dismissLoadingDialog();
        GetTaskRes res = (GetTaskRes) obj;
        // The sign-in response is read as GetTaskRes; on success the whole task list is fetched
        // again rather than updated locally.
        if (res.succ) {
          ToastUtil2.showToast("签到成功");
          loadTasks();
        } else {
          ToastUtil2.showToast(res.msg);
        }
      }

      @Override
      public void onError(String msg) {
        dismissLoadingDialog();
        ToastUtil2.showToast(msg);
      }
    });
    request.doRequest();
    showLoadingDialog();
  }

  /**
   * Runs on the main thread so loadTasks can update views and show the loading dialog; each
   * EndQuesEvent triggers a fresh load.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onBack(EndQuesEvent event) {
    loadTasks();
  }
}
