/*
 * Fills rows for ContractServeAppointVo appointments and decides which actions each row offers.
 * buildView reuses a PrecontractHolder from the view tag and hands it to bindItem, which writes
 * the text fields, attaches a PositionClickListener to each of six action views and then calls
 * updateActionVisibility to choose the visible actions from the status string. notifyItemMoved
 * dispatches on viewId to reason dialogs, a call dialog for the doctor's mobile number, or the
 * evaluation and service introduction screens.
 */
package lorletor.ui.precontract;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.library.baseui.util.text.ColorTextUtils;
import com.list.library.adapter.BaseListAdapter;
import com.list.library.adapter.BaseListAdapter.PositionClickListener;

import modulebase.common.util.ActivityNavigator;
import modulebase.ui.dialog.BaseDialog;
import modulebase.ui.dialog.HintDialog;

import lorletor.R;
import lorletor.net.res.precontract.ContractServeAppointVo;
import lorletor.ui.activity.precontract.MServicePrecontractEvaluationActivity;
import lorletor.ui.activity.service.MServiceServicePresentationActivity;

public class PrecontractListAdapter extends BaseListAdapter<ContractServeAppointVo> {
    /**
     * Replaced by a new HintDialog on every tap that opens a dialog.
     */
    private HintDialog dialog;
    /**
     * Passed to the constructor of each HintDialog built in notifyItemMoved.
     */
    private Context context;

    public PrecontractListAdapter(Context context) {
        this.context = context;
    }


