/*
 * Shows a hospitalization's patient header and a grouped cost list for one day, and lets the user
 * move between days. onCreate reads the Hzzyxx and closes early if it has no begin time. Otherwise
 * it binds the header, works out the allowed date range, configures HospitalPriceLoader and fires
 * the first request through onLoadingRetry. Every reply goes to handleServerMessage, which stores
 * the total, takes the reply's date from its tag and flattens the cost groups into the adapter.
 * The previous and next buttons and the date picker move the calendar and call refreshDate, which
 * requests that day.
 */
package mhos.ui.activity.hospitalized;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.library.baseui.util.text.ColorTextUtils;
import com.library.baseui.util.number.NumberUtil;
import com.library.baseui.util.date.DatePickerDialog;
import com.library.baseui.util.date.DateUtil;
import com.library.baseui.util.date.OnDateSetListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import mhos.R;
import mhos.net.manager.hospitalized.HospitalPriceLoader;
import mhos.net.res.hospitalized.CostList;
import mhos.net.res.hospitalized.HospitalizedPriceRes;
import mhos.net.res.hospitalized.Hzzyxx;
import mhos.net.res.hospitalized.MaincostList;
import mhos.ui.hospitalized.ChargeDetailsAdapter;

import modulebase.common.util.ToastUtil2;
import modulebase.ui.base.TitleBarActivity;

public class HospitalizedCheckOutDetailsActivity extends TitleBarActivity {

    String patIdcard;
    String hospitalId;
    Hzzyxx patient;
    TextView amountPriceView;
    TextView timeView;
    RecyclerView listView;
    private HospitalPriceLoader costRequester;
    private ChargeDetailsAdapter adapter;

    private String totalCost; //总费用
    private String inDate; //入院日期
    private String outDate; //出院日期
    /**
     * These two values bound the picker. inTimeMillis stays 0 when the admission date is not
     * parsed, which leaves no lower bound.
     */
    private long inTimeMillis;
    private long outTimeMillis;
    /**
     * Compared with inDate and outDate to stop stepping past the stay. It is set when a request
     * starts in refreshDate and again when the reply arrives in showDateAndTotal.
     */
    private String selectedDate; //选定日期
    private double payAmount; //已支付总额

