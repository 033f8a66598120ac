/*
 * Shows a two-entry sex picker on a WheelPicker and returns the confirmed choice as a
 * SexSelectParams through popupBackListener with request code 1141.
 */
package lorrizo.ui.popup;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.aigestudio.wheelpicker.WheelPicker;

import java.util.ArrayList;

import app.patcard.R;

import modulebase.ui.popup.base.ItemSelectDialog;

import lorrizo.ui.params.SexSelectParams;

/**
 * desc   : 性别数据选择器
 */
public class SexPopup extends ItemSelectDialog implements View.OnClickListener {

    private WheelPicker sexPicker;
    private ArrayList<String > sexItems=new ArrayList<>();
    public static String DEFAULT_VALUE = "";
    private String selectedSex="";
    public static String SELF_RELATION = "SELF";



    private Context context;
    public SexPopup(Activity activity) {
        super(activity);
        context=activity;
        // configurePicker reads both sexPicker and context, so both must already be set at this
        // point.
        configurePicker(sexPicker);
    }

    @Override
    protected void initViews() {
        setContentLayout(R.layout.popup_choose_sex_self);
        findView(R.id.bt_cancel).setOnClickListener(this);
        findView(R.id.bt_confirm).setOnClickListener(this);
        sexPicker = (WheelPicker)findView(R.id.wl_sex);
    }

    /**
     * Sets five visible rows, no wrap-around, curved atmospheric rendering, and the same black33
     * color for selected and unselected text.
     */
    private void configurePicker(WheelPicker sexPicker) {
        sexPicker.setVisibleItemCount(5);
        sexPicker.setCyclic(false);
        sexPicker.setSelectedItemTextColor(context.getResources().getColor(R.color.black33));
        sexPicker.setItemTextSize((int) context.getResources().getDimension(R.dimen.text_size_14));
        sexPicker.setItemTextColor(context.getResources().getColor(R.color.black33));
        sexPicker.setAtmospheric(true);
        sexPicker.setCurved(true);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        int id = v.getId();
        if(id==R.id.bt_cancel){
        }else if(id==R.id.bt_confirm){
            // Position 0, the first entry, maps to code "1" and any other position to "0", so
            // confirming the second entry sends "0" with its label. setSexOptions must have filled
            // sexItems first, or get throws.
            int currentItemPosition = sexPicker.getCurrentItemPosition();
            String sex=sexItems.get(currentItemPosition);
            String sexcode=currentItemPosition==0?"1":"0";
            popupBackListener.onResult(1141,0,new SexSelectParams(sexcode,sex));
        }
    }

    /**
     * Replaces the list with the two fixed labels and hands it to the picker; clearing first keeps
     * repeated calls at two entries.
     */
    public void setSexOptions(String selectedSex) {
        this.selectedSex = selectedSex;
        sexItems.clear();
        sexItems.add("男");
        sexItems.add("女");
        sexPicker.setData(sexItems);
    }
}
