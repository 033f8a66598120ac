/*
 * Builds the rows of a coupon list for a list-style adapter, reusing recycled views through a
 * holder stored in each view's tag. Each row shows the discount and threshold amounts converted
 * from integer units by dividing by 100, plus the description, the validity range, the name and a
 * status icon. The row and its details text both get a PositionClickListener holding the row's
 * position. notifyItemMoved receives a position and a view id and sends details-text clicks to the
 * page's loadCouponDetails when the page is a DiscountListPage. Every other case goes to the base
 * handling. The page is supplied at construction and may be any BaseLoadingPage.
 */
package mmine.ui.discount;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.library.baseui.util.number.NumberUtil;
import com.library.baseui.util.date.DateUtil;
import com.list.library.adapter.BaseListAdapter;

import mmine.R;
import mmine.net.res.discount.DiscountRes;
import mmine.ui.discount2.DiscountListPage;
import modulebase.ui.base2.BaseLoadingPage;

public class DiscountAdapter extends BaseListAdapter<DiscountRes> {
    private BaseLoadingPage page;

    public DiscountAdapter(BaseLoadingPage page) {
        this.page = page;
    }

    @Override
    protected View buildView(int position, View convertView, ViewGroup parent) {
        DiscountViewHolder holder;
        // A row is inflated and its holder created only when no recycled view is offered. A
        // recycled view brings its holder back from the tag, so no lookups are repeated.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_discount, null);
            holder = new DiscountViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (DiscountViewHolder) convertView.getTag();
        }

        DiscountRes discount = items.get(position);

        /*设置金额*/
        holder.priceTv.setText(String.valueOf(discount.getReductionMoney().intValue() / 100D));
        holder.priceHintTv.setText("满" + (discount.getFullMoney().intValue() / 100D) + "元使用");
        /*标题描述*/
        holder.titleHintTv.setText(discount.couponDescribe);
        /*有效期*/
        String startTime = DateUtil.formatDate(discount.startTime, DateUtil.FORMAT_DATE);
        String endTime = DateUtil.formatDate(discount.endTime, DateUtil.FORMAT_DATE);
        holder.validTimeTv.setText("有效期" + startTime + " 至 " + endTime);

        // 详情点击事件
        holder.detailsTv.setOnClickListener(new PositionClickListener(position));

        // 按优惠券状态显示状态图标
        int couponStatus = NumberUtil.parseInt(discount.couponStatus);
        switch (couponStatus) {
            case 1:
                holder.validStateIv.setVisibility(View.VISIBLE);
                holder.validStateIv.setImageResource(R.drawable.discount_use);
                break;
            case 2:
                holder.validStateIv.setVisibility(View.VISIBLE);
                holder.validStateIv.setImageResource(R.drawable.discount_lose);
                break;
            default:
                holder.validStateIv.setVisibility(View.GONE);
                break;
        }

        holder.titleTv.setText(discount.couponName);

        // The whole row also gets a position listener, separate from the one on the details text.
        View.OnClickListener clickListener = new PositionClickListener(position);
        convertView.setOnClickListener(clickListener);

        return convertView;
    }

    @Override
    protected void notifyItemMoved(int position, int childId) {
        DiscountRes listItem = items.get(position);
        // Clicks on details_tv load the coupon's details by its id when the page is a
        // DiscountListPage. Every other click, or any other page, falls through to the base
        // handling.
        if (childId == R.id.details_tv) {
            if (page != null && page instanceof DiscountListPage) {
                ((DiscountListPage) page).loadCouponDetails(listItem.id);
                return;
            }
        }
        super.notifyItemMoved(position, childId);
    }

    /**
     * Caches the seven child views of an item_discount row, looked up once when the row is
     * inflated.
     */
    class DiscountViewHolder {
        private TextView priceTv;
        private TextView priceHintTv;
        private TextView titleTv;
        private TextView titleHintTv;
        private TextView validTimeTv;
        private ImageView validStateIv;
        private TextView detailsTv;

        DiscountViewHolder(View view) {
            priceTv = view.findViewById(R.id.price_tv);
            priceHintTv = view.findViewById(R.id.price_hint_tv);
            titleTv = view.findViewById(R.id.title_tv);
            titleHintTv = view.findViewById(R.id.title_hint_tv);
            validTimeTv = view.findViewById(R.id.valid_time_tv);
            validStateIv = view.findViewById(R.id.valid_state_iv);
            detailsTv = view.findViewById(R.id.details_tv);
        }
    }
}
