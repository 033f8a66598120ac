/*
 * Lists the options of a multiple-choice question as checkboxes, one row per CheckInQue4. Under
 * each selected option that has sub-questions, a nested SubQuestionAdapter is shown. Row state
 * comes only from each option's selected flag. A checkbox click passes the flipped flag to the
 * OptionListener, and the adapter changes no state itself: a click takes effect once the listener
 * updates the flag and refreshes the list, as CheckInAdapter does.
 */
package dranodor.ui.adapter2;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import dranodor.R;
import dranodor.net.res.nurse.CheckInQueRes;

//自定义适配器 选择题
public class MultiOptionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<CheckInQueRes.CheckInQue4> options = new ArrayList<>();
    private Activity activity;
    private int selectedPosition = -1;
    private boolean flag = false;
    private OptionListener listener;
    Resources resources;


    public MultiOptionAdapter(ArrayList<CheckInQueRes.CheckInQue4> data, Resources resources, Activity activity) {
        this.options = data;
        this.activity = activity;
        this.resources = resources;
    }


    @Override
    public int getItemViewType(int position) {
        // Every option uses the same row type, so onCreateViewHolder only ever receives 111.
        return 111;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 111) {
            return new MultiOptionHolder(View.inflate(activity, R.layout.item_check_in3_multi, null));
        }

        return null;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Not recyclable, so a row's nested sub-question list and click listener stay with their
        // own position.
        holder.setIsRecyclable(false);
        if (holder instanceof MultiOptionHolder) {
            final CheckInQueRes.CheckInQue4 data = options.get(position);

            MultiOptionHolder holder1 = (MultiOptionHolder) holder;
            holder1.checkBox.setText(data.name);

            // 配置布局列表
            if (data.selected) {
                // The checkbox is set from selected on every bind, so after the listener's refresh
                // it matches the model.
                holder1.checkBox.setChecked(true);
                // Both extra containers stay hidden whether or not the option is selected.
                holder1.container1.setVisibility(View.GONE);
                holder1.container2.setVisibility(View.GONE);
                // Sub-questions appear only for a selected option with a non-empty subList. For
                // example, a selected option with two sub-questions shows two input rows, and an
                // unselected one shows none.
                if (data.subList != null && data.subList.size() > 0) {
                    holder1.subList.setVisibility(View.VISIBLE);
                    final ArrayList<CheckInQueRes.CheckInQue5> list = data.subList;

                    // SubQuestionAdapter writes answers into these CheckInQue5 objects. They
                    // therefore stay in the option while it is unselected and show again when it
                    // is reselected.
                    final SubQuestionAdapter adapter = new SubQuestionAdapter(list, resources, activity);
                    // The nested list does not scroll on its own, so its rows sit inline in the
                    // outer list.
                    holder1.subList.setLayoutManager(new LinearLayoutManager(activity) {
                        @Override
                        public boolean canScrollVertically() {
                            return false;
                        }
                    });
                    holder1.subList.setAdapter(adapter);
                } else {
                    holder1.subList.setVisibility(View.GONE);
                }

            } else {
                holder1.checkBox.setChecked(false);
                holder1.container1.setVisibility(View.GONE);
                holder1.container2.setVisibility(View.GONE);
                holder1.subList.setVisibility(View.GONE);

            }

            holder1.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the flag at click time and reports its inverse as isChecked, so an
                    // unselected option reports true. With no listener set, the model is left
                    // unchanged.
                    boolean selected = options.get(position).selected;//当前是否被选中
                    if (listener != null) {
                        listener.onOptionClick(position, !selected);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return options.size();
    }

    public static class MultiOptionHolder extends RecyclerView.ViewHolder {
        private final CheckBox checkBox;
        private final TextView title;
        private final TextView subtitle;
        private final TextView dateStartText;
        private final TextView dateEndText;
        private final EditText input2;
        private final EditText input1;
        private final RecyclerView subList;
        private final View container1;
        private final View container2;

        // 构造函数
        public MultiOptionHolder(View view) {
            super(view);
            checkBox = (CheckBox) view.findViewById(R.id.rb_transport_need);
            container1 = view.findViewById(R.id.rl_1);
            container2 = view.findViewById(R.id.rl_2);
            title = (TextView) view.findViewById(R.id.tv_1);
            subtitle = (TextView) view.findViewById(R.id.tv_2);
            dateStartText = (TextView) view.findViewById(R.id.tv_date1);
            dateEndText = (TextView) view.findViewById(R.id.tv_date2);
            input2 = (EditText) view.findViewById(R.id.et_2);
            input1 = (EditText) view.findViewById(R.id.et_1);
            subList = (RecyclerView) view.findViewById(R.id.rc_data);
        }
    }


    /**
     * Only one listener is kept; a later call replaces the earlier one.
     */
    public void setOnOptionClickListener(OptionListener listener) {
        this.listener = listener;
    }

    public interface OptionListener {
        void onOptionClick(int position, boolean isChecked);
    }
}
