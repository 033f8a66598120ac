/*
 * Binds consult messages to rows showing sender name, content and time. The sender name comes from
 * the doctor or patient info given to setDocInfo and setPatInfo, so set both before the list
 * binds. A tap passes the row's position to the click listener.
 */
package drug.module.lib.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.mbjpy.R;
import com.example.mbjpy.net.res.ConsultRes;

import java.util.ArrayList;

/**
 * 问诊消息：发送人（医生或患者）、内容和时间；带处方的消息点开看处方
 */
public class ConsultMsgAdapter extends RecyclerView.Adapter<ConsultMsgAdapter.MsgHolder> {
    /**
     * Held by reference, so callers change this same list and then notify the adapter.
     */
    private ArrayList<ConsultRes.ConsultMsgObj> messages;
    private Context context;
    private ConsultRes.PatInfoObj docInfo, patInfo;
    private ConsultMsgClickListener listener;

    public ConsultMsgAdapter(ArrayList<ConsultRes.ConsultMsgObj> messages, Resources resources, Context context) {
        this.messages = messages;
        this.context = context;
    }

    public void setDocInfo(ConsultRes.PatInfoObj docInfo) {
        this.docInfo = docInfo;
    }

    public void setPatInfo(ConsultRes.PatInfoObj patInfo) {
        this.patInfo = patInfo;
    }

    public void setOnItemClickListener(ConsultMsgClickListener listener) {
        this.listener = listener;
    }

    @Override
    public MsgHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MsgHolder(View.inflate(context, R.layout.mbjpy_item_consult_msg, null));
    }

    @Override
    public void onBindViewHolder(MsgHolder holder, final int position) {
        ConsultRes.ConsultMsgObj msg = messages.get(position);
        // 医生回复的消息显示医生名，其他显示患者名
        boolean fromDoc = TextUtils.equals("DOC", msg.replierType);
        ConsultRes.PatInfoObj sender = fromDoc ? docInfo : patInfo;
        // The name stays empty when the matching info has not been set yet.
        holder.nameView.setText(sender == null ? "" : sender.name);
        String content = msg.replyContent;
        // A prescription replaces the text reply, so diagnosis "X" shows as "处方：X".
        if (msg.prescriptionInfo != null) {
            content = "处方：" + msg.prescriptionInfo.diagnosis;
        }
        holder.contentView.setText(content);
        holder.timeView.setText(msg.createTime);
        // The listener field is read at click time, so a listener set after binding still receives
        // taps.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    public interface ConsultMsgClickListener {
        void onItemClick(int position);
    }

    static class MsgHolder extends RecyclerView.ViewHolder {
        TextView nameView, contentView, timeView;

        MsgHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            contentView = (TextView) itemView.findViewById(R.id.tv_content);
            timeView = (TextView) itemView.findViewById(R.id.tv_time);
        }
    }
}
