/*
 * Lists items as two-line rows. The subclass turns each item into a title and a subtitle, and the
 * row layout and both TextView ids are passed in. onCreateViewHolder looks the TextViews up once
 * per holder, and onBindViewHolder fills them and sets a click handler. The handler reports the
 * bound position to whichever ItemClickListener is set when the click happens.
 */
package modulebase.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * 两行文字的列表：行布局 layoutId 中 titleId、subId 两个 TextView，子类给出每项的两行；点一行回调 ItemClickListener
 */
public abstract class TextRowAdapter<T> extends RecyclerView.Adapter<TextRowAdapter.RowHolder> {

    /**
     * Kept by reference, so changes the caller makes to the list show up after the adapter is
     * notified.
     */
    protected final List<T> list;
    private final Context context;
    private final int layoutId, titleId, subId;
    private ItemClickListener listener;

    protected TextRowAdapter(List<T> list, Context context, int layoutId, int titleId, int subId) {
        this.list = list;
        this.context = context;
        this.layoutId = layoutId;
        this.titleId = titleId;
        this.subId = subId;
    }

    protected abstract String title(T item);

    protected abstract String sub(T item);

    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attach false applies the parent's layout params without adding the
        // view yet.
        View view = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return new RowHolder(view, (TextView) view.findViewById(titleId), (TextView) view.findViewById(subId));
    }

    @Override
    public void onBindViewHolder(RowHolder holder, final int position) {
        T item = list.get(position);
        holder.titleTv.setText(title(item));
        holder.subTv.setText(sub(item));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read when the click happens, so a listener set after binding
                // still receives clicks.
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public interface ItemClickListener {
        void onItemClick(int position);
    }

    public static class RowHolder extends RecyclerView.ViewHolder {
        public final TextView titleTv;
        public final TextView subTv;

        RowHolder(View view, TextView titleTv, TextView subTv) {
            super(view);
            this.titleTv = titleTv;
            this.subTv = subTv;
        }
    }
}
