/*
 * Runs a quiz screen in which loadCurrentQuestion fetches the active question, the confirm button
 * submits the chosen answer ids, and the same button then calls loadNextQuestion until the server
 * reports the final question. The confirmMode flag, currentDetail and the answers list shared with
 * the adapter carry state between these steps. currentDetail must be filled by a successful fetch
 * before a submit, next, video or end-video step reads it. A non-empty topicId from the launch
 * extra switches each request to its topic variant. EventBus events reload the question, close the
 * screen, or report a watched video span using the videoStartTime stamped on the video tap.
 */
package com.galratec.mstarcity.ui.activity;

import modulebase.net.manager.UserSession;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galratec.mstarcity.net.req.AnswerQuesReq;
import com.galratec.mstarcity.net.req.EndVideoReq;
import com.galratec.mstarcity.net.res.StartQuesRes;
import com.galratec.mstarcity.ui.event.EndQuesEvent;
import com.galratec.mstarcity.ui.event.EndVideoEvent;
import com.galratec.mstarcity.ui.event.StartQuesEvent;

import module.city.app.R;
import module.city.app.net.api.answer.AbandonQuesRequest;
import module.city.app.net.api.answer.AnswerSubmitRequest;
import module.city.app.net.api.answer.EndVideoRequest;
import module.city.app.net.api.answer.QuesFetchRequest;
import module.city.app.ui.adapter.QuestionAdapter;
import modulebase.util.image.ImageLoader;
import modulebase.ui.base.TitleBarActivity;
import modulebase.ui.dialog.HintDialog;
import modulebase.common.util.ActivityNavigator;
import lib.utils.common.CommonUtil;
import base.utils.common.HtmlImageGetter;
import modulebase.common.util.ToastUtil2;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.library.baseui.util.date.DateUtil;

/**
 * 答题页面
 */
