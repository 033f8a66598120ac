/*
 * Shows one row per question with its title, then either a free-text input for "text" and "date"
 * answer types or a nested option grid for every other type. Typed answers go into the shared
 * questions list through a watcher kept on the holder. Each bind detaches that watcher before
 * restoring the saved text, so the restore is not written into another question. A "radio"
 * question with a non-empty sexList gets a SexAdapter in the nested grid, laid out in six spans,
 * and the option state is left to that adapter.
 */
package dranodor.ui.checkquestion;

import android.content.Context;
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

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.ArrayList;

import dranodor.R;
import modulebase.net.res.check.CheckVipQuestionRes;

public class VipQuestionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The constructor sets this to the caller's list, so answers typed here reach the caller
     * through the same objects.
     */
    private ArrayList<CheckVipQuestionRes.CheckQuestionListObj2> questions = new ArrayList();
    private int checkedPosition = -1;
    private Context context;
    Resources res;

    public VipQuestionAdapter(ArrayList<CheckVipQuestionRes.CheckQuestionListObj2> items, Resources res,Context context) {
        this.questions = items;
        this.context = context;
        this.res  =res;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // getItemViewType always returns 111, so this branch builds each row. 113 maps to the
        // check-only row, 112 to the check-list row, and any other value yields null.
        if (viewType == 111) {
            holder = new QuestionTitleHolder(LayoutInflater.from(context).inflate(R.layout.item_vip_qs_other, parent, false));
        } else if (viewType == 113) {
            holder = new CheckOnlyHolder(View.inflate(context, R.layout.item_vip_qs2_check, null));
        } else if (viewType == 112) {
            holder = new CheckListHolder(View.inflate(context, R.layout.item_vip_qs2_radio, null));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof QuestionTitleHolder) {
            final CheckVipQuestionRes.CheckQuestionListObj2 question = questions.get(position);
            String qsTitle = question.questionName;
            ((QuestionTitleHolder) holder).title.setText(qsTitle);
            final String answerType = question.answerType;
            // Matching is exact and case-sensitive, so any other answerType, including null, takes
            // the option-list branch.
            if (TextUtils.equals("text", answerType) || TextUtils.equals("date", answerType)) {
                ((QuestionTitleHolder) holder).answerInput.setVisibility(View.VISIBLE);
                ((QuestionTitleHolder) holder).optionList.setVisibility(View.GONE);
                // This is null only on the holder's first text bind. After that it holds the
                // watcher from the previous bind, which is removed before setText so the restored
                // text is not written into the earlier question.
                if (((QuestionTitleHolder) holder).answerWatcher != null) {
                    ((QuestionTitleHolder) holder).answerInput.removeTextChangedListener(((QuestionTitleHolder) holder).answerWatcher);
                }
                // The saved answer replaces the recycled row's text; a null or empty one clears it.
                ((QuestionTitleHolder) holder).answerInput.setText(question.answer);
                ((QuestionTitleHolder) holder).answerWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }
                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        // Reads the whole current text, so each change replaces the stored answer
                        // rather than adding to it.
                        String answer = ((QuestionTitleHolder) holder).answerInput.getText().toString();
                        // The stored answer follows the text, including when it is cleared.
                        CheckVipQuestionRes.CheckQuestionListObj2 data = questions.get(position);
                        data.answer = answer;
                        questions.set(position, data);//修改当前选中的item值
                    }
                    @Override
                    public void afterTextChanged(Editable editable) {

                    }

                };
                ((QuestionTitleHolder) holder).answerInput.addTextChangedListener(((QuestionTitleHolder) holder).answerWatcher);
            } else {
                ((QuestionTitleHolder) holder).answerInput.setVisibility(View.GONE);
                ((QuestionTitleHolder) holder).optionList.setVisibility(View.VISIBLE);
                ArrayList<CheckVipQuestionRes.CheckQuestionListSex> optionsBeans = question.sexList;
                ((QuestionTitleHolder) holder).optionList.setAdapter(null);
                // A null or empty sexList leaves the option list shown with no adapter on it.
                if (optionsBeans != null) {
                    if (optionsBeans.size() > 0) {
                        // Only "radio" gets an adapter. Any other option type with a non-empty
                        // list still shows the grid, but empty.
                        if (TextUtils.equals("radio", answerType)) {
                            SexAdapter sexAdapter = new SexAdapter(optionsBeans, res,context, ((QuestionTitleHolder) holder).optionList);
                            // Six spans across, scrolling vertically, so options sit side by side
                            // in rows of up to six.
                            StaggeredGridLayoutManager routeGrid = new StaggeredGridLayoutManager(6, StaggeredGridLayoutManager.VERTICAL);
                            ((QuestionTitleHolder) holder).optionList.setLayoutManager(routeGrid);
                            ((QuestionTitleHolder) holder).optionList.setAdapter(sexAdapter);
                        }
                    }
                }
            }
        } else if (holder instanceof CheckOnlyHolder) {
        } else if (holder instanceof CheckListHolder) {
        }
    }

    @Override
    public int getItemCount() {
        return questions.size();
    }

    @Override
    public int getItemViewType(int position) {
        return 111;
    }

    /**
     * 顶部显示题目文本；文本、日期题显示输入框，其余显示选项列表
     */
    public static class QuestionTitleHolder extends RecyclerView.ViewHolder {
        TextView title;
        private final EditText answerInput;
        private final RecyclerView optionList;
        /**
         * The watcher attached by the most recent text-type bind. It is kept so the next bind can
         * remove it, and a new one is made on every such bind.
         */
        TextWatcher answerWatcher;

        public QuestionTitleHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.tv_title);
            answerInput = (EditText) itemView.findViewById(R.id.et_answer);
            optionList = (RecyclerView) itemView.findViewById(R.id.rc_vip2);
        }
    }

    /**
     * Holder for a row with a single check box, found by id cb.
     */
    public static class CheckOnlyHolder extends RecyclerView.ViewHolder {
        CheckBox checkBox;

        public CheckOnlyHolder(View itemView) {
            super(itemView);
            checkBox = (CheckBox) itemView.findViewById(R.id.cb);
        }
    }

    /**
     * Holder for a check row with a description and a nested list at rc_vip3. checkBox is typed as
     * CompoundButton, so the layout's cb view can be any checkable button.
     */
    public static class CheckListHolder extends RecyclerView.ViewHolder {
        CompoundButton checkBox;
        private final TextView description;
        private final RecyclerView subOptionList;

        public CheckListHolder(View itemView) {
            super(itemView);
            checkBox = (CompoundButton) itemView.findViewById(R.id.cb);
            description = (TextView) itemView.findViewById(R.id.tv_des);
            subOptionList = (RecyclerView) itemView.findViewById(R.id.rc_vip3);
        }
    }


}
