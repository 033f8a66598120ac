/*
 * Edits the review of each dish in an order in place. Each row shows one FoodTypeDe's name,
 * rating, text and images, and the holder writes user edits back to the item it is bound to, so
 * the list itself holds the reviews. Image requests of any type except 2 are passed to the
 * listener with the row's position and its ImagesLayout, so picked images can go to the right row.
 */
package food.app.base.ui.adapter.judge;

import android.app.Activity;
import android.content.res.Resources;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorleren.mfood.net.res.FoodTypeRes;

import java.util.List;

import food.module.app.R;
import modulebase.ui.view.images.ImagesLayout;

/**
 * 评价订单里的每个菜品：评分、评价内容和图片；填的内容直接写回菜品（score、content），
 * 图片区选图前告知是哪一行（OnJudgeImageClickListener）
 */
public class FoodJudgeAdapter extends RecyclerView.Adapter<FoodJudgeAdapter.Holder> {

    public interface OnJudgeImageClickListener {
        void onImageClick(int position, int type, ImagesLayout layout);
    }

    private final List<FoodTypeRes.FoodTypeDe> list;
    private final Activity activity;
    private OnJudgeImageClickListener imageClickListener;

    public FoodJudgeAdapter(List<FoodTypeRes.FoodTypeDe> list, Resources res, Activity activity) {
        this.list = list;
        this.activity = activity;
    }

    public void setOnJudgeImageClickListener(OnJudgeImageClickListener listener) {
        this.imageClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.food_item_judge, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        final FoodTypeRes.FoodTypeDe item = list.get(position);
        // Set before the views are filled, so the text watcher that setText triggers writes into
        // this item, not into the one the holder showed before.
        holder.item = item;
        holder.nameTv.setText(item.name);
        // A null or unparsable score shows 0 stars: "4.5" shows 4.5, "abc" shows 0.
        float score = 0;
        try {
            score = item.score == null ? 0 : Float.parseFloat(item.score);
        } catch (NumberFormatException ignored) {
        }
        // A rating set in code reaches the listener with fromUser false, so it does not overwrite
        // the stored score.
        holder.scoreRb.setRating(score);
        // A null content is shown as empty, and the watcher then stores that empty string on the
        // item.
        holder.contentEt.setText(item.content == null ? "" : item.content);
        holder.imagesLayout.setActivity(activity, false);
        holder.imagesLayout.setImages(item.pathList);
        holder.imagesLayout.setOnImageTypeListener(new ImagesLayout.OnImageTypeListener() {
            @Override
            public void onImageType(int type) {
                // 0 拍照，1 相册：选图前记下是哪一行
                if (imageClickListener != null && type != 2) {
                    // getAdapterPosition reads the row's position when the tap happens, so it
                    // stays right after the list shifts; it can be RecyclerView.NO_POSITION (-1)
                    // during layout changes.
                    imageClickListener.onImageClick(holder.getAdapterPosition(), type, holder.imagesLayout);
                }
            }
        });
    }

    /**
     * Each holder registers its listeners once, in the constructor, so rebinding never stacks
     * them; they act on whichever item is currently bound.
     */
    class Holder extends RecyclerView.ViewHolder implements TextWatcher, RatingBar.OnRatingBarChangeListener {
        TextView nameTv;
        RatingBar scoreRb;
        EditText contentEt;
        ImagesLayout imagesLayout;
        FoodTypeRes.FoodTypeDe item;

        Holder(View itemView) {
            super(itemView);
            nameTv = itemView.findViewById(R.id.tv_name);
            scoreRb = itemView.findViewById(R.id.rb_score);
            contentEt = itemView.findViewById(R.id.et_content);
            imagesLayout = itemView.findViewById(R.id.il_images);
            scoreRb.setOnRatingBarChangeListener(this);
            contentEt.addTextChangedListener(this);
        }

        @Override
        public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
            if (item != null && fromUser) {
                // The rating is cut to a whole number, so 3.5 stars is saved as "3".
                item.score = String.valueOf((int) rating);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // item is null until the first bind, so text changes before then are ignored.
            if (item != null) {
                item.content = s.toString();
            }
        }
    }
}
