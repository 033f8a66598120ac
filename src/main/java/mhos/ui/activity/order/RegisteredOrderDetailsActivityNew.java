/*
 * Shows one registration order, passed in the "bean" extra, as a block of text, and lets the user
 * cancel it. onCreate reads the order, fills the text and shows the cancel button only for status
 * 0 or 1. A tap on that button reaches onBarClick, which sends the cancel request through an
 * OrderCancelManager and shows a loading dialog. handleServerMessage closes the dialog. On result
 * 2328 it posts a RegisterOrderEvent so the order list can mark the row as cancelled, then closes
 * the screen.
 */
package mhos.ui.activity.order;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.library.baseui.util.number.NumberUtil;

import hos.net.manager.order.OrderCancelManager;
import hos.ui.event.RegisterOrderEvent;
import mhos.R;
import mhos.net.res.register_new.RegisterRes;
import modulebase.common.util.ToastUtil2;
import modulebase.net.manager.UserSession;
import modulebase.ui.base.TitleBarActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * 挂号单详情（bean 为 RegisterRes）；待支付、已预约的单可取消，取消后通知挂号单列表改状态
 */
public class RegisteredOrderDetailsActivityNew extends TitleBarActivity {

    /**
     * Stays null only when the extra is missing, and in that case onCreate finishes before it
     * wires the cancel button.
     */
    private RegisterRes order;
    private OrderCancelManager cancelManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hos_activity_order_details);
        initTitleBar();
        showBackIcon();
        setBarTextOnly(1, "挂号详情");
        order = (RegisterRes) readSerializableExtra("bean");
        if (order == null) {
            finish();
            return;
        }
        // regfee is divided by 100, so "1250" displays as 12.5, and 0.0 is the fallback passed to
        // parseDouble. Only the doctor name is swapped for empty text when null; the other fields
        // are concatenated as they are.
        String text = "医院：" + order.yymc
                + "\n科室：" + order.deptname
                + "\n医生：" + (order.docname == null ? "" : order.docname)
                + "\n就诊人：" + order.patientName
                + "\n就诊时间：" + order.getAMPM()
                + "\n挂号费：" + NumberUtil.parseDouble(order.regfee, 0.0) / 100
                + "\n状态：" + order.stateDesc;
        ((TextView) findViewById(R.id.details_tv)).setText(text);
        View cancelTv = findViewById(R.id.details_cancel_tv);
        int state = order.getOrderStatus();
        // Only order status 0 or 1 shows the cancel action and any other status hides it, so this
        // view can reach onBarClick only for those orders.
        cancelTv.setVisibility(state == 0 || state == 1 ? View.VISIBLE : View.GONE);
        cancelTv.setOnClickListener(this);
    }

    @Override
    protected void onBarClick(int id) {
        // Ignores other bar clicks and does nothing without a logged-in user, because the user id
        // goes into the request.
        if (id != R.id.details_cancel_tv || UserSession.getUser() == null) {
            return;
        }
        // The manager is built on the first tap and reused for later attempts.
        if (cancelManager == null) {
            cancelManager = new OrderCancelManager(this);
        }
        cancelManager.setData(UserSession.getUser().id, order.id);
        cancelManager.request(order.id);
        showLoadingDialog();
    }

    @Override
    public void handleServerMessage(int what, Object result, String msg, String tag) {
        // The dialog is closed for every result, whether the request succeeded or not.
        dismissLoadingDialog();
        if (what == 2328) {
            RegisterOrderEvent event = new RegisterOrderEvent();
            event.cls = RegisteredOrderActivityNew.class;
            event.type = 1;
            // The event sends the order id as key with the new state "5" and its label, addressed
            // to RegisteredOrderActivityNew through cls. The list can then update the matching row
            // without reloading.
            event.key = order.id;
            event.state = "5";
            event.stateName = "已取消";
            EventBus.getDefault().post(event);
            ToastUtil2.showToast("已取消");
            finish();
        } else if (what == 2327) {
            ToastUtil2.showToast(msg);
        }
        super.handleServerMessage(what, result, msg, tag);
    }
}
