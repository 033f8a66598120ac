/*
 * Lists tool items as one coloured text line per row and reports taps on that line to
 * OnDetailsClickListener with the row index. The displayed count depends on displayMode, set
 * through setDisplayMode, which redraws every row. Only mode "1" shows each item's real amount;
 * any other value, including the default empty string, shows a count of 1.
 */
package dranodor.ui.adapter2;

import android.app.Activity;
import android.content.res.Resources;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import com.library.baseui.util.text.ColorTextUtils;
import dranodor.R;
import dranodor.net.res.nurse.ToolDetailsRes;

public class ToolInDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Resources resources;
    private Activity activity;
    private ArrayList<ToolDetailsRes.Details> detailsList = new ArrayList<>();

    private OnDetailsClickListener listener;

    private int selectedPosition = -1;

    /**
     * Starts empty, which does not match "1", so counts show as 1 until a caller sets the mode.
     */
    private String displayMode = "";

    public ToolInDetailsAdapter(ArrayList<ToolDetailsRes.Details> detailsList, Resources resources, Activity activity) {
        this.detailsList = detailsList;
        this.activity = activity;
        this.resources = resources;
    }


    public void setDisplayMode(String displayMode) {
        this.displayMode = displayMode;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Every position returns the same type, so onCreateViewHolder always builds a
        // ToolInDetailsViewHolder.
        return 111;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 111:
                return new ToolInDetailsViewHolder(View.inflate(activity, R.layout.item_nurse_tools_in_details, null));
            default:
                break;
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ToolInDetailsViewHolder) {
            ToolDetailsRes.Details item = detailsList.get(position);
            String name = item.getName();
            int amount = item.getAmount();
            double money = item.getMoney();
            // Display mode "1" shows the real amount, otherwise 1
            int showAmount = 1;
            // TextUtils.equals also accepts a null mode, which falls through to showing 1.
            if (TextUtils.equals("1", displayMode)) {
                showAmount = amount;
            }
            // Two segments: the item summary in grey and a trailing label in green. For name
            // "Gauze", amount 4, money 12.5 and mode "1", the first segment reads "Gauze×4
            // (￥12.5元)"; in any other mode it reads "Gauze×1 (￥12.5元)". money is a double, so 12
            // prints as "12.0".
            Spanned spanned = ColorTextUtils.getColorText(new String[]{"#888888", "#1CC5A2"}, new String[]{name + "×" + showAmount + " (￥" + money + "元)", "   查看"});
            ((ToolInDetailsViewHolder) holder).nameText.setText(spanned);

            ((ToolInDetailsViewHolder) holder).nameText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The whole text line, label included, is the tap target. The index passed
                        // on is the one captured when the row was bound.
                        listener.onDetailsClicked(position);
                    }
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        return detailsList.size();
    }

    public static class ToolInDetailsViewHolder extends RecyclerView.ViewHolder {
        private TextView nameText;

        public ToolInDetailsViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tv_tools_details);
        }
    }

    public void setListener(OnDetailsClickListener listener) {
        this.listener = listener;
    }

    public interface OnDetailsClickListener {
        void onDetailsClicked(int position);
    }
}
