/*
 * Shows a list of money amounts as checkboxes and lets at most one be chosen at a time.
 * onBindViewHolder draws each row from moneyList and the shared selectedPosition. A tap that
 * leaves a box checked moves selectedPosition to that row, redraws the whole list, and passes the
 * row's amount string to the OnMoneySelectedListener given through setListener. The chosen row's
 * checkbox is made unclickable, so the choice can move to another row but cannot be cleared by
 * tapping the same row again.
 */
package dranodor.ui.adapter2;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import dranodor.R;
import dranodor.net.res.nurse.MoneyRes;

public class MoneyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Resources resources;
    private Context context;
    private RecyclerView recyclerView;

    private ArrayList<MoneyRes.MoneyDetail2> moneyList;
    /**
     * Index of the chosen row. -1 means none, so no row matches and every box starts unchecked and
     * clickable.
     */
    private int selectedPosition = -1;

    private OnMoneySelectedListener listener;

    public MoneyAdapter(ArrayList<MoneyRes.MoneyDetail2> moneyList, Resources resources, Context context, RecyclerView recyclerView) {
        this.moneyList = moneyList;
        this.context = context;
        this.resources = resources;
        this.recyclerView = recyclerView;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position reports the same type, so onCreateViewHolder always takes its 111 branch
        // and never reaches the null fallback.
        return 111;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 111:
                return new MoneyViewHolder(View.inflate(context, R.layout.item_nurse_person_relationship, null));
            default:
                break;
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MoneyViewHolder) {
            // Both branches set the checked and clickable state because holders are recycled.
            // Without the else, a reused row could keep looking selected and locked.
            if (selectedPosition == position) {
                ((MoneyViewHolder) holder).checkBox.setChecked(true);
                ((MoneyViewHolder) holder).checkBox.setClickable(false);
            } else {
                ((MoneyViewHolder) holder).checkBox.setChecked(false);
                ((MoneyViewHolder) holder).checkBox.setClickable(true);
            }
            ((MoneyViewHolder) holder).checkBox.setText(moneyList.get(position).getMoney() + " 元");
            ((MoneyViewHolder) holder).checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The click has already toggled the box, so isChecked here is the new state.
                    // Only a box that has just become checked moves the selection.
                    if (((MoneyViewHolder) holder).checkBox.isChecked()) {
                        // Notifying during a layout pass is not allowed, so defer it
                        if (recyclerView.isComputingLayout()) {
                            // Both the index change and the full refresh go inside the posted
                            // runnable, so they run together after the current layout pass.
                            recyclerView.post(new Runnable() {
                                @Override
                                public void run() {
                                    selectedPosition = position;
                                    notifyDataSetChanged();
                                }
                            });
                        } else {
                            selectedPosition = position;
                            notifyDataSetChanged();
                        }
                        // The listener fires right away, even when the selection update was posted
                        // and has not run yet.
                        if (listener != null) {
                            listener.onMoneySelected(moneyList.get(position).getMoney());
                        }
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return moneyList.size();
    }

    public static class MoneyViewHolder extends RecyclerView.ViewHolder {
        private CheckBox checkBox;

        public MoneyViewHolder(View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.cb_relationship);
        }
    }


    public void setListener(OnMoneySelectedListener listener) {
        this.listener = listener;
    }

    public interface OnMoneySelectedListener {
        void onMoneySelected(String money);
    }
}
