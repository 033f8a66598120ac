/*
 * Questionnaire adapter that stores answers directly in each question's answerList, so the caller
 * reads results from the same objects it passed in. Each bind rebuilds the option check boxes from
 * questionList and checks the ones already found in answerList. Any change edits answerList and
 * then redraws every row.
 */
package module.drug.app.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.mbjpy.R;
import com.example.mbjpy.net.res.GetDrugsRes;

import java.util.ArrayList;

/**
 * 用药问卷：每题列出选项，勾选的选项写入该题的 answerList（questionType 1 单选，2 多选）
 */
public class QuestionAdapter extends RecyclerView.Adapter<QuestionAdapter.QuestionHolder> {
    private ArrayList<GetDrugsRes.QSObj> questions;
    private Context context;

    public QuestionAdapter(ArrayList<GetDrugsRes.QSObj> questions, Resources resources, Context context) {
        // A null list becomes an empty one, so the adapter shows zero rows instead of failing.
        this.questions = questions == null ? new ArrayList<GetDrugsRes.QSObj>() : questions;
        this.context = context;
    }

    @Override
    public QuestionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new QuestionHolder(View.inflate(context, R.layout.mbjpy_item_question, null));
    }

    @Override
    public void onBindViewHolder(QuestionHolder holder, int position) {
        final GetDrugsRes.QSObj qs = questions.get(position);
        holder.titleView.setText((position + 1) + "." + qs.questionTitle);
        // A recycled row still holds its old boxes, so they are cleared before new ones are added.
        holder.optionsLayout.removeAllViews();
        // Created here so the listeners below can always add to it.
        if (qs.answerList == null) {
            qs.answerList = new ArrayList<>();
        }
        if (qs.questionList == null) {
            // A question with no options shows only its title.
            return;
        }
        for (final String option : qs.questionList) {
            CheckBox box = new CheckBox(context);
            box.setText(option);
            // setChecked runs before the listener is attached, so restoring the state does not
            // fire onCheckedChanged.
            box.setChecked(qs.answerList.contains(option));
            box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        // Example: with answers [A], checking B gives [B] on a type 1 question and
                        // [A, B] on a type 2 question.
                        if (TextUtils.equals("1", qs.questionType)) {
                            qs.answerList.clear();
                        }
                        // Prevents duplicates if the same option reports checked twice.
                        if (!qs.answerList.contains(option)) {
                            qs.answerList.add(option);
                        }
                    } else {
                        // Because of the duplicate check above, removing the first match removes
                        // the option entirely.
                        qs.answerList.remove(option);
                    }
                    // The full redraw unchecks the other boxes of a single-choice question,
                    // because their options are no longer in answerList.
                    notifyDataSetChanged();
                }
            });
            holder.optionsLayout.addView(box);
        }
    }

    @Override
    public int getItemCount() {
        return questions.size();
    }

    static class QuestionHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        LinearLayout optionsLayout;

        QuestionHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            optionsLayout = (LinearLayout) itemView.findViewById(R.id.ll_options);
        }
    }
}
