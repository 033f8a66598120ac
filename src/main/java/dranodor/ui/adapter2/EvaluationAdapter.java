/*
 * Shows a list of service evaluations in a RecyclerView, with an optional footer row that reports
 * loading or the end of data. getItemCount and getItemViewType read the same flags: in mode 0 a
 * footer is added at index items.size() while loading or noMore is true, and mode 1 shows at most
 * the first two evaluations with no footer. Binding a footer stores its views in loadingView and
 * loadMoreText. setLoading later uses those fields to stop the animation before it refreshes the
 * whole list.
 */
package dranodor.ui.adapter2;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import com.library.baseui.util.date.DateUtil;
import modulebase.util.common.LogUtil;
import dranodor.R;
import dranodor.net.res.nurse.ServiceEvaluationRes;
import com.library.baseui.util.text.ColorTextUtils;
import lib.utils.common.CommonUtil;

public class EvaluationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<ServiceEvaluationRes.ServiceEvaluationDetails> items = new ArrayList<>();
    private int pageIndex = 0;
    private boolean loading = false;//是否正在加载数据
    private boolean noMore = false;//是否已经没有更多的数据
    /**
     * A value of 0 gives the full list with its footer and 1 gives a two-row preview; getItemCount
     * returns 0 for any other value.
     */
    private int mode = 0;
    /**
     * These are taken from the LoadingViewHolder being bound. They point at this adapter's most
     * recently bound footer.
     */
    private View loadingView;
    private TextView loadMoreText;
    private Context context;
    Resources resources;

    public EvaluationAdapter(ArrayList<ServiceEvaluationRes.ServiceEvaluationDetails> items, Resources resources, Context context) {
        this.items = items;
        this.context = context;
        this.resources = resources;
    }

    @Override
    public int getItemViewType(int position) {
        // These codes must match the literals 111 and 112 checked in onCreateViewHolder. The
        // footer type is returned only for position items.size(), which getItemCount exposes only
        // while loading or noMore holds; e.g. 5 items while loading gives positions 0-4 as data
        // and 5 as the footer.
        int TYPE_DATA = 111;
        int TYPE_FOOTER = 112; //尾部信息

        if (loading) {
            if (position < items.size()) {
                return TYPE_DATA;
            } else {
                return TYPE_FOOTER;
            }
        } else if (noMore) {
            if (position < items.size()) {
                return TYPE_DATA;
            } else {
                return TYPE_FOOTER;
            }
        } else {
            return TYPE_DATA;
        }
    }


    /**
     * The mode changes what getItemCount reports, so every row is refreshed rather than one.
     */
    public void setMode(int mode) {
        this.mode = mode;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 111) {
            View view = View.inflate(context, R.layout.nurse_item_evaluation, null);
            return new EvaluationViewHolder(view);
        } else if (viewType == 112) {
            View view = View.inflate(context, R.layout.item_load_more_bottom, null);
            return new LoadingViewHolder(view);
        }

        return null;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof EvaluationViewHolder) {
            // Footer positions get the footer type and never reach this branch, so position is a
            // valid index into items here.
            ServiceEvaluationRes.ServiceEvaluationDetails detail = items.get(position);
            // Each field is copied straight from the detail; the star value goes through
            // Float.parseFloat, so it must be a numeric string such as "4" or "4.5".
            String time = detail.getEvaluateTimeStr();
            ((EvaluationViewHolder) holder).timeText.setText(time);

            // The user name is passed through ColorTextUtils.maskName before it is shown.
            String name = ColorTextUtils.maskName(detail.getUserName());
            ((EvaluationViewHolder) holder).nameText.setText(name);
            ((EvaluationViewHolder) holder).serviceText.setText("套餐内容：" + detail.getServiceName());

            ((EvaluationViewHolder) holder).contentText.setText(detail.getContent());

            ((EvaluationViewHolder) holder).ratingBar.setRating(Float.parseFloat(detail.getStar()));

        }else if (holder instanceof LoadingViewHolder) {
            //判断加载的状态  如果不是正在加载的话就把加载图标隐藏
            loadMoreText = ((LoadingViewHolder) holder).loadMoreText;
            loadingView = ((LoadingViewHolder) holder).loadingView;
            // loading takes precedence over noMore when both are set; with neither set there is no
            // footer row, because getItemCount adds no extra position.
            if (loading) {
                // Binding updates the footer views taken from this holder.
                loadMoreText.setText("正在加载...");
                loadingView.setVisibility(View.VISIBLE);
                CommonUtil.startLoadingAnimation(loadingView);
            }else if(noMore){
                // The animation is cleared before the view is hidden so it does not keep running
                // out of sight.
                loadingView.clearAnimation();
                loadingView.setVisibility(View.GONE);
                loadMoreText.setText("没有更多了");
            }


        }

    }

    @Override
    public int getItemCount() {
        // In mode 0 the count is items.size() plus one footer row while loading or noMore holds;
        // e.g. 10 items with noMore gives 11.
        if (mode == 0) {
            if (loading || noMore) {
                return items.size() + 1;
            }

            return items.size();
        } else if (mode == 1) {
            // Mode 1 caps the list at two rows, e.g. 7 items show 2 and 1 item shows 1; no footer
            // position is ever added.
            if (items.size() <= 2) {
                LogUtil.log("sss");
                return items.size();
            } else {
                LogUtil.log("222");
                return 2;
            }
        }

        return 0;
    }

    /**
     * loadingView is null until some footer holder has been bound, so stopping is skipped then.
     */
    public void setLoading(boolean loading) {
        //刷新进度的动画是否正在进行中
        this.loading = loading;
        // Only a false value stops the animation here; starting it is left to onBindViewHolder,
        // which the refresh below reaches through the footer row.
        if (!this.loading) {
            if (loadingView != null) {
                loadingView.clearAnimation();
            }
        }
        // The footer row appears or disappears with this flag, so the whole list is refreshed.
        notifyDataSetChanged();
    }


    /**
     * Caches the views of one evaluation row so binding does not look them up again.
     */
    public static class EvaluationViewHolder extends RecyclerView.ViewHolder {
        private final RatingBar ratingBar;
        private final TextView contentText;
        private final TextView nameText;
        private final TextView timeText;
        private final TextView serviceText;
        private final ImageView headImage;

        public EvaluationViewHolder(View itemView) {
            super(itemView);
            ratingBar = itemView.findViewById(R.id.grade_rb);
            contentText = itemView.findViewById(R.id.grade_context_tv);
            timeText = itemView.findViewById(R.id.grade_time_tv);
            nameText = itemView.findViewById(R.id.pat_name_tv);
            serviceText = itemView.findViewById(R.id.grade_source_tv);
            headImage = itemView.findViewById(R.id.pat_head_iv);
        }
    }

    /**
     * Caches the footer's text and spinner views; onBindViewHolder copies them into the adapter's
     * fields.
     */
    public static class LoadingViewHolder extends RecyclerView.ViewHolder {
        private final TextView loadMoreText;
        private final View loadingView;

        public LoadingViewHolder(View view) {
            super(view);
            loadMoreText = (TextView) view.findViewById(R.id.tv_bottom);
            loadingView = view.findViewById(R.id.iv_loading);
        }
    }
}
