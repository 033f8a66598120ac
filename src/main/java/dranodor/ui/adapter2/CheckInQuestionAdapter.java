/*
 * Renders a check-in questionnaire in which each row shows a question title, an optional high-risk
 * area list, and either a text field or a nested list of options. Answers are written straight
 * into the CheckInQue1 objects of the list passed to the constructor, so the caller reads them
 * from that same list. A TextWatcher handles text questions and CheckInQueAdapter's
 * OnItemSelectListener handles choice questions. Both nested lists have vertical scrolling
 * disabled, so only the outer list scrolls.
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import androidx.recyclerview.widget.RecyclerView;

import dranodor.R;
import dranodor.net.res.nurse.CheckInQueRes;

public class CheckInQuestionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<CheckInQueRes.CheckInQue1> questionList = new ArrayList<>();

    private int selectedPosition = -1;

    private boolean enabled = false;

    Resources resources;
    private Activity activity;

    /**
     * Stores the caller's list reference itself, which is what lets answers written during binding
     * reach the caller.
     */
    public CheckInQuestionAdapter(ArrayList<CheckInQueRes.CheckInQue1> list, Resources resources, Activity activity) {
        this.questionList = list;
        this.activity=activity;
        this.resources = resources;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == 111) {
            holder = new QuestionViewHolder(View.inflate(activity, R.layout.item_check_in1, null));
        }
        return holder;
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Keeps this holder out of the recycle pool, so the listeners added below stay with this
        // question's row.
        holder.setIsRecyclable(false);
        if (holder instanceof QuestionViewHolder) {

            CheckInQueRes.CheckInQue1 checkInQue1 = questionList.get(position);
            // answerType chooses the layout. "subject" only changes the title background, "text"
            // shows the edit field, and any other value, including null, shows the options list.
            String type = checkInQue1.answerType;

            ((QuestionViewHolder) holder).titleView.setText(checkInQue1.title);

            // The high-risk list is shown only when this flag equals "1". Null or any other value
            // hides it.
            String lb = checkInQue1.highRiskEpidemicFlag;

            if (TextUtils.equals("subject", type)) {
                ((QuestionViewHolder) holder).titleView.setBackgroundResource(R.color.gray_f0);
            } else {
                ((QuestionViewHolder) holder).titleView.setBackgroundResource(R.color.white);

            }


            if (TextUtils.equals("1", lb)) {
                ((QuestionViewHolder) holder).highRiskView.setVisibility(View.VISIBLE);

                // Nested list: the outer list does the scrolling
                ((QuestionViewHolder) holder).highRiskView.setLayoutManager(new LinearLayoutManager(activity) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                });

                // When the flag is "1", highRiskEpidemicContent is read without a null check, so
                // it must be present.
                CheckInQueRes.HighRiskObj riskObj = checkInQue1.highRiskEpidemicContent;
                String msgT = riskObj.message;
                ArrayList<CheckInQueRes.HighRiskProvinceObj> infoList = riskObj.list;
                // A null or empty province list hides the view even though the flag is "1".
                if (infoList != null && infoList.size() > 0) {
                    ((QuestionViewHolder) holder).highRiskView.setVisibility(View.VISIBLE);
                    ProvinceAdapter provinceAdapter = new ProvinceAdapter(infoList, resources, activity);
                    ((QuestionViewHolder) holder).highRiskView.setAdapter(provinceAdapter);
                    // ProvinceAdapter receives the content's message as its header text after it
                    // is attached to the nested list.
                    provinceAdapter.setHeaderText(msgT);

                } else {
                    ((QuestionViewHolder) holder).highRiskView.setVisibility(View.GONE);
                }
            } else {
                ((QuestionViewHolder) holder).highRiskView.setVisibility(View.GONE);
            }

            if (TextUtils.equals("text", type)) {
                ((QuestionViewHolder) holder).optionList.setVisibility(View.GONE);
                ((QuestionViewHolder) holder).answerEdit.setVisibility(View.VISIBLE);
                String vt = checkInQue1.valueType;
                // Only the exact value "NUMBER" gives a numeric keyboard. Anything else, including
                // null, gives plain text input.
                if (TextUtils.equals("NUMBER", vt)) {
                    ((QuestionViewHolder) holder).answerEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
                } else {
                    ((QuestionViewHolder) holder).answerEdit.setInputType(InputType.TYPE_CLASS_TEXT);
                }

                // The field is set in both cases, so it shows only this question's stored answer.
                // A null or empty answer clears it. The watcher is added after this call, so
                // filling in the stored answer does not trigger the new watcher.
                if (!TextUtils.isEmpty(checkInQue1.answer)) {
                    ((QuestionViewHolder) holder).answerEdit.setText(checkInQue1.answer);
                } else {
                    ((QuestionViewHolder) holder).answerEdit.setText("");
                }


                ((QuestionViewHolder) holder).answerEdit.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after)
                    {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count)
                    {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // On every edit, the field's full current text replaces the answer of the
                        // question at the bound position. For example, typing "3" then "7" leaves
                        // answer "37".
                        CheckInQueRes.CheckInQue1 obj = questionList.get(position);
                        String input = ((QuestionViewHolder) holder).answerEdit.getText().toString();
                        obj.answer = input;
                        questionList.set(position, obj);
                    }
                });

            } else {
                ((QuestionViewHolder) holder).optionList.setVisibility(View.VISIBLE);
                ((QuestionViewHolder) holder).answerEdit.setVisibility(View.GONE);
                ((QuestionViewHolder) holder).optionList.setLayoutManager(new LinearLayoutManager(activity) {

                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                });

                ArrayList<CheckInQueRes.CheckInQue2> options = checkInQue1.options;
                // A null options list hides the list and returns early, so no option adapter or
                // listener is set for this row. An empty list still gets an adapter with no items.
                if (options==null){
                    ((QuestionViewHolder) holder).optionList.setVisibility(View.GONE);
                    return;
                }

                CheckInQueAdapter checkInQueAdapter = new CheckInQueAdapter(options, resources, activity);
                ((QuestionViewHolder) holder).optionList.setAdapter(checkInQueAdapter);
                // Passes the enabled flag, which is false as initialized and is not changed
                // anywhere in this class.
                checkInQueAdapter.setExpanded(enabled);
                String filter=checkInQue1.answer;
                // The stored answer goes to the option adapter only when it is non-empty.
                if (!TextUtils.isEmpty(filter)){
                    checkInQueAdapter.setFilterText(filter);
                }

                checkInQueAdapter.setOnItemSelectListener(new CheckInQueAdapter.OnItemSelectListener() {
                    @Override
                    public void onItemSelected(int pos, String answer, boolean select) {
                        // Stores the answer string reported by the option adapter, whatever the
                        // select flag says.
                        CheckInQueRes.CheckInQue1 obj = questionList.get(position);
                        obj.answer = answer;
                        questionList.set(position, obj);
                    }
                });
            }


        }
    }

    @Override
    public int getItemCount() {
        return questionList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return 111;
    }

    /**
     * Holds the title, answer field, option list and high-risk list views that are found once by
     * id when the row is inflated.
     */
    public static class QuestionViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private EditText answerEdit;
        private RecyclerView optionList;
        private RecyclerView highRiskView;

        public QuestionViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_create_time);
            answerEdit = itemView.findViewById(R.id.et_answer);
            optionList = itemView.findViewById(R.id.rc_sun);
            highRiskView = itemView.findViewById(R.id.rc_sun22);
        }
    }
}
