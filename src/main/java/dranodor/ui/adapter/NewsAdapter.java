/*
 * Shows articles as DocNews rows with a title, an optional tag, a source name and a read count.
 * Besides the list itself, the only state is each DocNews's viewCount. updateViewCount overwrites
 * it from a loaded help-detail result and refreshes the list, so rows show the newer count. Each
 * row hides its separator when it is the last one.
 */
package dranodor.ui.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.library.baseui.util.number.NumberUtil;
import com.list.library.adapter.BaseRecyclerAdapter;
import com.list.library.adapter.ListRecyclerAdapter;

import dranodor.R;
import dranodor.net.res.home.DocNews;
import maccount.net.res.help.HelpDetailsRes;

public class NewsAdapter extends ListRecyclerAdapter {

    @Override
    protected BaseRecyclerAdapter.BaseViewHolder createItemViewHolder(ViewGroup viewGroup, int i) {
        return createNewsHolder(viewGroup, i);
    }

    @Override
    protected void bindItemViewHolder(BaseRecyclerAdapter.BaseViewHolder baseViewHolder, int i) {
        bindNews((NewsHolder) baseViewHolder,i);
    }

    /**
     * 更新帮助文档阅读量
     */
    public void updateViewCount(HelpDetailsRes result){
        // result.id must be non-null, since equals is called on it. Every entry with a matching id
        // is updated, not only the first.
        String docId=result.id;
        for(int i=0;i<items.size();i++){
            DocNews docNews = (DocNews) items.get(i);
            if (docId.equals(docNews.id)){
                // The string count is parsed with 0 as the default value, so "12" gives 12.
                docNews.viewCount= NumberUtil.parseInt(result.viewCount,0);
            }
        }
        // The whole list is refreshed even when no id matched.
        notifyDataSetChanged();
    }

    protected NewsHolder createNewsHolder(ViewGroup group, int i) {
        View view = LayoutInflater.from(group.getContext()).inflate(R.layout.item_new, null, false);
        return new NewsHolder(view);
    }

    protected void bindNews(final NewsHolder holder, int position) {
        final DocNews docNews = (DocNews) items.get(position);
        holder.titleText.setText(docNews.title);
        holder.tagText.setText(docNews.tagName);
        // INVISIBLE rather than GONE keeps the tag's space reserved, so untagged rows keep the
        // same layout as tagged ones.
        int visibility = TextUtils.isEmpty(docNews.tagName) ? View.INVISIBLE : View.VISIBLE;
        holder.tagText.setVisibility(visibility);
        // The count is followed by the read label, so a viewCount of 12 shows as 12阅读.
        holder.readText.setText(docNews.viewCount + "阅读");
        holder.msgText.setText(docNews.getSourceName());
        // The separator is hidden only on the last row.
        visibility = position == items.size() - 1 ? View.GONE : View.VISIBLE;
        holder.lineView.setVisibility(visibility);

    }

    class NewsHolder extends BaseViewHolder {
        private TextView tagText;
        private TextView titleText;
        private TextView msgText;
        private TextView readText;
        private View lineView;

        public NewsHolder(View view) {
            super(view);
            tagText = view.findViewById(R.id.new_tag_tv);
            titleText = view.findViewById(R.id.new_title_tv);
            msgText = view.findViewById(R.id.new_msg_tv);
            readText = view.findViewById(R.id.new_read_tv);
            lineView = view.findViewById(R.id.line);
        }
    }
}
