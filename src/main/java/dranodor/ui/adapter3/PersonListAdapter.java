/*
 * Lists service staff in a RecyclerView, one name per row. In order-details mode each row also
 * shows an info line with the phone number. That line gets a refunded note when the person's
 * refund flag is anything other than empty or "0". Outside that mode the info line is hidden.
 * Switching modes rebinds every row.
 */
package dranodor.ui.adapter3;

import android.app.Activity;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import dranodor.R;
import dranodor.net.res.nurse.PersonRes;

/**
 * 服务人员列表（一人一行）；订单详情模式下另显示电话和退款状态
 */
public class PersonListAdapter extends RecyclerView.Adapter<PersonListAdapter.PersonListHolder> {
    private Activity activity;
    private ArrayList<PersonRes.PersonDetails> persons;
    Resources resources;
    private boolean orderDetailsMode;

    public PersonListAdapter(ArrayList<PersonRes.PersonDetails> persons, Resources resources, Activity activity) {
        // A null list becomes an empty one, so getItemCount and get never meet null.
        this.persons = persons == null ? new ArrayList<PersonRes.PersonDetails>() : persons;
        this.resources = resources;
        this.activity = activity;
    }

    public void setOrderDetailsMode(boolean orderDetailsMode) {
        this.orderDetailsMode = orderDetailsMode;
        // Rebinds all rows so that the info line appears or disappears at once.
        notifyDataSetChanged();
    }

    @Override
    public PersonListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PersonListHolder(LayoutInflater.from(activity).inflate(R.layout.item_nurse_person_list, parent, false));
    }

    @Override
    public void onBindViewHolder(PersonListHolder holder, int position) {
        PersonRes.PersonDetails person = persons.get(position);
        holder.nameText.setText(person.getName());
        if (orderDetailsMode) {
            // Example: with an empty phone and flag "1" the line becomes " 已退款" with a leading
            // space. With a null, empty or "0" flag the line holds just the phone.
            String info = TextUtils.isEmpty(person.getPhone()) ? "" : person.getPhone();
            //退款标记："0"未退款
            if (!TextUtils.isEmpty(person.refundFlag) && !TextUtils.equals("0", person.refundFlag)) {
                info = info + " 已退款";
            }
            holder.infoText.setText(info);
            holder.infoText.setVisibility(View.VISIBLE);
        } else {
            // Hidden explicitly because a holder may be reused after being bound in the other
            // mode.
            holder.infoText.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return persons.size();
    }

    static class PersonListHolder extends RecyclerView.ViewHolder {
        final TextView nameText;
        final TextView infoText;

        PersonListHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            infoText = (TextView) itemView.findViewById(R.id.tv_info);
        }
    }
}
