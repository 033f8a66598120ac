/*
 * Lists consumable tools with a summary line per row. When selectMode is 1, each row also shows a
 * tick icon that toggles that item's own selected flag. The choice is stored on the
 * GetToolsRes.ToolsDetails objects themselves, not in the adapter, so callers read it back from
 * their own list. OnToolsClickListener gets onToolsClicked with the row index when the details
 * area is tapped. It gets onToolsChanged after every toggle, once the list has been told to
 * redraw.
 */
package dranodor.ui.adapter2;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import com.library.baseui.util.date.DateUtil;
import dranodor.R;
import dranodor.net.res.nurse.GetToolsRes;
import lib.utils.common.CommonUtil;

public class ToolsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Resources resources;
    private Activity activity;
    private ArrayList<GetToolsRes.ToolsDetails> toolsList = new ArrayList<>();

    private OnToolsClickListener listener;

    private int selectedPosition = -1;

    /**
     * Only 1 turns on the selection container; any other value hides it.
     */
    private int selectMode = 0;

    /**
     * Does not call notifyDataSetChanged. Set it before the list is first bound, or refresh the
     * adapter afterwards for the change to show.
     */
    public void setSelectMode(int selectMode) {
        this.selectMode = selectMode;
    }

    public ToolsAdapter(ArrayList<GetToolsRes.ToolsDetails> toolsList, Resources resources, Activity activity) {
        this.toolsList = toolsList;
        this.activity = activity;
        this.resources = resources;
    }

    @Override
    public int getItemViewType(int position) {
        // One type for every row, so onCreateViewHolder always builds a ToolsViewHolder.
        return 111;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 111:
                return new ToolsViewHolder(View.inflate(activity, R.layout.item_nurse_tools, null));
            default:
                break;
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ToolsViewHolder) {
            GetToolsRes.ToolsDetails item = toolsList.get(position);
            String toolDetailsName = item.getConsumablesName();
            int amount = item.getCount();
            double price = item.getPrice();
            String unit = item.getUnit();
            // For name "Mask", count 2, price 3.5 and unit "each", this reads "Mask×2(￥3.5each)".
            // price is a double, so 3 prints as "3.0".
            String details = toolDetailsName + "×" + amount + "(￥" + price + unit + ")";
            ((ToolsViewHolder) holder).nameText.setText(details);

            ((ToolsViewHolder) holder).detailsView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onToolsClicked(position);
                    }
                }
            });
            // Every bind sets the visibility again, so a recycled row cannot keep the container
            // from a previous mode.
            if (selectMode == 1) {
                ((ToolsViewHolder) holder).container.setVisibility(View.VISIBLE);
                // On each bind the icon is sized to the padding_18 dimension in both width and
                // height, as returned by CommonUtil.getDimenPx.
                ViewGroup.LayoutParams layoutParams = ((ToolsViewHolder) holder).iconView.getLayoutParams();
                layoutParams.width = CommonUtil.getDimenPx(R.dimen.padding_18);
                layoutParams.height = CommonUtil.getDimenPx(R.dimen.padding_18);
                ((ToolsViewHolder) holder).iconView.setLayoutParams(layoutParams);
                // The icon mirrors the item's flag, so after a toggle and redraw it switches
                // between the two drawables.
                if (item.isSelected()) {
                    ((ToolsViewHolder) holder).iconView.setImageResource(R.drawable.icon_nurse_right);
                } else {
                    ((ToolsViewHolder) holder).iconView.setImageResource(R.drawable.icon_nurse_none);
                }
                ((ToolsViewHolder) holder).container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // item is the object captured at bind time. Flipping its flag and writing
                        // it back at the same index keeps toolsList and the shown icon in step.
                        boolean isSelected = item.isSelected();
                        item.setSelected(!isSelected);
                        toolsList.set(position, item);
                        // The full refresh is requested before onToolsChanged runs, so the
                        // listener sees the flag already flipped on the item in toolsList.
                        notifyDataSetChanged();
                        if (listener != null) {
                            listener.onToolsChanged();
                        }
                    }
                });
            } else {
                ((ToolsViewHolder) holder).container.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return toolsList.size();
    }

    public static class ToolsViewHolder extends RecyclerView.ViewHolder {
        private TextView nameText;

        private View detailsView;

        private final View container;

        private ImageView iconView;


        public ToolsViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tv_tools_details);
            detailsView = itemView.findViewById(R.id.rv_tools_details);
            container = itemView.findViewById(R.id.rv);
            iconView = itemView.findViewById(R.id.iv72);
        }
    }

    public void setListener(OnToolsClickListener listener) {
        this.listener = listener;
    }

    public interface OnToolsClickListener {
        void onToolsClicked(int position);

        void onToolsChanged();
    }
}
