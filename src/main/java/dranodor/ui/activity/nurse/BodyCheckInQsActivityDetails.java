/*
 * Reloads a questionnaire already filled in for an order and lets the user edit and resave it.
 * onCreate fetches the questions for the "arg0" order id, refills the questions list shared with
 * the adapter and refreshes it. Tapping rv_bottom reaches submitAnswers through onBarClick.
 * submitAnswers flattens answers from up to three levels of the same question objects into qid and
 * answer entries. It sends them with the edit-save service together with the order id. A
 * successful save posts OrderChangedEvent, which the history screen handles by reloading, and
 * closes this screen.
 */
package dranodor.ui.activity.nurse;

import android.os.Bundle;
import android.text.TextUtils;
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
import dranodor.ui.event.OrderChangedEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 体检前问卷调查
 */
public class BodyCheckInQsActivityDetails extends TitleBarActivity {
    private TextView tipsView;
    private RecyclerView recyclerView;
    private CheckInQuestionAdapter adapter;
    /**
     * Order id from "arg0". It selects the detail load, is sent as examinationOrderId on save, and
     * picks whereFrom (empty gives INHOSPITAL, otherwise BOOK).
     */
    private String orderId;
    /**
     * Captured in submitAnswers from top-level text answers by keyword in the question title. When
     * several titles match, the last one wins.
     */
    private String patientName, phone, idCard, address;
    /**
     * Shared with the adapter and refilled in place after loading. submitAnswers later reads the
     * edited answers and selected flags straight from these objects.
     */
    ArrayList<CheckInQueRes.CheckInQue1> questions = new ArrayList<>();

    private boolean loaded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_in_qs);
        setBarTextOnly(1, "肺炎问卷调查");
        showBackIcon();
        applyDarkStyle();
        orderId = readStringExtra("arg0");
        recyclerView = findViewById(R.id.rc_data);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Unlike the new-questionnaire screen, the tips view keeps its layout visibility and shows
        // obj.tips once loaded.
        tipsView = findViewById(R.id.tv_tips);
        findViewById(R.id.rv_bottom).setOnClickListener(this);
        adapter = new CheckInQuestionAdapter(questions, getResources(), this);
        recyclerView.setAdapter(adapter);

        CheckInQusListRequest request = new CheckInQusListRequest(this);
        // Needs a logged-in patient for the user id. A non-empty order id adds examinationOrderId
        // and calls switchToDetail, so the existing answers for that order are requested.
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
                // Any code other than 0 only shows the server message; the list keeps its previous
                // contents.
                if (response.code == 0) {
                    CheckInQueRes.CheckInQueResObj obj = response.obj;
                    // The local list shadows the field, which is why the refill below names
                    // BodyCheckInQsActivityDetails.this.questions. A null list keeps the old
                    // entries, but the title and tips are still updated.
                    ArrayList<CheckInQueRes.CheckInQue1> questions = obj.questions;
                    setBarTextOnly(1, obj.title);
                    tipsView.setText(obj.tips);
                    if (questions != null) {
                        BodyCheckInQsActivityDetails.this.questions.clear();
                        BodyCheckInQsActivityDetails.this.questions.addAll(questions);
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
     * Same history shortcut as on the new-questionnaire screen, though onCreate sets no right bar
     * text here.
     */
    @Override
    protected void onRightClick() {
        ActivityNavigator.startActivity(BodyCheckInQsActivityHistory.class);
    }

    /**
     * Converts the edited question tree into AnswerObj entries and posts them to the edit-save
     * service. Top-level "text" questions give one entry each. Other types give one entry per
     * selected option, plus sub-question entries when that option is related.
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
                    // The title checks here call contains on title, so a text question needs a
                    // non-null title.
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
                // No entries come from a null or empty option list. Each selected option adds its
                // own entry under the parent qid, so two selected options mean two entries with
                // one id.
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
                                // Iterated without a null check, so a selected related option must
                                // carry a subList.
                                for (CheckInQueRes.CheckInQue3 ca : op.subList) {
                                    // Radio sub-question: only the first selected option is sent
                                    // under ca.questionId, then each free answer of that option's
                                    // subList under its own id.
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
                                                    // Ends the scan at the first selected option,
                                                    // capping a radio sub-question at one value.
                                                    break;
                                                }
                                            }
                                        }
                                    } else if (TextUtils.equals("check", ca.answerType)) {
                                        // Check sub-question: the values of all selected options
                                        // become one comma-separated answer, e.g. selected values
                                        // 2, 4 and 5 give "2,4,5". With none selected, the entry
                                        // carries "".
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
                                                    // These nested entries are added while scanning, so
                                                    // they precede the combined entry appended after the
                                                    // loop.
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
                                            // Free-answer sub-question: null and empty both send
                                            // "", so every such sub-question of a selected related
                                            // option appears in the list.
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
        // Edit-save service. Unlike the first save, the order id is also sent as
        // examinationOrderId.
        req.service = "smarthos.home.examination.questioinaire.edit.save";
        req.examinationOrderId = orderId;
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
                // Success posts OrderChangedEvent on the default bus so a registered history
                // screen reloads, then finishes without opening a new history screen.
                if (response.code == 0) {
                    ToastUtil2.showToast("保存成功");
                    EventBus.getDefault().post(new OrderChangedEvent());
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
     * rv_bottom, whose click listener is this activity, triggers submitAnswers; other ids go to
     * the base class.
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
