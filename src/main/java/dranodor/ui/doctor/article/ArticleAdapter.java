/*
 * Lists doctor articles, each with its title, a grade tag, its date, its read count and optionally
 * the author's avatar and name. A tap opens the article detail screen with the whole DocArticleRes
 * record. The base ListRecyclerAdapter calls createItemViewHolder and bindItemViewHolder, which
 * forward to createItemHolder and bindViewHolder, and each row reads the record at its position in
 * the inherited items list. The hideDoctor flag decides during each bind whether the author's
 * details are shown.
 */
package dranodor.ui.doctor.article;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.library.baseui.util.date.DateUtil;
import com.list.library.adapter.BaseRecyclerAdapter;
import com.list.library.adapter.ListRecyclerAdapter;

import modulebase.net.res.doc.DocRes;
import modulebase.common.util.ActivityNavigator;
import modulebase.util.common.GenderUtil;
import modulebase.util.image.ImageLoader;

import dranodor.R;
import dranodor.net.res.article.DocArticle;
import dranodor.net.res.article.DocArticleRes;
import dranodor.ui.activity.article.MDocArtDetailActivity;

/**
 * 描述: 医生文章显示列表适配器
 */
public class ArticleAdapter extends ListRecyclerAdapter<DocArticleRes, BaseRecyclerAdapter.BaseViewHolder> {

    private Context context;
    /**
     * False by default, which shows the author on each row.
     */
    private boolean hideDoctor;

    public ArticleAdapter(Context context) {
        this.context = context;
    }

    /**
     * Only affects rows bound after the call, so rows already on screen change only once they are
     * bound again.
     */
    public void setHideDoctor(boolean hideDoctor) {
        this.hideDoctor = hideDoctor;
    }

    @Override
    protected BaseRecyclerAdapter.BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    protected void bindItemViewHolder(BaseRecyclerAdapter.BaseViewHolder holder, int position) {
        // The cast holds as long as createItemHolder returns an ArticleViewHolder.
        bindViewHolder((ArticleViewHolder) holder, position);
    }

    protected ArticleViewHolder createItemHolder(ViewGroup parent, int viewType) {
        // The view is inflated against the parent with attachToRoot false, leaving the RecyclerView
        // to attach it.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_art_plate, parent, false);
        return new ArticleViewHolder(itemView);
    }

    protected void bindViewHolder(ArticleViewHolder holder, int position) {
        DocArticleRes articleRes = items.get(position);
        // The row's text comes from the nested docArticle, while the author comes from getDoc on
        // the outer record.
        DocArticle doctorArticle = articleRes.docArticle;
        holder.titleView.setText(doctorArticle.title);
        // 设置标签显示
        int vis = doctorArticle.isGrade ? View.VISIBLE : View.GONE;
        holder.tagView.setVisibility(vis);
        // 设置时间
        holder.timeView.setText(DateUtil.formatDate(doctorArticle.getTime(), DateUtil.DEFAULT_FORMAT));
        // 设置阅读人数
        holder.readNumView.setText(String.valueOf(doctorArticle.readTimes));
        // 设置头像+名称
        if(hideDoctor){
            // 直接隐藏
            holder.avatarView.setVisibility(View.GONE);
            // The name is hidden along with the avatar, so a row reused from the other branch
            // shows no stale author.
            holder.doctorNameView.setVisibility(View.GONE);
            holder.spaceView.setVisibility(View.GONE);
        }else{
            // Both branches set the avatar and name visibility, so a recycled row matches the
            // current value of hideDoctor.
            DocRes doctor = articleRes.getDoc();
            holder.avatarView.setVisibility(View.VISIBLE);
            holder.doctorNameView.setVisibility(View.VISIBLE);
            holder.doctorNameView.setText(doctor.docName);
            ImageLoader.loadImage(context,doctor.docAvatar,GenderUtil.getDefaultAvatar(doctor.docGender),holder.avatarView);
            // The spacer is hidden whether or not the author is shown.
            holder.spaceView.setVisibility(View.GONE);
        }
    }

    @Override
    public void dispatchItemClick(View view, int position) {
        // Passes the whole DocArticleRes record to the detail screen rather than just an id.
        ActivityNavigator.startActivity(MDocArtDetailActivity.class,items.get(position));
    }

    /**
     * Looks up every child view once per holder, so binding only sets values and visibility.
     */
    class ArticleViewHolder extends BaseViewHolder {
        
        private TextView titleView;
        private TextView tagView;
        private ImageView avatarView;
        private TextView doctorNameView;
        private TextView timeView;
        private TextView readNumView;
        private View spaceView;

        ArticleViewHolder(View itemView) {
            super(itemView);
            titleView=(TextView) itemView.findViewById(R.id.art_title_tv);
            tagView=(TextView) itemView.findViewById(R.id.art_tag_tv);
            avatarView=(ImageView) itemView.findViewById(R.id.doc_iv);
            doctorNameView=(TextView) itemView.findViewById(R.id.doc_name_tv);
            timeView=(TextView) itemView.findViewById(R.id.art_time_tv);
            readNumView=(TextView) itemView.findViewById(R.id.art_read_number_tv);
            spaceView=itemView.findViewById(R.id.space_view);
        }
    }
}
