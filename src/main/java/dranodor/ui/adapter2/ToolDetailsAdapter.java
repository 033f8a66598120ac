/*
 * Lists the items of a tool package, one row per item, with the item name and a "unit × amount"
 * line. Rows are display only, with no click handling. The one position-dependent rule is that the
 * hint text appears on the final row alone, so it reads as a footer below the list.
 */
package dranodor.ui.adapter2;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import dranodor.R;
import dranodor.net.res.nurse.ToolDetailsRes;

public class ToolDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Resources resources;
    private Activity activity;
    private ArrayList<ToolDetailsRes.Details> detailsList = new ArrayList<>();

    private int selectedPosition = -1;

    public ToolDetailsAdapter(ArrayList<ToolDetailsRes.Details> detailsList, Resources resources, Activity activity) {
        this.detailsList = detailsList;
        this.activity = activity;
        this.resources = resources;
    }

    @Override
    public int getItemViewType(int position) {
        // The type is the same for every row, so only the 111 branch is ever used.
        return 111;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 111:
                return new ToolDetailsViewHolder(View.inflate(activity, R.layout.item_nurse_tools_details, null));
            default:
                break;
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ToolDetailsViewHolder) {
            ToolDetailsRes.Details item = detailsList.get(position);
            // The amount is an int placed after the unit, so unit "box" and amount 3 give "box ×
            // 3". A null unit prints as "null" through string concatenation.
            int size = item.getAmount();
            String name = item.getDetailName();
            String unit = item.getSpecificationName();
            ((ToolDetailsViewHolder) holder).nameText.setText(name);
            ((ToolDetailsViewHolder) holder).amountText.setText(unit + " × " + size);
            // Only the last item shows the hint text
            if (position == detailsList.size() - 1) {
                ((ToolDetailsViewHolder) holder).lipsText.setVisibility(View.VISIBLE);
            } else {
                ((ToolDetailsViewHolder) holder).lipsText.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return detailsList.size();
    }

    public static class ToolDetailsViewHolder extends RecyclerView.ViewHolder {
        private TextView nameText, amountText, lipsText;

        public ToolDetailsViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tv_tools_details);
            amountText = itemView.findViewById(R.id.tv_tools_amount);
            lipsText = itemView.findViewById(R.id.tv_lips);
        }
    }
}
