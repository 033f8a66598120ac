/*
 * Binds one consult message into a row's text, image and status views, and tracks a send state for
 * each locally created message. createMessage builds an outgoing patient message and marks its
 * sendId as sending (1). The caller later reports 0 or 2 through setSendState, which stores the
 * state and refreshes the whole adapter. bind reads that map every time a row is drawn, so the
 * status survives view recycling. Taps on an image or on a failed status go to the RowListener
 * given at construction.
 */
package dranodor.ui.doctor.chat;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import dranodor.R;
import dranodor.net.res.consult1.ConsultMessage;
import modulebase.util.image.ImageLoader;

/**
 * 聊天列表里一条 ConsultMessage 的内容：文字（语音显示"[语音]"）或图片（点开看大图），本地发出的消息显示发送状态，
 * 失败的点一下重发。发送状态按消息的 sendId 记：0 已发送，1 发送中，2 失败
 */
public class MessageRowBinder {

    private Context context;
    private BaseAdapter adapter;
    private RowListener listener;
    /**
     * Keyed by sendId. A message whose sendId is null, or has no entry here, shows no status line.
     */
    private Map<String, Integer> sendStates = new HashMap<>();
    private int sendIndex;

    public MessageRowBinder(Context context, BaseAdapter adapter, RowListener listener) {
        this.context = context;
        this.adapter = adapter;
        this.listener = listener;
    }

    /**
     * 本地新消息（患者发出，发送中）
     *
     * @param type    TEXT PIC AUDIO
     * @param content 文字，或图片、语音的本地路径
     */
    public ConsultMessage createMessage(String type, String content) {
        ConsultMessage message = new ConsultMessage();
        message.replyContentType = type;
        message.replyContent = content;
        // Text has no local file. For PIC and AUDIO the content is the local path, kept in
        // localityPath so bind can fall back to it.
        message.localityPath = "TEXT".equals(type) ? null : content;
        message.replierType = "PAT";
        message.createTime = new Date();
        // Millisecond time plus a per-binder counter keeps ids distinct even for two messages
        // created in the same millisecond, e.g. T-0 and T-1.
        message.sendId = System.currentTimeMillis() + "-" + (sendIndex++);
        sendStates.put(message.sendId, 1);
        return message;
    }

    public void setSendState(String sendId, int state) {
        sendStates.put(sendId, state);
        // Redraws every row, because the binder does not know which position holds this sendId.
        adapter.notifyDataSetChanged();
    }

    public void bind(TextView contentTv, ImageView picIv, TextView stateTv, final ConsultMessage message) {
        // Null message: the text is emptied and the image and status are hidden.
        if (message == null) {
            contentTv.setText("");
            picIv.setVisibility(View.GONE);
            stateTv.setVisibility(View.GONE);
            return;
        }
        if ("PIC".equals(message.replyContentType)) {
            contentTv.setVisibility(View.GONE);
            picIv.setVisibility(View.VISIBLE);
            //上传失败（is7NError）的图片还用本地的
            final String picUrl = message.is7NError && message.localityPath != null ? message.localityPath : message.replyContent;
            ImageLoader.loadImage(context, picUrl, R.drawable.default_image, picIv);
            // The listener receives a one-element list holding the same URL or local path that was
            // loaded.
            picIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<String> images = new ArrayList<>();
                    images.add(picUrl);
                    listener.onImages(images);
                }
            });
        } else {
            picIv.setVisibility(View.GONE);
            contentTv.setVisibility(View.VISIBLE);
            // Voice messages show a placeholder instead of their content; for locally created
            // audio that content is a file path.
            contentTv.setText("AUDIO".equals(message.replyContentType) ? "[语音]" : message.replyContent);
        }
        Integer state = message.sendId == null ? null : sendStates.get(message.sendId);
        // Null (no entry) and 0 (sent) both hide the status and drop any click listener left on a
        // recycled row.
        if (state == null || state == 0) {
            stateTv.setVisibility(View.GONE);
            stateTv.setOnClickListener(null);
        } else {
            stateTv.setVisibility(View.VISIBLE);
            stateTv.setText(state == 1 ? "发送中" : "发送失败，点击重发");
            // Only a non-1 state gets a click. The click flips the state back to 1, which redraws
            // the list, and then asks the listener to resend.
            stateTv.setOnClickListener(state == 1 ? null : new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSendState(message.sendId, 1);
                    listener.onRetry(message);
                }
            });
        }
    }

    public interface RowListener {
        //看大图
        void onImages(ArrayList<String> images);

        //重发
        void onRetry(ConsultMessage message);
    }
}
