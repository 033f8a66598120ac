/*
 * Renders payment records with doctor avatar and name, trade time, income project, pay type and an
 * amount in currency units. The holder is created once per inflated row and kept in its tag, so
 * later binds on a recycled row only reset the views.
 */
package mmine.ui.payrecord;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.library.baseui.util.date.DateUtil;
import com.library.baseui.util.text.ColorTextUtils;
import com.library.baseui.util.number.NumberUtil;
import com.list.library.adapter.BaseListAdapter;

import mmine.R;
import mmine.net.res.pay.PayRecordRes;

import modulebase.util.common.GenderUtil;
import modulebase.util.image.ImageLoader;

public class PayRecordAdapter extends BaseListAdapter<PayRecordRes>{

    @Override
    protected View buildView(int position, View convertView, ViewGroup parent) {
        PayRecordViewHolder viewHolder;
        if(convertView==null){
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pay_record, null);
            viewHolder = new PayRecordViewHolder(convertView);

            convertView.setTag(viewHolder);
        }else {
            viewHolder = (PayRecordViewHolder) convertView.getTag();
        }

        PayRecordRes item = items.get(position);
        // GenderUtil supplies the default image that is handed to the loader along with the avatar
        // URL.
        ImageLoader.loadImage(parent.getContext(),item.docAvatar, GenderUtil.getDefaultAvatar(),viewHolder.docAvatarView);
        viewHolder.docNameView.setText(item.docName);

        viewHolder.payTimeView.setText(DateUtil.formatDate(item.tradeTime,DateUtil.FORMAT_DATE_TIME));
        viewHolder.payTypeView.setText(item.getIncomeProject());
        // patStatusView shows the pay type, while payTypeView shows the income project.
        viewHolder.patStatusView.setText(item.getPayType());
        // tradeAmount is a string in hundredths; a failed parse gives the 0.0 default, and "1250"
        // becomes 12.5 before formatPrice.
        double payAmount = NumberUtil.parseDouble(item.tradeAmount,0.0)/100;
        String payValue = ColorTextUtils.formatPrice(payAmount);
        viewHolder.payAmountView.setText(payValue);

        return convertView;
    }


    class PayRecordViewHolder{
        private ImageView docAvatarView;
        private TextView docNameView,payTimeView,payTypeView,patStatusView,payAmountView;
        PayRecordViewHolder(View convertView){
            docAvatarView = (ImageView) convertView.findViewById(R.id.doc_iv);
            docNameView = (TextView) convertView.findViewById(R.id.doc_name_tv);
            payTimeView = (TextView) convertView.findViewById(R.id.pay_time_tv);
            payTypeView = (TextView) convertView.findViewById(R.id.pay_type_tv);
            patStatusView = (TextView) convertView.findViewById(R.id.pat_status_tv);
            payAmountView = (TextView) convertView.findViewById(R.id.pay_tv);
        }
    }


}
