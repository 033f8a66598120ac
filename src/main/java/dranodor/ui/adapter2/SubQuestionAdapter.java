/*
 * Shows the sub-questions of a selected option as text fields, one row per CheckInQue5, and stores
 * what the user types in each item's answer. Rows are bound from title, answer and valueType. A
 * TextWatcher added at bind copies every edit back into the item at that position, so the owning
 * option object carries the answers.
 */
package dranodor.ui.adapter2;

import android.app.Activity;
import android.content.res.Resources;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import dranodor.R;
import dranodor.net.res.nurse.CheckInQueRes;

public class SubQuestionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<CheckInQueRes.CheckInQue5> items = new ArrayList<>();
    private Activity activity;
    private int selectedPosition = -1;
    private boolean flag = false;
    Resources resources;


    public SubQuestionAdapter(ArrayList<CheckInQueRes.CheckInQue5> data, Resources resources, Activity activity) {
        this.items = data;
        this.activity = activity;
        this.resources = resources;
    }


    @Override
    public int getItemViewType(int position) {
        // Every sub-question uses the same row type, so onCreateViewHolder only ever receives 111.
        return 111;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 111) {
            return new SubQuestionHolder(View.inflate(activity, R.layout.item_check_in4_txt, null));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Not recyclable, so the watcher added below stays with the row bound for this position.
        holder.setIsRecyclable(false);
        if (holder instanceof SubQuestionHolder) {
            final CheckInQueRes.CheckInQue5 data = items.get(position);

            final SubQuestionHolder holder1 = (SubQuestionHolder) holder;
            holder1.title.setText(data.title + "");

            // A null or empty answer clears the field, so it shows only this sub-question's stored
            // answer.
            if (!TextUtils.isEmpty(data.answer)) {
                holder1.input1.setText(data.answer);
            } else {
                holder1.input1.setText("");
            }
            // valueType "NUMBER" brings up numeric input; any other value, including null, gets
            // plain text input.
            if (TextUtils.equals("NUMBER", data.valueType)) {
                holder1.input1.setInputType(InputType.TYPE_CLASS_NUMBER);
            } else {
                holder1.input1.setInputType(InputType.TYPE_CLASS_TEXT);
            }
            // Added after setText above, so loading the stored answer does not fire this watcher.
            holder1.input1.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Stores the whole text after each edit. For example, typing "12" sets answer
                    // to "1" and then to "12", and clearing the field leaves an empty string.
                    CheckInQueRes.CheckInQue5 item = items.get(position);
                    item.answer = holder1.input1.getText().toString();
                    // item is the object just mutated, so this puts the same reference back.
                    items.set(position, item);
                }
            });



        }
    }

    @Override
    public int getItemCount() {
        // One row per sub-question in the list passed to the constructor.
        return items.size();
    }

    //多空体检
    public static class SubQuestionHolder extends RecyclerView.ViewHolder {
        private final TextView title;
        private final TextView subtitle;
        private final TextView dateStartText;
        private final TextView dateEndText;
        private final EditText input2;
        private final EditText input1;
        private final View container1;
        private final View container2;

        // 构造函数
        public SubQuestionHolder(View view) {
            super(view);
            container1 = view.findViewById(R.id.rl_1);
            container2 = view.findViewById(R.id.rl_2);
            title = (TextView) view.findViewById(R.id.tv_1);
            subtitle = (TextView) view.findViewById(R.id.tv_2);
            dateStartText = (TextView) view.findViewById(R.id.tv_date1);
            dateEndText = (TextView) view.findViewById(R.id.tv_date2);
            input2 = (EditText) view.findViewById(R.id.et_2);
            input1 = (EditText) view.findViewById(R.id.et_1);
        }
    }


}
