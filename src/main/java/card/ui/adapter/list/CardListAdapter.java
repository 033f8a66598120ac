/*
 * Lists a patient's visit cards in two-line rows of the platform's simple_list_item_2 layout: card
 * number on top, reserved hospital phone below. setPatMobile overwrites the phone of every card
 * held and redraws the list.
 */
package card.ui.adapter.list;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.list.library.adapter.BaseListAdapter;

import lorrizo.net.res.hos.CardInfos;

/**
 * 就诊人在医院的就诊卡：卡号、院内预留号码
 */
public class CardListAdapter extends BaseListAdapter<CardInfos> {

    public CardListAdapter(Context context) {
    }

    /**
     * 验证码已发到就诊人手机：院内预留号码改为该号码
     */
    public void setPatMobile(String mobile) {
        // Every card held gets the same number.
        for (CardInfos card : items) {
            card.patMobile = mobile;
        }
        notifyDataSetChanged();
    }

    @Override
    protected View buildView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A row is inflated only when there is no recycled view to reuse.
            convertView = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        CardInfos card = items.get(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText("就诊卡号：" + card.visitCardNumber);
        // A null or empty phone shows "暂无" (none yet).
        String phone = TextUtils.isEmpty(card.patMobile) ? "暂无" : card.patMobile;
        ((TextView) convertView.findViewById(android.R.id.text2)).setText("院内预留号码：" + phone);
        return convertView;
    }
}
