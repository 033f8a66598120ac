/*
 * Lists unpaid InvoiceUnpaidInfo items in item_prescription_home rows, reusing each row's views
 * through a holder kept in its tag. buildView shows the date, insurance type tag, name and total,
 * and picks the status text and the visible button from whether expid is empty. notifyItemMoved
 * routes by view id: the pay button opens ExpressActivity, the home button is passed to the
 * fragment, and any other id opens the details screen with the patient attached to the item.
 */
package mroom.ui.invoice;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import modulebase.common.util.ActivityNavigator;
import modulebase.net.res.pat.IllPatRes;

import com.library.baseui.util.text.ColorTextUtils;
import com.list.library.adapter.BaseListAdapter;

import mroom.R;
import mroom.net.res.prescription.InvoiceUnpaidInfo;
import mroom.ui.activity.express.ExpressActivity;
import mroom.ui.activity.prescription.PrescriptionDetailsHomeActivity;
import mroom.ui.invoice2.UnpaidInvoiceFragment;

/**
 * describe:待缴费项目
 */
public class UnpaidInvoiceAdapter2 extends BaseListAdapter<InvoiceUnpaidInfo> {
    /**
     * Patient given at construction; it is copied onto each item just before that item's details
     * screen opens.
     */
    private IllPatRes pat;
    /**
     * Fragment that receives the home-button action through onUnpaidAction.
     */
    UnpaidInvoiceFragment listener;
    public UnpaidInvoiceAdapter2(IllPatRes pat, UnpaidInvoiceFragment listener) {
        this.pat = pat;
        this.listener =listener;
    }

    @Override
    protected View buildView(int position, View view, ViewGroup parent) {
        UnpaidInvoiceHolder holder;
        if (view == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_prescription_home, null);
            holder = new UnpaidInvoiceHolder(view);
            view.setTag(holder);
        } else {
            holder = (UnpaidInvoiceHolder) view.getTag();
        }
        InvoiceUnpaidInfo info =     items.get(position);
        holder.titleTv.setText(info.admDate);

        String type = info.insuType;
        holder.tagTv.setText(type);
        holder.tagTv.setVisibility(TextUtils.isEmpty(type) ? View.GONE : View.VISIBLE);

        holder.projectTv.setText("收费项目：" + info.insuName );
        // The bill line is always hidden here. The "待支付" status set next is replaced in both expid
        // branches below.
        holder.billTv.setVisibility(View.GONE);
        holder.priceTv.setText("合计金额：" + ColorTextUtils.formatPrice(info.amtSum));
        holder.waitPayTv.setText("待支付");
        // Action views are reset before the expid check so a reused row drops the buttons of its
        // previous item.
        holder.examineTv.setVisibility(View.GONE);
        holder.hosTv.setVisibility(View.GONE);
        holder.homeTv.setVisibility(View.GONE);

        String expid = info.expid;
        String invino = info.invino;
        // An empty or null expid shows the home button with status "待预约". Otherwise hos is shown
        // with fixed text and status "已预约". Because hos stays hidden in the empty branch, its
        // replaced text never shows on an item without expid.
        if (TextUtils.isEmpty(expid)) {
            holder.homeTv.setVisibility(View.VISIBLE);
            holder.payTv.setVisibility(View.GONE);
            holder.waitPayTv.setText("待预约");
        } else {
            holder.homeTv.setVisibility(View.GONE);
            holder.hosTv.setVisibility(View.VISIBLE);
            holder.payTv.setVisibility(View.GONE);
            holder.waitPayTv.setText("已预约");
            holder.hosTv.setText("快递费已支付");
        }

        // Listeners are rebuilt on each bind so the position matches the item now shown.
        holder.payTv.setOnClickListener(new PositionClickListener(position));
        holder.homeTv.setOnClickListener(new PositionClickListener(position));
        view.setOnClickListener(new PositionClickListener(position));

        return view;
    }

    @Override
    protected void notifyItemMoved(int position, int id) {
        super.notifyItemMoved(position, id);
        InvoiceUnpaidInfo bean = items.get(position);
        // Order matters: the pay and home ids return early, so only other ids, such as a click on
        // the whole row, reach the details step.
        if (id == R.id.prescription_pay_tv) {
            //快递费支付
            ActivityNavigator.startActivity(ExpressActivity.class);
            return;
        }

        if (id == R.id.prescription_home_tv) {
            listener.onUnpaidAction(4, bean);
            return;
        }

        //跳转详情
        bean.pat = pat;
        ActivityNavigator.startActivity(PrescriptionDetailsHomeActivity.class, bean);
    }

    class UnpaidInvoiceHolder {
        TextView titleTv, tagTv, projectTv, billTv, priceTv;
        TextView examineTv, hosTv, homeTv, payTv, waitPayTv;

        UnpaidInvoiceHolder(View view) {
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
