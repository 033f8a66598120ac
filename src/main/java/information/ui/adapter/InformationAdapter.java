/*
 * Recycler adapter for the information list. It inflates item_health_information rows, fills them
 * from the InformationIntroRes entries in items, and opens InformationDetailsActivity on click.
 * createItemViewHolder and bindItemViewHolder delegate to createInformationHolder and
 * bindViewHolder, which work on the typed InformationViewHolder.
 */
package information.ui.adapter;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.module.information.R;
import com.library.baseui.util.date.DateUtil;
import com.list.library.adapter.BaseRecyclerAdapter;
import com.list.library.adapter.ListRecyclerAdapter;

import information.net.res.InformationIntroRes;
import information.ui.activity.InformationDetailsActivity;

import modulebase.util.image.ImageLoader;
import modulebase.common.util.ActivityNavigator;

public class InformationAdapter extends ListRecyclerAdapter{

    private boolean editMode;
    private Context context;

    public InformationAdapter(Context context){
        this.context=context;
    }

    public void setEditMode(boolean editMode){
        this.editMode=editMode;
    }

    @Override
    protected BaseRecyclerAdapter.BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return createInformationHolder(parent, viewType);
    }

    @Override
    protected void bindItemViewHolder(BaseRecyclerAdapter.BaseViewHolder holder, int position) {
        bindViewHolder((InformationViewHolder) holder, position);
    }

    protected InformationViewHolder createInformationHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_health_information,parent,false);
        return new InformationViewHolder(view);
    }

    /**
     * Fills one row from items at position: the title, a content preview, the formatted creation
     * time, the source name and the cover image.
     */
    protected void bindViewHolder(InformationViewHolder viewHolder, int position) {

        InformationIntroRes info=(InformationIntroRes) items.get(position);
        String newsType=info.newsType;

        viewHolder.titleView.setText(info.title);
        String content=info.content;
        // Null content becomes empty so that Html.fromHtml always gets a string.
        if(content==null){
            content="";
        }
        // External-link items show a fixed placeholder instead of their content, which for this
        // type is an address rather than text.
        if("URL".equals(newsType)){
            viewHolder.contentView.setText("[外链文章]");
        }else {
            // Other items have their HTML content converted to styled text for the preview.
            Spanned spanned= Html.fromHtml(content);
            viewHolder.contentView.setText(spanned);
        }
        viewHolder.timeView.setText(DateUtil.formatDate(info.createTime, DateUtil.DATE_FORMAT));
        viewHolder.typeView.setText(info.sourceName);

        // default_image is passed as the fallback drawable for the cover.
        ImageLoader.loadImage(context,info.titleCoverImg, R.mipmap.default_image,viewHolder.imageView);

        // The spacer in the row layout is hidden on every bind.
        viewHolder.spaceView.setVisibility(View.GONE);
    }

    @Override
    public void dispatchItemClick(View view, int position) {
        // Passes the fixed heading and the clicked item's id, in the order
        // InformationDetailsActivity reads them as arg0 and arg1.
        ActivityNavigator.startActivity(InformationDetailsActivity.class, new String[]{
                "资讯详情", ((InformationIntroRes) items.get(position)).id});
    }


    /**
     * Looks up the row's views once per holder, so binding only has to set values.
     */
    class InformationViewHolder extends BaseRecyclerAdapter.BaseViewHolder{

        private TextView titleView;
        private TextView timeView;
        private TextView typeView;
        private TextView contentView;
        private ImageView imageView;
        private View spaceView;

        InformationViewHolder(View itemView) {
            super(itemView);
            imageView=itemView.findViewById(R.id.information_iv);
            titleView=itemView.findViewById(R.id.information_title_tv);
            contentView=itemView.findViewById(R.id.information_msg_tv);
            typeView=itemView.findViewById(R.id.information_type_tv);
            timeView = itemView.findViewById(R.id.information_time_tv);
            spaceView =itemView.findViewById(R.id.space_view);
        }
    }

}
