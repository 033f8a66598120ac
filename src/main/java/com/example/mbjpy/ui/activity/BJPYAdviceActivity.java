/*
 * Collects one feedback submission and sends it to the server: a question type, a business
 * scenario, free text and optional photos. onCreate wires the views and two three-column label
 * grids, then fetches the label sets into the shared lists `type` and `view`, which back the two
 * adapters. When the confirm view is tapped, onBarClick checks that each grid has a selection and
 * the text is not empty. It then reads the chosen labels by index from those same lists and posts
 * the request. A successful save posts BJPYAddAdviceEvent on EventBus and closes the screen.
 */
package com.example.mbjpy.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.example.mbjpy.net.req.BJPYSaveAdviceReq;
import com.example.mbjpy.net.res.GetBJPYAdviceLabelsRes;
import com.example.mbjpy.ui.event.BJPYAddAdviceEvent;

import com.example.mbjpy.R;
import module.bjpy.app.net.task.AdviceLabelsTask;
import module.bjpy.app.net.task.SaveAdviceTask;
import module.bjpy.app.ui.adapter.LabelAdapter;

import java.util.ArrayList;

import modulebase.common.util.ToastUtil2;
import modulebase.ui.activity.BasePhotoActivity;
import modulebase.net.manager.UserSession;
import org.greenrobot.eventbus.EventBus;

public class BJPYAdviceActivity extends BasePhotoActivity {
    RecyclerView rc_data2;
    RecyclerView rc_data1;
    RecyclerView rc_pic;
    TextView tv_confirm, tv_view, tv_type;
    EditText et_advice;
    /**
     * Backs viewAdapter in rc_data1 and is filled from questionType, so its selected entry
     * supplies req.questionType.
     */
    ArrayList<GetBJPYAdviceLabelsRes.BJPYAdviceLabelsObj> view = new ArrayList<>();
    /**
     * Backs typeAdapter in rc_data2 and is filled from businessType, so its selected entry
     * supplies req.businessType.
     */
    ArrayList<GetBJPYAdviceLabelsRes.BJPYAdviceLabelsObj> type = new ArrayList<>();
    private LabelAdapter viewAdapter;
    private LabelAdapter typeAdapter;

    @Override
    protected void initTitleBar() {
        applyDarkStyle();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bjpy_advice);
        applyDarkStyle();
        showBackIcon();
        setBarTextOnly(1, "意见反馈");
        ButterKnife.bind(this);
        // Photo selection is set up before rc_pic is handed to setPhotoRecyclerView below.
        initPhotoSelect();
        {
            tv_confirm = (TextView) findViewById(R.id.tv_confirm);
            et_advice = (EditText) findViewById(R.id.et_advice);
            rc_data2 = (RecyclerView) findViewById(R.id.rc_data2);
            rc_data1 = (RecyclerView) findViewById(R.id.rc_data1);
            rc_pic = (RecyclerView) findViewById(R.id.rc_pic);

            tv_view = (TextView) findViewById(R.id.tv_view);
            tv_type = (TextView) findViewById(R.id.tv_type);

            // Clicks on the confirm view arrive in onBarClick, which this class overrides.
            tv_confirm.setOnClickListener(this);

        }

        setPhotoRecyclerView(rc_pic);

        // The adapter is given the list itself, so new labels reach the grid only through
        // clear/addAll on `view` followed by notifyDataSetChanged.
        viewAdapter = new LabelAdapter(view, getResources(), this);
        GridLayoutManager viewLayoutManager = new GridLayoutManager(this, 3);
        rc_data1.setLayoutManager(viewLayoutManager);
        rc_data1.setAdapter(viewAdapter);

        typeAdapter = new LabelAdapter(type, getResources(), this);
        GridLayoutManager typeLayoutManager = new GridLayoutManager(this, 3);
        rc_data2.setLayoutManager(typeLayoutManager);
        rc_data2.setAdapter(typeAdapter);

