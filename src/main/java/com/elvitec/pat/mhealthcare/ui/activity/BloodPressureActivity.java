/*
 * Loads readings for the chosen period and shows them twice: as newest-first text rows and as a
 * line chart in server order. onCreate reads the intent, binds four period radio buttons and loads
 * day data. Each checked button sets periodType and reloads. With an authorized record in the
 * intent, requests use its grantUserId instead of the signed-in user. Heart rate mode draws one
 * line; otherwise systolic and diastolic lines share the chart.
 */
package com.elvitec.pat.mhealthcare.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.elvitec.pat.mhealthcare.R;
import com.elvitec.pat.mhealthcare.net.req.BloodPressureReq;
import com.elvitec.pat.mhealthcare.net.res.BloodPressureRes;
import com.elvitec.pat.mhealthcare.ui.view.MyMarkView;

import app.health.care.main.net.manager.BloodPressureRequest;
import app.health.care.main.net.manager.BloodSugarRequest;

import java.util.ArrayList;

import modulebase.common.util.ActivityNavigator;
import modulebase.common.util.ToastUtil2;
import modulebase.net.manager.UserSession;
import modulebase.net.res.authorize.SearchAllDataRes;
import modulebase.ui.base.TitleBarActivity;

/**
 * 血压（arg0 "2" 时为心率）：按天/周/月/年取记录，画折线并列出。带授权记录 "bean" 时看授权人的数据。
 */
