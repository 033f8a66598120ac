/*
 * Runs the feedback form: the user picks one question-type label, picks one business-scene label,
 * types text and can attach photos. onCreate binds the views and sets up two three-column grids
 * over questionLabels and businessLabels. It then fetches the label options for the logged-in
 * user, refills both lists in place and sets the two group headings. The confirm handler checks
 * the form, builds a SaveAdviceReq from the selected items' itemValue, the text and any photo URLs
 * from the base photo activity, and on success posts AddAdviceEvent and closes.
 */
package com.galratec.mstarcity.ui.activity;

import modulebase.net.manager.UserSession;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galratec.mstarcity.net.req.SaveAdviceReq;
import com.galratec.mstarcity.net.res.GetAdviceLabelsRes;
import com.galratec.mstarcity.ui.event.AddAdviceEvent;

import com.galratec.mstarcity.R;
import star.city.app.net.task.advice.GetAdviceLabelsTask;
import star.city.app.net.task.advice.SaveAdviceTask;
import star.city.app.ui.adapter.LabelAdapter;

import java.util.ArrayList;

import modulebase.common.util.ToastUtil2;

import modulebase.ui.activity.BasePhotoActivity;


import org.greenrobot.eventbus.EventBus;

public class StarAdviceActivity extends BasePhotoActivity {


    /**
     * Each adapter's selected position is an index into the list it was built with, and
     * onViewClicked reads that index back against the same list.
     */
    private LabelAdapter businessAdapter, questionAdapter;
    /**
     * Both label lists are handed to their adapters once and later only cleared and refilled, so
     * the adapters and the label callback keep working on the same objects.
     */
    ArrayList<GetAdviceLabelsRes.AdviceLabelsObj> questionLabels = new ArrayList<>();
    ArrayList<GetAdviceLabelsRes.AdviceLabelsObj> businessLabels = new ArrayList<>();


    @BindView(R.id.rc_data1)
    RecyclerView rcData1;
    @BindView(R.id.et_advice)
    EditText etAdvice;
    @BindView(R.id.rc_data2)
    RecyclerView rcData2;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.tv_view)
    TextView tvView;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_star_advice);
        this.initStatusBar();
        this.initTitleBar();
        this.setBarTextOnly(1, "意见反馈");

        // Binding must happen before the setup below touches rcData1 and rcData2, because those
        // fields are only assigned here.
        ButterKnife.bind(this);
        initPhotoSelect();
        //问题类型数据
        questionAdapter = new LabelAdapter(questionLabels, getResources(), this);
        GridLayoutManager manager1 = new GridLayoutManager(this, 3);

        rcData1.setLayoutManager(manager1);
        rcData1.setAdapter(questionAdapter);
        //业务场景
        businessAdapter = new LabelAdapter(businessLabels, getResources(), this);
        GridLayoutManager manager2 = new GridLayoutManager(this, 3);
        rcData2.setLayoutManager(manager2);
        rcData2.setAdapter(businessAdapter);

        //获取配置标签
        GetAdviceLabelsTask task = new GetAdviceLabelsTask(this);

        task.getReq().loginUserId = UserSession.getUser().id;

        task.setCallback(new GetAdviceLabelsTask.GetAdviceLabelsCallback() {
            @Override
            public void onSuccess(Object res) {
                dismissLoadingDialog();
                GetAdviceLabelsRes res1 = (GetAdviceLabelsRes) res;
                // When succ is false the server message is shown and both grids keep whatever they
                // held.
                if (res1.succ) {
                    GetAdviceLabelsRes.GetAdviceLabelsObj obj = res1.obj;
                    if (obj != null) {
                        //业务场景
                        GetAdviceLabelsRes.BusinessTypeObj bo = obj.businessType;
                        if (bo != null) {
                            tvView.setText(bo.message);
                            ArrayList<GetAdviceLabelsRes.AdviceLabelsObj> dataList = bo.dataList;
                            businessLabels.clear();
                            businessLabels.addAll(dataList);
                        }
                        //问题类型
                        GetAdviceLabelsRes.BusinessTypeObj obj1 = obj.questionType;
                        if (obj1 != null) {
                            tvType.setText(obj1.message);
                            ArrayList<GetAdviceLabelsRes.AdviceLabelsObj> list2 = obj1.dataList;
                            questionLabels.clear();
                            questionLabels.addAll(list2);
                        }

                        // Both adapters are refreshed even if the response carried only one of the
                        // two groups.
                        questionAdapter.notifyDataSetChanged();
                        businessAdapter.notifyDataSetChanged();
                    }
                } else {
                    ToastUtil2.showToast(res1.msg);
                }
            }

            @Override
            public void onFailed(String msg) {
                // Failure only reports the message, so both grids stay empty if the labels never
                // arrive.
                dismissLoadingDialog();
                ToastUtil2.showToast(msg);
            }
        });
        task.doRequest();
        // Both callbacks dismiss this loading dialog, on success as well as on failure.
        showLoadingDialog();
    }


    @Override
    protected void applyDarkStyle() {
        super.applyDarkStyle();
    }

    @OnClick(R.id.tv_confirm)
    public void onViewClicked() {
        // -1 means nothing is picked in that grid. The checks run in a fixed order (question type,
        // then business scene, then text), and only the first missing item is reported.
        if (questionAdapter.getSelectedPosition() == -1) {
            ToastUtil2.showToast("请选择问题类型");
            return;
        }
        if (businessAdapter.getSelectedPosition() == -1) {
            ToastUtil2.showToast("请选择业务场景");
            return;
        }
        // Trimming makes text that is only whitespace count as empty, so it is rejected like blank
        // input.
        String content = etAdvice.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtil2.showToast("请输入问题或建议");
            return;
        }

        SaveAdviceTask task = new SaveAdviceTask(this);

        SaveAdviceReq req = task.getReq();

        req.loginUserId = UserSession.getUser().id;
        // The validation above ensures both positions are at least 0 before they are used as list
        // indices.
        req.businessType = businessLabels.get(businessAdapter.getSelectedPosition()).itemValue;
        req.questionType = questionLabels.get(questionAdapter.getSelectedPosition()).itemValue;
        req.feedbackContent = content;

        ArrayList<String> picList = this.getPhotoUrls();
        // Photos are attached only when at least one URL exists; otherwise feedbackPicList keeps
        // its default in the request.
        if (picList != null && picList.size() > 0) {
            req.feedbackPicList = picList;
        }
        task.setCallback(new SaveAdviceTask.SaveAdviceCallback() {
            @Override
            public void onSuccess(Object res) {
                dismissLoadingDialog();
                GetAdviceLabelsRes res1 = (GetAdviceLabelsRes) res;

                // The server message is shown whether or not the save succeeded.
                ToastUtil2.showToast(res1.msg);
                if (res1.succ) {
                    // StarAdviceListActivity subscribes to this event and reloads its history, so
                    // the new entry shows up once this screen finishes.
                    EventBus.getDefault().post(new AddAdviceEvent());
                    finish();
                }
            }

            @Override
            public void onFailed(String msg) {
                dismissLoadingDialog();
                ToastUtil2.showToast(msg);
            }
        });

        task.doRequest();
        showLoadingDialog();
    }
}
