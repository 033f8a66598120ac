/*
 * Lists the replies to one piece of advice, each with its formatted time and content, and can end
 * the list with a "load more" footer. View type 111 is a reply row and 112 is the footer. While
 * showLoadMore is true, positions 0 to 5 are replies and position 6 is the footer, since
 * getItemCount caps the count at 7 once there are six or more replies. A tap on the footer calls
 * the OnLoadMoreListener if one is held. Rows read the list passed to the constructor directly.
 */
package dranodor.ui.doctor.advice;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import com.library.baseui.util.date.DateUtil;
import dranodor.R;
import dranodor.net.res.advice.AdviceListRes;

/**
 * 描述：建议回复
 */

public class AdviceAnswerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  Resources resources;
  private List<AdviceListRes.AdviceAnswerDetails> answers = new ArrayList<>();
  private Activity activity;
  private int pendingIndex = -1;
  /**
   * When true, at most six replies are shown and a footer follows them at position 6.
   */
  private boolean showLoadMore = false;
  private OnLoadMoreListener listener;

  /**
   * Called when the footer row is tapped.
   */
  public interface OnLoadMoreListener {
    void onLoadMore();
  }

  /**
   * 构造方法
   */
  public AdviceAnswerAdapter(List<AdviceListRes.AdviceAnswerDetails> answers, Resources
          resources, Activity activity) {
    this.answers = answers;
    this.activity = activity;
    this.resources = resources;
  }

  @Override
  public int getItemViewType(int position) {
    if (showLoadMore) {
      // Example: with showLoadMore set and 9 replies, positions 0 to 5 give 111 and position 6
      // gives 112. With 5 replies every position gives 111.
      if (position <= 5) {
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
    if (viewType == 111) {
      return new AnswerViewHolder(View.inflate(activity, R.layout.item_advice_answer, null));
    } else if (viewType == 112) {
      return new LoadMoreViewHolder(View.inflate(activity, R.layout.item_load_more_bottom, null));
    }
    // Unreachable for the types getItemViewType produces, which are only 111 and 112.
    return null;
  }

  @Override
  public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
    if (holder instanceof AnswerViewHolder) {
      // Reply rows only sit at positions 0 to 5, which are within the list whenever they are
      // bound, so get(position) stays in range.
      AdviceListRes.AdviceAnswerDetails answerData = answers.get(position);
      AnswerViewHolder viewHolder = (AnswerViewHolder) holder;
      viewHolder.timeView.setText(DateUtil.formatDate(answerData.createTime));
      viewHolder.contentView.setText(answerData.content);
    } else if (holder instanceof LoadMoreViewHolder) {
      LoadMoreViewHolder viewHolder = (LoadMoreViewHolder) holder;
      // The spinner is hidden but keeps its space, and the footer shows the tap prompt instead.
      viewHolder.loadingView.setVisibility(View.INVISIBLE);
      viewHolder.bottomText.setText("点击加载更多...");
      viewHolder.allDataView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // The listener is checked when the footer is clicked, so a missing listener makes the
          // tap do nothing.
          if (listener != null) {
            listener.onLoadMore();
          }
        }
      });
    }
  }

  @Override
  public int getItemCount() {
    // Example: 2 replies gives 2 rows, and 12 replies with showLoadMore set gives 7 rows.
    if (showLoadMore) {
      int size = answers.size();
      if (size >= 6) {
        return 7;
      } else {
        return size;
      }
    } else {
      return answers.size();
    }
  }

  public static class AnswerViewHolder extends RecyclerView.ViewHolder {//第一个布局的ViewHolder类
    private TextView timeView;//时间
    private final View dividerView;//分割线
    private TextView contentView;//回复内容

    public AnswerViewHolder(View view) {
      super(view);
      timeView = (TextView) view.findViewById(R.id.tv_time);
      dividerView = view.findViewById(R.id.rv_view);
      contentView = (TextView) view.findViewById(R.id.tv_content);
    }
  }

  public static class LoadMoreViewHolder extends RecyclerView.ViewHolder {//加载更多的ViewHolder类
    private final TextView bottomText;
    private final View loadingView;
    private final View allDataView;

    public LoadMoreViewHolder(View view) {
      super(view);
      bottomText = (TextView) view.findViewById(R.id.tv_bottom);
      loadingView = view.findViewById(R.id.iv_loading);
      allDataView = view.findViewById(R.id.rv_all_data);
    }
  }
}
