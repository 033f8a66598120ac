/*
 * Shows the video consultation queue and marks the rows belonging to the patient given at
 * construction, matching each row's patId against user.id. getRunningVideo finds the entry whose
 * video is running. scrollToPatient scrolls to the patient's first entry and summarises the queue
 * ahead of it as display strings.
 */
package mroom.ui.booking;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import modulebase.net.res.pat.UserPat;

import mroom.R;
import mroom.net.res.order.OrderVideo;
import com.list.library.adapter.BaseRecyclerAdapter;
import com.list.library.adapter.ListRecyclerAdapter;

public class VideoOrderAdapter extends ListRecyclerAdapter<OrderVideo, ListRecyclerAdapter.BaseViewHolder> {
    /**
     * Its id must be non-null, because both scrollToPatient and bindVideo call equals on it.
     */
    UserPat user;

    @Override
    protected BaseViewHolder createItemViewHolder(ViewGroup viewGroup, int i) {
        return createHolder(viewGroup,i);
    }

    @Override
    protected void bindItemViewHolder(BaseViewHolder holder, int position) {
        bindVideo((VideoHolder) holder,position);
    }

    public VideoOrderAdapter(UserPat user){
        this.user=user;
    }

    public OrderVideo getRunningVideo() {
        OrderVideo video;
        // Returns the first running entry in list order, or null when none is running or the list
        // is empty.
        for(int i=0;i<items.size();i++){
            video=items.get(i);

            if(video.isVideoRun()){
                return video;
            }
        }
        return null;
    }

    public String[] scrollToPatient(RecyclerView recycler) {
        String waitingNumber="--";
        int startCount=0;
        int waitingCount=0;
        int inRoomCount=0;

        OrderVideo baseVideo;
        // Only entries before the patient's first own entry are counted. An entry that is not
        // running counts as waiting and an entry in the room counts as in room, so one entry can
        // count in both.
        for(int i=0;i<items.size();i++){
            baseVideo=items.get(i);
            if(!user.id.equals(baseVideo.patId)){

                if(baseVideo.isVideoRun()){
                    waitingNumber=baseVideo.outpatientNo;
                }

                if(!baseVideo.isVideoRun()){
                    waitingCount++;
                }
                if(baseVideo.isVideoRoom()){
                    inRoomCount++;
                }

                continue;
            }
            // The patient's index becomes the scroll target. If no entry belongs to the patient,
            // the loop runs to the end, counts the whole list and scrolls to position 0.
            startCount=i;

            if(baseVideo.isVideoRun()){
                waitingNumber=baseVideo.outpatientNo;
            }
            break;
        }
        // For the list [A running, B not running, patient], it scrolls to index 2 and returns A's
        // outpatient number, "1", and the in-room count of A and B; "--" remains when no running
        // entry is seen.
        recycler.scrollToPosition(startCount);

        return new String[]{waitingNumber,String.valueOf(waitingCount),String.valueOf(inRoomCount)};
    }


    public VideoHolder createHolder(ViewGroup viewGroup, int i){
        View view= LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.order_waiting_item,viewGroup,false);
        return new VideoHolder(view);
    }

    protected void bindVideo(VideoHolder holder,int position){
        OrderVideo itemVo = items.get(position);

        holder.noText.setText(itemVo.outpatientNo);
        holder.nameText.setText(itemVo.compatName);
        holder.stateText.setText(itemVo.getState());

        // Selected state is set in both directions because holders are recycled and may carry
        // another row's state.
        boolean ifSelf=user.id.equals(itemVo.patId);
        holder.noText.setSelected(ifSelf);
        holder.nameText.setSelected(ifSelf);
        holder.stateText.setSelected(ifSelf);
    }

    class VideoHolder extends BaseViewHolder {
        TextView noText,nameText,stateText;

        VideoHolder(View view) {
            super(view);
            noText =view.findViewById(R.id.waiting_no_tv);
            nameText =view.findViewById(R.id.waiting_name_tv);
            stateText =view.findViewById(R.id.waiting_staute_tv);
        }
    }
}
