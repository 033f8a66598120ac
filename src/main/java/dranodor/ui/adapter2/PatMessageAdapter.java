package dranodor.ui.adapter2;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import com.library.baseui.util.date.DateUtil;
import dranodor.R;
import dranodor.net.res.nurse.PatMessageRes;
import lib.utils.common.CommonUtil;

/**
 * Message list with an optional footer row that shows either loading or no-more state.
 */
public class PatMessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Resources resources;
    private Context context;
    private ArrayList<PatMessageRes.PatMessageDetails> messageList = new ArrayList<>();

    private OnMessageClickListener listener;

    private View loadingView;
    private TextView bottomText;

    private int position = 0;

    private boolean loading = false;
    private boolean noMore = false;
    private int count = 0;

    public PatMessageAdapter(ArrayList<PatMessageRes.PatMessageDetails> messageList, Resources resources, Context context) {
        this.messageList = messageList;
        this.context = context;
        this.resources = resources;
    }

    /**
     * This must stay in step with getItemCount. When a footer is counted, the extra last position
     * is type 112. For example, 10 messages while loading give 11 items, and position 10 is the
     * footer.
     */
    @Override
    public int getItemViewType(int position) {
        // While loading or when nothing more is left, a footer follows the messages
        if (loading) {
            if (position < messageList.size()) {
                return 111;
            } else {
                return 112;
            }
        } else if (noMore) {
            if (position < messageList.size()) {
                return 111;
            } else {
                return 112;
            }
        } else {
            return 111;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 111:
                return new PatMessageViewHolder(View.inflate(context, R.layout.item_pat_message_list, null));
            case 112:
                return new LoadMoreViewHolder(View.inflate(context, R.layout.item_load_more_bottom, null));
            default:
                break;
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof PatMessageViewHolder) {
            PatMessageRes.PatMessageDetails details = messageList.get(position);
            // Creation time is shown to the second, for example "2020-01-02 03:04:05".
            String time = DateUtil.formatDate(details.getCreateTime(), "yyyy-MM-dd HH:mm:ss");
            ((PatMessageViewHolder) holder).timeText.setText(time);
            ((PatMessageViewHolder) holder).titleText.setText(details.getTitle());
            ((PatMessageViewHolder) holder).contentText.setText(details.getPushContent());
            // Read messages get a gray "read" label and unread ones a blue "unread" label.
            if (details.isReadFlag()) {
                ((PatMessageViewHolder) holder).typeText.setText("已读");
                ((PatMessageViewHolder) holder).typeText.setTextColor(Color.parseColor("#888888"));
            } else {
                ((PatMessageViewHolder) holder).typeText.setText("未读");
                ((PatMessageViewHolder) holder).typeText.setTextColor(Color.parseColor("#2894EE"));
            }

            ((PatMessageViewHolder) holder).contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onMessageClicked(position);
                    }
                }
            });
        } else if (holder instanceof LoadMoreViewHolder) {
            // When both flags are set, loading wins: the footer shows the spinner text, not the
            // no-more text.
            bottomText = ((LoadMoreViewHolder) holder).bottomText;
            loadingView = ((LoadMoreViewHolder) holder).loadingView;
            if (loading) {
                bottomText.setText("正在加载...");
                loadingView.setVisibility(View.VISIBLE);
                CommonUtil.startLoadingAnimation(loadingView);
            } else if (noMore) {
                loadingView.clearAnimation();
                loadingView.setVisibility(View.GONE);
                bottomText.setText("没有更多了");
            }
        }
    }

    @Override
    public int getItemCount() {
        // One extra slot is added for the footer whenever the loading or noMore flag is set.
        if (loading || noMore) {
            return messageList.size() + 1;
        } else {
            return messageList.size();
        }
    }

    public static class PatMessageViewHolder extends RecyclerView.ViewHolder {
        private TextView timeText, titleText, contentText, typeText;
        private View contentLayout;

        public PatMessageViewHolder(View itemView) {
            super(itemView);
            timeText = itemView.findViewById(R.id.tv_time);
            titleText = itemView.findViewById(R.id.tv_title);
            contentText = itemView.findViewById(R.id.tv_content);
            typeText = itemView.findViewById(R.id.tv_type);
            contentLayout = itemView.findViewById(R.id.ll_content);
        }
    }


    public static class LoadMoreViewHolder extends RecyclerView.ViewHolder {
        private final TextView bottomText;
        private final View loadingView;

        public LoadMoreViewHolder(View itemView) {
            super(itemView);
            bottomText = itemView.findViewById(R.id.tv_bottom);
            loadingView = itemView.findViewById(R.id.iv_loading);
        }
    }

    public void setListener(OnMessageClickListener listener) {
        this.listener = listener;
    }

    public interface OnMessageClickListener {
        void onMessageClicked(int position);
    }

    /**
     * Stopping loading clears the spinner animation before the rebind. The rebind then removes the
     * footer, or shows the no-more footer if noMore is set.
     */
    public void setLoading(boolean loading) {
        this.loading = loading;
        if (!this.loading) {
            if (loadingView != null) {
                loadingView.clearAnimation();
            }
        }
        notifyDataSetChanged();
    }
}
