/*
 * Lists coupons, each with a checkbox, and lets the user pick at most one. A click on a row
 * toggles selectedPosition, derives selectedCoupon from it and refreshes every row; binding checks
 * a row only when its id matches selectedCoupon. Callers can preset the choice with
 * setSelectedCoupon and read it back through the public selectedCoupon field or
 * getSelectedPosition.
 */
package dranodor.ui.adapter3;

import android.app.Activity;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import dranodor.R;
import dranodor.net.res.nurse2.GetRequirementCouponListRes;

public class CouponAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity activity;
    Resources resources;
    private ArrayList<GetRequirementCouponListRes.CouponListObj> coupons = new ArrayList<>();
    /**
     * Rows are matched to this coupon by id, not by identity, so another object with the same id
     * still checks its row.
     */
    public GetRequirementCouponListRes.CouponListObj selectedCoupon;
    /**
     * -1 means no choice has been made by a click; setSelectedCoupon leaves this value unchanged.
     */
    private int selectedPosition = -1;
    public CouponAdapter(ArrayList<GetRequirementCouponListRes.CouponListObj> coupons, Resources resources, Activity activity) {
        this.coupons = coupons;
        this.activity = activity;
        this.resources = resources;
    }

    @Override
    public int getItemViewType(int position) {
        return 111;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 111) {
            View view = LayoutInflater.from(activity).inflate(R.layout.item_nurse_coupon_list1, parent, false);
            return new CouponViewHolder(view);
        }

        return null;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {

        if (viewHolder instanceof CouponViewHolder) {
            // reductionMoney is shown divided by 100.0, e.g. 1550 is shown as "15.5".
            GetRequirementCouponListRes.CouponListObj coupon = coupons.get(position);

            if (selectedCoupon!=null){
                // TextUtils.equals also counts two null ids as equal.
                if (TextUtils.equals(selectedCoupon.id, coupon.id)){
                    ((CouponViewHolder) viewHolder).checkBox.setChecked(true);
                }else{
                    ((CouponViewHolder) viewHolder).checkBox.setChecked(false);
                }
            }else {
                ((CouponViewHolder) viewHolder).checkBox.setChecked(false);
            }


            ((CouponViewHolder) viewHolder).titleText.setText(coupon.couponName);
            ((CouponViewHolder) viewHolder).priceText.setText("" + coupon.reductionMoney / 100.0);
            ((CouponViewHolder) viewHolder).couponLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicking the selected row again clears the choice, and clicking any other
                    // row replaces it; e.g. with 2 selected, a click on 2 gives -1 and a click on
                    // 4 gives 4.
                    if (selectedPosition == position) {
                        selectedPosition = -1;
                    } else {
                        selectedPosition = position;
                    }
                    // position is the value captured at bind time; refreshing all rows unchecks
                    // the previous row and rebinds every listener with the current positions.
                    selectedCoupon = selectedPosition == -1 ? null : coupons.get(position);
                    notifyDataSetChanged();

                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return coupons.size();
    }


    public static class CouponViewHolder extends RecyclerView.ViewHolder {
        private final TextView titleText;
        private final TextView priceText;
        private final CheckBox checkBox;
        private final View couponLayout;

        public CouponViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.tv_title);
            priceText = itemView.findViewById(R.id.tv_price);
            checkBox = itemView.findViewById(R.id.cb);
            couponLayout = itemView.findViewById(R.id.rl_coupon);
        }
    }


    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedCoupon(GetRequirementCouponListRes.CouponListObj selectedCoupon) {
        this.selectedCoupon = selectedCoupon;
        notifyDataSetChanged();
    }
}
