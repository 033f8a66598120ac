/*
 * Binds each feedback entry into one list row. The row shows the question and business type as a
 * title, the feedback text, and a status line that includes the handler's reply when one exists.
 */
package star.city.app.ui.adapter;

import android.content.res.Resources;
import android.view.View;

import com.galratec.mstarcity.R;
import com.galratec.mstarcity.list.adapter.StarListAdapter;
import com.galratec.mstarcity.net.res.GetAdviceListRes;

import java.util.List;

/**
 * 我的反馈和处理结果
 */
public class AdviceListAdapter extends StarListAdapter<GetAdviceListRes.GetAdviceListObj> {

    public AdviceListAdapter(List<GetAdviceListRes.GetAdviceListObj> list, Resources res, Object context) {
        super(list, res, context);
    }

    @Override
    protected void onBind(Holder holder, final GetAdviceListRes.GetAdviceListObj item, final int position) {
        // A null businessTypeText becomes an empty string, so the title ends in a trailing space
        // instead of the word null.
        holder.text(R.id.tv_title, item.questionTypeText + " " + (item.businessTypeText == null ? "" : item.businessTypeText));
        holder.text(R.id.tv_des, item.feedbackContent);
        // With no handler content only the status text shows; otherwise the two are joined by a
        // full-width colon, so status A and content B give A：B.
        holder.text(R.id.tv_time, item.handlerContent == null ? item.feedbackStatusText : item.feedbackStatusText + "：" + item.handlerContent);
    }
}
