/*
 * Draws one question's options as radio buttons. It checks whichever option text equals
 * selectedAnswer, and enables or disables every button from the disabled flag. Both values are
 * pushed in from outside through setSelectedAnswer and setDisabled, and each setter redraws the
 * list. A tap does not change selectedAnswer itself. It only reports the option index, its text
 * and a flag to OnAnswerSelectedListener, so a later rebind shows whatever was last passed to
 * setSelectedAnswer.
 */
package dranodor.ui.adapter2;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import dranodor.R;

public class PneumoniaAnswerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Resources resources;
    private Context context;
    private ArrayList<String> answers = new ArrayList<>();
    private int selectedPosition = -1;

    /**
     * Matched by text, not by index, so two options with the same text would both show as checked.
     */
    private String selectedAnswer;

    private OnAnswerSelectedListener listener;

    private boolean disabled = false;

    public PneumoniaAnswerAdapter(ArrayList<String> answers, Resources resources, Context context) {
        this.answers = answers;
        this.context = context;
        this.resources = resources;
    }


    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
        notifyDataSetChanged();
    }

    public void setSelectedAnswer(String selectedAnswer) {
        this.selectedAnswer = selectedAnswer;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Every position has the same type, so onCreateViewHolder always builds an
        // AnswerViewHolder.
        return 111;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 111:
                return new AnswerViewHolder(View.inflate(context, R.layout.item_pneumonia2, null));
            default:
                break;
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof AnswerViewHolder) {
            String item = answers.get(position);
            ((AnswerViewHolder) holder).radioButton.setText(item);
            // Both branches set the state because holders are reused. TextUtils.equals treats null
            // as equal only to null, so with no selection no non-null option is checked.
            if (TextUtils.equals(item, selectedAnswer)) {
                ((AnswerViewHolder) holder).radioButton.setChecked(true);
            } else {
                ((AnswerViewHolder) holder).radioButton.setChecked(false);
            }
            // Clickable and enabled are both reset in each branch, so a recycled row never keeps
            // the previous disabled state.
            if (disabled) {
                ((AnswerViewHolder) holder).radioButton.setClickable(false);
                ((AnswerViewHolder) holder).radioButton.setEnabled(false);
            } else {
                ((AnswerViewHolder) holder).radioButton.setClickable(true);
                ((AnswerViewHolder) holder).radioButton.setEnabled(true);
            }
            ((AnswerViewHolder) holder).radioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The third argument is the negation of the button's checked state as read
                        // inside the click handler, and the index is the one captured at bind
                        // time.
                        listener.onAnswerSelected(position, answers.get(position), !((AnswerViewHolder) holder).radioButton.isChecked());
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return answers.size();
    }

    public static class AnswerViewHolder extends RecyclerView.ViewHolder {
        private final RadioButton radioButton;

        public AnswerViewHolder(View itemView) {
            super(itemView);
            radioButton = itemView.findViewById(R.id.rb_transport_need);
        }
    }

    public void setListener(OnAnswerSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnAnswerSelectedListener {
        void onAnswerSelected(int position, String answer, boolean isChecked);
    }
}
