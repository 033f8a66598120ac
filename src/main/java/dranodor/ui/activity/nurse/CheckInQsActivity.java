/*
 * Loads a questionnaire for the logged-in patient and submits the answers the user gives. The
 * question list is shared with the adapter, and submitAnswers reads the answer texts and selected
 * flags from those same objects. Submitting is possible from the right bar button or the bottom
 * bar. The server result is stored in pass and shown in a CheckInPopup that has this activity as
 * its back listener. onResult handles request code 1242: depending on bookId and pass it may open
 * a follow-up screen, and it always finishes this one. Whether bookId is empty also decides the
 * whereFrom value sent with the answers.
 */
package dranodor.ui.activity.nurse;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import modulebase.common.util.ActivityNavigator;
import modulebase.common.util.ToastUtil2;
import modulebase.ui.base.TitleBarActivity;

import dranodor.R;
import dranodor.net.nurse.AcdQuestionnaireListRequest;
import dranodor.net.nurse.SaveCheckInQusRequest;
import dranodor.net.req.nurse.SaveCheckInQusReq;
import dranodor.net.res.nurse.CheckInQueRes;
import dranodor.net.res.nurse.CheckInQueRes.CheckInQue1;
import dranodor.net.res.nurse.CheckInQueRes.CheckInQue2;
import dranodor.net.res.nurse.CheckInQueRes.CheckInQue3;
import dranodor.net.res.nurse.CheckInQueRes.CheckInQue4;
import dranodor.net.res.nurse.SaveCheckInQueRes;
import dranodor.ui.adapter2.CheckInQuestionAdapter;
import dranodor.ui.view.CheckInPopup;

import com.retrofits.util.JsonUtil;

public class CheckInQsActivity extends TitleBarActivity {

    private RecyclerView recyclerView;
    private TextView tips;

    /**
     * Shared by reference with the adapter, so it is cleared and refilled rather than reassigned.
     */
    ArrayList<CheckInQue1> checkInQue1s = new ArrayList<>();

    private CheckInQuestionAdapter adapter;

    private String bookId;
    private String hospitalId;
    private CheckInPopup checkInPopup;

    /**
     * Like phone, iidCard and homeAddress, this is set only in submitAnswers from text questions
     * whose titles contain matching keywords. These values are passed on only when bookId is
     * "333".
     */
    private String patientName;

