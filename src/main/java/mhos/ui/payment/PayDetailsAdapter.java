/*
 * Renders one card per payment record: a code image of the patient's card number, the execution
 * state, and a six-line HTML block of charge details. Patient, patient id and visit number are
 * fixed at construction and shared by all rows, so every row shows the same card number and code.
 * Taps on the code image or the detail link come back through notifyItemMoved with a view id,
 * which chooses between the code screen and the invoice detail screen.
 */
package mhos.ui.payment;

import android.graphics.Bitmap;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.list.library.adapter.BaseListAdapter;
import com.library.baseui.util.text.ColorTextUtils;

import mhos.R;
import mhos.net.res.pay.ConfirmPayInfo;
import mhos.ui.activity.examine.ExaminePayDetailsActivity;

import modulebase.common.util.ActivityNavigator;
import modulebase.common.utils.AppInfo;
import modulebase.net.res.pat.IllPatRes;
import modulebase.ui.activity.MBaseCodeActivity;

public class PayDetailsAdapter extends BaseListAdapter<ConfirmPayInfo> {
    private IllPatRes illPat;
    private String visitNo, patientId;

    /**
     * Pixel size of the code bitmap, converted once from 180×80 dp in the constructor.
     */
    private int codeWidth, codeHeight;

    public PayDetailsAdapter(IllPatRes illPat, String patientId, String VisitNo) {
        this.illPat = illPat;
        this.patientId = patientId;
        this.visitNo = VisitNo;
        codeWidth = (int) AppInfo.getInstance().dpToPx(180);
        codeHeight = (int) AppInfo.getInstance().dpToPx(80);
    }

    @Override protected View buildView(int position, View convertView, ViewGroup parent) {
        PayDetailsHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.hos_item_project_pay_details, null);
            holder = new PayDetailsHolder(convertView);
            convertView.setTag(holder);
        } else
            holder = (PayDetailsHolder) convertView.getTag();
        ConfirmPayInfo payDetails = items.get(position);
        // Fresh listeners on every bind keep the reported position current for recycled views.
        holder.codeImage.setOnClickListener(new PositionClickListener(position));
        holder.detailText.setOnClickListener(new PositionClickListener(position));
        holder.codeText.setText(illPat.getOptionKh());
        // The bitmap is requested anew on each bind from the card number and the fixed pixel size.
        Bitmap bitmap = payDetails.getCodeBitmap(parent.getContext(),
                illPat.getOptionKh(), codeWidth, codeHeight);
        holder.codeImage.setImageBitmap(bitmap);
        String remark = payDetails.remark;
        // Without this, string concatenation in buildDetailHtml would print "null".
        if (remark == null) remark = "";
        holder.stateText.setText(payDetails.getExecutionstatus());
        // Each label is five characters, padded with full-width spaces, so all values start in one
        // column.
        String[] name = {"收费项目：", "费用：　　", "发票号：　", "收款人：　", "时间：　　", "备注：　　"};
        String[] value = {payDetails.costname, payDetails.totalcost,
                payDetails.invoicenumber, payDetails.cashierclerk, payDetails.costdate,
                remark};
        Spanned valueSpanned = buildDetailHtml(name, value);
        holder.valueText.setText(valueSpanned);
        return convertView;
    }

    // The second line (the cost) is highlighted in orange
    private Spanned buildDetailHtml(String[] name, String[] value) {
        String html = "<html><body>";
        for (int i = 0; i < name.length; i++) {
            if (i == 1)
                html += name[i] + "　<font color=#F07818>" + ColorTextUtils.formatPrice(value[i]) + "</font><br/>";
            else {
                html += name[i] + "　" + value[i];
                if (i + 1 != name.length)
                    html += "<br/>";
            }

        }
        html += "</body></html>";
        return Html.fromHtml(html);
    }


    /**
     * viewId is compared with the ids of codeImage and detailText, the two views given a
     * PositionClickListener in buildView.
     */
    @Override protected void notifyItemMoved(int position, int viewId) {
        ConfirmPayInfo payDetails = items.get(position);
        if (viewId == R.id.project_pay_iv) {
            String cardNo = illPat.getOptionKh();
            // An empty card number opens nothing.
            if (TextUtils.isEmpty(cardNo)) return;
            ActivityNavigator.startActivity(MBaseCodeActivity.class, cardNo);
        } else if (viewId == R.id.project_detail_tv) {
            String invoiceno = payDetails.invoicenumber;
            // Opens the detail for this row's invoice number, passing along the shared patient
            // data.
            ActivityNavigator.startActivity(ExaminePayDetailsActivity.class, illPat, patientId, visitNo, invoiceno);
        }
    }


    class PayDetailsHolder {
        ImageView codeImage;
        LinearLayout payLayout;
        TextView codeText, stateText, valueText, detailText;

        PayDetailsHolder(View view) {
            codeImage = (ImageView) view.findViewById(R.id.project_pay_iv);
            payLayout = (LinearLayout) view.findViewById(R.id.project_pay_ll);
            codeText = (TextView) view.findViewById(R.id.project_pay_code_tv);
            stateText = (TextView) view.findViewById(R.id.project_state_tv);
            valueText = (TextView) view.findViewById(R.id.project_pay_value_tv);
            detailText = (TextView) view.findViewById(R.id.project_detail_tv);
        }
    }
}
