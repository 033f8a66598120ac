/*
 * Backs a ListView of consult replies. Each row is placed left or right by isMine, its name is
 * hidden for system messages, and its content, picture and send state are drawn by
 * MessageRowBinder, which also creates local messages and keeps send states by sendId. Image and
 * retry taps from the binder go to OnMessageListener when one is set. setData replaces the list
 * with a copy; addData inserts at an index (older pages) or appends (new messages); getData
 * returns the live list.
 */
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
import java.util.List;

import brirolin.R;
import dranodor.net.res.consult1.ConsultMessage;
import dranodor.net.res.consult1.ConsultReplyRes;
import dranodor.ui.doctor.chat.MessageRowBinder;
import modulebase.net.res.pat.UserPat;

/**
 * 咨询消息列表：本人（患者）发的在右，医生和系统的在左；图片点开看大图，发送失败的点一下重发
 * 发送状态按消息的 sendId 记：0 已发送，1 发送中，2 失败
 */
public class ConsultReplyAdapter extends BaseAdapter {

    private List<ConsultReplyRes> data = new ArrayList<>();
    private MessageRowBinder rows;
    private UserPat user;
    //医生端查看（品质咨询）：没有"本人"的消息
    private boolean isDoctor;
    private OnMessageListener listener;

    public ConsultReplyAdapter(Context context) {
        // The binder callbacks read listener at call time, so a listener set after construction
        // still receives them, and taps with no listener set are dropped.
        rows = new MessageRowBinder(context, this, new MessageRowBinder.RowListener() {
            @Override
            public void onImages(ArrayList<String> images) {
                if (listener != null) listener.onImagesSelected(images);
            }

            @Override
            public void onRetry(ConsultMessage message) {
                if (listener != null) listener.onMessageRetry(message);
            }
        });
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
        return rows.createMessage(type, content);
    }

    public void setData(List<ConsultReplyRes> list) {
        // Copies the caller's list, so later changes to it do not change the rows; null gives an
        // empty list.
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
        // index must lie between 0 and the current size, or addAll throws; e.g. index 0 puts an
        // older page before the messages already shown.
        data.addAll(index, list);
        notifyDataSetChanged();
    }

    public void addData(ConsultReplyRes reply) {
        data.add(reply);
        notifyDataSetChanged();
    }

    /**
     * The live list, not a copy; changes made through it need notifyDataSetChanged to show.
     */
    public List<ConsultReplyRes> getData() {
        return data;
    }

    public ConsultMessage getMessage(String sendId) {
        for (ConsultReplyRes reply : data) {
            ConsultMessage message = reply.consultMessage;
            // The first message whose sendId matches wins; a null sendId matches nothing.
            if (message != null && sendId != null && sendId.equals(message.sendId)) {
                return message;
            }
        }
        return null;
    }

    public void setSendStatus(String sendId, int status) {
        // Unknown sendIds are ignored, so states are kept only for messages present in the list.
        if (getMessage(sendId) == null) {
            return;
        }
        rows.setSendState(sendId, status);
    }

    public void setUploadFailed(String sendId) {
        // 2 is the failed state.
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
        // Uses the position as the id, so ids are not stable when older pages are inserted in
        // front.
        return position;
    }

    private boolean isMine(ConsultReplyRes reply) {
        // In the doctor view nothing is mine. A reply with no patient, or with a doctor attached,
        // goes left. Otherwise it is mine when no user is set, when the patient id is missing, or
        // when the ids match; e.g. user id "a" with patient id "b" goes left.
        if (isDoctor || reply.userPat == null || reply.userDocVo != null) {
            return false;
        }
        return user == null || reply.userPat.id == null || reply.userPat.id.equals(user.id);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Rows are recycled; gravity, name visibility, name and content are all set on every call,
        // so values left from the previous reply are overwritten.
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
        // Messages whose type is "SYS" show no sender name.
        boolean system = message != null && "SYS".equals(message.getMsgType());
        nameTv.setVisibility(system ? View.GONE : View.VISIBLE);
        nameTv.setText(reply.getReplyName());
        rows.bind(contentTv, picIv, stateTv, message);
        return view;
    }

    public interface OnMessageListener {
        //看大图
        void onImagesSelected(ArrayList<String> paths);

        //重发
        void onMessageRetry(ConsultMessage msg);
    }
}
