/*
 * Lists hospitals as YyghYyxx rows, each showing the hospital name and its number of bound cards.
 * increaseCount and decreaseCount adjust count on the first hospital whose yyid matches, then
 * refresh the view, so the text follows binds and unbinds without reloading the list.
 */
package lorrizo.ui.binding;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.list.library.adapter.BaseListAdapter;

import app.patcard.R;

import mhos.net.res.registered.YyghYyxx;

public class YyxxAdapter extends BaseListAdapter<YyghYyxx> {

    private Context context;

    public YyxxAdapter(Context context) {
        this.context = context;
    }

    /**
     * 增加一个卡数量
     */
    public void increaseCount(String yyid) {

        // yyid must be non-null because equals is called on it; an unknown id changes no count but
        // still triggers a refresh.
        for (int i = 0; i < items.size(); i++) {
            YyghYyxx hospital = items.get(i);
            if (yyid.equals(hospital.yyid)) {
                hospital.count++;
                break;
            }

        }
        notifyDataSetChanged();

    }

    /**
     * 减少一个卡数量
     *
     * @param yyid 医院ID
     */
    public void decreaseCount(String yyid) {

        for (int i = 0; i < items.size(); i++) {
            YyghYyxx hospital = items.get(i);
            if (yyid.equals(hospital.yyid)) {
                hospital.count--;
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
        // A recycled row brings its holder back through the tag, so views are looked up only when
        // a row is first inflated.
        YyxxViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bound_can, null);
            holder = new YyxxViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (YyxxViewHolder) convertView.getTag();
        }
        YyghYyxx hospital = items.get(position);
        holder.nameTv.setText(hospital.yymc);
        int count = hospital.count;
        // A count of 2 shows 已绑2张卡; only a count of exactly zero shows 点击绑定 instead.
        String cardCount = "已绑" + count + "张卡";
        if (count == 0) {
            cardCount = "点击绑定";
        }
        holder.countTv.setText(cardCount);
        // The divider is hidden for the first row and shown for every other row.
        holder.lineView.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        return convertView;
    }

    /**
     * ViewHolder
     */
    class YyxxViewHolder {
        private TextView countTv, nameTv;
        /**
         * 线
         */
        private View lineView;

        /**
         * 执行构造方法
         *
         * @param view view
         */
        YyxxViewHolder(View view) {

            lineView = view.findViewById(R.id.line_view);
            countTv = view.findViewById(R.id.hos_cards_tv);
            nameTv = view.findViewById(R.id.hos_name_tv);


        }

    }
}
