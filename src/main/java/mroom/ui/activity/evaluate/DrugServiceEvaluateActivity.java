/*
 * Collects a star rating and optional or required text for a drug-service order and submits it
 * through DrugEvaluatePresenter. onCreate reads the order id, evaluation type and source from
 * intent extras and a pay-info bean, then initViews shows or hides the rating controls by type:
 * "1" is a rated review, "2" a refund reason with no stars. Rating changes update the shared
 * rating field, the text hint and the label. Submission starts from the title-bar right button or
 * the tv_submit view and runs submitEvaluate. On success that method posts EvaluateEvent, opens
 * RecipePayActivityNew with the pay amount and id, and closes this screen.
 */
package mroom.ui.activity.evaluate;

import modulebase.net.manager.UserSession;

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

import mroom.R;
import mroom.net.req.prescription_new.DrugEvaluateReq;
import mroom.net.res.prescription.GetSelfPayRes;
import mroom.net.res.prescription_new.DrugEvaluateRes;
import mroom.ui.activity.pay.RecipePayActivityNew;

import modulebase.ui.base.TitleBarActivity;

import modulebase.common.util.ActivityNavigator;
import modulebase.common.util.ToastUtil2;

import com.retrofits.util.JsonUtil;

import org.greenrobot.eventbus.EventBus;

import room.net.manager.order.DrugEvaluatePresenter;
import com.example.mbjpy.ui.event.EvaluateEvent;

/**
 * 评价界面
 */
public class DrugServiceEvaluateActivity extends TitleBarActivity implements RatingBar.OnRatingBarChangeListener {
    private RatingBar ratingBar;
    private TextView countTextView;
    private TextView accessTextView;
    private TextView submitTextView;
    private View topLayout;
    private EditText contentEditText;

    /**
     * Read from the "bean" extra in onCreate and used only after a successful submit, to pass
     * amount and id to the payment screen.
     */
    private GetSelfPayRes.AllDataInfo payInfo;

    /**
     * Starts at 5, so submitting without touching the bar passes the zero check, and for a review
     * the text stays optional because the rating is above 3.
     */
    private float rating = 5;
    /**
     * Created lazily on the first submit and kept, so repeated submits reuse the same request
     * object.
     */
    private DrugEvaluatePresenter presenter;
    private String evaluateType;
    private String payOrderId;
    private RecyclerView recyclerView;
    private String sourceType;

