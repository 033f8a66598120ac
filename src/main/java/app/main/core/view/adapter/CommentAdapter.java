/*
 * Binds each article comment row from an ArticleCommentResDe: the commenter name goes into
 * tv_title, the comment text into tv_des and the preformatted time string into tv_time.
 */
package app.main.core.view.adapter;

import android.content.res.Resources;
import android.view.View;

import com.galratec.mstarcity.R;
import com.galratec.mstarcity.list.adapter.StarListAdapter;
import com.galratec.mstarcity.net.res.GetArticleCommentRes;

import java.util.List;

/**
 * 评论列表
 */
public class CommentAdapter extends StarListAdapter<GetArticleCommentRes.ArticleCommentResDe> {

    public CommentAdapter(List<GetArticleCommentRes.ArticleCommentResDe> list, Resources res, Object context) {
        super(list, res, context);
    }

    @Override
    protected void onBind(Holder holder, final GetArticleCommentRes.ArticleCommentResDe item, final int position) {
        holder.text(R.id.tv_title, item.patName);
        holder.text(R.id.tv_des, item.commentContent);
        holder.text(R.id.tv_time, item.commentTimeFormat);
    }
}
