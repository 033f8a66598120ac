/*
 * Shows a list of registration orders. Each row holds the time, department and doctor, hospital,
 * patient, fee, state text and action buttons chosen from the order's status code. buildView hides
 * every optional view, then bindNormalActions or bindDayActions (picked by isOrderDayType) shows
 * the buttons for that status and binds click handlers carrying the row position. notifyItemMoved
 * turns a row position and button id into an OrderActionListener call. Once startCountdown is
 * called, a CountdownHandler ticks every second while any unpaid order has time left, and
 * cancelOrder and markPaid edit one matching item in place and redraw.
 */
package mhos.ui.order;

import android.os.Handler;
import android.os.Message;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import mhos.R;
import mhos.net.res.registered.GhBespeakList;

import com.list.library.adapter.BaseListAdapter;
import com.library.baseui.util.text.ColorTextUtils;

public class OrderAdapter extends BaseListAdapter<GhBespeakList> {

    /**
     * Receives row actions with their order: code 1 for the cancel button, 2 for the again button,
     * 3 for the pay button and 5 for the phone button.
     */
    public interface OrderActionListener {

        void onAction(int action, GhBespeakList data);
    }

    /**
     * The no-argument Handler constructor binds to the looper of the thread that creates it, so
     * the adapter must be built on a looper thread, and every tick, including its
     * notifyDataSetChanged call, runs there.
     */
    private class CountdownHandler extends Handler {

        /**
         * True while a tick message is pending, so repeated scheduleTick calls queue at most one
         * message.
         */
        boolean running;

        /**
         * Queues the next tick one second ahead, unless a tick is already pending.
         */
        public void scheduleTick() {
            if (running) return;
            running = true;
            sendEmptyMessageDelayed(1, 1000);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            boolean hasUnpay = false;
            boolean needToUpdate = false;
            // Example: two unpaid orders with 2 and 0 seconds left become 1 and 0, so hasUnpay is
            // true and another tick follows. On the next tick both are 0 and ticking stops. Orders
            // already at zero still set needToUpdate, so the list redraws on any tick that finds
            // an unpaid order.
            for (int i = 0; i < items.size(); i++) {
                GhBespeakList data = items.get(i);
                // Each tick takes one second off every unpaid order, stopping at zero, and writes
                // it back as remainTime. Orders in other states are untouched.
                if (data.getOrderStatus() == 0) {
                    int time = data.getTime();
                    time = Math.max(time - 1, 0);
                    if (time > 0) {
                        hasUnpay = true;
                    }
                    data.remainTime = String.valueOf(time);
                    needToUpdate = true;
                }
            }
            if (needToUpdate) {
                notifyDataSetChanged();
            }
            // running is cleared before rescheduling because scheduleTick returns early while it
            // is set; without this, ticking would stop after one tick.
            running = false;
            if (hasUnpay) {
                scheduleTick();
            }
        }

    }

    private class OrderViewHolder {

        private TextView time;
        private TextView state;
        private TextView msg;
        private TextView hospital;
        private TextView patient;
        private RelativeLayout typeLayout;
        private TextView payTime;
        private TextView cancelButton;
        private TextView getButton;
        private TextView payButton;
        private TextView againButton;
        private TextView price;
        private TextView phoneButton;
        private TextView referral;

        public OrderViewHolder(View view) {
            time = (TextView) view.findViewById(R.id.order_time_tv);
            state = (TextView) view.findViewById(R.id.order_state_tv);
            msg = (TextView) view.findViewById(R.id.order_msg_tv);
            hospital = (TextView) view.findViewById(R.id.order_hos_tv);
            patient = (TextView) view.findViewById(R.id.order_pat_tv);
            typeLayout = (RelativeLayout) view.findViewById(R.id.order_type_rl);
            payTime = (TextView) view.findViewById(R.id.order_pay_time_tv);
            cancelButton = (TextView) view.findViewById(R.id.order_type_cancel_tv);
            getButton = (TextView) view.findViewById(R.id.order_type_get_tv);
            payButton = (TextView) view.findViewById(R.id.order_type_pay_tv);
            againButton = (TextView) view.findViewById(R.id.order_type_again_tv);
            price = (TextView) view.findViewById(R.id.order_price_tv);
            phoneButton = (TextView) view.findViewById(R.id.order_type_phone_tv);
            referral = (TextView) view.findViewById(R.id.order_referral_tv);

        }
    }

    private CountdownHandler countdownHandler = new CountdownHandler();
    private OrderActionListener listener;

