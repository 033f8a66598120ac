/*
 * Renders the fill-in fields of one question. Each row is labelled with the option name and holds
 * either a date field or a text input, chosen by answerType. "date" rows show a TextView that
 * opens a date picker on tap; "text" and "textint" rows show an EditText, and "textint" labels
 * also carry the unit in parentheses. Entered values are written into the answer of the matching
 * item in the shared items list. Each holder keeps the watcher it last attached, and each bind
 * removes it before restoring the saved text, so the restore is not written into the item last
 * bound to that row.
 */
package dranodor.ui.checkquestion;

import android.app.Activity;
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
import com.library.baseui.util.date.DateUtil;
import dranodor.R;
import modulebase.net.res.check.CheckVipQuestionRes;

public class VipTextQuestionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The constructor sets this to the caller's list, so answers written here are seen through the
     * caller's own references.
     */
    private ArrayList<CheckVipQuestionRes.CheckQuestionListObj4> items = new ArrayList();
    private int checkedPosition = -1;
    /**
     * Inflates the rows and is passed to DateUtil.getDatePicker when a date field is tapped.
     */
    private Activity activity;
    Resources res;

    public VipTextQuestionAdapter(ArrayList<CheckVipQuestionRes.CheckQuestionListObj4> items, Resources res, Activity context) {
        this.items = items;
        this.activity = context;
        this.res = res;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // getItemViewType always gives 111, so every row uses the text layout; other values would
        // return null.
        if (viewType == 111) {
            holder = new TextQuestionHolder(LayoutInflater.from(activity).inflate(R.layout.item_vip_qs4_text, parent, false));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof TextQuestionHolder) {
            final CheckVipQuestionRes.CheckQuestionListObj4 detail = items.get(position);
            ((TextQuestionHolder) holder).description.setText(detail.optionDetailName);
            final String answerType = detail.answerType;
            // Example: optionDetailName "Height" and unitName "cm" give the label "Height(cm)". A
            // null unitName shows as "Height(null)", because that is how string concatenation
            // renders null.
            if (TextUtils.equals(answerType,"textint")) {
                ((TextQuestionHolder) holder).description.setText(detail.optionDetailName +"("+ detail.unitName+")");
            }


            // The date check runs first. Matching is exact, so null or any other type skips it.
            if (TextUtils.equals(answerType, "date")) {
                ((TextQuestionHolder) holder).dateView.setVisibility(View.VISIBLE);
                ((TextQuestionHolder) holder).answerInput.setVisibility(View.GONE);
                // Null on the holder's first date bind. Otherwise the previous watcher is detached
                // so the setText below does not write into another item.
                if (((TextQuestionHolder) holder).dateWatcher != null) {
                    ((TextQuestionHolder) holder).dateView.removeTextChangedListener(((TextQuestionHolder) holder).dateWatcher);
                }
                final String answer = detail.answer;
                ((TextQuestionHolder) holder).dateView.setText(answer);
                ((TextQuestionHolder) holder).dateView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The picker gets the date view itself and is shown with the current date.
                        // Any text set on the view, by the picker or otherwise, reaches the
                        // watcher below.
                        DateUtil.getDatePicker(activity, ((TextQuestionHolder) holder).dateView).show(DateUtil.getCurrentDate());
                    }
                });
                ((TextQuestionHolder) holder).dateView.addTextChangedListener(((TextQuestionHolder) holder).dateWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        String answerx = ((TextQuestionHolder) holder).dateView.getText().toString();
                        // Empty text is ignored, so clearing the date keeps the last stored
                        // answer. A cleared text answer, by contrast, is stored as empty.
                        if (!TextUtils.isEmpty(answerx)) {
                            CheckVipQuestionRes.CheckQuestionListObj4 data = items.get(position);
                            data.answer = answerx;
                            items.set(position, data);//修改当前选中的item值
                        }
                    }
                });
            } else {
                // "textint" uses the same plain input as "text"; only its label differs.
                if (TextUtils.equals("text", answerType) || TextUtils.equals(answerType, "textint")) {
                    // Removed before setText for the same reason as the date watcher: restoring
                    // this item's answer must not reach the previous item.
                    if (((TextQuestionHolder) holder).answerWatcher != null) {
                        ((TextQuestionHolder) holder).answerInput.removeTextChangedListener(((TextQuestionHolder) holder).answerWatcher);
                    }
                    final String answer = detail.answer;
                    ((TextQuestionHolder) holder).answerInput.setText(answer);
                    ((TextQuestionHolder) holder).dateView.setVisibility(View.GONE);
                    ((TextQuestionHolder) holder).answerInput.setVisibility(View.VISIBLE);
                    ((TextQuestionHolder) holder).answerInput.addTextChangedListener(((TextQuestionHolder) holder).answerWatcher = new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            // Reads the whole current text, so each change replaces the stored
                            // answer rather than adding to it.
                            String answerx = ((TextQuestionHolder) holder).answerInput.getText().toString();
                            // The stored answer follows the text, including when it is cleared.
                            CheckVipQuestionRes.CheckQuestionListObj4 data = items.get(position);
                            data.answer = answerx;
                            items.set(position, data);//修改当前选中的item值

                            Log.e("mTimeList ", JsonUtil.toJson(items));
                        }

                        @Override
                        public void afterTextChanged(Editable s) {

                        }
                    });
                }
            }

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
     * Views of one row. dateWatcher and answerWatcher hold the listeners last attached to the date
     * view and to the input.
     */
    public static class TextQuestionHolder extends RecyclerView.ViewHolder {
        RadioButton radioButton;
        TextWatcher dateWatcher, answerWatcher;
        private final TextView description, dateView;
        private final EditText answerInput;

        public TextQuestionHolder(View itemView) {
            super(itemView);
            radioButton = (RadioButton) itemView.findViewById(R.id.cb);
            description = (TextView) itemView.findViewById(R.id.tv_des);
            dateView = (TextView) itemView.findViewById(R.id.tv_date);
            answerInput = (EditText) itemView.findViewById(R.id.et_answer);
        }
    }


}
