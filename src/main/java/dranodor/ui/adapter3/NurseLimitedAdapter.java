/*
 * Shows people in rows whose check image comes from membership in `selected`. Tapping a row adds
 * or removes that person and redraws all rows. The edit and delete icons only pass the row
 * position to a NurseLimitedListener when one is set. getItemCount shows at most two rows until
 * setExpanded(true).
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

public class NurseLimitedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Resources resources;
    /**
     * Replaced in the constructor by the caller's list reference.
     */
    private ArrayList<PersonRes.PersonDetails> persons = new ArrayList<>();
    /**
     * Starts empty and changes only on contentView taps; contains and remove depend on how
     * PersonDetails defines equals.
     */
    private ArrayList<PersonRes.PersonDetails> selected = new ArrayList<>();
    private Activity activity;
    private NurseLimitedListener listener;
    private boolean expanded = false;

    public NurseLimitedAdapter(ArrayList<PersonRes.PersonDetails> persons, Resources resources, Activity activity) {
        this.persons = persons;
        this.activity = activity;
        this.resources = resources;
    }

    /**
     * Redraws because getItemCount depends on `expanded`.
     */
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // getItemViewType always returns 111, so every row uses this layout.
        switch (viewType) {
            case 111:
                View v = View.inflate(activity, R.layout.item_nurse_person4,null);
                return new NurseLimitedHolder(v);
        }

        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, final int position) {
        if (vh instanceof NurseLimitedHolder) {
            PersonRes.PersonDetails person = persons.get(position);

            // The check image is chosen by membership in `selected`, which row recycling relies on
            // to redraw each row correctly.
            if (selected.contains(person)) {
                ((NurseLimitedHolder) vh).checkView.setImageResource(R.drawable.icon_nurse_right);
            } else {
                ((NurseLimitedHolder) vh).checkView.setImageResource(R.drawable.icon_nurse_none);
            }


            ((NurseLimitedHolder) vh).clickView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onSelect(position);
                    }
                }
            });


            // descView joins sex, age and phone, for example "女  28岁  " followed by the phone
            // number.
            int age = person.getAge();
            String name = person.getName();
            String gender = person.getSex();
            String relationship = person.getDictionariesName();

            // Only "1" gives 男; any other value, including null, gives 女.
            String sex = "男";
            if (TextUtils.equals("1", gender)) {
                sex = "男";
            } else {
                sex = "女";
            }

            person.getIsWelfareUser();

            ((NurseLimitedHolder) vh).titleView.setText(name);
            ((NurseLimitedHolder) vh).descView.setText(sex + "  " + age + "岁  " + person.getPhone());
            ((NurseLimitedHolder) vh).relationView.setText(relationship);


            ((NurseLimitedHolder) vh).contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tap flips membership. Tapping twice adds and then removes the person,
                    // and the whole list is redrawn so the check image follows.
                    PersonRes.PersonDetails person = persons.get(position);

                    if (selected.contains(person)) {
                        selected.remove(person);
                    } else {
                        selected.add(person);
                    }
                    notifyDataSetChanged();


                }
            });

            ((NurseLimitedHolder) vh).clickView.setOnClickListener(new View.OnClickListener() {
                // A view holds a single click listener, so this one replaces the onSelect listener
                // set above, and clickView taps report onDelete.
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onDelete(position);
                    }
                }
            });

            ((NurseLimitedHolder) vh).changeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the bound position for editing; the adapter changes nothing itself.
                    if (listener != null) {
                        listener.onEdit(position);
                    }
                }
            });


        }
    }


    @Override
    public int getItemCount() {
        // With three or more persons this returns 2 while collapsed; with one or two it returns
        // the list size.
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


    /**
     * Each callback gets the position captured when the row was bound.
     */
    public interface NurseLimitedListener {
        void onSelect(int position);

        void onEdit(int position);

        void onDelete(int position);
    }


    /**
     * Looks up each row's views once when the row is inflated.
     */
    public static class NurseLimitedHolder extends RecyclerView.ViewHolder {


        private final ImageView checkView;
        private ImageView clickView;
        private ImageView changeView;
        private TextView titleView;
        private final TextView descView;
        private final TextView countView;
        private final TextView relationView;
        private View contentView;


        public NurseLimitedHolder(View v) {
            super(v);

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
