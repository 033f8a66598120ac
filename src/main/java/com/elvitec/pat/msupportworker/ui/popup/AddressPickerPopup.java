/*
 * Dialog with three linked wheels for choosing a province, a city and a county from the nested
 * area lists of a patient-details reply. setProvinces fills every level from the first province
 * and its first city. Scrolling the province or city wheel then reloads the levels below it
 * through setCities and setCounties. Each level keeps a list of area objects and a parallel list
 * of their names, so one wheel position indexes both. On confirm, the selected codes and names are
 * gathered into one AddressPickedEvent and passed to popupBackListener.
 */
package com.elvitec.pat.msupportworker.ui.popup;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.aigestudio.wheelpicker.WheelPicker;
import com.elvitec.pat.msupportworker.R;
import com.elvitec.pat.msupportworker.net.res.GetPatientDetailsRes;

import java.util.ArrayList;

import modulebase.ui.event.AddressPickedEvent;
import modulebase.ui.popup.base.ItemSelectDialog;

public class AddressPickerPopup extends ItemSelectDialog implements View.OnClickListener {

    private Context context;
    private TextView titleView;
    private WheelPicker provincePicker, cityPicker, countyPicker;

    private ArrayList<String> provinceNames = new ArrayList<>();
    private ArrayList<String> cityNames = new ArrayList<>();
    private ArrayList<String> countyNames = new ArrayList<>();

    private int currentIndex = 0;

    ArrayList<GetPatientDetailsRes.ProvinceObj> provinces = new ArrayList<>();

    ArrayList<GetPatientDetailsRes.CityObj> cities = new ArrayList<>();

    ArrayList<GetPatientDetailsRes.AreaObj> counties = new ArrayList<>();


    public AddressPickerPopup(Activity context) {
        super(context);
        this.context = context;

        // The wheels are read here, so initViews must already have set them by the time the
        // constructor body runs.
        styleWheel(provincePicker);
        styleWheel(cityPicker);
        styleWheel(countyPicker);

        // A scrolled province reloads the cities and counties, a scrolled city the counties.
        NumberPicker.OnValueChangeListener addressListener = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldPosition, int position) {
                // A province change reloads the cities and then reads the city wheel's position to
                // choose counties; a city change uses its own new position directly.
                if (picker == provincePicker) {
                    setCities(provinces.get(position).getSubSysArea());
                    position = cityPicker.getCurrentItemPosition();
                }
                setCounties(cities.get(position).getSubSysArea());
            }
        };
        provincePicker.setOnValueChangedListener(addressListener);
        cityPicker.setOnValueChangedListener(addressListener);
    }

    /**
     * An empty list leaves the previous provinces in place; the first province and its first city
     * must exist, since their children are loaded unconditionally.
     */
    public void setProvinces(ArrayList<GetPatientDetailsRes.ProvinceObj> data) {
        if (data.size() > 0) {
            provinces.clear();
            provinceNames.clear();
            provinces.addAll(data);
            for (GetPatientDetailsRes.ProvinceObj p : data) {
                String name = p.getAreaName();
                provinceNames.add(name);
            }
        }
        provincePicker.setData(provinceNames);

        setCities(provinces.get(0).getSubSysArea());
        setCounties(provinces.get(0).getSubSysArea().get(0).getSubSysArea());
    }

    /**
     * As in setProvinces and setCounties, an empty list keeps the current entries and names, and
     * the wheel is given those names again.
     */
    public void setCities(ArrayList<GetPatientDetailsRes.CityObj> data) {
        if (data.size() > 0) {
            cities.clear();
            cityNames.clear();
            cities.addAll(data);
            for (GetPatientDetailsRes.CityObj city : data) {
                String name = city.getAreaName();
                cityNames.add(name);
            }
        }
        cityPicker.setData(cityNames);
    }

    public void setCounties(ArrayList<GetPatientDetailsRes.AreaObj> data) {
        if (data.size() > 0) {
            counties.clear();
            countyNames.clear();
            counties.addAll(data);
            for (GetPatientDetailsRes.AreaObj area : data) {
                String name = area.getAreaName();
                countyNames.add(name);
            }
        }
        countyPicker.setData(countyNames);
    }

    @Override
    protected void initViews() {
        setContentLayout(R.layout.popup_choose_support_address);

        findView(R.id.bt_cancel).setOnClickListener(this);
        findView(R.id.bt_confirm).setOnClickListener(this);

        provincePicker = (WheelPicker) findView(R.id.wl_province);
        cityPicker = (WheelPicker) findView(R.id.wl_city);
        countyPicker = (WheelPicker) findView(R.id.wl_county);

        titleView = (TextView) findView(R.id.tv_title);
    }

    /**
     * Applies the same look to each wheel: five visible rows, no wrap-around, a curved atmospheric
     * style, one text colour and a 14-size text dimension.
     */
    private void styleWheel(WheelPicker picker) {
        picker.setVisibleItemCount(5);
        picker.setCyclic(false);
        picker.setSelectedItemTextColor(context.getResources().getColor(R.color.black33));
        picker.setItemTextSize((int) context.getResources().getDimension(R.dimen.text_size_14));
        picker.setItemTextColor(context.getResources().getColor(R.color.black33));
        picker.setAtmospheric(true);
        picker.setCurved(true);
    }

    @Override
    public void onClick(View v) {
        // Dismisses first, so both buttons close the dialog; only confirm reports a result.
        dismiss();
        if (v.getId() == R.id.bt_confirm) {
            int provincePosition = provincePicker.getCurrentItemPosition();
            int cityPosition = cityPicker.getCurrentItemPosition();
            int countyPosition = countyPicker.getCurrentItemPosition();

            AddressPickedEvent addressPickedEvent = new AddressPickedEvent();
            // Each position indexes the object list that fed that wheel, so the lists must still
            // match what the wheels show.
            addressPickedEvent.provinceCode = provinces.get(provincePosition).getId();
            addressPickedEvent.provinceName = provinces.get(provincePosition).getAreaName();
            addressPickedEvent.cityCode = cities.get(cityPosition).getId();
            addressPickedEvent.cityName = cities.get(cityPosition).getAreaName();
            addressPickedEvent.countryCode = counties.get(countyPosition).getId();
            addressPickedEvent.countryName = counties.get(countyPosition).getAreaName();

            // The result is reported under code 113, with the province position as the second
            // argument.
            popupBackListener.onResult(113, provincePicker.getCurrentItemPosition(), addressPickedEvent);
        }

    }


}
