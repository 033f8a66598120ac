/*
 * Shows the outcome of a refund request passed in the "bean" extra: the time, a reason from the
 * "arg0" extra, the amount paid, coupon and points deductions, any extra deduction and the
 * expected refund. The page pushes itself onto ActivityStack and closes when the left title icon
 * is tapped.
 */
package dranodor.ui.activity.nurse2;

import android.os.Bundle;
import lib.util.helper.ActivityStack;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.library.baseui.util.date.DateUtil;

import dranodor.R;
import dranodor.net.res.nurse2.ApplyRefundRes;
import dranodor.ui.base.BaseActivity;

/**
 * 申请退款成功页面
 */
public class ApplyRewardSuccActivity2 extends BaseActivity {

    private TextView timeText;
    private TextView reasonText;
    private TextView actualFeeText;
    private TextView couponFeeText;
    private TextView integrationFeeText;
    private TextView backFeeText;
    /**
     * Refund figures; when null, initViews sets no text and every row keeps its layout default.
     */
    private ApplyRefundRes.ApplyRefundObj refundObj;
    private View couponLayout;
    private View integrationLayout;
    private TextView deductionFeeText;
    private RelativeLayout deductionLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_reward2_succ);
        refundObj = (ApplyRefundRes.ApplyRefundObj) getIntent().getSerializableExtra("bean");
        applyDarkStyle();
        showBackIcon();
        initTitleBar();
        initViews();
        ActivityStack.push(this);

    }


    private void initViews(){
        findViewById(R.id.iv_left).setOnClickListener(this);
        deductionLayout=(RelativeLayout)findViewById(R.id.rl_deduction);
        deductionFeeText=(TextView)findViewById(R.id.tv_deduction_fee);
        timeText=(TextView)findViewById(R.id.tv_time);
        reasonText=(TextView)findViewById(R.id.tv_reason);
        actualFeeText=(TextView)findViewById(R.id.tv_actual_fee);
        couponFeeText=(TextView)findViewById(R.id.tv_coupon_fee);
        couponLayout=findViewById(R.id.rl_coupon);
        integrationLayout=findViewById(R.id.rl_integration);
        integrationFeeText=(TextView)findViewById(R.id.tv_integration_fee);
        backFeeText=(TextView)findViewById(R.id.tv_back_fee);

        if(refundObj!=null){
            // The time shown is the moment the page opens, not a value from refundObj.
            timeText.setText(""+ DateUtil.getCurrentTime());
            reasonText.setText(""+readStringExtra("arg0"));
            // Amounts other than deductionFee are divided by 100 and joined to the text as
            // doubles, so 1250 displays as "￥12.5" and 1200 as "￥12.0".
            double actFee=refundObj.actuallyFee/100.00;
            actualFeeText.setText("￥"+actFee);
            double couponFee=refundObj.couponMoney;
            // A zero coupon amount hides the coupon row instead of showing "-￥0.0".
            if(couponFee==0){
                couponLayout.setVisibility(View.GONE);
            }else{
                couponFeeText.setText("-￥"+(couponFee/100.00));
                couponLayout.setVisibility(View.VISIBLE);

            }
            // Points work like coupons: zero hides the row, otherwise the value divided by 100 is
            // shown as a deduction.
            double integrationFee=refundObj.integralNum;
            if(integrationFee==0){
                integrationLayout.setVisibility(View.GONE);
            }else{
                integrationLayout.setVisibility(View.VISIBLE);
                integrationFeeText.setText("-￥"+(integrationFee/100.00));
            }

            backFeeText.setText("￥"+(refundObj.expectedRefundFee/100.00)+"");
            // deductionFee is printed as stored, without the division by 100 used for the other
            // amounts.
            if(refundObj.deductionFlag){
                deductionLayout.setVisibility(View.VISIBLE);
                deductionFeeText.setText("￥"+refundObj.deductionFee);
            }else{
                deductionLayout.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        int id=v.getId();
        // The left title icon, wired in initViews, closes the page.
        if(id==R.id.iv_left){
            finish();
        }

    }
}
