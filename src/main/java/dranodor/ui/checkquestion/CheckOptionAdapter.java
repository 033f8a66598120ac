/*
 * Shows a question's options as checkboxes, any number of which may be ticked, and writes each
 * tick straight back into the option objects. The constructor keeps the list by reference, so
 * changes land in the caller's objects, such as the question item that CheckQuestionAdapter took
 * the options from. Every row reports view type 111, so onCreateViewHolder inflates the checkbox
 * layout for each row.
 */
package dranodor.ui.checkquestion;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import dranodor.R;
import modulebase.net.res.check.CheckVipQuestionRes;

public class CheckOptionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * An option whose isChecked string is "1" is shown ticked; any other value, null included,
     * shows unticked.
     */
    private ArrayList<CheckVipQuestionRes.CheckQuestionListObj3> options = new ArrayList<>();

    private int selectedPosition = -1;

    private Context context;

    Resources resources;

    public CheckOptionAdapter(ArrayList<CheckVipQuestionRes.CheckQuestionListObj3> options, Resources resources,
                              Context context) {
        this.options = options;
        this.context = context;
        this.resources = resources;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 111) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_vip_qs2_check, parent, false);
            return new CheckOptionHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CheckOptionHolder) {
            CheckVipQuestionRes.CheckQuestionListObj3 option = options.get(position);
            String isChecked = option.isChecked;
            String optionName = option.optionName;
            CheckOptionHolder holder_ = (CheckOptionHolder) holder;
            holder_.checkBox.setText(optionName);
            holder_.checkBox.setOnCheckedChangeListener(null);
            if (TextUtils.equals("1", isChecked)) {
                holder_.checkBox.setChecked(true);
            } else {
                holder_.checkBox.setChecked(false);
            }
            holder_.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Writes "1" or "0" into the option at the position captured when this row was
                    // bound; set stores the same object back in its slot.
                    if (holder_.checkBox.isChecked()) {
                        CheckVipQuestionRes.CheckQuestionListObj3 option = options.get(position);
                        option.isChecked = "1";
                        options.set(position, option);
                    } else {
                        CheckVipQuestionRes.CheckQuestionListObj3 option = options.get(position);
                        option.isChecked = "0";
                        options.set(position, option);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return options.size();
    }

    @Override
    public int getItemViewType(int position) {
        return 111;
    }

    public static class CheckOptionHolder extends RecyclerView.ViewHolder {

        CheckBox checkBox;

        public CheckOptionHolder(@NonNull View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.cb);
        }
    }


}
