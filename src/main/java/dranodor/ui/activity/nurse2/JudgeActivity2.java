/*
 * Collects a star rating, tags and text for each service of one order and submits them together.
 * onCreate turns the service list from "bean" into one AddJudgeObj per service with a default star
 * of "5", then loads the tag set and attaches it to every entry. JudgeAdapter is given
 * serviceJudges to display. tv_next copies each entry, merges its chosen tags into content and
 * sends the copies with orderDetailId; on code 0 it posts OrderChangedEvent and closes.
 */
package dranodor.ui.activity.nurse2;

import android.os.Bundle;
import lib.util.helper.ActivityStack;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import java.util.ArrayList;

import modulebase.util.common.LogUtil;
import modulebase.common.util.ToastUtil2;

import dranodor.R;
import dranodor.net.api.JudgeSubmitter;
import dranodor.net.api.JudgeTagsLoader;
import dranodor.net.req.nurse2.AddJudgeReq;
import dranodor.net.res.nurse.DiseaseRes;
import dranodor.net.res.nurse.PersonRes;
import dranodor.net.res.nurse2.GetNurseOrderListRes;
import dranodor.net.res.nurse2.JudgeTagsRes2;
import dranodor.ui.adapter3.JudgeAdapter;
import dranodor.ui.base.BaseActivity;
import dranodor.ui.event.OrderChangedEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 订单服务评价页面
 */
public class JudgeActivity2 extends BaseActivity {

    private RecyclerView tipsView;
    private JudgeAdapter tipsAdapter;
    private ArrayList<GetNurseOrderListRes.OrganizationServiceObj2> services;
    /**
     * One entry per service in the order's order; each starts with star "5" and gains tags once
     * JudgeTagsLoader answers.
     */
    public ArrayList<AddJudgeReq.AddJudgeObj> serviceJudges = new ArrayList<>();
    private String orderDetailId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_judge2);
        // Order detail id from extra "arg0", sent unchanged with the submission.
        orderDetailId = readStringExtra("arg0");
        services = (ArrayList<GetNurseOrderListRes.OrganizationServiceObj2>) getIntent().getSerializableExtra("bean");
        initTitleBar();
        applyDarkStyle();
        initStatusBar();
        // With no services the list stays empty, so the adapter shows nothing and tv_next sends an
        // empty serviceList.
        if (services != null) {
            for (GetNurseOrderListRes.OrganizationServiceObj2 serviceObj : services) {
                AddJudgeReq.AddJudgeObj addJudgeObj = new AddJudgeReq.AddJudgeObj();
                addJudgeObj.serviceId = serviceObj.serviceId;
                addJudgeObj.serviceName = serviceObj.serviceName;
                addJudgeObj.star = "5";//默认5星
                serviceJudges.add(addJudgeObj);
            }
        }
        LogUtil.log("add 11 ", new Gson().toJson(serviceJudges));
        initViews();
        ActivityStack.push(this);
        EventBus.getDefault().register(this);
        JudgeTagsLoader loader = new JudgeTagsLoader(JudgeActivity2.this);
        loader.setCallback(new JudgeTagsLoader.JudgeTagsCallback() {
            @Override
            public void onSuccess(Object object) {
                JudgeTagsRes2 result = (JudgeTagsRes2) object;
                if (result.getCode() == 0) {
                    JudgeTagsRes2.JudgeTagObj obj = result.obj;
                    LogUtil.log("JudgeTagObj ", new Gson().toJson(obj));
                    // The same tag object is attached to every service, and star is set to "5"
                    // again through setStar.
                    if (serviceJudges.size() > 0) {
                        //默认选中5星的内容
                        for (int i = 0; i < serviceJudges.size(); i++) {
                            AddJudgeReq.AddJudgeObj two = serviceJudges.get(i);
                            two.tags = obj;
                            two.setStar("5");
                            serviceJudges.set(i, two);
                        }
                    }
                    LogUtil.log("add ", new Gson().toJson(serviceJudges));
                    tipsAdapter.notifyDataSetChanged();
                } else {
                    ToastUtil2.showToast(result.getMsg());
                }
            }

            @Override
            public void onError(String msg) {
                ToastUtil2.showToast(msg);
            }
        });
        loader.doRequest();
    }

    private void initViews() {
        findViewById(R.id.iv_left).setOnClickListener(this);
        findViewById(R.id.tv_next).setOnClickListener(this);

        tipsView = (RecyclerView) findViewById(R.id.rc_tips);
        // Vertical scrolling is disabled on this list's layout manager, so the RecyclerView itself
        // never scrolls.
        tipsView.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        tipsAdapter = new JudgeAdapter(serviceJudges, getResources(), this);
        tipsView.setAdapter(tipsAdapter);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        if (id == R.id.iv_left) {
            finish();
        } else if (id == R.id.tv_next) {
            LogUtil.log("dd11", new Gson().toJson(serviceJudges));
            ArrayList<AddJudgeReq.AddJudgeObj> judges = new ArrayList<>();
            for (int i = 0; i < serviceJudges.size(); i++) {
                // A Gson round trip makes a separate copy, so merging tags into content leaves
                // serviceJudges untouched and pressing tv_next again does not add the tags twice.
                AddJudgeReq.AddJudgeObj one = new Gson().fromJson(new Gson().toJson(serviceJudges.get(i)), AddJudgeReq.AddJudgeObj.class);
                ArrayList<String> ones = one.tagsChoosed;
                if (ones != null) {
                    String content = one.content;
                    // Each tag is prepended with a comma: content "好" with tags [A, B] becomes
                    // "A,好" and then "B,A,好"; with empty content the first tag stands alone.
                    for (String two : ones) {
                        if (TextUtils.isEmpty(content))
                            content = two;
                        else
                            content = two + "," + content;
                    }
                    one.content = content;//字符串拼接--发送给后台的
                }
                judges.add(one);
            }
            JudgeSubmitter submitter = new JudgeSubmitter(this);
            AddJudgeReq req = submitter.getRequest();
            req.loginUserId = app.getUserPat().id;
            req.orderDetailId = orderDetailId;
            req.serviceList = judges;
            LogUtil.log("dd ", new Gson().toJson(serviceJudges));
            LogUtil.log("req ", new Gson().toJson(req));
            submitter.setCallback(new JudgeSubmitter.JudgeCallback() {
                @Override
                public void onSuccess(Object object) {
                    dismissLoadingDialog();
                    DiseaseRes result = (DiseaseRes) object;

                    if (result.getCode() == 0) {
                        ToastUtil2.showToast("评价成功");
                        //刷新页面
                        EventBus.getDefault().post(new OrderChangedEvent());
                        finish();
                    } else {
                        ToastUtil2.showToast(result.getMsg());
                    }
                }

                @Override
                public void onError(String error) {
                    dismissLoadingDialog();
                    ToastUtil2.showToast(error);
                }
            });
            submitter.doRequest();
            // The loading dialog opens after the request starts; both callbacks dismiss it.
            showLoading();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Empty handler; it gives the class a subscriber method, which EventBus register requires.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(ArrayList<PersonRes.PersonDetails> list) {

    }
}
