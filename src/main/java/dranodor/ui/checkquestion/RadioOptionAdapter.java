/*
 * Shows a question's options as radio buttons with one option selected at a time, and can open a
 * nested list of follow-up fields under the selected option. A click marks the clicked option "1"
 * and every other option "0" in the shared list, then rebinds all rows with notifyDataSetChanged.
 * Binding then reads isChecked to decide which row is checked and which row shows its follow-up.
 * The recyclerView passed to the constructor is the view hosting this adapter, and the click
 * handler checks it before refreshing.
 */
package dranodor.ui.checkquestion;

import android.app.Activity;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.ArrayList;

import dranodor.R;
import modulebase.net.res.check.CheckVipQuestionRes;

import com.retrofits.util.JsonUtil;

public class RadioOptionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Kept by reference from the caller, so selection changes show up in the question object that
     * owns this list.
     */
    private ArrayList<CheckVipQuestionRes.CheckQuestionListObj3> options;

    private int selectedPosition = -1;
    private Activity activity;
    private OptionListener listener;

    Resources resources;
    /**
     * Used to test isComputingLayout and to post deferred work onto the view's message queue.
     */
    private RecyclerView recyclerView;

    public RadioOptionAdapter(ArrayList<CheckVipQuestionRes.CheckQuestionListObj3> options, Resources resources,
                              Activity activity, RecyclerView recyclerView) {
        this.options = options;
        this.activity = activity;
        this.resources = resources;
        this.recyclerView = recyclerView;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 111) {
            View view = LayoutInflater.from(activity).inflate(R.layout.item_vip_qs2_radio, parent, false);
            return new RadioOptionHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof RadioOptionHolder) {
            CheckVipQuestionRes.CheckQuestionListObj3 option = options.get(position);
            RadioOptionHolder holder_ = (RadioOptionHolder) holder;
            holder_.radioButton.setText(option.optionName);
            if (TextUtils.equals("1", option.isChecked)) {
                holder_.radioButton.setChecked(true);
                if (TextUtils.equals("1", option.isChildOption)) {
                    ArrayList<CheckVipQuestionRes.CheckQuestionListObj4> list = option.healthOptionDetailVoList;
                    if (list != null && list.size() > 0) {
                        // Only the first entry of healthOptionDetailVoList decides the title and
                        // the nested layout, but the whole list goes to the chosen nested adapter.
                        // For example, a first entry of type "radio" puts every entry into a
                        // three-column grid of VipRadioQuestionAdapter rows.
                        CheckVipQuestionRes.CheckQuestionListObj4 detailObj = list.get(0);
                        String answerType = detailObj.answerType; // radio单选按钮，check多选按钮，text，textint，date
                        // A null or empty titleName hides the description line instead of showing
                        // a blank one.
                        if (TextUtils.isEmpty(detailObj.titleName)) {
                            holder_.descView.setVisibility(View.GONE);
                        } else {
                            holder_.descView.setVisibility(View.VISIBLE);
                            holder_.descView.setText(detailObj.titleName);
                        }

                        // The free-input types "text", "textint" and "date" are stacked in a
                        // single-column list; the two choice types use a staggered grid.
                        if (TextUtils.equals("text", answerType) || TextUtils.equals("textint", answerType)
                                || TextUtils.equals("date", answerType)) {
                            holder_.specEdit.setVisibility(View.GONE);
                            holder_.optionList.setVisibility(View.VISIBLE);
                            holder_.optionList.setLayoutManager(new LinearLayoutManager(activity));
                            VipTextQuestionAdapter adapter = new VipTextQuestionAdapter(list, resources, activity);
                            holder_.optionList.setAdapter(adapter);

                        } else if (TextUtils.equals("radio", answerType)) {
                            holder_.specEdit.setVisibility(View.GONE);
                            holder_.optionList.setVisibility(View.VISIBLE);
                            StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(3,
                                    StaggeredGridLayoutManager.VERTICAL); // 三列
                            holder_.optionList.setLayoutManager(staggeredGridLayoutManager);
                            VipRadioQuestionAdapter adapter = new VipRadioQuestionAdapter(list, resources, activity,
                                    holder_.optionList);
                            holder_.optionList.setAdapter(adapter);
                        } else if (TextUtils.equals("check", answerType)) {
                            holder_.specEdit.setVisibility(View.GONE);
                            holder_.optionList.setVisibility(View.VISIBLE);
                            StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(3,
                                    StaggeredGridLayoutManager.VERTICAL); // 三列
                            holder_.optionList.setLayoutManager(staggeredGridLayoutManager);
                            VipCheckQuestionAdapter adapter = new VipCheckQuestionAdapter(list, resources, activity,
                                    holder_.optionList);
                            holder_.optionList.setAdapter(adapter);
                        }
                    }
                } else {
                    holder_.optionList.setVisibility(View.GONE);
                    holder_.descView.setVisibility(View.GONE);
                    holder_.specEdit.setVisibility(View.GONE);
                }
            } else {
                holder_.radioButton.setChecked(false);
                holder_.optionList.setVisibility(View.GONE);
                holder_.descView.setVisibility(View.GONE);
                holder_.specEdit.setVisibility(View.GONE);
            }
            // A new click listener is set on each bind and replaces the one from the holder's
            // previous row, so position refers to the row now shown.
            holder_.radioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Read inside the click callback, after the button has applied the click, so
                    // it gives the button's new state.
                    final boolean isChecked = holder_.radioButton.isChecked();
                    Log.e("isChecked", "" + isChecked);
                    // RecyclerView throws an IllegalStateException when notifyDataSetChanged is
                    // called while it is computing a layout. In that case the same update is
                    // posted to run after the current pass.
                    if (recyclerView.isComputingLayout()) {
                        recyclerView.post(new Runnable() {
                            @Override
                            public void run() {
                                // 在这里操作模型数据
                                if (isChecked) {
                                    // Example with three options and position 1 clicked: options 0
                                    // and 2 get "0" and option 1 gets "1", so the rebind shows
                                    // exactly one checked button.
                                    for (int i = 0; i < options.size(); i++) {
                                        if (i != position) {
                                            CheckVipQuestionRes.CheckQuestionListObj3 item = options.get(i);
                                            item.isChecked = "0";
                                            options.set(i, item);
                                        } else {
                                            CheckVipQuestionRes.CheckQuestionListObj3 item = options.get(i);
                                            item.isChecked = "1";
                                            options.set(i, item);
                                        }
                                    }
                                } else {
                                    // When the button reads unchecked, only this option is cleared
                                    // and the others keep their flags.
                                    CheckVipQuestionRes.CheckQuestionListObj3 checkQuestionOptionRes = options.get(position);
                                    checkQuestionOptionRes.isChecked = "0";
                                    options.set(position, checkQuestionOptionRes);
                                }
                                // Logs the whole option list as JSON after each change.
                                Log.e("mTimeList1 = ", JsonUtil.toJson(options));
                                notifyDataSetChanged();
                            }
                        });
                    } else {
                        // 在这里操作模型数据
                        if (isChecked) {
                            for (int i = 0; i < options.size(); i++) {
                                if (i != position) {
                                    CheckVipQuestionRes.CheckQuestionListObj3 item = options.get(i);
                                    item.isChecked = "0";
                                    options.set(i, item);
                                } else {
                                    CheckVipQuestionRes.CheckQuestionListObj3 item = options.get(i);
                                    item.isChecked = "1";
                                    options.set(i, item);
                                }
                            }
                        } else {
                            CheckVipQuestionRes.CheckQuestionListObj3 checkQuestionOptionRes = options.get(position);
                            checkQuestionOptionRes.isChecked = "0";
                            options.set(position, checkQuestionOptionRes);
                        }
                        Log.e("mTimeList22 = ", JsonUtil.toJson(options));
                        notifyDataSetChanged();
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return options.size();
    }

    @Override
    public int getItemViewType(int position) {
        return 111;
    }

    /**
     * Stores the listener; OptionListener declares no methods.
     */
    public void setListener(OptionListener listener) {
        this.listener = listener;
    }

    /*
        回调
     */
    public static interface OptionListener {

    }

    /**
     * Holds the views of one option row; the bind code sets specEdit only to GONE.
     */
    public static class RadioOptionHolder extends RecyclerView.ViewHolder {

        RadioButton radioButton;
        private final TextView descView;
        private final EditText specEdit;
        private final RecyclerView optionList;


        public RadioOptionHolder(@NonNull View itemView) {
            super(itemView);
            radioButton = itemView.findViewById(R.id.cb);
            descView = itemView.findViewById(R.id.tv_des);
            specEdit = itemView.findViewById(R.id.et_answer_spec);
            optionList = itemView.findViewById(R.id.rc_vip3);
        }
    }


}
