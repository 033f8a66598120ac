/*
 * Binds queue entries to rows that show department and doctor, the user's number, the number now
 * called, how many people are ahead, and a reminder toggle. Row taps and reminder taps both go to
 * one OnCallClickListener with the row index. The screen then calls setRemind to store or clear
 * the reminder count on that entry, and the next bind shows it.
 */
package mhos.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.list.library.adapter.BaseListAdapter;

import java.util.ArrayList;
import java.util.List;

import mhos.R;
import mhos.net.res.queues.CallInfo;

/**
 * 排队叫号列表：科室、医生、我的号、当前叫号、前面人数、提醒
 */
public class QueueAdapter extends BaseListAdapter<CallInfo> {
    private Context context;
    private OnCallClickListener listener;
    //最后一次点击的行
    private int clickIndex = -1;

    public QueueAdapter(Context context) {
        this.context = context;
    }

    public void setOnCallClickListener(OnCallClickListener listener) {
        this.listener = listener;
    }

    public void setData(List<CallInfo> list) {
        // A null list becomes an empty one, so items is not null after this call.
        setItems(list == null ? new ArrayList<CallInfo>() : list);
        notifyDataSetChanged();
    }

    public List<CallInfo> getData() {
        return items;
    }

    /**
     * @param open    true 已开启提醒
     * @param minutes 提前人数
     * @param index   行
     */
    public void setRemind(boolean open, String minutes, int index) {
        // An index outside the current list is ignored and nothing is refreshed.
        if (index < 0 || index >= items.size()) {
            return;
        }
        // Closing stores null in remindnum and opening stores the count. For example, open with
        // "3" makes the row read 提前3人提醒.
        items.get(index).remindnum = open ? minutes : null;
        notifyDataSetChanged();
    }

    /**
     * 刷新最后点击行的提醒状态
     */
    public void updateRemind(boolean open) {
        notifyDataSetChanged();
    }

    @Override
    protected View buildView(final int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.hos_item_queue, parent, false);
        }
        CallInfo info = items.get(position);
        ((TextView) view.findViewById(R.id.queue_dept_tv)).setText(info.deptname + "  " + info.getDocName());
        ((TextView) view.findViewById(R.id.queue_number_tv)).setText("我的号：" + info.ghnumber + "    当前叫号：" + (info.newnumber == null ? "" : info.newnumber));
        ((TextView) view.findViewById(R.id.queue_before_tv)).setText("前面还有" + info.beforenum + "人    " + info.getDate());
        TextView remindTv = (TextView) view.findViewById(R.id.queue_remind_tv);
        // The label and the selected state both follow isHaveRemind, so the row matches remindnum
        // after setRemind refreshes the list.
        remindTv.setText(info.isHaveRemind() ? "提前" + info.remindnum + "人提醒" : "设置提醒");
        remindTv.setSelected(info.isHaveRemind());
        remindTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickIndex = position;
                if (listener != null) {
                    // Passes true only when the entry has no reminder yet. Tapping an existing
                    // reminder sends false, the same value a plain row tap sends.
                    listener.onCallClick(!items.get(position).isHaveRemind(), position);
                }
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickIndex = position;
                if (listener != null) {
                    listener.onCallClick(false, position);
                }
            }
        });
        return view;
    }

    public interface OnCallClickListener {
        /**
         * @param isClickRemind 点的是“设置提醒”
         * @param index         行
         */
        void onCallClick(boolean isClickRemind, int index);
    }
}