public class QuestionActivity extends TitleBarActivity {

    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.tv_num)
    TextView tvNum;
    @BindView(R.id.tv_question)
    TextView tvQuestion;
    @BindView(R.id.rc_answer)
    RecyclerView rcAnswer;
    @BindView(R.id.tv_answer)
    TextView tvAnswer;
    @BindView(R.id.tv_tips)
    TextView tvTips;
    @BindView(R.id.ll_tips)
    LinearLayout llTips;
    @BindView(R.id.iv_video)
    ImageView ivVideo;
    @BindView(R.id.rl_video)
    RelativeLayout rlVideo;
    @BindView(R.id.tv_video_des)
    TextView tvVideoDes;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    @BindView(R.id.ne)
    NestedScrollView ne;

    /**
     * Renders the answers list; both the selection state used on submit and the question type come
     * from this adapter.
     */
    private QuestionAdapter adapter;
    /**
     * One list instance shared with the adapter; each response clears and refills it rather than
     * replacing it, so the adapter keeps seeing the same reference.
     */
    ArrayList<StartQuesRes.AnswerObj> answers = new ArrayList<StartQuesRes.AnswerObj>();

    //确定状态
    public boolean confirmMode = true;

    /**
     * Question from the last successful fetch; submit, next, the video tap and the end-video
     * report all read its ids and tempId.
     */
    private StartQuesRes.DetailEntityObj currentDetail;
    /**
     * Stamped when the video area is tapped and sent as startTime once EndVideoEvent arrives.
     */
    private String videoStartTime;
    private String topicId = "";  //专项答题id

    /**
     * Created on the first back press and reused for later ones.
     */
    private HintDialog exitDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question);
        initStatusBar();
        initTitleBar();
        setBarTextOnly(1,"趣味答题");
        ButterKnife.bind(this);
        // A non-empty "arg0" extra switches the title and later requests to topic mode; a missing
        // value is reset to "" so the later isEmpty checks see the regular quiz.
        topicId = readStringExtra("arg0");
        if(!TextUtils.isEmpty(topicId)&&topicId!=null){
            setBarTextOnly(1,"专项答题");
        }else {
            topicId = "";
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rcAnswer.setLayoutManager(layoutManager);
        // The adapter receives the shared answers list, so later clear/addAll calls change what it
        // shows.
        adapter = new QuestionAdapter(answers, getResources(), this);
        rcAnswer.setAdapter(adapter);
        // On a successful result the confirm button and scroll area are made visible; on a failed
        // result both are hidden.
        loadCurrentQuestion();

        // Lets the three @Subscribe handlers receive events; onDestroy unregisters so a destroyed
        // screen gets none.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Closes this screen when EndQuesEvent is posted, delivered on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(EndQuesEvent event) {
        finish();
    }

    @OnClick({R.id.tv_confirm, R.id.rl_video})
    public void onViewClicked(View view) {
        int id = view.getId();
        // One button serves two steps: confirmMode true submits the answer, false fetches the next
        // question; a successful submit sets it false and each successful fetch sets it back to
        // true.
        if (id == R.id.tv_confirm) {
            if (confirmMode) {  //点击了确定按钮
                AnswerSubmitRequest request = new AnswerSubmitRequest(this);
                AnswerQuesReq params = request.getReq();
                params.loginUserId = UserSession.getUser().id;
                params.questionId = currentDetail.questionId;
                params.tempId = currentDetail.tempId; //暂存id
                ArrayList<String> answerIds = new ArrayList<String>();
                // RADIO questions send the single selected position; any other type sends every
                // selected answer, which may be an empty list.
                if (TextUtils.equals("RADIO", currentDetail.questionType)) {
                    int i = adapter.getSelectedPosition();
                    // Nothing chosen yet (position is -1 after each fetch), so the tap is ignored
                    // without a request or loading dialog.
                    if (i < 0) {
                        return;
                    }
                    // The position indexes currentDetail.answerList, the list copied into answers
                    // on fetch; for example position 2 sends the third option's questionAnswerId.
                    answerIds.add(currentDetail.answerList.get(i).questionAnswerId);
                } else {
                    for (StartQuesRes.AnswerObj answerObj : adapter.getSelectedAnswers()) {
                        answerIds.add(answerObj.questionAnswerId);
                    }
                }
                params.answerIdList = answerIds;
                if(!TextUtils.isEmpty(topicId)&&topicId!=null){
                    request.setTopicId(topicId);   //提交答案
                }
                request.setCallback(new AnswerSubmitRequest.Callback() {
                    @Override
                    public void onSuccess(Object data) {
                        dismissLoadingDialog();
                        StartQuesRes res = (StartQuesRes) data;
                        // On success the feedback panel shows the correct-answer message and the
                        // prompt HTML, whose images HtmlImageGetter loads into tvTips, and the
                        // button turns into next.
                        if (res.succ) {
                            tvConfirm.setText("下一题");
                            StartQuesRes.StartQuesObj obj = res.obj;
                            if (obj != null) {
                                StartQuesRes.DetailEntityObj detailEntityObj = obj.promptQuestionInfo;
                                boolean completeFlag = obj.completeFlag;  //答题是否完成
                                boolean correctFlag = obj.correctFlag;  //答题是否正确
                                confirmMode = false;  //下一步
                                // Missing prompt info gives empty tip text rather than passing
                                // null to Html.fromHtml.
                                String s = detailEntityObj == null ? "" : detailEntityObj.promptInformation;
                                llTips.setVisibility(View.VISIBLE);
                                tvAnswer.setText("" + obj.correctAnswerMessage);
                                tvTips.setText(Html.fromHtml(s,new HtmlImageGetter(QuestionActivity.this, tvTips),null));
                                // While the quiz is not complete the option list is replaced by
                                // the parsed answers and the adapter retyped, so the same
                                // RecyclerView shows explanations; a null answerParseList leaves
                                // the old options.
                                if (!completeFlag && detailEntityObj != null) {
                                    ArrayList<StartQuesRes.AnswerObj> promptAnswers = detailEntityObj.answerParseList; //提示的答案
                                    if (promptAnswers != null) {
                                        answers.clear();
                                        answers.addAll(promptAnswers);
                                    }
                                    adapter.setQuestionType(detailEntityObj.questionType);
                                }
                            }
                        } else {
                            ToastUtil2.showToast(res.msg);
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        dismissLoadingDialog();
                        ToastUtil2.showToast(msg);
                    }
                });
                // Every callback path dismisses the loading dialog opened right after the request
                // is sent.
                request.doRequest();
                showLoadingDialog();
            } else {  //点击下一题
                // Reached only after a successful submit flipped confirmMode to false.
                loadNextQuestion();
            }
        } else if (id == R.id.rl_video) {
            // Paired with the end time taken in the EndVideoEvent handler to report how long the
            // video ran.
            videoStartTime = DateUtil.getCurrentTime();
            // The numeric video id is passed as a string together with the video URL.
            ActivityNavigator.startActivity(StarVideoActivity2.class, currentDetail.videoId + "", currentDetail.videoUrl);
        }
    }

    private void loadCurrentQuestion() {
        QuesFetchRequest request = new QuesFetchRequest(this);
        AnswerQuesReq params = request.getReq();
        params.loginUserId = UserSession.getUser().id;
        // The initial fetch uses setCurrentTopicId, while submit and next use setTopicId.
        if(!TextUtils.isEmpty(topicId)&&topicId!=null){
            request.setCurrentTopicId(topicId);
        }
        request.setCallback(new QuesFetchRequest.Callback() {
            @Override
            public void onSuccess(Object data) {
                dismissLoadingDialog();
                StartQuesRes res = (StartQuesRes) data;
                if (res.succ) {
                    tvConfirm.setVisibility(View.VISIBLE);
                    ne.setVisibility(View.VISIBLE);
                    tvConfirm.setText("确定");
                    // Resets the button so the next tap submits.
                    confirmMode = true;
                    StartQuesRes.StartQuesObj obj = res.obj;
                    if (obj != null) {
                        currentDetail = obj.detailEntity;
                        boolean completeFlag = obj.completeFlag;
                        //问题未做完时显示当前题目
                        if(!completeFlag && currentDetail!=null){
                            tvQuestion.setText(currentDetail.questionTitle);
                            tvType.setText(currentDetail.questionTypeName);
                            // For example currentOrder 3 and total 10 show "3/10".
                            tvNum.setText("" + currentDetail.currentOrder + "/" + currentDetail.total);

                            ArrayList<StartQuesRes.AnswerObj> answerObjs = currentDetail.answerList;
                            if (answerObjs != null) {
                                answers.clear();
                                answers.addAll(answerObjs);
                            }
                            // Clears the previous selection; -1 makes a RADIO submit return early
                            // until the user picks an option.
                            adapter.setSelectedPosition(-1);
                            adapter.setSelectedAnswers(new ArrayList<StartQuesRes.AnswerObj>());
                            adapter.setQuestionType(currentDetail.questionType);
                            // The video block shows only when videoFlag is set, and its
                            // description line hides when the title is empty.
                            if (currentDetail.videoFlag) {
                                rlVideo.setVisibility(View.VISIBLE);
                                ImageLoader.loadImage(QuestionActivity.this, currentDetail.videoCoverUrl, R.drawable.default_image, ivVideo);
                                if (TextUtils.isEmpty(currentDetail.videoTitel)) {
                                    tvVideoDes.setText("");
                                    tvVideoDes.setVisibility(View.GONE);
                                } else {
                                    tvVideoDes.setText("" + currentDetail.videoTitel);
                                    tvVideoDes.setVisibility(View.VISIBLE);
                                }
                            } else {
                                rlVideo.setVisibility(View.GONE);
                            }
                        }
                    }
                } else {
                    // A failed result hides the button and content, so nothing can be submitted
                    // for this question.
                    ToastUtil2.showToast(res.msg);
                    tvConfirm.setVisibility(View.GONE);
                    ne.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(String msg) {
                dismissLoadingDialog();
                ToastUtil2.showToast(msg);
            }
        });
        request.doRequest();
        showLoadingDialog();
    }

    /**
     * StartQuesEvent refetches and redraws the current question.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(StartQuesEvent event) {
        loadCurrentQuestion();
    }

    private void loadNextQuestion() {
        QuesFetchRequest request = new QuesFetchRequest(this);
        AnswerQuesReq params = request.getReq();
        params.loginUserId = UserSession.getUser().id;
        // The current question's tempId goes with the fetch; without a topic, setDefault is used
        // instead of setTopicId.
        params.tempId = currentDetail.tempId;
        if(!TextUtils.isEmpty(topicId)&&topicId!=null){
            request.setTopicId(topicId);
        }else {
            request.setDefault();
        }
        request.setCallback(new QuesFetchRequest.Callback() {
            @Override
            public void onSuccess(Object data) {
                dismissLoadingDialog();
                StartQuesRes res = (StartQuesRes) data;
                if (res.succ) {
                    tvConfirm.setText("确定");
                    confirmMode = true;
                    // Hides the feedback panel left from the previous answer.
                    llTips.setVisibility(View.GONE);
                    StartQuesRes.StartQuesObj obj = res.obj;
                    if (obj != null) {
                        StartQuesRes.StartQuesObj quesObj = obj.nextQuestionInfo;
                        boolean finalFlag = obj.finalFlag;
                        // finalFlag ends the quiz: the end screen gets finalEntity and topicId and
                        // this screen finishes; otherwise the question comes from
                        // nextQuestionInfo.
                        if (finalFlag) {
                            ActivityNavigator.startActivity(QuesEndActivity.class, obj.finalEntity,topicId);
                            finish();
                        } else {
                            // Reads nextQuestionInfo.detailEntity, not obj.detailEntity as the
                            // initial fetch does.
                            currentDetail = quesObj.detailEntity;
                            if (currentDetail != null) {
                                tvQuestion.setText(currentDetail.questionTitle);
                                tvType.setText(currentDetail.questionTypeName);
                                tvNum.setText("" + currentDetail.currentOrder + "/" + currentDetail.total);

                                ArrayList<StartQuesRes.AnswerObj> answerObjs = currentDetail.answerList;
                                if (answerObjs != null) {
                                    answers.clear();
                                    answers.addAll(answerObjs);
                                }
                                // Same selection reset as loadCurrentQuestion, so every question
                                // starts with nothing chosen.
                                adapter.setQuestionType(currentDetail.questionType);
                                adapter.setSelectedAnswers(new ArrayList<StartQuesRes.AnswerObj>());
                                adapter.setSelectedPosition(-1);
                                if (currentDetail.videoFlag) {
                                    rlVideo.setVisibility(View.VISIBLE);
                                    ImageLoader.loadImage(QuestionActivity.this, currentDetail.videoCoverUrl,
                                            R.drawable.default_image, ivVideo);
                                    if (TextUtils.isEmpty(currentDetail.videoTitel)) {
                                        tvVideoDes.setText("");
                                        tvVideoDes.setVisibility(View.GONE);
                                    } else {
                                        tvVideoDes.setVisibility(View.VISIBLE);
                                        tvVideoDes.setText("" + currentDetail.videoTitel);
                                    }
                                } else {
                                    rlVideo.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                } else {
                    // Unlike the initial fetch, a failed result keeps the screen visible and
                    // confirmMode false, so another tap retries the next-question fetch.
                    ToastUtil2.showToast(res.msg);
                }
            }

            @Override
            public void onFailure(String msg) {
                dismissLoadingDialog();
                ToastUtil2.showToast(msg);
            }
        });
        request.doRequest();
        showLoadingDialog();
    }

    /**
     * Empty hook; nothing runs here.
     */
    protected void onSetupComplete() {

    }

    /**
     * Back does not finish directly; the user must confirm through the exit dialog.
     */
    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    private void showExitDialog() {
        if (exitDialog == null) {
            exitDialog = new HintDialog(this);
            exitDialog.setGravity(Gravity.CENTER);
            // This activity is the listener, so the chosen button comes back through onAction.
            exitDialog.setListener(this);
            exitDialog.setLeftRightColors(0xff666666, 0xff0893ff);
            exitDialog.setLeftRightText("退出", "继续");
        }
        // Title and message are set on every show, not only when the dialog is created.
        exitDialog.setTitleAndMessage("提示", "确定退出答题？\n退出后作答历史将不会保存");
        exitDialog.show();
    }

    /**
     * Type 1 sends the abandon request with no callback and finishes at once without waiting for a
     * reply; any other type leaves the screen open.
     */
    @Override
    public void onAction(int position, int type, String... values) {
        if (type == 1) {
            AbandonQuesRequest request = new AbandonQuesRequest(this);
            request.getReq().loginUserId = UserSession.getUser().id;
            if(!TextUtils.isEmpty(topicId)&&topicId!=null){
                request.setTopicId(topicId);  //专项索引
            }
            request.doRequest();

            finish();
        }
    }

    /**
     * Reports the watched span for currentDetail.videoId: start from videoStartTime, end taken
     * now; the request is sent with no callback.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(EndVideoEvent event) {
        String endTime = DateUtil.getCurrentTime();
        EndVideoRequest videoRequest = new EndVideoRequest(this);
        EndVideoReq params = videoRequest.getReq();
        params.loginUserId = UserSession.getUser().id;
        params.videoId = currentDetail.videoId;
        params.endTime = endTime;
        params.startTime = videoStartTime;
        videoRequest.doRequest();
    }

}
