/*
 * Renders the check-box options of one question. Each row shows the option name, and an option
 * whose isSpecial is "1" also gets a free-text input. Rows write back into the shared items list:
 * toggling the box sets the item's isChecked to "1" or "0", and typing sets its answer, so whoever
 * passed the list can read the choices from it. Each bind restores both values from the item after
 * first detaching the row's previous listeners, so the restore is not written into another item.
 */
package dranodor.ui.checkquestion;

import android.content.Context;
import android.content.res.Resources;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import com.retrofits.util.JsonUtil;
import dranodor.R;
import modulebase.net.res.check.CheckVipQuestionRes;

public class VipCheckQuestionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The constructor replaces this with the caller's list, so the isChecked and answer values set
     * here land in the caller's own objects.
     */
    private ArrayList<CheckVipQuestionRes.CheckQuestionListObj4> items = new ArrayList();
    private int checkedPosition = -1;
    private Context context;
    Resources res;
    RecyclerView recyclerView;

    public VipCheckQuestionAdapter(ArrayList<CheckVipQuestionRes.CheckQuestionListObj4> items, Resources res, Context context, RecyclerView recyclerView) {
        this.items = items;
        this.context = context;
        this.res = res;
        this.recyclerView = recyclerView;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // getItemViewType returns 111 for every position, so this branch builds each row; any
        // other type would give a null holder.
        if (viewType == 111) {
            holder = new CheckQuestionHolder(LayoutInflater.from(context).inflate(R.layout.item_vip_qs4_check, parent, false));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof CheckQuestionHolder) {
            final CheckVipQuestionRes.CheckQuestionListObj4 detail = items.get(position);
            Log.e("timeDetals ch ", JsonUtil.toJson(detail));
            final String isChecked = detail.isChecked;
            ((CheckQuestionHolder) holder).checkBox.setText(detail.optionDetailName);
            ((CheckQuestionHolder) holder).checkBox.setOnCheckedChangeListener(null);
            // Only the exact string "1" counts as checked; null, "0" or any other value shows an
            // unchecked box.
            if (TextUtils.equals("1", isChecked)) {
                ((CheckQuestionHolder) holder).checkBox.setChecked(true);
            } else {
                ((CheckQuestionHolder) holder).checkBox.setChecked(false);
            }
            // isSpecial "1" shows the free-text input; any other value hides it with GONE, so it
            // takes no space in the row.
            if (TextUtils.equals("1", detail.isSpecial)) {
                ((CheckQuestionHolder) holder).answerInput.setVisibility(View.VISIBLE);
            } else {
                ((CheckQuestionHolder) holder).answerInput.setVisibility(View.GONE);
            }
            // The previous bind's watcher is kept in the input's tag. It is removed before setText
            // so the restored text is not copied into the item last bound to this row.
            if (((CheckQuestionHolder) holder).answerInput.getTag() instanceof TextWatcher) {
                ((CheckQuestionHolder) holder).answerInput.removeTextChangedListener((TextWatcher) ((CheckQuestionHolder) holder).answerInput.getTag());
            }
            final String answer = detail.answer;
            // A null or empty stored answer clears the input.
            ((CheckQuestionHolder) holder).answerInput.setText(answer);
            ((CheckQuestionHolder) holder).checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Reads the box's state rather than the isChecked argument; by the time this
                    // callback runs, both hold the new state.
                    if (((CheckQuestionHolder) holder).checkBox.isChecked()) {
                        CheckVipQuestionRes.CheckQuestionListObj4 data = items.get(position);
                        data.isChecked = "1";
                        // Stores back the same object already edited in place, so the list's size
                        // and order stay the same.
                        items.set(position, data);
                    } else {
                        CheckVipQuestionRes.CheckQuestionListObj4 data = items.get(position);
                        data.isChecked = "0";
                        items.set(position, data);
                    }
                }
            });

            // Added after setText so loading the saved answer causes no write. It is kept in the
            // tag below so the next bind can detach it.
            TextWatcher answerWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    String answer = ((CheckQuestionHolder) holder).answerInput.getText().toString();
                    // The stored answer follows the text, including when it is cleared.
                    CheckVipQuestionRes.CheckQuestionListObj4 data = items.get(position);
                    data.answer = answer;
                    items.set(position, data);
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            };
            ((CheckQuestionHolder) holder).answerInput.addTextChangedListener(answerWatcher);
            ((CheckQuestionHolder) holder).answerInput.setTag(answerWatcher);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return 111;
    }


    /**
     * Looks up the row's views once per inflated layout, by the ids cb, tv_des and et_answer.
     */
    public static class CheckQuestionHolder extends RecyclerView.ViewHolder {
        CheckBox checkBox;
        private final TextView description;
        private final EditText answerInput;

        public CheckQuestionHolder(View itemView) {
            super(itemView);
            checkBox = (CheckBox) itemView.findViewById(R.id.cb);
            description = (TextView) itemView.findViewById(R.id.tv_des);
            answerInput = (EditText) itemView.findViewById(R.id.et_answer);
        }
    }


}
