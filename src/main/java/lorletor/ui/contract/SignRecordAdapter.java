/*
 * Fills list rows for ContractDocRecordVo records, showing the doctor's avatar, doctor and
 * hospital names, a status text and an application time behind a fixed label. buildView reuses
 * recycled rows through a RecordHolder kept in the view tag and attaches a PositionClickListener
 * for the row's position. notifyItemMoved opens MServiceContractRecommendActivity with the id of
 * the item at the given position.
 */
package lorletor.ui.contract;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.list.library.adapter.BaseListAdapter;
import com.list.library.adapter.BaseListAdapter.PositionClickListener;

import modulebase.util.image.ImageLoader;
import modulebase.common.util.ActivityNavigator;
import modulebase.util.common.GenderUtil;

import lorletor.R;
import lorletor.net.res.service.ContractDocRecordVo;
import lorletor.ui.activity.contract.MServiceContractRecommendActivity;

public class SignRecordAdapter extends BaseListAdapter<ContractDocRecordVo> {

    @Override
    protected View buildView(int position, View convertView, ViewGroup parent) {
        RecordHolder holder;
        // Inflate and cache a holder only when no recycled view is given; a recycled view already
        // carries its RecordHolder as its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.mservice_item_sign_record, parent, false);
            holder = new RecordHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (RecordHolder) convertView.getTag();
        }
        ContractDocRecordVo vo = items.get(position);
        // Loads docAvatar into the avatar view, passing the image from GenderUtil.getDefaultAvatar
        // as the fallback.
        ImageLoader.loadImage(parent.getContext(),vo.docAvatar, GenderUtil.getDefaultAvatar(vo.docAvatar),holder.avatar);
        holder.docName.setText(vo.docName);
        holder.hosName.setText(vo.hosName);
        // Status and time text come from the getStatus and getTime getters of the record rather
        // than from raw fields; the time is placed after a fixed label.
        holder.status.setText(vo.getStatus());
        holder.time.setText("申请时间:"+vo.getTime());
        // Rebound on each call, since a recycled row may now show another position.
        convertView.setOnClickListener(new PositionClickListener(position));
        return convertView;
    }

    @Override
    protected void notifyItemMoved(int position, int viewId) {
        super.notifyItemMoved(position, viewId);
        ActivityNavigator.startActivity(MServiceContractRecommendActivity.class, new String[]{items.get(position).id});
    }

    class RecordHolder {
        ImageView avatar;
        TextView docName;
        TextView hosName;
        TextView status;
        TextView time;

        /**
         * Each child is looked up once per inflated row; buildView then reuses these references
         * for every later bind of the same view.
         */
        public RecordHolder(View view) {
            avatar = (ImageView) view.findViewById(R.id.avatar_iv);
            docName = (TextView) view.findViewById(R.id.doc_name_tv);
            hosName = (TextView) view.findViewById(R.id.hos_name_tv);
            status = (TextView) view.findViewById(R.id.status_tv);
            time = (TextView) view.findViewById(R.id.time_tv);

        }
    }
}
