/*
 * Shows a user's blood glucose readings for one period as a line chart plus a list, grouped by
 * reference standard. loadData sends the request with the current periodType. Its callback refills
 * groupList and chartDatas, which the group adapter, the data adapter and drawChart all read, so
 * the lists are refilled before any adapter is notified or the chart is drawn. The period buttons,
 * a group tap, a posted MyRefreshBean and a successful delete each end by calling loadData again.
 * selectedStdCode and markFlag persist between loads, so a refresh or period change keeps the
 * group the user picked.
 */
package com.elvitec.pat.mhealthcare.ui.activity;

import modulebase.net.manager.UserSession;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LegendEntry;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.elvitec.pat.mhealthcare.net.req.BloodPressureReq;
import com.elvitec.pat.mhealthcare.net.req.MyDeviceReq;
import com.elvitec.pat.mhealthcare.net.res.BloodSugarRes;
import com.elvitec.pat.mhealthcare.net.res.MyDeviceRes;
import com.elvitec.pat.mhealthcare.ui.bean.MyRefreshBean;
import com.elvitec.pat.mhealthcare.ui.view.MySugarMarkView;

import com.elvitec.pat.mhealthcare.R;
import app.health.care.main.net.manager.BloodSugarRequest;
import app.health.care.main.net.manager.DeleteRequest;
import app.health.care.main.ui.adapter.SugarDataAdapter;
import app.health.care.main.ui.adapter.SugarGroupAdapter;

import java.util.ArrayList;
import java.util.List;

import modulebase.ui.base.TitleBarActivity;
import modulebase.common.util.ActivityNavigator;
import modulebase.common.util.ToastUtil2;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * initViews registers the activity as the chart's selection listener, but both callbacks are
 * empty, so a tap does nothing beyond the chart's own highlight and marker.
 */
public class BloodSugarActivity extends TitleBarActivity implements OnChartValueSelectedListener {
    private RecyclerView typeRecycler;
    private RecyclerView dataRecycler;
    private RadioButton dayButton;
    private RadioButton weekButton;
    private RadioButton monthButton;
    private RadioButton yearButton;
    private BloodSugarRequest sugarRequest;
    private LineChart lineChart;
    private LinearLayoutManager layoutManager;
    /**
     * Group whose stdCode matched selectedStdCode on the last load; drawChart reads its limits, so
     * it must be non-null whenever drawChart runs.
     */
    private BloodSugarRes.SugarGroupListData currentGroup;

    /**
     * Sent as req.periodType and also read by getTimeLabels; the four buttons set it to "day",
     * "week", "month" or "year".
     */
    private String periodType = "day"; //day:按天； week：按周； month：按月
    /**
     * Created on the first deleteData call and reused afterwards.
     */
    private DeleteRequest deleteRequest;