    private String iidCard;
    private String phone;
    private String homeAddress;
    /**
     * Stays false until a save succeeds, so a follow-up screen can open only after a passing
     * result.
     */
    private boolean pass = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_check_in_qs);

        setBarTextOnly(1, "肺炎问卷调查");

        showBackIcon();

        applyDarkStyle();

        // An empty "arg0" means whereFrom is INHOSPITAL, otherwise BOOK. A non-empty value also
        // enables the popup action label and the follow-up navigation.
        bookId = readStringExtra("arg0");

        hospitalId = readStringExtra("arg1");

        recyclerView = findViewById(R.id.rc_data);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        tips = (TextView) findViewById(R.id.tv_tips);

        findViewById(R.id.rv_bottom).setOnClickListener(this);

        adapter = new CheckInQuestionAdapter(checkInQue1s, getResources(), this);
        recyclerView.setAdapter(adapter);


        AcdQuestionnaireListRequest request = new AcdQuestionnaireListRequest(this);
        request.getRequest().loginUserId = app.getUserPat().id;
        request.setListener(new AcdQuestionnaireListRequest.ResultCallback() {
            @Override
            public void onSuccess(Object obj) {
                dismissLoadingDialog();
                CheckInQueRes res = (CheckInQueRes) obj;
                if (res.code == 0) {
                    CheckInQueRes.CheckInQueResObj checkInQueRes = res.obj;

                    ArrayList<CheckInQue1> checkInQue1s1 = checkInQueRes.questions;

                    // The title from the server replaces the fixed title set above.
                    setBarTextOnly(1, checkInQueRes.title);

                    tips.setText(checkInQueRes.tips);
                    // A null question list keeps the earlier items, but the adapter is still
                    // notified.
                    if (checkInQue1s1 != null) {
                        checkInQue1s.clear();
                        checkInQue1s.addAll(checkInQue1s1);
                    }

                    adapter.notifyDataSetChanged();

                } else ToastUtil2.showToast(res.msg);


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
    protected void onRightClick() {
        // The right bar button and the bottom bar both run the same submission.
        submitAnswers();
    }

    /**
     * Collects the answers of the questionnaire, including selected sub-questions, and submits them.
     */
    private void submitAnswers() {

        // Builds a flat list of answers. A text question adds one entry, even when its answer is
        // empty. An option question adds one entry for each selected option, all with the same
        // qid. Each selected option marked related also adds entries for its sub-questions, keyed
        // by their own questionId.
        ArrayList<SaveCheckInQusReq.AnswerObj> answerObjs = new ArrayList<>();
        for (int i = 0; i < checkInQue1s.size(); i++) {
            CheckInQue1 checkInQue = checkInQue1s.get(i);
            // Any answerType other than "text" is treated as a list of options.
            if (TextUtils.equals("text", checkInQue.answerType)) {
                SaveCheckInQusReq.AnswerObj answerObj = new SaveCheckInQusReq.AnswerObj();
                answerObj.answer = checkInQue.answer;
                answerObj.qid = checkInQue.questionId;
                answerObjs.add(answerObj);

                // The four title checks are independent, so a title that contains two keywords
                // fills both fields with the same answer.
                if (checkInQue.title.contains("姓名"))
                    patientName = checkInQue.answer;
                if (checkInQue.title.contains("手机"))
                    phone = checkInQue.answer;
                if (checkInQue.title.contains("身份证"))
                    iidCard = checkInQue.answer;
                if (checkInQue.title.contains("现住址"))
                    homeAddress = checkInQue.answer;

            } else {

                ArrayList<CheckInQue2> checkInQue2s = checkInQue.options;
                if (checkInQue2s != null && checkInQue2s.size() > 0) {

                    for (CheckInQue2 checkInQue2 : checkInQue2s) {
                        if (checkInQue2.selected) {

                            SaveCheckInQusReq.AnswerObj answerObj = new SaveCheckInQusReq.AnswerObj();
                            answerObj.answer = checkInQue2.value;
                            answerObj.qid = checkInQue.questionId;
                            answerObjs.add(answerObj);

                            // selected is already true at this point; related alone decides
                            // whether the sub-questions are collected.
                            if (checkInQue2.selected && checkInQue2.related) {

                                ArrayList<CheckInQue3> checkInQue3s = checkInQue2.subList;
                                for (CheckInQue3 checkInQue3 : checkInQue3s) {

                                    // For a radio sub-question, only the first selected option is
                                    // recorded, because of the break.
                                    if (TextUtils.equals("radio", checkInQue3.answerType)) {
                                        ArrayList<CheckInQue4> checkInQue4s = checkInQue3.optionList;
                                        if (checkInQue4s != null && checkInQue4s.size() > 0) {
                                            for (CheckInQue4 checkInQue4 : checkInQue4s) {

                                                if (checkInQue4.selected) {

                                                    SaveCheckInQusReq.AnswerObj answerObj1 = new SaveCheckInQusReq.AnswerObj();
                                                    answerObj1.answer = checkInQue4.value;
                                                    answerObj1.qid = checkInQue3.questionId;
                                                    answerObjs.add(answerObj1);

                                                    break;
                                                }
                                            }
                                        }

                                    } else if (TextUtils.equals("check", checkInQue3.answerType)) {
                                        ArrayList<CheckInQue4> checkInQue4s = checkInQue3.optionList;
                                        if (checkInQue4s != null && checkInQue4s.size() > 0) {
                                            String values = "";
                                            SaveCheckInQusReq.AnswerObj answerObj1 = new SaveCheckInQusReq.AnswerObj();
                                            answerObj1.qid = checkInQue3.questionId;
                                            for (CheckInQue4 checkInQue4 : checkInQue4s) {
                                                if (checkInQue4.selected) {
                                                    if (TextUtils.isEmpty(values))
                                                        values = checkInQue4.value;
                                                    else values = values + "," + checkInQue4.value;

                                                }
                                            }

                                            answerObj1.answer = values;

                                            answerObjs.add(answerObj1);
                                        }

                                    } else {
                                        // For any other type, an entry is always added; a null or
                                        // empty answer is sent as "".
                                        if (TextUtils.isEmpty(checkInQue3.answer)) {
                                            SaveCheckInQusReq.AnswerObj answerObj1 = new SaveCheckInQusReq.AnswerObj();
                                            answerObj1.answer = "";
                                            answerObj1.qid = checkInQue3.questionId;
                                            answerObjs.add(answerObj1);
                                        }else {

                                            SaveCheckInQusReq.AnswerObj answerObj1 = new SaveCheckInQusReq.AnswerObj();
                                            answerObj1.answer = checkInQue3.answer;
                                            answerObj1.qid = checkInQue3.questionId;
                                            answerObjs.add(answerObj1);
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
        req.answerList = answerObjs;
        req.loginUserId = app.getUserPat().id;
        Log.e("req ", "answers: " + answerObjs.size());

        // Chooses whereFrom from bookId alone: empty gives INHOSPITAL, otherwise BOOK.
        if (TextUtils.isEmpty(bookId))
            req.whereFrom = "INHOSPITAL";
        else {
            req.whereFrom = "BOOK";
        }

        request.setListener(new SaveCheckInQusRequest.ResultCallback() {
            @Override
            public void onSuccess(Object obj) {
                dismissLoadingDialog();
                SaveCheckInQueRes res = (SaveCheckInQueRes) obj;
                if (res.code == 0) {
                    SaveCheckInQueRes.SaveCheckInQueObj saveCheckInQueObj = res.obj;
                    // Saved so that onResult can decide the follow-up screen after the popup.
                    pass = saveCheckInQueObj.pass;
                    checkInPopup = new CheckInPopup(CheckInQsActivity.this);
                    checkInPopup.setOnPopupBackListener(CheckInQsActivity.this);
                    checkInPopup.bindData(saveCheckInQueObj);
                    // The action label is set only on the booking path, that is, when bookId is
                    // not empty.
                    if (!TextUtils.isEmpty(bookId))
                        checkInPopup.setActionLabel(saveCheckInQueObj.pass);
                    checkInPopup.showLocation(Gravity.CENTER);

                } else ToastUtil2.showToast(res.msg);

            }

            @Override
            public void onError(String error) {
                dismissLoadingDialog();
                ToastUtil2.showToast(error);
            }
        });

        // Unlike onCreate, the dialog is shown before the request starts.
        showLoadingDialog();
        request.doRequest();
    }


    @Override
    public void onResult(int requestCode, int resultCode, Object obj) {
        // Request code 1242 always finishes the screen. A follow-up opens only when bookId is not
        // empty and pass is true. The literal "333" leads to DiseaseControllerActivity with the
        // collected patient fields; any other bookId leads to HospitaOptionlActivity with bookId
        // and hospitalId.
        if (requestCode == 1242) {

            if (!TextUtils.isEmpty(bookId)) {

                if (TextUtils.equals("333", bookId)) {
                    if (pass) {
                        // Joining with "" turns a null name into the text "null"; the other three
                        // values are passed as they are and may be null.
                        ActivityNavigator.startActivity(app.getActivityClass("DiseaseControllerActivity"), new String[]{"" + patientName, phone, iidCard, homeAddress});
                    }

                } else {
                    if (pass) {
                        ActivityNavigator.startActivity(app.getActivityClass("HospitaOptionlActivity"), new String[]{"" + bookId, hospitalId});
                    }
                }
            }

            finish();
        } else {
            super.onResult(requestCode, resultCode, obj);
            return;
        }
    }

    @Override
    protected void onBarClick(int viewId) {
        // The bottom bar's id arrives here, not in onClick.
        if (viewId == R.id.rv_bottom) {
            submitAnswers();
            return;
        } else {
            super.onBarClick(viewId);
            return;
        }

    }
}