    private DatePickerDialog datePicker;
    /**
     * The single cursor for the day on screen: stepDay moves it, and showDateAndTotal resets it to
     * each reply's date.
     */
    private Calendar calendar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_hospitalized_check_out_details, true);
        showBackIcon();
        applyDarkStyle();
        setBarTextOnly(1, "出院汇总清单");

        patient = (Hzzyxx) readSerializableExtra("bean");
        patIdcard = readStringExtra("arg0");
        hospitalId = readStringExtra("arg1");

        amountPriceView = (TextView) findViewById(R.id.amount_price_tv);
        timeView = (TextView) findViewById(R.id.time_tv);
        listView = (RecyclerView) findViewById(R.id.lv);

        timeView.setOnClickListener(this);
        findViewById(R.id.time_front_tv).setOnClickListener(this);
        findViewById(R.id.time_later_tv).setOnClickListener(this);

        adapter = new ChargeDetailsAdapter();
        adapter.setupLayout(this, listView, 1);
        listView.setAdapter(adapter);

        //未查询到住院信息
        if (TextUtils.isEmpty(patient.begintime)) {
            // finish only schedules the close, so the return is what keeps the rest of onCreate,
            // including the cost request, from running on a record with no begin time.
            finish();
            ToastUtil2.showToast("没有查询到住院信息");
            return;
        }

        bindPatientInfo(patient);

        //初始化日期相关
        initDateRange(patient);

        /*
        * 查询费用
        * */
        costRequester = new HospitalPriceLoader(this);
        costRequester.setPriceParams(patient.patientcode, patient.idcardtype, patient.idcard, patient.medcardtype,
                patient.medcardno, patient.inhospitalrecordnumber);
        costRequester.setHospitalAndDate(hospitalId);
        onLoadingRetry();

    }

    private void bindPatientInfo(Hzzyxx patient) {
        TextView patNameView = (TextView) findViewById(R.id.pat_name_tv);
        TextView patCompatIdView = (TextView) findViewById(R.id.pat_compatId_tv);
        TextView inHosTpyeView = (TextView) findViewById(R.id.inhos_tpye_tv);
        LinearLayout patContentView = (LinearLayout) findViewById(R.id.pat_content_ll);
        TextView patDeptView = (TextView) findViewById(R.id.pat_dept_tv);
        TextView patBedNoView = (TextView) findViewById(R.id.pat_bed_no_tv);
        TextView patInTimeView = (TextView) findViewById(R.id.pat_intime_tv);
        TextView patOutTimeView = (TextView) findViewById(R.id.pat_outtime_tv);

        patNameView.setText(patient.patientname);

        patCompatIdView.setText("病案号：" + patient.medcardno);

        int state = patient.getState();
        // State 1 shows the in-hospital badge and state 2 the discharged badge. Any other value
        // shows the red notice and hides the patient content block.
        switch (state) {
            case 1: //住院
                inHosTpyeView.setText("在院");
                inHosTpyeView.setTextColor(Color.parseColor("#F6AD3C"));
                inHosTpyeView.setBackgroundDrawable(getResources().getDrawable(R.drawable.hos_bg_yellow));
                break;
            case 2:// 已出院
                inHosTpyeView.setText("已出院");
                inHosTpyeView.setTextColor(Color.parseColor("#1DBEBE"));
                inHosTpyeView.setBackgroundDrawable(getResources().getDrawable(R.drawable.hos_bg_green));
                break;
            default:
                inHosTpyeView.setText("暂无入院信息");
                inHosTpyeView.setTextColor(Color.parseColor("#FB3559"));
                inHosTpyeView.setBackgroundDrawable(getResources().getDrawable(R.drawable.hos_bg_red));
                patContentView.setVisibility(View.GONE);
                break;
        }

        patDeptView.setText(patient.deptname);

        patBedNoView.setText("床号：" + patient.getBedid());

        patInTimeView.setText(patient.getInTime() + "  入院");

        patOutTimeView.setText(patient.getOutTime() + "  出院");
    }

    private void initDateRange(Hzzyxx patient) {
        //入院时间
        inDate = patient.getInTime();
        if (TextUtils.isEmpty(inDate)) {
            inDate = "";
        }
        calendar = Calendar.getInstance();
        // Only a value longer than ten characters is cut to its first ten and parsed. A shorter
        // value, even exactly ten characters, is kept as text but leaves inTimeMillis at 0 and the
        // calendar at today.
        if (inDate.length() > 10) {
            inDate = inDate.substring(0, 10).trim();
            Date date = DateUtil.parse(inDate, null);
            if (date != null) {
                inTimeMillis = date.getTime();
                calendar.setTime(date);
            }
        }

        payAmount = NumberUtil.parseDouble(patient.payamount, 0.0);

        //出院时间
        Date date = DateUtil.parse(patient.getOutTime(), null);
        if (date == null) {
            date = new Date();
        }
        outDate = DateUtil.formatDate(date, DateUtil.DATE_FORMAT);
        outTimeMillis = date.getTime();

        // No reply has arrived yet, so totalCost is still unset when it is first formatted here.
        String amount = ColorTextUtils.formatPrice(totalCost);
        timeView.setText(inDate);
        amountPriceView.setText(amount);

        //日期选择器相关
        datePicker = new DatePickerDialog(this, 0, calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        // The picker opens on the admission date, or on today when that date could not be parsed.
        datePicker.setOnDateSetListener(new DateSelectListener());
    }

    /**
     * Called from onCreate and again on retry. Each call requests costs with an empty date.
     */
    @Override
    protected void onLoadingRetry() {
        costRequester.setCostDate("");
        costRequester.doRequest();
    }

    @Override
    protected void onBarClick(int id) {
        if (id == R.id.time_tv) {
            datePicker.show();
        } else if (id == R.id.time_front_tv) {
            // Bounds are checked only by string equality with selectedDate. selectedDate is null
            // until the first reply, so before then a tap always steps.
            if (inDate != null && inDate.equals(selectedDate)) {
                ToastUtil2.showToast("已经是您入住时间了");
            } else {
                stepDay(-1);
            }
        } else if (id == R.id.time_later_tv) {
            // outDate is the discharge day, or today for an open stay, so stepping forward stops
            // on that day.
            if (outDate.equals(selectedDate)) {
                ToastUtil2.showToast("已经是最后一天了");
            } else {
                stepDay(1);
            }
        }
    }

    @Override
    public void handleServerMessage(int what, Object result, String error, String tag) {
        // On a result, tag holds the date the costs belong to and becomes the selected date. A
        // null result shows a total of "0.0" and an empty list.
        if (what == 903) {//住院费用
            // Any what other than 903 is treated as a failed load.
            HospitalizedPriceRes costResult = (HospitalizedPriceRes) result;
            if (costResult == null) {
                totalCost = "0.0";
                showDateAndTotal(tag);
                adapter.setItems(new ArrayList<CostList>());
                hideLoading();
            } else {
                totalCost = costResult.totalcost;
                showDateAndTotal(tag);
                List<MaincostList> maincostLists = costResult.maincostlist;
                if (maincostLists == null) {
                    maincostLists = new ArrayList<>();
                }

                List<CostList> datas = new ArrayList<>();

                //大类封装
                MaincostList listItem;
                List<CostList> costLists;
                CostList groupRow;
                // Each category becomes one group header row followed by its own items. For
                // example, categories with 3 and 2 items give 7 rows: header, 3 items, header, 2
                // items. A category with a null costList is dropped along with its header. An
                // empty costList keeps its header alone.
                for (int i = 0; i < maincostLists.size(); i++) {
                    listItem = maincostLists.get(i);
                    costLists = listItem.costList;
                    if (costLists != null) {
                        groupRow = new CostList();
                        groupRow.isGroup = true;
                        groupRow.chargeName = listItem.chargeName;
                        groupRow.amount = listItem.amount;
                        datas.add(groupRow);
                        datas.addAll(costLists);
                    }
                }
                adapter.setItems(datas);
                hideLoading();
            }
        } else {
            loadingFailed();
        }

        // The superclass always receives an empty tag, not the date.
        super.handleServerMessage(what, result, error, "");
    }

    private void showDateAndTotal(String date) {
        selectedDate = date;
        String amount = ColorTextUtils.formatPrice(totalCost);
        timeView.setText(date);
        amountPriceView.setText(amount);

        // Resyncing the calendar to the reply's date makes the next step count from the day shown.
        // An unparseable tag resets the calendar to now.
        calendar.setTime(DateUtil.parse(date, new Date()));

    }

    /**
     * A negative i moves to the previous day and a positive i to the next one, crossing month and
     * year boundaries through Calendar.add.
     */
    private void stepDay(int i) {
        calendar.add(Calendar.DATE, i);
        refreshDate(calendar.getTime());
    }

    private void refreshDate(Date date) {
        String dateString = DateUtil.formatDate(date, DateUtil.DATE_FORMAT);
        selectedDate = dateString;

        // The old total stays on screen until the reply for the new date replaces it.
        String amount = ColorTextUtils.formatPrice(totalCost);
        timeView.setText(dateString);
        amountPriceView.setText(amount);

        costRequester.setCostDate(dateString);
        costRequester.doRequest();
    }

    class DateSelectListener implements OnDateSetListener {
        @Override
        public void onDateSet(int flag, int year, int month, int day) {
            // The date string is built from the listener's values with the month and day
            // zero-padded, so month 3 and day 7 become "-03-07" after the year.
            String date = String.valueOf(year);
            if (month < 10) {
                date = date + "-0" + month;
            } else {
                date = date + "-" + month;
            }

            if (day < 10) {
                date = date + "-0" + day;
            } else {
                date = date + "-" + day;
            }

            Date dateTime = DateUtil.parse(date, null);
            long timeFull = dateTime.getTime();
            // A pick later than the discharge time or earlier than the admission time only shows a
            // toast and changes nothing.
            if (timeFull > outTimeMillis) {
                ToastUtil2.showToast("选择的时间不能晚于出院时间");
                return;
            } else if (timeFull < inTimeMillis) {
                ToastUtil2.showToast("选择的时间不能早于入院时间");
                return;
            }

            // The calendar gets the same year, month and day values the listener received before
            // the request is sent.
            calendar.set(year, month, day);
            refreshDate(dateTime);
        }
    }
}