        {
            AdviceLabelsTask labelsTask = new AdviceLabelsTask(this);
            // The labels request carries only the current user's id.
            labelsTask.getRequest().loginUserId = UserSession.getUser().id;
            labelsTask.setCallback(new AdviceLabelsTask.Callback() {
                @Override
                public void onSuccess(Object o) {
                    dismissLoadingDialog();
                    GetBJPYAdviceLabelsRes rep = (GetBJPYAdviceLabelsRes) o;
                    if (rep.succ) {
                        GetBJPYAdviceLabelsRes.GetAdviceLabelsObj obj = rep.obj;
                        if (obj != null) {
                            // businessType fills `type` (rc_data2) and puts its heading in
                            // tv_view, while questionType below fills `view` (rc_data1) and puts
                            // its heading in tv_type.
                            GetBJPYAdviceLabelsRes.BJPYBusinessTypeObj v = obj.businessType;
                            if (v != null) {
                                tv_view.setText(v.message);
                                ArrayList<GetBJPYAdviceLabelsRes.BJPYAdviceLabelsObj> list = v.dataList;
                                // Clearing before adding replaces the labels instead of appending
                                // them, and a null dataList leaves that grid empty.
                                type.clear();
                                if (list != null) {
                                    type.addAll(list);
                                }
                            }
                            v = obj.questionType;
                            if (v != null) {
                                tv_type.setText(v.message);
                                ArrayList<GetBJPYAdviceLabelsRes.BJPYAdviceLabelsObj> list = v.dataList;
                                view.clear();
                                if (list != null) {
                                    view.addAll(list);
                                }
                            }

                            // Both grids are refreshed together, but only when obj is non-null, so
                            // a reply without obj leaves them unchanged.
                            viewAdapter.notifyDataSetChanged();
                            typeAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // When the server rejects the request, its message is shown and the grids
                        // keep their current contents.
                        ToastUtil2.showToast(rep.msg);
                    }
                }

                @Override
                public void onFailure(String msg) {
                    dismissLoadingDialog();
                    ToastUtil2.showToast(msg);
                }
            });
            labelsTask.doRequest();
            showLoading();
        }
    }

    @Override
    protected void onBarClick(int v) {
        if (v == R.id.tv_confirm) {
            // getSelectedIndex returns -1 while nothing is picked. The checks run in the order
            // question type, business scenario, then text, and stop at the first miss with a
            // prompt.
            if (viewAdapter.getSelectedIndex() == -1) {
                ToastUtil2.showToast("请选择问题类型");
                return;
            }

            if (typeAdapter.getSelectedIndex() == -1) {
                ToastUtil2.showToast("请选择业务场景");
                return;
            }

            // The text is trimmed, so input of only spaces counts as empty and is rejected.
            String advice = et_advice.getText().toString().trim();
            if (TextUtils.isEmpty(advice)) {
                ToastUtil2.showToast("请输入问题或建议");
                return;
            }

            SaveAdviceTask saveTask = new SaveAdviceTask(this);
            BJPYSaveAdviceReq req = saveTask.getRequest();
            req.loginUserId = UserSession.getUser().id;
            {
                // The selected index is looked up in the same list the adapter displays, so the
                // index and the label match.
                GetBJPYAdviceLabelsRes.BJPYAdviceLabelsObj label = type.get(typeAdapter.getSelectedIndex());
                req.businessType = label.itemValue;
            }

            {
                GetBJPYAdviceLabelsRes.BJPYAdviceLabelsObj label = view.get(viewAdapter.getSelectedIndex());
                req.questionType = label.itemValue;
            }
            req.feedbackContent = advice;
            ArrayList<String> pic = getPhotoUrls();
            // The photo list is attached only when it has at least one URL; otherwise
            // feedbackPicList keeps its request default.
            if (pic != null && pic.size() > 0) {
                req.feedbackPicList = pic;
            }
            saveTask.setCallback(new SaveAdviceTask.Callback() {
                @Override
                public void onSuccess(Object o) {
                    dismissLoadingDialog();
                    // The reply is read for its msg and succ fields, and msg is shown whether or
                    // not the save succeeded.
                    GetBJPYAdviceLabelsRes rep = (GetBJPYAdviceLabelsRes) o;
                    ToastUtil2.showToast(rep.msg);
                    if (rep.succ) {
                        // This event makes BJPYAdviceListActivity reload its history before this
                        // screen finishes.
                        EventBus.getDefault().post(new BJPYAddAdviceEvent());
                        finish();
                    }
                }

                @Override
                public void onFailure(String msg) {
                    dismissLoadingDialog();
                    ToastUtil2.showToast(msg);
                }


            });
            saveTask.doRequest();
            showLoading();


        }
        // Runs for every bar click, including confirm after a request was sent, so the base class
        // still handles its own ids.
        super.onBarClick(v);
    }
}
