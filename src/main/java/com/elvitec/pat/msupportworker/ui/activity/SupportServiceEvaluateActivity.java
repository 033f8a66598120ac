/*
 * Shows an order feedback screen whose mode comes from the "arg1" extra: type "1" collects a star
 * rating, optional tags and optional text, and type "2" collects a refund reason. onCreate reads
 * the extras and initViews sets which views are visible for the mode. In type "1" it also fetches
 * the tag list into markers, and the adapter toggles those same objects in place. The title bar's
 * right action goes through onRightClick to submitEvaluation or submitRefund. Each fills a
 * SaveEvaluationReq on a task created once and reused, and on a response code of 0 posts an
 * EmptyEvent on EventBus and finishes.
 */
package com.elvitec.pat.msupportworker.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.gson.Gson;
import com.elvitec.pat.msupportworker.R;
import com.elvitec.pat.msupportworker.net.api.EvaluateTagTask;
import com.elvitec.pat.msupportworker.net.api.EvaluationSaveCall;
import com.elvitec.pat.msupportworker.net.api.RefundApplyTask;
import com.elvitec.pat.msupportworker.net.req.SaveEvaluationReq;
import com.elvitec.pat.msupportworker.net.res.EvaluateMarkerRes;
import com.elvitec.pat.msupportworker.net.res.SaveEvaluateRes;
import com.elvitec.pat.msupportworker.ui.adapter.MarkerAdapter;
import com.elvitec.pat.msupportworker.ui.event.EmptyEvent;

import java.util.ArrayList;

import modulebase.common.util.ToastUtil2;
import modulebase.ui.base.TitleBarActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * 评价沟通界面 （param0：orderId，param1:type[type【1】沟通评价，type【2】退款申请]，param2）
 */
public class SupportServiceEvaluateActivity extends TitleBarActivity implements RatingBar.OnRatingBarChangeListener {

    /**
     * Shown only in type "1"; this activity is its change listener, so every rating change updates
     * the rating field and the label below it.
     */
    private RatingBar ratingBar; //评价1
    private TextView accessTextView; //评价2
    private EditText contentEditText; //评价内容或退单原因
    private TextView contentTextView;
    private TextView countTextView; // 字符计数
    private View topLayout; //顶部整个布局

    /**
     * Order id from the "arg0" extra, copied into whichever request is submitted.
     */
    private String orderId;
    /**
     * Mode selector from "arg1"; it is compared with TextUtils.equals, so null or any value other
     * than "1" or "2" matches no branch and leaves the layout's default visibility.
     */
    private String type;
    private String param2;
    private RecyclerView tagRecyclerView;
    private MarkerAdapter markerAdapter;

    /**
     * Both task fields are created on the first submit and reused afterwards, so a second tap
     * fills the same request object again and replaces its listener.
     */
    private EvaluationSaveCall evaluationRequest;
    private RefundApplyTask refundRequest;
    /**
     * Latest value from onRatingChanged; 0 means no stars chosen and makes submitEvaluation return
     * early.
     */
    private float rating = 0; // 评星级

