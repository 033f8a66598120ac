/*
 * Lists the evaluations of a drug, using the same footer scheme as the drug list: the loading and
 * noMore flags add a footer row, and their setters refresh the whole list. Each evaluation row
 * shows the patient name through ColorTextUtils.maskName, the time joined with the norms, a star
 * rating parsed from a string, and the avatar. Attached pictures go in a nested four-column grid
 * backed by ServicePicsAdapter, and the grid is hidden when there are none. The footer holder's
 * views are remembered, so setLoading(false) can stop the spinner.
 */
package com.example.mdrugs.ui.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.example.mdrugs.R;
import com.example.mdrugs.net.res.DrugDetailsRes;
import modulebase.util.image.ImageLoader;
import com.library.baseui.util.date.DateUtil;

import java.util.ArrayList;
import com.library.baseui.util.text.ColorTextUtils;
import lib.utils.common.CommonUtil;

public class EvaluateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The constructor replaces this empty list with the caller's list, which the adapter only
     * reads.
     */
    private ArrayList<DrugDetailsRes.DetailsRes.Evaluate.EvaluateDetail> evaluations = new ArrayList<>();
    private int viewMode = 0;

    private View loadingView;
    private TextView bottomText;

    private boolean loading = false;
    private boolean noMore = false;

    private Activity activity;

    Resources resources;

    public EvaluateAdapter(ArrayList<DrugDetailsRes.DetailsRes.Evaluate.EvaluateDetail> evaluations, Resources resources, Activity activity) {
        this.evaluations = evaluations;
        this.activity=activity;
        this.resources = resources;
    }

    // 0x6f: evaluation item, 0x70: load-more footer
    @Override
    public int getItemViewType(int position) {
        // Example: with 5 evaluations and loading true, positions 0 to 4 are evaluations and
        // position 5 is the footer.
        if (loading) {
            if (position < evaluations.size()) {
                return 0x6f;
            } else {
                return 0x70;
            }
        }else if (noMore){
            if (position < evaluations.size()) {
                return 0x6f;
            } else {
                return 0x70;
            }
        }
        return 0x6f;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == 0x6f) {
            holder = new EvaluateViewHolder(View.inflate(activity,
                    R.layout.item_drug_evaluate, null));
        } else if (viewType == 0x70) {
            holder = new EvaluateAdapter.LoadMoreViewHolder(View.inflate(activity,
                    R.layout.item_load_more_bottom, null));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof EvaluateViewHolder) {
            EvaluateViewHolder viewHolder = (EvaluateViewHolder) holder;
            // Visibility is reset on every bind, because a reused holder may have had the grid
            // hidden for an entry without pictures.
            viewHolder.picturesView.setVisibility(View.VISIBLE);

            DrugDetailsRes.DetailsRes.Evaluate.EvaluateDetail detail= evaluations.get(position);

            String patName=detail.getPatName();
            // The displayed name is the result of ColorTextUtils.maskName, not the raw patient
            // name.
            viewHolder.nameView.setText(ColorTextUtils.maskName(patName));
            viewHolder.contentView.setText(detail.getContent());
            // The time and the norms are joined by two spaces. A null norms value appears as the
            // text "null", because of string concatenation.
            viewHolder.dateView.setText(detail.getStrEvaluateTime()+"  "+detail.getNorms());
            // The star value arrives as a string. "4" gives a rating of 4.0, while null or
            // non-numeric text makes Float.parseFloat throw.
            viewHolder.ratingBar.setRating(Float.parseFloat(detail.getStar()));

            ImageLoader.loadImage(activity,detail.getPatAvatar(), R.mipmap.ic_launcher,viewHolder.avatarView);

            ArrayList<String> enclosureList= detail.getEnclosureList();
            if (enclosureList!=null&&enclosureList.size()>0){
                // A new layout manager and adapter are built on every bind. With four spans and
                // scrolling turned off in both directions, the picture grid does not scroll inside
                // the row.
                StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL){
                    @Override
                    public boolean canScrollHorizontally() {
                        return false;
                    }

                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                };
                viewHolder.picturesView.setLayoutManager(staggeredGridLayoutManager);
                ServicePicsAdapter enclosureAdapter=new ServicePicsAdapter(enclosureList,resources,activity);
                viewHolder.picturesView.setAdapter(enclosureAdapter);
            }else{
                // Without pictures the grid is hidden, and any adapter from an earlier bind of
                // this holder stays attached but is not shown.
                viewHolder.picturesView.setVisibility(View.GONE);
            }

        } else if (holder instanceof EvaluateAdapter.LoadMoreViewHolder) {
            // If both flags are set, the loading state wins. The text and spinner are the views
            // of the footer being bound.
            EvaluateAdapter.LoadMoreViewHolder footer = (EvaluateAdapter.LoadMoreViewHolder) holder;
            // The footer views are stored so setLoading(false) can clear the spinner animation
            // later.
            bottomText = footer.bottomText;
            loadingView = footer.loadingView;
            // When both flags are true, the loading text and spinner are shown.
            if (loading) {
                bottomText.setText("正在加载...");
                loadingView.setVisibility(View.VISIBLE);
                CommonUtil.startLoadingAnimation(loadingView);
            }else if (noMore){
                loadingView.clearAnimation();
                loadingView.setVisibility(View.GONE);
                bottomText.setText("没有更多了");
            }
        }
    }

    @Override
    public int getItemCount() {
        // A footer row is counted while either flag is set. For example, 5 evaluations with
        // loading true gives 6 rows.
        if (loading || noMore) {
            return evaluations.size() + 1;
        } else {
            return evaluations.size();
        }
    }

    /**
     * Turning loading off stops the spinner animation. The null check covers the case where no
     * footer holder has been bound yet.
     */
    public void setLoading(boolean loading) {
        // noMore is left unchanged, so turning loading off with noMore true keeps a footer.
        this.loading = loading;
        if (!this.loading) {
            if (loadingView != null)
                loadingView.clearAnimation();
        }
        notifyDataSetChanged();
    }

    public void setNoMore(boolean noMore) {
        this.noMore = noMore;
        // The whole list is rebound, because the row count and the footer text both depend on this
        // flag.
        notifyDataSetChanged();
    }

    /**
     * Each footer holder keeps its own text and spinner views, which the adapter writes to when
     * the holder is bound.
     */
    public static class LoadMoreViewHolder extends RecyclerView.ViewHolder {

        private final TextView bottomText;
        private final View loadingView;

        public LoadMoreViewHolder(View itemView) {
            super(itemView);

            // The footer views are kept in the holder so the adapter can update them when binding
            bottomText = itemView.findViewById(R.id.tv_bottom);
            loadingView = itemView.findViewById(R.id.iv_loading);
        }
    }


    /**
     * Caches the evaluation row's views from item_drug_evaluate, including the nested picture
     * list.
     */
    public static class EvaluateViewHolder extends RecyclerView.ViewHolder {

        private TextView nameView;
        private TextView dateView;
        private TextView contentView;
        private ImageView avatarView;
        private final RatingBar ratingBar;
        private final RecyclerView picturesView;

        public EvaluateViewHolder(View itemView) {
            super(itemView);
            nameView=itemView.findViewById(R.id.tv_name);
            dateView=itemView.findViewById(R.id.tv_date);
            contentView=itemView.findViewById(R.id.tv_content);
            avatarView=itemView.findViewById(R.id.iv_head);
            ratingBar=itemView.findViewById(R.id.grade_rb);
            picturesView=itemView.findViewById(R.id.rc_pic);
        }
    }
}
