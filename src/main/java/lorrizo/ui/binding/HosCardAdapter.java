/*
 * Lists hospitals with their bound card numbers as SelectionData rows, where code is the hospital
 * id and items holds the card numbers. addCardIfMatch and removeCard edit those card lists in
 * place and refresh the view. buildView draws each hospital, with one row per card, through
 * HosViewHolder. Clicks on the add button or on a card come back through notifyItemMoved and are
 * forwarded to the hosting BoundHosActivity, so the context passed in must be that activity.
 */
package lorrizo.ui.binding;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import com.list.library.adapter.BaseListAdapter;

import app.patcard.R;

import modulebase.util.image.ImageLoader;

import lorrizo.net.res.hos.Hzxx;
import lorrizo.ui.activity.bound.BoundHosActivity;
import lorrizo.ui.model.SelectionData;

public class HosCardAdapter extends BaseListAdapter<SelectionData> {

    private Context context;

    public HosCardAdapter(Context context) {
        this.context = context;
    }

    /**
     * 添加一个卡，
     *
     * @return 匹配到，返回true
     */
    public boolean addCardIfMatch(Hzxx hzxx) {
        // Adds the card to the first hospital whose code equals hzxx.yyid, which must not be null
        // because equals is called on it. With no items or no match, the lists are left untouched
        // and the method returns false.
        String yyid = hzxx.yyid;
        boolean match = false;

        for (int i = 0; i < items.size(); i++) {
            SelectionData hospital = items.get(i);
            match = yyid.equals(hospital.code);
            if (match) {
                String kh = hzxx.kh;
                hospital.items.add(kh);
                notifyDataSetChanged();
                break;
            }

        }
        return match;
    }

    public void removeCard(String yyid, String kh) {

        // Every hospital whose code matches loses the card number, and a hospital left with no
        // cards is dropped from the list. The view is refreshed once, after the loop.
        for (int i = 0; i < items.size(); i++) {
            SelectionData hospital = items.get(i);
            if (yyid.equals(hospital.code)) {
                List<String> list = hospital.items;
                list.remove(kh);
                if (list.size() == 0) {
                    items.remove(i);
                }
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
        // A recycled row brings its holder back through the tag, so findViewById runs only when a
        // row is first inflated.
        HosViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bounds, null);
            holder = new HosViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (HosViewHolder) convertView.getTag();
        }
        SelectionData yyxx = items.get(position);
        holder.nameTv.setText(yyxx.name);
        holder.bindCards(yyxx.items, position);
        holder.addTv.setOnClickListener(new PositionClickListener(position));
        ImageLoader.loadImage(context, "",
                R.drawable.ic_launcher,
                holder.logoIv);
        return convertView;
    }

    @Override
    protected void notifyItemMoved(int position, int viewId) {
        // The add button keeps its layout id, while each card row carries its list index as its id
        // (set in bindCards); the else branch passes that index on.
        if (viewId == R.id.bounds_add_tv) {
            //我要增加一个卡
            ((BoundHosActivity) context).onActionChosen(1, position, -1);
        } else {
            //点击了某张卡，viewId 为卡在列表中的序号
            ((BoundHosActivity) context).onActionChosen(2, position, viewId);
        }
    }

    /**
     * HosViewHolder
     */
    class HosViewHolder {
        private ImageView logoIv;
        private LinearLayout cardsLl;
        private TextView nameTv, addTv;

        /**
         * 执行构造方法
         *
         * @param view view
         */
        HosViewHolder(View view) {

            logoIv = view.findViewById(R.id.hos_iv);
            nameTv = view.findViewById(R.id.hos_name_tv);
            cardsLl = view.findViewById(R.id.bounds_card_ll);
            addTv = view.findViewById(R.id.bounds_add_tv);


        }

        public void bindCards(List<String> items, int parentPosition) {
            // Card rows are rebuilt on every bind because a recycled view may still hold another
            // hospital's cards.
            cardsLl.removeAllViews();
            if (items.size() == 0) {
                return;
            }

            for (int i = 0; i < items.size(); i++) {
                String kh = items.get(i);
                if (TextUtils.isEmpty(kh))
                    continue;


                // With a root given, inflate attaches the row to cardsLl and returns cardsLl
                // itself. findViewById therefore finds the first view still carrying kh_tv.
                // Earlier rows were renamed to their index by setId, so that view is the row just
                // added.
                View view = LayoutInflater.from(context)
                        .inflate(R.layout.item_bound_kh, cardsLl);
                TextView textView = view.findViewById(R.id.kh_tv);
                String khString = "就诊卡";

                // The label number comes from the card's index, so the third card reads 就诊卡三; a
                // skipped empty entry still uses up its number.
                khString += toChineseNumber(String.valueOf(i + 1 - 0));

                textView.setText(khString + "     " + items.get(i));
                textView.setId(i);
                textView.setOnClickListener(new PositionClickListener(parentPosition));
                cardsLl.setTag(parentPosition);

            }

        }

        /**
         * 阿拉伯数字转中文
         *
         * @param num 数字字符串
         * @return 中文数字
         */
        private String toChineseNumber(String num) {

            // Walks the digits from the highest place, adding each digit's character and its place
            // unit, up to 千. For example "12" gives 一十二, and the leading 一 is then dropped to give
            // 十二.
            String chineseNum = "";
            String[] units = {"", "十", "百", "千"};
            for (int j = 0; j < num.length(); j++) {

                String digit = String.valueOf(num.charAt(j));
                String number = "";
                switch (digit) {
                    case "1":
                        number = "一";
                        break;
                    case "2":
                        number = "二";
                        break;
                    case "3":
                        number = "三";
                        break;
                    case "4":
                        number = "四";
                        break;
                    case "5":
                        number = "五";
                        break;
                    case "6":
                        number = "六";
                        break;
                    case "7":
                        number = "七";
                        break;
                    case "8":
                        number = "八";
                        break;
                    case "9":
                        number = "九";
                        break;
                    case "0":
                        // A zero adds 零 only when the remaining digits are not all zero and the
                        // text so far does not already end in 零. So "105" gives 一百零五, while "100"
                        // gives 一百.
                        if (!chineseNum.endsWith("零") && Integer.parseInt(num.substring(j)) != 0) {
                            number = "零";
                        }
                        break;
                    default:
                        break;
                }
                int pos = num.length() - 1 - j;
                if (!"0".equals(digit) && pos > 0 && pos < units.length) {
                    number += units[pos];
                }
                chineseNum += number;

            }
            if (chineseNum.startsWith("一十")) {
                chineseNum = chineseNum.substring(1);
            }
            return chineseNum;
        }
    }
}
