/*
 * Builds an order screen for buying an interpretation of a physical-examination report, submits
 * the order and then hands off to payment. onCreate reads the examination bean and the type,
 * report id and ID-number extras, fills the views from that bean in initViews, and requests the
 * appointment slot list; when the slots arrive, the slot popup opens. A slot picked in the popup
 * comes back through onResult and is kept in selectedTime. onClick refuses to submit until a slot
 * is set, then checks the contact fields, builds the save-order request, and on a zero result code
 * starts NursePayActivity and closes this screen. interpretationType decides which recommendation
 * is priced, and whether single-index fields are shown and sent.
 */
package dranodor.ui.activity.physical_examination;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.igexin.sdk.PushManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import modulebase.common.util.ActivityNavigator;
import modulebase.common.util.ToastUtil2;
import modulebase.ui.base.TitleBarActivity;

import dranodor.R;
import dranodor.net.examination.PhysicalOrderSaveTask;
import dranodor.net.examination.PhysicalTimeListTask;
import dranodor.net.req.physical_examination.PhysicalExaminationSaveOrderReq;
import dranodor.net.res.physical_examination.PhysicalExaminationRes;
import dranodor.net.res.physical_examination.PhysicalExaminationSaveOrderRes;
import dranodor.net.res.physical_examination.PhysicalTimeListRes;
import dranodor.ui.activity.nurse.NursePayActivity;
import dranodor.ui.view.PhysicalTimePopup;

/**
 * 购买解读报告
 */
public class PhysicalInterpretationReporActivity extends TitleBarActivity {
    /**
     * Both tasks are created on first use and then reused; the save task is built on the first
     * submit tap.
     */
    private PhysicalTimeListTask timeListPresenter;
    private PhysicalOrderSaveTask saveOrderPresenter;
    private PhysicalExaminationRes.PhysicalExaminationDetails examinationDetails;
    /**
     * Slot list from the time-list response; it stays null until that request succeeds, and
     * showTimePicker does nothing while it is null.
     */
    private ArrayList<PhysicalTimeListRes.PhysicalTime> timeList;
    /**
     * Slot chosen in the popup and set in onResult; submission is refused while it is null.
     */
    private PhysicalTimeListRes.PhysicalTimeDetails selectedTime;

    /**
     * Recommendation matching interpretationType; its title and price fill the screen, and its
     * title and operation type go into the order.
     */
    private PhysicalExaminationRes.AllRecommendDetails interpretation;

    //选择后的时间
    private TextView tvTime;
    //总费用
    private TextView tvTotalMoney;
    private TextView tvReportType;
    private TextView tvReportPrice;
    private TextView tvReport;
    private EditText etName, etPhone;
    private PhysicalTimePopup timePicker;
    //报告类型：1、单项异常解读，2、全部异常解读，3、全部解读
    private String interpretationType;

    private TextView tvIndexName;
    private TextView tvIndexValue;
    private TextView tvUnit;
    private TextView tvReference;
    private LinearLayout llSingle;
    private RelativeLayout rlUnit;
    private View view;
    private ImageView ivReportType;
    /**
     * Passed through unchanged as the order's report id.
     */
    private String reportId;
    /**
     * Added to the order only when it is not empty.
     */
    private String idNumber;

