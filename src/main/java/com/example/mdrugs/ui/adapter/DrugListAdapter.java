/*
 * Pages a drug search result list, with an optional footer row at the end. The footer exists while
 * loadingMore or noMore is set: getItemCount adds one row, and getItemViewType gives the footer
 * type to the position after the last drug. setLoading and setNoMore change those flags and rebind
 * the whole list. Drug rows show the sale price, a struck-through original price for discounted
 * items, sales and stock. Taps on the row body or the add icon are reported by position to
 * DrugItemClickListener.
 */
package com.example.mdrugs.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.mdrugs.R;
import com.example.mdrugs.net.res.DrugSearchListRes;
import modulebase.util.image.ImageLoader;
import com.library.baseui.util.date.DateUtil;

import java.util.ArrayList;
import lib.utils.common.CommonUtil;

public class DrugListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The constructor swaps in the caller's list. Rows the caller appends to that list appear on
     * the next setLoading, setNoMore or other notify call.
     */
    private ArrayList<DrugSearchListRes.DrugSearchListDetail.DrugSearchListDetailContent> drugs = new ArrayList<>();
    private int pageIndex = 0;
    private DrugItemClickListener listener;
    /**
     * These hold the views of the most recently bound footer, so setLoading can stop its spinner
     * without a holder reference.
     */
    private View loadingView;
    private TextView bottomText;
    /**
     * When either flag is true, the list has one extra footer row. When both are false, there is
     * no footer.
     */
    private boolean loadingMore = false;
    private boolean noMore = false;
    private Context context;

    Resources resources;

    public DrugListAdapter(ArrayList<DrugSearchListRes.DrugSearchListDetail.DrugSearchListDetailContent> drugs, Resources resources, Context context) {
        this.drugs = drugs;
        this.context=context;
        this.resources = resources;
    }

    // 0x6f: drug item, 0x70: load-more footer
    @Override
    public int getItemViewType(int position) {
        // Example: with 10 drugs and loadingMore true, positions 0 to 9 are drug rows and position
        // 10 is the footer. With both flags false, every position is a drug row.
        if (loadingMore) {
            if (position < drugs.size()) {
                return 0x6f;
            } else {
                return 0x70;
            }
        } else if (noMore) {
            if (position < drugs.size()) {
                return 0x6f;
            } else {
                return 0x70;
            }
        }
        return 0x6f;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Returns null only for a type other than the two that getItemViewType produces.
        RecyclerView.ViewHolder holder = null;
        if (viewType == 0x6f) {
            // Because the parent root is null, layout_* attributes on the item layout's root are
            // not applied.
            holder = new DrugItemViewHolder(View.inflate(context,
                    R.layout.item_drug_list_details, null));
        } else if (viewType == 0x70) {
            holder = new LoadMoreViewHolder(View.inflate(context,
                    R.layout.item_load_more_bottom, null));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof DrugItemViewHolder) {
            DrugSearchListRes.DrugSearchListDetail.DrugSearchListDetailContent content = drugs.get(position);
            // Discounted items show strPrice as the struck-through original price. setFlags
            // replaces the paint's flags, so anti-aliasing is set again together with the
            // strike-through.
            if (content.isDiscount()) {
                ((DrugItemViewHolder) holder).originPriceView.setText("￥ " + content.getStrPrice());
                ((DrugItemViewHolder) holder).originPriceView.setVisibility(View.VISIBLE);
                ((DrugItemViewHolder) holder).originPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);//中划线
            } else {
                ((DrugItemViewHolder) holder).originPriceView.setVisibility(View.GONE);
            }

            ((DrugItemViewHolder) holder).titleView.setText(content.getTitle());
            ((DrugItemViewHolder) holder).priceView.setText("￥ " + content.getSellPrice());
            ((DrugItemViewHolder) holder).saleAmountView.setText("销售" + content.getSaleAmount() + "件");
            ((DrugItemViewHolder) holder).stockView.setText("库存" + content.getStockNumber() + "件");
            // The launcher icon serves as the placeholder image for the drug picture.
            ImageLoader.loadImage(context, content.getIconUrl(), R.mipmap.ic_launcher, ((DrugItemViewHolder) holder).imageView);

            ((DrugItemViewHolder) holder).contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is captured at bind time. Both setters call
                    // notifyDataSetChanged, which rebinds every row, so the captured positions
                    // stay in step after the footer changes.
                    if (listener != null)
                        listener.onItemClick(position);
                }
            });

            ((DrugItemViewHolder) holder).addView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null)
                        listener.onAddClick(position);
                }
            });
        } else if (holder instanceof LoadMoreViewHolder) {
            // If both flags are set, the loading state wins. The text and spinner are the views
            // of the footer being bound.
            bottomText = ((LoadMoreViewHolder) holder).bottomText;
            // The footer views are remembered so that a later setLoading(false) can clear this
            // spinner's animation.
            loadingView = ((LoadMoreViewHolder) holder).loadingView;
            // If both flags are set, the loading text and spinner win. The footer is never bound
            // with both flags false, because no footer row exists then.
            if (loadingMore) {
                bottomText.setText("正在加载...");
                loadingView.setVisibility(View.VISIBLE);
                CommonUtil.startLoadingAnimation(loadingView);
            } else if (noMore) {
                loadingView.clearAnimation();
                loadingView.setVisibility(View.GONE);
                bottomText.setText("没有更多了");
            }
        }
    }

    @Override
    public int getItemCount() {
        // Example: 10 drugs with noMore true gives 11 rows, the last being the "没有更多了" footer.
        if (loadingMore || noMore) {
            return drugs.size() + 1;
        } else {
            return drugs.size();
        }
    }

    public void setOnItemClickListener(DrugItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Turning loading off stops the spinner animation. The null check covers the case where no
     * footer has been bound yet.
     */
    public void setLoading(boolean loading) {
        // Only the loading flag changes here; noMore keeps its value, so setLoading(false) with
        // noMore true still leaves a footer.
        this.loadingMore = loading;
        if (!this.loadingMore) {
            if (loadingView != null)
                loadingView.clearAnimation();
        }
        // A full refresh is needed because the footer row may appear or disappear and its text may
        // change.
        notifyDataSetChanged();
    }

    public void setNoMore(boolean noMore) {
        this.noMore = noMore;
        // noMore does not clear loadingMore. While both are true, the footer keeps showing the
        // loading state.
        notifyDataSetChanged();
    }

    /**
     * Positions index into the drug list passed to the constructor.
     */
    public interface DrugItemClickListener {
        void onItemClick(int position);

        void onAddClick(int position);
    }

    /**
     * Each footer holder keeps its own text and spinner views, which the adapter takes when it
     * binds the footer.
     */
    public static class LoadMoreViewHolder extends RecyclerView.ViewHolder {

        private final TextView bottomText;
        private final View loadingView;

        public LoadMoreViewHolder(View itemView) {
            super(itemView);
            // The footer views are kept so the adapter can update them later
            bottomText = itemView.findViewById(R.id.tv_bottom);
            loadingView = itemView.findViewById(R.id.iv_loading);
        }
    }


    /**
     * Caches the drug row's views from item_drug_list_details. The add icon and the content layout
     * carry separate click listeners.
     */
    public static class DrugItemViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;
        private final TextView priceView;
        private final TextView originPriceView;
        private final TextView saleAmountView;
        private final TextView stockView;
        private final View dividerView;
        private final RelativeLayout contentLayout;
        private final ImageView imageView;
        private final View addView;

        public DrugItemViewHolder(View itemView) {
            super(itemView);
            titleView=itemView.findViewById(R.id.tv_title);
            priceView=itemView.findViewById(R.id.tv_price);
            originPriceView=itemView.findViewById(R.id.tv_origin_price);
            saleAmountView=itemView.findViewById(R.id.tv_sale_amount);
            stockView=itemView.findViewById(R.id.tv_keep_amount);
            dividerView =itemView.findViewById(R.id.view);
            contentLayout=itemView.findViewById(R.id.rl_content);
            imageView=itemView.findViewById(R.id.iv_pic);
            addView=itemView.findViewById(R.id.iv_add);
        }
    }
}
