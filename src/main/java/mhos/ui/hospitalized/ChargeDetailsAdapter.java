/*
 * Lists inpatient CostList rows of two kinds: group rows showing a category name and amount in the
 * total layout, and item rows showing a cost name, subtotal, and unit price times quantity with an
 * optional unit. Each row's isGroup flag picks the visible layout. A spacer and a divider line are
 * then set from the row's position and from whether the row before it is a group.
 */
package mhos.ui.hospitalized;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.library.baseui.util.text.ColorTextUtils;
import com.list.library.adapter.ListRecyclerAdapter;
import mhos.R;
import mhos.net.res.hospitalized.CostList;

/**
 * desc   :住院费用清单列表
 */
public class ChargeDetailsAdapter extends ListRecyclerAdapter<CostList, ListRecyclerAdapter.BaseViewHolder> {
    private String totalAmount;
    @Override
    protected BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return createChargeHolder(parent, viewType);
    }

    @Override
    protected void bindItemViewHolder(BaseViewHolder holder, int position) {
        bindChargeHolder((ChargeViewHolder) holder, position);
    }

    protected ChargeViewHolder createChargeHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.hos_item_hospitalized_charge_details, parent, false);
        return new ChargeViewHolder(itemView);
    }

    protected void bindChargeHolder(ChargeViewHolder holder, int position) {
        bindChargeItem(holder,position);
    }

    private void bindChargeItem(ChargeViewHolder holder, int position) {
        CostList data = items.get(position);
        if (position==0){
            holder.todayChargeHint.setText("当日费用合计");
            holder.todayChargeValue.setText(ColorTextUtils.formatPrice(totalAmount));
            holder.todayChargeLayout.setVisibility(View.VISIBLE);
            holder.projectChargeLayout.setVisibility(View.GONE);
            holder.projectLineView.setVisibility(View.GONE);
        }
        // Group rows reuse the total layout for their category name and amount and hide the item
        // layout.
        if (data.isGroup){
            holder.todayChargeHint.setText(data.chargeName);
            holder.todayChargeValue.setText(ColorTextUtils.formatPrice(data.amount));
            holder.todayChargeLayout.setVisibility(View.VISIBLE);
            holder.projectChargeLayout.setVisibility(View.GONE);
            holder.projectLineView.setVisibility(View.GONE);
        }else {
            holder.projectNameView.setText(data.costName);
            holder.projectChargeValue.setText(ColorTextUtils.formatPrice(data.costSubtotal));
            // A non-empty unit is wrapped in parentheses, and an empty or null one becomes "", so
            // unit "box" with quantity 3 reads "<formatted price>x3(box)", and with no unit just
            // "<formatted price>x3".
            String costUnit=data.costUnit;
            if(!TextUtils.isEmpty(costUnit)){
                costUnit="("+costUnit+")";
            }else{
                costUnit="";
            }
            holder.projectCountView.setText(ColorTextUtils.formatPrice(data.costUnitPrice)+"x"+data.costQuantity+costUnit);
            holder.todayChargeLayout.setVisibility(View.GONE);
            holder.projectChargeLayout.setVisibility(View.VISIBLE);
        }
        // The spacer appears above every group row except the first, separating a new category
        // from the rows before it.
        boolean groupItem= position==0?false:data.isGroup;
        holder.projectSpaceView.setVisibility(groupItem?View.VISIBLE:View.GONE);
        // The divider hides when the previous row is a group, so the first item under a heading
        // has no line. This is set last, so for group rows it overrides the GONE set in the
        // branches above.
        boolean isGroupFront=position>0?items.get(position-1).isGroup:false;
        holder.projectLineView.setVisibility(isGroupFront?View.GONE:View.VISIBLE);
    }

    /**
     * Holds views for both row kinds, since each bind shows one layout and hides the other.
     */
    class ChargeViewHolder extends BaseViewHolder {
        View projectLineView, projectSpaceView;
        LinearLayout todayChargeLayout;
        TextView todayChargeHint, todayChargeValue;
        RelativeLayout projectChargeLayout;
        TextView projectNameView, projectChargeValue, projectCountView;

        public ChargeViewHolder(View itemView) {
            super(itemView);
            projectLineView = itemView.findViewById(R.id.project_line_view);
            projectSpaceView = itemView.findViewById(R.id.project_space_view);
            todayChargeLayout = itemView.findViewById(R.id.today_charge_ll);
            todayChargeHint = itemView.findViewById(R.id.today_charge_hint_tv);
            todayChargeValue = itemView.findViewById(R.id.today_charge_value_tv);
            projectChargeLayout = itemView.findViewById(R.id.project_charge_ll);
            projectNameView = itemView.findViewById(R.id.project_name_tv);
            projectChargeValue = itemView.findViewById(R.id.project_charge_value_tv);
            projectCountView = itemView.findViewById(R.id.project_count_tv);
        }
    }
}
