/*
 * Shows one editable evaluation row per entry of the list passed in, and writes the user's edits
 * back into that same list. Each bind fills the title, icon, text and star rating from the entry.
 * It then attaches a text watcher and a rating listener that update the entry at the bound
 * position, so the caller's list holds the current input when it is read later. Image actions in a
 * row go to the registered OnImageTypeListener, together with the row position and that row's
 * image layout.
 */
package com.example.mdrugs.ui.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.mdrugs.R;
import com.example.mdrugs.net.req.DrugSaveEvaluateReq;
import com.example.mdrugs.ui.view.DrugImagesLayout;
import modulebase.util.image.ImageLoader;
import modulebase.ui.view.images.ImageItem;

import java.util.ArrayList;
import java.util.List;

public class DrugEvaluateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The constructor replaces this empty list with the caller's list, so reads and edits go to
     * the caller's own list object.
     */
    private ArrayList<DrugSaveEvaluateReq.DrugsEvaluation> evaluations = new ArrayList<>();
    private OnImageTypeListener listener;
    /**
     * Set to the position of the last row whose image layout reported a mode; stays -1 until that
     * happens.
     */
    private int selectedPosition = -1;
    private String evaluationType="2";

    private Activity activity;

    Resources resources;

    public DrugEvaluateAdapter(ArrayList<DrugSaveEvaluateReq.DrugsEvaluation> evaluations, Resources resources, Activity activity) {
        this.evaluations = evaluations;
        this.activity=activity;
        this.resources = resources;
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses this one type, and onCreateViewHolder inflates a holder only for this
        // value.
        return 0x6f;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == 0x6f) {
            holder = new DrugEvaluateViewHolder(View.inflate(activity,
                    R.layout.item_drug_evaluate_drugs, null));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Each bind adds another text watcher, because addTextChangedListener does not replace
        // earlier ones. With recycling turned off, the holder is kept out of the reuse pool, so it
        // is not handed to other positions while still carrying old watchers.
        holder.setIsRecyclable(false);
        if (holder instanceof DrugEvaluateViewHolder) {

            DrugEvaluateViewHolder viewHolder = (DrugEvaluateViewHolder) holder;
            viewHolder.imagesLayout.initLayout(activity, false);
            final DrugSaveEvaluateReq.DrugsEvaluation drugsEvaluation=evaluations.get(position);
            viewHolder.titleView.setText(drugsEvaluation.getTitle());

            ImageLoader.loadImage(activity,drugsEvaluation.getIconUrl(), R.mipmap.ic_launcher,viewHolder.picView);
            // The text is set before this bind's watcher is added, so loading the stored content
            // is not passed back through that watcher.
            viewHolder.contentEdit.setText(drugsEvaluation.getContent());
            viewHolder.contentEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Whitespace-only or empty input is skipped, so clearing the field keeps the
                    // last non-empty text. For example, typing "good" and then deleting it all
                    // leaves content "good".
                    String content=viewHolder.contentEdit.getText().toString().trim();
                    if (!TextUtils.isEmpty(content)){
                        DrugSaveEvaluateReq.DrugsEvaluation drugsEvaluation=evaluations.get(position);
                        drugsEvaluation.setContent(content);
                        // The entry is already changed in place; storing it back at the same index
                        // keeps the list slot pointing at it.
                        evaluations.set(position,drugsEvaluation);
                    }
                }
            });

            // This listener is registered before setRating below. Applying the stored rating
            // therefore calls it and writes the same star value back. The float is cast to int, so
            // 3.5 is stored as 3.
            viewHolder.ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                @Override
                public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {
                    DrugSaveEvaluateReq.DrugsEvaluation drugsEvaluation=evaluations.get(position);
                    drugsEvaluation.setStar((int) v);
                    evaluations.set(position,drugsEvaluation);
                }
            });
            viewHolder.ratingBar.setRating(drugsEvaluation.getStar());

            // A null or empty image list is replaced by a new empty list, so the layout drops any
            // images shown for a previous entry.
            final  List<ImageItem> imagePaths=drugsEvaluation.getImagePaths();
            if (imagePaths!=null&&imagePaths.size()>0) {
                viewHolder.imagesLayout.setImages(imagePaths,false);
            }else {
                viewHolder.imagesLayout.setImages(new ArrayList<ImageItem>(),false);
            }

            // Both the position and the layout are passed on, so the caller can change the images
            // of that exact row. When no listener is set, only selectedPosition is updated.
            viewHolder.imagesLayout.setOnImageTypeListener(new DrugImagesLayout.ImageTypeListener() {
                @Override
                public void onImageType(int mode) {
                    if (listener != null)
                        listener.onImageTypeChanged(position,mode,viewHolder.imagesLayout);
                    selectedPosition=position;
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return evaluations.size();
    }

    public void setOnImageTypeListener(OnImageTypeListener listener) {
        this.listener = listener;
    }

    public interface OnImageTypeListener {
        void onImageTypeChanged(int position, int mode, DrugImagesLayout imagesLayout);
    }

    /**
     * Looks up the row's views once from item_drug_evaluate_drugs, so binds do not search the view
     * tree again.
     */
    public static class DrugEvaluateViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;
        private final ImageView picView;
        private final EditText contentEdit;
        private final RatingBar ratingBar;
        private final DrugImagesLayout imagesLayout;

        public DrugEvaluateViewHolder(View itemView) {
            super(itemView);
            titleView=itemView.findViewById(R.id.tv_title);
            picView=itemView.findViewById(R.id.iv_pic);
            contentEdit=itemView.findViewById(R.id.et_content);
            ratingBar=itemView.findViewById(R.id.grade_rb);
            imagesLayout=itemView.findViewById(R.id.lmages_view);
        }
    }
}
