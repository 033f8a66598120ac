/*
 * Base for doctor and schedule rows. It reuses or inflates the row view, fills name, title and
 * description from the subclass, and shows open or full both as text and as the state view's
 * selected flag.
 */
package hos.ui.adapter.register;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.list.library.adapter.BaseListAdapter;

import mhos.R;

/**
 * 医生 / 排班行（hos_item_doc）：名字、职称、说明（擅长或时间与挂号费）、有号或约满；子类给出每项的各栏
 */
public abstract class DocRowAdapter<T> extends BaseListAdapter<T> {

    private final Context context;

    protected DocRowAdapter(Context context) {
        this.context = context;
    }

    protected abstract String name(T item);

    protected abstract String title(T item);

    protected abstract String goods(T item);

    protected abstract boolean open(T item);

    @Override
    protected View buildView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.hos_item_doc, parent, false);
        }
        T item = getItem(position);
        String title = title(item);
        ((TextView) view.findViewById(R.id.doc_name_tv)).setText(name(item));
        ((TextView) view.findViewById(R.id.doc_title_tv)).setText(title == null ? "" : title);
        ((TextView) view.findViewById(R.id.doc_goods_tv)).setText(goods(item));
        TextView stateTv = (TextView) view.findViewById(R.id.doc_state_tv);
        boolean open = open(item);
        stateTv.setText(open ? "有号" : "约满");
        // Selected marks an open row, so the state view can style open and full rows differently.
        stateTv.setSelected(open);
        return view;
    }
}
