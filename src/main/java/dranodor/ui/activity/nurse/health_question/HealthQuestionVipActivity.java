/*
 * Loads the health questionnaire for the logged-in user and shows its modules in a RecyclerView.
 * On save, it turns the answers held in those module objects into a flat list and posts it.
 * onCreate fetches the questionnaire with VipQuestionnaireList and keeps both the questionnaire
 * header and the module list. onBarClick needs both before it walks every module through
 * collectAnswers and sends the result with QuestionnaireAnswerSave. collectAnswers reads answer,
 * isChecked and child fields from the objects in questionList, the list the adapter was built on.
 * The right title-bar action opens the management plans for the member id this screen was started
 * with.
 */
package dranodor.ui.activity.nurse.health_question;

import modulebase.net.manager.UserSession;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import modulebase.common.util.ActivityNavigator;
import modulebase.common.util.ToastUtil2;
import modulebase.net.check.QuestionnaireAnswerSave;
import modulebase.net.check.VipQuestionnaireList;
import modulebase.net.req.check.CheckIsVipReq;
import modulebase.net.res.check.CheckIsVipRes;
import modulebase.net.res.check.CheckVipQuestionRes;
import modulebase.ui.base.TitleBarActivity;

import dranodor.R;
import dranodor.ui.checkquestion.QuestionAdapter;
import com.retrofits.util.JsonUtil;

/**
 * 会员问卷
 */
public class HealthQuestionVipActivity extends TitleBarActivity {

