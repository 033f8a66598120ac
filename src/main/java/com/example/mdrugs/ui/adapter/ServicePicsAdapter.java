/*
 * Shows a list of image URLs as pictures. Tapping any picture opens a preview through
 * ImagePreviewLauncher with the whole list and the tapped index. One view type is used for every
 * item.
 */
package com.example.mdrugs.ui.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.mdrugs.R;

import modulebase.util.image.ImageLoader;
import modulebase.utils.preview.ImagePreviewLauncher;

import java.util.ArrayList;

public class ServicePicsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<String> pics=new ArrayList<>();
    private int selectedIndex=-1;
    private Activity activity;
    Resources resources;
    /**
     * Built once in the constructor from the activity and shared by every item's click handler.
     */
    private ImagePreviewLauncher previewLauncher;

    public ServicePicsAdapter(ArrayList<String> pics, Resources resources, Activity activity) {
        this.pics = pics;
        this.activity=activity;
        this.resources = resources;
        previewLauncher=new ImagePreviewLauncher(activity);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 111:
                // The only handled type, and getItemViewType returns 111 for all items.
                View view1 = View.inflate(activity, R.layout.item_drug_service_pics, null);
                return new PicViewHolder(view1);
            default:
                break;
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof PicViewHolder) {
            String url=pics.get(position)	;
            // The launcher icon is passed to the loader along with the URL and the target view.
            ImageLoader.loadImage(activity,url, R.mipmap.ic_launcher,((PicViewHolder) holder).picView);
            ((PicViewHolder) holder).picView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends the full list and the tapped index, so the preview can start at that
                    // picture, e.g. the third picture gives index 2.
                    previewLauncher.previewImages(pics,position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // One item per URL in the list passed to the constructor.
        return pics.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A single view type, matching the one case in onCreateViewHolder.
        return 111;
    }

    public static class PicViewHolder extends RecyclerView.ViewHolder {
        private ImageView picView;
        public PicViewHolder(@NonNull View itemView) {
            super(itemView);
            // Only the picture view is looked up, and its click handler is set at bind time.
            picView=itemView.findViewById(R.id.iv_pic2)  ;
        }
    }
    }
