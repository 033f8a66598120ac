/*
 * Fills list rows for ContractServeFlowVo entries, each showing a doctor name, one hospital name
 * shared by every row, and the service name followed by an arrow marker. buildView binds a row and
 * attaches a PositionClickListener for its position, and notifyItemMoved opens
 * MServicePrecontractServiceDetailActivity with the id of the item at the position it is given.
 */
package lorletor.ui.contract;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.list.library.adapter.BaseListAdapter;
import com.list.library.adapter.BaseListAdapter.PositionClickListener;

import modulebase.common.util.ActivityNavigator;

import lorletor.R;
import lorletor.net.res.service.ContractServeFlowVo;
import lorletor.ui.activity.precontract.MServicePrecontractServiceDetailActivity;

public class ServiceListAdapter extends BaseListAdapter<ContractServeFlowVo> {
    /**
     * Empty by default, so rows show a blank hospital until setHosName is called; the one value is
     * written into every row.
     */
    private String hosName = "";

    public void setHosName(String hosName) {
        // Only stores the value; rows already built keep their old text until buildView runs for
        // them again.
        this.hosName = hosName;
    }

    @Override
    protected View buildView(int position, View convertView, ViewGroup parent) {
        ServiceHolder holder;
        // A null convertView means no recycled row is available, so the layout is inflated and its
        // holder cached in the tag; otherwise the cached holder is reused and the findViewById
        // lookups are skipped.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.mservice_item_service_list, parent, false);
            holder = new ServiceHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ServiceHolder) convertView.getTag();
        }
        ContractServeFlowVo vo = items.get(position);
        holder.docName.setText(vo.docName);
        holder.hosName.setText(hosName);
        holder.serviceName.setText(vo.serveName + "  >");
        // A new listener is set on every bind because a recycled row may now stand for a different
        // position.
        convertView.setOnClickListener(new PositionClickListener(position));
        return convertView;
    }

    @Override
    protected void notifyItemMoved(int position, int viewId) {
        super.notifyItemMoved(position, viewId);
        // The item id is passed as the only entry of the argument array.
        ActivityNavigator.startActivity(MServicePrecontractServiceDetailActivity.class, new String[]{items.get(position).id});
    }

    class ServiceHolder {
        TextView docName;
        TextView hosName;
        TextView serviceName;

        public ServiceHolder(View view) {
            docName = (TextView) view.findViewById(R.id.item_doc_name_tv);
            hosName = (TextView) view.findViewById(R.id.item_hos_name_tv);
            serviceName = (TextView) view.findViewById(R.id.item_service_name_tv);
        }
    }
}
