/*
 * Shows a stand-by registration order, passed as the "bean" extra, and lets the user cancel it
 * while its status is "1" or "2". Each cancel tap builds a new CancelStandByOrderTask, puts the
 * order id and user id into its request, and handles the reply in a callback. When the reply has
 * code 0, the same order object is changed to status "5" and posted on EventBus, so the receiver
 * gets the updated order, and the screen closes.
 */
package mhos.ui.activity.order;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.library.baseui.util.number.NumberUtil;

import hospital.net.manager.order.CancelStandByOrderTask;
import mhos.R;
import mhos.net.req.order.GetStandByOrderReq;
import mhos.net.res.order.GetStandByOrderRes;
import mhos.net.res.registered.SaveStandByNumRes;
import modulebase.common.util.ToastUtil2;
import modulebase.net.manager.UserSession;
import modulebase.ui.base.TitleBarActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * 候补挂号单详情（bean 为 SaveStandByOrderObj）；待支付、候补中的单可取消，取消后把改好的单发回列表
 */
public class StandByOrderDetailsActivity extends TitleBarActivity {

    /**
     * Changed in place after a successful cancel, and then posted itself as the event.
     */
    private SaveStandByNumRes.SaveStandByOrderObj order;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hos_activity_order_details);
        initTitleBar();
        showBackIcon();
        setBarTextOnly(1, "候补挂号详情");
        order = (SaveStandByNumRes.SaveStandByOrderObj) readSerializableExtra("bean");
        if (order == null) {
            finish();
            return;
        }
        // payAmount is divided by 100, so "3000" shows as 30.0, and 0.0 is the fallback passed to
        // parseDouble.
        String text = "医院：" + order.hosName
                + "\n科室：" + order.deptName
                + "\n医生：" + (order.docName == null ? "" : order.docName)
                + "\n就诊人：" + order.jzrName
                + "\n订单号：" + order.orderNumber
                + "\n金额：" + NumberUtil.parseDouble(order.payAmount, 0.0) / 100
                + "\n状态：" + order.statusDesc;
        ((TextView) findViewById(R.id.details_tv)).setText(text);
        View cancelTv = findViewById(R.id.details_cancel_tv);
        // Status is compared as a string, so null or any other value hides the button.
        cancelTv.setVisibility("1".equals(order.status) || "2".equals(order.status) ? View.VISIBLE : View.GONE);
        cancelTv.setOnClickListener(this);
    }

    @Override
    protected void onBarClick(int id) {
        if (id != R.id.details_cancel_tv || UserSession.getUser() == null) {
            return;
        }
        // A new task is made on every tap, so no request state carries over between attempts.
        CancelStandByOrderTask task = new CancelStandByOrderTask(this);
        GetStandByOrderReq req = task.getRequest();
        req.orderId = order.id;
        req.loginUserId = UserSession.getUser().id;
        task.setCallback(new CancelStandByOrderTask.CancelCallback() {
            @Override
            public void onSuccess(Object data) {
                dismissLoadingDialog();
                GetStandByOrderRes res = (GetStandByOrderRes) data;
                // A reply that arrives with a non-zero code is handled as a failure: its msg is
                // toasted and the order is left unchanged.
                if (res.code != 0) {
                    ToastUtil2.showToast(res.msg);
                    return;
                }
                // Status "5" and its label are written before the post, so the receiver sees the
                // cancelled state.
                order.status = "5";
                order.statusDesc = "已取消";
                EventBus.getDefault().post(order);
                finish();
            }

            @Override
            public void onFailure(String msg) {
                dismissLoadingDialog();
                ToastUtil2.showToast(msg);
            }
        });
        task.doRequest();
        // Shown after doRequest, and both callbacks dismiss it.
        showLoadingDialog();
    }
}
