/*
 * Shows certification entries in a RecyclerView as one text row per entry, with the entry's
 * qualification name. The constructor keeps the caller's list by reference, so changes the caller
 * makes to it appear once the adapter is notified. Tapping a name passes that entry to
 * ActivityNavigator, which opens CertificationDetailsActivity with it. Every position reports the
 * same view type, and onCreateViewHolder maps that type to the single row layout.
 */
package modulebase.ui.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import modulebase.R;
import modulebase.net.res.check.CheckCertificationRes;
import modulebase.ui.activity.CertificationDetailsActivity;
import modulebase.common.util.ActivityNavigator;
import modulebase.utils.preview.ImagePreviewLauncher;

public class CertificationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity activity;
    Resources resources;
    private ArrayList<CheckCertificationRes.CheckCertificationObj> certifications = new ArrayList<>();
    private int selectedIndex = -1;
    private ImagePreviewLauncher previewer;
    public CertificationAdapter(ArrayList<CheckCertificationRes.CheckCertificationObj> certifications, Resources resources, Activity activity) {
        this.certifications=certifications;
        this.activity = activity;
        this.resources = resources;
        previewer = new ImagePreviewLauncher(activity);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case 111:
                // View.inflate with a null root gives the row no parent layout params, so the
                // layout_width and layout_height set on the root of item_all_certification are not
                // applied.
                holder = new CertificationViewHolder(View.inflate(activity, R.layout.item_all_certification, null));
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof CertificationViewHolder) {
            CheckCertificationRes.CheckCertificationObj obj=certifications.get(position);
            ((CertificationViewHolder) holder).nameView.setText(""+obj.qualificationName);
            ((CertificationViewHolder) holder).nameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The entry is read at click time with the position captured at bind.
                    ActivityNavigator.startActivity(CertificationDetailsActivity.class, certifications.get(position));
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return certifications.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Must match the case in onCreateViewHolder. If the two differ, that switch has no match
        // and returns a null holder.
        return 111;
    }

    public static class CertificationViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        public CertificationViewHolder(View itemView) {
            super(itemView);
            // The item_all_certification layout must contain a TextView with id tv_tips, or
            // nameView is null and binding fails.
            nameView = (TextView)itemView.findViewById(R.id.tv_tips);
        }
    }
}
