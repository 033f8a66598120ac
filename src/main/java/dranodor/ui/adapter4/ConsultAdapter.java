/*
 * Shows a list of consultation entries, binding each ConsultInfoDTO into a row inflated from
 * item_consult2 with its illness tag, read and praise counts, content text and, when a doctor is
 * attached, that doctor's avatar and name. buildView reuses rows through a ConsultHolder kept in
 * the view tag, and bindHolder fills that holder from the item at the given position. updateStats
 * patches one entry in place, found by consult id, and then redraws the whole list. The context
 * given to the constructor must be an Activity, because avatar loading casts it.
 */
package dranodor.ui.adapter4;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.library.baseui.util.text.ColorTextUtils;
import com.list.library.adapter.BaseListAdapter;

import modulebase.util.image.ImageLoader;
import modulebase.util.common.GenderUtil;
import modulebase.net.res.doc.DocRes;
import modulebase.ui.view.images.ImagesLayout;

import dranodor.R;
import dranodor.net.res.consult1.ConsultInfo;
import dranodor.net.res.consult1.ConsultInfoDTO;
import dranodor.net.res.consult1.ConsultPraiseRecord;

/**
 * 咨询回复
 */
public class ConsultAdapter extends BaseListAdapter<ConsultInfoDTO> {

    public interface ConsultListener {
    }

    public ConsultListener listener;

    /**
     * Used only for avatar loading, where it is cast to Activity, so a non-Activity context makes
     * binding a row with a doctor throw ClassCastException.
     */
    private Context context;

    /**
     * 刷新咨询信息，浏览、点赞
     */
    public void updateStats(String consultId, String seeNum, String zanNum, boolean praise) {
        // An id that is not in the list makes the call return without changing anything or
        // redrawing.
        int position = findPosition(consultId);
        if (position < 0) {
            return;
        }

        ConsultInfoDTO dto = items.get(position);

        //修改阅读数和点赞数
        ConsultInfo consultInfo = dto.consultInfo;
        // Counts are kept as strings and written into the ConsultInfo object held by items, so the
        // new values appear the next time the row is bound.
        consultInfo.readCount = seeNum;
        consultInfo.praiseCount = zanNum;

        //修改点赞按钮状态
        if (praise) {
            // Only true attaches a fresh praise record; false leaves any existing record in place,
            // so this call never clears an earlier praise.
            dto.praiseRecord = new ConsultPraiseRecord();
        }

        // Redraws every row, not just the one that changed.
        notifyDataSetChanged();
    }

    private int findPosition(String consultId) {
        for (int i = 0; i < items.size(); i++) {
            // The first match wins, so if two items share an id, only the earlier one is updated;
            // a null consultId throws here.
            if (consultId.equals(items.get(i).consultInfo.id)) {
                return i;
            }
        }
        return -1;
    }


    public ConsultAdapter(Context context) {
        this.context = context;
    }

    @Override
    protected View buildView(int position, View view, ViewGroup parent) {
        ConsultHolder holder;
        if (view == null) {
            // Inflated without attaching to the parent; the holder is created once per new row and
            // reused afterwards.
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_consult2, null);
            holder = new ConsultHolder(view);
            // The two-line cap is set only when the row is created, and bindHolder never changes
            // it, so recycled rows keep it.
            holder.contentTv.setMaxLines(2);

            view.setTag(holder);
        } else {
            holder = (ConsultHolder) view.getTag();
        }

        bindHolder(holder, position);

