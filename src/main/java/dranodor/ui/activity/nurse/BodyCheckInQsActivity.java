/*
 * Shows a questionnaire fetched from the server in a list and submits the user's answers as a flat
 * list of question id and answer pairs. onCreate loads the questions, using the order in the
 * "arg0" extra when one is given. It refills the questions list it shares with the adapter and
 * then refreshes the adapter. Tapping rv_bottom reaches submitAnswers through onBarClick.
 * submitAnswers walks the same question objects through up to three nesting levels and posts the
 * answers with the save service. A successful save opens the history screen and closes this one.
 */
package dranodor.ui.activity.nurse;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import modulebase.common.util.ToastUtil2;
import modulebase.common.util.ActivityNavigator;
import modulebase.ui.base.TitleBarActivity;

import dranodor.R;
import dranodor.net.nurse.SaveCheckInQusRequest;
import dranodor.net.nurse.CheckInQusListRequest;
import dranodor.net.req.nurse.SaveCheckInQusReq;
import dranodor.net.res.nurse.CheckInQueRes;
import dranodor.net.res.nurse.SaveCheckInQueRes;
import dranodor.ui.adapter2.CheckInQuestionAdapter;

/**
 * 体检前问卷调查
 */
public class BodyCheckInQsActivity extends TitleBarActivity {
    private TextView tipsView;
    private RecyclerView recyclerView;
    private CheckInQuestionAdapter adapter;
    /**
     * Order id from the "arg0" extra. Empty or absent means the questionnaire is not tied to an
     * order, which changes both the load request and the whereFrom value sent on save.
     */
    private String orderId;
    /**
     * Set in submitAnswers from top-level text answers whose title contains the matching keyword.
     * A later matching question overwrites an earlier value.
     */
    private String patientName, phone, idCard, address;
    /**
     * The one list instance handed to the adapter. The load callback refills it in place, and
     * submitAnswers reads answers and selected flags from these same objects when the user taps
     * submit.
     */
    ArrayList<CheckInQueRes.CheckInQue1> questions = new ArrayList<>();