    /**
     * Marks the first order with a matching id as cancelled, with state code "4" and the cancelled
     * label. It then redraws even if no order matched. id must not be null, because equals is
     * called on it.
     */
    public void cancelOrder(String id) {
        for (int i = 0; i < items.size(); i++) {
            GhBespeakList data = items.get(i);
            if (id.equals(data.id)) {
                data.orderState = "4";
                data.changeState = "已取消";
                break;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Marks the first matching order as paid, with status "1", pay state "2" and remaining time
     * "0", and stores the coupon data as text, so a coupon of 5 becomes "5.0". id must not be
     * null.
     */
    public void markPaid(String id, String couponnumber, double couponMoney) {
        for (int i = 0; i < items.size(); i++) {
            GhBespeakList data = items.get(i);
            if (id.equals(data.id)) {
                data.orderState = "1";
                data.remainTime = "0";
                data.paystate = "2";
                data.couponmoney = String.valueOf(couponMoney);
                data.couponnumber = couponnumber;
                break;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Ticking starts only through this call; calling it again while a tick is pending adds no
     * second message.
     */
    public void startCountdown() {
        countdownHandler.scheduleTick();
    }

    @Override
    protected View buildView(int position, View view, ViewGroup viewGroup) {
        OrderViewHolder holder;
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
            view = inflater.inflate(R.layout.item_pat_order, null);
            holder = new OrderViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (OrderViewHolder) view.getTag();
        }

        GhBespeakList data = items.get(position);

        String ampm = data.getAMPM();
        holder.time.setText(ampm);
        String docName = data.docname;
        // An empty doctor name shows the general-ticket text "普通号", and a null department shows as
        // empty.
        docName = TextUtils.isEmpty(docName) ? "普通号" : docName;
        String deptname = data.deptname;
        deptname = deptname == null ? "" : deptname;
        holder.msg.setText(deptname + "    " + docName);

        holder.hospital.setText(data.getHospitalname());
        holder.patient.setText(data.patname);
        holder.price.setText(ColorTextUtils.formatPrice(data.regfee));
        // Rows are recycled, so every optional view is hidden first and the bind methods show only
        // what this order's status needs. Without this, buttons from a previously shown order
        // would stay visible.
        holder.payTime.setVisibility(View.GONE);
        holder.payButton.setVisibility(View.GONE);
        holder.againButton.setVisibility(View.GONE);
        holder.getButton.setVisibility(View.GONE);
        holder.phoneButton.setVisibility(View.GONE);
        holder.cancelButton.setVisibility(View.GONE);
        holder.typeLayout.setVisibility(View.GONE);
        boolean dayType = data.isOrderDayType();
        if (!dayType) {
            bindNormalActions(holder, data, position);
        } else {
            bindDayActions(holder, data, position);
        }

        return view;
    }

    /**
     * Maps a regular order's status to its buttons. An unpaid order with no time left counts as 7,
     * so it gets the again button instead of pay. Statuses 2, 3, 4, 7, 8 and 12 show again, 5 and
     * 6 show phone, 1 shows cancel, and 0 shows pay with the countdown. Any other code shows no
     * button, but the state text and the action row still appear.
     */
    private void bindNormalActions(OrderViewHolder holder, GhBespeakList data, int position) {
        int orderStatus = data.getOrderStatus();
        int time = data.getTime();
        if (orderStatus == 0 && time == 0) {
            orderStatus = 7;
        }
        String text;
        // Hidden by default because only statuses 1 to 3 may show the referral mark, and only when
        // referral is "1".
        holder.referral.setVisibility(View.GONE);
        switch (orderStatus) {
            case 12:
                holder.againButton.setVisibility(View.VISIBLE);
                holder.againButton.setOnClickListener(new PositionClickListener(position));
                break;
            case 8:
                text = data.changeState;
                holder.againButton.setVisibility(View.VISIBLE);
                holder.againButton.setOnClickListener(new PositionClickListener(position));
                break;
            case 7:
                holder.againButton.setVisibility(View.VISIBLE);
                holder.againButton.setOnClickListener(new PositionClickListener(position));
                break;
            case 6:
                holder.phoneButton.setVisibility(View.VISIBLE);
                holder.phoneButton.setOnClickListener(new PositionClickListener(position));
                break;
            case 5:
                holder.phoneButton.setVisibility(View.VISIBLE);
                holder.phoneButton.setOnClickListener(new PositionClickListener(position));
                break;
            case 4:
                holder.againButton.setVisibility(View.VISIBLE);
                holder.againButton.setOnClickListener(new PositionClickListener(position));
                break;
            case 3:
                holder.againButton.setVisibility(View.VISIBLE);
                holder.againButton.setOnClickListener(new PositionClickListener(position));
                holder.referral.setVisibility("1".equals(data.referral) ? View.VISIBLE : View.GONE);
                break;
            case 2:
                holder.againButton.setVisibility(View.VISIBLE);
                holder.againButton.setOnClickListener(new PositionClickListener(position));
                holder.referral.setVisibility("1".equals(data.referral) ? View.VISIBLE : View.GONE);
                break;
            case 1:
                holder.cancelButton.setVisibility(View.VISIBLE);
                holder.cancelButton.setOnClickListener(new PositionClickListener(position));
                holder.referral.setVisibility("1".equals(data.referral) ? View.VISIBLE : View.GONE);
                break;
            case 0:
                holder.payButton.setVisibility(View.VISIBLE);
                holder.payButton.setOnClickListener(new PositionClickListener(position));
                showPayCountdown(holder, time);
                break;
        }
        // The state text always comes from changeState, whichever branch ran above.
        text = data.changeState;
        holder.state.setText(text);
        holder.typeLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Same-day orders show the phone button for every listed status except 0. Status 1 also shows
     * cancel, 0 shows pay with the countdown, and codes that are not listed show no button.
     */
    private void bindDayActions(OrderViewHolder holder, GhBespeakList data, int position) {
        //当日预约

        int orderStatus = data.getOrderStatus();
        int time = data.getTime();
        //未支付且剩余支付时间为0，视为已失效
        if (orderStatus == 0 && time == 0) {
            orderStatus = 7;
        }
        String text;
        holder.referral.setVisibility(View.GONE);
        switch (orderStatus) {
            case 12:
                holder.phoneButton.setVisibility(View.VISIBLE);
                holder.phoneButton.setOnClickListener(new PositionClickListener(position));
                break;
            case 8:
                holder.phoneButton.setVisibility(View.VISIBLE);
                holder.phoneButton.setOnClickListener(new PositionClickListener(position));
                break;
            case 7:
                holder.phoneButton.setVisibility(View.VISIBLE);
                holder.phoneButton.setOnClickListener(new PositionClickListener(position));
                break;
            case 6:
                holder.phoneButton.setVisibility(View.VISIBLE);
                holder.phoneButton.setOnClickListener(new PositionClickListener(position));
                break;
            case 5:
                holder.phoneButton.setVisibility(View.VISIBLE);
                holder.phoneButton.setOnClickListener(new PositionClickListener(position));
                break;
            case 4:
                holder.phoneButton.setVisibility(View.VISIBLE);
                holder.phoneButton.setOnClickListener(new PositionClickListener(position));
                break;
            case 3:
                holder.phoneButton.setVisibility(View.VISIBLE);
                holder.phoneButton.setOnClickListener(new PositionClickListener(position));
                holder.referral.setVisibility("1".equals(data.referral) ? View.VISIBLE : View.GONE);
                break;
            case 2:
                holder.phoneButton.setVisibility(View.VISIBLE);
                holder.phoneButton.setOnClickListener(new PositionClickListener(position));
                holder.referral.setVisibility("1".equals(data.referral) ? View.VISIBLE : View.GONE);
                break;
            case 1:
                holder.phoneButton.setVisibility(View.VISIBLE);
                holder.phoneButton.setOnClickListener(new PositionClickListener(position));
                holder.referral.setVisibility("1".equals(data.referral) ? View.VISIBLE : View.GONE);
                holder.cancelButton.setVisibility(View.VISIBLE);
                holder.cancelButton.setOnClickListener(new PositionClickListener(position));
                break;
            case 0:
                holder.payButton.setVisibility(View.VISIBLE);
                holder.payButton.setOnClickListener(new PositionClickListener(position));
                showPayCountdown(holder, time);
                break;
        }
        text = data.changeState;
        holder.state.setText(text);
        holder.typeLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Formats seconds as minutes and zero-padded seconds: 125 gives "2:05", 600 gives "10:00" and
     * 605 gives "10:05". Minutes are not padded. A negative time gives a negative remainder, so
     * both parts are clamped and -5 shows "0:00". The time is colored apart from the text around
     * it.
     */
    private void showPayCountdown(OrderViewHolder holder, int time) {
        int minutes = time / 60;
        int seconds = time % 60;
        minutes = minutes < 0 ? 0 : minutes;
        seconds = seconds < 0 ? 0 : seconds;
        String text = minutes + ":" + seconds;
        text = seconds < 10 ? minutes + ":0" + seconds : text;
        Spanned span = ColorTextUtils.getColorText(new String[]{"#333333", "#FCCC35", "#333333"},
                new String[]{"请在", text, "内完成支付"});
        holder.payTime.setText(span);
        holder.payTime.setVisibility(View.VISIBLE);
    }

    /**
     * Turns a click on a row button into a listener call with code 1, 2, 3 or 5; other view ids
     * are ignored. setListener must be called before any click is reported, because listener is
     * used without a null check.
     */
    @Override
    protected void notifyItemMoved(int position, int viewId) {
        GhBespeakList data = items.get(position);
        if (viewId == R.id.order_type_cancel_tv) {
            listener.onAction(1, data);
        } else if (viewId == R.id.order_type_again_tv) {
            listener.onAction(2, data);
        } else if (viewId == R.id.order_type_pay_tv) {
            listener.onAction(3, data);
        } else if (viewId == R.id.order_type_phone_tv) {
            listener.onAction(5, data);
        }
    }

    /**
     * Replaces any listener set earlier; only one is held.
     */
    public void setListener(OrderActionListener listener) {
        this.listener = listener;
    }

}
