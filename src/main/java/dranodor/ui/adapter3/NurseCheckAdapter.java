/*
 * Binds a list of people into checkbox rows, where a row whose mainOrderFlag is "1" acts as the
 * main order that checking selects everyone and that is unchecked whenever another row is
 * unchecked. The choice lives in each PersonDetails.isChoosed flag on the caller's own list. The
 * contentView click handler changes those flags, rebuilds `selected` from them, redraws, and only
 * then reports onCheck, so a listener calling getSelected sees the new state. getItemCount shows
 * at most two rows until setExpanded(true).
 */
package dranodor.ui.adapter3;

import android.app.Activity;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import java.util.ArrayList;

import modulebase.util.common.LogUtil;
import dranodor.R;
import dranodor.net.res.nurse.PersonRes;

public class NurseCheckAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Resources resources;

    /**
     * Replaced in the constructor by the caller's list reference, so isChoosed changes made here
     * are visible to the caller.
     */
    private ArrayList<PersonRes.PersonDetails> persons = new ArrayList<>();
    /**
     * Derived data: it is rebuilt only inside the contentView click handler. It stays empty until
     * the first tap, even if some isChoosed flags start true.
     */
    private ArrayList<PersonRes.PersonDetails> selected = new ArrayList<>();
    private Activity activity;

    private NurseCheckListener listener;
    private boolean expanded = false;

    public NurseCheckAdapter(ArrayList<PersonRes.PersonDetails> persons, Resources resources, Activity activity) {
        this.persons = persons;
        this.activity = activity;
        this.resources = resources;
    }

    /**
     * notifyDataSetChanged is needed because getItemCount reads `expanded`; without it the row
     * count would not change on screen.
     */
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        notifyDataSetChanged();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // getItemViewType always returns 111, so this case is the one taken for every row.
        switch (viewType) {
            case 111:
                View v = View.inflate(activity, R.layout.item_nurse_person_refund, null);
                return new NurseCheckHolder(v);

        }


        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, final int position) {
        if (vh instanceof NurseCheckHolder) {
            // Row state is drawn from person.isChoosed, not from `selected`; the checkbox is made
            // non-clickable so only the contentView handler below changes the choice.
            PersonRes.PersonDetails person = persons.get(position);


            ((NurseCheckHolder) vh).checkBox.setClickable(false);

            // tipsView appears only on a chosen main-order row; an unchosen row always hides it.
            if(person.isChoosed){

                ((NurseCheckHolder) vh).checkBox.setChecked(true);

                if(TextUtils.equals("1",person.mainOrderFlag)){
                    ((NurseCheckHolder) vh).tipsView.setVisibility(View.VISIBLE);
                }else {
                    ((NurseCheckHolder) vh).tipsView.setVisibility(View.GONE);
                }

            }else{

                ((NurseCheckHolder) vh).checkBox.setChecked(false);
                ((NurseCheckHolder) vh).tipsView.setVisibility(View.GONE);
            }


            ((NurseCheckHolder) vh).clickView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A clickView tap only reports the position through onSelect and leaves the
                    // choice unchanged.
                    if (listener != null) {
                        listener.onSelect(position);
                    }
                }
            });


            // descView joins sex, age and phone, for example sex "男", age 30 and a phone number
            // give "男  30岁  " followed by that number.
            int age = person.getAge();
            String name = person.getName();
            String gender = person.getSex();
            String relationship = person.getDictionariesName();

            // Any gender other than "1", including null, which TextUtils.equals accepts, is shown
            // as 女.
            String sex = "男";
            if (TextUtils.equals("1", gender)) {
                sex = "男";
            } else {
                sex = "女";
            }

            person.getIsWelfareUser();

            ((NurseCheckHolder) vh).titleView.setText(name);
            ((NurseCheckHolder) vh).descView.setText(sex + "  " + age + "岁  " + person.getPhone());
            ((NurseCheckHolder) vh).relationView.setText(relationship);

            // specialView marks the main-order row whether or not it is chosen.
            if (TextUtils.equals("1",person.mainOrderFlag)) {
                ((NurseCheckHolder) vh).specialView.setVisibility(View.VISIBLE);
            } else {
                ((NurseCheckHolder) vh).specialView.setVisibility(View.GONE);
            }


            ((NurseCheckHolder) vh).contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Looks the person up again by the position captured when the row was bound.
                    PersonRes.PersonDetails person = persons.get(position);
                    person.isChoosed = person.isChoosed ? false : true;
                    persons.set(position, person);//覆盖原来的数据
                    String orderFlag = person.mainOrderFlag;

                    // Checking the main order checks every person, including those hidden by the
                    // two-row limit; unchecking it leaves the other rows as they are.
                    if (TextUtils.equals("1", person.mainOrderFlag)) {

                        //判断当前主订单是否已点中
                        if (person.isChoosed) {

                            //主订单选中时全部选中
                            for (PersonRes.PersonDetails item : persons){
                                item.isChoosed = true;
                            }
                        }

                    } else {
                        //当前子订单点中

                        boolean ischoose = person.isChoosed;

                        // Unchecking any other row also unchecks every main-order row, so the main
                        // order is never left chosen while one of the others is not.
                        if (!ischoose) {//cancel
                            for (PersonRes.PersonDetails mchoose : persons) {

                                String flag = mchoose.mainOrderFlag;
                                if (TextUtils.equals("1", flag)) {
                                    mchoose.isChoosed = false;
                                    if (selected.contains(mchoose)) {
                                        selected.remove(mchoose);
                                    }
                                }
                            }
                        }


                    }

                    LogUtil.log("mTimeList ", new Gson().toJson(persons));

                    // Rebuilds `selected` in list order from the flags. With persons [main, A, B]
                    // and nothing chosen, tapping main gives all three; tapping A next clears A
                    // and main, leaving [B].
                    selected.clear();
                    for (PersonRes.PersonDetails choosedItem : persons) {
                        if (choosedItem.isChoosed){
                            selected.add(choosedItem);
                        }
                    }

                    LogUtil.log("mChoosedList ", new Gson().toJson(selected));

                    // The listener is called after `selected` is rebuilt and the rows are
                    // refreshed.
                    notifyDataSetChanged();

                    if (listener != null) {
                        listener.onCheck(position);
                    }


                }
            });


        }
    }


    @Override
    public int getItemCount() {
        // With five persons this returns 2 while collapsed and 5 once expanded.
        if (expanded){
            return persons.size();
        }else {
            //未展开时最多显示2个
            if (persons.size() > 2) {
                return 2;
            }else {
                return persons.size();
            }
        }
    }

    public void setListener(NurseCheckListener listener) {
        this.listener = listener;
    }


    /**
     * Returns the adapter's live list; because each tap clears and refills it in place, a
     * reference kept by the caller changes with later taps.
     */
    public ArrayList<PersonRes.PersonDetails> getSelected(){
        return selected;
    }

    @Override
    public int getItemViewType(int position) {
        return 111;
    }

    public interface NurseCheckListener {
        void onSelect(int position);

        void onCheck(int posion);
    }


    /**
     * Looks up each row's views once when the row is inflated, so binding does not search the view
     * tree again.
     */
    public static class NurseCheckHolder extends RecyclerView.ViewHolder {


        private final TextView specialView;
        private final TextView tipsView;
        private ImageView clickView;
        private ImageView changeView;
        private TextView titleView;
        private final TextView descView;
        private final TextView countView;
        private final TextView relationView;
        private final CheckBox checkBox;
        private View contentView;


        public NurseCheckHolder(View v) {
            super(v);

            specialView = (TextView) v.findViewById(R.id.tv_special);
            tipsView = (TextView) v.findViewById(R.id.tv_tips);

            titleView = (TextView) v.findViewById(R.id.tv_show);
            descView = (TextView) v.findViewById(R.id.tv_des);
            countView = (TextView) v.findViewById(R.id.tv_count);
            relationView = (TextView) v.findViewById(R.id.tv_relationship);

            clickView = (ImageView) v.findViewById(R.id.click);
            changeView = (ImageView) v.findViewById(R.id.im_change);
            checkBox = (CheckBox) v.findViewById(R.id.im_check);
            contentView = v.findViewById(R.id.content_layout);


        }
    }
}
