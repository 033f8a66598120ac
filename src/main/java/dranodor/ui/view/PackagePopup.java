/*
 * Lets the user choose how many times to buy a service package and shows the price for that
 * quantity. The quantity lives in one number field, which is written by the plus and minus
 * buttons, setQuantityLimit and setCountDetails. The field's text watcher then clamps the value
 * and calls updatePrice, which looks up the price entry for that quantity and redraws the price
 * views and the styled description. countDetails must be supplied, with one entry per quantity
 * from 1 upward, before prices or confirm can work. Confirm returns the entry for the typed
 * quantity.
 */
package dranodor.ui.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;

import modulebase.common.util.ToastUtil2;

import dranodor.R;
import dranodor.net.res.nurse.ServiceCountRes.ServiceCountDetails.CountDetails;
import modulebase.ui.popup.base.ItemSelectDialog;

public class PackagePopup extends ItemSelectDialog implements View.OnClickListener {

    private TextView priceView;
    private TextView priceDescView;
    private TextView originalPriceView;
    private EditText numberEdit;
    private TextView countView;
    /**
     * This quantity is written into the field when count details arrive. It is 5 unless
     * setQuantityLimit changes it.
     */
    private int quantity = 5;
    private String discountText = "";
    /**
     * The upper bound for the quantity, enforced by the watcher and the plus button. The lower
     * bound is always 1.
     */
    private int purchaseLimit = 30;
    /**
     * Entry i holds the prices for a quantity of i + 1, so the list must cover quantities up to
     * purchaseLimit.
     */
    private ArrayList<CountDetails> countDetails;//数量


    public PackagePopup(Activity context) {
        super(context);
    }