    /**
     * Null until the tag request succeeds with code 0; the adapter and submitEvaluation share this
     * list, so isChecked flags toggled in the UI are what get sent.
     */
    private ArrayList<EvaluateMarkerRes.MarkerObj> markers;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_support_service_evaluate);
        // The extras must be read before initViews, because initViews branches on type.
        orderId = readStringExtra("arg0");
        type = readStringExtra("arg1");
        param2 = readStringExtra("arg2");


        applyDarkStyle();
        showBackIcon();
        initViews();

        if (TextUtils.equals("1", type)) {
            setBarTextOnly(1, "");
            setBarTextOnly(2, "");

            EvaluateTagTask task = new EvaluateTagTask(this);
            task.setListener(new EvaluateTagTask.Callback() {
                @Override
                public void onSuccess(Object obj) {
                    dismissLoadingDialog();
                    // The cast assumes EvaluateTagTask delivers an EvaluateMarkerRes on success.
                    EvaluateMarkerRes res = (EvaluateMarkerRes) obj;
                    if (res.code == 0) {
                        markers = res.list;

                        markerAdapter = new MarkerAdapter(markers, getResources(), SupportServiceEvaluateActivity.this);
                        markerAdapter.setOnMarkerClickListener(new MarkerAdapter.OnMarkerClickListener() {
                            @Override
                            public void onMarkerClick(int position) {
                                // Flips the flag on the shared element. set() writes the same
                                // object back, and notifyDataSetChanged redraws every tag so the
                                // checked style follows.
                                EvaluateMarkerRes.MarkerObj marker = markers.get(position);
                                marker.isChecked = !marker.isChecked;
                                markers.set(position, marker);
                                markerAdapter.notifyDataSetChanged();
                            }
                        });
                        tagRecyclerView.setAdapter(markerAdapter);

                    } else {
                        ToastUtil2.showToast(res.msg);
                    }
                }

                @Override
                public void onError(String error) {
                    dismissLoadingDialog();
                    ToastUtil2.showToast(error);
                }
            });

            showLoadingDialog();
            task.doRequest();

        } else if (TextUtils.equals("2", type)) {
            setBarTextOnly(1, "");
            setBarTextOnly(2, "");
        }
    }

    private void initViews() {
        tagRecyclerView = (RecyclerView) findViewById(R.id.rc_list);
        // A three-column vertical staggered grid, so tags flow across rows of three.
        StaggeredGridLayoutManager configlayoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        tagRecyclerView.setLayoutManager(configlayoutManager);

        ratingBar = (RatingBar) findViewById(R.id.access_rb);
        ratingBar.setOnRatingBarChangeListener(this);

        accessTextView = (TextView) findViewById(R.id.access_tv);
        countTextView = (TextView) findViewById(R.id.tv_count);
        contentEditText = (EditText) findViewById(R.id.et_content);
        contentTextView = (TextView) findViewById(R.id.tv_content);
        topLayout = findViewById(R.id.ll_top);

        if (TextUtils.equals("1", type)) {
            ratingBar.setVisibility(View.VISIBLE);
            accessTextView.setVisibility(View.VISIBLE);
            contentEditText.setHint("您可以填写具体评价（选填）");
            topLayout.setVisibility(View.VISIBLE);
        } else if (TextUtils.equals("2", type)) {
            ratingBar.setVisibility(View.GONE);
            accessTextView.setVisibility(View.GONE);
            contentEditText.setHint("");
            topLayout.setVisibility(View.GONE);
        }

        contentEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence text, int start, int count, int after) {
                // Reads the whole field rather than the callback's arguments and shows its length
                // over 200. For example, typing "abc" shows "3/200" and clearing the field shows
                // "0/200". The length counts Java chars.
                String content = contentEditText.getText().toString();
                if (TextUtils.isEmpty(content)) {
                    countTextView.setText("0/200");
                } else {
                    countTextView.setText(content.length() + "/200");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        // Stored for submitEvaluation, which rejects 0 and truncates the value when sending it.
        this.rating = rating;
        if (rating > 0) {
            setBarTextOnly(2, "");
        } else {
            setBarTextOnly(2, "");
        }
        accessTextView.setVisibility(View.VISIBLE);
        // The label is chosen by the truncated rating through getRatingLabel, so 4.5 stars uses
        // the case for 4.
        accessTextView.setText(getRatingLabel(rating));
    }

    @Override
    protected void onRightClick() {
        // Any type other than "1" or "2" makes the right button do nothing.
        if (TextUtils.equals("1", type)) {
            submitEvaluation();
        } else if (TextUtils.equals("2", type)) {
            submitRefund();
        }
    }

    private void submitRefund() {
        // The reason is trimmed first, so a whitespace-only reason counts as empty and stops the
        // submit before any request is built.
        String content = contentEditText.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtil2.showToast("");
            return;
        }

        if (refundRequest == null) {
            refundRequest = new RefundApplyTask(this);
        }
        // The request object belongs to the task, so the fields set here are what doRequest sends.
        SaveEvaluationReq request = refundRequest.getRequest();
        request.setOrderId(orderId);
        request.reason = content;

        refundRequest.setListener(new RefundApplyTask.RefundApplyListener() {
            @Override
            public void onSuccess(Object obj) {
                dismissLoadingDialog();
                SaveEvaluateRes res = (SaveEvaluateRes) obj;
                if (res.code == 0) {
                    ToastUtil2.showToast("退款申请提交成功，请耐心等待三到五个工作日。");
                    // The event is broadcast before finish so that subscribers elsewhere can
                    // react, for example by closing or refreshing their own screens.
                    EventBus.getDefault().post(new EmptyEvent());
                    finish();
                } else {
                    ToastUtil2.showToast("" + res.msg);
                }
            }

            @Override
            public void onError(String error) {
                dismissLoadingDialog();
                ToastUtil2.showToast("" + error);
            }
        });
        Log.e("req ", request.toString());
        refundRequest.doRequest();
        showLoadingDialog();

    }


    private void submitEvaluation() {

        if (rating == 0) {
            ToastUtil2.showToast("");
            return;
        }

        if (evaluationRequest == null) {
            evaluationRequest = new EvaluationSaveCall(this);
        }

        SaveEvaluationReq request = evaluationRequest.getRequest();
        // Collects the ids of checked tags in list order. For example, tags with ids a, b and c
        // where only b is checked give ["b"]. If markers is null or empty, evaluateTagList is left
        // untouched.
        if (markers != null && markers.size() > 0) {
            ArrayList<String> tagList = new ArrayList<>();
            for (int i = 0; i < markers.size(); i++) {
                if (markers.get(i).isChecked) {
                    tagList.add(markers.get(i).id);
                }
            }
            request.evaluateTagList = tagList;
        }
        request.orderId = orderId;
        String content = contentEditText.getText().toString().trim();
        // The text is optional here: after trimming, it is only set when non-empty.
        if (!TextUtils.isEmpty(content)) {
            request.setContent(content);
        }
        // Stars are sent as a whole-number string; casting to int truncates, so a rating of 3.5 is
        // sent as "3".
        request.setStar("" + (int) rating);
        Log.e("req ", new Gson().toJson(request));

        evaluationRequest.setListener(new EvaluationSaveCall.EvaluationSaveListener() {
            @Override
            public void onSuccess(Object obj) {
                dismissLoadingDialog();
                SaveEvaluateRes res = (SaveEvaluateRes) obj;
                if (res.code == 0) {
                    ToastUtil2.showToast("");
                    EventBus.getDefault().post(new EmptyEvent());
                    finish();
                } else {
                    ToastUtil2.showToast("" + res.msg);
                }
            }

            @Override
            public void onError(String error) {
                dismissLoadingDialog();
                ToastUtil2.showToast("" + error);
            }
        });
        evaluationRequest.doRequest();
        showLoadingDialog();
    }

    /**
     * Truncates the rating to int and maps 1 to 5 onto a label; 0 or any out-of-range value falls
     * to the default case.
     */
    public String getRatingLabel(float rating) {
        switch ((int) rating) {
            case 1:
                return "";
            case 2:
                return "";
            case 3:
                return "";
            case 4:
                return "";
            case 5:
                return "";
            default:
                return "";
        }
    }
}
