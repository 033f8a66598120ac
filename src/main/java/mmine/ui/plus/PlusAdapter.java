/*
 * Lists DocPlusRes records, each row showing the doctor's name and avatar, an optional title tag,
 * the creation time, a colored status and an unread marker. A row counts as unread while
 * patReadTime is empty, and updateReadStatus stamps the current time on one item and redraws the
 * list, which hides that item's marker. Tapping a row opens MMInePlusDetailActivity with the
 * item's id and whether it was unread at tap time.
 */
package mmine.ui.plus;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.library.baseui.util.date.DateUtil;
import com.list.library.adapter.BaseListAdapter;

import java.util.Date;

import mmine.R;
import mmine.net.res.plus.DocPlusRes;
import mmine.ui.activity.plus.MMInePlusDetailActivity;

import modulebase.common.util.ActivityNavigator;
import modulebase.util.common.GenderUtil;
import modulebase.util.image.ImageLoader;

public class PlusAdapter extends BaseListAdapter<DocPlusRes> {

    /**
     * 更新已读状态
     */
    public void updateReadStatus(String itemId) {
        // itemId must be non-null, since equals is called on it. Only the first matching item is
        // stamped, and with no match the list is still redrawn.
        for (int k = 0; k < items.size(); k++) {
            DocPlusRes item = items.get(k);
            if (itemId.equals(item.id)) {
                // Any non-empty value counts as read in buildView and in the click listener.
                item.patReadTime = DateUtil.formatDate(new Date(), DateUtil.FORMAT_DATE_TIME_MINUTE);
                break;
            }
        }
        notifyDataSetChanged();
    }


    @Override
    protected View buildView(int position, View convertView, ViewGroup parent) {
        PlusViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.plus_item, null);
            viewHolder = new PlusViewHolder(convertView);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (PlusViewHolder) convertView.getTag();
        }
        DocPlusRes item = items.get(position);
        viewHolder.userNameView.setText(item.docName);
        viewHolder.createTimeView.setText("发起时间:" + DateUtil.formatDate(item.createTime, DateUtil.FORMAT_DATE_TIME));
        View countView = viewHolder.countView;
        ImageLoader.loadImage(parent.getContext(), item.docAvatar, GenderUtil.getDefaultAvatar(), viewHolder.headIconView);
        TextView tagView = viewHolder.patTagView;
        // Visibility is set in both branches so that a recycled row does not keep a previous
        // item's tag.
        if (!TextUtils.isEmpty(item.docTitle)) {
            tagView.setText(item.docTitle);
            tagView.setVisibility(View.VISIBLE);
        } else {
            tagView.setVisibility(View.GONE);
        }
        TextView stateView = viewHolder.stateView;
        // plus_refuse with empty text is the fallback, so a status other than the three below
        // shows no text.
        int textColor = R.color.plus_refuse;
        String textValue = "";
        if ("APPLYING".equals(item.numStatus)) {
            textColor = R.color.plus_undeal;
            textValue = "申请中";
        }
        if ("AGREED".equals(item.numStatus)) {
            textColor = R.color.plus_agree;
            textValue = "已同意";
        }
        if ("REFUSED".equals(item.numStatus)) {
            textColor = R.color.plus_refuse;
            textValue = "已拒绝";
        }
        stateView.setText(textValue);
        // textColor holds a color resource id, so it is resolved through the resources before use.
        stateView.setTextColor(parent.getContext().getResources().getColor(textColor));

        int isShowCount = View.VISIBLE;
        if (!TextUtils.isEmpty(item.patReadTime)) {
            isShowCount = View.GONE;
        }
        countView.setVisibility(isShowCount);

        // A new listener is attached on every bind and replaces the one a recycled row carried, so
        // the stored position matches the current item.
        convertView.setOnClickListener(new PlusItemClickListener(position));
        return convertView;
    }

    class PlusItemClickListener implements View.OnClickListener {
        int position;

        public PlusItemClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Reads the item at click time, so a read stamp applied since binding is reflected in
            // the flag that is sent.
            DocPlusRes item = getItem(position);
            boolean isUnread = TextUtils.isEmpty(item.patReadTime);
            ActivityNavigator.startActivity(MMInePlusDetailActivity.class, new String[]{"2", item.id, String.valueOf(isUnread)});
        }
    }

    class PlusViewHolder {
        private ImageView headIconView;
        private TextView countView, userNameView, patTagView, createTimeView, stateView;

        public PlusViewHolder(View convertView) {
            headIconView = (ImageView) convertView.findViewById(R.id.headicon_iv);
            countView = (TextView) convertView.findViewById(R.id.count_tv);
            userNameView = (TextView) convertView.findViewById(R.id.user_name_tv);
            patTagView = (TextView) convertView.findViewById(R.id.pat_tag_tv);
            createTimeView = (TextView) convertView.findViewById(R.id.create_time_tv);
            stateView = (TextView) convertView.findViewById(R.id.state_tv);
        }
    }

}
