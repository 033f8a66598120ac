/*
 * Shows the star-points detail screen: a vertical list of daily records, a horizontal list of
 * per-day totals and a bar chart built from those totals. loadStarDetails requests a range that
 * ends at the current date, with a start given by DateUtil.getDate(-7 * page). On success it
 * replaces both lists, scrolls the totals list back to index 0 and rebuilds the chart. When the
 * totals list comes to rest with its first item fully visible, page grows and the range is
 * requested again, unless noMoreData has been set by comparing minStarDate with the start date.
 */
package com.galratec.mstarcity.ui.activity;

import modulebase.net.manager.UserSession;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.AbsListView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.galratec.mstarcity.net.req.StarDetailsReq;
import com.galratec.mstarcity.net.res.GetStarDeRes;

import com.github.mikephil.charting.data.DataSet;
import com.galratec.mstarcity.R;
import star.city.app.net.task.StarDetailsTask;
import star.city.app.ui.adapter.DayStarAdapter;
import star.city.app.ui.adapter.StarDataAdapter;

import java.util.ArrayList;
import java.util.List;

import lib.utils.common.CommonUtil;
import modulebase.util.common.LogUtil;
import modulebase.common.util.ToastUtil2;

import modulebase.ui.base.TitleBarActivity;
import com.library.baseui.util.date.DateUtil;

public class StarDetailsActivity extends TitleBarActivity {

    @BindView(R.id.rc_data)
    RecyclerView rcData;
    @BindView(R.id.ma_barChart)
    BarChart maBarChart;
    @BindView(R.id.rc_hh)
    RecyclerView rcHh;

    private DayStarAdapter dayStarAdapter;
    private StarDataAdapter dataAdapter;

    ArrayList<GetStarDeRes.DayStarObj> dayStarList = new ArrayList<>();
    ArrayList<GetStarDeRes.DataObj> dataList = new ArrayList<>();

