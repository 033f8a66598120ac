/*
 * RecyclerView adapter for a single-choice text list. Subclasses supply text(item), and
 * onBindViewHolder highlights the row at selectedPosition and reports taps to ItemSelectListener.
 * A tap does not move the highlight by itself: the listener has to call setSelectedPosition, which
 * rebinds every row.
 */
package mroom.ui.adapter.doc;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import mroom.R;

/**
 * 选择列表的文字行（mroom_item_choose_text）：选中的行高亮，点击回调 onItemSelect；子类给出每项的文字
 */
public abstract class ChooseTextAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<T> items;
    private Resources resources;
    private Context context;
    private RecyclerView recyclerView;
    private ItemSelectListener listener;
    /**
     * Index of the highlighted row; a value outside 0 to size-1, such as -1, highlights nothing.
     */
    private int selectedPosition;

    protected ChooseTextAdapter(ArrayList<T> items, Resources resources, Context context, RecyclerView recyclerView,
                                int selectedPosition) {
        this.items = items;
        this.resources = resources;
        this.context = context;
        this.recyclerView = recyclerView;
        this.selectedPosition = selectedPosition;
    }

    /**
     * Text shown for one item, called for each row on every bind.
     */
    protected abstract String text(T item);

    public void setItemSelectListener(ItemSelectListener listener) {
        this.listener = listener;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // A full refresh, so both the old and the new selected rows repaint.
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated without a parent, so explicit RecyclerView LayoutParams give it full
        // width and wrapped height.
        View view = View.inflate(context, R.layout.mroom_item_choose_text, null);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // An empty anonymous holder is enough because the text view is looked up at bind time.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        TextView textView = (TextView) holder.itemView.findViewById(R.id.item_name_tv);
        textView.setText(text(items.get(position)));
        // Both the selected state and the text color are set on every bind, because recycled rows
        // carry the previous row's look.
        holder.itemView.setSelected(position == selectedPosition);
        // Selected text is drawn in 0xff2b8ef8 and other rows in 0xff333333.
        textView.setTextColor(position == selectedPosition ? 0xff2b8ef8 : 0xff333333);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Passes the position captured at this bind; with no listener set, taps do
                    // nothing.
                    listener.onItemSelect(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are drawn.
        return items == null ? 0 : items.size();
    }

    public interface ItemSelectListener {
        /**
         * Called with the position of the tapped row.
         */
        void onItemSelect(int position);
    }
}