        return view;
    }

    @Override
    protected void notifyItemMoved(int fromPosition, int toPosition) {
        items.get(fromPosition).getConsultId();
    }

    /**
     * 绑定holder，给holder赋值
     */
    public void bindHolder(ConsultHolder h, int position) {
        // Every view is set on each bind, including the always-hidden ones, so a recycled row
        // carries nothing over from its previous item.
        ConsultInfoDTO dto = items.get(position);
        ConsultInfo res = dto.consultInfo;
        DocRes userDocVo = dto.userDocVo;

        //标签
        h.tag1Tv.setVisibility(View.GONE);
        h.tag2Tv.setVisibility(View.GONE);
        // tag3 shows the doctor's department, or empty text when no doctor is attached; unlike
        // tag4, it stays visible.
        h.tag3Tv.setText(userDocVo == null ? "" : userDocVo.deptName);
        String illnessName = res.getIllnessName();
        h.tag4Tv.setText(illnessName);
        // The illness tag is hidden when the name is null or empty.
        h.tag4Tv.setVisibility(TextUtils.isEmpty(illnessName) ? View.GONE : View.VISIBLE);

        h.consultPriceTv.setVisibility(View.GONE);

        //用户数据
        String readCount = res.getReadCount();
        String praiseCount = res.getPraiseCount();
        boolean praise = dto.isPraise();
        h.praiseTv.setText(praiseCount);
        h.seeTv.setText("" + readCount);
        h.timeTv.setVisibility(View.GONE);
        h.praiseTv.setVisibility(View.VISIBLE);
        // The selected state is what lets the praise view show whether this item has been praised.
        h.praiseTv.setSelected(praise);
        h.seeTv.setVisibility(View.VISIBLE);

        //主要内容
        h.contentTv.setText(res.consultContent);

        // 图片
        h.imagesLayout.setVisibility(View.GONE);

        // 咨询回复
        if (userDocVo == null) {
            // With no doctor attached, the avatar and name views are both hidden.
            h.docHeadIv.setVisibility(View.GONE);
            h.docNameTv.setVisibility(View.GONE);
        } else {

            String docName = userDocVo.docName;
            CharSequence text = ColorTextUtils.getColorText(
                    new String[]{"", ""},
                    new String[]{docName, ""});
            // The default avatar depends on the doctor's gender and is passed alongside docAvatar
            // for the loader to use.
            ImageLoader.loadImage((Activity) context, userDocVo.docAvatar, GenderUtil.getDefaultAvatar(userDocVo.docGender), h.docHeadIv);
            h.docNameTv.setText(text);

            h.docHeadIv.setVisibility(View.VISIBLE);
            h.docNameTv.setVisibility(View.VISIBLE);
        }
    }

    public void setListener(ConsultListener listener) {
        this.listener = listener;
    }

    class ConsultHolder {
        private TextView praiseTv;  //点赞
        private TextView seeTv, timeTv; // 浏览数、时间
        private ImageView docHeadIv;
        private TextView docNameTv;
        private TextView tag1Tv, tag2Tv, tag3Tv, tag4Tv; // 标签
        private TextView consultUnreadTv; // 未读数
        private TextView consultPriceTv; // 价格
        private View spaceView;
        private TextView contentTv;
        private ImagesLayout imagesLayout;    // 图片

        public ConsultHolder(View v) {
            spaceView = v.findViewById(R.id.space_view);

            consultPriceTv = (TextView) v.findViewById(R.id.consult_price_tv);
            consultUnreadTv = (TextView) v.findViewById(R.id.consult_unread_tv);

            tag1Tv = (TextView) v.findViewById(R.id.tag_1_tv);
            tag2Tv = (TextView) v.findViewById(R.id.tag_2_tv);
            tag3Tv = (TextView) v.findViewById(R.id.tag_3_tv);
            tag4Tv = (TextView) v.findViewById(R.id.tag_4_tv);

            contentTv = (TextView) v.findViewById(R.id.consult_text_tv);
            imagesLayout = (ImagesLayout) v.findViewById(R.id.consult_imsge_tv);

            docHeadIv = (ImageView) v.findViewById(R.id.doc_response_head_iv);
            docNameTv = (TextView) v.findViewById(R.id.doc_response_name_iv);

            timeTv = (TextView) v.findViewById(R.id.consult_time_tv);
            praiseTv = (TextView) v.findViewById(R.id.consult_zan_tv);
            seeTv = (TextView) v.findViewById(R.id.consult_see_tv);
        }
    }
}
