package dranodor.ui.doctor.chat;

import android.app.Activity;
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
import dranodor.net.res.consult1.ConsultMessage;
import dranodor.net.res.helper.ConsultMessageDTO;
import modulebase.util.image.ImageLoader;

/**
 * 在线小助手（客服）聊天：患者（PAT）的消息在右；失败的消息点一下重发，图片点开预览
 * 发送状态：0 已发送，1 发送中，2 失败
 */
public class ChatAdapter extends BaseListAdapter<ConsultMessageDTO> {

    private Activity activity;
    private SendListener listener;
    private Map<String, Integer> sendStates = new HashMap<>();
    private int sendIndex;

    public ChatAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setOnSendListener(SendListener listener) {
        this.listener = listener;
    }

    /**
     * 较早的一页插到 index 处
     */
    public void addData(int index, List<ConsultMessageDTO> list) {
        if (list == null) {
            return;
        }
        items.addAll(index, list);
        notifyDataSetChanged();
    }

    /**
     * 还没有会话时，显示一条小助手的欢迎语
     */
    public void showDefaultMessage() {
        ConsultMessage message = new ConsultMessage();
        message.replyContent = "您好，我是在线小助手，请问有什么可以帮您？";
        message.replyContentType = "TEXT";
        message.replierType = "CUSTOMER";
        message.createTime = new Date();
        ConsultMessageDTO dto = new ConsultMessageDTO();
        dto.consultMessage = message;
        items.add(0, dto);
        notifyDataSetChanged();
    }

    /**
     * 本地新消息（患者发出，发送中）
     */
    public ConsultMessage createMessage(String type, String content, int duration) {
        ConsultMessage message = new ConsultMessage();
        message.replyContentType = type;
        message.replyContent = content;
        message.localityPath = "TEXT".equals(type) ? null : content;
        message.replierType = "PAT";
        message.createTime = new Date();
        message.sendId = System.currentTimeMillis() + "-" + (sendIndex++);
        sendStates.put(message.sendId, 1);
        return message;
    }

    public ConsultMessage getMessage(String sendId) {
        for (ConsultMessageDTO dto : items) {
            ConsultMessage message = dto.consultMessage;
            if (message != null && sendId != null && sendId.equals(message.sendId)) {
                return message;
            }
        }
        return null;
    }

    public void setUploadFailed(String sendId) {
        updateSendState(sendId, 2, null);
    }

    /**
     * @param replyContent 发送成功后服务端的内容（为空时保留原内容）
     */
    public void updateSendState(String sendId, int state, String replyContent) {
        ConsultMessage message = getMessage(sendId);
        if (message == null) {
            return;
        }
        sendStates.put(sendId, state);
        if (replyContent != null) {
            message.replyContent = replyContent;
        }
        notifyDataSetChanged();
    }

    @Override
    protected View buildView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mdoc_item_follow_chat, parent, false);
        }
        final ConsultMessage message = items.get(position).consultMessage;
        boolean mine = message != null && "PAT".equals(message.replierType);
        ((LinearLayout) view.findViewById(R.id.chat_row_ll)).setGravity(mine ? Gravity.RIGHT : Gravity.LEFT);
        TextView contentTv = (TextView) view.findViewById(R.id.chat_content_tv);
        ImageView picIv = (ImageView) view.findViewById(R.id.chat_pic_iv);
        TextView stateTv = (TextView) view.findViewById(R.id.chat_state_tv);
        if (message == null) {
            contentTv.setText("");
            picIv.setVisibility(View.GONE);
            stateTv.setVisibility(View.GONE);
            return view;
        }
        if ("PIC".equals(message.replyContentType)) {
            contentTv.setVisibility(View.GONE);
            picIv.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(activity, message.replyContent, R.drawable.default_image, picIv);
            picIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener == null) return;
                    ArrayList<String> images = new ArrayList<>();
                    images.add(message.replyContent);
                    listener.onSendImages(images);
                }
            });
        } else {
            picIv.setVisibility(View.GONE);
            contentTv.setVisibility(View.VISIBLE);
            contentTv.setText("AUDIO".equals(message.replyContentType) ? "[语音]" : message.replyContent);
        }
        Integer state = message.sendId == null ? null : sendStates.get(message.sendId);
        if (state == null || state == 0) {
            stateTv.setVisibility(View.GONE);
            stateTv.setOnClickListener(null);
        } else {
            stateTv.setVisibility(View.VISIBLE);
            stateTv.setText(state == 1 ? "发送中" : "发送失败，点击重发");
            stateTv.setOnClickListener(state == 1 ? null : new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendStates.put(message.sendId, 1);
                    notifyDataSetChanged();
                    if (listener != null) listener.onResendMessage(message);
                }
            });
        }
        return view;
    }

    public interface SendListener {
        void onResendMessage(ConsultMessage message);

        void onSendImages(ArrayList<String> images);
    }
}
