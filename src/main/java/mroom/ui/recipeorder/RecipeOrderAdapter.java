/*
 * Lists prescriptions, each row showing the prescribing doctor and avatar, the creation time, the
 * diagnosis, a drug description and a status hint. Tapping a row's card opens
 * DrugPreDetailsActivity with that prescription's id as its single string argument.
 * notifyItemMoved matches the card_view id that buildView wires with PositionClickListener. Only
 * the first row shows the top spacer.
 */
package mroom.ui.recipeorder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.library.baseui.util.date.DateUtil;
import com.list.library.adapter.BaseListAdapter;

import modulebase.util.image.ImageLoader;
import modulebase.common.util.ActivityNavigator;
import modulebase.util.common.GenderUtil;

import mroom.R;
import mroom.net.res.drugs.RecipeOrderVO;
import mroom.ui.activity.drugs.DrugPreDetailsActivity;

/**
 * <p>处方单</p>
 */

public class RecipeOrderAdapter extends BaseListAdapter<RecipeOrderVO> {

    @Override
    protected View buildView(int position, View convertView, ViewGroup parent) {
        RecipeOrderViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_drug_pres, null);
            viewHolder = new RecipeOrderViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (RecipeOrderViewHolder) convertView.getTag();
        }
        RecipeOrderVO drugs = items.get(position);

        // Visibility is set both ways, so a recycled view gives the top gap only to position 0.
        viewHolder.spaceView.setVisibility(position == 0 ? View.VISIBLE : View.GONE);

        viewHolder.patNameText.setText(drugs.docName + "  开具");
        // Passes the doctor's avatar url together with GenderUtil's default avatar to ImageLoader
        // for the head image.
        ImageLoader.loadImage(parent.getContext(), drugs.docAvatar, GenderUtil.getDefaultAvatar(), viewHolder.headImage);

        // createTime is formatted with the DateUtil.format pattern.
        String time = DateUtil.formatDate(drugs.createTime, DateUtil.format);
        viewHolder.patTimeText.setText(time);

        viewHolder.illText.setText("诊断：" + drugs.diagnosis);
        viewHolder.drugText.setText(drugs.getDrugDescription());

        viewHolder.drugStateText.setText(drugs.getStatusHint());

        viewHolder.cardView.setOnClickListener(new PositionClickListener(position));

        return convertView;
    }

    @Override
    protected void notifyItemMoved(int position, int viewId) {
        if (viewId == R.id.card_view) {
            // The id is read from items at tap time, so the row must still be in the list at that
            // position.
            ActivityNavigator.startActivity(DrugPreDetailsActivity.class, new String[]{items.get(position).id});
        }
    }

    class RecipeOrderViewHolder {

        private TextView patNameText;
        private TextView patTimeText;
        private TextView illText;
        private TextView drugText;
        private TextView drugStateText;
        private View cardView;
        private ImageView headImage;
        private View spaceView;

        RecipeOrderViewHolder(View convertView) {
            cardView = convertView.findViewById(R.id.card_view);
            spaceView = convertView.findViewById(R.id.space_view);
            headImage = convertView.findViewById(R.id.pat_head_iv);
            patNameText = (TextView) convertView.findViewById(R.id.pat_name_tv);
            patTimeText = (TextView) convertView.findViewById(R.id.pat_time_tv);
            illText = (TextView) convertView.findViewById(R.id.pat_ill_tv);
            drugText = (TextView) convertView.findViewById(R.id.pat_drug_tv);
            drugStateText = (TextView) convertView.findViewById(R.id.drug_state_tv);
        }
    }
}