    /**
     * Fetches all groups for the current user and period, then rebuilds the group tabs, the chart
     * and the reading list from the selected group. A loading dialog is shown before the request
     * and dismissed in both callbacks.
     */
    private void loadData() {
        if (sugarRequest == null) {
            sugarRequest = new BloodSugarRequest(this);
        }
        // The request object is reused, so these fields are overwritten on every call rather than
        // built fresh.
        BloodPressureReq req = sugarRequest.getReq();
        req.loginUserId = UserSession.getUser().id;
        req.periodType = periodType;

        // The callback is replaced on each call, so the result is handled with the latest state of
        // the activity.
        sugarRequest.setOnResultBack(new BloodSugarRequest.Callback() {
            @Override
            public void onSuccess(Object object) {
                dismissLoadingDialog();
                BloodSugarRes res = (BloodSugarRes) object;
                // Only code 0 counts as success; any other code shows the server message and
                // leaves the screen unchanged.
                if (res.code == 0) {
                    ArrayList<BloodSugarRes.SugarGroupListData> listData = res.obj.glucoseGroupList;
                    if (listData != null && listData.size() > 0) {


                        // 没有标准的分组归入“未标记数据”
                        for (BloodSugarRes.SugarGroupListData each : listData) {
                            // A group without a reference gets one labelled unmarkedLabel, with
                            // both limits set to -1. Later code reads standardReference.stdCode
                            // with no null check, and drawChart treats -1 as "no limit line".
                            if (each.standardReference == null) {
                                Log.e("listData null", each.toString());
                                BloodSugarRes.StandardReference fake = new BloodSugarRes.StandardReference();
                                fake.stdName = unmarkedLabel;
                                fake.stdCode = "123";
                                fake.lowerLimit = -1f;
                                fake.upperLimit = -1f;
                                each.standardReference = fake;
                            }
                        }

                        // Refilled in place rather than reassigned, because later updates only
                        // call notifyDataSetChanged on the adapter that was built with this list.
                        groupList.clear();
                        groupList.addAll(listData);
                        // An empty selection, as on the first load, selects the first group and
                        // takes its markFlag. Otherwise the earlier choice is kept.
                        if (TextUtils.isEmpty(selectedStdCode)) {
                            //初始第一条
                            BloodSugarRes.SugarGroupListData dataGroup1 = listData.get(0);
                            BloodSugarRes.StandardReference ref = dataGroup1.standardReference;
                            selectedStdCode = ref.stdCode;
                            markFlag = dataGroup1.markFlag;
                        }

                        //更新groupList
                        updateGroupList();

                        // Clearing first means that, if no group matches selectedStdCode,
                        // chartDatas stays empty and currentGroup stays null. Each match clears
                        // again before copying, so if several groups share a code the last one
                        // wins.
                        chartDatas.clear();
                        currentGroup = null;
                        for (BloodSugarRes.SugarGroupListData each : listData) {
                            BloodSugarRes.StandardReference ref = each.standardReference;
                            if (ref != null && TextUtils.equals(selectedStdCode, ref.stdCode)) {
                                chartDatas.clear();
                                chartDatas.addAll(each.datas);
                                // Max and min are only updated when the stat has them; otherwise
                                // the values from an earlier load stay and feed the y-axis range.
                                BloodSugarRes.SugarData max = each.stat.max;
                                if (max != null) {
                                    maxGlucose = max.glucose;
                                }
                                BloodSugarRes.SugarData min = each.stat.min;
                                if (min != null) {
                                    minGlucose = min.glucose;
                                }
                                currentGroup = each;
                            }
                        }
                        // drawChart needs currentGroup and at least one reading, so an empty
                        // selection only clears the chart.
                        if (chartDatas.size() > 0) {
                            drawChart();
                        } else {
                            lineChart.clear();
                        }

                        // The adapter and its listeners are created on the first successful load
                        // that has data. Later loads refill chartDatas and just notify it.
                        if (dataAdapter == null) {
                            dataAdapter = new SugarDataAdapter(chartDatas, getResources(), BloodSugarActivity.this, markFlag);
                            dataRecycler.setAdapter(dataAdapter);
                            dataAdapter.setOnItemListener(new SugarDataAdapter.Listener() {
                                @Override
                                public void onEdit(BloodSugarRes.SugarData data) {
                                    // Edit opens AddMarkActivity with the tapped reading.
                                    ActivityNavigator.startActivity(AddMarkActivity.class, data);
                                }

                                @Override
                                public void onDelete(BloodSugarRes.SugarData data) {
                                    // Delete first asks for confirmation: "是" runs deleteData and
                                    // "否" just closes the dialog.
                                    AlertDialog.Builder dialog = new AlertDialog.Builder(BloodSugarActivity.this);
                                    dialog.setMessage("是否删除此数据？");
                                    dialog.setPositiveButton("是", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            deleteData(data);
                                        }
                                    });
                                    dialog.setNegativeButton("否", null);
                                    dialog.show();
                                }
                            });
                        } else {
                            dataAdapter.notifyDataSetChanged();
                        }
                    } else {//无数据
                        // An empty group list clears the chart and the readings, but leaves
                        // groupList and selectedStdCode as they were.
                        lineChart.clear();
                        chartDatas.clear();
                        if (dataAdapter != null) {
                            dataAdapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    ToastUtil2.showToast(res.msg);
                }
            }

            @Override
            public void onFailure(String error) {
                // On failure the loading dialog is dismissed and the error text is shown; the
                // existing data stays on screen.
                dismissLoadingDialog();
                ToastUtil2.showToast(error);
            }
        });
        // The dialog opens before the request, since either callback dismisses it.
        showLoadingDialog();
        sugarRequest.doRequest();
    }


