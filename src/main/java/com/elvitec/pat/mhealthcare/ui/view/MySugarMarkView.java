/*
 * Marker popup for a chart built on MarkerView. refreshContent writes the highlighted entry's
 * SugarData formatGlucose and formatTime into tv_des on two lines, and draw places the inflated
 * layout beside the touched x position.
 */
package com.elvitec.pat.mhealthcare.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.elvitec.pat.mhealthcare.R;
import com.elvitec.pat.mhealthcare.net.res.BloodSugarRes;

import lib.utils.common.CommonUtil;

public class MySugarMarkView extends MarkerView {
    private final TextView mTvDes;
    public Context mContext;


    public MySugarMarkView(Context context, int layoutResource) {
        super(context, layoutResource);

        mTvDes = (TextView) findViewById(R.id.tv_des);
        this.mContext = context;
    }

    @Override
    public void draw(Canvas canvas, float posX, float posY) {
        MPPointF offset = new MPPointF();

        final ViewGroup chartView = getChartView();

        float width = getWidth();

        final float chartWidth = chartView.getWidth();
        final float chartHeight = chartView.getHeight();

        // 超出图表右边界时向左偏移
        if (chartWidth < (posX + width)) {
            offset.x = CommonUtil.getDimenPx(R.dimen.padding_5) - getWidth();
            offset.y = -getHeight() + CommonUtil.getDimenPx(R.dimen.padding_5);
        } else {
            offset.x = -CommonUtil.getDimenPx(R.dimen.padding_5);
            offset.y = -getHeight() + CommonUtil.getDimenPx(R.dimen.padding_5);
        }

        // Save and restore keep the translation out of later chart drawing. The vertical position
        // is always a quarter of the chart height, not posY.
        int saveId = canvas.save();
        // translate to the correct position and draw
        canvas.translate(posX + offset.x, chartHeight / 4);
        draw(canvas);
        canvas.restoreToCount(saveId);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        try {
            // A non-SugarData payload or null data is caught and replaced by waiting text.
            BloodSugarRes.SugarData data = (BloodSugarRes.SugarData) e.getData();
            mTvDes.setText(data.formatGlucose + "\n" + data.formatTime);

        } catch (Exception ex) {
            mTvDes.setText("稍等一下\n马上出来");
            Log.e("", e.toString());
        }

    }
}
