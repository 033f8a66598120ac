/*
 * Lists a doctor's advice entries, each with a date and type line, its content and a reply status,
 * and can end the list with a "load more" footer. View type 111 is an advice row and 112 is the
 * footer. While showLoadMore is true, positions 0 to 5 are advice rows and position 6 is the
 * footer, because getItemCount caps the count at 7 once there are six or more entries. Taps on a
 * row's "view reply" text and on the footer go to the OnAdviceActionListener given to setListener.
 * Rows read the list passed to the constructor directly, so changes to that list appear on the
 * next bind.
 */
package dranodor.ui.doctor.advice;

import android.app.Activity;
import android.content.res.Resources;
import android.text.TextUtils;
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
 * 描述：医生建议
 */

public class AdviceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  Resources resources;
  /**
   * The empty list is replaced by the constructor argument, so the caller's list is the one shown.
   */
  private List<AdviceListRes.AdviceDetails> advices = new ArrayList<>();
  private Activity activity;

  /**
   * onItemClick receives the adapter position of the advice whose reply was tapped. onLoadMore
   * fires when the footer is tapped.
   */
  public interface OnAdviceActionListener {
    void onItemClick(int position);
    void onLoadMore();
  }

  private OnAdviceActionListener listener;
  private int pendingIndex = -1;
  /**
   * When true, the list shows at most six entries followed by the footer row.
   */
  private boolean showLoadMore = false;

  /**
   * 构造方法
   */
  public AdviceAdapter(List<AdviceListRes.AdviceDetails> advices, Resources resources, Activity activity) {
    this.advices = advices;
    this.activity = activity;
    this.resources = resources;
  }

  @Override
  public int getItemViewType(int position) {
    if (showLoadMore) {
      // Example: with showLoadMore set and 10 entries, getItemCount returns 7, positions 0 to 5
      // give 111 and position 6 gives 112. With 4 entries the count is 4 and every position is 5
      // or less, so no footer appears.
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
      return new AdviceViewHolder(View.inflate(activity, R.layout.item_advice, null));
    } else if (viewType == 112) {
      return new LoadMoreViewHolder(View.inflate(activity, R.layout.item_load_more_bottom, null));
    }
    // Unreachable for the types produced by getItemViewType, which returns only 111 or 112.
    return null;
  }

  @Override
  public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
    if (holder instanceof AdviceViewHolder) {
      // Indexing the list by position is valid because advice rows only occupy positions 0 to 5,
      // which are below the list size whenever they are bound.
      AdviceListRes.AdviceDetails adviceData = advices.get(position);
      AdviceViewHolder viewHolder = (AdviceViewHolder) holder;
      // Shows the formatted createTime and the entry's dictValue on one line, separated by four
      // spaces.
      viewHolder.timeView.setText(DateUtil.formatDate(adviceData.createTime) + "    " + adviceData.dictValue);
      viewHolder.contentView.setText(adviceData.content);
      // Status "1" means the advice has been answered. It shows "已回复" and reveals the reply link,
      // while any other status shows "待回复" and hides it. Both branches set the visibility because
      // recycled holders keep whatever state they were last given.
      if (TextUtils.equals("1", adviceData.status)) {
        viewHolder.typeView.setText("已回复");
        viewHolder.answerView.setVisibility(View.VISIBLE);
      } else {
        viewHolder.typeView.setText("待回复");
        viewHolder.answerView.setVisibility(View.GONE);
      }
      // The listener field is read at click time, so a listener set after binding still receives
      // the click. The position captured here is the one the row was bound with.
      viewHolder.answerView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        if(listener!=null){
          listener.onItemClick(position);
        }
        }
      });
    }else if(holder instanceof LoadMoreViewHolder){
      LoadMoreViewHolder loadMoreViewHolder= (LoadMoreViewHolder) holder;
      // INVISIBLE hides the loading indicator but keeps its space, so the footer's layout stays
      // the same while it shows the tap prompt.
      loadMoreViewHolder.loadingView.setVisibility(View.INVISIBLE);
      loadMoreViewHolder.bottomText.setText("点击加载更多...");
      loadMoreViewHolder.allDataView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if(listener!=null){
            listener.onLoadMore();
          }
        }
      });
    }
  }

  @Override
  public int getItemCount() {
    // Example: 3 entries with showLoadMore set gives 3 rows, and 8 entries gives 7 rows, which are
    // six entries plus the footer.
    if(showLoadMore){
      int size=advices.size();
      if(size>=6){
        return 7;
      }else{
        return size;
      }
    }else{
      return advices.size();
    }
  }

  public void setListener(OnAdviceActionListener listener) {
    this.listener = listener;
  }

  public static class AdviceViewHolder extends RecyclerView.ViewHolder {//第一个布局的ViewHolder类
    private TextView timeView;//时间
    private final View dividerView;//分割线
    private TextView typeView;//类型
    private TextView contentView;//建议内容
    private final TextView answerView;//查看回复
    public AdviceViewHolder(View view) {
      super(view);
      timeView= (TextView) view.findViewById(R.id.tv_time);
      dividerView = view.findViewById(R.id.rv_view);
      typeView= (TextView) view.findViewById(R.id.tv_type);
      contentView= (TextView) view.findViewById(R.id.tv_content);
      answerView= (TextView) view.findViewById(R.id.tv_answer);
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
