/*
 * Shows follow-up chat messages and tracks the sending state of messages built locally.
 * createMessage gives each new patient message a unique sendId and records it as sending in
 * sendStates. The caller adds the message to the list and later calls updateStatus with the
 * outcome, or calls removeItem. buildView reads sendStates to show or hide the state text, so
 * messages without a sendId never show one. insertItem places earlier pages at a chosen index.
 */
package dranodor.ui.adapter.chat;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.list.library.adapter.BaseListAdapter;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import dranodor.R;
import dranodor.net.res.chat.FollowMessage;
import modulebase.util.image.ImageLoader;
import modulebase.utils.preview.ImagePreviewLauncher;

/**
 * 关注医生的聊天消息：患者（PAT）的在右，医生的在左；图片点开预览
 * 发送状态：0 已发送，1 发送中，2 失败
 */
public class ChatAdapter extends BaseListAdapter<FollowMessage> {

    private Activity activity;
    private ImagePreviewLauncher previewLauncher;
    /**
     * Head image URLs for the patient side and the other side; the int fields are drawable ids
     * used as fallbacks.
     */
    private String myHead, otherHead;
    private int myDefaultHead, otherDefaultHead;
    private String docId;
    /**
     * Keyed by sendId, so only messages made by createMessage get an entry, and removeItem drops
     * it again.
     */
    private Map<String, Integer> sendStates = new HashMap<>();
    /**
     * Appended to each sendId so that two messages made in the same millisecond still get
     * different ids.
     */
    private int sendIndex;

    public ChatAdapter(Activity activity, ImagePreviewLauncher previewLauncher) {
        this.activity = activity;
        this.previewLauncher = previewLauncher;
    }

    public void setUserInfo(String myHead, int myDefaultHead, String otherHead, int otherDefaultHead) {
        this.myHead = myHead;
        this.myDefaultHead = myDefaultHead;
        this.otherHead = otherHead;
        this.otherDefaultHead = otherDefaultHead;
        // Refreshes the list so rows already on screen pick up the new heads.
        notifyDataSetChanged();
    }

    public void setDocId(String docId) {
        // Only createMessage reads this, so set it before building messages; messages built
        // earlier keep the old value.
        this.docId = docId;
    }

    /**
     * 较早的一页插到前面
     */
    public void insertItem(int index, List<FollowMessage> list) {
        if (list == null) {
            return;
        }
        // The index follows List.addAll: 0 puts the page before all items, and an index above the
        // current size throws IndexOutOfBoundsException.
        items.addAll(index, list);
        notifyDataSetChanged();
    }

    /**
     * 本地新消息（患者发出，发送中）
     */
    public FollowMessage createMessage(String type, String content, int duration) {
        FollowMessage message = new FollowMessage();
        message.msgType = type;
        message.msgContent = content;
        // For pictures and audio the content is a local path, so it is also kept as localityPath;
        // text messages get null.
        message.localityPath = "TEXT".equals(type) ? null : content;
        message.duration = duration;
        message.senderType = "PAT";
        message.followDocpatId = docId;
        message.createTime = new Date();
        // For example, two calls at the same time T give "T-0" and then "T-1".
        message.sendId = System.currentTimeMillis() + "-" + (sendIndex++);
        // Marks the message as sending, but does not add it to the list, so the caller must add it
        // before updateStatus or removeItem can find it.
        sendStates.put(message.sendId, 1);
        return message;
    }

    public FollowMessage findItem(String sendId) {
        for (FollowMessage item : items) {
            // A null sendId never matches, so the method returns null even when some items have a
            // null sendId.
            if (sendId != null && sendId.equals(item.sendId)) {
                return item;
            }
        }
        return null;
    }

    public void updateStatus(String sendId, int state) {
        // Ignores ids not in the list, so a late result for a removed message does not bring its
        // state back.
        if (findItem(sendId) == null) {
            return;
        }
        sendStates.put(sendId, state);
        notifyDataSetChanged();
    }

    public void removeItem(String sendId) {
        FollowMessage item = findItem(sendId);
        if (item == null) {
            return;
        }
        items.remove(item);
        // Also drops the state, so the map does not keep ids of removed messages.
        sendStates.remove(sendId);
        notifyDataSetChanged();
    }

    @Override
    protected View buildView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mdoc_item_follow_chat, parent, false);
        }
        final FollowMessage item = items.get(position);
        // The row side, head image and default head all depend on whether the sender is PAT.
        boolean mine = "PAT".equals(item.senderType);
        LinearLayout rowLayout = (LinearLayout) view.findViewById(R.id.chat_row_ll);
        rowLayout.setGravity(mine ? Gravity.RIGHT : Gravity.LEFT);
        ImageView headIv = (ImageView) view.findViewById(R.id.chat_head_iv);
        ImageLoader.loadImage(activity, mine ? myHead : otherHead, mine ? myDefaultHead : otherDefaultHead, headIv);
        TextView contentTv = (TextView) view.findViewById(R.id.chat_content_tv);
        ImageView picIv = (ImageView) view.findViewById(R.id.chat_pic_iv);
        String type = item.getMsgType();
        // Row views are reused, so each branch sets the visibility of both views, and the picture
        // branch binds the click listener again every time.
        if ("PIC".equals(type)) {
            contentTv.setVisibility(View.GONE);
            picIv.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(activity, item.msgContent, R.drawable.default_image, picIv);
            picIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<String> urls = new ArrayList<>();
                    urls.add(item.msgContent);
                    // Previews just this one picture, starting at index 0.
                    previewLauncher.previewImages(urls, 0);
                }
            });
        } else {
            picIv.setVisibility(View.GONE);
            contentTv.setVisibility(View.VISIBLE);
            // Audio shows its duration, so 5 gives [语音] 5"; any other non-picture type shows the
            // raw content.
            contentTv.setText("AUDIO".equals(type) ? "[语音] " + item.duration + "\"" : item.msgContent);
        }
        TextView stateTv = (TextView) view.findViewById(R.id.chat_state_tv);
        Integer state = item.sendId == null ? null : sendStates.get(item.sendId);
        // Null covers a message with no sendId or no entry, and 0 means sent; in both cases the
        // state text is hidden.
        if (state == null || state == 0) {
            stateTv.setVisibility(View.GONE);
        } else {
            stateTv.setVisibility(View.VISIBLE);
            // Any state other than 1, such as 2, is shown as failed.
            stateTv.setText(state == 1 ? "发送中" : "发送失败");
        }
        return view;
    }
}