    @Override
    protected View buildView(int position, View convertView, ViewGroup parent) {
        PrecontractHolder holder;
        // No recycled view means inflate and cache a new holder in the tag; a recycled view gives
        // back its stored holder.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.mservice_item_precontract_list, parent, false);
            holder = new PrecontractHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (PrecontractHolder) convertView.getTag();
        }
        bindItem(position, holder);
        return convertView;
    }

    /**
     * Every field, including the visibility of assess, is set on every bind, because a recycled
     * holder still carries the previous row's values.
     */
    private void bindItem(int position, PrecontractHolder holder) {
        ContractServeAppointVo vo = items.get(position);
        holder.userName.setText("使用人: " + vo.compatName);
        holder.status.setText(vo.getStatus());
        holder.serviceName.setText("服务名称: " + vo.serveName);
        holder.applyDate.setText("申请时间: " + vo.getApplyDateDate());
        // An empty or null arrange date shows the label plus a placeholder message, passing the
        // two colors and the two text segments in matching order; any other value is shown after
        // the plain label.
        if (TextUtils.isEmpty(vo.getArrangeDate())) {
            holder.arrangeDate.setText(ColorTextUtils.getColorText(new String[]{"#8a9395", "#0893ff"}, new String[]{"安排时间: ", "医生会尽快为您安排时间"}));
        } else {
            holder.arrangeDate.setText("安排时间: " + vo.getArrangeDate());
        }
        holder.address.setText("地址: " + vo.getAddress());
        // status must be non-null here; only COMMENT shows the assess line with getCommentContent,
        // and every other status hides it.
        if (vo.status.equals("COMMENT")) {
            holder.assess.setVisibility(View.VISIBLE);
            holder.assess.setText("评价: " + vo.getCommentContent());
        } else {
            holder.assess.setVisibility(View.GONE);
        }
        // All six action views get listeners whatever the status; updateActionVisibility then
        // hides the ones that do not apply, and a GONE view cannot be tapped. introduction is
        // never hidden there.
        holder.cancelPrecontract.setOnClickListener(new PositionClickListener(position));
        holder.cancelCause.setOnClickListener(new PositionClickListener(position));
        holder.refusalCause.setOnClickListener(new PositionClickListener(position));
        holder.contactDoctor.setOnClickListener(new PositionClickListener(position));
        holder.assessService.setOnClickListener(new PositionClickListener(position));
        holder.introduction.setOnClickListener(new PositionClickListener(position));
        // Runs last so visibility matches the current status even on a recycled row.
        updateActionVisibility(vo, vo.status, holder);
    }

    /**
     * position is final because the contact-doctor listener reads it when the user acts later.
     * Each branch compares viewId with the id of one action view wired in bindItem and returns
     * after the first match.
     */
    @Override
    protected void notifyItemMoved(final int position, int viewId) {
        super.notifyItemMoved(position, viewId);
        if (viewId == R.id.cancel_precontract_tv) {
            //取消预约
            return;
        }
        // The cancel and refusal dialogs differ only in title; both show refuseReason with a
        // single confirm button.
        if (viewId == R.id.cancel_cause_tv) {
            //取消原因
            dialog = new HintDialog(context);
            dialog.applyDefaults();
            dialog.setShowAllButton(true);
            dialog.setTitleAndMessage("取消原因", items.get(position).refuseReason);
            dialog.setAllText("确定");
            dialog.show();
            return;
        }
        if (viewId == R.id.refusal_cause_tv) {
            //拒绝原因
            dialog = new HintDialog(context);
            dialog.applyDefaults();
            dialog.setShowAllButton(true);
            dialog.setTitleAndMessage("拒绝原因", items.get(position).refuseReason);
            dialog.setAllText("确定");
            dialog.show();
            return;
        }
        if (viewId == R.id.contact_doctor_tv) {
            //联系医生
            dialog = new HintDialog(context);
            dialog.applyDefaults();
            dialog.setMessage(items.get(position).docMobile);
            dialog.setLeftRightText("取消", "呼叫");
            // actionId 1 only dismisses; any other actionId dials docMobile through
            // ActivityNavigator.callPhone.
            dialog.setListener(new BaseDialog.DialogActionListener() {
                @Override
                public void onAction(int event, int actionId, String... action) {
                    if (actionId == 1) {
                        dialog.dismiss();
                    } else {
                        ActivityNavigator.callPhone(items.get(position).docMobile);
                    }
                }
            });
            dialog.show();
            return;
        }
        // Evaluation is opened with the appointment id, while the introduction branch below passes
        // serveFlowId instead.
        if (viewId == R.id.assess_service_tv) {
            //评价服务
            ActivityNavigator.startActivity(MServicePrecontractEvaluationActivity.class, new String[]{items.get(position).id});
            return;
        }
        if (viewId == R.id.introduction_tv) {
            //服务介绍
            ActivityNavigator.startActivity(MServiceServicePresentationActivity.class, new String[]{items.get(position).serveFlowId});
        }
    }

    /**
     * Resets the five status-driven buttons to GONE and arrangeDate to VISIBLE before the chain,
     * so a recycled row keeps nothing from its previous status. One branch then shows at most one
     * button; COMMENT and any status outside the six listed leave them all hidden.
     */
    public void updateActionVisibility(ContractServeAppointVo vo, String status, PrecontractHolder holder) {
        holder.cancelCause.setVisibility(View.GONE);
        holder.refusalCause.setVisibility(View.GONE);
        holder.cancelPrecontract.setVisibility(View.GONE);
        holder.assessService.setVisibility(View.GONE);
        holder.contactDoctor.setVisibility(View.GONE);
        holder.arrangeDate.setVisibility(View.VISIBLE);
        if (status.equals("CANCEL")) {
            //取消原因
            holder.cancelCause.setVisibility(View.VISIBLE);
        } else if (status.equals("REFUSE")) {
            //拒绝原因
            holder.refusalCause.setVisibility(View.VISIBLE);
            // REFUSE is the only status that also hides the arrange date row.
            holder.arrangeDate.setVisibility(View.GONE);
        } else if (status.equals("COMMENT")) {

        } else if (status.equals("WAITAUDIT")) {
            //取消预约
            holder.cancelPrecontract.setVisibility(View.VISIBLE);
        } else if (status.equals("COMPLETE")) {
            //评价
            holder.assessService.setVisibility(View.VISIBLE);
        } else if (status.equals("WAITUSE")) {
            //联系医生
            if (vo.isContactDoc()) {
                // Example: WAITUSE with isContactDoc true shows only contactDoctor; with false it
                // shows cancelPrecontract, the same button WAITAUDIT shows.
                holder.contactDoctor.setVisibility(View.VISIBLE);
            } else {
                holder.cancelPrecontract.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Holds thirteen TextViews of one row; six of them are the action views whose ids
     * notifyItemMoved checks.
     */
    class PrecontractHolder {
        TextView userName;
        TextView status;
        TextView serviceName;
        TextView applyDate;
        TextView arrangeDate;
        TextView address;
        TextView assess;
        TextView cancelPrecontract;
        TextView cancelCause;
        TextView refusalCause;
        TextView contactDoctor;
        TextView assessService;
        TextView introduction;

        public PrecontractHolder(View view) {
            userName = (TextView) view.findViewById(R.id.user_name_tv);
            status = (TextView) view.findViewById(R.id.status_tv);
            serviceName = (TextView) view.findViewById(R.id.service_name_tv);
            applyDate = (TextView) view.findViewById(R.id.apply_date_tv);
            arrangeDate = (TextView) view.findViewById(R.id.arrange_date_tv);
            address = (TextView) view.findViewById(R.id.address_tv);
            assess = (TextView) view.findViewById(R.id.assess_tv);
            cancelPrecontract = (TextView) view.findViewById(R.id.cancel_precontract_tv);
            cancelCause = (TextView) view.findViewById(R.id.cancel_cause_tv);
            refusalCause = (TextView) view.findViewById(R.id.refusal_cause_tv);
            contactDoctor = (TextView) view.findViewById(R.id.contact_doctor_tv);
            assessService = (TextView) view.findViewById(R.id.assess_service_tv);
            introduction = (TextView) view.findViewById(R.id.introduction_tv);


        }
    }
}
