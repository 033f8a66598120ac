/*
 * Builds one row per points record, showing a formatted creation date, a score change and a label
 * chosen from the record's integralType. Rows are recycled through a holder kept in the view tag,
 * and the last row gets a different background drawable.
 */
package mmine.ui.integral;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.library.baseui.util.date.DateUtil;
import com.list.library.adapter.BaseListAdapter;

import mmine.R;
import mmine.net.res.integral.IntegralRecordRes;

/**
 * desc   :积分详情适配器
 */
public class IntegralDetailsAdapter extends BaseListAdapter<IntegralRecordRes> {

    private Context context;

    public IntegralDetailsAdapter(Context context) {
        this.context = context;
    }

    @Override
    protected View buildView(int position, View convertView, ViewGroup parent) {
        IntegralViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_mmine_integral_details, null);
            viewHolder = new IntegralViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (IntegralViewHolder) convertView.getTag();
        }

        IntegralRecordRes item = items.get(position);
        String date = DateUtil.formatDate(item.createTime, DateUtil.FORMAT_DATE);
        viewHolder.dateView.setText(date);

        String changeScore = "";
        String tradeName = "";
        // Null is swapped for an empty string because a switch on a null String throws
        // NullPointerException.
        String integralType = item.integralType == null ? "" : item.integralType;
        // A type not listed here leaves both the score and the label empty. Four types add a
        // leading plus, so a changeScore of 10 shows as "+10"; PAY prints the value with no sign
        // added.
        switch (integralType) {
            case "SHARE_ARTICLE"://分享文章
                changeScore = "+" + item.changeScore;
                tradeName = "分享文章";
                break;
            case "WALK"://走路
                changeScore = "+" + item.changeScore;
                tradeName = "健步走";
                break;
            case "PAY"://支付
                changeScore = item.changeScore + "";
                tradeName = "积分消费";
                break;
            case "REFUND"://退款
                changeScore = "+" + item.changeScore;
                tradeName = "积分退还";
                break;
            case "SYSTEM_PRESENTATION"://系统赠送
                changeScore = "+" + item.changeScore;
                tradeName = "系统赠送";
                break;
        }
        viewHolder.changeScoreView.setText(changeScore);
        viewHolder.operationTypeView.setText(tradeName);

        // Set on both branches so that a recycled row which was last gets reset; with getCount of
        // 5, only position 4 takes the end background.
        int strId = R.drawable.integral_details_b_bg;
        if (position == getCount() - 1) {
            strId = R.drawable.integral_details_c_bg;
        }
        viewHolder.dataLayout.setBackgroundResource(strId);
        return convertView;
    }


    class IntegralViewHolder {
        private TextView dateView, changeScoreView, operationTypeView;
        private View dataLayout;

        IntegralViewHolder(View convertView) {
            dataLayout = convertView.findViewById(R.id.integral_data_ll);
            dateView = (TextView) convertView.findViewById(R.id.integral_date_tv);
            changeScoreView = (TextView) convertView.findViewById(R.id.integral_change_score_tv);
            operationTypeView = (TextView) convertView.findViewById(R.id.integral_operation_type_tv);
        }
    }


}
