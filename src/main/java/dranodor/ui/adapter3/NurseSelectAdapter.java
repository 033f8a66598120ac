/*
 * Shows every person in a selectable list whose check image comes from membership in `selected`.
 * The choice can be changed three ways: tapping a row toggles one person, selectAll fills or
 * empties the set, and setSelected rebuilds it by matching ids against the current list. Each path
 * redraws the rows, and a row tap reports onSelect after the set is updated, so getSelected is
 * current inside that callback.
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

import com.google.gson.Gson;

import java.util.ArrayList;

import modulebase.util.common.LogUtil;
import dranodor.R;
import dranodor.net.res.nurse.PersonRes;

public class NurseSelectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Resources resources;
    private ArrayList<PersonRes.PersonDetails> persons = new ArrayList<>();
    /**
     * Holds items taken from `persons` itself, not copies, so the contains tests in binding find
     * them.
     */
    private ArrayList<PersonRes.PersonDetails> selected = new ArrayList<>();
    private Activity activity;
    private NurseSelectListener listener;

    public NurseSelectAdapter(ArrayList<PersonRes.PersonDetails> persons, Resources resources, Activity activity) {
        this.persons = persons;
        this.activity = activity;
        this.resources = resources;
    }

    /**
     * Clears first, so false leaves nothing selected and true selects exactly the current list.
     */
    public void selectAll(boolean isAll) {
        selected.clear();
        if (isAll) {
            selected.addAll(persons);
        }
        notifyDataSetChanged();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        switch (viewType) {
            case 111:
                // getItemViewType always returns 111, so every row is a NurseSelectHolder.
                View v = View.inflate(activity, R.layout.item_nurse_person2,null);
                return new NurseSelectHolder(v);
        }

        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, final int position) {
        if (vh instanceof NurseSelectHolder) {
            PersonRes.PersonDetails person = persons.get(position);

            // Membership in `selected` chooses the check image each time a row is bound.
            if (selected.contains(person)) {
                ((NurseSelectHolder) vh).checkView.setImageResource(R.drawable.icon_nurse_right);
            } else {
                ((NurseSelectHolder) vh).checkView.setImageResource(R.drawable.icon_nurse_none);
            }

            // descView joins sex, age and phone, for example "女  60岁  " followed by the phone
            // number.
            int age = person.getAge();
            String name = person.getName();
            String gender = person.getSex();
            String relationship = person.getDictionariesName();

            // Only "1" gives 男; other values, including null, give 女.
            String sex = "男";
            if (TextUtils.equals("1", gender)) {
                sex = "男";
            } else {
                sex = "女";
            }

            person.getIsWelfareUser();

            ((NurseSelectHolder) vh).titleView.setText(name);
            ((NurseSelectHolder) vh).descView.setText(sex + "  " + age + "岁  " + person.getPhone());
            ((NurseSelectHolder) vh).relationView.setText(relationship);


            ((NurseSelectHolder) vh).contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The membership flips before the listener runs, so onSelect sees the updated
                    // set.
                    PersonRes.PersonDetails person = persons.get(position);

                    if (selected.contains(person)) {
                        selected.remove(person);
                    } else {
                        selected.add(person);
                    }
                    notifyDataSetChanged();

                    if (listener != null) {
                        listener.onSelect(position);
                    }
                }
            });

            ((NurseSelectHolder) vh).clickView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the bound position for deletion; the adapter does not change
                    // `persons` itself.
                    if (listener != null) {
                        listener.onDelete(position);
                    }
                }
            });

            ((NurseSelectHolder) vh).changeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onEdit(position);
                    }
                }
            });


        }
    }


    @Override
    public int getItemCount() {
        // Every person is shown; this adapter has no collapsed mode.
        return persons.size();
    }

    public void setListener(NurseSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Returns the live list, so a reference kept by the caller follows later changes.
     */
    public ArrayList<PersonRes.PersonDetails> getSelected(){
        return selected;
    }

    //按id从当前列表中找出对应项作为选中项
    public void setSelected(ArrayList<PersonRes.PersonDetails> clist){
        // Replaces the whole choice. Only items present in `persons` are kept, in the order of
        // clist; with clist ids [3, 8] and list ids [1, 3, 5], only the item with id 3 is
        // selected.
        selected.clear();

        LogUtil.log("III ",new Gson().toJson(clist));
        for (PersonRes.PersonDetails person : clist){

            for (int i = 0; i < persons.size(); i++) {
                PersonRes.PersonDetails mitem = persons.get(i);
                // Stores the list's own item rather than the passed one, so the contains checks
                // during binding match it.
                if(mitem.getId().equals(person.getId())){
                    selected.add(mitem);
                }

            }

        }

        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return 111;
    }


    public interface NurseSelectListener {
        void onSelect(int position);

        void onEdit(int position);

        void onDelete(int position);
    }


    public static class NurseSelectHolder extends RecyclerView.ViewHolder {


        /**
         * Looks up each row's views once when the row is inflated.
         */
        private final ImageView checkView;
        private ImageView clickView;
        private ImageView changeView;
        private TextView titleView;
        private final TextView descView;
        private final TextView countView;
        private final TextView relationView;
        private View contentView;


        public NurseSelectHolder(View v) {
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
