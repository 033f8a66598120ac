/*
 * Binds SupportServiceDetailsRes.ServiceSkills items to chips that show skillName. A chip is green
 * with white text when the skill's isChecked is true, and gray with dark text otherwise. Taps go
 * to the OnSkillClickListener as positions only; the adapter never writes isChecked, so recoloring
 * depends on the caller changing the flag and notifying the adapter. getItemViewType returns 111
 * for every row, which onCreateViewHolder answers with a SkillViewHolder.
 */
package com.elvitec.pat.msupportworker.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.elvitec.pat.msupportworker.R;
import com.elvitec.pat.msupportworker.net.res.SupportServiceDetailsRes;

import java.util.ArrayList;

public class SkillAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<SupportServiceDetailsRes.ServiceSkills> skills = new ArrayList<>();
    private int selectedPosition = -1;
    private Context context;
    Resources resources;

    /**
     * The caller's list is held by reference, and getItemCount reflects its size at each call.
     */
    public SkillAdapter(ArrayList<SupportServiceDetailsRes.ServiceSkills> skills, Resources resources, Context context) {
        this.skills = skills;
        this.context = context;
        this.resources = resources;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 111) {
            return new SkillViewHolder(View.inflate(context, R.layout.item_support_disease, null));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder hd, final int position) {
        if (hd instanceof SkillViewHolder) {
            final SupportServiceDetailsRes.ServiceSkills skill = skills.get(position);
            final SkillViewHolder holder = (SkillViewHolder) hd;

            // The string concatenation shows a null skillName as the text null.
            holder.textView.setText("" + skill.skillName);

            if (skill.isChecked) {
                holder.textView.setTextColor(ContextCompat.getColor(context, R.color.white));
                holder.layout.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_coner_5_green_support));
            } else {
                holder.textView.setTextColor(ContextCompat.getColor(context, R.color.black33));
                holder.layout.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_coner_5_gray_support));
            }

            // The listener is checked for null at tap time and receives the position from this
            // bind.
            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onSkillClickListener != null) {
                        onSkillClickListener.onSkillClick(position);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return skills.size();
    }

    private OnSkillClickListener onSkillClickListener;

    public interface OnSkillClickListener {
        void onSkillClick(int position);
    }

    public void setOnSkillClickListener(OnSkillClickListener listener) {
        this.onSkillClickListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        return 111;
    }

    public static class SkillViewHolder extends RecyclerView.ViewHolder {

        private TextView textView;
        private RelativeLayout layout;

        public SkillViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tv_name);
            layout = itemView.findViewById(R.id.rv_item);
        }
    }
}
