/*
 * Binds article rows with thumbnail, title, summary, date and read count. Two switches change the
 * rows. commentMode swaps the summary for the user's own comment when one exists. The inherited
 * editMode turns a tap into a check toggle on the item instead of opening ScienceDeActivity with
 * the article id and the type set by setType.
 */
package starcity.module.app.ui.adapter;

import android.content.res.Resources;
import android.view.View;

import com.galratec.mstarcity.R;
import com.galratec.mstarcity.list.adapter.StarListAdapter;
import com.galratec.mstarcity.ui.activity.ScienceDeActivity;
import modulebase.common.util.ActivityNavigator;
import com.galratec.mstarcity.net.res.ScienceListRes;

import java.util.List;

/**
 * 科普文章：缩略图、标题、简介、发布时间、阅读数；点开文章详情（编辑状态下为勾选）
 */
public class ArticleAdapter extends StarListAdapter<ScienceListRes.ArticleObj> {

    /**
     * When set, rows with a commentRecordVo show that comment's content in place of the brief.
     */
    private boolean commentMode;
    /**
     * Passed as the second extra when a row opens the detail screen; it may be null if setType was
     * never called.
     */
    private String type;

    /**
     * 打开详情时带的来源（arg1）
     */
    public void setType(String type) {
        // No refresh is needed, because the click listener reads this field at click time, not at
        // bind time.
        this.type = type;
    }

    /**
     * 我的评论：说明处显示自己的评论
     */
    public void setCommentMode(boolean commentMode) {
        this.commentMode = commentMode;
        // Every row is rebound so the description text switches at once.
        notifyDataSetChanged();
    }

    public ArticleAdapter(List<ScienceListRes.ArticleObj> list, Resources res, Object context) {
        super(list, res, context);
    }

    @Override
    protected void onBind(Holder holder, final ScienceListRes.ArticleObj item, final int position) {
        holder.image(item.thumbnailUrl);
        holder.text(R.id.tv_title, item.title);
        // Falls back to brief when commentMode is off or the article carries no comment record.
        holder.text(R.id.tv_des, commentMode && item.commentRecordVo != null ? item.commentRecordVo.commentContent : item.brief);
        holder.text(R.id.tv_time, item.publishDate);
        holder.text(R.id.tv_num, item.readCount);
        // editMode comes from the base adapter. Outside it check is not called, so the check view
        // keeps whatever state the holder already had.
        if (editMode) {
            holder.check(item.isSelected);
        }
        holder.onClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editMode) {
                    // The selection is stored on the article object, so it survives scrolling;
                    // notifyItemChanged rebinds only this row to redraw the check.
                    item.isSelected = !item.isSelected;
                    notifyItemChanged(position);
                } else {
                    // Opens the detail screen with the article id as the first extra and the
                    // current type as the second.
                    ActivityNavigator.startActivity(ScienceDeActivity.class, item.id, type);
                }
            }
        });
    }
}
