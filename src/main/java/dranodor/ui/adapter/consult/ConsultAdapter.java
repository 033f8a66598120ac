/*
 * Shows featured consultations on a doctor's card page in a RecyclerView. Each row binds the
 * ConsultInfo inside one ConsultsRes: its content, department, illness tag, praise count and read
 * count. Tapping a row opens the consultation details activity, which is looked up by name from
 * the application, and passes it the consultation id. Rows whose ConsultInfo is null are left
 * unbound and ignore taps. Card style hides the doctor-reply row.
 */
package dranodor.ui.adapter.consult;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.list.library.adapter.BaseRecyclerAdapter;
import com.list.library.adapter.ListRecyclerAdapter;

import java.util.List;

import dranodor.R;
import dranodor.net.res.consult1.ConsultInfo;
import dranodor.net.res.consult1.ConsultsRes;
import modulebase.common.util.ActivityNavigator;
import modulebase.ui.activity.MainApplication;

/**
 * 名片页的精选咨询（列表项点击进入咨询详情）
 */
public class ConsultAdapter extends ListRecyclerAdapter<ConsultsRes, BaseRecyclerAdapter.BaseViewHolder> {

    /**
     * Used only to resolve the details activity class by name when a row is tapped.
     */
    private MainApplication app;
    //名片样式：不显示医生回复行
    private boolean cardStyle;

    public ConsultAdapter(MainApplication app) {
        this.app = app;
        // Turns on item clicks so that taps reach dispatchItemClick.
        itemClickEnabled = true;
    }

    public void setCardStyle(boolean cardStyle) {
        this.cardStyle = cardStyle;
    }

    @Override
    public void setItems(List<ConsultsRes> items) {
        // A null list is replaced with an empty one, so later items.get and size calls never see
        // null.
        super.setItems(items == null ? new java.util.ArrayList<ConsultsRes>() : items);
    }

    @Override
    protected BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_consult2, parent, false);
        return new ConsultHolder(view);
    }

    @Override
    protected void bindItemViewHolder(BaseViewHolder holder, int position) {
        ConsultHolder h = (ConsultHolder) holder;
        ConsultInfo info = items.get(position).consultInfo;
        if (info == null) {
            return;
        }
        h.contentTv.setText(info.consultContent);
        h.deptTv.setText(info.deptName);
        h.illTv.setText(info.illnessName);
        // The illness tag is hidden when the name is null or empty, so no blank tag is shown.
        h.illTv.setVisibility(TextUtils.isEmpty(info.illnessName) ? View.GONE : View.VISIBLE);
        // Only null falls back to "0"; an empty string is shown as it is.
        h.praiseTv.setText(info.praiseCount == null ? "0" : info.praiseCount);
        h.seeTv.setText(info.readCount == null ? "0" : info.readCount);
        // setCardStyle does not refresh the rows, so a new style shows only on the next bind; set
        // it before the items.
        h.docNameTv.setVisibility(cardStyle ? View.GONE : View.VISIBLE);
    }

    @Override
    public void dispatchItemClick(View itemView, int position) {
        ConsultInfo info = items.get(position).consultInfo;
        if (info == null) {
            return;
        }
        // The trailing "1" is passed to the details screen along with the consultation id.
        ActivityNavigator.startActivity(app.getActivityClass("BriroLinDetailsActivity"), info.id, "1");
    }

    class ConsultHolder extends BaseViewHolder {
        TextView contentTv, deptTv, illTv, praiseTv, seeTv, docNameTv;

        ConsultHolder(View v) {
            super(v);
            contentTv = (TextView) v.findViewById(R.id.consult_text_tv);
            deptTv = (TextView) v.findViewById(R.id.tag_3_tv);
            illTv = (TextView) v.findViewById(R.id.tag_4_tv);
            praiseTv = (TextView) v.findViewById(R.id.consult_zan_tv);
            seeTv = (TextView) v.findViewById(R.id.consult_see_tv);
            docNameTv = (TextView) v.findViewById(R.id.doc_response_name_iv);
        }
    }
}
