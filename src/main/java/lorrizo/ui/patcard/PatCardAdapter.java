/*
 * Renders each patient as a card with name, gender and age, masked ID and phone numbers, a
 * hospital count hint and a default switch. Switch taps go to an OnDefaultChangeListener. The base
 * list adapter drives creation and binding through createItemViewHolder and bindItemViewHolder,
 * which delegate to createHolder and bindHolder. clearCounts and removeById edit the items in
 * place and then redraw everything.
 */
package lorrizo.ui.patcard;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.library.baseui.util.text.ColorTextUtils;
import com.list.library.adapter.BaseRecyclerAdapter;
import com.list.library.adapter.ListRecyclerAdapter;

import app.patcard.R;
import modulebase.net.res.pat.IllPatRes;

public class PatCardAdapter extends ListRecyclerAdapter<IllPatRes, BaseRecyclerAdapter.BaseViewHolder> {

    @Override
    protected BaseRecyclerAdapter.BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    protected void bindItemViewHolder(BaseRecyclerAdapter.BaseViewHolder holder, int position) {
        // The cast holds because createItemViewHolder only ever produces a CardHolder.
        bindHolder((CardHolder) holder, position);
    }

    public void clearCounts() {
        for (int i = 0; i < items.size(); i++) {
            IllPatRes res = items.get(i);
            res.hosCount = 0;
            // Each item must have a non-null userCommonPatRecords list, since clear is called on
            // it directly.
            res.userCommonPatRecords.clear();
        }
        notifyDataSetChanged();
    }

    public void removeById(String id) {
        for (int i = 0; i < items.size(); i++) {
            IllPatRes res = items.get(i);
            // Only the first match is removed; a null id throws from equals.
            if (id.equals(res.id)) {
                items.remove(i);
                break;
            }
        }
        notifyDataSetChanged();
    }

    public CardHolder createHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_card, null);
        return new CardHolder(convertView);
    }

    protected void bindHolder(final CardHolder holder, final int position) {
        IllPatRes res = items.get(position);
        holder.nameTv.setText(res.commpatName);
        //性别 年龄
        String dataHint = res.getPatGender() + "    " + res.getPatAge();
        holder.dataTv.setText(dataHint);
        //身份证号
        String idNum = ColorTextUtils.mask(res.commpatIdcard, 3, 4);
        // The ID number is passed through mask with arguments 3 and 4; if the result is null or
        // empty the card shows 缺失 instead.
        if (TextUtils.isEmpty(idNum)) {
            idNum = "缺失";
        }
        holder.idTv.setText(idNum);
        //电话 身份证号码显示规则
        String phoneNum = res.commpatMobile;
        // Unlike the ID number, the phone line gets no placeholder when the number is missing.
        holder.phoneTv.setText(ColorTextUtils.mask(phoneNum, 3, 4));
        holder.cardIdTv.setText(res.getHosCountHint());

        // Uses the holder's adapter position rather than the position argument. Only the last card
        // shows the space view, for example index 4 of five items.
        int adapterPosition = holder.getAdapterPosition();
        if (adapterPosition == items.size() - 1) {
            holder.spaceView.setVisibility(View.VISIBLE);
        } else {
            holder.spaceView.setVisibility(View.GONE);
        }

        //设置切换
        if (TextUtils.equals("1", res.isDefault)) {
            // Only an isDefault of "1" checks the switch. Both branches set it, so a recycled card
            // never keeps the previous state.
            holder.defaultSwitch.setChecked(true);
        } else {
            holder.defaultSwitch.setChecked(false);
        }
        holder.defaultSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // A Switch toggles itself before its click listener runs, so isChecked reports
                    // the new state. The item's isDefault is not changed here, so the next bind
                    // resets the switch to the stored value unless the listener updates the
                    // record.
                    listener.onDefaultChanged(items.get(position), holder.defaultSwitch.isChecked());
                }
            }
        });
    }

    class CardHolder extends BaseViewHolder {
        RelativeLayout cardLayout;
        ImageView arrowIv;
        TextView nameTv, dataTv, idTv, phoneTv, cardIdTv;
        Switch defaultSwitch;
        View spaceView;

        public CardHolder(View v) {
            super(v);
            cardLayout = (RelativeLayout) v.findViewById(R.id.card_rl);
            arrowIv = (ImageView) v.findViewById(R.id.arrow_iv);
            nameTv = (TextView) v.findViewById(R.id.pat_name_tv);
            dataTv = (TextView) v.findViewById(R.id.pat_data_tv);
            idTv = (TextView) v.findViewById(R.id.pat_id_tv);
            phoneTv = (TextView) v.findViewById(R.id.pat_phone_tv);
            cardIdTv = (TextView) v.findViewById(R.id.pat_card_id_tv);
            spaceView = v.findViewById(R.id.space_view);
            defaultSwitch = (Switch) v.findViewById(R.id.switch_default);
        }
    }


    // 监听器
    OnDefaultChangeListener listener;

    public void setListener(OnDefaultChangeListener listener) {
        this.listener = listener;
    }

    public interface OnDefaultChangeListener {
        void onDefaultChanged(IllPatRes res, boolean isDefault);
    }

}