    @Override
    public void onValueSelected(Entry e, Highlight h) {

    }

    @Override
    public void onNothingSelected() {

    }

    /**
     * Builds the readings series with one Entry per reading: x is the list index, y is the glucose
     * value, and the SugarData is attached as the entry's data. For example, three readings give
     * points at x = 0, 1 and 2.
     */
    private LineDataSet buildLineData() {
        List<Integer> lineColors = new ArrayList<>();
        List<Entry> datas = new ArrayList<>();
        lineColors.clear();
        for (int i = 0; i < chartDatas.size(); i++) {
            BloodSugarRes.SugarData data = chartDatas.get(i);
            datas.add(new Entry(i, data.glucose, data));
            BloodSugarRes.SugarConclution conclution = data.conclution;
            // A conclusionFlag of "0", or no conclusion at all, gives the systolic_pressure circle
            // color; any other flag gives circle_color.
            if (conclution != null) {
                if (TextUtils.equals("0", conclution.conclusionFlag)) {
                    lineColors.add(ContextCompat.getColor(this, R.color.systolic_pressure));
                } else {
                    lineColors.add(ContextCompat.getColor(this, R.color.circle_color));
                }
            } else {
                lineColors.add(ContextCompat.getColor(this, R.color.systolic_pressure));
            }
        }
        LineDataSet set1 = new LineDataSet(datas, "");
        set1.setHighLightColor(ContextCompat.getColor(this, R.color.blood_sugar));
        set1.setColor(ContextCompat.getColor(this, R.color.blood_sugar));
        set1.setLineWidth(1f);
        set1.setDrawCircles(true);
        set1.setCircleRadius(2f);
        set1.setCircleColors(lineColors);
        set1.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
        return set1;
    }

