/*
 * Fills report rows from the user's orders; the base adapter decides whether to show the pay
 * button.
 */
package doc.ui.adapter.blood;

import android.app.Activity;
import android.content.res.Resources;

import com.library.baseui.util.number.NumberUtil;

import java.util.ArrayList;

import dranodor.net.res.blood_assessment.MineBloodAssessmentOrderRes;

/**
 * 我的血脂报告订单：患者、下单时间、应付金额（接口给分，显示元，同付款页）；状态 0 为待支付
 */
public class MineReportAdapter extends ReportAdapter<MineBloodAssessmentOrderRes.MineOrderObj> {

    public MineReportAdapter(ArrayList<MineBloodAssessmentOrderRes.MineOrderObj> orders, Resources resources, Activity activity) {
        super(orders, activity);
    }

    @Override
    protected boolean bind(ReportHolder holder, MineBloodAssessmentOrderRes.MineOrderObj order) {
        holder.nameView.setText(order.patName);
        holder.timeView.setText(order.createTime);
        // The amount in cents is divided by 100 and printed as a double, with 0.0 as the fallback
        // passed to the parser. For example, "1990" shows 19.9 and "10000" shows 100.0.
        holder.stateView.setText("" + NumberUtil.parseDouble(order.amountPayable, 0.0d) / 100.0d);
        // Only a status of exactly "0" counts as unpaid, so a null status does not.
        return "0".equals(order.status);
    }
}
