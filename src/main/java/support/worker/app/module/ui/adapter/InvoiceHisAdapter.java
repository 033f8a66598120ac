/*
 * Plain RecyclerView adapter for invoice records using the platform two-line layout. The first
 * line shows the invoice title, and the second shows date, amount and status. When loadingMore is
 * on, the count grows by one and the extra last position draws a loading row in place of data.
 */
package support.worker.app.module.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvitec.pat.msupportworker.net.res.GetOrderInvoiceHisListRes.GetOrderInvoiceListHIsObj;
import com.elvitec.pat.msupportworker.net.res.GetOrderInvoiceHisListRes.OrderInvoiceObj;

import java.util.List;

/**
 * 开票记录：抬头、开票日期、金额和状态；加载下一页时末尾多一行"加载中..."
 */
public class InvoiceHisAdapter extends RecyclerView.Adapter<InvoiceHisAdapter.Holder> {

    private final List<GetOrderInvoiceListHIsObj> list;
    /**
     * Adds one trailing row to the count while a next page is being fetched.
     */
    private boolean loadingMore;

    public InvoiceHisAdapter(List<GetOrderInvoiceListHIsObj> list, Resources resources, Context context) {
        this.list = list;
    }

    public void setLoadingMore(boolean loadingMore) {
        this.loadingMore = loadingMore;
        // The whole list is refreshed because the row count changes by one.
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_2, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // This index exists only while loadingMore is true, so with 10 records and loading on,
        // position 10 is the loading row.
        if (position == list.size()) {
            holder.titleView.setText("加载中...");
            holder.infoView.setText("");
            return;
        }
        // A record whose invoiceInfo is null shows two blank lines instead of failing.
        OrderInvoiceObj invoice = list.get(position).invoiceInfo;
        holder.titleView.setText(invoice == null ? "" : invoice.invoiceUp);
        // openMoney is printed as it comes, followed by 元, with no unit conversion.
        holder.infoView.setText(invoice == null ? "" : invoice.openDay + "  " + invoice.openMoney + "元  " + invoice.statusDesc);
    }

    @Override
    public int getItemCount() {
        // For example, 10 records with loadingMore true give 11 rows; with it false, 10.
        return list.size() + (loadingMore ? 1 : 0);
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView titleView, infoView;

        Holder(View itemView) {
            super(itemView);
            // text1 and text2 are the two text views of the platform simple_list_item_2 layout.
            titleView = (TextView) itemView.findViewById(android.R.id.text1);
            infoView = (TextView) itemView.findViewById(android.R.id.text2);
        }
    }
}
