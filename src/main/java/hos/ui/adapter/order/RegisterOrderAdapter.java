/*
 * Shows registration orders and reports button taps as a type code plus the order. The caller
 * keeps rows current through the update methods after a cancel or another change.
 */
package hos.ui.adapter.order;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.list.library.adapter.BaseListAdapter;

import java.util.List;

import hos.R;
import mhos.net.res.register_new.RegisterRes;

/**
 * 挂号单：医院、科室、医生、就诊人、时间、状态；按钮 1 取消号源、3 立即支付、5 拨打电话。
 * 状态 state：0 待支付、1 已预约、5 已取消（stateDesc 为状态名）
 */
public class RegisterOrderAdapter extends BaseListAdapter<RegisterRes> {

    /**
     * Clicks are ignored while this is null.
     */
    private OnRegisterClickListener listener;

    public void setOnRegisterClickListener(OnRegisterClickListener listener) {
        this.listener = listener;
    }

    public void setData(List<RegisterRes> list) {
        setItems(list);
    }

    public void addData(List<RegisterRes> list) {
        addItems(list);
    }

    public void notifyChanged() {
        notifyDataSetChanged();
    }

    /**
     * 取消成功后：该单改为已取消
     */
    public void update(String id) {
        // Goes through updateState, so only the first order with this id changes.
        updateState(id, "5", "已取消");
    }

    /**
     * Replaces the first item whose id equals value.id, and TextUtils.equals treats two null ids
     * as equal. A null value or no match changes nothing and skips the refresh.
     */
    public void update(RegisterRes value) {
        if (value == null) {
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            if (TextUtils.equals(items.get(i).id, value.id)) {
                items.set(i, value);
                notifyDataSetChanged();
                return;
            }
        }
    }

    /**
     * Changes the stored item in place; if no id matches, nothing is refreshed.
     */
    public void updateState(String id, String state, String stateName) {
        for (RegisterRes res : items) {
            if (TextUtils.equals(res.id, id)) {
                res.state = state;
                res.stateDesc = stateName;
                notifyDataSetChanged();
                return;
            }
        }
    }

    @Override
    protected View buildView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.hos_item_register_order, parent, false);
        }
        final RegisterRes res = getItem(position);
        ((TextView) view.findViewById(R.id.order_hos_tv)).setText(res.yymc);
        ((TextView) view.findViewById(R.id.order_state_tv)).setText(res.stateDesc);
        ((TextView) view.findViewById(R.id.order_dept_tv)).setText(res.deptname + "  " + (res.docname == null ? "" : res.docname));
        ((TextView) view.findViewById(R.id.order_pat_tv)).setText(res.patientName);
        ((TextView) view.findViewById(R.id.order_time_tv)).setText(res.getAMPM());
        // getOrderStatus picks the buttons: 0 shows cancel and pay, 1 shows only cancel, and any
        // other value shows neither. The phone button shows on every row.
        int state = res.getOrderStatus();
        bindButton(view.findViewById(R.id.order_cancel_tv), state == 0 || state == 1, 1, res);
        bindButton(view.findViewById(R.id.order_pay_tv), state == 0, 3, res);
        bindButton(view.findViewById(R.id.order_phone_tv), true, 5, res);
        return view;
    }

    private void bindButton(View button, boolean show, final int type, final RegisterRes res) {
        button.setVisibility(show ? View.VISIBLE : View.GONE);
        // The listener is set again on every bind, so a reused view reports the order it now
        // shows.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRegisterClick(type, res);
                }
            }
        });
    }

    public interface OnRegisterClickListener {
        void onRegisterClick(int type, RegisterRes bean);
    }
}
