/*
 * Shows the question list of the drug passed as the "bean" extra. On the tv_clear button it checks
 * that every question has at least one answer, then sends the answers for verification. Answers
 * are read from the same QSObj list the QuestionAdapter displays, so whatever ends up in each
 * answerList is what gets sent. The collected answers are also stored on drugsObj, which is passed
 * to MDrugActivityInfos on success. The screen listens for SaveOrderEvent and closes when one
 * arrives.
 */
package com.example.mbjpy.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import modulebase.ui.base.TitleBarActivity;
import modulebase.common.util.ActivityNavigator;
import modulebase.common.util.ToastUtil2;

import com.example.mbjpy.net.req.VarifyQsReq;
import com.example.mbjpy.net.res.GetDrugsRes;
import com.example.mbjpy.net.res.GetTipsRes;
import com.example.mbjpy.ui.event.SaveOrderEvent;

import module.drug.app.R;
import module.drug.app.net.manager.VarifyQsRequest;
import module.drug.app.ui.adapter.QuestionAdapter;

import java.util.ArrayList;

import modulebase.net.res.pat.UserPat;
import modulebase.ui.view.dialog.MessageDialog;
import modulebase.net.manager.UserSession;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

/*
 * 药品问卷
 */
public class MDrugActivityQs extends TitleBarActivity{

    private RecyclerView questionRecyclerView;
    private QuestionAdapter questionAdapter;

    /**
     * Shared between the adapter, through its questionList, and the verify request. Its answerList
     * is overwritten with the answers that are sent.
     */
    private GetDrugsRes.DrugsObj drugsObj;

    @Override
    protected void onBarClick(int id) {
        if(id == R.id.tv_clear) {
            //验证问卷
            ArrayList<GetDrugsRes.QSObj> qsObjs = drugsObj.questionList;
            // A null question list skips validation and sends an empty answer list. The first
            // question with a null or empty answerList stops the flow with a toast naming that
            // question's title.
            if (qsObjs != null) {
                for (GetDrugsRes.QSObj obj : qsObjs) {
                    ArrayList<String> answers = obj.answerList;
                    if (answers == null || answers.size() == 0) {
                        ToastUtil2.showToast("请回答问题：" + obj.questionTitle);
                        return;
                    }
                }
            }
            VarifyQsRequest varifyRequest = new VarifyQsRequest(this);
            VarifyQsReq req = varifyRequest.getRequest();
            req.drugsId = drugsObj.drugsId;
            UserPat userPat = UserSession.getUser();
            // The login check comes after the request object is built; with no user, nothing is
            // sent.
            if(userPat == null){
                ToastUtil2.showToast("请重新登录");
                return;
            }
            req.loginUserId = userPat.id;
            ArrayList<VarifyQsReq.AnswerObj> answers = new ArrayList<>();
            if (qsObjs != null) {
                for(GetDrugsRes.QSObj qsObj : qsObjs){
                    VarifyQsReq.AnswerObj answer = new VarifyQsReq.AnswerObj();
                    answer.qaId = qsObj.qaId;
                    answer.answerList = qsObj.answerList;
                    answers.add(answer);
                }
            }
            req.answerList = answers;

            // Stored on drugsObj so that the next screen, which receives drugsObj, carries the
            // same answers.
            drugsObj.answerList = answers;

            varifyRequest.setCallback(new VarifyQsRequest.Callback() {
                @Override
                public void onSuccess(Object data) {
                    dismissLoadingDialog();
                    GetTipsRes res = (GetTipsRes)data;
                    // Code 0 moves on to MDrugActivityInfos. Code 123123 puts res.msg in a titled
                    // dialog with this screen as its listener. Any other code shows res.msg as a
                    // toast.
                    if(0 == res.code){
                        ActivityNavigator.startActivity(MDrugActivityInfos.class, drugsObj);
                    }else if(123123 == res.code){
                        MessageDialog dialog = new MessageDialog(MDrugActivityQs.this);
                        dialog.setListener(MDrugActivityQs.this);
                        dialog.setTitle("提示");
                        dialog.setMessage(res.msg);
                        dialog.setGravity(Gravity.CENTER);
                    }else {
                        ToastUtil2.showToast(res.msg);
                    }
                }
                @Override
                public void onFailure(String msg) {
                    dismissLoadingDialog();
                    ToastUtil2.showToast(msg + "");
                }
            });
            varifyRequest.doRequest();
            this.showLoadingDialog();
        }else {
            super.onBarClick(id);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(SaveOrderEvent event) {
        if (event != null) {
            this.finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mbase_activity_drug_qs);
        super.initTitleBar();
        super.initStatusBar();
        drugsObj = (GetDrugsRes.DrugsObj)readSerializableExtra("bean");
        questionRecyclerView = (RecyclerView)findViewById(R.id.rc_qs);

        findViewById(R.id.tv_clear).setOnClickListener(this);
        String name = drugsObj.name;
        // An empty or null drug name keeps the default title.
        if(!TextUtils.isEmpty(name)){
            setBarTextOnly(1, name);
        }
        questionRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        questionAdapter = new QuestionAdapter(drugsObj.questionList, getResources(), this);
        questionRecyclerView.setAdapter(questionAdapter);
        //注册
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
