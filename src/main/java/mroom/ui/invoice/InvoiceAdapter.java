/*
 * Renders invoice records as item_prescription rows with date, invoice type tag, charge category,
 * invoice number, total and self-paid amounts, and a status hint. Which action buttons appear is
 * first chosen by getType, then narrowed by status, executionstatus and type again. Every bind
 * re-hides the buttons and re-attaches position-bound click listeners, because rows are recycled.
 * Taps are resolved in notifyItemMoved into an action code that is handed, with the item, to the
 * fragment passed to the constructor.
 */
package mroom.ui.invoice;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import mroom.R;
import mroom.net.res.prescription.InvoiceInfo;
import mroom.ui.invoice2.PrescriptionInvoiceFragment;

import com.library.baseui.util.text.ColorTextUtils;
import com.list.library.adapter.BaseListAdapter;

public class InvoiceAdapter extends BaseListAdapter<InvoiceInfo> {

    /**
     * Receives every tap through onInvoiceAction; it is dereferenced on each tap, so it must be
     * set before the list can be clicked.
     */
    private PrescriptionInvoiceFragment callback;

    public InvoiceAdapter(PrescriptionInvoiceFragment callback){
        this.callback=callback;
    }

    @Override
    protected View buildView(int position, View convertView, ViewGroup parent) {
        InvoiceViewHolder holder=null;
        if (convertView == null){
            convertView=LayoutInflater.from(parent.getContext()).inflate(R.layout.item_prescription,null);
            holder=new InvoiceViewHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder=(InvoiceViewHolder) convertView.getTag();
        }
        InvoiceInfo item=items.get(position);

        holder.titleView.setText(item.invDate);

        String invoiceType=item.invoiceType;
        holder.tagView.setText(invoiceType);
        // TextUtils.isEmpty treats null and "" alike, so an invoice without a type shows no empty
        // badge.
        holder.tagView.setVisibility(TextUtils.isEmpty(invoiceType) ? View.GONE : View.VISIBLE);

        holder.projectView.setText("收费项目："+item.getInvoiceCateDesc());
        holder.billView.setText("发票号　："+item.invNo);

        // The two amounts share one TextView on two lines, each formatted with
        // ColorTextUtils.formatPrice.
        String priceText="合计金额："+ColorTextUtils.formatPrice(item.totalAmount);
        priceText+="\n自付金额："+ColorTextUtils.formatPrice(item.paycost);

        holder.priceView.setText(priceText);
        holder.waitPayView.setText(item.getStatusHint());

        // All four buttons are reset to GONE before the type switch; without this, a recycled row
        // would keep a button shown for the previous invoice.
        holder.examineView.setVisibility(View.GONE);
        holder.hospitalView.setVisibility(View.GONE);
        holder.homeView.setVisibility(View.GONE);
        holder.payView.setVisibility(View.GONE);

        // New listeners are attached on every bind so a recycled row reports its current position,
        // not the one it was first built for.
        holder.examineView.setOnClickListener(new PositionClickListener(position));
        holder.hospitalView.setOnClickListener(new PositionClickListener(position));
        holder.homeView.setOnClickListener(new PositionClickListener(position));
        convertView.setOnClickListener(new PositionClickListener(position));

        int type=item.getType();
        // Worked cases: type 1 shows only examine, type 2 shows home and hospital, types 3 and -10
        // show all three, and any other value leaves all hidden. payView is never made visible in
        // this adapter.
        switch (type){
            case 1:
                holder.examineView.setVisibility(View.VISIBLE);
                break;
            case 2:
                holder.homeView.setVisibility(View.VISIBLE);
                holder.hospitalView.setVisibility(View.VISIBLE);
                break;
            case 3:
                holder.examineView.setVisibility(View.VISIBLE);
                holder.homeView.setVisibility(View.VISIBLE);
                holder.hospitalView.setVisibility(View.VISIBLE);
                break;
            case -10:
                holder.examineView.setVisibility(View.VISIBLE);
                holder.homeView.setVisibility(View.VISIBLE);
                holder.hospitalView.setVisibility(View.VISIBLE);
                break;
        }

        // A null status is turned into "" before the switch, because switching on a null String
        // throws NullPointerException.
        String status=item.status;
        if (status == null){
            status="";
        }
        // Only an empty status keeps the button bar visible. Any non-empty status hides the bar
        // and also home and hospital, even if the type switch has just shown them.
        switch (status){
            case "":

                holder.buttonsLayout.setVisibility(View.VISIBLE);

                break;
            default:

                holder.homeView.setVisibility(View.GONE);
                holder.hospitalView.setVisibility(View.GONE);
                holder.buttonsLayout.setVisibility(View.GONE);

                break;
        }

        // When executionstatus is "1", home and hospital are hidden whatever the type and status
        // allowed, for example a type 3 invoice with empty status keeps only examine visible.
        if (TextUtils.equals("1",item.executionstatus)){
            holder.homeView.setVisibility(View.GONE);
            holder.hospitalView.setVisibility(View.GONE);
        }

        if (item.getType() == 1){
            holder.homeView.setVisibility(View.GONE);
            holder.hospitalView.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * viewId is the tapped view id. Action codes are 2 for examine, 3 for hospital, 4 for home,
     * and 5 for the row or any other view. callback must be non-null.
     */
    @Override
    protected void notifyItemMoved(int position, int viewId) {
        super.notifyItemMoved(position, viewId);
        InvoiceInfo item=items.get(position);
        if (viewId == R.id.prescription_examine_tv){
            callback.onInvoiceAction(2,item);
            return;
        }

        if (viewId == R.id.prescription_hos_tv){
            callback.onInvoiceAction(3,item);
            return;
        }

        if (viewId == R.id.prescription_home_tv){
            callback.onInvoiceAction(4,item);
            return;
        }

        callback.onInvoiceAction(5,item);

    }

    /**
     * Caches the item_prescription views of one row. buttonsLayout is held as a plain View because
     * only its visibility is changed.
     */
    class InvoiceViewHolder {

        TextView titleView;//标题
        TextView tagView;
        TextView projectView;//处方
        TextView billView;//发票
        TextView priceView;//金额
        TextView waitPayView;//状态

        //待支付
        TextView payView;

        //代审核
        View buttonsLayout;
        TextView examineView;

        //待诊疗
        TextView hospitalView;
        TextView homeView;

        /**
         * Each id is looked up once when the row is inflated; an id missing from the layout leaves
         * its field null and the first setText or setVisibility on it throws.
         */
        InvoiceViewHolder(View convertView){

            buttonsLayout=convertView.findViewById(R.id.btns_ll);

            titleView = (TextView) convertView.findViewById(R.id.prescription_title_tv);
            tagView = (TextView) convertView.findViewById(R.id.prescription_tag_tv);
            projectView = (TextView) convertView.findViewById(R.id.prescription_project_tv);
            billView = (TextView) convertView.findViewById(R.id.prescription_bill_tv);
            priceView = (TextView) convertView.findViewById(R.id.prescription_price_tv);
            examineView = (TextView) convertView.findViewById(R.id.prescription_examine_tv);
            hospitalView = (TextView) convertView.findViewById(R.id.prescription_hos_tv);
            homeView = (TextView) convertView.findViewById(R.id.prescription_home_tv);
            payView = (TextView) convertView.findViewById(R.id.prescription_pay_tv);
            waitPayView = (TextView) convertView.findViewById(R.id.prescription_wait_pay_tv);
        }
    }
}
