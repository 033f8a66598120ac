/*
 * Loads one health-check report order by the id passed in the launching intent and fills the
 * detail screen from the response. loadOrderDetails sends the request, and its success callback
 * stores the order in orderDetails, fills the views by order type and picks the header and action
 * button by order status; an unpaid order starts a payment countdown. onClick reads the same
 * orderDetails to choose between the payment and evaluation screens. A BackEvent on the EventBus
 * reloads everything, cancelling any running countdown first. The timer and the EventBus
 * registration are both released in onDestroy.
 */
package dranodor.ui.activity.physical_examination;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

import modulebase.common.util.ActivityNavigator;
import modulebase.common.util.ToastUtil2;
import modulebase.ui.base.TitleBarActivity;

import com.library.baseui.util.text.ColorTextUtils;

import dranodor.R;
import dranodor.net.examination.PhysicalOrderDetailTask;
import dranodor.net.req.physical_examination.PhysicalExaminationSaveOrderReq;
import dranodor.net.res.physical_examination.PhysicalExaminationRes;
import dranodor.net.res.physical_examination.PhysicalOrderDetailsRes;
import dranodor.ui.activity.nurse.NursePayActivity;
import dranodor.ui.activity.nurse.NurseServiceEvaluateActivity;
import dranodor.ui.event.BackEvent;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 体检报告订单详情
 */
public class PhysicalOrderDetailsActivity extends TitleBarActivity {
    private ImageView iv;
    private TextView tvTop;
    private TextView tvPay;
    private TextView tvOrderNumber;
    private TextView tvOrderDate;
    private ImageView ivReportType;
    private TextView tvReportType;
    private TextView tvReportPrice;
    private TextView tvTotalMoney;
    private TextView tvPhone;
    private TextView tvReport;
    private TextView tvServiceTime;
    private LinearLayout llSingle;
    private TextView tvName;
    private TextView tvContent;
    private RelativeLayout rlUnit;
    private TextView tvReferance;
    private TextView tvUnit;
    private View view;

    private String orderId;//订单id

