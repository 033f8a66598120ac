/*
 * Shows a three-column grid of subjects from the server and submits the ids the user selects. The
 * first SubjectTask loads the subject list and the confirm button's default label. The adapter
 * reports selection changes, so the label switches between a confirm text and that default.
 * Confirming reuses SubjectTask with an answer request, and on success it posts EditLabelEvent on
 * the default EventBus and closes.
 */
package com.galratec.mstarcity.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galratec.mstarcity.net.req.AnswerQuesReq;
import com.galratec.mstarcity.net.res.GetSubjectRes;
import com.galratec.mstarcity.ui.event.EditLabelEvent;

import java.util.ArrayList;

import modulebase.ui.base.TitleBarActivity;
import modulebase.common.util.ToastUtil2;

import org.greenrobot.eventbus.EventBus;

import star.city.app.R;
import star.city.app.net.task.SubjectTask;
import star.city.app.ui.adapter.SubjectAdapter;

public class InterestActivity extends TitleBarActivity {

    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    @BindView(R.id.rc_data)
    RecyclerView rcData;
    /**
     * Shared with subjectAdapter. Each item's selectedFlag is the selection state that both the
     * label logic and the submit read.
     */
    ArrayList<GetSubjectRes.SubjectObj> subjectList=new ArrayList<>();
    private SubjectAdapter subjectAdapter;
    /**
     * Server response holding the default label message; it stays null until the load succeeds.
     */
    private GetSubjectRes.GetSubjectObj subjectInfo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interest);
        initStatusBar();
        initTitleBar();
        setBarTextOnly(1,"请选择您感兴趣的内容");
        ButterKnife.bind(this);
        GridLayoutManager manager = new GridLayoutManager(this,3);
        rcData.setLayoutManager(manager);
        subjectAdapter = new SubjectAdapter(subjectList, getResources(),this);
        // The count passed in is not used; the list is scanned for any selected item instead. When
        // nothing is selected the label returns to the server message, but only once subjectInfo
        // has loaded.
        subjectAdapter.setOnSelectionChangedListener(new SubjectAdapter.OnSelectionChangedListener() {
            @Override
            public void onSelectionChanged(int selectedCount) {
                boolean selectStatus=false;
                for (GetSubjectRes.SubjectObj item : subjectList) {
                    if(item.selectedFlag){
                        selectStatus=true;
                        break;
                    }
                }
                if(selectStatus){
                    tvConfirm.setText("确定");
                }else{
                    if(subjectInfo!=null){
                        tvConfirm.setText(subjectInfo.message + "");
                    }
                }
            }
        });
        rcData.setAdapter(subjectAdapter);
        // Loads the subjects for the login user. On success it sets the label and replaces the
        // list when the returned list is non-null.
        SubjectTask task = new SubjectTask(this);
        task.getReq().loginUserId = app.getUserPat().id;
        task.setCallback(new SubjectTask.SubjectCallback() {
            @Override
            public void onSuccess(Object rsp) {
                dismissLoadingDialog();
                GetSubjectRes resp= (GetSubjectRes) rsp;
                if(resp.succ){
                    subjectInfo = resp.obj;
                    tvConfirm.setText(subjectInfo.message + "");
                    ArrayList<GetSubjectRes.SubjectObj> list = subjectInfo.subjectList;
                    if(list!=null){
                        subjectList.clear();
                        subjectList.addAll(list);
                    }
                    subjectAdapter.notifyDataSetChanged();
                }else{
                    ToastUtil2.showToast(resp.msg);
                }
            }
            @Override
            public void onError(String err) {
                dismissLoadingDialog();
                ToastUtil2.showToast(err);
            }
        });
        task.doRequest();
        showLoadingDialog();
    }




    /**
     * Sends the ids of all selected items in list order, and sends an empty list when nothing is
     * selected. prepareSubmit is called after the request is filled and before doRequest.
     */
    @OnClick(R.id.tv_confirm)
    public void onViewClicked(View view) {
        if(view.getId()==R.id.tv_confirm){
            SubjectTask task = new SubjectTask(this);
            AnswerQuesReq request = task.getReq();
            request.loginUserId = app.getUserPat().id;
            ArrayList<String> selectedIds=new ArrayList<>();
            for (GetSubjectRes.SubjectObj item : subjectList) {
                if(item.selectedFlag){
                    selectedIds.add(item.id);
                }
            }
            request.idList =selectedIds;
            task.prepareSubmit();
            task.setCallback(new SubjectTask.SubjectCallback() {
                @Override
                public void onSuccess(Object rsp) {
                    dismissLoadingDialog();
                    GetSubjectRes resp= (GetSubjectRes) rsp;
                    ToastUtil2.showToast(resp.msg+"");
                    if(resp.succ){
                        // The event is posted before finish so that subscribers elsewhere can
                        // refresh once the selection is saved.
                        EventBus.getDefault().post(new EditLabelEvent());
                        finish();
                    }
                }
                @Override
                public void onError(String err) {
                    dismissLoadingDialog();
                    ToastUtil2.showToast(err);
                }
            });
            task.doRequest();
            showLoadingDialog();
        }
    }




    @Override
    protected void onBackClick() {
        finish();
    }

}
