/*
 * Fills each list row with one InvoiceInfo. buildView inflates item_prescription once, keeps its
 * views in an InvoiceHolder stored as the row tag, and on reuse takes the holder back from the tag
 * instead of searching again. Text fields come straight from the item. The examine, hos and home
 * buttons are first hidden, then shown or hidden by a chain of checks on type, status and
 * executionstatus, where the later checks can only hide. The row and three of the buttons get a
 * new position click listener every time the row is bound.
 */
package mroom.ui.invoice;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.library.baseui.util.text.ColorTextUtils;
import com.list.library.adapter.BaseListAdapter;

import mroom.R;
import mroom.net.res.prescription.InvoiceInfo;

public class InvoiceAdapter2 extends BaseListAdapter<InvoiceInfo> {
    private Activity activity;
    public InvoiceAdapter2(Activity activity) {
        this.activity = activity;
    }
    @Override
    protected View buildView(int position, View view, ViewGroup parent) {
        InvoiceHolder holder;
        // A null view means there is no row to reuse; otherwise the holder saved in the tag is
        // used, which relies on every recycled view having been built by this method.
        if (view == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_prescription, null);
            holder = new InvoiceHolder(view);
            view.setTag(holder);
        } else {
            holder = (InvoiceHolder) view.getTag();
        }
        InvoiceInfo info = items.get(position);

        holder.titleTv.setText(info.invDate);

        String type =info.invoiceType;
        holder.tagTv.setText(type);
        // The tag is hidden when invoiceType is null or empty, so a reused row never shows an
        // empty tag.
        holder.tagTv.setVisibility(TextUtils.isEmpty(type) ? View.GONE : View.VISIBLE);

        holder.projectTv.setText("收费项目：" + info.getInvoiceCateDesc());
        holder.billTv.setText("发票号　：" + info.invNo);
        // Total and self-paid amounts are joined with a newline into one plain string, so they
        // show on two lines of the same view.
        String html = "合计金额：" + ColorTextUtils.formatPrice(info.totalAmount);
        html += "\n自付金额：" + ColorTextUtils.formatPrice(info.paycost);
        holder.priceTv.setText(html);
        holder.waitPayTv.setText(info.getStatusHint());
        // All four action views are reset to hidden first because rows are reused; without this, a
        // button shown for a previous item would stay visible.
        holder.examineTv.setVisibility(View.GONE);
        holder.hosTv.setVisibility(View.GONE);
        holder.homeTv.setVisibility(View.GONE);
        holder.payTv.setVisibility(View.GONE);
        // Listeners are replaced on every bind so that a reused row reports its current position,
        // not the one it was built for.
        holder.examineTv.setOnClickListener(new BaseListAdapter.PositionClickListener(position));
        holder.hosTv.setOnClickListener(new BaseListAdapter.PositionClickListener(position));
        holder.homeTv.setOnClickListener(new BaseListAdapter.PositionClickListener(position));
        view.setOnClickListener(new BaseListAdapter.PositionClickListener(position));

        int paytype = info.getType();
        // -10 and 3 show examine, home and hos; 1 shows examine only; 2 shows home and hos; any
        // other value leaves all of them hidden.
        switch (paytype) {
            case -10:
                holder.examineTv.setVisibility(View.VISIBLE);
                holder.homeTv.setVisibility(View.VISIBLE);
                holder.hosTv.setVisibility(View.VISIBLE);
                break;
            case 1:
                holder.examineTv.setVisibility(View.VISIBLE);
                break;
            case 2:
                holder.homeTv.setVisibility(View.VISIBLE);
                holder.hosTv.setVisibility(View.VISIBLE);
               break;
            case 3:
                holder.examineTv.setVisibility(View.VISIBLE);
                holder.homeTv.setVisibility(View.VISIBLE);
                holder.hosTv.setVisibility(View.VISIBLE);
                break;
        }

                // A null status is treated as empty. Only an empty status keeps btnsLayout
                // visible; any non-empty status hides btnsLayout together with home and hos,
                // whatever the type switch chose.
                String status = info.status;
        if (status == null) {
            status = "";
        }
        int getState;
        switch (status) {
            case "":
                getState = 0;
               break;
            default:
                getState = -1;
                break;
        }
        if (getState != 0) {
            holder.homeTv.setVisibility(View.GONE);
            holder.hosTv.setVisibility(View.GONE);
            holder.btnsLayout.setVisibility(View.GONE);
        } else {
            holder.btnsLayout.setVisibility(View.VISIBLE);
        }

        // An executionstatus of exactly "1" hides home and hos but leaves examine as set above.
        // For example, type 3 with empty status and executionstatus "1" leaves only examine
        // visible.
        if(TextUtils.equals("1",info.executionstatus)){
            holder.homeTv.setVisibility(View.GONE);
            holder.hosTv.setVisibility(View.GONE);
        }

        // Type 1 always ends with home and hos hidden, whatever the earlier steps set.
        if (info.getType() == 1) {
            holder.homeTv.setVisibility(View.GONE);
            holder.hosTv.setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * Runs the base adapter's handling first; an event whose id is the examine button returns
     * right after that.
     */
    @Override
    protected void notifyItemMoved(int position, int id) {
        super.notifyItemMoved(position, id);
        InvoiceInfo bean = items.get(position);
        if (id == R.id.prescription_examine_tv) {
            return;
        }

    }

    /**
     * Caches the row's views. btnsLayout is the area hidden as a whole when status is not empty.
     */
    class InvoiceHolder {
        View btnsLayout;
        TextView titleTv, tagTv, projectTv, billTv, priceTv;
        TextView examineTv, hosTv, homeTv, payTv, waitPayTv;

        InvoiceHolder(View view) {
            btnsLayout = view.findViewById(R.id.btns_ll);
            titleTv = (TextView) view.findViewById(R.id.prescription_title_tv);
            tagTv = (TextView) view.findViewById(R.id.prescription_tag_tv);
            projectTv = (TextView) view.findViewById(R.id.prescription_project_tv);
            billTv = (TextView) view.findViewById(R.id.prescription_bill_tv);
            priceTv = (TextView) view.findViewById(R.id.prescription_price_tv);

            examineTv = (TextView) view.findViewById(R.id.prescription_examine_tv);
            hosTv = (TextView) view.findViewById(R.id.prescription_hos_tv);
            homeTv = (TextView) view.findViewById(R.id.prescription_home_tv);
            payTv = (TextView) view.findViewById(R.id.prescription_pay_tv);
            waitPayTv = (TextView) view.findViewById(R.id.prescription_wait_pay_tv);
        }
    }
}
