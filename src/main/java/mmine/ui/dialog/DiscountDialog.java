/*
 * Shows one coupon: its name, a validity range built from its start and end dates, and its
 * description followed by its id. setDiscount must be called before show, because show first lets
 * the base dialog create the views in onCreate and then fills them from the stored DiscountRes in
 * bindData.
 */
package mmine.ui.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.library.baseui.util.date.DateUtil;

import mmine.R;
import mmine.net.res.discount.DiscountRes;

import modulebase.ui.dialog.BaseDialog;

public class DiscountDialog extends BaseDialog {

    private DiscountRes discountRes;
    private TextView titleTv, timeTv, msgTv, knowTv;

    public DiscountDialog(Activity context) {
        super(context, R.style.CommonDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_discount);
        titleTv = (TextView) findViewById(R.id.discounts_title_tv);
        timeTv = (TextView) findViewById(R.id.discounts_time_tv);
        msgTv = (TextView) findViewById(R.id.discounts_msg_tv);
        knowTv = (TextView) findViewById(R.id.discounts_know_tv);
    }

    public void setDiscount(DiscountRes discountRes) {
        this.discountRes = discountRes;
    }

    public void bindData() {
        // Needs the views found in onCreate and a DiscountRes set by setDiscount, so it only works
        // once the dialog has been created.
        titleTv.setText(discountRes.couponName);
        String startTime = DateUtil.formatDate(discountRes.startTime, DateUtil.DATE_PATTERN);
        String endTime = DateUtil.formatDate(discountRes.endTime, DateUtil.DATE_PATTERN);
        timeTv.setText("有效期：" + startTime + " 至 " + endTime);
        msgTv.setText(discountRes.couponDescribe + "\n优惠劵编号：" + discountRes.id);
    }

    @Override
    public void show() {
        // The first super.show runs onCreate, so the TextViews exist before bindData writes to
        // them.
        super.show();
        bindData();
    }
}
