/*
 * Binds star-earning task rows from GetTaskRes.TaskObj and reports row taps by index to a listener
 * set with setOnTaskClickListener.
 */
package app.module.core.ui.adapter;

import android.content.res.Resources;
import android.view.View;

import com.galratec.mstarcity.R;
import com.galratec.mstarcity.list.adapter.StarListAdapter;
import com.galratec.mstarcity.net.res.GetTaskRes;

import java.util.List;

/**
 * 积星任务：标题、已得/可得星、是否完成
 */
public class TaskAdapter extends StarListAdapter<GetTaskRes.TaskObj> {

    public interface TaskClickListener {
        void onTaskClick(int index);
    }

    private TaskClickListener listener;

    public void setOnTaskClickListener(TaskClickListener listener) {
        this.listener = listener;
    }

    public TaskAdapter(List<GetTaskRes.TaskObj> list, Resources res, Object context) {
        super(list, res, context);
    }

    @Override
    protected void onBind(Holder holder, final GetTaskRes.TaskObj item, final int position) {
        holder.text(R.id.tv_title, item.title);
        // Shows stars earned over stars available; for example, completeStar 2 and totalStar 5
        // show "2/5".
        holder.text(R.id.tv_num, item.completeStar + "/" + item.totalStar);
        // A task with completeFlag true reads 已完成, and any other task reads 去完成.
        holder.text(R.id.tv_action, item.completeFlag ? "已完成" : "去完成");
        holder.onClick(new View.OnClickListener() {
            // Taps made before a listener is set are ignored, and the index passed on is the
            // position captured at bind time.
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onTaskClick(position);
            }
        });
    }
}