    @Override
    protected void initViews() {
        setContentLayout(R.layout.popup_nurse_choose_package);
        findView(R.id.tv_confirm).setOnClickListener(this);
        findView(R.id.im_cancel).setOnClickListener(this);
        findView(R.id.im_add).setOnClickListener(this);
        findView(R.id.im_delete).setOnClickListener(this);
        priceDescView = (TextView) findView(R.id.tv_price_description);
        priceView = (TextView) findView(R.id.tv_price);
        originalPriceView = (TextView) findView(R.id.tv_original_price);
        countView = (TextView) findView(R.id.tv_number);
        numberEdit = (EditText) findView(R.id.et_number);
        // Draws the plain description and the limit hint before any price is known.
        updatePriceText();
        updateCountHint();
        numberEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text is left alone, so the user can clear the field while typing. Values
                // outside 1..purchaseLimit are reset to 1, and because resetQuantity writes the
                // field again, this watcher runs a second time with "1" and prices that.
                if (!TextUtils.isEmpty(s)) {
                    int c = Integer.parseInt(s.toString());
                    if (c > purchaseLimit) {
                        resetQuantity();
                    } else if (c < 1) {
                        resetQuantity();
                    } else {
                        updatePrice(c);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    private void updateCountHint() {
        SpannableString hintString = new SpannableString("购买数量（限购" + purchaseLimit + "次）");
        // Everything after the first four characters is drawn grey at 12dp, and the leading label
        // keeps the normal style. With a limit of 30, for example, the grey part is the bracketed
        // limit note.
        hintString.setSpan(new ForegroundColorSpan(Color.parseColor("#AFAFAF")), 4, hintString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        hintString.setSpan(new AbsoluteSizeSpan(12, true), 4, hintString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        countView.setText(hintString);
    }

    private void updatePriceText() {
        // The description is built by character offsets. The first four characters are the label,
        // and any discount text is inserted right after them.
        if (TextUtils.isEmpty(discountText)) {
            SpannableString priceString = new SpannableString("服务价格\n平台护士只提供技术服务");
            priceString.setSpan(new ForegroundColorSpan(Color.parseColor("#AFAFAF")), 4, priceString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            priceString.setSpan(new AbsoluteSizeSpan(12, true), 4, priceString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            priceDescView.setText(priceString);
        } else {
            SpannableString priceString = new SpannableString("服务价格" + discountText + "\n平台护士只提供技术服务");
            // For example, discountText "(优惠￥5.0)" has 8 characters. Offsets 4 to 12 are orange,
            // offset 12 is the newline, and offset 13 onward is grey.
            priceString.setSpan(new ForegroundColorSpan(Color.parseColor("#E58635")), 4, 4 + discountText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            priceString.setSpan(new ForegroundColorSpan(Color.parseColor("#AFAFAF")), 4 + discountText.length() + 1, priceString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            priceString.setSpan(new AbsoluteSizeSpan(12, true), 5, priceString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            priceDescView.setText(priceString);
        }
    }

    public void updatePrice(int count) {
        // Does nothing until setCountDetails has supplied a list. count must lie between 1 and the
        // list size.
        if (countDetails != null) {
            CountDetails d = countDetails.get(count - 1);
            // The price fields arrive as strings and are parsed here. A double prints with a
            // decimal point, so 5 shows as 5.0.
            double actualPrice = Double.parseDouble(d.getActualPriceChange());
            double originalPrice = Double.parseDouble(d.getOriginalPriceChange());
            double discountPrice = Double.parseDouble(d.getDiscountPriceChange());
            // With a discount, the actual price is shown and the original price is struck through
            // in grey. Without one, the actual price is shown once, in orange, in the
            // original-price view, and the paint flags are reset.
            if (discountPrice > 0) {
                discountText = "(优惠￥" + discountPrice + ")";
                priceView.setVisibility(View.VISIBLE);
                priceView.setText("￥" + actualPrice);
                originalPriceView.setText("￥" + originalPrice);
                originalPriceView.setTextColor(Color.parseColor("#AFAFAF"));
                originalPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            } else {
                discountText = "";
                priceView.setText("￥" + actualPrice);
                priceView.setVisibility(View.GONE);
                originalPriceView.setText("￥" + actualPrice);
                originalPriceView.setTextColor(Color.parseColor("#E58635"));
                originalPriceView.getPaint().setFlags(0);
            }
            // The description is rebuilt after discountText changes, so it shows the current
            // discount.
            updatePriceText();

        }
    }

    public void setQuantityLimit(int limit, int quantity) {
        purchaseLimit = limit;
        this.quantity = quantity;
        // Writing the field fires the watcher, which prices the new quantity. The cursor is then
        // placed at the end of the text.
        numberEdit.setText(quantity + "");
        numberEdit.setSelection((quantity + "").length());
        updateCountHint();
    }

    private void resetQuantity() {
        updatePrice(1);
        numberEdit.setText(1 + "");
        ToastUtil2.showToast("数量超出范围");
        // Selection 1 is the end of the one-character text "1".
        numberEdit.setSelection(1);
    }

    public void setCountDetails(ArrayList<CountDetails> countDetails) {
        this.countDetails = countDetails;
        // A null list leaves the field unchanged. Otherwise, writing the stored quantity makes the
        // watcher price it.
        if (this.countDetails != null) {
            showQuantity();
        }
    }

    private void showQuantity() {
        numberEdit.setText(quantity + "");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.im_add) {
            String cString = numberEdit.getText().toString().trim();
            // An empty field counts as 0, so plus gives 1 and minus is clamped up to 1. For
            // example, at 30 with a limit of 30, plus stays at 30.
            int c = TextUtils.isEmpty(cString) ? 0 : Integer.parseInt(cString);
            c++;
            c = c > purchaseLimit ? purchaseLimit : c;
            numberEdit.setText(c + "");
            numberEdit.setSelection((c + "").length());
        } else if (id == R.id.im_delete) {
            String cString = numberEdit.getText().toString().trim();
            int c = TextUtils.isEmpty(cString) ? 0 : Integer.parseInt(cString);
            c--;
            c = c < 1 ? 1 : c;
            numberEdit.setText(c + "");
            numberEdit.setSelection((c + "").length());
        } else if (id == R.id.tv_confirm) {
            String qString = numberEdit.getText().toString().trim();
            if (TextUtils.isEmpty(qString)) {
                ToastUtil2.showToast("请输入购买数量");
                return;
            }
            // The watcher has already held the quantity to 1..purchaseLimit, so q - 1 indexes its
            // countDetails entry, which is returned with result code 1224.
            int q = Integer.parseInt(qString);
            q--;
            CountDetails d = countDetails.get(q);
            popupBackListener.onResult(1224,1,d);
            dismiss();
        } else if (id == R.id.im_cancel) {
            dismiss();
        } else if (id == R.id.cancel_tv || id == R.id.popup_modify_view) {
            dismiss();
        }
    }
}
