/*
 * Renders invoice records as two-line rows, reusing the doctor search row layout. The name view
 * holds the date and hospital, and the department view holds the amount after a yuan sign.
 */
package mroom.ui.adapter.prescription;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.list.library.adapter.BaseListAdapter;

import mroom.R;
import mroom.net.res.prescription.InvoiceInfo;

/**
 * 处方记录：日期、医院、金额
 */
public class PrescriptionRecordAdapter extends BaseListAdapter<InvoiceInfo> {
    /**
     * Kept from construction and used for inflating, where DocSearchAdapter takes the context from
     * the parent view instead.
     */
    private Context context;

    public PrescriptionRecordAdapter(Context context) {
        this.context = context;
    }

    @Override
    protected View buildView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.mroom_item_doc_search, null);
        }
        // Fields are joined as they are, and the amount gets "¥" with no number formatting.
        InvoiceInfo info = items.get(i);
        ((TextView) view.findViewById(R.id.doc_name_tv)).setText(info.invDate + "  " + info.hosName);
        ((TextView) view.findViewById(R.id.doc_dept_tv)).setText("¥" + info.totalAmount);
        return view;
    }
}
