/*
 * Collects a star rating and review text for one order and submits them. The order id comes from
 * the intent. The rating bar listener keeps star and its label in step, and a text watcher shows
 * the typed length out of 200. Tapping the submit button checks for text and a logged-in user,
 * sends the review, and on success posts an EvaluateEvent and closes.
 */
package com.example.mbjpy.ui.activity;

import modulebase.net.manager.UserSession;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.example.mbjpy.net.req.EvaluateReq;
import com.example.mbjpy.net.res.GetTipsRes;
import com.example.mbjpy.ui.event.EvaluateEvent;

import drug.module.lib.R;
import drug.module.lib.net.api.EvaluateApi;

import modulebase.net.res.pat.UserPat;

import modulebase.ui.base.TitleBarActivity;
import modulebase.common.util.ToastUtil2;

import org.greenrobot.eventbus.EventBus;

/**
 * @describe--评价界面
 */
public class MDrugActivityEvaluate extends TitleBarActivity implements RatingBar.OnRatingBarChangeListener {
    private RatingBar ratingBar;
    private TextView ratingText, countText;
    private EditText contentEdit;
    /**
     * Defaults to 5, so submitting without touching the bar sends "5.0".
     */
    private float star = 5;// 星级评分
    private String orderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mbase_activity_drug_evaluate);
        applyDarkStyle();
        showBackIcon();
        orderId = readStringExtra("arg0");
        setBarTextOnly(1, "评价");

        // 评论页面
        ratingBar = (RatingBar) findViewById(R.id.access_rb);
        ratingBar.setOnRatingBarChangeListener(this);
        ratingText = (TextView) findViewById(R.id.access_tv);// 评价文字
        countText = (TextView) findViewById(R.id.tv_count);// 字数
        contentEdit = (EditText) findViewById(R.id.et_content);// 评论内容
        TextView addressText = (TextView) findViewById(R.id.tv_content);
        View topView = findViewById(R.id.ll_top);

        // The submit button's click is handled by the tv_clear branch of onBarClick.
        findViewById(R.id.tv_clear).setOnClickListener(this);


        // 监听评论内容
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the untrimmed field text, so "ab " shows "3/200" even though submission
                // trims it.
                String inputContent = contentEdit.getText().toString();
                if (TextUtils.isEmpty(inputContent)) {
                    countText.setText("0/200");
                } else {
                    countText.setText(inputContent.length() + "/200");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void onBarClick(int type) {
        if (type == R.id.tv_clear) {
            // Trimmed first, so text made only of whitespace counts as empty and nothing is sent.
            String inputContent = contentEdit.getText().toString().trim();
            if (TextUtils.isEmpty(inputContent)) {
                ToastUtil2.showToast("请输入退款原因");
                return;
            }
            EvaluateApi evaluateApi = new EvaluateApi(this);
            // 用户登录id
            UserPat userPat = UserSession.getUser();
            if (userPat == null) {
                ToastUtil2.showToast("请重新登录");
                return;
            }
            EvaluateReq req = evaluateApi.getRequest();
            req.loginUserId = userPat.id;
            req.reviewContent = inputContent;
            req.orderId = orderId;
            // Float-to-string concatenation gives "4.5" for 4.5 and "5.0" for 5.
            req.star = star + "";

            evaluateApi.setCallback(new EvaluateApi.Callback() {
                @Override
                public void onSuccess(Object result) {
                    // Both callbacks dismiss the loading dialog that is shown right after
                    // doRequest.
                    dismissLoadingDialog();
                    GetTipsRes res = (GetTipsRes) result;
                    if (res.code == 0) {
                        // 通知刷新界面
                        EventBus.getDefault().post(new EvaluateEvent());
                        finish();
                    } else {
                        ToastUtil2.showToast(res.msg);
                    }
                }

                @Override
                public void onFailure(String error) {
                    dismissLoadingDialog();
                    ToastUtil2.showToast(error);
                }
            });
            evaluateApi.doRequest();
            showLoadingDialog();

        } else {
            super.onBarClick(type);
        }
    }

    // 评分变化
    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        // Keeps the raw value, including fractions, for submission. Only the label is truncated.
        this.star = rating;
        ratingText.setVisibility(View.VISIBLE);
        ratingText.setText(describeRating(rating));

    }

    //评价文字返回
    public String describeRating(float rating) {
        // Truncates toward zero. For example, 3.5 becomes 3 and gives "一般", while 0 or any value
        // outside 1 to 5 leaves the description empty.
        int star = (int) rating;
        String description = "";
        switch (star) {
            case 1:
                description = "不满意";
                break;
            case 2:
                description = "不太满意";
                break;
            case 3:
                description = "一般";
                break;
            case 4:
                description = "比较满意";
                break;
            case 5:
                description = "特别满意";
                break;
        }
        return description;
    }
}
