/*
 * Lists the options of a single-choice question as radio buttons, one row per CheckInQue4. Below
 * the selected option, if it has sub-questions, a nested SubQuestionAdapter is shown. Each
 * button's checked state is read from the option's selected flag. A click only reports the
 * position to the RadioOptionListener with isChecked true; clearing the other options and
 * refreshing the list is left to the listener, as CheckInAdapter does.
 */
package dranodor.ui.adapter2;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import dranodor.R;
import dranodor.net.res.nurse.CheckInQueRes;

//自定义适配器 选择题
public class RadioOptionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<CheckInQueRes.CheckInQue4> options = new ArrayList<>();
    private Activity activity;
    private int selectedPosition = -1;
    private boolean flag = false;
    private RadioOptionListener listener;
    Resources resources;


    public RadioOptionAdapter(ArrayList<CheckInQueRes.CheckInQue4> data, Resources resources, Activity activity) {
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
            return new RadioOptionHolder(View.inflate(activity, R.layout.item_check_in3, null));
        } else {
            return null;
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Not recyclable, so a row's nested sub-question list and click listener stay with their
        // own position.
        holder.setIsRecyclable(false);
        if (holder instanceof RadioOptionHolder) {
            final CheckInQueRes.CheckInQue4 data = options.get(position);

            RadioOptionHolder holder1 = (RadioOptionHolder) holder;
            holder1.radioButton.setText(data.name);

            // 配置布局列表
            if (data.selected) {
                // The checked state follows selected on every bind. After CheckInAdapter's
                // listener clears the other flags and refreshes, only the clicked button shows
                // checked.
                holder1.radioButton.setChecked(true);
                // Both extra containers stay hidden whether or not the option is selected.
                holder1.container1.setVisibility(View.GONE);
                holder1.container2.setVisibility(View.GONE);
                // Sub-questions appear only for a selected option with a non-empty subList. For
                // example, a selected option with three sub-questions shows three input rows below
                // its button.
                if (data.subList != null && data.subList.size() > 0) {
                    holder1.subList.setVisibility(View.VISIBLE);
                    final ArrayList<CheckInQueRes.CheckInQue5> list = data.subList;

                    // SubQuestionAdapter writes answers into these CheckInQue5 objects, so they
                    // survive switching to another option and back.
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
                holder1.radioButton.setChecked(false);
                holder1.container1.setVisibility(View.GONE);
                holder1.container2.setVisibility(View.GONE);
                holder1.subList.setVisibility(View.GONE);

            }

            holder1.radioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //需要模拟实现radiobutton的择一逻辑
                    if (listener != null) {
                        // isChecked is always true, even when the option is already selected.
                        // Clicking the selected option therefore reports it again instead of
                        // asking to clear it.
                        listener.onOptionClick(position, true);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return options.size();
    }

    public static class RadioOptionHolder extends RecyclerView.ViewHolder {
        private final RadioButton radioButton;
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
        public RadioOptionHolder(View view) {
            super(view);
            radioButton = (RadioButton) view.findViewById(R.id.rb_transport_need);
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
    public void setOnOptionClickListener(RadioOptionListener listener) {
        this.listener = listener;
    }

    public interface RadioOptionListener {
          void onOptionClick(int position, boolean isChecked);
    }
}
