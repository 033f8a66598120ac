/*
 * Builds the questionnaire list. Each CheckInQue3 question becomes a single-choice,
 * multiple-choice, text or date row, chosen from its answerType. getItemViewType maps the type
 * string to a code, onCreateViewHolder inflates a holder for that code, and onBindViewHolder fills
 * the holder and wires listeners that write the user's input back into the question and option
 * objects the caller passed in. Choice rows host a nested RadioOptionAdapter or MultiOptionAdapter
 * over the question's optionList. Those adapters only report clicks; the listeners set here change
 * the selected flags and refresh the nested list.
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

import com.google.gson.Gson;

import java.util.ArrayList;

import com.library.baseui.util.date.DateUtil;
import modulebase.util.common.LogUtil;
import dranodor.R;
import dranodor.net.res.nurse.CheckInQueRes;

//自定义适配器 问卷题目
public class CheckInAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<CheckInQueRes.CheckInQue3> items = new ArrayList<>();
    private Activity activity;
    private int selectedPosition = -1;
    private boolean flag = false;
    Resources resources;


    public CheckInAdapter(ArrayList<CheckInQueRes.CheckInQue3> data, Resources resources, Activity activity) {
        // Keeps the caller's list, not a copy, so answers and selected flags set while editing end
        // up in the caller's question objects.
        this.items = data;
        this.activity = activity;
        this.resources = resources;
    }


    // 111 单选, 112 多选, 116 文本, 117 日期
    @Override
    public int getItemViewType(int position) {
        // TextUtils.equals returns false when only one side is null. A null or unknown answerType,
        // for example "slider", therefore matches no branch and falls back to 111, a single-choice
        // row, while "date" gives 117.
        String type = items.get(position).answerType;
        if (TextUtils.equals("radio", type)) {
            return 111;
        } else if (TextUtils.equals("text", type)) {
            return 116;
        } else if (TextUtils.equals("check", type)) {
            return 112;
        } else if (TextUtils.equals("date", type)) {
            return 117;
        }
        return 111;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Single and multiple choice share item_check_in3_new, and text and date share
        // item_check_in3_txt. The holder class created here is what the instanceof checks in
        // onBindViewHolder use to tell rows with the same layout apart.
        if (viewType == 111) {
            return new ChoiceHolder(View.inflate(activity, R.layout.item_check_in3_new, null));
        } else if (viewType == 112) {
            return new CheckListHolder(View.inflate(activity, R.layout.item_check_in3_new, null));
        } else if (viewType == 116) {
            return new TextInputHolder(View.inflate(activity, R.layout.item_check_in3_txt, null));
        } else if (viewType == 117) {
            return new DateInputHolder(View.inflate(activity, R.layout.item_check_in3_txt, null));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Marks the holder as not recyclable, so RecyclerView does not hand this row's views, with
        // the listeners added below, to another position.
        holder.setIsRecyclable(false);
        if (holder instanceof ChoiceHolder) {
            final CheckInQueRes.CheckInQue3 data = items.get(position);

            ChoiceHolder holder1 = (ChoiceHolder) holder;
            // Concatenating with "" turns a null title into the text "null" instead of passing
            // null to setText.
            holder1.title.setText(data.title + "");

            final ArrayList<CheckInQueRes.CheckInQue4> options = data.optionList;

            // 配置布局列表
            if (options != null && options.size() > 0) {
                holder1.optionList.setVisibility(View.VISIBLE);
                // The nested list reports that it cannot scroll vertically, so its rows are laid
                // out inline and scrolling is left to the outer list.
                holder1.optionList.setLayoutManager(new LinearLayoutManager(activity) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                });
                // The option adapter reads the same options list as this question, so the flags
                // changed in the listener below are what it shows on rebind.
                final RadioOptionAdapter adapter = new RadioOptionAdapter(options, resources, activity);
                holder1.optionList.setAdapter(adapter);
                adapter.setOnOptionClickListener(new RadioOptionAdapter.RadioOptionListener() {
                    @Override
                    public void onOptionClick(int position, boolean isChecked) {
                        // Makes the choice exclusive: the clicked index becomes selected and every
                        // other option is cleared. For example, with A selected, clicking C leaves
                        // A and B false and C true, and clicking A again keeps A selected.
                        // isChecked is not read.
                        for (int j = 0; j < options.size(); j++) {
                            CheckInQueRes.CheckInQue4 item = options.get(j);
                            if (j == position) {
                                item.selected = true;
                            } else {
                                item.selected = false;
                            }
                            // item is the object just mutated, so this stores the same reference
                            // back in its place.
                            options.set(j, item);
                        }
                        // Rebinding the whole nested list redraws every radio button from its flag
                        // and shows or hides each option's sub-question list.
                        adapter.notifyDataSetChanged();


                    }
                });
            } else {
                // A question whose optionList is null or empty shows only its title.
                holder1.optionList.setVisibility(View.GONE);
            }
        } else if (holder instanceof CheckListHolder) {
            final CheckInQueRes.CheckInQue3 data = items.get(position);

            CheckListHolder holder1 = (CheckListHolder) holder;
            holder1.title.setText(data.title + "");

            final ArrayList<CheckInQueRes.CheckInQue4> options = data.optionList;

            // 配置布局列表
            if (options != null && options.size() > 0) {
                holder1.optionList.setVisibility(View.VISIBLE);
                // Logs the option list as JSON each time a multiple-choice row is bound.
                LogUtil.log("optionList ss ", new Gson().toJson(options));
                holder1.optionList.setLayoutManager(new LinearLayoutManager(activity) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                });
                final MultiOptionAdapter adapter = new MultiOptionAdapter(options, resources, activity);
                holder1.optionList.setAdapter(adapter);
                adapter.setOnOptionClickListener(new MultiOptionAdapter.OptionListener() {
                    @Override
                    public void onOptionClick(int position, boolean isChecked) {
                        // Toggles only the clicked option and ignores isChecked, so several
                        // options can be selected at once. For example, with A selected, clicking
                        // B leaves both selected, and clicking A again clears A.
                        CheckInQueRes.CheckInQue4 item = options.get(position);
                        item.selected = !item.selected;
                        options.set(position, item);
                        // The rebind reads selected back, showing the sub-question list for a
                        // newly selected option and hiding it for a cleared one.
                        adapter.notifyDataSetChanged();

                    }
                });
            } else {
                holder1.optionList.setVisibility(View.GONE);
            }
        } else if (holder instanceof TextInputHolder) {
            final CheckInQueRes.CheckInQue3 data = items.get(position);
            final TextInputHolder holder1 = (TextInputHolder) holder;
            holder1.title.setText(data.title);
            // A null or empty answer clears the field, so it shows only this question's stored
            // answer.
            if (!TextUtils.isEmpty(data.answer)) {
                holder1.input.setText(data.answer);
            } else {
                holder1.input.setText("");
            }
            // valueType "NUMBER" brings up numeric input; any other value, including null, gets
            // plain text input.
            if (TextUtils.equals("NUMBER", data.valueType)) {
                holder1.input.setInputType(InputType.TYPE_CLASS_NUMBER);
            } else {
                holder1.input.setInputType(InputType.TYPE_CLASS_TEXT);
            }

            // The watcher is added after setText above, so filling in the stored answer does not
            // fire it.
            holder1.input.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Copies the whole current text into the answer after each edit, using the
                    // position captured when the row was bound.
                    CheckInQueRes.CheckInQue3 item = items.get(position);
                    item.answer = holder1.input.getText().toString();
                    items.set(position, item);
                }
            });

        } else if (holder instanceof DateInputHolder) {
            final CheckInQueRes.CheckInQue3 data = items.get(position);
            final DateInputHolder holder1 = (DateInputHolder) holder;
            holder1.title.setText(data.title);
            // The date row reuses the text layout: the EditText is hidden and the dateText
            // TextView shows the stored date, so a date cannot be typed.
            holder1.input.setVisibility(View.GONE);
            holder1.dateText.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(data.answer)) {
                holder1.dateText.setText(data.answer);
            } else {
                holder1.dateText.setText("");
            }
            holder1.dateText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens a date picker from DateUtil tied to dateText, passing the current date
                    // to show.
                    DateUtil.getDatePicker(activity, holder1.dateText).show(DateUtil.getCurrentDate());
                }
            });

            // If the picker sets dateText's text, this watcher copies the new text into the
            // question's answer.
            holder1.dateText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    CheckInQueRes.CheckInQue3 item = items.get(position);
                    item.answer = holder1.dateText.getText().toString();
                    items.set(position, item);
                }
            });

        }

    }

    @Override
    public int getItemCount() {
        // One row per question, whatever its type.
        return items.size();
    }

    //单选体检
    public static class ChoiceHolder extends RecyclerView.ViewHolder {
        private final RecyclerView optionList;
        private final TextView title;

        // 构造函数
        public ChoiceHolder(View view) {
            super(view);
            // CheckListHolder looks up the same ids, since both holders are built from
            // item_check_in3_new.
            title = (TextView) view.findViewById(R.id.rb_transport_need);
            optionList = (RecyclerView) view.findViewById(R.id.rc_data);
        }
    }

    //多选体检
    public static class CheckListHolder extends RecyclerView.ViewHolder {
        private final RecyclerView optionList;
        private final TextView title;

        // 构造函数
        public CheckListHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.rb_transport_need);
            optionList = (RecyclerView) view.findViewById(R.id.rc_data);
        }
    }

    //文本体检
    public static class TextInputHolder extends RecyclerView.ViewHolder {
        private final TextView title;
        private final EditText input;
        private final View container;
        private final TextView dateText;

        // 构造函数
        public TextInputHolder(View view) {
            super(view);
            // The text and date holders read the same ids from item_check_in3_txt. Text rows are
            // bound through title and input, and date rows through title and dateText.
            container = view.findViewById(R.id.rl_1);
            title = (TextView) view.findViewById(R.id.tv_1);
            dateText = (TextView) view.findViewById(R.id.tv_date1);
            input = (EditText) view.findViewById(R.id.et_1);
        }
    }

    //日期体检
    public static class DateInputHolder extends RecyclerView.ViewHolder {
        private final TextView title;
        private final EditText input;
        private final View container;
        private final TextView dateText;

        // 构造函数
        public DateInputHolder(View view) {
            super(view);
            container = view.findViewById(R.id.rl_1);
            title = (TextView) view.findViewById(R.id.tv_1);
            dateText = (TextView) view.findViewById(R.id.tv_date1);
            input = (EditText) view.findViewById(R.id.et_1);
        }
    }

}
