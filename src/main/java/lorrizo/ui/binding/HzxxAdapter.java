/*
 * Lists one patient's cards at a hospital as YyghHzxx rows, each showing the reserved phone, the
 * card number and the bind state. setMobileNo and markBound change the row objects and then
 * refresh the view. A tap on the bind text reaches notifyItemMoved, which passes unbound rows to
 * the hosting BoundRestActivity, so the context must be that activity.
 */
package lorrizo.ui.binding;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.list.library.adapter.BaseListAdapter;

import app.patcard.R;

import lorrizo.net.res.hos.YyghHzxx;
import lorrizo.ui.activity.bound.BoundRestActivity;

public class HzxxAdapter extends BaseListAdapter<YyghHzxx> {

    private Context context;

    public HzxxAdapter(Context context) {
        this.context = context;
    }

    public void setMobileNo(String phone) {
        // Writes the same number into mobileno on every row.
        for (int i = 0; i < items.size(); i++) {
            YyghHzxx visit = items.get(i);
            visit.mobileno = phone;


        }
        notifyDataSetChanged();

    }

    public void markBound(String patid) {
        // Only the first row whose patid matches is marked; patid must be non-null because equals
        // is called on it.
        for (int i = 0; i < items.size(); i++) {
            YyghHzxx visit = items.get(i);
            if (patid.equals(visit.patid)) {
                visit.bind = "1";
                break;
            }

        }
        notifyDataSetChanged();

    }

    /**
     * 这个是需要重写buildView
     * 创建一个view
     */
    @Override
    protected View buildView(final int position, View convertView, ViewGroup parent) {
        HzxxViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bound_rest, null);
            holder = new HzxxViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (HzxxViewHolder) convertView.getTag();
        }
        YyghHzxx yyghHzxx = items.get(position);

        String sjcode = yyghHzxx.mobileno;
        // A null or empty number is shown as 暂无.
        sjcode = TextUtils.isEmpty(sjcode) ? "暂无" : sjcode;
        holder.phoneTv.setText("院内预留号码：" + sjcode);

        String cardNumber = yyghHzxx.patid;
        cardNumber = TextUtils.isEmpty(cardNumber) ? "暂无" : cardNumber;
        holder.cardNumberTv.setText("就诊卡号：" + cardNumber);

        // Only a bind value of exactly "1" counts as bound; any other value, including null, shows
        // 点击绑定.
        String cardCount = "1".equals(yyghHzxx.bind) ? "已绑定" : "点击绑定";
        holder.boundTv.setText(cardCount);
        holder.boundTv.setOnClickListener(new PositionClickListener(position));
        // The divider is hidden above the first row only.
        holder.lineView.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        return convertView;
    }

    @Override
    protected void notifyItemMoved(int position, int viewId) {
        YyghHzxx yyghHzxx = items.get(position);
        // Taps on rows already marked bound are ignored, so they are not sent to onBindCard again
        // from this list.
        if ("1".equals(yyghHzxx.bind)) {
            return;
        }
        ((BoundRestActivity) context).onBindCard(yyghHzxx);
    }

    class HzxxViewHolder {
        private TextView cardNumberTv, phoneTv, boundTv;
        /**
         * 线
         */
        private View lineView;

        /**
         * 执行构造方法
         *
         * @param view view
         */
        public HzxxViewHolder(View view) {

            cardNumberTv = view.findViewById(R.id.card_number_tv);
            phoneTv = view.findViewById(R.id.card_phone_tv);
            boundTv = view.findViewById(R.id.card_bound_tv);
            lineView = view.findViewById(R.id.line);

        }

    }
}
