/*
 * Shows people in selectable rows like the other list adapters and adds a refund badge driven by
 * each person's refundFlag. Row taps toggle membership in `selected` and redraw. The delete and
 * edit icons pass the bound position to the listener set through setListener. getItemCount shows
 * at most two rows until setExpanded(true).
 */
package dranodor.ui.adapter3;

import android.app.Activity;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import dranodor.R;
import dranodor.net.res.nurse.PersonRes;

public class NurseRefundAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Resources resources;

    /**
     * Replaced in the constructor by the caller's list reference.
     */
    private ArrayList<PersonRes.PersonDetails> persons = new ArrayList<>();
    /**
     * Starts empty and changes only on contentView taps; membership tests depend on PersonDetails
     * equals.
     */
    private ArrayList<PersonRes.PersonDetails> selected = new ArrayList<>();
    private Activity activity;


    private NurseRefundListener listener;
    private boolean expanded = false;

    public NurseRefundAdapter(ArrayList<PersonRes.PersonDetails> persons, Resources resources, Activity activity) {
        this.persons = persons;
        this.activity = activity;
        this.resources = resources;
    }

    /**
     * getItemCount reads `expanded`, so the rows must be redrawn for the change to show.
     */
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        notifyDataSetChanged();
    }

    /**
     * Until a listener is set, the edit and delete taps do nothing.
     */
    public void setListener(NurseRefundListener listener) {
        this.listener = listener;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // getItemViewType always returns 111, so this case handles every row.
        switch (viewType) {
            case 111:
                View v = View.inflate(activity, R.layout.item_nurse_person6, null);
                return new NurseRefundHolder(v);

        }


        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, final int position) {
        if (vh instanceof NurseRefundHolder) {
            PersonRes.PersonDetails person = persons.get(position);

            // The check image follows membership in `selected`, so each rebinding redraws it
            // correctly on recycled rows.
            if (selected.contains(person)) {
                ((NurseRefundHolder) vh).checkView.setImageResource(R.drawable.icon_nurse_right);
            } else {
                ((NurseRefundHolder) vh).checkView.setImageResource(R.drawable.icon_nurse_none);
            }


            ((NurseRefundHolder) vh).clickView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onSelect(position);
                    }
                }
            });


            // descView joins sex, age and phone, for example "男  45岁  " followed by the phone
            // number.
            int age = person.getAge();
            String name = person.getName();
            String gender = person.getSex();
            String relationship = person.getDictionariesName();

            // Only "1" gives 男; anything else, including null, gives 女.
            String sex = "男";
            if (TextUtils.equals("1", gender)) {
                sex = "男";
            } else {
                sex = "女";
            }

            person.getIsWelfareUser();

            ((NurseRefundHolder) vh).titleView.setText(name);
            ((NurseRefundHolder) vh).descView.setText(sex + "  " + age + "岁  " + person.getPhone());
            ((NurseRefundHolder) vh).relationView.setText(relationship);

            // "7" and "9" show the badge text given in the branches below; any other value,
            // including null, hides the badge so a recycled row does not keep an old label.
            String refundFlag = person.refundFlag;  //退款状态
            if(TextUtils.equals("7",refundFlag)){  //退款中
               ((NurseRefundHolder) vh).refundView.setText("退款中");
               ((NurseRefundHolder) vh).refundView.setVisibility(View.VISIBLE);
            }else if(TextUtils.equals("9",refundFlag)){ //已退款
                ((NurseRefundHolder) vh).refundView.setText("已退款");
                ((NurseRefundHolder) vh).refundView.setVisibility(View.VISIBLE);
            }else {//正常无退款
                ((NurseRefundHolder) vh).refundView.setVisibility(View.GONE);
            }


            ((NurseRefundHolder) vh).contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tap flips membership and redraws all rows; no listener is told, so
                    // callers must read the choice another way.
                    PersonRes.PersonDetails person = persons.get(position);

                    if (selected.contains(person)) {
                        selected.remove(person);
                    } else {
                        selected.add(person);
                    }
                    notifyDataSetChanged();


                }
            });

            ((NurseRefundHolder) vh).clickView.setOnClickListener(new View.OnClickListener() {
                // This listener replaces the onSelect one set on clickView above, so clickView
                // taps report onDelete.
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onDelete(position);
                    }
                }
            });

            ((NurseRefundHolder) vh).changeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the bound position for editing and leaves the data unchanged.
                    if (listener != null) {
                        listener.onEdit(position);
                    }
                }
            });


        }
    }


    @Override
    public int getItemCount() {
        // With four persons this returns 2 while collapsed and 4 once expanded.
        if (expanded) {
            return persons.size();
        } else {
            //未展开时最多显示2个
            if (persons.size() > 2) {
                return 2;
            } else {
                return persons.size();
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        return 111;
    }


    public interface NurseRefundListener {
        void onSelect(int position);

        void onEdit(int position);

        void onDelete(int position);
    }


    /**
     * Finds each row's views, including the refund badge, once when the row is inflated.
     */
    public static class NurseRefundHolder extends RecyclerView.ViewHolder {


        private final ImageView checkView;
        private ImageView clickView;
        private ImageView changeView;
        private TextView titleView;
        private final TextView descView;
        private final TextView countView;
        private final TextView relationView;
        private final TextView refundView;
        private View contentView;


        public NurseRefundHolder(View v) {
            super(v);

            refundView = (TextView) v.findViewById(R.id.tv_refund);
            titleView = (TextView) v.findViewById(R.id.tv_show);
            descView = (TextView) v.findViewById(R.id.tv_des);
            countView = (TextView) v.findViewById(R.id.tv_count);
            relationView = (TextView) v.findViewById(R.id.tv_relationship);

            clickView = (ImageView) v.findViewById(R.id.click);
            changeView = (ImageView) v.findViewById(R.id.im_change);
            checkView = (ImageView) v.findViewById(R.id.im_check);
            contentView = v.findViewById(R.id.content_layout);


        }
    }
}
