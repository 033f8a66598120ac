/*
 * Lets the user rate a finished booking from 1 to 5 stars and add an optional text of up to 200
 * characters, then posts it. The first non-zero rating reveals the text area and a publish button
 * in bar slot 2. onRightClick checks the rating and sends the comment. Success shows a toast and
 * closes the screen; any other result shows a failure toast.
 */
package lorletor.ui.activity.precontract;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import modulebase.common.util.ToastUtil2;
import modulebase.ui.base.TitleBarActivity;
import modulebase.ui.view.edit.MaxEditextLayout;
import modulebase.net.manager.ApiCallback;

import lorletor.R;
import lorletor.net.precontract.PrecontractCommentTask;

public class MServicePrecontractEvaluationActivity extends TitleBarActivity
        implements RatingBar.OnRatingBarChangeListener {
    private PrecontractCommentTask evaluateApi;

    private MaxEditextLayout editLayout;
    private RatingBar ratingBar;
    private LinearLayout showLayout;
    private TextView resultTv;

    /**
     * Zero-based index into scoreArr, from 0 to 4; the server receives score + 1.
     */
    private int score = 0;
    private String precontractId;
    /**
     * Five labels, one per star count, in rising order.
     */
    private String[] scoreArr = {"\u4e0d\u6ee1\u610f", "\u4e0d\u592a\u6ee1\u610f", "\u4e00\u822c", "\u6bd4\u8f83\u6ee1\u610f",
            "\u6ee1\u610f"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mservice_activity_precontract_evaluation);
        showBackIcon();
        applyDarkStyle();
        setBarTextOnly(1, "\u8bc4\u4ef7");
        precontractId = readStringExtra("arg0");
        evaluateApi = new PrecontractCommentTask(this);
    }

    @Override
    protected void onViewReady() {
        super.onViewReady();
        showLayout = (LinearLayout)findViewById(R.id.show_ll);
        // Hidden until the first non-zero rating.
        showLayout.setVisibility(View.GONE);

        resultTv = (TextView)findViewById(R.id.assess_result_tv);
        editLayout = (MaxEditextLayout) findViewById(R.id.max_et);
        ratingBar = (RatingBar) findViewById(R.id.assess_rb);

        // 8 is View.GONE, so both optional parts of the edit layout are hidden.
        editLayout.setVisibilities(8, 8);
        editLayout.setMaxLength(200);
        editLayout.setHintText("\u60a8\u53ef\u4ee5\u586b\u5199\u5177\u4f53\u8bc4\u4ef7 (\u9009\u586b)");
        editLayout.setColor(getResources().getColor(R.color.color999));
        editLayout.setHintColor(getResources().getColor(R.color.color999));
        editLayout.setTextSize(14);

        ratingBar.setOnRatingBarChangeListener(this);
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        // Once shown, the text area and publish button stay visible even if the rating drops back
        // to 0.
        if(rating != 0){
            showLayout.setVisibility(View.VISIBLE);
            setBarTextWithColor(2,getResources().getColor(R.color.colorblue),"\u53d1\u5e03");
        }
        // score is the index into scoreArr
        if(rating >= 1 && rating <= 5){
            score = (int)rating - 1;
        }
        resultTv.setText(scoreArr[score]);
    }

    @Override
    protected void onRightClick() {
        super.onRightClick();
        // Blocks submission below one star, so a rating never set is not sent as 1.
        if(ratingBar.getRating() < 1){
            ToastUtil2.showToast("\u8bf7\u5148\u8bc4\u4ef7");
            return;
        }
        String content = editLayout.getText().toString().trim();
        // The text is trimmed and may be empty. Four stars send 4 (score 3 + 1).
        evaluateApi.setComment(precontractId,score + 1,content);
        evaluateApi.doRequest();
    }

    @Override
    public void handleServerMessage(int what, Object obj, String msg, String tag) {
        super.handleServerMessage(what, obj, msg, tag);
        switch (what) {
            default:
                ToastUtil2.showToast("\u8bc4\u4ef7\u5931\u8d25");
                break;
            case ApiCallback.WHAT_SUCCEED:
                ToastUtil2.showToast("\u8bc4\u4ef7\u6210\u529f");
                finish();
                break;
        }
    }
}