    /**
     * Null until the first response with code 0 arrives; onClick ignores taps until then, and the
     * countdown's onFinish changes its status in place.
     */
    private PhysicalOrderDetailsRes.PhysicalOrderDetails orderDetails;
    /**
     * Created on the first load and reused by later reloads, each of which sets the id and a fresh
     * listener again.
     */
    private PhysicalOrderDetailTask detailsRequest;
    /**
     * At most one timer runs: each successful load cancels the previous one before a new one may
     * start, and onDestroy cancels it too.
     */
    private CountDownTimer countDownTimer;
    private String countdownText;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_physical_order_details);
        // orderId must be read before loadOrderDetails, which sends it as the request id.
        orderId = readStringExtra("arg0");

        applyDarkStyle();
        showBackIcon();
        setBarTextOnly(1, "订单详情");
        initViews();
        // Registered before the first load so a BackEvent can trigger a reload; unregistered in
        // onDestroy.
        EventBus.getDefault().register(this);
        loadOrderDetails();
    }

    private void loadOrderDetails() {
        if (detailsRequest == null) {
            detailsRequest = new PhysicalOrderDetailTask(this);
        }
        detailsRequest.getRequest().setId(orderId);
        detailsRequest.setListener(new PhysicalOrderDetailTask.OrderDetailListener() {
            @Override
            public void onSuccess(Object object) {
                dismissLoadingDialog();
                PhysicalOrderDetailsRes response = (PhysicalOrderDetailsRes) object;
                // A non-zero code only shows the server message and leaves the views and
                // orderDetails as they were.
                if (response.getCode() == 0) {
                    orderDetails = response.getObj();
                    PhysicalExaminationSaveOrderReq orderBean = orderDetails.getExaminationOrderVo();
                    tvOrderNumber.setText("订单编号：" + orderBean.getOrderNumber());
                    tvOrderDate.setText("创建时间：" + orderBean.getChangeCreateTime());
                    tvReportType.setText(orderBean.getOrderTitle());
                    tvReportPrice.setText("￥" + orderBean.getChangeReportPrice());
                    tvTotalMoney.setText("合计：￥" + orderBean.getChangeReportPrice());
                    tvPhone.setText(orderBean.getMobile());
                    tvServiceTime.setText(orderBean.getChangeServiceTime());
                    tvReport.setText(orderBean.getReportName());
                    String orderType = orderBean.getOrderType();
                    // Order type "1" shows the single-index block; types "2" and "3" only change
                    // the icon, and any other type keeps the layout's icon and also hides that
                    // block.
                    if (TextUtils.equals("1", orderType)) {
                        //单项异常类型
                        llSingle.setVisibility(View.VISIBLE);
                        ivReportType.setImageResource(dranodor.R.drawable.icon_single_physical);

                        PhysicalExaminationRes.AllIndexsContentDetails detail = orderBean.getExaminationAbnormalIndexDetailVo();
                        tvName.setText(detail.getIndexName());
                        tvContent.setText(detail.getIndexValue());
                        String referenceRange = detail.getReferenceRange();
                        String unit = detail.getUnit();
                        // The unit row and its divider are hidden only when both the reference
                        // range and the unit are empty; otherwise each label is shown or hidden on
                        // its own, e.g. a range with no unit shows just the range line.
                        if (TextUtils.isEmpty(referenceRange) && TextUtils.isEmpty(unit)) {
                            rlUnit.setVisibility(View.GONE);
                            view.setVisibility(View.GONE);
                        } else {
                            rlUnit.setVisibility(View.VISIBLE);
                            view.setVisibility(View.VISIBLE);
                            if (TextUtils.isEmpty(referenceRange)) {
                                tvReferance.setVisibility(View.GONE);
                            } else {
                                tvReferance.setVisibility(View.VISIBLE);
                                tvReferance.setText("参考范围：" + detail.getReferenceRange());
                            }
                            if (TextUtils.isEmpty(unit)) {
                                tvUnit.setVisibility(View.GONE);
                            } else {
                                tvUnit.setVisibility(View.VISIBLE);
                                tvUnit.setText("单位：" + detail.getUnit());
                            }
                        }
                    } else {
                        if (TextUtils.equals("2", orderType)) {
                            //全部异常类型
                            ivReportType.setImageResource(dranodor.R.drawable.icon_all_abnormal_physical);
                        } else if (TextUtils.equals("3", orderType)) {
                            //全部类型
                            ivReportType.setImageResource(dranodor.R.drawable.icon_all_physical);
                        }
                        llSingle.setVisibility(View.GONE);
                    }
                    // Cancelled before the status branch so a reload, such as after a BackEvent,
                    // never leaves an older timer writing to tvTop alongside a new one.
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                    String status = orderBean.getStatus();
                    // Status "0" leaves the header to the countdown's onTick; "1" with isRefund
                    // "1" offers a refund, "2" offers evaluation, and every other case, including
                    // "1" without the refund flag, hides the button and shows the status text.
                    if (TextUtils.equals("0", status)) {
                        tvPay.setText("付款");
                        tvPay.setVisibility(View.VISIBLE);
                        int invalidSeconds = orderBean.getRemainingSeconds();
                        Log.e("invalidSeconds ", invalidSeconds + "");
                        startCountdown(invalidSeconds);
                    } else if (TextUtils.equals("1", status)
                            && TextUtils.equals("1", orderDetails.getIsRefund())) {
                        tvPay.setText("申请退款");
                        tvPay.setVisibility(View.VISIBLE);
                        tvTop.setText(orderBean.getChangeStatus());
                    } else if (TextUtils.equals("2", status)) {
                        tvPay.setText("评价");
                        tvTop.setText(orderBean.getChangeStatus());
                        tvPay.setVisibility(View.VISIBLE);
                    } else {
                        tvTop.setText(orderBean.getChangeStatus());
                        tvPay.setVisibility(View.GONE);
                    }
                } else {
                    ToastUtil2.showToast(response.getMsg());
                }
            }

            @Override
            public void onError(String error) {
                dismissLoadingDialog();
                ToastUtil2.showToast(error);
            }
        });
        // The dialog opened here is closed by either callback, whatever the response code.
        showLoadingDialog();
        detailsRequest.doRequest();
    }

    private void initViews() {
        iv = (ImageView) findViewById(R.id.iv);
        ivReportType = (ImageView) findViewById(R.id.iv_report_type);
        tvTop = (TextView) findViewById(R.id.tv_top);
        tvPay = (TextView) findViewById(R.id.tv_pay);
        tvOrderNumber = (TextView) findViewById(R.id.tv_order_number);
        tvOrderDate = (TextView) findViewById(R.id.tv_order_date);
        tvReportType = (TextView) findViewById(R.id.tv_report_type);
        tvReportPrice = (TextView) findViewById(R.id.tv_report_price);
        tvTotalMoney = (TextView) findViewById(R.id.tv_total_money);
        tvPhone = (TextView) findViewById(R.id.tv_phone);
        tvReport = (TextView) findViewById(R.id.tv_report);
        tvServiceTime = (TextView) findViewById(R.id.tv_service_time);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvContent = (TextView) findViewById(R.id.tv_content);
        tvReferance = (TextView) findViewById(R.id.tv_referance);
        tvUnit = (TextView) findViewById(R.id.tv_unit);
        view = findViewById(R.id.view);
        llSingle = (LinearLayout) findViewById(R.id.ll_single);
        rlUnit = (RelativeLayout) findViewById(R.id.rl_unit);

        tvPay.setOnClickListener(this);
    }

    /**
     * 倒计时
     */
    public void startCountdown(int invalidTime) {
        //总时间，毫秒单位，每次减少时间的间隔，毫秒单位
        countDownTimer = new CountDownTimer(invalidTime * 1000, 1000L) {

            // With invalidTime 900 the timer runs 900000 ms and ticks every 1000 ms; a zero or
            // negative time makes CountDownTimer call onFinish at once, so the order shows as
            // expired straight away.
            @Override
            public void onTick(long millisUntilFinished) {
                // Each tick rebuilds the whole header from three colored pieces, so the remaining
                // time in the middle piece is the only part that changes.
                countdownText = formatCountdown(millisUntilFinished);
                Spanned cs = ColorTextUtils.getColorText(
                        new String[]{"#666666", "#f4888c", "#666666"},
                        new String[]{"请在", formatCountdown(millisUntilFinished), "内完成支付,超时订单自动取消"});
                tvTop.setText(cs);
            }

            @Override
            public void onFinish() {
                tvTop.setText("已过期");
                // Setting the cached status to "4" means onClick no longer matches "0", so no
                // payment screen opens for this expired order until the next successful load
                // replaces orderDetails.
                orderDetails.getExaminationOrderVo().setStatus("4");
                tvPay.setVisibility(View.GONE);
            }
        };
        countDownTimer.start();
    }

    //定义一个格式化时间的操作
    public static String formatCountdown(long mss) {
        //初始化一个对象，参数是格式
        SimpleDateFormat formatter = new SimpleDateFormat("mm分ss秒");
        // Formatting the duration as a time after the epoch in GMT makes the minute and second
        // fields equal the duration itself; hours are not printed, so 125000 ms gives "02分05秒" and
        // 3725000 ms also gives "02分05秒", and leftover milliseconds are dropped.
        formatter.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        return formatter.format(mss);
    }


    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.tv_pay) {
            //体检报告订单
            if (orderDetails != null) {
                PhysicalExaminationSaveOrderReq orderBean = orderDetails.getExaminationOrderVo();
                String status = orderBean.getStatus();
                // Status "0" opens payment with the price, order id, remaining seconds and a fixed
                // "666" argument; "1" and "2" both open the evaluation screen, passing "2" and "1"
                // respectively.
                if (TextUtils.equals("0", status)) {
                    int invalidSeconds = orderBean.getRemainingSeconds();
                    ActivityNavigator.startActivity(NursePayActivity.class, orderBean.getChangeReportPrice() + "", orderBean.getId(),invalidSeconds + "","666");
                } else if (TextUtils.equals("1", status)) {
                    ActivityNavigator.startActivity(NurseServiceEvaluateActivity.class, orderDetails.getExaminationOrderVo().getId(), "2","666");
                } else if (TextUtils.equals("2", status)) {
                    ActivityNavigator.startActivity(NurseServiceEvaluateActivity.class, orderDetails.getExaminationOrderVo().getId(), "1","666");
                }
            }
        } else {
            super.onClick(v);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the timer here keeps onTick and onFinish from writing to this screen's views
        // after it is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread, so the reload can update views and show the loading dialog
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(BackEvent event) {
        loadOrderDetails();
    }
}