    /**
     * Draws three series: the readings, then the lower and upper reference lines of currentGroup.
     * It also sets up the axes, hidden legend and description, and the marker. It assumes
     * currentGroup is non-null and chartDatas is non-empty, which loadData checks before calling
     * it.
     */
    private void drawChart() {

        lineChart.setDrawBorders(false);
        lineChart.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        lineChart.setAlpha(1f);


        LineDataSet series1 = buildLineData();


        final LineDataSet series2;
        // A limit above -1 becomes a flat green line from x = 0 to x = chartDatas.size(). For
        // example, a lower limit of 4.0 with 6 readings runs from (0, 4.0) to (6, 4.0). The
        // unmarked group's -1 goes to the else branch.
        double lowerLimit = currentGroup.standardReference.lowerLimit;
        if (lowerLimit > -1) {
            int color = 10;
            List<Entry> datas = new ArrayList<>();
            datas.add(new Entry(0, (float) lowerLimit, color));
            datas.add(new Entry(chartDatas.size(), (float) lowerLimit, color));
            series2 = new LineDataSet(datas, "label");
            series2.setLineWidth(1f);
            series2.setDrawCircles(false);
            series2.setDrawValues(false);
            series2.setColor(ContextCompat.getColor(this, R.color.green_0a));
        } else {//没有上下限
            List<Entry> datas = new ArrayList<>();
            int color = 10;
            datas.add(new Entry(0, 0, color));
            datas.add(new Entry(chartDatas.size(), 0, color));
            series2 = new LineDataSet(datas, "label");
        }

        final LineDataSet series3;
        double upperLimit = currentGroup.standardReference.upperLimit;
        if (upperLimit > -1) {
            float top = (float) upperLimit;
            int color = 10;
            List<Entry> datas = new ArrayList<>();
            datas.add(new Entry(0, top, color));
            datas.add(new Entry(chartDatas.size(), top, color));
            series3 = new LineDataSet(datas, "label");
            series3.setLineWidth(1f);
            series3.setDrawCircles(false);
            series3.setDrawValues(false);
            series3.setColor(ContextCompat.getColor(this, R.color.green_0a));
        } else {//没有上下限
            int color = 10;
            List<Entry> datas = new ArrayList<>();
            datas.add(new Entry(0, 0, color));
            datas.add(new Entry(chartDatas.size(), 0, color));
            series3 = new LineDataSet(datas, "label");
        }


        LineData lineData = new LineData(series1, series2, series3);


        lineChart.setNoDataText("暂无数据");

        //X轴
        XAxis xAxis = lineChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setGranularity(1f);
        xAxis.setLabelCount(8, false);
        xAxis.setAxisMinimum(0f);
        // The x maximum is one slot past the last reading index, so the limit lines reach the
        // right edge. The formatter below handles that extra value.
        xAxis.setAxisMaximum((float) chartDatas.size());
        xAxis.setDrawGridLines(false);
        xAxis.setLabelRotationAngle(45f);
        xAxis.setAxisLineColor(getResources().getColor(R.color.white));
        xAxis.setAxisLineWidth(1f);
        xAxis.setTextColor(getResources().getColor(R.color.blackb9));


        xAxis.setValueFormatter(new IAxisValueFormatter() {

            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Labels are rebuilt on each call. A value at or past the list size reuses the
                // first label, and other values are truncated to an index. For example, with 5
                // readings, value 5 gives labels[0] and value 2.0 gives labels[2].
                if (chartDatas.size() == 0) return "";
                Log.e("value ", value + "");
                Log.e("mChartDatas.size() ", chartDatas.size() + "");
                if (value >= chartDatas.size()) {
                    return getTimeLabels()[0];
                } else {
                    return getTimeLabels()[(int) value];
                }
            }

            @Override
            public int getDecimalDigits() {
                return 0;
            }
        });


        //Y轴
        YAxis leftAxis = lineChart.getAxisLeft();
        YAxis rightAxis = lineChart.getAxisRight();
        rightAxis.setEnabled(false);
        leftAxis.setDrawGridLines(true);
        leftAxis.setGranularity(1f);
        leftAxis.setLabelCount(6, false);
        // The y range is one unit beyond the group's min and max, clamped at 0. For example, min
        // 4.2 and max 9.8 give 3.2 to 10.8, while min 0.5 gives a floor of 0.
        if ((minGlucose - 1) < 0) {
            leftAxis.setAxisMinimum(0f);
        } else {
            leftAxis.setAxisMinimum(minGlucose - 1);
        }
        leftAxis.setAxisMaximum(maxGlucose + 1);
        leftAxis.setAxisLineColor(getResources().getColor(R.color.white));
        leftAxis.setAxisLineWidth(1f);
        leftAxis.setTextColor(getResources().getColor(R.color.black_a9));
        leftAxis.setGridColor(getResources().getColor(R.color.black_a9));


        // A custom one-entry legend for the glucose line is configured, but setEnabled(false)
        // below keeps it from being drawn.
        Legend legend = lineChart.getLegend();
        List<LegendEntry> legends = new ArrayList<>();
        LegendEntry legend1 = new LegendEntry();
        legend1.form = Legend.LegendForm.LINE;
        legend1.formSize = 14f;
        legend1.formLineWidth = 9f;
        legend1.label = "血糖";
        legend1.formColor = ContextCompat.getColor(this, R.color.blood_sugar);
        legends.add(legend1);

        legend.setForm(Legend.LegendForm.LINE);
        legend.setFormSize(14f);
        legend.setFormLineWidth(9f);
        legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        legend.setTextColor(ContextCompat.getColor(this, R.color.black88));
        legend.setEnabled(false);
        legend.setCustom(legends);

        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        legend.setXOffset(20);
        legend.setYOffset(20);


        // The chart description text is turned off.
        Description des = new Description();
        des.setEnabled(false);
        lineChart.setDescription(des);

