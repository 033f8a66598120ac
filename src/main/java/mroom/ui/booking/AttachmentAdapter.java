/*
 * Backs a RecyclerView of attachment images, where an entry with neither URL nor id is drawn as an
 * add-image tile. During an upload, updateUploadState marks the entry matched by its local path as
 * loading. updateAttachment then copies the server id and URLs into that entry and clears the
 * loading state, and each of these calls rebinds only that one row. getIds and getUrls collect the
 * non-empty values across all entries, and a tap either opens the host's photo picker or previews
 * the uploaded images through the callback.
 */
package mroom.ui.booking;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import java.util.ArrayList;
import java.util.List;

import modulebase.util.image.ImageLoader;
import modulebase.utils.preview.ImagePreviewLauncher;
import modulebase.net.res.loading.AttaRes;
import modulebase.ui.activity.PhotoOptionActivity;
import modulebase.ui.view.images.ImageLoadingView;

import com.list.library.adapter.BaseRecyclerAdapter;
import com.list.library.adapter.ListRecyclerAdapter;

import mroom.R;

/**
 *      附件检查上传图片
 * */

public class AttachmentAdapter extends ListRecyclerAdapter<AttaRes, ListRecyclerAdapter.BaseViewHolder> {
    private Context context;
    /**
     * Only 0 and 1 let a tap on an entry with an id open the preview; any other value makes such
     * taps do nothing.
     */
    private int type;

    private ImagePreviewLauncher callback;


    @Override
    protected BaseViewHolder createItemViewHolder(ViewGroup viewGroup, int i) {
        return createHolder(viewGroup,i);
    }

    @Override
    protected void bindItemViewHolder(BaseViewHolder holder, int position) {
        bindAttachment((AttachmentHolder) holder,position);
    }

    public AttachmentAdapter(Context context,RecyclerView recycler,int type
            ,ImagePreviewLauncher callback){
        this.context=context;
        recycler.addItemDecoration(new ItemSpaceDecoration());
        // Change animations are turned off so the notifyItemChanged calls from the update methods
        // redraw a row in place. The cast requires the recycler's item animator to be a
        // SimpleItemAnimator, which the default DefaultItemAnimator is.
        SimpleItemAnimator itemAnimator= (SimpleItemAnimator) recycler.getItemAnimator();
        itemAnimator.setSupportsChangeAnimations(false);
        this.type=type;
        this.callback=callback;
    }

    /** 获取上传的图片 */
    public List<AttaRes> getAttachments(){
        // Returns the adapter's own list rather than a copy, so changes made by the caller alter
        // what the adapter shows.
        return items;
    }

    /** 更新上传图片数据 */
    public void updateAttachment(AttaRes attachment,
                                 String localImageUrl) {
        AttaRes attaRes;
        for (int i = 0; i < items.size(); i++){
            attaRes=items.get(i);
            // Matches on the entry's local path, and only the first match is updated.
            // localImageUrl must not be null here because equals is called on it, unlike in
            // updateUploadState.
            if (!localImageUrl.equals(attaRes.localUrl)){
                continue;
            }

            // Resetting upState to 0 makes bindAttachment stop the loading indicator. The copied
            // id makes the entry count in getIds and makes a tap preview it instead of opening the
            // picker.
            attaRes.upState=0;
            attaRes.id = attachment.id;
            attaRes.attaFileUrl = attachment.attaFileUrl;
            attaRes.image = attachment.image;
            notifyItemChanged(i);
            break;
        }
    }

    /** 更新上传图片显示状态 */
    public void updateUploadState(int uploadState,String localImageUrl) {
        // A null path becomes the empty string so equals cannot throw; it then matches only an
        // entry whose localUrl is also the empty string.
        if(localImageUrl==null){
            localImageUrl="";
        }
        AttaRes attaRes;
        int upState=0;
        // Only 1 and 3 are kept as given; any other input, say 2, is stored as 0, which
        // bindAttachment treats as not loading.
        switch (uploadState){
            case 1:upState=1;break;
            case 3:upState=3;break;
        }

        for (int i = 0; i < items.size(); i++) {
            attaRes = items.get(i);
            if (localImageUrl.equals(attaRes.localUrl)) {
                attaRes.upState=upState;
                notifyItemChanged(i);
                break;
            }
        }
    }

