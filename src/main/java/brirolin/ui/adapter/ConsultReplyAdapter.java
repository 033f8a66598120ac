package brirolin.ui.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import brirolin.R;
import dranodor.net.res.consult1.ConsultMessage;
import dranodor.net.res.consult1.ConsultReplyRes;
import modulebase.net.res.pat.UserPat;
import modulebase.util.image.ImageLoader;

/**
 * 咨询消息列表：本人（患者）发的在右，医生和系统的在左；图片点开看大图，发送失败的点一下重发
 * 发送状态按消息的 sendId 记：0 已发送，1 发送中，2 失败
 */
public class ConsultReplyAdapter extends BaseAdapter {

    private Context context;
    private List<ConsultReplyRes> data = new ArrayList<>();
    private Map<String, Integer> sendStates = new HashMap<>();
    private int sendIndex;
    private UserPat user;
    //医生端查看（品质咨询）：没有"本人"的消息
    private boolean isDoctor;
    private OnMessageListener listener;

    public ConsultReplyAdapter(Context context) {
        this.context = context;
    }

    public void setUser(UserPat user) {
        this.user = user;
    }

    public void setDoctor(boolean isDoctor) {
        this.isDoctor = isDoctor;
        notifyDataSetChanged();
    }

    public void setImageSelectListener(OnMessageListener listener) {
        this.listener = listener;
    }

    /**
     * 本地新消息（本人发出，发送中）
     *
     * @param type    TEXT PIC AUDIO
     * @param content 文字，或图片、语音的本地路径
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

    public void setData(List<ConsultReplyRes> list) {
        data = list == null ? new ArrayList<ConsultReplyRes>() : new ArrayList<>(list);
        notifyDataSetChanged();
    }

    /**
     * 较早的一页插到 index 处
     */
    public void addData(int index, List<ConsultReplyRes> list) {
        if (list == null) {
            return;
        }
        data.addAll(index, list);
        notifyDataSetChanged();
    }

    public void addData(ConsultReplyRes reply) {
        data.add(reply);
        notifyDataSetChanged();
    }

    public List<ConsultReplyRes> getData() {
        return data;
    }

    public ConsultMessage getMessage(String sendId) {
        for (ConsultReplyRes reply : data) {
            ConsultMessage message = reply.consultMessage;
            if (message != null && sendId != null && sendId.equals(message.sendId)) {
                return message;
            }
        }
        return null;
    }

    public void setSendStatus(String sendId, int status) {
        if (getMessage(sendId) == null) {
            return;
        }
        sendStates.put(sendId, status);
        notifyDataSetChanged();
    }

    public void setUploadFailed(String sendId) {
        setSendStatus(sendId, 2);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public ConsultReplyRes getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private boolean isMine(ConsultReplyRes reply) {
        if (isDoctor || reply.userPat == null || reply.userDocVo != null) {
            return false;
        }
        return user == null || reply.userPat.id == null || reply.userPat.id.equals(user.id);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.brirolin_item_consult_reply, parent, false);
        }
        final ConsultReplyRes reply = data.get(position);
        final ConsultMessage message = reply.consultMessage;
        ((LinearLayout) view.findViewById(R.id.reply_row_ll)).setGravity(isMine(reply) ? Gravity.RIGHT : Gravity.LEFT);
        TextView nameTv = (TextView) view.findViewById(R.id.reply_name_tv);
        TextView contentTv = (TextView) view.findViewById(R.id.reply_content_tv);
        ImageView picIv = (ImageView) view.findViewById(R.id.reply_pic_iv);
        TextView stateTv = (TextView) view.findViewById(R.id.reply_state_tv);
        boolean system = message != null && "SYS".equals(message.getMsgType());
        nameTv.setVisibility(system ? View.GONE : View.VISIBLE);
        nameTv.setText(reply.getReplyName());
        if (message == null) {
            contentTv.setText("");
            picIv.setVisibility(View.GONE);
            stateTv.setVisibility(View.GONE);
            return view;
        }
        if ("PIC".equals(message.replyContentType)) {
            contentTv.setVisibility(View.GONE);
            picIv.setVisibility(View.VISIBLE);
            final String url = message.is7NError && message.localityPath != null ? message.localityPath : message.replyContent;
            ImageLoader.loadImage(context, url, R.drawable.default_image, picIv);
            picIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener == null) return;
                    ArrayList<String> images = new ArrayList<>();
                    images.add(url);
                    listener.onImagesSelected(images);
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
                    if (listener != null) listener.onMessageRetry(message);
                }
            });
        }
        return view;
    }

    public interface OnMessageListener {
        //看大图
        void onImagesSelected(ArrayList<String> paths);

        //重发
        void onMessageRetry(ConsultMessage msg);
    }
}