        // The marker is bound to this chart, so it can be positioned when a point is highlighted.
        MySugarMarkView markerView = new MySugarMarkView(this, R.layout.item_blood_pressure_markview);
        markerView.setChartView(lineChart);
        lineChart.setMarker(markerView);


        // The data is set only after the axes and formatter are configured; invalidate then
        // redraws the chart with them.
        lineChart.setData(lineData);

        lineChart.invalidate();
    }


    /**
     * Finds the chart, buttons and lists, and attaches the listeners. onCreate runs it before
     * loadData, because the load callback uses lineChart and dataRecycler.
     */
    private void initViews() {
        lineChart = findViewById(R.id.mLineChar);
        lineChart.setOnChartValueSelectedListener(BloodSugarActivity.this);

        dayButton = findViewById(R.id.cb_day);
        weekButton = findViewById(R.id.cb_week);
        monthButton = findViewById(R.id.cb_month);
        yearButton = findViewById(R.id.cb_year);

        dataRecycler = findViewById(R.id.rc_data);
        typeRecycler = findViewById(R.id.rc_type);

        layoutManager = new LinearLayoutManager(this);
        // With reverse layout, item 0 of chartDatas sits at the bottom and the last reading at the
        // top.
        layoutManager.setReverseLayout(true);
        dataRecycler.setLayoutManager(layoutManager);

        LinearLayoutManager layoutManager2 = new LinearLayoutManager(this);
        // The group tabs scroll horizontally.
        layoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
        typeRecycler.setLayoutManager(layoutManager2);

        dayButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The listener also fires when a button becomes unchecked. The isChecked guard
                // means only the newly checked button reloads and gives itself the gray_f6
                // background, while the others get the white one.
                if (dayButton.isChecked()) {
                    periodType = "day";
                    loadData();
                    dayButton.setBackgroundResource(R.drawable.shape_coner_5_gray_f6);
                    weekButton.setBackgroundResource(R.drawable.shape_coner_20_white_up);
                    monthButton.setBackgroundResource(R.drawable.shape_coner_20_white_up);
                    yearButton.setBackgroundResource(R.drawable.shape_coner_20_white_up);
                }
            }
        });
        weekButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (weekButton.isChecked()) {
                    periodType = "week";
                    loadData();
                    dayButton.setBackgroundResource(R.drawable.shape_coner_20_white_up);
                    weekButton.setBackgroundResource(R.drawable.shape_coner_5_gray_f6);
                    monthButton.setBackgroundResource(R.drawable.shape_coner_20_white_up);
                    yearButton.setBackgroundResource(R.drawable.shape_coner_20_white_up);
                }
            }
        });
        monthButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (monthButton.isChecked()) {
                    periodType = "month";
                    loadData();
                    dayButton.setBackgroundResource(R.drawable.shape_coner_20_white_up);
                    weekButton.setBackgroundResource(R.drawable.shape_coner_20_white_up);
                    monthButton.setBackgroundResource(R.drawable.shape_coner_5_gray_f6);
                    yearButton.setBackgroundResource(R.drawable.shape_coner_20_white_up);
                }
            }
        });
        yearButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (yearButton.isChecked()) {
                    periodType = "year";
                    loadData();
                    dayButton.setBackgroundResource(R.drawable.shape_coner_20_white_up);
                    weekButton.setBackgroundResource(R.drawable.shape_coner_20_white_up);
                    monthButton.setBackgroundResource(R.drawable.shape_coner_20_white_up);
                    yearButton.setBackgroundResource(R.drawable.shape_coner_5_gray_f6);
                }
            }
        });
    }

    private SugarGroupAdapter groupAdapter;

    private SugarDataAdapter dataAdapter;
    /**
     * Empty means no group is chosen yet, which makes the next successful load pick the first
     * group.
     */
    private String selectedStdCode = ""; //选中的标准标签
    /**
     * Taken from the selected group's stat in loadData; drawChart uses both for the y-axis range.
     */
    private float maxGlucose;
    private float minGlucose;
    ArrayList<BloodSugarRes.SugarData> chartDatas = new ArrayList<>();
    ArrayList<BloodSugarRes.SugarGroupListData> groupList = new ArrayList<>();

    /**
     * Taken from the selected group and passed to the data adapter, both when it is created and
     * when a tab is tapped.
     */
    public boolean markFlag = false;

    /**
     * Creates the tab adapter once with the current selection; later calls only notify it. A tap
     * stores the new code and markFlag, updates both adapters, and reloads from the server instead
     * of switching data locally. dataAdapter is already set by then, because the load that first
     * calls this method creates it before returning.
     */
    private void updateGroupList() {
        if (groupAdapter == null) {
            groupAdapter = new SugarGroupAdapter(groupList, getResources(), this, selectedStdCode);
            groupAdapter.setOnItemListener(new SugarGroupAdapter.Listener() {
                @Override
                public void onGroupSelected(BloodSugarRes.SugarGroupListData data) {
                    selectedStdCode = data.standardReference.stdCode;
                    markFlag = data.markFlag;
                    groupAdapter.setSelectedCode(selectedStdCode);
                    dataAdapter.setMarkFlag(markFlag);
                    loadData();
                }
            });
            typeRecycler.setAdapter(groupAdapter);
        } else {
            groupAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Makes one label per reading from formatTime split on spaces. The day view uses the second
     * token and the other periods use the first. For example, a value "A B" gives "B" for day and
     * "A" for week.
     */
    private String[] getTimeLabels() { //Charts上显示的标签
        String[] labels = new String[chartDatas.size()];
        for (int i = 0; i < chartDatas.size(); i++) {
            if (TextUtils.equals("day", periodType)) {
                labels[i] = chartDatas.get(i).formatTime.split(" ")[1];
            } else {
                labels[i] = chartDatas.get(i).formatTime.split(" ")[0];
            }

        }
        return labels;
    }

    /**
     * Used as stdName for groups that arrive without a standard reference.
     */
    public String unmarkedLabel = "未标记数据";

    /**
     * Delivered on the main thread; any posted MyRefreshBean triggers a full reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(MyRefreshBean refreshBean) {
        loadData();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blood_sugar);
        applyDarkStyle();
        showBackIcon();
        setBarTextOnly(1, "血糖");
        // The right bar icon leads to onRightClick, which opens SugarTipsActivity.
        setBarVisibility(2, R.mipmap.icon_health_tips, 0);
        initViews();
        // The first load runs before EventBus registration, so a refresh posted before this point
        // is not received.
        loadData();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        // Unregistering pairs with the registration in onCreate, so events stop reaching a
        // destroyed activity.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onRightClick() {
        ActivityNavigator.startActivity(SugarTipsActivity.class);
    }

    /**
     * Deletes one glucose record by id and reloads the screen when the server returns code 0; any
     * other code or a failure shows a message and leaves the data unchanged.
     */
    public void deleteData(BloodSugarRes.SugarData data) {
        if (deleteRequest == null) {
            deleteRequest = new DeleteRequest(this);
        }
        MyDeviceReq req = deleteRequest.getReq();
        req.setLoginUserId(UserSession.getUser().id);
        req.glucoseId = data.id;
        deleteRequest.setDeleteGlucose();

        deleteRequest.setOnResultBack(new DeleteRequest.Callback() {
            @Override
            public void onSuccess(Object object) {
                dismissLoadingDialog();
                MyDeviceRes res = (MyDeviceRes) object;
                if (res.getCode() == 0) {
                    ToastUtil2.showToast("删除成功");
                    // The reload refreshes the groups, chart and list, so the deleted reading
                    // disappears from all three.
                    loadData();
                } else {
                    ToastUtil2.showToast(res.getMsg());
                }
            }

            @Override
            public void onFailure(String error) {
                dismissLoadingDialog();
                ToastUtil2.showToast(error);
            }
        });
        // The dialog is shown right after sending; both callbacks dismiss it.
        deleteRequest.doRequest();
        showLoadingDialog();
    }
}
