/*
 * Renders a questionnaire. Each row shows a question title and, unless the answer type is "text",
 * a nested list of options driven by its own PneumoniaAnswerAdapter. On every bind, the outer
 * adapter passes its readOnly flag and the question's stored answer into that inner adapter. It
 * relays inner option taps to OnAnswerChangedListener as question index, option index and option
 * text. setReadOnly refreshes all rows, so each inner list is rebuilt with the new disabled state.
 */
package dranodor.ui.adapter2;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import modulebase.net.res.PneumoniaRes;
import dranodor.R;

public class PneumoniaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Resources resources;
    private Context context;
    private ArrayList<PneumoniaRes.PneumoniaQuestion> questionList = new ArrayList<>();
    private int selectedPosition = -1;

    private OnAnswerChangedListener listener;

    /**
     * When true, option buttons are bound disabled and unclickable. It has no effect on text
     * questions, which show no options.
     */
    private boolean readOnly = false;

    public PneumoniaAdapter(ArrayList<PneumoniaRes.PneumoniaQuestion> questionList, Resources resources, Context context) {
        this.questionList = questionList;
        this.context = context;
        this.resources = resources;
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // One view type for every row, so onCreateViewHolder always builds a PneumoniaViewHolder.
        return 111;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 111:
                return new PneumoniaViewHolder(View.inflate(context, R.layout.item_pneumonia_father, null));
            default:
                break;
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof PneumoniaViewHolder) {
            PneumoniaRes.PneumoniaQuestion item = questionList.get(position);
            // Compared with TextUtils.equals, so a null answer type does not count as "text" and
            // gets the option list.
            String answerType = item.getAnswerType();
            ((PneumoniaViewHolder) holder).titleText.setText(item.getTitle());
            // Text questions have no answer options to show
            if (TextUtils.equals("text", answerType)) {
                ((PneumoniaViewHolder) holder).answerList.setVisibility(View.GONE);
            } else {
                ((PneumoniaViewHolder) holder).answerList.setVisibility(View.VISIBLE);
                ((PneumoniaViewHolder) holder).answerList.setLayoutManager(new LinearLayoutManager(context));
                // A fresh inner adapter and layout manager are built on every bind, so no option
                // state carries over from the question a recycled holder showed before.
                PneumoniaAnswerAdapter adapter = new PneumoniaAnswerAdapter(item.getAnswerList(), resources, context);
                ((PneumoniaViewHolder) holder).answerList.setAdapter(adapter);
                // Called after setAdapter. setDisabled and setSelectedAnswer each call
                // notifyDataSetChanged, so the inner list redraws with the final state.
                adapter.setDisabled(readOnly);
                String answer = item.getAnswer();
                // An empty or null stored answer leaves the inner selection null, so no option
                // starts checked.
                if (!TextUtils.isEmpty(answer)) {
                    adapter.setSelectedAnswer(answer);
                }
                adapter.setListener(new PneumoniaAnswerAdapter.OnAnswerSelectedListener() {
                    @Override
                    public void onAnswerSelected(int p, String answer, boolean isChecked) {
                        if (listener != null) {
                            // position is the outer question index captured at bind time, and p is
                            // the option index within that question's list.
                            listener.onAnswerChanged(position, p, answer);
                        }

                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        return questionList.size();
    }

    public static class PneumoniaViewHolder extends RecyclerView.ViewHolder {
        private TextView titleText;
        private RecyclerView answerList;

        public PneumoniaViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.tv_create_time);
            answerList = itemView.findViewById(R.id.rc_sun);
        }
    }

    public void setListener(OnAnswerChangedListener listener) {
        this.listener = listener;
    }

    public interface OnAnswerChangedListener {
        void onAnswerChanged(int question, int select, String answer);
    }
}