    /**
     * Kept as a field because the scroll listener asks it for the first fully visible position.
     */
    private LinearLayoutManager hhLayoutManager;
    /**
     * Overwritten by each successful response and read by the next loadStarDetails; the first
     * request runs its comparison before any response has set it.
     */
    public String minStarDate = "";
    /**
     * Only the scroll listener increases page, just before reloading. For example, the first load
     * passes -7 to DateUtil.getDate and the next passes -14, so each load replaces the lists with
     * a wider range rather than appending.
     */
    public int page = 1;
    /**
     * Once set, nothing in this class resets it, so further scrolls to the start only show the
     * toast.
     */
    public boolean noMoreData = false;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_star_details);
        super.initStatusBar();
        super.initTitleBar();
        super.setBarTextOnly(1, "积星明细");

        ButterKnife.bind(this);
        rcData.setLayoutManager(new LinearLayoutManager(this));
        hhLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rcHh.setLayoutManager(hhLayoutManager);


        dataAdapter = new StarDataAdapter(dataList, getResources(), this);
        rcHh.setAdapter(dataAdapter);
        rcHh.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // The AbsListView idle constant has the same value, 0, as RecyclerView's idle
                // state, so this reacts when a scroll comes to rest.
                if (newState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    int firstCompletelyVisiblePosition = hhLayoutManager.findFirstCompletelyVisibleItemPosition();
                    // findFirstCompletelyVisibleItemPosition returns -1 when no item is fully
                    // visible, and then nothing is loaded.
                    if (firstCompletelyVisiblePosition == 0) {
                        if (noMoreData) {
                            ToastUtil2.showToast("没有更多数据了！");
                        } else {
                            page++;
                            loadStarDetails();
                        }
                    }
                }
            }
        });

        dayStarAdapter = new DayStarAdapter(dayStarList, getResources(), this);
        rcData.setAdapter(dayStarAdapter);

        loadStarDetails();
    }

    private void loadStarDetails() {
        StarDetailsTask task = new StarDetailsTask(this);

        StarDetailsReq req = task.getReq();

        req.loginUserId = UserSession.getUser().id;
        // The end date is trimmed, the start date is not.
        req.startDate = DateUtil.getDate(-7 * page);
        req.endDate = DateUtil.getCurrentDate().trim();

        // Once startDate reaches back before the first star date there is nothing older. The
        // request below is still sent. noMoreData only stops later pages.
        if (DateUtil.compareDate(minStarDate, req.startDate) == 1) {
            noMoreData = true;
        }

        task.setCallback(new StarDetailsTask.StarDetailsCallback() {
            @Override
            public void onSuccess(Object res) {
                dismissLoadingDialog();
                GetStarDeRes res1 = (GetStarDeRes) res;
                if (res1.succ) {
                    GetStarDeRes.GetStarDeObj obj = res1.obj;
                    if (obj != null) {
                        // minStarDate is replaced even when the response omits it, and the next
                        // page check then compares against that value.
                        minStarDate = obj.minStarDate;
                        LogUtil.log("mLastDate " + minStarDate);
                        ArrayList<GetStarDeRes.DataObj> beanList = obj.dataList;
                        if (beanList != null) {
                            // The totals keep their old contents when dataList is null, while the
                            // daily records below are cleared regardless of whether
                            // detailRecordList is null.
                            dataList.clear();
                            dataList.addAll(beanList);
                        }

                        //明细
                        ArrayList<GetStarDeRes.DayStarObj> dayStarList1 = obj.detailRecordList;
                        dayStarList.clear();

                        if (dayStarList1 != null) {
                            dayStarList.addAll(dayStarList1);
                        }

                        dayStarAdapter.notifyDataSetChanged();
                        dataAdapter.notifyDataSetChanged();
                        // The horizontal list is returned to its first item so the new range is
                        // shown from the start.
                        rcHh.scrollToPosition(0);
                        // The chart is rebuilt only after dataList is refilled, because the bars
                        // and x labels index into it.
                        setupChart();
                    }

                } else {
                    ToastUtil2.showToast(res1.msg);
                }
            }

            @Override
            public void onFailed(String msg) {
                dismissLoadingDialog();
                ToastUtil2.showToast(msg);
            }
        });

        task.doRequest();
        showLoadingDialog();
    }

    private void setupChart() {

        Description description = maBarChart.getDescription();
        description.setEnabled(false);

        maBarChart.setExtraOffsets(20f, 20f, 20f, 20f);
        maBarChart.setDragEnabled(false);
        maBarChart.setScaleEnabled(false);
        maBarChart.setDrawGridBackground(false);

        XAxis xAxis = maBarChart.getXAxis();
        xAxis.setTextColor(Color.parseColor("#888888"));
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setLabelCount(5);
        xAxis.setXOffset(15f);

        String[] days = new String[]{"周一", "周二", "周三", "周四", "周五"};
        // The x value is truncated to an index into dataList, matching the BarEntry x below; for
        // example value 2.0 returns dataList.get(2).simpleDate, and an index at or past the end
        // returns an empty label.
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                int position = (int) value;
                if (dataList.size() > 0 && position < dataList.size()) {
                    return dataList.get(position).simpleDate;
                }
                return "";
            }

            @Override
            public int getDecimalDigits() {
                return 0;
            }
        });
        xAxis.setYOffset(15f);


        //设置右侧 Y
        YAxis rightAxis = maBarChart.getAxisRight();
        rightAxis.setSpaceTop(30f);
        rightAxis.setAxisMinimum(0f);
        // Both Y axes are hidden, so only the bars and their value labels are drawn; the zero
        // minimum still makes bars rise from 0.
        rightAxis.setEnabled(false);

        //设置左侧 Y
        YAxis leftAxis = maBarChart.getAxisLeft();
        leftAxis.setSpaceTop(30f);
        leftAxis.setAxisMinimum(0f);
        leftAxis.setXOffset(15f);
        leftAxis.setEnabled(false);

        maBarChart.animateY(1400, Easing.EasingOption.EaseInSine);


        // 隐藏图例
        maBarChart.getLegend().setEnabled(false);


        /***设置值**/
        List sets = new ArrayList<>();
        List<BarEntry> values = new ArrayList<>();

        // Each dataList entry becomes one bar at x equal to its index, with a height parsed from
        // starNum; a starNum that is not a float string throws NumberFormatException here.
        for (int i = 0; i < dataList.size(); i++) {
            values.add(new BarEntry(i,
                    Float.parseFloat(dataList.get(i).starNum)));

        }
        DataSet<BarEntry> set1 = new BarDataSet(values, "");


        set1.setColor(Color.parseColor("#2E7BDB"));
        set1.setValueTextSize(12f);
        set1.setValueTextColor(Color.parseColor("#2E7BDB"));
        set1.setLabel("");
        set1.setValueFormatter(new IValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                // Zero values get no label, and other values are truncated toward zero, so 12.7 is
                // shown as "12".
                if (value == 0) {
                    return "";
                } else {
                    return (int) value + "";
                }
            }
        });




        sets.add(set1);

        BarData data = new BarData(sets);
        // With bars one x unit apart, a width of 0.3 leaves 0.7 of each slot empty between bars.
        float width = 0.3f;

        data.setBarWidth(width);
        maBarChart.setData(data);
    }

}