    public ArrayList<String> getIds() {
        ArrayList<String> ids=new ArrayList<>();
        String id;
        AttaRes attaRes;
        for (int i = 0; i < items.size(); i++) {
            attaRes = items.get(i);
            id=attaRes.id;

            // Entries without an id are skipped, such as the add tile or an entry that
            // updateAttachment has not yet filled.
            if(!TextUtils.isEmpty(id)){
                ids.add(id);
            }
        }
        return ids;
    }

    public ArrayList<String> getUrls() {
        ArrayList<String> urls=new ArrayList<>();
        String url;
        AttaRes attaRes;
        for (int i = 0; i < items.size(); i++) {
            attaRes=items.get(i);
            url=attaRes.getUrl();

            if(!TextUtils.isEmpty(url)){
                urls.add(url);
            }
        }
        return urls;
    }

    public AttachmentHolder createHolder(ViewGroup viewGroup, int i) {
        View view=LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.mroom_item_registration_images,viewGroup,false);
        return new AttachmentHolder(view);
    }

    protected void bindAttachment(AttachmentHolder holder, int position) {
        AttaRes attaRes = items.get(position);

        String url=attaRes.getUrl();

        // An entry with neither URL nor id is the add tile; returning early keeps the image loader
        // from replacing the add icon.
        if(TextUtils.isEmpty(url)&&TextUtils.isEmpty(attaRes.id)){
            holder.imageView.getImageView().setImageResource(R.drawable.default_image_add);
            return;
        }

        //状态 1 时显示加载
        if(attaRes.upState!=1){
            holder.imageView.stopLoading();
        }else {
            holder.imageView.startLoading();
        }

        ImageLoader.loadImage(context,url,R.drawable.default_image,holder.imageView.getImageView());
    }

    @Override
    public void dispatchItemClick(View view, int position) {
        String id=items.get(position).id;
        // An entry with no id opens the photo option picker only when the adapter was built with a
        // PhotoOptionActivity as its context; otherwise the tap is ignored.
        if(TextUtils.isEmpty(id)&&context instanceof PhotoOptionActivity){
            ((PhotoOptionActivity)context).showPhotoOption();
            return;
        }

        if(!TextUtils.isEmpty(id)){
            ArrayList<String> images=new ArrayList<>();
            AttaRes attaRes;

            for(int i=0;i<items.size();i++){
                attaRes=items.get(i);
                // The preview list holds the attaFileUrl of every entry whose getUrl is non-empty,
                // and the tapped adapter position is used as the start index. That index points at
                // the tapped image only when every entry before it has a URL.
                if(TextUtils.isEmpty(attaRes.getUrl())){
                    continue;
                }
                images.add(attaRes.attaFileUrl);
            }

            // Both accepted types make the same preview call; any other type skips it.
            if(type==0){
                callback.previewImages(images,position);
            }

            if(type==1){
                callback.previewImages(images,position);
            }
        }
    }

    /**
     *      itemDecoration 用于设置recyclerView的间隔/分割线等
     * */
    public class ItemSpaceDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect,view,parent,state);
            // Offsets are in pixels: every item gets 30 on its right, and only the first item also
            // gets 30 on its left.
            int pos=parent.getChildAdapterPosition(view);
            if(pos==0){
                outRect.left=30;
            }
            outRect.right=30;
        }
    }

    class AttachmentHolder extends BaseViewHolder{
        ImageLoadingView imageView;

        AttachmentHolder(View v){
            super(v);
            imageView=v.findViewById(R.id.image_iv);
        }
    }
}
