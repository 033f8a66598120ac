/*
 * List adapter for one question's options with two selection models. RADIO uses the base class's
 * selectedPosition, and every other type uses the selectedAnswers list. questionType picks the
 * model on each bind, so changing the type redraws the rows but leaves both selections untouched.
 */
package module.city.app.ui.adapter;

import android.content.res.Resources;
import android.view.View;

import com.galratec.mstarcity.R;
import com.galratec.mstarcity.list.adapter.StarListAdapter;
import java.util.ArrayList;
import com.galratec.mstarcity.net.res.StartQuesRes;

import java.util.List;

/**
 * 一道题的选项：RADIO 单选，其余多选
 */
public class QuestionAdapter extends StarListAdapter<StartQuesRes.AnswerObj> {

    private String questionType;
    /**
     * Membership is checked with contains and remove, so it depends on how AnswerObj defines
     * equals.
     */
    private ArrayList<StartQuesRes.AnswerObj> selectedAnswers = new ArrayList<>();

    /**
     * RADIO 单选，其余多选
     */
    public void setQuestionType(String questionType) {
        this.questionType = questionType;
        notifyDataSetChanged();
    }

    public ArrayList<StartQuesRes.AnswerObj> getSelectedAnswers() {
        return selectedAnswers;
    }

    public void setSelectedAnswers(ArrayList<StartQuesRes.AnswerObj> selectedAnswers) {
        // Stores the caller's list itself, so later toggles change that same list.
        this.selectedAnswers = selectedAnswers;
        notifyDataSetChanged();
    }

    public QuestionAdapter(List<StartQuesRes.AnswerObj> list, Resources res, Object context) {
        super(list, res, context);
    }

    @Override
    protected void onBind(Holder holder, final StartQuesRes.AnswerObj item, final int position) {
        // Without an answerCode only the content shows; for example, code B with content X shows
        // as B. X.
        holder.text(R.id.tv_title, item.answerCode == null ? item.answerContent : item.answerCode + ". " + item.answerContent);
        final boolean radio = "RADIO".equals(questionType);
        // The check view is not clickable, so taps fall through to the row handler set below.
        holder.check(radio ? position == selectedPosition : selectedAnswers.contains(item)).setClickable(false);
        holder.onClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (radio) {
                    setSelectedPosition(position);
                } else {
                    // remove returns false when the item was not chosen, so one call toggles: a
                    // chosen item is dropped and any other item is added.
                    if (!selectedAnswers.remove(item)) {
                        selectedAnswers.add(item);
                    }
                    notifyDataSetChanged();
                }
            }
        });
    }
}
