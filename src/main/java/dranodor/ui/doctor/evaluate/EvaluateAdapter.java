/*
 * Fills each evaluation row with the patient name, score, content and time, read by key from a
 * server map. Items that are not a Map show empty text, as do keys that are missing or null. Other
 * values go through String.valueOf, so a numeric score of 4.5 displays as "4.5".
 */
package dranodor.ui.doctor.evaluate;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.list.library.adapter.BaseListAdapter;

import java.util.Map;

import dranodor.R;

/**
 * 医生（护士）评价列表：评价人、评分、内容、时间
 * 列表项是服务端原样的对象（Map）
 */
public class EvaluateAdapter extends BaseListAdapter<Object> {

    @Override
    protected View buildView(int position, View view, ViewGroup parent) {
        // Inflates only when no view is recycled; all four fields are overwritten below, so a
        // reused row never keeps old text.
        if (view == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mdoc_item_evaluate, parent, false);
        }
        Object item = items.get(position);
        Map<?, ?> row = item instanceof Map ? (Map<?, ?>) item : null;
        ((TextView) view.findViewById(R.id.evaluate_name_tv)).setText(value(row, "patName"));
        ((TextView) view.findViewById(R.id.evaluate_score_tv)).setText(value(row, "score"));
        ((TextView) view.findViewById(R.id.evaluate_content_tv)).setText(value(row, "content"));
        ((TextView) view.findViewById(R.id.evaluate_time_tv)).setText(value(row, "createTime"));
        return view;
    }

    private static String value(Map<?, ?> row, String key) {
        Object v = row == null ? null : row.get(key);
        return v == null ? "" : String.valueOf(v);
    }
}
