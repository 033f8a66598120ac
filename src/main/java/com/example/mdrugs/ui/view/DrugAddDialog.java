/*
 * Popup for choosing how many units of one drug to add, with the count kept between 1 and the
 * drug's stock. showDetails fills the views and resets the count to 1. The plus and minus buttons
 * and direct typing all clamp the count and refresh the total price. Confirm returns the count
 * with the position given to showDetails, then closes the dialog; initViews must have bound the
 * views before showDetails runs.
 */
package com.example.mdrugs.ui.view;

import android.app.Activity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.mdrugs.R;
import com.example.mdrugs.net.res.DrugDetailsRes;
import com.example.mdrugs.ui.event.NumberEvent;

import java.math.BigDecimal;

import modulebase.util.image.ImageLoader;
import modulebase.common.util.ToastUtil2;
import modulebase.ui.popup.base.ItemSelectDialog;

//选择药品数量
public class DrugAddDialog extends ItemSelectDialog implements View.OnClickListener{
    private TextView titleView;
    private TextView priceView;
    private TextView specView;
    private ImageView picView,deleteButton,addButton;
    private int position;
    private EditText numberEdit;
    private DrugDetailsRes.DetailsRes details;
    /**
     * Upper bound for the count. showDetails raises it to at least 1, so the allowed range is
     * never empty.
     */
    private int stockNumber;//库存件数
    public DrugAddDialog(Activity activity) {
        super(activity);
        position=0;
    }

    @Override
    protected void initViews() {
        setContentLayout(R.layout.pop_drug_add);
        findView(R.id.tv_confirm).setOnClickListener(this);
        titleView=(TextView)findView(R.id.tv_title);
        picView=(ImageView)findView(R.id.iv_pic);
        addButton=(ImageView)findView(R.id.im_add);
        deleteButton=(ImageView)findView(R.id.im_delete);
        specView=(TextView)findView(R.id.tv_specification);
        priceView=(TextView)findView(R.id.tv_price);
        numberEdit=(EditText)findView(R.id.et_number);
        deleteButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
        numberEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field is left alone so the user can clear it and type; confirm then
                // refuses it.
                String num=numberEdit.getText().toString().trim();
                if (TextUtils.isEmpty(num)) return;
                int number;
                try {
                    number=Integer.parseInt(num);
                } catch (NumberFormatException e) {
                    // Text that does not parse, such as a number past int range, is treated as
                    // huge, so it is clamped to stock below.
                    number=Integer.MAX_VALUE;
                }
                // setText here fires afterTextChanged again; on that pass the value is in range,
                // so the recursion stops after one step. Example: with stock 5, a typed 9 becomes
                // 5.
                if (number<1){
                    numberEdit.setText(""+1);
                    numberEdit.setSelection((1+"").length());
                }else if (number>stockNumber){
                    numberEdit.setText(""+stockNumber);
                    numberEdit.setSelection((stockNumber+"").length());
                }
                updatePrice();
            }
        });
    }

    private void updatePrice()
    {
        // The total is the price string times the count in BigDecimal, which avoids float
        // rounding: a sell price of 12.50 and a count of 3 give 37.50.
        String price=details.getDrug().getSellPrice();
        double num= Integer.parseInt(numberEdit.getText().toString().trim());
        BigDecimal dprice=new BigDecimal(price.trim());
        String total=dprice.multiply(BigDecimal.valueOf((long) num)).toPlainString();
        priceView.setText("\uffe5 "+total);
    }

    public void showDetails(DrugDetailsRes.DetailsRes details,int position)
    {
        if (details==null) return;
        this.details=details;
        this.position=position;
        DrugDetailsRes.DetailsRes.DrugDetails drug=details.getDrug();
        titleView.setText(""+drug.getCommonName());
        ImageLoader.loadImage(activity,drug.getIconUrl(),R.mipmap.ic_launcher,picView);
        // The label shows the raw stock, even when it is 0, while the clamp bound below is lifted
        // to 1.
        specView.setText("库存" +drug.getStockNumber()+"件");
        stockNumber=drug.getStockNumber();
        if(stockNumber<1)
            stockNumber=1;
        setNumber(1);
    }

    @Override
    public void onClick(View view) {
        int id=view.getId();
        if (id== R.id.im_add){
            String number=numberEdit.getText().toString().trim();
            // An empty field counts as 1, so plus gives 2 and minus gives 0, which setNumber lifts
            // back to 1.
            number=TextUtils.isEmpty(number)?"1":number;
            int num=Integer.parseInt(number)+1;
            setNumber(num);
        }else if (id==R.id.im_delete){
            String number=numberEdit.getText().toString().trim();
            number=TextUtils.isEmpty(number)?"1":number;
            int num=Integer.parseInt(number)-1;
            setNumber(num);
        } else if (id==R.id.tv_confirm){//确认数量
            String number=numberEdit.getText().toString().trim();
            if(TextUtils.isEmpty(number))
            {
                ToastUtil2.showToast("请选择数量");
                return;
            }
            int amount=Integer.parseInt(number);
            NumberEvent event=new NumberEvent();
            event.amount=amount;
            // The listener gets the request code, the list position and the count wrapped in a
            // NumberEvent.
            popupBackListener.onResult(1242,position,event);
            dismiss();
        }
    }

    private void setNumber(int number)
    {
        // Shared clamp for the buttons and showDetails: values below 1 become 1 and values over
        // stockNumber become stockNumber. Then the text, the cursor at its end and the price are
        // updated.
        if (number<1)
            number=1;
        else if (number>stockNumber)
            number=stockNumber;
        numberEdit.setText(""+number);
        numberEdit.setSelection((number+"").length());
        updatePrice();
    }
}