    private void initViews() {

        ratingBar = findViewById(R.id.access_rb);
        ratingBar.setOnRatingBarChangeListener(this);
        accessTextView = findViewById(R.id.access_tv);
        submitTextView = findViewById(R.id.tv_submit);
        countTextView = findViewById(R.id.tv_count);
        contentEditText = findViewById(R.id.et_content);
        TextView intro = findViewById(R.id.tv_content);
        topLayout = findViewById(R.id.ll_top);
        recyclerView = findViewById(R.id.rc_list);

        // The activity itself is the listener; onBarClick matches the tv_submit id and starts the
        // submit.
        submitTextView.setOnClickListener(this);
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(staggeredGridLayoutManager);

        // Relies on evaluateType already being read in onCreate; any other value leaves the
        // layout's default visibility and hint.
        if (TextUtils.equals("1", evaluateType)) {
            ratingBar.setVisibility(View.VISIBLE);
            accessTextView.setVisibility(View.VISIBLE);
            contentEditText.setHint("您可以填写具体评价（选填）");
            topLayout.setVisibility(View.VISIBLE);
        } else if (TextUtils.equals("2", evaluateType)) {
            ratingBar.setVisibility(View.GONE);
            accessTextView.setVisibility(View.GONE);
            contentEditText.setHint("请填写您的退款理由");
            topLayout.setVisibility(View.GONE);
        }
        contentEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the field directly rather than s. The count is the untrimmed length, so
                // "ab " shows "3/200".
                String content = contentEditText.getText().toString();
                if (TextUtils.isEmpty(content)) {
                    countTextView.setText("0/200");
                } else {
                    countTextView.setText(content.length() + "/200");
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Rejects a zero rating. Text is required when the rating is 3 or lower, or for type "2",
     * checked after trimming. The presenter is built once and reused, and each call installs a new callback.
     */
    private void submitEvaluate() {
        if (rating == 0.0f) {
            ToastUtil2.showToast("请选择评分");
            return;
        }
        if (presenter == null) {
            presenter = new DrugEvaluatePresenter(this);
        }
        DrugEvaluateReq req = presenter.getReq();
        // source "111" switches the request to the outpatient evaluation service
        if (TextUtils.equals("111", sourceType)) {
            req.service = "smarthos.online.outpatient.yh.evaluate.save";
            req.payOrderId = payOrderId;
            req.loginUserId = UserSession.getUser().id;
        }
        String content = contentEditText.getText().toString().trim();
        if (!TextUtils.isEmpty(content)) {
            req.evaluateContent = content;
        } else {
            if (rating <= 3 || TextUtils.equals("2", evaluateType)) {
                ToastUtil2.showToast("请填写具体内容");
                return;
            }
        }

        // The float is truncated before it is sent, so a rating of 4.5 becomes "4".
        req.star = (int) rating + "";
        Log.e("req ", JsonUtil.toJson(req));
        presenter.setCallback(new DrugEvaluatePresenter.Callback() {
            @Override
            public void onSuccess(Object o) {
                // Both callbacks dismiss the dialog that is shown right after doRequest.
                dismissLoadingDialog();
                DrugEvaluateRes res = (DrugEvaluateRes) o;
                if (res.code == 0) {
                    ToastUtil2.showToast("评价成功");
                    EventBus.getDefault().post(new EvaluateEvent());
                    // Amount and id are passed as strings built by concatenation.
                    ActivityNavigator.startActivity(RecipePayActivityNew.class,payInfo.amount + "",payInfo.id + "");
                    finish();
                } else {
                    ToastUtil2.showToast("评价失败:" + res.msg);
                }
            }

            @Override
            public void onFailure(String error) {
                dismissLoadingDialog();
                ToastUtil2.showToast("评价失败:" + error);
            }
        });
        presenter.doRequest();
        showLoadingDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drug_service_evaluate2);
        // The extras must be read before initViews, which branches on evaluateType.
        payOrderId = readStringExtra("arg0");
        evaluateType = readStringExtra("arg1");
        readStringExtra("arg2");
        sourceType = readStringExtra("arg3");
        payInfo = (GetSelfPayRes.AllDataInfo) getIntent().getSerializableExtra("bean");
        initTitleBar();
        initTitleBar();
        initViews();
        // Only type "1" sets a title here; type "2" keeps the base title bar text.
        if (TextUtils.equals("1", evaluateType)) {
            setBarTextOnly(1, "评价");
            setBarTextOnly(2, "");
        }
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        // Stores the value for submitEvaluate, which rejects 0 and needs text at 3 or below.
        this.rating = rating;
        if (rating > 0) {
            setBarTextOnly(2, "");
        } else {
            setBarTextOnly(2, "");
        }
        // The hint matches submitEvaluate's rule: 3 gives the required hint, 3.5 gives the
        // optional one.
        if (rating > 3) {
            contentEditText.setHint("您可以填写具体内容（选填）");
        } else {
            contentEditText.setHint("您可以填写具体内容（必填）");
        }
        accessTextView.setVisibility(View.VISIBLE);

        accessTextView.setText(getRatingLabel(rating));
    }

    /**
     * Only type "1" submits from the right button; type "2" does nothing here.
     */
    @Override
    protected void onRightClick() {
        if (TextUtils.equals("1", evaluateType)) {
            submitEvaluate();
        } else if (TextUtils.equals("2", evaluateType)) {

        }
    }

    @Override
    protected void onBarClick(int id) {
        if (id == R.id.tv_submit) {
            submitEvaluate();

        } else {
            super.onBarClick(id);
        }
    }

    /**
     * Maps the truncated rating to a label, so 3.5 gives "一般". Zero or any value outside 1 to 5
     * returns an empty string.
     */
    public String getRatingLabel(float rating) {
        String label = "";
        switch ((int) rating) {
            case 1:
                label = "不满意";
                break;
            case 2:
                label = "不太满意";
                break;
            case 3:
                label = "一般";
                break;
            case 4:
                label = "比较满意";
                break;
            case 5:
                label = "特别满意";
                break;
        }
        return label;
    }
}
