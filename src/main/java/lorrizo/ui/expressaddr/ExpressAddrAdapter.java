/*
 * Manages a delivery address list with add, update, remove and set-default operations keyed by
 * address id, each ending in a full redraw. Rows show name, phone and address with update, delete
 * and set-default buttons. The row body becomes clickable only after enableEdit or enableSelect.
 * Clicks go through PositionClickListener objects that carry the row position, and notifyItemMoved
 * turns the clicked view id into an action code for the OnAddrActionListener.
 */
package lorrizo.ui.expressaddr;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.list.library.adapter.BaseListAdapter;

import app.patcard.R;
import modulebase.common.util.ToastUtil2;

import lorrizo.net.res.express.ExpressAddrRes;

public class ExpressAddrAdapter extends BaseListAdapter<ExpressAddrRes> {

    private boolean editable;
    /** 选择模式：点一行报 333，选中的行 */
    private boolean selectable;
    private int selectedPosition = -1;

    public void enableEdit() {
        editable = true;
        notifyDataSetChanged();
    }

    public void enableSelect() {
        selectable = true;
        notifyDataSetChanged();
    }

    public void selectItem(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    /**
     * Only the first address with a matching id is removed; a null id throws NullPointerException
     * from equals.
     */
    public void removeById(String id) {
        for (int i = 0; i < items.size(); i++) {
            ExpressAddrRes res = items.get(i);
            if (id.equals(res.id)) {
                items.remove(i);
                break;
            }
        }
        notifyDataSetChanged();
    }

    public void addItem(ExpressAddrRes res) {
        items.add(res);
        notifyDataSetChanged();
    }

    /**
     * Replaces the first item whose id equals res.id with res itself; with no match the list is
     * unchanged but still redrawn.
     */
    public void updateItem(ExpressAddrRes res) {
        String id = res.id;
        for (int i = 0; i < items.size(); i++) {
            ExpressAddrRes res2 = items.get(i);
            if (id.equals(res2.id)) {
                items.set(i, res);
                break;
            }
        }
        notifyDataSetChanged();
    }

    public void setDefaultById(String id) {
        ExpressAddrRes defaultRes = null;
        // Walks backwards so that removing index i leaves the indices still to visit unchanged.
        // Example: [A default, B, C] with C's id removes C at 2, leaves B, clears A, and then puts
        // C first as [C, A, B] with C now default.
        for (int i = items.size() - 1; i >= 0; i--) {
            ExpressAddrRes res2 = items.get(i);
            if (id.equals(res2.id)) {
                items.remove(i);
                defaultRes = res2;
            } else if (res2.isDefault) {
                res2.isDefault = false;
            }
        }
        // The flag is inverted rather than set, so the moved item ends up default only if it was
        // not default before. If several items share the id, all are removed and only the one at
        // the lowest index is reinserted.
        if (defaultRes != null) {
            defaultRes.isDefault = !defaultRes.isDefault;
            items.add(0, defaultRes);
        }
        notifyDataSetChanged();
    }

    @Override
    protected View buildView(int position, View convertView, ViewGroup parent) {
        AddrHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_express_addr, null);
            holder = new AddrHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (AddrHolder) convertView.getTag();
        }

        ExpressAddrRes res = items.get(position);
        holder.nameTv.setText(res.name);
        holder.phoneTv.setText(res.mobile);
        holder.addrTv.setText(res.areaName+" "+res.address);
        holder.optionTv.setSelected(res.isDefault);
        // 设置点击监听
        holder.optionTv.setOnClickListener(new PositionClickListener(position));
        holder.updateTv.setOnClickListener(new PositionClickListener(position));
        holder.deleteTv.setOnClickListener(new PositionClickListener(position));
        // The highlight compares against selectedPosition, so the initial -1 highlights no row.
        holder.contentView.setSelected(position == selectedPosition);
        // Outside edit or select mode the row body gets no listener from this bind.
        if (editable || selectable) {
            holder.contentView.setOnClickListener(new PositionClickListener(position));
        }
        return convertView;
    }

    class AddrHolder {
        TextView nameTv, phoneTv, addrTv, optionTv, updateTv, deleteTv;
        View contentView;

        AddrHolder(View v) {
            nameTv = (TextView) v.findViewById(R.id.user_name_tv);
            phoneTv = (TextView) v.findViewById(R.id.user_phone_tv);
            addrTv = (TextView) v.findViewById(R.id.user_addr_tv);
            deleteTv = (TextView) v.findViewById(R.id.user_addr_delete_tv);
            updateTv = (TextView) v.findViewById(R.id.user_addr_update_tv);
            optionTv = (TextView) v.findViewById(R.id.user_addr_option_tv);
            contentView = v.findViewById(R.id.ll_content);
        }
    }

    @Override
    protected void notifyItemMoved(int position, int id) {
        // setListener must have been called before any click reaches here, because listener2 is
        // used without a null check.
        if (id == R.id.user_addr_update_tv) {
            listener2.onAction(1, position);
        } else if (id == R.id.user_addr_option_tv) {
            // Setting a default is reported only for a non-default address; otherwise a toast says
            // it is already the default.
            ExpressAddrRes res = items.get(position);
            if(!res.isDefault) {
                listener2.onAction(2, position);
            }else{
                ToastUtil2.showToast("已经是默认地址了");
            }
        } else if (id == R.id.user_addr_delete_tv) {
            listener2.onAction(3, position);
        } else if (id == R.id.ll_content) {
            // Row body taps report 333 in select mode and 111 otherwise.
            listener2.onAction(selectable ? 333 : 111, position);
        }
    }

    // 监听器
    private OnAddrActionListener listener2;

    public void setListener(OnAddrActionListener listener) {
        this.listener2 = listener;
    }


    public interface OnAddrActionListener {
        void onAction(int action, int position);
    }

}
