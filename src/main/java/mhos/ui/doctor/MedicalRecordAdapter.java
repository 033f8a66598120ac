/*
 * Shows one row per MedicalRes with its report date and diagnosis, reusing recycled row views
 * through a holder stored in each view's tag.
 */
package mhos.ui.doctor;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.list.library.adapter.BaseListAdapter;
import mhos.R;
import mhos.net.res.medical.MedicalRes;

public class MedicalRecordAdapter extends BaseListAdapter<MedicalRes> {
    @Override
    protected View buildView(int position, View view, ViewGroup parent) {
        MedicalRecordViewHolder viewHolder;
        // A null convertView is inflated and given a new holder; otherwise the holder comes from
        // the tag, which works because every recycled view was made here.
        if (view == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.hos_item_medical, null);
            viewHolder = new MedicalRecordViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (MedicalRecordViewHolder) view.getTag();
        }
        MedicalRes data = items.get(position);
        String time=data.archivedate;
        // Only the first 10 characters of a longer archivedate are shown; a 16-character value
        // keeps characters 0 to 9, and an empty or shorter value is shown as it is.
        if (!TextUtils.isEmpty(time)&&time.length()>10){
            time=time.substring(0,10);
        }
        viewHolder.timeView.setText("报告日期："+time);
        viewHolder.resultView.setText(data.diagnosis);
        return view;
    }
    /**
     * detailsView is looked up along with the others, but buildView sets text only on timeView and
     * resultView.
     */
    class MedicalRecordViewHolder {
        private TextView timeView, detailsView,resultView;
        MedicalRecordViewHolder(View view) {
            timeView = view.findViewById(R.id.medical_time_tv);
            detailsView = view.findViewById(R.id.medical_details_tv);
            resultView = view.findViewById(R.id.medical_res_tv);
        }
    }
}