public class BloodPressureActivity extends TitleBarActivity {
    private LineChart lineChart;
    private LinearLayout dataLayout;
    /**
     * Created on first load and reused, so each reload rewrites the same request body and
     * callback.
     */
    private BloodPressureRequest request;
    private SearchAllDataRes.AllDataRes allData;
    private boolean heartRate;
    /**
     * Starts at day, which is also the value the x-axis formatter checks to show times instead of
     * dates.
     */
    private String periodType = "day";
    /**
     * Holds the last good response. The axis formatter reads it by index, so it must stay in step
     * with the chart data.
     */
    private final ArrayList<BloodPressureRes.BloodPressure> datas = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blood_pressure);
        applyDarkStyle();
        showBackIcon();
        allData = (SearchAllDataRes.AllDataRes) getIntent().getSerializableExtra("bean");
        // Heart rate mode only when arg0 equals "2". Any other value, or none, means blood
        // pressure.
        heartRate = TextUtils.equals("2", readStringExtra("arg0"));
        setBarTextOnly(1, heartRate ? "心率" : "血压");
        setBarVisibility(2, R.mipmap.icon_health_tips, 0);
        lineChart = findViewById(R.id.mLineChar);
        dataLayout = findViewById(R.id.ll_data);
        bindPeriod(R.id.cb_day, "day");
        bindPeriod(R.id.cb_week, "week");
        bindPeriod(R.id.cb_month, "month");
        bindPeriod(R.id.cb_year, "year");
        // Loads the default day period. A later button check triggers its own load.
        loadData();
    }

    private void bindPeriod(int id, final String type) {
        RadioButton button = findViewById(id);
        button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The listener fires for both the button losing the check and the one gaining it.
                // Only the gaining one reloads, so one tap makes one request.
                if (isChecked) {
                    periodType = type;
                    loadData();
                }
            }
        });
    }

    private void loadData() {
        if (request == null) {
            request = new BloodPressureRequest(this);
        }
        BloodPressureReq req = request.getReq();
        // An authorized record reads the granter's data; otherwise the signed-in user's id is
        // used.
        req.loginUserId = allData != null ? allData.grantUserId : UserSession.getUser().id;
        req.periodType = periodType;
        // A new callback each load. It reads periodType and datas when the answer arrives, not
        // when the request is sent.
        request.setOnResultBack(new BloodSugarRequest.Callback() {
            @Override
            public void onSuccess(Object object) {
                dismissLoadingDialog();
                BloodPressureRes res = (BloodPressureRes) object;
                // A non-zero code shows the server message and keeps the previous rows and chart.
                if (res.getCode() != 0) {
                    ToastUtil2.showToast(res.getMsg());
                    return;
                }
                // Replaced only on success. A null list leaves it empty, which clears the screen.
                datas.clear();
                if (res.list != null) {
                    datas.addAll(res.list);
                }
                showData();
            }

            @Override
            public void onFailure(String error) {
                dismissLoadingDialog();
                ToastUtil2.showToast(error);
            }
        });
        showLoadingDialog();
        request.doRequest();
    }

    private void showData() {
        dataLayout.removeAllViews();
        // Rows are added from the end of the list backwards, reversing the server order.
        for (int i = datas.size() - 1; i >= 0; i--) {
            BloodPressureRes.BloodPressure data = datas.get(i);
            View row = LayoutInflater.from(this).inflate(R.layout.item_health_tab, dataLayout, false);
            // Values are cast to int, dropping decimals: 128.7 and 83.2 show as 128/83 mmHg.
            String value = heartRate ? (int) data.heartRate + " 次/分" : (int) data.sbp + "/" + (int) data.dbp + " mmHg";
            ((TextView) row.findViewById(R.id.tv_name)).setText(data.formatTime + "    " + value);
            dataLayout.addView(row);
        }
        // With no readings the chart is cleared, and no axis or marker is set up.
        if (datas.size() == 0) {
            lineChart.clear();
            return;
        }
        ArrayList<Entry> first = new ArrayList<>();
        ArrayList<Entry> second = new ArrayList<>();
        for (int i = 0; i < datas.size(); i++) {
            BloodPressureRes.BloodPressure data = datas.get(i);
            // x is the list index, not a time. Each entry carries its reading so the marker view
            // can use it. In heart rate mode the second list is built but not drawn.
            first.add(new Entry(i, heartRate ? data.heartRate : data.sbp, data));
            second.add(new Entry(i, data.dbp, data));
        }
        LineDataSet set1 = new LineDataSet(first, heartRate ? "心率" : "收缩压");
        set1.setColor(ContextCompat.getColor(this, R.color.systolic_pressure));
        set1.setLineWidth(1f);
        LineData lineData;
        if (heartRate) {
            lineData = new LineData(set1);
        } else {
            LineDataSet set2 = new LineDataSet(second, "舒张压");
            set2.setColor(ContextCompat.getColor(this, R.color.blood_sugar));
            set2.setLineWidth(1f);
            lineData = new LineData(set1, set2);
        }
        XAxis xAxis = lineChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // Granularity 1 keeps labels on whole indices, matching the int cast in the formatter.
        xAxis.setGranularity(1f);
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                int i = (int) value;
                // Out-of-range indices and readings with no time get an empty label.
                if (i < 0 || i >= datas.size() || datas.get(i).formatTime == null) return "";
                String[] parts = datas.get(i).formatTime.split(" ");
                // For day, the part after the space is shown, so "yyyy-MM-dd HH:mm" gives HH:mm.
                // Other periods show the date part.
                return TextUtils.equals("day", periodType) && parts.length > 1 ? parts[1] : parts[0];
            }

            @Override
            public int getDecimalDigits() {
                return 0;
            }
        });
        // Only the left y-axis is shown.
        lineChart.getAxisRight().setEnabled(false);
        Description des = new Description();
        des.setEnabled(false);
        lineChart.setDescription(des);
        // The marker is rebuilt on each load and bound to the chart so it can place itself.
        MyMarkView markerView = new MyMarkView(this, R.layout.item_blood_pressure_markview);
        markerView.setChartView(lineChart);
        lineChart.setMarker(markerView);
        // setData followed by invalidate redraws with the new lines.
        lineChart.setData(lineData);
        lineChart.invalidate();
    }

    @Override
    protected void onRightClick() {
        ActivityNavigator.startActivity(BloodTipsActivity.class);
    }
}
