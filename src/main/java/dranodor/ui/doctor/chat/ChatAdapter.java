/*
 * Shows the helper chat as a list of messages. Patient messages are laid out on the right and all
 * others on the left. Drawing each row, its send state and its taps are handed to a
 * MessageRowBinder, whose image and retry callbacks are forwarded to the SendListener if one is
 * set. Callers create local messages with createMessage and then update them by send id as sending
 * succeeds or fails. Older pages are inserted at a given index, and a greeting can be placed at
 * the top.
 */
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
import java.util.List;

import dranodor.R;
import dranodor.net.res.consult1.ConsultMessage;
import dranodor.net.res.helper.ConsultMessageDTO;

/**
 * 在线小助手（客服）聊天：患者（PAT）的消息在右；失败的消息点一下重发，图片点开预览
 * 发送状态：0 已发送，1 发送中，2 失败
 */
public class ChatAdapter extends BaseListAdapter<ConsultMessageDTO> {

    private SendListener listener;
    private MessageRowBinder rows;

    public ChatAdapter(Activity activity) {
        // Each callback reads listener at the moment it fires, so a listener set later still
        // receives events.
        rows = new MessageRowBinder(activity, this, new MessageRowBinder.RowListener() {
            @Override
            public void onImages(ArrayList<String> images) {
                if (listener != null) listener.onSendImages(images);
            }

            @Override
            public void onRetry(ConsultMessage message) {
                if (listener != null) listener.onResendMessage(message);
            }
        });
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
        // index must lie between 0 and items.size(), or addAll throws. Example: index 0 puts an
        // older page above every current message.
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
        // Inserted at the top, ahead of any messages already loaded.
        items.add(0, dto);
        notifyDataSetChanged();
    }

    /**
     * 本地新消息（患者发出，发送中）
     */
    public ConsultMessage createMessage(String type, String content, int duration) {
        return rows.createMessage(type, content);
    }

    public ConsultMessage getMessage(String sendId) {
        for (ConsultMessageDTO dto : items) {
            ConsultMessage message = dto.consultMessage;
            // The first match wins; a null send id never matches, so a message without an id
            // cannot be found here.
            if (message != null && sendId != null && sendId.equals(message.sendId)) {
                return message;
            }
        }
        return null;
    }

    public void setUploadFailed(String sendId) {
        // Marks the message with state 2, failed.
        updateSendState(sendId, 2, null);
    }

    /**
     * @param replyContent 发送成功后服务端的内容（为空时保留原内容）
     */
    public void updateSendState(String sendId, int state, String replyContent) {
        ConsultMessage message = getMessage(sendId);
        // Unknown send ids are ignored, and the binder is left untouched.
        if (message == null) {
            return;
        }
        // Only null keeps the existing content; an empty string replaces it.
        if (replyContent != null) {
            message.replyContent = replyContent;
        }
        // The binder is given the send id rather than the message to update the state it shows.
        rows.setSendState(sendId, state);
    }

    @Override
    protected View buildView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mdoc_item_follow_chat, parent, false);
        }
        final ConsultMessage message = items.get(position).consultMessage;
        // A null message, or any replier type other than PAT, is laid out on the left.
        boolean mine = message != null && "PAT".equals(message.replierType);
        ((LinearLayout) view.findViewById(R.id.chat_row_ll)).setGravity(mine ? Gravity.RIGHT : Gravity.LEFT);
        rows.bind((TextView) view.findViewById(R.id.chat_content_tv), (ImageView) view.findViewById(R.id.chat_pic_iv),
                (TextView) view.findViewById(R.id.chat_state_tv), message);
        return view;
    }

    public interface SendListener {
        void onResendMessage(ConsultMessage message);

        void onSendImages(ArrayList<String> images);
    }
}
