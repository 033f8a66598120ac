/*
 * Shows lab result rows: the item name, the result with an arrow when it is flagged, and the
 * reference range with its unit. setData replaces the whole list and refreshes it.
 */
package mhos.ui.adapter.check;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import mhos.R;
import mhos.net.res.check.CheckDetailResult;

/**
 * 检验结果行：项目、结果（偏高 ↑ 偏低 ↓ 标红）、参考值和单位
 */
public class CheckReportAdapter extends RecyclerView.Adapter<CheckReportAdapter.ResultHolder> {

    private List<CheckDetailResult> items = new ArrayList<>();

    public void setData(List<CheckDetailResult> data) {
        // A null list becomes empty, so getItemCount and onBindViewHolder need no null check.
        items = data == null ? new ArrayList<CheckDetailResult>() : data;
        notifyDataSetChanged();
    }

    @Override
    public ResultHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.hos_item_check_result, parent, false);
        return new ResultHolder(view);
    }

    @Override
    public void onBindViewHolder(ResultHolder holder, int position) {
        CheckDetailResult res = items.get(position);
        holder.nameTv.setText(res.itemname);
        String flag = res.flag == null ? "" : res.flag;
        // Flag matching ignores case: "H" or "h" adds ↑, "L" or "l" adds ↓, and anything else adds
        // nothing. For example, result "7.2" with flag "h" shows 7.2↑.
        String mark = "H".equalsIgnoreCase(flag) ? "↑" : "L".equalsIgnoreCase(flag) ? "↓" : "";
        holder.resultTv.setText((res.result == null ? "" : res.result) + mark);
        // Red is used exactly when an arrow was added; every other row gets the literal color
        // 0xFF333333.
        holder.resultTv.setTextColor(mark.length() > 0 ? Color.RED : 0xFF333333);
        String reference = res.reference == null ? "" : res.reference;
        // The unit is added after a space only when it is non-empty. Reference "3.5-5.5" with unit
        // "mmol/L" shows 3.5-5.5 mmol/L, and a missing reference with a unit shows a leading
        // space.
        if (res.unit != null && res.unit.length() > 0) {
            reference = reference + " " + res.unit;
        }
        holder.referenceTv.setText(reference);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ResultHolder extends RecyclerView.ViewHolder {
        TextView nameTv, resultTv, referenceTv;

        ResultHolder(View view) {
            super(view);
            nameTv = (TextView) view.findViewById(R.id.item_name_tv);
            resultTv = (TextView) view.findViewById(R.id.item_result_tv);
            referenceTv = (TextView) view.findViewById(R.id.item_reference_tv);
        }
    }
}
