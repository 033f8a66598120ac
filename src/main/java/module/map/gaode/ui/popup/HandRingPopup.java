/*
 * A dialog that sums up a wristband track as text: the number of points and, when present, the
 * last point's description, coordinates and time. initViews loads the layout, keeps the text view
 * and wires the confirm button, which only dismisses the dialog. setData writes into that text
 * view, so initViews must have run before setData is called.
 */
package module.map.gaode.ui.popup;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import module.map.gaode.R;
import module.map.gaode.net.res.HandRingRes;
import modulebase.ui.popup.base.ItemSelectDialog;

/**
 * 手环数据：轨迹点个数、最后位置和时间
 */
public class HandRingPopup extends ItemSelectDialog implements View.OnClickListener {
    private TextView contentView;

    public HandRingPopup(Activity activity) {
        super(activity);
    }

    @Override
    protected void initViews() {
        setContentLayout(R.layout.map_popup_hand_ring);
        contentView = (TextView) findView(R.id.tv_content);
        findView(R.id.tv_confirm).setOnClickListener(this);
    }

    public void setData(HandRingRes.HandRingObj data) {
        StringBuilder text = new StringBuilder();
        // A null point list counts as zero, so the first line reads 轨迹点：0个.
        int count = data.pointList == null ? 0 : data.pointList.size();
        text.append("轨迹点：").append(count).append("个");
        if (data.lastPoint != null) {
            text.append("\n最后位置：").append(data.lastPoint.desc == null ? "" : data.lastPoint.desc);
            // Latitude comes first, then a comma and the longitude, in Java's default double
            // format.
            text.append("\n经纬度：").append(data.lastPoint.latitude).append(",").append(data.lastPoint.longitude);
            if (data.lastPoint.time != null) {
                text.append("\n时间：").append(data.lastPoint.time);
            }
        }
        contentView.setText(text.toString());
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
