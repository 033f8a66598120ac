/*
 * Popup with a wheel of amounts in yuan: the user scrolls to one and confirms it to pass it to a
 * PriceSelectListener. initViews builds the list once from getPriceList, preselects an entry and
 * keeps selected in step with the wheel. onClick hands selected to the listener on confirm. The
 * wheel shows each entry with a 元 suffix, while selected holds the bare string.
 */
package dranodor.ui.popup;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import dranodor.R;
import lorrizo.ui.wheelview.WheelChangedListener;
import lorrizo.ui.wheelview.WheelView;
import lorrizo.ui.wheelview.adapters.WheelTextAdapter;
import modulebase.common.utils.PrefUtil;
import modulebase.ui.popup.base.ItemSelectDialog;
import com.library.baseui.util.number.NumberUtil;

/**
 * 价格popup
 */

public class PricePopup extends ItemSelectDialog implements View.OnClickListener {

    /**
     * The raw list entry currently under the wheel, without the 元 suffix. This is the value
     * onPriceSelected receives.
     */
    private String selected;
    private PriceWheelAdapter adapter;
    ///////////////////////////////////////////////////////////////////////////
    // listener
    ///////////////////////////////////////////////////////////////////////////
    private PriceSelectListener listener;

    public PricePopup(Activity context) {
        super(context);
    }

    @Override
    protected void initViews() {
        setContentLayout(R.layout.popup_view_dapt_price);
        findView(R.id.option_confirm_tv).setOnClickListener(this);
        findView(R.id.option_call_tv).setOnClickListener(this);
        List<String> list = getPriceList();
        adapter = new PriceWheelAdapter(activity, list, -1);
        WheelView priceView = (WheelView) findView(R.id.price_view);
        priceView.setVisibleItems(5);
        priceView.setViewAdapter(adapter);
        // getPriceList never returns an empty list, so index 0 always exists. With the ten default
        // amounts this picks index 2, the value "10".
        if (list.size() > 2) {
            priceView.setCurrentItem(2);
            selected = list.get(2);
        } else {
            priceView.setCurrentItem(0);
            selected = list.get(0);
        }
        priceView.addChangingListener(new WheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Reads the wheel's current item rather than newValue and looks it up in the
                // adapter's items list.
                selected = adapter.items.get(wheel.getCurrentItem());
            }
        });
    }

    /**
     * Prices come from preferences as a String array. Each trimmed entry is parsed and any value
     * below zero is dropped. The rest are divided by 100 and turned into text, and text already in
     * the list is skipped. For example, "1500" becomes 15.0 and is listed as "15.0", and a second
     * "1500" adds nothing.
     */
    public List<String> getPriceList() {
        List<String> list = new ArrayList<>();
        String prices[] = (String[]) PrefUtil.get(PrefUtil.KEY_PRICES);
        if (prices != null) {
            for (int i = 0; i < prices.length; i++) {
                double payPriceTemp = NumberUtil.parseDouble(prices[i].trim(), -1d);
                if (payPriceTemp < 0)
                    continue;
                payPriceTemp = payPriceTemp / 100;
                String payPriceTempStr = String.valueOf(payPriceTemp);
                if (!list.contains(payPriceTempStr))
                    list.add(payPriceTempStr);
            }
        }
        // When preferences hold no usable prices, a fixed list of ten amounts is used, so the
        // wheel is never empty.
        if (list.size() == 0) {
            list.add("0");
            list.add("5");
            list.add("10");
            list.add("20");
            list.add("30");
            list.add("50");
            list.add("88");
            list.add("100");
            list.add("150");
            list.add("200");
        }
        return list;
    }

    /**
     * Wheel adapter that sizes the wheel from items and renders each entry with the 元 suffix into
     * tempValue of the row layout.
     */
    private class PriceWheelAdapter extends WheelTextAdapter {
        List<String> items;

        protected PriceWheelAdapter(Context context, List<String> items, int current) {
            super(context, R.layout.item_birth_year, 0, current, 14, 14);
            this.items = items;
            setItemTextResource(R.id.tempValue);
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            return super.getItem(index, cachedView, parent);
        }

        @Override
        public int getItemsCount() {
            return items.size();
        }

        @Override
        protected CharSequence getItemText(int index) {
            return items.get(index) + "元";
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.option_call_tv) {//取消
            dismiss();
        } else if (id == R.id.option_confirm_tv) {//选择
            // Without a listener, confirm just closes the popup. Otherwise the current selection
            // is reported before closing.
            if (listener == null) {
                dismiss();
                return;
            }
            listener.onPriceSelected(selected);
            dismiss();
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // listener
    ///////////////////////////////////////////////////////////////////////////
    public void setListener(PriceSelectListener listener) {
        this.listener = listener;
    }

    public interface PriceSelectListener {
        public void onPriceSelected(String select);
    }
}
