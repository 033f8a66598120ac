/*
 * Lists the people who can be chosen for an order. Each row shows name, sex, age, phone,
 * relationship, a welfare badge with a remaining count, and a check mark if it is the selected
 * row. The selection lives in selectedPosition, where -1 means none. Tapping a row body or calling
 * setSelectedPosition stores the index and calls notifyDataSetChanged, so every row redraws its
 * check icon. Row taps and the icon taps report only the row index through OnPersonActionListener,
 * and the caller looks up the person in its own list.
 */
package dranodor.ui.adapter3;

import android.app.Activity;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import dranodor.R;
import dranodor.net.res.nurse.PersonRes;

/**
 * 填写订单人的列表适配器
 */
public class PersonSelectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<PersonRes.PersonDetails> persons = new ArrayList<>();
    private Activity activity;
    Resources resources;
    /**
     * Index of the checked row, also returned by getSelectedPosition; -1 means no row is checked.
     */
    private int selectedPosition = -1;
    private OnPersonActionListener listener;

    public PersonSelectAdapter(ArrayList<PersonRes.PersonDetails> persons,
                               Resources resources, Activity activity) {
        this.persons = persons;
        this.activity = activity;
        this.resources = resources;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Every position reports type 111, so this branch always runs.
        if (viewType == 111) {
             View view = View.inflate(activity, R.layout.item_nurse_person2, null);
            holder = new PersonSelectViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof PersonSelectViewHolder) {
            // Both the checked and unchecked icons are set explicitly, so a recycled holder never
            // keeps the previous row's mark. With selectedPosition 2, only row 2 shows
            // icon_nurse_right.
            if (selectedPosition == position) {
                ((PersonSelectViewHolder) holder).checkView.setImageResource(R.drawable.icon_nurse_right);
            }else {
                ((PersonSelectViewHolder) holder).checkView.setImageResource(R.drawable.icon_nurse_none);
            }
            ((PersonSelectViewHolder) holder).actionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onPersonSelected(position);
                    }
                }
            });
            PersonRes.PersonDetails details = persons.get(position);
            int age = details.getAge();
            String name = details.getName();
            String sex = details.getSex();
            String relation = details.getDictionariesName();
            // Only the value "1" gives 男; any other value, including null, gives 女. The
            // description line then joins this, the age with 岁 and the phone, separated by two
            // spaces, such as 男  30岁 followed by the phone.
            String desc = TextUtils.equals("1",sex) ? "男" : "女";
            String welfareResult = details.getIsWelfareUser();//判断是否是公益性用户
            // Each branch sets the visibility of both the badge and the count, so recycled holders
            // never show another person's welfare state. With neither "1" nor "2", the badge is
            // INVISIBLE and keeps its space, while the count is GONE.
            if (TextUtils.equals("1",welfareResult )) {
                // The count shows surplusNumber from this result with the suffix 次, so 3 appears
                // as 3次.
                PersonRes.WelfareNumberResultVo welfareNumberResultVo = details.getWelfareNumberResultVo();
                ((PersonSelectViewHolder) holder).typeView.setVisibility(View.VISIBLE);
                ((PersonSelectViewHolder) holder).countView.setVisibility(View.VISIBLE);
                ((PersonSelectViewHolder) holder).countView.setText(welfareNumberResultVo.surplusNumber+"次");
                // For value "1" the badge depends on freeType: "all" and "part" pick their own
                // icons. Any other value hides the badge but keeps its space with INVISIBLE.
                if (TextUtils.equals("all",details.freeType )) {
                    ((PersonSelectViewHolder) holder).typeView.setImageResource(R.drawable.icon_nurse_all_free);
                } else if (TextUtils.equals("part",details.freeType)) {
                    ((PersonSelectViewHolder) holder).typeView.setImageResource(R.drawable.icon_nurse_part_free);
                }else {
                    ((PersonSelectViewHolder) holder).typeView.setVisibility(View.INVISIBLE);
                }
            }else if (TextUtils.equals("2",welfareResult )){
                // For value "2" the badge is always icon_nurse_part_free2, whatever freeType
                // holds.
                PersonRes.WelfareNumberResultVo welfareNumberResultVo = details.getWelfareNumberResultVo();
                ((PersonSelectViewHolder) holder).typeView.setVisibility(View.VISIBLE);
                ((PersonSelectViewHolder) holder).countView.setVisibility(View.VISIBLE);
                ((PersonSelectViewHolder) holder).countView.setText(welfareNumberResultVo.surplusNumber+"次");
                ((PersonSelectViewHolder) holder).typeView.setImageResource(R.drawable.icon_nurse_part_free2);
            }else {
                ((PersonSelectViewHolder) holder).typeView.setVisibility(View.INVISIBLE);
                ((PersonSelectViewHolder) holder).countView.setVisibility(View.GONE);
            }

            ((PersonSelectViewHolder) holder).nameView.setText(name);
            ((PersonSelectViewHolder) holder).descView.setText(desc+"  "+age+"岁"+"  "+details.getPhone());
            ((PersonSelectViewHolder) holder).relationView.setText(relation);
            ((PersonSelectViewHolder) holder).contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stores the selection before notifying, so the rebind draws the check on this
                    // row and clears it from the rest. The index is reported afterwards.
                    selectedPosition = position;
                    notifyDataSetChanged();
                    if (listener != null) {
                        listener.onPersonSelected(position);
                    }

                }
            });
            ((PersonSelectViewHolder) holder).actionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // Reports this row's index for editing.
                        listener.onPersonEdit(position);
                    }
                }
            });
            ((PersonSelectViewHolder) holder).changeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The change icon reports a delete for this row's index.
                        listener.onPersonDelete(position);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return persons.size();
    }

    public static class PersonSelectViewHolder extends RecyclerView.ViewHolder {
        private final TextView countView;
        private TextView nameView;
        private final TextView descView;
        private final TextView relationView;
        private ImageView actionView;
        private ImageView changeView;
        private final ImageView checkView;
        private final ImageView typeView;
        private View contentView;
        public PersonSelectViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_show);
            descView = itemView.findViewById(R.id.tv_des);
            countView = itemView.findViewById(R.id.tv_count);
            relationView = itemView.findViewById(R.id.tv_relationship);
            actionView = itemView.findViewById(R.id.click);
            changeView = itemView.findViewById(R.id.im_change);
            checkView = itemView.findViewById(R.id.im_check);
            typeView = itemView.findViewById(R.id.im_type);
            contentView = itemView.findViewById(R.id.content_layout);

        }
    }

    public void setListener(OnPersonActionListener listener) {
        this.listener = listener;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Lets the caller preset or clear the checked row; pass -1 to show none. Every row is rebound.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return 111;

    }
    /**
     * All three callbacks carry only the adapter position of the row.
     */
    public interface OnPersonActionListener {
        void onPersonSelected(int position);
        void onPersonDelete( int position);
        void onPersonEdit( int position);

    }
}
