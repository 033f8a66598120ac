/*
 * Shows certification detail entries as rows with an optional subtitle, optional body text and
 * optional image. Each part is hidden when its field is empty. The detail list passed to the
 * constructor is kept by reference and read both at bind time and at click time. Images load
 * through ImageLoader with the launcher icon as placeholder. Tapping an image opens
 * ImagePreviewLauncher on that one picture. A single constant view type selects the one row
 * layout.
 */
package modulebase.ui.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import modulebase.R;
import modulebase.net.res.check.CheckCertificationRes;
import modulebase.util.image.ImageLoader;
import modulebase.utils.preview.ImagePreviewLauncher;

public class CertificationDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity activity;
    Resources resources;
    private ArrayList<CheckCertificationRes.CheckCertificationDetailsObj> details = new ArrayList<>();
    private int selectedIndex = -1;
    private ImagePreviewLauncher previewer;
    public CertificationDetailsAdapter(ArrayList<CheckCertificationRes.CheckCertificationDetailsObj> details, Resources resources, Activity activity) {
        this.details=details;
        this.activity = activity;
        this.resources = resources;
        previewer = new ImagePreviewLauncher(activity);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case 111:
                holder = new DetailsViewHolder(View.inflate(activity, R.layout.item_all_certification_details, null));
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof DetailsViewHolder) {
            CheckCertificationRes.CheckCertificationDetailsObj obj=details.get(position);
            // Each field sets visibility both ways because holders are recycled. If entry 0 has
            // subname "A" and entry 5 has none, and both bind into the same view, entry 5 must
            // hide the TextView that entry 0 made visible. TextUtils.isEmpty treats null and ""
            // alike.
            if (!TextUtils.isEmpty(obj.qualificationSubname)) {
                ((DetailsViewHolder) holder).tipsView.setText(""+obj.qualificationSubname);
                ((DetailsViewHolder) holder).tipsView.setVisibility(View.VISIBLE);
            } else {
                ((DetailsViewHolder) holder).tipsView.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(obj.content)) {
                ((DetailsViewHolder) holder).contentView.setText(""+obj.content);
                ((DetailsViewHolder) holder).contentView.setVisibility(View.VISIBLE);
            } else {
                ((DetailsViewHolder) holder).contentView.setVisibility(View.GONE);
            }
            // The else branch hides the ImageView so a recycled row does not keep showing the
            // previous entry's picture. The click listener is attached only in this branch.
            if (!TextUtils.isEmpty(obj.qualificationImgUrl)) {
                // The launcher icon is the placeholder until the URL loads. The image is requested
                // on every bind so a reused ImageView is refilled for this entry.
                ImageLoader.loadImage(activity,obj.qualificationImgUrl, R.mipmap.ic_launcher, ((DetailsViewHolder) holder).imageView);
                ((DetailsViewHolder) holder).imageView.setVisibility(View.VISIBLE);
                ((DetailsViewHolder) holder).imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The URL is read again from details at tap time, using the position
                        // captured at bind. A one-element list with start index 0 makes the
                        // preview show only this image, not the other entries' pictures.
                        ArrayList<String> strings=new ArrayList<>();
                        strings.add(details.get(position).qualificationImgUrl);
                        previewer.previewImages(strings, 0);
                    }
                });
            } else {
                ((DetailsViewHolder) holder).imageView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return details.size();
    }

    @Override
    public int getItemViewType(int position) {
        return 111;
    }

    /**
     * Holds the three child views of item_all_certification_details, looked up once when the row
     * is created. The ids tv_tips, tv_content and iv_pic must exist in that layout.
     */
    public static class DetailsViewHolder extends RecyclerView.ViewHolder {
        private TextView tipsView,contentView;
        private ImageView imageView;
        public DetailsViewHolder(View itemView) {
            super(itemView);
            tipsView = (TextView)itemView.findViewById(R.id.tv_tips);
            contentView = (TextView)itemView.findViewById(R.id.tv_content);
            imageView = (ImageView)itemView.findViewById(R.id.iv_pic);
        }
    }
}
