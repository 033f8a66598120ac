/*
 * Lists invited people with their name and invitation time, plus an optional footer row below the
 * list. When loading or noMore is true, getItemCount counts one extra row, and getItemViewType
 * gives that last position type 112, which creates the footer holder. The footer shows a spinning
 * loading text while loading, or an end-of-list text otherwise. setLoading switches the state,
 * stops the spinner and rebinds everything.
 */
package dranodor.ui.adapter2;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import com.library.baseui.util.date.DateUtil;
import dranodor.R;
import dranodor.net.res.nurse.GetInvitaitonPersonRes;
import lib.utils.common.CommonUtil;

public class InvitationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private ArrayList<GetInvitaitonPersonRes.InvitationPerson> invitations=new ArrayList<>();
    private int count=0;
    Resources resources;
    private boolean loading=false;
    private boolean noMore=false;

    public InvitationAdapter(ArrayList<GetInvitaitonPersonRes.InvitationPerson> invitations,Resources resources, Context context) {
        this.invitations = invitations;
        this.context = context;
        this.resources=resources;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions below the list size are data rows, and the one extra position counted by
        // getItemCount is the footer. With 5 invitations and loading true, positions 0 to 4 give
        // 111 and position 5 gives 112.
        if (loading){
            if (position<invitations.size()){
                return 111;
            }else {
                return 112;
            }
        }else if (noMore){
            if (position<invitations.size()){
                return 111;
            }else {
                return 112;
            }
        }else {
            return 111;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        RecyclerView.ViewHolder holder = null;
        switch (i) {
            case 111:
            holder = new InvitationHolder(View.inflate(context, R.layout.item_invitation_details, null));
            break;
            case 112:
            holder = new LoadMoreHolder(View.inflate(context, R.layout.item_load_more_bottom, null));
            break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        if (viewHolder instanceof InvitationHolder) {
            GetInvitaitonPersonRes.InvitationPerson message = invitations.get(i);
            String time = message.getInvitationTime();
            String name = message.getPatName();
            // Empty or null values are set to "" explicitly, so a reused holder never keeps the
            // previous person's text.
            if (!TextUtils.isEmpty(name)) {
                ((InvitationHolder) viewHolder).nameView.setText(name);
            } else {
                ((InvitationHolder) viewHolder).nameView.setText("");
            }

            if (!TextUtils.isEmpty(time)) {
                ((InvitationHolder) viewHolder).timeView.setText(time);
            } else {
                ((InvitationHolder) viewHolder).timeView.setText("");
            }
        }else if (viewHolder instanceof LoadMoreHolder) {
            // Writes to the footer views of the LoadMoreHolder being bound.
            loadingText = ((LoadMoreHolder) viewHolder).loadingText;
            loadingView = ((LoadMoreHolder) viewHolder).loadingView;
            // loading takes precedence over noMore when both are true; when neither is true, the
            // footer is not counted and never bound.
            if (loading) {
                loadingText.setText("正在加载...");
                loadingView.setVisibility(View.VISIBLE);
                CommonUtil.startLoadingAnimation(loadingView);
            } else if (noMore) {
                loadingView.clearAnimation();
                loadingView.setVisibility(View.GONE);
                loadingText.setText("没有更多了");
            }
        }
    }

    @Override
    public int getItemCount() {
        // This must agree with getItemViewType: the extra row exists in exactly the states where
        // position size maps to type 112.
        if (!loading && !noMore) {
            return invitations.size();
        } else {
            return invitations.size() + 1;
        }
    }

    public static class InvitationHolder extends RecyclerView.ViewHolder {
        private final TextView nameView;
        private final TextView timeView;

        public InvitationHolder(View itemView) {
            super(itemView);
            nameView=itemView.findViewById(R.id.tv_name);
            timeView=itemView.findViewById(R.id.tv_time);
        }
    }

    public static class LoadMoreHolder extends RecyclerView.ViewHolder {
        private final TextView loadingText;
        private final View loadingView;

        public LoadMoreHolder(View itemView) {
            super(itemView);
            loadingText = (TextView) itemView.findViewById(R.id.tv_bottom);
            loadingView =itemView.findViewById(R.id.iv_loading);
        }
    }

    // Footer views, taken from the load-more holder when it is bound
    private View loadingView;
    private TextView loadingText;

    /**
     * Turning loading off stops the animation on the last bound footer before rebinding; if noMore
     * is false, the footer row then drops out of the count.
     */
    public void setLoading(boolean isLoading) {
        this.loading=isLoading;
        if (!loading){
            // Stays null until a footer holder has been bound.
            if (loadingView!=null){
                loadingView.clearAnimation();
            }
        }
        // Rebinds all rows because the item count may change by one.
        notifyDataSetChanged();
    }
}