    private RecyclerView recyclerView;
    /**
     * Module list shared with questionAdapter. It is cleared and refilled in place on load, and
     * read back by onBarClick on save.
     */
    ArrayList<CheckVipQuestionRes.CheckQuestionListObj1> questionList = new ArrayList<>();
    private QuestionAdapter questionAdapter;
    /**
     * Questionnaire header from the load response. It stays null until a load succeeds with a
     * non-null header, and its id is required for the save request.
     */
    private CheckVipQuestionRes.CheckQuestionDesObj questionnaire;
    private String memberId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_question_vip);
        applyDarkStyle();
        showBackIcon();
        // Member id passed on to HealthManagementPlanActivity by onRightClick. The questionnaire
        // itself is loaded for the logged-in user, not for this member.
        memberId = readStringExtra("arg0");
        setBarTextWithColor(2,0xff4587f0,"健康方案");
        initViews();

        questionAdapter = new QuestionAdapter(questionList,getResources(), this);
        recyclerView.setAdapter(questionAdapter);

        // Clicks on the save view go to this activity, and onBarClick below recognises them by
        // comparing the flag to R.id.tv_save.
        findViewById(R.id.tv_save).setOnClickListener(this);

        VipQuestionnaireList request = new VipQuestionnaireList(this);
        // The questionnaire request is keyed by the logged-in user's id from UserSession.
        request.getRequest().loginUserId = UserSession.getUser().id;
        request.setListener(new VipQuestionnaireList.VipQuestionnaireListener(){

            @Override
            public void onSuccess(Object obj) {
                dismissLoadingDialog();
                CheckVipQuestionRes res = (CheckVipQuestionRes) obj;
                if (0==res.code){
                    CheckVipQuestionRes.CheckVipQsObj obj1 = res.obj;
                    if (null!=obj1) {
                        questionnaire = obj1.healthQuestionnaire;
                        if (null!=questionnaire) setBarTextOnly(1, questionnaire.title+"");

                        ArrayList<CheckVipQuestionRes.CheckQuestionListObj1> healthQuestionMoudleVoList = obj1.healthQuestionMoudleVoList;

                        // An empty or missing module list keeps whatever questionList already
                        // holds; only a non-empty list replaces it.
                        if (null!=healthQuestionMoudleVoList&&healthQuestionMoudleVoList.size()>0) {
                            questionList.clear();
                            questionList.addAll(healthQuestionMoudleVoList);
                            questionAdapter.notifyDataSetChanged();
                        }
                    }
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

    private void initViews(){
        recyclerView = findViewById(R.id.rc_data);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }


    @Override
    protected void onBarClick(int flag) {
        if(flag == R.id.tv_save){
            // Saving does nothing, with no message, until a load has supplied the questionnaire
            // header.
            if (null==questionList||null==questionnaire) return;
            ArrayList<CheckIsVipReq.AnswerObj> list = new ArrayList<>();
            // Every module's question list is flattened into the same answer list, in module order
            // and then question order.
            for (int i = 0; i < questionList.size(); i++) {
                ArrayList<CheckVipQuestionRes.CheckQuestionListObj2> list1 = questionList.get(i).healthQuestionVosList;
                collectAnswers(list,list1);
            }

            QuestionnaireAnswerSave requestVip = new QuestionnaireAnswerSave(this);
            CheckIsVipReq request = requestVip.getRequest();
            request.loginUserId = UserSession.getUser().id;
            // questionnaireId ties the answers to the loaded header. answerList is sent even when
            // it is empty because nothing was filled in.
            request.questionnaireId = questionnaire.id;
            request.answerList = list;

            requestVip.setListener(new QuestionnaireAnswerSave.QuestionnaireAnswerListener() {
                @Override
                public void onSuccess(Object obj) {
                    dismissLoadingDialog();
                    CheckIsVipRes res = (CheckIsVipRes) obj;
                    // Any non-null response just shows its msg, whatever its code, and the form is
                    // left as it is.
                    if (null!=res) {
                        ToastUtil2.showToast(res.msg);

                    }
                }

                @Override
                public void onError(String error) {
                    dismissLoadingDialog();
                    ToastUtil2.showToast(error);
                }
            });

            requestVip.doRequest();
            showLoadingDialog();

        } else super.onBarClick(flag);
    }

    @Override
    protected void onRightClick() {
        //管理方案
        ActivityNavigator.startActivity(HealthManagementPlanActivity.class,""+memberId);
    }

    /**
     * Appends to list one AnswerObj per answered item of list1, choosing the rule by each
     * question's answerType. text, date and textint send their typed answer, and check sends its
     * checked option ids joined by commas. radio sends its checked sex values plus the first
     * checked option and that option's detail answers, and other recurses into child questions. A
     * null list1 adds nothing, and unknown answer types are skipped. Each entry takes its flag
     * from the object it was built from.
     */
    private void collectAnswers(ArrayList<CheckIsVipReq.AnswerObj> list, ArrayList<CheckVipQuestionRes.CheckQuestionListObj2> list1) {
        if (null!=list1){
            for (int j = 0; j < list1.size(); j++) {
                CheckVipQuestionRes.CheckQuestionListObj2 obj2 = list1.get(j);
                String answerType = obj2.answerType;
                // Free-input questions: only a non-empty answer is sent, so blank fields produce
                // no entry at all.
                if (TextUtils.equals("text",answerType)||TextUtils.equals("date",answerType)
                                ||TextUtils.equals(answerType,"textint")
                ){
                    if (!TextUtils.isEmpty(obj2.answer)){
                        CheckIsVipReq.AnswerObj sex = new CheckIsVipReq.AnswerObj();
                        sex.questionId = obj2.id;
                        sex.answer = obj2.answer;
                        sex.flag = obj2.flag;
                        list.add(sex);
                        Log.e("tex "+obj2.questionName,JsonUtil.toJson(sex));
                    }

                } else if(TextUtils.equals("check",answerType)){

                    Log.e("sff","cc");
                    //多选
                    ArrayList<CheckVipQuestionRes.CheckQuestionListObj3> healthQuestionOptionVoList =
                            obj2.healthQuestionOptionVoList;
                    // An option counts as checked only when isChecked is exactly "1". For options
                    // with ids a, b and c where a and c are checked, answer grows from "" to "a"
                    // and then to "a,c", giving one entry for the question. With nothing checked,
                    // no entry is added.
                    if (null!=healthQuestionOptionVoList&&healthQuestionOptionVoList.size()>0){
                        String answer = "";
                        Log.e("sff ionOptionVoList", JsonUtil.toJson(healthQuestionOptionVoList));
                        for (int i = 0; i < healthQuestionOptionVoList.size(); i++) {
                            CheckVipQuestionRes.CheckQuestionListObj3 optionObj = healthQuestionOptionVoList.get(i);

                            if (TextUtils.equals("1",optionObj.isChecked)){
                                if (TextUtils.isEmpty(answer)) answer = optionObj.id;
                                else answer = answer + "," + optionObj.id;
                            }
                        }
                        if (!TextUtils.isEmpty(answer)){
                            CheckIsVipReq.AnswerObj check = new CheckIsVipReq.AnswerObj();
                            check.questionId = obj2.id;
                            check.answer = answer;
                            check.flag = obj2.flag;
                            list.add(check);
                            Log.e("check "+obj2.questionName,JsonUtil.toJson(check));
                        }
                    }

                } else if (TextUtils.equals("radio",answerType)){
                    //单选
                    ArrayList<CheckVipQuestionRes.CheckQuestionListSex> sexList = obj2.sexList;
                    // Every sexList entry with isChecked "1" adds its own entry whose answer is
                    // sexValue. This loop does not stop at the first match.
                    if (null!=sexList&&sexList.size()>0){
                        for (int i = 0; i < sexList.size(); i++) {
                            CheckVipQuestionRes.CheckQuestionListSex sexObj = sexList.get(i);
                            if (TextUtils.equals("1",sexObj.isChecked)){
                                CheckIsVipReq.AnswerObj sex = new CheckIsVipReq.AnswerObj();
                                sex.questionId = obj2.id;
                                sex.answer = sexObj.sexValue;
                                sex.flag = obj2.flag;
                                list.add(sex);
                                Log.e("radio sex "+obj2.questionName,JsonUtil.toJson(sex));
                            }
                        }
                    }
                    //选项
                    ArrayList<CheckVipQuestionRes.CheckQuestionListObj3> healthQuestionOptionVoList =
                            obj2.healthQuestionOptionVoList;
                    // Unlike the check branch, the chosen option becomes its own entry with the
                    // option id as answer, and only that option's detail list is read.
                    if (null!=healthQuestionOptionVoList){
                        for (int i = 0; i < healthQuestionOptionVoList.size(); i++) {
                            CheckVipQuestionRes.CheckQuestionListObj3 optionObj = healthQuestionOptionVoList.get(i);
                            if (TextUtils.equals("1",optionObj.isChecked)){
                                CheckIsVipReq.AnswerObj check = new CheckIsVipReq.AnswerObj();
                                check.questionId = obj2.id;
                                check.answer = optionObj.id;
                                check.flag = obj2.flag;
                                list.add(check);
                                Log.e("radio 1"+obj2.questionName,JsonUtil.toJson(check));

                                //详情
                                ArrayList<CheckVipQuestionRes.CheckQuestionListObj4> healthOptionDetailVoList = optionObj.healthOptionDetailVoList;
                                Log.e("radio 1 etailVoList",JsonUtil.toJson(healthOptionDetailVoList));
                                if (null!=healthOptionDetailVoList&&healthOptionDetailVoList.size()>0) {
                                    // The first detail item's answerType decides how the whole
                                    // detail list is read, so all items are treated as that one
                                    // type.
                                    String answerType2 = healthOptionDetailVoList.get(0).answerType;
                                    if (TextUtils.equals("text",answerType2)||TextUtils.equals(answerType2,"textint")){
                                        for (int k = 0; k < healthOptionDetailVoList.size(); k++) {
                                            CheckVipQuestionRes.CheckQuestionListObj4 obj4 = healthOptionDetailVoList.get(k);
                                            // Text details are sent under their own detail id, not
                                            // the parent question id, and only when non-empty.
                                            if (!TextUtils.isEmpty(obj4.answer)){
                                                CheckIsVipReq.AnswerObj sex = new CheckIsVipReq.AnswerObj();
                                                sex.questionId = obj4.id;
                                                sex.answer = obj4.answer;
                                                sex.flag = obj4.flag;
                                                list.add(sex);
                                                Log.e("radio 2 tex"+optionObj.optionName,JsonUtil.toJson(sex));
                                            }
                                        }
                                    } else if (TextUtils.equals("check",answerType2)){
                                        for (int k = 0; k < healthOptionDetailVoList.size(); k++) {
                                            CheckVipQuestionRes.CheckQuestionListObj4 obj4 = healthOptionDetailVoList.get(k);
                                            if (TextUtils.equals("1",obj4.isChecked)){
                                                CheckIsVipReq.AnswerObj sex = new CheckIsVipReq.AnswerObj();

                                                // A checked detail with isSpecial "1" sends
                                                // "id@answer", so id 7 with answer x gives "7@x".
                                                // Other checked details get questionId and flag but
                                                // no answer is set here.
                                                if (TextUtils.equals("1",obj4.isSpecial)){
                                                    sex.answer = obj4.id + "@" + obj4.answer;
                                                }
                                                sex.questionId = obj4.id;
                                                sex.flag = obj4.flag;
                                                list.add(sex);
                                                Log.e("radio 2 check"+optionObj.optionName,JsonUtil.toJson(sex));
                                            }
                                        }
                                    } else if (TextUtils.equals("radio",answerType2)){
                                        for (int k = 0; k < healthOptionDetailVoList.size(); k++) {
                                            CheckVipQuestionRes.CheckQuestionListObj4 obj4 = healthOptionDetailVoList.get(k);
                                            // Checked radio details add questionId and flag only;
                                            // no answer is set in this branch.
                                            if (TextUtils.equals(obj4.isChecked,"1")){
                                                CheckIsVipReq.AnswerObj sex = new CheckIsVipReq.AnswerObj();
                                                sex.questionId = obj4.id;
                                                sex.flag = obj4.flag;
                                                list.add(sex);
                                                Log.e("radio 2 radio"+optionObj.optionName,JsonUtil.toJson(sex));
                                            }
                                        }
                                    }
                                }
                                // Stops at the first option with isChecked "1", so later checked
                                // options and their details are not sent.
                                break;
                            }
                        }


                    }

                } else if (TextUtils.equals("other",answerType)){
                    //其他
                    ArrayList<CheckVipQuestionRes.CheckQuestionListObj2> list2 = obj2.healthChildQuestionVoList;
                    // Questions of type other carry their answers in healthChildQuestionVoList.
                    // The recursion applies the same rules to each child, at any depth.
                    collectAnswers(list,list2);
                }
            }
        }
    }

}
