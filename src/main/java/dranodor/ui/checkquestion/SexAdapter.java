/*
 * Lists sex choices as single-select radio buttons and stores the choice as "1"/"0" strings in the
 * CheckQuestionListSex objects passed to the constructor. The click path matches
 * RadioOptionAdapter: the handler rewrites the flags across the list, then calls
 * notifyDataSetChanged. It defers through the host RecyclerView when that view is in a layout
 * pass. Binding then shows only the row marked "1" as checked and hides the radio layout's
 * description, extra field and nested list.
 */
package dranodor.ui.checkquestion;

import android.content.Context;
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
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import dranodor.R;
import modulebase.net.res.check.CheckVipQuestionRes;

import com.retrofits.util.JsonUtil;

public class SexAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Kept by reference, so the caller reads the chosen sex from its own objects after the user
     * clicks.
     */
    private ArrayList<CheckVipQuestionRes.CheckQuestionListSex> sexes = new ArrayList<>();

    private int selectedPosition = -1;

    private Context context;

    Resources resources;
    /**
     * The RecyclerView showing this adapter; the click handler asks it whether a layout is being
     * computed and posts onto it when one is.
     */
    RecyclerView recyclerView;

    public SexAdapter(ArrayList<CheckVipQuestionRes.CheckQuestionListSex> sexes, Resources resources,
                      Context context, RecyclerView recyclerView) {
        this.sexes = sexes;
        this.context = context;
        this.resources = resources;
        this.recyclerView = recyclerView;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 111) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_vip_qs2_radio, parent, false);
            return new SexViewHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof SexViewHolder) {
            CheckVipQuestionRes.CheckQuestionListSex sex = sexes.get(position);
            SexViewHolder holder_ = (SexViewHolder) holder;
            holder_.radioButton.setText(sex.sexName);
            if (TextUtils.equals("1", sex.isChecked)) {
                holder_.radioButton.setChecked(true);
            } else {
                holder_.radioButton.setChecked(false);
            }
            // Set anew on each bind, so position matches the row the recycled holder now shows.
            holder_.radioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final boolean isChecked = holder_.radioButton.isChecked();
                    Log.e("isChecked", "" + isChecked);
                    // Refreshing during a layout pass makes RecyclerView throw
                    // IllegalStateException, so the update is posted to run once the pass is done.
                    if (recyclerView.isComputingLayout()) {
                        recyclerView.post(new Runnable() {
                            @Override
                            public void run() {
                                // 在这里操作模型数据
                                if (isChecked) {
                                    // With two entries and entry 0 clicked, entry 0 becomes "1"
                                    // and entry 1 becomes "0"; after notifyDataSetChanged only
                                    // entry 0 draws as checked.
                                    for (int i = 0; i < sexes.size(); i++) {
                                        if (i != position) {
                                            CheckVipQuestionRes.CheckQuestionListSex picture_ = sexes.get(i);
                                            picture_.isChecked = "0";
                                            sexes.set(i, picture_);
                                        } else {
                                            CheckVipQuestionRes.CheckQuestionListSex picture_ = sexes.get(i);
                                            picture_.isChecked = "1";
                                            sexes.set(i, picture_);
                                        }
                                    }
                                } else {
                                    // An unchecked reading clears only the clicked entry; the
                                    // other entries keep their flags.
                                    CheckVipQuestionRes.CheckQuestionListSex checkQuestionOptionRes = sexes.get(position);
                                    checkQuestionOptionRes.isChecked = "0";
                                    sexes.set(position, checkQuestionOptionRes);
                                }
                                Log.e("mTimeList1 = ", JsonUtil.toJson(sexes));
                                notifyDataSetChanged();
                            }
                        });
                    } else {
                        // 在这里操作模型数据
                        if (isChecked) {
                            for (int i = 0; i < sexes.size(); i++) {
                                if (i != position) {
                                    CheckVipQuestionRes.CheckQuestionListSex picture_ = sexes.get(i);
                                    picture_.isChecked = "0";
                                    sexes.set(i, picture_);
                                } else {
                                    CheckVipQuestionRes.CheckQuestionListSex picture_ = sexes.get(i);
                                    picture_.isChecked = "1";
                                    sexes.set(i, picture_);
                                }
                            }
                        } else {
                            CheckVipQuestionRes.CheckQuestionListSex checkQuestionOptionRes = sexes.get(position);
                            checkQuestionOptionRes.isChecked = "0";
                            sexes.set(position, checkQuestionOptionRes);
                        }
                        Log.e("mTimeList22 = ", JsonUtil.toJson(sexes));
                        notifyDataSetChanged();
                    }
                }
            });
            // The shared radio layout also holds description, text-field and nested-list views;
            // this adapter only hides them, on every bind.
            holder_.optionList.setVisibility(View.GONE);
            holder_.descView.setVisibility(View.GONE);
            holder_.specEdit.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return sexes.size();
    }

    @Override
    public int getItemViewType(int position) {
        return 111;
    }

    /**
     * Holds the views of the shared radio layout; only radioButton is given data.
     */
    public static class SexViewHolder extends RecyclerView.ViewHolder {

        RadioButton radioButton;
        private final TextView descView;
        private final EditText specEdit;
        private final RecyclerView optionList;


        public SexViewHolder(@NonNull View itemView) {
            super(itemView);
            radioButton = itemView.findViewById(R.id.cb);
            descView = itemView.findViewById(R.id.tv_des);
            specEdit = itemView.findViewById(R.id.et_answer_spec);
            optionList = itemView.findViewById(R.id.rc_vip3);
        }
    }


}
