/*
 * Shows one group per doctor or nurse, titled with name and department, with that person's device
 * types as child rows. Grant state sets each child's label and color, and clicks report the group
 * and child positions.
 */
package health.patient.app.main.ui.adapter.authorize;

import android.content.Context;
import android.content.res.Resources;
import android.widget.TextView;

import com.elvitec.pat.mhealthcare.R;

import java.util.ArrayList;
import java.util.List;

import health.module.app.main.ui.adapter.GroupRowsAdapter;
import modulebase.net.res.authorize.SearchPersonRes;

/**
 * 医生/护士（queryType 2/1）一行一人，下面是可授权给他的设备类型，点一项授权
 */
public class DoctorGrantAdapter extends GroupRowsAdapter<SearchPersonRes.RequestDataRes, SearchPersonRes.DeviceRes> {
    /**
     * 1 reads nurse fields; any other value reads doctor fields.
     */
    private int queryType;
    private OnItemClickListener listener;

    public DoctorGrantAdapter(ArrayList<SearchPersonRes.RequestDataRes> list, Resources res, Context context, int queryType) {
        super(list, res, context);
        this.queryType = queryType;
    }

    /**
     * Only stores the value, so groups already drawn keep their old title until they are bound
     * again.
     */
    public void setQueryType(int queryType) {
        this.queryType = queryType;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected String groupName(SearchPersonRes.RequestDataRes data) {
        // Example: with queryType 2, docInfo name A and dept B, the title is "A  B". A null person
        // gives an empty title, and a null dept gives just the name.
        SearchPersonRes.PersonRes person = queryType == 1 ? data.nurseInfo : data.docInfo;
        String name = person == null ? "" : (queryType == 1 ? person.nurseName : person.docName);
        return person != null && person.deptName != null ? name + "  " + person.deptName : name;
    }

    @Override
    protected List<SearchPersonRes.DeviceRes> children(SearchPersonRes.RequestDataRes data) {
        return data.deviceTypes;
    }

    @Override
    protected void bindChild(TextView text, final int position, final int child, SearchPersonRes.DeviceRes device) {
        // Only grantFlag "1" counts as granted; null or any other value gives the plain black row.
        boolean granted = "1".equals(device.grantFlag);
        text.setText(device.typeName + (granted ? "  已授权" : ""));
        text.setTextColor(res.getColor(granted ? R.color.green_1a : R.color.black33));
        // The listener is read at click time, so one set after binding still gets the click.
        text.setOnClickListener(v -> {
            if (listener != null) listener.onItemClick(position, child);
        });
    }

    public interface OnItemClickListener {
        void onItemClick(int groupPosition, int childPosition);
    }
}
