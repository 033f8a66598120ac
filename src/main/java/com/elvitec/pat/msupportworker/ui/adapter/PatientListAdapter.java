/*
 * Binds a list of patients into RecyclerView rows, each showing a patient's name stretched to the
 * screen width, with a text action and an image action. Taps are not handled here but forwarded by
 * row position to one PatientClickListener. Each click handler reads the listener field when it
 * fires and does nothing while it is null, so the listener can be set or swapped at any time. Only
 * one view type is used, so every row is created from the same layout.
 */
package com.elvitec.pat.msupportworker.ui.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvitec.pat.msupportworker.net.res.PatientListRes;

import java.util.ArrayList;

public class PatientListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Replaced by the constructor's list and kept by reference, so getItemCount and binding
     * reflect later changes the caller makes to it; the caller must report those changes through
     * RecyclerView's notify calls.
     */
    private ArrayList<PatientListRes.PatientDetails> patients = new ArrayList<>();

    private PatientClickListener listener;

    private Activity activity;

    Resources resources;

    private int selectedPosition = -1;


    public PatientListAdapter(ArrayList<PatientListRes.PatientDetails> list, Resources resources, Activity activity) {
        patients = list;
        this.activity = activity;
        this.resources = resources;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            // 111 is the only value getItemViewType returns; any other view type would leave
            // holder null.
            case 111:
                holder = new PatientViewHolder(View.inflate(activity, com.elvitec.pat.msupportworker.R.layout.item_support_person, null));
                break;
        }
        return holder;
    }

    /**
     * position is captured by the click handlers at bind time, so each callback reports the index
     * the row had when it was last bound, not its current adapter position.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        if (viewHolder instanceof PatientViewHolder) {
            // Reads the display width in pixels on every bind and applies it to the name view's
            // layout params, so the name spans the full screen width, e.g. 1080 on a
            // 1080-pixel-wide display.
            WindowManager manager = activity.getWindowManager();
            DisplayMetrics displayMetrics = new DisplayMetrics();
            manager.getDefaultDisplay().getMetrics(displayMetrics);
            int widthPixels = displayMetrics.widthPixels;

            PatientViewHolder holder = (PatientViewHolder) viewHolder;
            ViewGroup.LayoutParams layoutParams = holder.nameText.getLayoutParams();
            layoutParams.width = widthPixels;
            holder.nameText.setLayoutParams(layoutParams);
            holder.actionText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onPersonClick(position);
                    }
                }
            });

            PatientListRes.PatientDetails detailsItem = patients.get(position);
            String name = detailsItem.name;
            String sex = detailsItem.sex;
            String dictionaryName = detailsItem.dictionaryName;
            TextUtils.equals("M", sex);
            holder.nameText.setText(name);
            holder.nameText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onPersonClick(position);
                    }
                }
            });
            // This replaces the listener set on actionText above, so a tap on it reports
            // onSelectClick rather than onPersonClick.
            holder.actionText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onSelectClick(position);
                    }
                }
            });
            holder.changeImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onChangeClick(position);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return patients.size();
    }

    public void setListener(PatientClickListener listener) {
        this.listener = listener;
    }

    public static class PatientViewHolder extends RecyclerView.ViewHolder {
        private TextView nameText;
        private TextView actionText;
        private ImageView changeImage;
        private View contentLayout;

        public PatientViewHolder(View view) {
            super(view);
            nameText = (TextView) view.findViewById(com.elvitec.pat.msupportworker.R.id.tv_show);
            actionText = (TextView) view.findViewById(com.elvitec.pat.msupportworker.R.id.click);
            changeImage = (ImageView) view.findViewById(com.elvitec.pat.msupportworker.R.id.im_change);
            contentLayout = view.findViewById(com.elvitec.pat.msupportworker.R.id.content_layout);
        }

    }


    @Override
    public int getItemViewType(int position) {
        return 111;
    }

    /**
     * Callbacks for a row's tap targets, each given the row's index in the patient list: a name
     * tap calls onPersonClick, the action text calls onSelectClick and the image calls
     * onChangeClick.
     */
    public interface PatientClickListener {
        void onChangeClick(int position);

        void onPersonClick(int position);

        void onSelectClick(int position);
    }

}
