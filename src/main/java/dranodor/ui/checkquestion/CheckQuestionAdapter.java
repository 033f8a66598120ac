/*
 * Renders a list of questions, each row showing a title and then either a text field or a nested
 * option list, chosen by the item's answerType string. Answers flow back into the question objects
 * in two ways: typed text goes through a per-holder TextWatcher, and ticks go through the nested
 * adapters, which receive the item's own option or child-question list. getItemViewType returns
 * 111 for every row, so only InputViewHolder rows are created and filled; the check and choice
 * holders are matched in onCreateViewHolder and onBindViewHolder but receive no data.
 */
package dranodor.ui.checkquestion;

import android.app.Activity;
import android.content.res.Resources;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import dranodor.R;
import modulebase.net.res.check.CheckVipQuestionRes;

public class CheckQuestionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity activity;

    private int selectedPosition = -1;
    /**
     * Kept by reference; onTextChanged writes answers into these same objects, so the caller reads
     * the results from the list it passed in.
     */
    private ArrayList<CheckVipQuestionRes.CheckQuestionListObj2> questions;
    Resources resources;

    public CheckQuestionAdapter(ArrayList<CheckVipQuestionRes.CheckQuestionListObj2> questions, Resources resources, Activity activity) {
        this.questions = questions;
        this.activity = activity;
        this.resources = resources;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 111) {
            View view = LayoutInflater.from(activity).inflate(R.layout.item_vip_qs2, parent, false);
            return new InputViewHolder(view);
        } else if (viewType == 113) {
            View view = View.inflate(activity, R.layout.item_vip_qs2_check, null);
            return new CheckViewHolder(view);
        } else if (viewType == 112) {
            View view = View.inflate(activity, R.layout.item_vip_qs2_radio, null);
            return new ChoiceViewHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof InputViewHolder) {
            CheckVipQuestionRes.CheckQuestionListObj2 item = questions.get(position);
            String questionName = item.questionName;
            InputViewHolder holder_ = (InputViewHolder) holder;
            holder_.titleView.setText(questionName);
            String answerType = item.answerType;
            // "text" and "date" both use the plain text field; any other type hides the field and
            // shows the nested list.
            if (TextUtils.equals("text", answerType) || TextUtils.equals("date", answerType)) {
                holder_.answerEdit.setVisibility(View.VISIBLE);
                holder_.optionList.setVisibility(View.GONE);
                // Only the exact string "0" locks the field; null or any other value leaves it
                // editable. Focusability is turned off along with enabled state so a locked field
                // cannot take focus.
                if (TextUtils.equals("0", item.isEdit)) {
                    holder_.answerEdit.setFocusable(false);
                    holder_.answerEdit.setFocusableInTouchMode(false);
                    holder_.answerEdit.setEnabled(false);
                } else {
                    holder_.answerEdit.setFocusable(true);
                    holder_.answerEdit.setFocusableInTouchMode(true);
                    holder_.answerEdit.setEnabled(true);
                }
                // The saved answer replaces any recycled text; a null or empty answer leaves the
                // field empty.
                if (holder_.answerWatcher != null) {
                    holder_.answerEdit.removeTextChangedListener(holder_.answerWatcher);
                }
                holder_.answerEdit.setText(item.answer);
                holder_.answerWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // The stored answer follows the field's text, including when it is
                        // cleared.
                        String s1 = holder_.answerEdit.getText().toString();
                        // Uses the position captured when this watcher was made; a rebind replaces
                        // the watcher, so the position follows the row the holder now shows.
                        CheckVipQuestionRes.CheckQuestionListObj2 questionListObj2 = questions.get(position);
                        questionListObj2.answer = s1;
                        questions.set(position, questionListObj2);
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                };
                holder_.answerEdit.addTextChangedListener(holder_.answerWatcher);
            } else {
                // "other" marks a row that holds child questions rather than options; they are
                // shown through a nested VipQuestionAdapter over healthChildQuestionVoList.
                if (TextUtils.equals("other", answerType)) {
                    holder_.answerEdit.setVisibility(View.GONE);
                    holder_.optionList.setVisibility(View.VISIBLE);
                    VipQuestionAdapter vipQuestionAdapter = new VipQuestionAdapter(item.healthChildQuestionVoList, resources, activity);
                    holder_.optionList.setLayoutManager(new LinearLayoutManager(activity));
                    holder_.optionList.setAdapter(vipQuestionAdapter);
                } else {
                    holder_.answerEdit.setVisibility(View.GONE);
                    holder_.optionList.setVisibility(View.VISIBLE);
                    ArrayList<CheckVipQuestionRes.CheckQuestionListObj3> options = item.healthQuestionOptionVoList;
                    // A null or empty option list gives the nested list no new adapter.
                    if (options != null && options.size() > 0) {
                        // Multi-choice answers use checkboxes. Single-choice answers use
                        // RadioOptionAdapter, which also receives the nested RecyclerView so it
                        // can tell whether that view is mid-layout before refreshing it.
                        if (TextUtils.equals("check", answerType)) {
                            CheckOptionAdapter adapter = new CheckOptionAdapter(options, resources, activity);
                            holder_.optionList.setLayoutManager(new LinearLayoutManager(activity));
                            holder_.optionList.setAdapter(adapter);
                        } else if (TextUtils.equals("radio", answerType)) {
                            RadioOptionAdapter adapter = new RadioOptionAdapter(options, resources, activity, holder_.optionList);
                            holder_.optionList.setLayoutManager(new LinearLayoutManager(activity));
                            // OptionListener declares no methods, so this anonymous instance
                            // carries no callbacks.
                            adapter.setListener(new RadioOptionAdapter.OptionListener() {


                            });
                            holder_.optionList.setAdapter(adapter);
                        }
                    }

                }
            }
        } else if (holder instanceof CheckViewHolder) {

        } else if (holder instanceof ChoiceViewHolder) {

        }
    }

    @Override
    public int getItemCount() {
        return questions.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every row is reported as type 111, the InputViewHolder type, whatever the question's
        // answerType.
        return 111;
    }


    /**
     * Holds a question row. answerWatcher remembers the watcher attached to answerEdit so that the
     * next bind can detach it.
     */
    public static class InputViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        private final EditText answerEdit;
        private final RecyclerView optionList;
        private TextWatcher answerWatcher;

        public InputViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            answerEdit = itemView.findViewById(R.id.et_answer);
            optionList = itemView.findViewById(R.id.rc_vip2);
        }
    }

    public static class CheckViewHolder extends RecyclerView.ViewHolder {
        CheckBox checkBox;

        public CheckViewHolder(@NonNull View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.cb);
        }
    }

    public static class ChoiceViewHolder extends RecyclerView.ViewHolder {
        CompoundButton checkBox;
        private final TextView descView;
        private final RecyclerView optionList;


        public ChoiceViewHolder(@NonNull View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.cb);
            descView = itemView.findViewById(R.id.tv_des);
            optionList = itemView.findViewById(R.id.rc_vip3);
        }
    }


}
