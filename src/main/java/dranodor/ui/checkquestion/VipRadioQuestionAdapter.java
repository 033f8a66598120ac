/*
 * Renders the single-choice options of one question: each row is a radio button with the option
 * name, and a checked option whose isSpecial is "1" also shows a text input for its answer.
 * Clicking a button rewrites isChecked across the shared items list. A checked click leaves the
 * clicked item as the only one holding "1", and then notifyDataSetChanged rebinds every row so the
 * other buttons and the special inputs follow the list. Typed text is written into the item's
 * answer through a watcher kept in the input's tag. The RecyclerView given to the constructor is
 * checked on each click, so the notify is deferred while it is computing layout.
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
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import com.retrofits.util.JsonUtil;
import dranodor.R;
import modulebase.net.res.check.CheckVipQuestionRes;

public class VipRadioQuestionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The constructor sets this to the caller's list, so the isChecked and answer values set here
     * land in the caller's objects.
     */
    private ArrayList<CheckVipQuestionRes.CheckQuestionListObj4> items = new ArrayList();
    private int checkedPosition = -1;
    private Context context;
    Resources res;
    /**
     * Used to test isComputingLayout and to post the deferred update after a click.
     */
    RecyclerView recyclerView;

    public VipRadioQuestionAdapter(ArrayList<CheckVipQuestionRes.CheckQuestionListObj4> items, Resources res, Context context, RecyclerView recyclerView) {
        this.items = items;
        this.context = context;
        this.res = res;
        this.recyclerView = recyclerView;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // 111 is the only type getItemViewType returns, so every row uses the radio layout; other
        // values would give a null holder.
        if (viewType == 111) {
            holder = new RadioQuestionHolder(LayoutInflater.from(context).inflate(R.layout.item_vip_qs4_radio, parent, false));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof RadioQuestionHolder) {
            final CheckVipQuestionRes.CheckQuestionListObj4 detail = items.get(position);
            Log.e("timeDetals ra", JsonUtil.toJson(detail));
            String isChecked = detail.isChecked;
            ((RadioQuestionHolder) holder).radioButton.setText(detail.optionDetailName);
            // Only "1" checks the button. The input can appear only on a checked, special option,
            // so unchecked rows always hide it.
            if (TextUtils.equals("1", isChecked)) {
                ((RadioQuestionHolder) holder).radioButton.setChecked(true);
                if (TextUtils.equals("1", detail.isSpecial)) {
                    ((RadioQuestionHolder) holder).answerInput.setVisibility(View.VISIBLE);
                    // The previous bind's watcher is taken from the tag and removed before
                    // setText, so loading this option's answer does not write into the option last
                    // bound to this row.
                    if (((RadioQuestionHolder) holder).answerInput.getTag() instanceof TextWatcher) {
                        ((RadioQuestionHolder) holder).answerInput.removeTextChangedListener((TextWatcher) ((RadioQuestionHolder) holder).answerInput.getTag());
                    }
                    ((RadioQuestionHolder) holder).answerInput.setText(detail.answer);
                    TextWatcher watcher = new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            String answer = ((RadioQuestionHolder) holder).answerInput.getText().toString();
                            // The stored answer follows the text, including when it is cleared.
                            CheckVipQuestionRes.CheckQuestionListObj4 data = items.get(position);
                            data.answer = answer;
                            items.set(position, data);
                        }

                        @Override
                        public void afterTextChanged(Editable s) {

                        }
                    };
                    ((RadioQuestionHolder) holder).answerInput.addTextChangedListener(watcher);
                    ((RadioQuestionHolder) holder).answerInput.setTag(watcher);
                } else {
                    ((RadioQuestionHolder) holder).answerInput.setVisibility(View.GONE);
                }
            } else {
                ((RadioQuestionHolder) holder).radioButton.setChecked(false);
                ((RadioQuestionHolder) holder).answerInput.setVisibility(View.GONE);
            }
            ((RadioQuestionHolder) holder).radioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Read after the click has applied its state to the button, so this is the new
                    // state.
                    boolean isChecked = ((RadioQuestionHolder) holder).radioButton.isChecked();
                    Log.e("isChecked", "" + isChecked);
                    // Calling notifyDataSetChanged while RecyclerView is computing layout throws
                    // IllegalStateException, so in that case the update is posted to run after the
                    // current pass. Otherwise the same steps run at once.
                    if (recyclerView.isComputingLayout()) {
                        recyclerView.post(new Runnable() {
                            public void run() {
                                // Example with three options and position 1 clicked: the loop sets
                                // isChecked to "0", "1", "0", clearing whichever option was
                                // selected before.
                                if (isChecked) {
                                    for (int i = 0; i < items.size(); i++) {
                                        if (i != position) {
                                            CheckVipQuestionRes.CheckQuestionListObj4 objects = items.get(i);
                                            objects.isChecked = "0";
                                            items.set(i, objects);//修改当前选中的item值
                                        } else {
                                            CheckVipQuestionRes.CheckQuestionListObj4 objects = items.get(i);
                                            objects.isChecked = "1";
                                            items.set(i, objects);//修改当前选中的item值
                                        }
                                    }
                                } else {
                                    // An unchecked click clears only this item, and the others
                                    // keep their values.
                                    CheckVipQuestionRes.CheckQuestionListObj4 objectx = items.get(position);
                                    objectx.isChecked = "0";
                                    items.set(position, objectx);//修改当前选中的item值
                                }
                                Log.e("mTimeList1 = ", JsonUtil.toJson(items));
                                // Rebinding every row unchecks the other radio buttons on screen
                                // and shows or hides each special input, since each button sits in
                                // its own row.
                                notifyDataSetChanged();
                            }
                        });
                    } else {
                        if (isChecked) {
                            for (int i = 0; i < items.size(); i++) {
                                if (i != position) {
                                    CheckVipQuestionRes.CheckQuestionListObj4 objects = items.get(i);
                                    objects.isChecked = "0";
                                    items.set(i, objects);//修改当前选中的item值
                                } else {
                                    CheckVipQuestionRes.CheckQuestionListObj4 objects = items.get(i);
                                    objects.isChecked = "1";
                                    items.set(i, objects);//修改当前选中的item值
                                }
                            }
                        } else {
                            CheckVipQuestionRes.CheckQuestionListObj4 objectx = items.get(position);
                            objectx.isChecked = "0";
                            items.set(position, objectx);//修改当前选中的item值
                        }
                        Log.e("mTimeList22 = ", JsonUtil.toJson(items));
                        notifyDataSetChanged();
                    }

                }
            });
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
     * Views of one option row, found by id once when the row is inflated.
     */
    public static class RadioQuestionHolder extends RecyclerView.ViewHolder {
        RadioButton radioButton;
        private final TextView description;
        private final EditText answerInput;

        public RadioQuestionHolder(View itemView) {
            super(itemView);
            radioButton = (RadioButton) itemView.findViewById(R.id.cb);
            description = (TextView) itemView.findViewById(R.id.tv_des);
            answerInput = (EditText) itemView.findViewById(R.id.et_answer);
        }
    }


}