    private int selectedPosition = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_physical_interpretation_repor);
        // Extras are read by position: arg0 is the report type ("1", "2" or "3"), arg1 the report
        // id and arg2 the ID number.
        examinationDetails = (PhysicalExaminationRes.PhysicalExaminationDetails) getIntent().getSerializableExtra("bean");
        interpretationType = readStringExtra("arg0");
        reportId = readStringExtra("arg1");
        idNumber = readStringExtra("arg2");

        applyDarkStyle();
        showBackIcon();
        setBarTextOnly(1, "提交订单");
        initViews();
        if (timeListPresenter == null) {
            timeListPresenter = new PhysicalTimeListTask(this);
        }
        // The logged-in user's id goes into the slot request before it is sent.
        timeListPresenter.getRequest().setLoginUserId(app.getUserPat().id);
        timeListPresenter.setListener(new PhysicalTimeListTask.TimeListListener() {
            @Override
            public void onSuccess(Object result) {
                dismissLoadingDialog();
                PhysicalTimeListRes timeListRes = (PhysicalTimeListRes) result;
                // Code 0 means success; any other code shows the server message and leaves
                // timeList unset, so tapping the time row later does nothing.
                if (timeListRes.getCode() == 0) {
                    timeList = timeListRes.getObj();
                    if (timeList != null) {
                        // The popup opens by itself as soon as the slots arrive, without a tap on
                        // the time row.
                        showTimePicker();
                    }
                } else {
                    ToastUtil2.showToast(timeListRes.getMsg());
                }
            }

            @Override
            public void onError(String msg) {
                dismissLoadingDialog();
                ToastUtil2.showToast(msg);
            }
        });
        // The loading dialog shown after this call is dismissed in both listener callbacks.
        timeListPresenter.doRequest();
        showLoadingDialog();
    }

    /**
     * 初始化控件，填入报告与联系人信息
     */
    private void initViews() {
        findViewById(R.id.rv_bottom).setOnClickListener(this);
        findViewById(R.id.rl_time).setOnClickListener(this);
        etName = findViewById(R.id.et_name);
        etPhone = findViewById(R.id.et_phone);
        tvReport = findViewById(R.id.tv_report);
        tvReportType = findViewById(R.id.tv_report_type);
        tvReportPrice = findViewById(R.id.tv_report_price);
        tvTime = findViewById(R.id.tv_time);
        tvTotalMoney = findViewById(R.id.tv_total_money);

        tvIndexName = findViewById(R.id.tv_name);
        tvIndexValue = findViewById(R.id.tv_content);
        tvReference = findViewById(R.id.tv_referance);
        tvUnit = findViewById(R.id.tv_unit);
        view = findViewById(R.id.view);
        llSingle = findViewById(R.id.ll_single);
        rlUnit = findViewById(R.id.rl_unit);

        ivReportType = findViewById(R.id.iv_report_type);

        if (examinationDetails != null) {
            // Type "1" shows the row for the index the user picked (getChoosedAbnormal); types "2"
            // and "3" hide that row.
            if (TextUtils.equals("1", interpretationType)) {
                ivReportType.setImageResource(R.drawable.icon_single_physical);
                interpretation = examinationDetails.getRecommend().getSingleAbnormalInterpretation();
                llSingle.setVisibility(View.VISIBLE);
                PhysicalExaminationRes.AbnormalIndexsDetails bean = examinationDetails.getChoosedAbnormal();
                tvIndexName.setText(bean.getIndexName());
                tvIndexValue.setText(bean.getIndexValue());

                String referenceRange = bean.getReferenceRange();
                String unit = bean.getUnit();
                // The unit row and its divider are hidden only when both the reference range and
                // the unit are empty; otherwise each text is hidden on its own when empty. For
                // example, a non-empty range with an empty unit shows the row with only the
                // reference text.
                if (TextUtils.isEmpty(referenceRange) && TextUtils.isEmpty(unit)) {
                    rlUnit.setVisibility(View.GONE);
                    view.setVisibility(View.GONE);
                } else {
                    rlUnit.setVisibility(View.VISIBLE);
                    view.setVisibility(View.VISIBLE);

                    if (TextUtils.isEmpty(referenceRange)) {
                        tvReference.setVisibility(View.GONE);
                    } else {
                        tvReference.setVisibility(View.VISIBLE);
                        tvReference.setText("参考范围：" + bean.getReferenceRange());
                    }
                    if (TextUtils.isEmpty(unit)) {
                        tvUnit.setVisibility(View.GONE);
                    } else {
                        tvUnit.setVisibility(View.VISIBLE);
                        tvUnit.setText("单位：" + bean.getUnit());
                    }

                }
            } else if (TextUtils.equals("2", interpretationType)) {
                ivReportType.setImageResource(R.drawable.icon_all_abnormal_physical);
                interpretation = examinationDetails.getRecommend().getAllAbnormalInterpretation();
                llSingle.setVisibility(View.GONE);

            } else if (TextUtils.equals("3", interpretationType)) {
                ivReportType.setImageResource(R.drawable.icon_all_physical);
                interpretation = examinationDetails.getRecommend().getAllInterpretation();
                llSingle.setVisibility(View.GONE);
            }
            // The same price string is used for the item and the total, since the order holds one
            // report.
            tvReportType.setText(interpretation.getTitle());
            tvReportPrice.setText("￥" + interpretation.getStrReportPrice());

            //总费用
            tvTotalMoney.setText("合计：￥" + interpretation.getStrReportPrice());

            //联系人：默认填入
            PhysicalExaminationRes.UserInfo userInfo = examinationDetails.getUser();
            // Contact fields are prefilled from the examined user but stay editable; submit reads
            // whatever is typed.
            etName.setText(userInfo.getName());
            etPhone.setText(userInfo.getMobile());
            //标题
            String examinationDate = examinationDetails.getExaminationDate();
            String name = userInfo.getName();
            // This title joins the user's name with the examination date and is later sent as the
            // order's report name.
            tvReport.setText(name + examinationDate + "的报告");

        }
    }

    @Override
    public void onClick(View v) {
        // Clicks other than the time row and the bottom bar go to TitleBarActivity's handler.
        int i = v.getId();
        if (i == R.id.rl_time) {
            showTimePicker();
        } else if (i == R.id.rv_bottom) {
            // Checks run in the order slot, name, phone, and stop at the first failure with a
            // toast.
            if (selectedTime == null) {
                ToastUtil2.showToast("请选择预约时间");
                return;
            }
            // The typed name and phone are checked for emptiness and sent as the contact name and
            // mobile.
            String name = etName.getText().toString().trim();
            String phone = etPhone.getText().toString().trim();

            if (TextUtils.isEmpty(name)) {
                ToastUtil2.showToast("请填写联系人姓名");
                return;
            }
            if (TextUtils.isEmpty(phone)) {
                ToastUtil2.showToast("请填写联系人电话");
                return;
            }
            if (saveOrderPresenter == null) {
                saveOrderPresenter = new PhysicalOrderSaveTask(this);
            }
            PhysicalExaminationSaveOrderReq request = saveOrderPresenter.getRequest();
            request.setLoginUserId(app.getUserPat().id);
            String examinationDate = examinationDetails.getExaminationDate();
            // The examination date is parsed as yyyy-MM-dd and the slot bounds as yyyy-MM-dd
            // HH:mm:ss; each is sent as epoch milliseconds in string form, using the device's
            // default time zone.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                Date date = sdf.parse(examinationDate);
                long time = date.getTime();
                request.setReportDate(time + "");
                String endDate = selectedTime.getEndDate();
                String startDate = selectedTime.getStartDate();
                Date endDate1 = sdf2.parse(endDate);
                Date startDate2 = sdf2.parse(startDate);
                request.setAppointmentEnd(endDate1.getTime() + "");
                request.setAppointmentStart(startDate2.getTime() + "");
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Company, department, report type and hospital come from the examination bean, not
            // from the typed fields.
            request.setCompany(examinationDetails.getUser().getCompanyInfo().getCompanyName());
            request.setDepartment(examinationDetails.getUser().getCompanyInfo().getDepartmentName());
            request.setName(name);
            request.setMobile(phone);
            request.setReportId(reportId);
            request.setReportName(tvReport.getText().toString().trim());
            request.setOrderTitle(interpretation.getTitle());
            // The push SDK's client id is sent as the device id.
            request.setDeviceId(PushManager.getInstance().getClientid(this));
            request.setReportType(examinationDetails.getUser().getExaminationType());
            request.setReportHospital(examinationDetails.getSysHos().getHosName());
            request.setOrderType(interpretation.getOperationType());
            if (!TextUtils.isEmpty(idNumber)) {
                request.setIdNumber(idNumber);
            }
            // Only single-index orders carry index fields. The abnormal flag is always "1". The
            // numeric flag is "0" when both unit and reference range are empty and "1" otherwise,
            // which matches the row visibility set in initViews.
            if (TextUtils.equals("1", interpretationType)) {
                PhysicalExaminationRes.AbnormalIndexsDetails bean = examinationDetails.getChoosedAbnormal();
                request.setIndexId(bean.getIndexId());
                request.setIndexName(bean.getIndexName());
                request.setIndexValue(bean.getIndexValue());
                request.setAbnormalFlag("1");
                String referenceRange = bean.getReferenceRange();
                request.setReferenceRange(referenceRange);
                String unit = bean.getUnit();
                request.setUnit(unit);
                if (TextUtils.isEmpty(unit) && TextUtils.isEmpty(referenceRange)) {
                    request.setNumericFlag("0");
                } else {
                    request.setNumericFlag("1");
                }

            }


            Log.e("req", request.toString());
            // A new listener is set on every submit, replacing the one on the reused task.
            saveOrderPresenter.setListener(new PhysicalOrderSaveTask.OrderSaveListener() {
                @Override
                public void onSuccess(Object result) {
                    dismissLoadingDialog();
                    PhysicalExaminationSaveOrderRes saveOrderRes = (PhysicalExaminationSaveOrderRes) result;
                    if (saveOrderRes.getCode() == 0) {
                        PhysicalExaminationSaveOrderRes.PhysicalExaminationSaveOrder order = saveOrderRes.getObj();
                        // The payment screen gets positional string extras: the changed report
                        // price, the order id, the invalid seconds as text, and the constant
                        // "666".
                        ActivityNavigator.startActivity(NursePayActivity.class, "" + order.getChangeReportPrice(),
                                order.getId(),
                                order.getInvalidSeconds() + "", "666");
                        // Finishing removes this form from the back stack, so leaving the payment
                        // screen does not show it again.
                        finish();
                    } else {
                        ToastUtil2.showToast(saveOrderRes.getMsg());
                    }
                }

                @Override
                public void onError(String msg) {
                    dismissLoadingDialog();
                    ToastUtil2.showToast(msg);

                }
            });
            saveOrderPresenter.doRequest();
            showLoadingDialog();
        } else {
            super.onClick(v);
        }
    }

    /**
     * 时间选择
     */
    private void showTimePicker() {
        // Returns without showing anything until the slots have loaded.
        if (timeList == null) {
            return;
        }
        // The popup is built once from the first loaded list; later calls reuse it, and each call
        // clears its selection after showing it.
        if (timePicker == null) {
            timePicker = new PhysicalTimePopup(this);
            timePicker.setDates(timeList);
            timePicker.setOnPopupBackListener(this);
        }
        timePicker.showLocation(Gravity.BOTTOM);
        timePicker.resetSelection();
    }

    @Override
    public void onResult(int requestCode, int resultCode, Object obj) {
        // Only request code 1111 is read as a slot pick, and its display text goes into the time
        // row; every code is still passed to the superclass.
        if (requestCode == 1111) {
            selectedTime = (PhysicalTimeListRes.PhysicalTimeDetails) obj;
            tvTime.setText(selectedTime.getShowTimeStr());
        }
        super.onResult(requestCode, resultCode, obj);
    }
}