    private boolean loaded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_in_qs);
        setBarTextOnly(1, "肺炎问卷调查");
        setBarTextOnly(2, "历史列表");
        showBackIcon();
        applyDarkStyle();
        orderId = readStringExtra("arg0");
        recyclerView = findViewById(R.id.rc_data);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        tipsView = findViewById(R.id.tv_tips);
        // The tips text is filled from the response but stays hidden on this screen.
        tipsView.setVisibility(View.GONE);
        findViewById(R.id.rv_bottom).setOnClickListener(this);
        adapter = new CheckInQuestionAdapter(questions, getResources(), this);
        recyclerView.setAdapter(adapter);

        // The user id comes from app.getUserPat(), so a logged-in patient is assumed. With a
        // non-empty order id the request also carries examinationOrderId and is switched with
        // switchToDetail before it is sent.
        CheckInQusListRequest request = new CheckInQusListRequest(this);
        request.getRequest().loginUserId = app.getUserPat().id;
        if (!TextUtils.isEmpty(orderId)) {
            request.getRequest().examinationOrderId = orderId;
            request.switchToDetail();
        }
        request.setListener(new CheckInQusListRequest.ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                dismissLoadingDialog();
                CheckInQueRes response = (CheckInQueRes) data;
                // Only code 0 counts as success. Any other code just shows the server message and
                // leaves the current list as it was.
                if (response.code == 0) {
                    CheckInQueRes.CheckInQueResObj obj = response.obj;
                    // This local name shadows the field, hence the qualified
                    // BodyCheckInQsActivity.this.questions below. A null question list keeps the
                    // previous contents, while the title and tips are still replaced.
                    ArrayList<CheckInQueRes.CheckInQue1> questions = obj.questions;
                    setBarTextOnly(1, obj.title);
                    tipsView.setText(obj.tips);
                    if (questions != null) {
                        BodyCheckInQsActivity.this.questions.clear();
                        BodyCheckInQsActivity.this.questions.addAll(questions);
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    ToastUtil2.showToast(response.msg);

                }
            }

            @Override
            public void onError(String error) {
                dismissLoadingDialog();
                ToastUtil2.showToast(error);
            }
        });
        request.doRequest();
        showLoadingDialog();
    }

    @Override
    public void onResult(int requestCode, int resultCode, Object data) {

    }

    /**
     * The right bar text set to 历史列表 in onCreate opens the history screen without finishing this
     * one.
     */
    @Override
    protected void onRightClick() {
        ActivityNavigator.startActivity(BodyCheckInQsActivityHistory.class);
    }

    /**
     * Builds AnswerObj entries of qid and answer from the current question state, then posts them.
     * A top-level "text" question sends its answer as is. Any other top-level type sends one entry
     * per selected option, and a selected option marked related adds entries for its
     * sub-questions.
     */
    private void submitAnswers() {
        ArrayList<SaveCheckInQusReq.AnswerObj> list = new ArrayList<>();
        for (int i = 0; i < questions.size(); i++) {
            CheckInQueRes.CheckInQue1 info = questions.get(i);
            if (TextUtils.equals("text", info.answerType)) {
                SaveCheckInQusReq.AnswerObj obj = new SaveCheckInQusReq.AnswerObj();
                obj.answer = info.answer;
                obj.qid = info.questionId;
                list.add(obj);
                //姓名
                if (info.title.contains("姓名")) {
                    // This check and the three below call contains on title, so text questions are
                    // expected to carry a non-null title.
                    patientName = info.answer;
                }
                if (info.title.contains("手机")) {
                    phone = info.answer;
                }
                if (info.title.contains("身份证")) {
                    idCard = info.answer;
                }
                if (info.title.contains("现住址")) {
                    address = info.answer;
                }
            } else {
                // A null or empty option list adds nothing for this question. Several selected
                // options give several entries with the same qid; for example, selected values A
                // and B yield (qid, A) and (qid, B).
                ArrayList<CheckInQueRes.CheckInQue2> options = info.options;
                if (options != null && options.size() > 0) {
                    for (int g = 0; g < options.size(); g++) {
                        CheckInQueRes.CheckInQue2 op = options.get(g);
                        if (op.selected) {
                            SaveCheckInQusReq.AnswerObj obj = new SaveCheckInQusReq.AnswerObj();
                            obj.answer = op.value;
                            obj.qid = info.questionId;
                            list.add(obj);
                            if (op.selected && op.related) {
                                // The sub-question list of a selected related option is iterated
                                // directly, so it must be non-null.
                                for (CheckInQueRes.CheckInQue3 ca : op.subList) {
                                    // Radio sub-question: the first selected option is recorded
                                    // under the sub-question's id, followed by the free answers in
                                    // that option's own subList.
                                    if (TextUtils.equals("radio", ca.answerType)) {
                                        ArrayList<CheckInQueRes.CheckInQue4> optionList = ca.optionList;
                                        if (optionList != null && optionList.size() > 0) {
                                            for (int k = 0; k < optionList.size(); k++) {
                                                CheckInQueRes.CheckInQue4 quest4 = optionList.get(k);
                                                if (quest4.selected) {
                                                    SaveCheckInQusReq.AnswerObj obj1 = new SaveCheckInQusReq.AnswerObj();
                                                    obj1.answer = quest4.value;
                                                    obj1.qid = ca.questionId;
                                                    list.add(obj1);

                                                    ArrayList<CheckInQueRes.CheckInQue5> subList = quest4.subList;
                                                    if (subList != null && quest4.subList.size() > 0) {
                                                        for (CheckInQueRes.CheckInQue5 que5 : subList) {
                                                            SaveCheckInQusReq.AnswerObj obj2 = new SaveCheckInQusReq.AnswerObj();
                                                            obj2.answer = que5.answer;
                                                            obj2.qid = que5.questionId;
                                                            list.add(obj2);
                                                        }
                                                    }
                                                    // Stops at the first selected option, so at most one
                                                    // value is sent per radio sub-question even if
                                                    // several are flagged.
                                                    break;
                                                }
                                            }
                                        }
                                    } else if (TextUtils.equals("check", ca.answerType)) {
                                        // Check sub-question: the selected values are joined with
                                        // commas into a single entry, e.g. selected values 1 and 3
                                        // give "1,3". With nothing selected, the entry is still
                                        // sent with an empty answer.
                                        ArrayList<CheckInQueRes.CheckInQue4> optionList = ca.optionList;
                                        if (optionList != null && optionList.size() > 0) {
                                            SaveCheckInQusReq.AnswerObj obj1 = new SaveCheckInQusReq.AnswerObj();
                                            obj1.qid = ca.questionId;
                                            String id = "";
                                            for (int k = 0; k < optionList.size(); k++) {
                                                CheckInQueRes.CheckInQue4 quest4 = optionList.get(k);
                                                if (quest4.selected) {
                                                    if (TextUtils.isEmpty(id)) {
                                                        id = quest4.value;
                                                    } else {
                                                        id = id + "," + quest4.value;
                                                    }

                                                    ArrayList<CheckInQueRes.CheckInQue5> subList = quest4.subList;
                                                    // Nested answers of each selected option are
                                                    // appended as they are found, so they land before
                                                    // the joined entry that is added after the loop.
                                                    if (subList != null && quest4.subList.size() > 0) {
                                                        for (CheckInQueRes.CheckInQue5 que5 : subList) {
                                                            SaveCheckInQusReq.AnswerObj obj2 = new SaveCheckInQusReq.AnswerObj();
                                                            obj2.answer = que5.answer;
                                                            obj2.qid = que5.questionId;
                                                            list.add(obj2);
                                                        }
                                                    }
                                                }
                                            }
                                            obj1.answer = id;
                                            list.add(obj1);
                                        }
                                    } else {
                                        //answer
                                        if (TextUtils.isEmpty(ca.answer)) {
                                            // Any other sub-question type sends its answer text. A
                                            // null or empty answer is sent as an empty string
                                            // rather than skipped.
                                            SaveCheckInQusReq.AnswerObj obj1 = new SaveCheckInQusReq.AnswerObj();
                                            obj1.answer = "";
                                            obj1.qid = ca.questionId;
                                            list.add(obj1);
                                        } else {
                                            SaveCheckInQusReq.AnswerObj obj1 = new SaveCheckInQusReq.AnswerObj();
                                            obj1.answer = ca.answer;
                                            obj1.qid = ca.questionId;
                                            list.add(obj1);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        SaveCheckInQusRequest request = new SaveCheckInQusRequest(this);
        SaveCheckInQusReq req = request.getRequest();
        req.answerList = list;
        req.loginUserId = app.getUserPat().id;
        req.service = "smarthos.home.examination.questioinaire.save";
        // whereFrom follows the order id: empty gives INHOSPITAL and any order id gives BOOK. No
        // examinationOrderId is set on this save request.
        if (TextUtils.isEmpty(orderId)) {
            req.whereFrom = "INHOSPITAL";
        } else {
            req.whereFrom = "BOOK";
        }
        request.setListener(new SaveCheckInQusRequest.ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                dismissLoadingDialog();
                SaveCheckInQueRes response = (SaveCheckInQueRes) data;
                // On success the history screen opens and this one finishes, so pressing back does
                // not return to the filled form. On failure the form stays open for another try.
                if (response.code == 0) {
                    ToastUtil2.showToast("保存成功");
                    ActivityNavigator.startActivity(BodyCheckInQsActivityHistory.class);
                    finish();
                } else {
                    ToastUtil2.showToast(response.msg);

                }
            }

            @Override
            public void onError(String error) {
                dismissLoadingDialog();
                ToastUtil2.showToast(error);
            }
        });
        showLoadingDialog();
        request.doRequest();
    }

    /**
     * rv_bottom, whose click listener is this activity, is the submit trigger; other ids go to the
     * base class.
     */
    @Override
    protected void onBarClick(int id) {
        if (id == R.id.rv_bottom) {
            submitAnswers();
        } else {
            super.onBarClick(id);
        }
    }
}
