/*
 * Shows a patient's invoices in a RecyclerView, one card per invoice, with its number, patient
 * name, phone, date, category, amount and issue status. The caller passes the invoice list, and
 * the adapter keeps that same list. Clicks on a card's action button are passed to an
 * OnItemClickListener, together with the position that was bound.
 */
package mhos.ui.adapter.history;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import mhos.R;
import mhos.net.res.disease_his.InvoiceListRes;

/**
 * There is only one row type (111). onCreateViewHolder inflates item_invoice_list for it, and
 * onBindViewHolder fills the row from invoices.get(position).
 */
public class InvoiceListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<InvoiceListRes.InvoiceDetailsObj> invoices  = new ArrayList<>();
    private Context context;
    private OnItemClickListener listener;
    private int                 selectedPosition = -1;
    Resources resources;
    /**
     * Stores the caller's list reference without copying it, so getItemCount and binding read
     * whatever the caller has put in it since. A null list throws on the first size() call.
     */
    public InvoiceListAdapter(ArrayList<InvoiceListRes.InvoiceDetailsObj> invoices, Resources resources, Context context) {
        this.invoices = invoices;
        this.context = context;
        this.resources = resources;
    }
    /**
     * Callback for the per-row action button; it receives the adapter position the row was bound
     * with.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // getItemViewType always returns 111, so this case is the one taken for every row.
        switch (viewType) {
            case 111:
                holder = new InvoiceViewHolder(View.inflate(context, R.layout.item_invoice_list, null));
                break;
        }
        return holder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder v, final int position) {

        // Holders are kept out of the recycle pool, so each bind writes a fresh holder and the
        // click listener's captured position stays tied to that row.
        v.setIsRecyclable(false);
        if (v instanceof InvoiceViewHolder) {
            final InvoiceListRes.InvoiceDetailsObj  obj             = invoices.get(position);
            String                                  fpno            = obj.invoiceNumber;
            final InvoiceViewHolder                 viewHolder      = (InvoiceViewHolder) v;
            viewHolder.numberView.setText("发票号：" + fpno);
            viewHolder.nameView.setText("姓名：" + obj.patName);
            viewHolder.phoneView.setText("电话：" + obj.patMoblie);
            viewHolder.timeView.setText("日期：" + obj.costDate);
            // An issued invoice gets a blue "view invoice" button and the status "issued";
            // otherwise the button and status turn red with "issue invoice" and "not issued".
            if(obj.issueFlag){
                viewHolder.checkView.setText("查看发票");
                viewHolder.checkView.setBackgroundColor(ContextCompat.getColor(context,R.color.blue45));
                viewHolder.statusView.setTextColor(ContextCompat.getColor(context,R.color.blue45));
                viewHolder.statusView.setText("已开具");
            }
            else{
                viewHolder.checkView.setText("开具发票");
                viewHolder.checkView.setBackgroundColor(ContextCompat.getColor(context,R.color.colorRed_c8));
                viewHolder.statusView.setText("未开具");
                viewHolder.statusView.setTextColor(ContextCompat.getColor(context,R.color.colorRed_c8));
            }
            viewHolder.typeView.setText("类别：" + obj.outregDesc);
            viewHolder.priceView.setText("金额：￥" + obj.totalcost);

            // The listener is read when the click happens, not when the row is bound, so a
            // listener set after binding still receives clicks; with none set, the click does
            // nothing.
            viewHolder.checkView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(position);
                    }

                }
            });


        }
    }



    @Override
    public int getItemCount() {
        return invoices.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // A single constant type, which must match the case handled in onCreateViewHolder.
        return 111;
    }


    public static class InvoiceViewHolder extends RecyclerView.ViewHolder {
        private final TextView nameView;
        private final TextView typeView;
        private final TextView timeView;
        private final TextView statusView;
        private final TextView numberView;
        private final TextView phoneView;
        private final TextView checkView;
        private final TextView priceView;
        private final View contentView;
        /**
         * Looks up each label once per inflated row so binding only sets text and colours.
         */
        public InvoiceViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            typeView = (TextView) itemView.findViewById(R.id.tv_type);
            timeView = (TextView) itemView.findViewById(R.id.tv_time);
            statusView = (TextView) itemView.findViewById(R.id.tv_status);
            numberView = (TextView) itemView.findViewById(R.id.tv_number);
            phoneView = (TextView) itemView.findViewById(R.id.tv_phone);
            priceView = (TextView) itemView.findViewById(R.id.tv_price);
            checkView = (TextView) itemView.findViewById(R.id.tv_check);
            contentView = itemView.findViewById(R.id.ll_content);
        }
    }



}
