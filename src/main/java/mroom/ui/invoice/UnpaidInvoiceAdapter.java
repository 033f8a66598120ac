/*
 * Shows a patient's unpaid charges in the same item_prescription layout as the invoice list, but
 * with the invoice number and the examine, hospital and home buttons hidden and a fixed
 * awaiting-payment status. The patient given to the constructor is used only when a row is tapped.
 * The pay button builds RecipePayParams from the patient's identity and the item's admRowid and
 * amtSum and opens RecipePayActivity. Any other tap stores the patient on the item and opens
 * PrescriptionDetailsAwaitActivity with it.
 */
package mroom.ui.invoice;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import modulebase.net.res.pat.IllPatRes;
import modulebase.common.util.ActivityNavigator;

import mroom.R;
import mroom.net.res.prescription.InvoiceUnpaidInfo;
import mroom.ui.activity.pay.RecipePayActivity;
import mroom.ui.activity.prescription.PrescriptionDetailsAwaitActivity;
import mroom.ui.patient.RecipePayParams;

import com.library.baseui.util.text.ColorTextUtils;
import com.list.library.adapter.BaseListAdapter;

public class UnpaidInvoiceAdapter extends BaseListAdapter<InvoiceUnpaidInfo> {

    /**
     * Read field by field on a pay tap and attached to the item on other taps, so it must be
     * non-null before any row is tapped.
     */
    private IllPatRes patient;

    public UnpaidInvoiceAdapter(IllPatRes patient){
        this.patient=patient;
    }

    @Override
    protected View buildView(int position, View convertView, ViewGroup parent) {
        UnpaidViewHolder holder=null;
        if (convertView == null){
            convertView=LayoutInflater.from(parent.getContext()).inflate(R.layout.item_prescription,null);
            holder=new UnpaidViewHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder=(UnpaidViewHolder) convertView.getTag();
        }
        InvoiceUnpaidInfo item=items.get(position);

        holder.titleView.setText(item.admDate);

        String insuType=item.insuType;
        holder.tagView.setText(insuType);
        // An empty or null insuType hides the tag instead of showing a blank badge.
        holder.tagView.setVisibility(TextUtils.isEmpty(insuType) ? View.GONE : View.VISIBLE);

        holder.projectView.setText("收费项目："+item.insuName);
        // No invoice number is shown for unpaid charges, so the bill line is hidden on every bind.
        holder.billView.setVisibility(View.GONE);
        holder.priceView.setText("合计金额："+ColorTextUtils.formatPrice(item.amtSum));


        holder.waitPayView.setText("待支付");
        // These three are hidden on every bind, while payView's visibility is never changed here
        // and stays as the layout defines it.
        holder.examineView.setVisibility(View.GONE);
        holder.hospitalView.setVisibility(View.GONE);
        holder.homeView.setVisibility(View.GONE);

        // Only the pay button and the row itself get listeners, created on every bind so a
        // recycled row reports its current position.
        holder.payView.setOnClickListener(new PositionClickListener(position));
        convertView.setOnClickListener(new PositionClickListener(position));

        return convertView;
    }

    /**
     * Tap dispatch, where viewId is the id of the tapped view. The pay button opens
     * RecipePayActivity with the patient's identity plus admRowid and amtSum. Any other tap,
     * including the row itself, opens the detail screen.
     */
    @Override
    protected void notifyItemMoved(int position, int viewId) {
        super.notifyItemMoved(position, viewId);

        InvoiceUnpaidInfo item=items.get(position);
        if (viewId == R.id.prescription_pay_tv){
            RecipePayParams params=new RecipePayParams();
            params.idCard=patient.commpatIdcard;
            params.patName=patient.commpatName;
            params.patId=patient.patId;
            params.commpatId=patient.id;

            params.admRowid=item.admRowid;
            params.amount=item.amtSum;
            // The card number comes from the patient's getOptionKh rather than from the unpaid
            // item.
            params.optionKh = patient.getOptionKh();

            ActivityNavigator.startActivity(RecipePayActivity.class,params);
            return;
        }

        // The item itself is changed, with the patient stored on it, so the detail screen receives
        // the charge and its patient in one object.
        item.pat=patient;
        ActivityNavigator.startActivity(PrescriptionDetailsAwaitActivity.class,item);

    }

    /**
     * Same view set as the invoice holder, except that no button bar is looked up, because this
     * adapter never toggles it.
     */
    class UnpaidViewHolder {

        TextView titleView;//标题
        TextView tagView;
        TextView projectView;//处方
        TextView billView;//发票
        TextView priceView;//金额
        TextView waitPayView;//状态

        //待支付
        TextView payView;

        //代审核
        TextView examineView;

        //待诊疗
        TextView hospitalView;
        TextView homeView;

        UnpaidViewHolder(View convertView){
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
