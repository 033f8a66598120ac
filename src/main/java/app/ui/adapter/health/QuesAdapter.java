/*
 * Renders the questions of a health questionnaire and writes answers straight back into the
 * question objects. TEXT, REGION and SELECT questions get an edit box that feeds answerValue and
 * answerValue2. Other types get one check box per option that feeds option.selected, and for RADIO
 * checking one box unchecks the rest. The caller's list therefore holds the answers when it is
 * saved.
 */
package app.ui.adapter.health;

import android.app.Activity;
import android.content.res.Resources;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import dranodor.R;
import dranodor.net.res.health.HealthQueRes;

/**
 * 健康问卷的题目：TEXT、REGION、SELECT 填写答案（answerValue），RADIO 单选，其他多选（选项的 selected）
 */
public class QuesAdapter extends RecyclerView.Adapter<QuesAdapter.QuesHolder> {

    private ArrayList<HealthQueRes.CheckInQue1> questions;
    private Activity activity;

    public QuesAdapter(ArrayList<HealthQueRes.CheckInQue1> questions, Resources resources, Activity activity) {
        this.questions = questions;
        this.activity = activity;
    }

    @Override
    public QuesHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new QuesHolder(activity.getLayoutInflater().inflate(R.layout.item_health_ques, parent, false));
    }

    @Override
    public void onBindViewHolder(QuesHolder holder, int position) {
        // Keeps the holder out of the recycle pool, so its views, with the watcher and check
        // listeners attached below, are not handed to another question.
        holder.setIsRecyclable(false);
        final HealthQueRes.CheckInQue1 question = questions.get(position);
        holder.titleView.setText(question.title);
        // Drops the check boxes from any earlier bind before new ones are added.
        holder.optionsLayout.removeAllViews();
        String type = question.quesType;
        boolean isText = TextUtils.equals("TEXT", type) || TextUtils.equals("REGION", type) || TextUtils.equals("SELECT", type);
        holder.answerEdit.setVisibility(isText ? View.VISIBLE : View.GONE);
        if (isText) {
            // Prefills the saved answer; the watcher is attached afterwards, so this prefill does
            // not trigger it.
            holder.answerEdit.setText(question.answerValue);
            holder.answerEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    question.answerValue = s.toString();
                    // Both answer fields receive the same text.
                    question.answerValue2 = s.toString();
                }
            });
            // Text questions show no options, even when optionList is set.
            return;
        }
        // A choice question with a null option list shows only its title.
        if (question.optionList == null) return;
        final boolean single = TextUtils.equals("RADIO", type);
        final ArrayList<CheckBox> boxes = new ArrayList<>();
        for (final HealthQueRes.CheckInQue2 option : question.optionList) {
            final CheckBox box = new CheckBox(activity);
            box.setText(option.title);
            // The initial state is set before the listener exists, so setting it writes nothing
            // back.
            box.setChecked(option.selected);
            box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    option.selected = isChecked;
                    // Multi-choice toggles and any unchecking stop here; in RADIO, unchecking the
                    // only selected option leaves no option selected.
                    if (!single || !isChecked) return;
                    // 单选：选中一项时取消其他项
                    for (int i = 0; i < boxes.size(); i++) {
                        // Example: with options A, B and C and A checked, checking C sets
                        // C.selected to true and unchecks A, whose listener sets A.selected to
                        // false and returns; B is already unchecked, so it stays as it is.
                        if (boxes.get(i) != box) boxes.get(i).setChecked(false);
                    }
                }
            });
            // Boxes is filled during the loop, but clicks come later, so each listener sees every
            // box.
            boxes.add(box);
            holder.optionsLayout.addView(box);
        }
    }

    @Override
    public int getItemCount() {
        return questions.size();
    }

    static class QuesHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        EditText answerEdit;
        LinearLayout optionsLayout;

        QuesHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.tv_title);
            answerEdit = view.findViewById(R.id.et_answer);
            optionsLayout = view.findViewById(R.id.ll_options);
        }
    }
}
