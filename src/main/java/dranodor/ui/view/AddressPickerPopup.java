/*
 * Shows three linked wheels for choosing a province, a city within it and a county within that
 * city, and reports the chosen set. A caller first passes the area tree to loadProvinces, which
 * fills the province wheel and then calls loadCities and loadCounties to fill the lower wheels
 * from the chosen branch. Scrolling a wheel repeats that fill from its own level downward. The
 * provinces, cities and counties lists hold the objects behind what each wheel shows, so a wheel
 * position indexes its list directly. On confirm those positions become codes and names in an
 * AreaPickEvent.
 */
package dranodor.ui.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.aigestudio.wheelpicker.WheelPicker;

import java.util.ArrayList;

import dranodor.R;
import dranodor.net.res.nurse.NurseChooseableRes.ProvinceDe;
import dranodor.net.res.nurse.NurseChooseableRes.ProvinceDe.CityDe;
import dranodor.net.res.nurse.NurseChooseableRes.ProvinceDe.CountyDe;
import dranodor.ui.event.AreaPickEvent;
import modulebase.ui.popup.base.ItemSelectDialog;

public class AddressPickerPopup extends ItemSelectDialog implements View.OnClickListener {

    private Context context;
    private WheelPicker provincePicker;
    private WheelPicker cityPicker;
    private WheelPicker countyPicker;
    private TextView titleView;
    private ArrayList<String> provinceNames = new ArrayList<>();
    private ArrayList<String> cityNames = new ArrayList<>();
    private ArrayList<String> countyNames = new ArrayList<>();
    private int pickerIndex = 0;


    /**
     * These are the area objects behind each wheel, where position n of a wheel names element n of
     * its list. onClick relies on this when it builds the result.
     */
    ArrayList<ProvinceDe> provinces = new ArrayList<>();
    ArrayList<CityDe> cities = new ArrayList<>();
    ArrayList<CountyDe> counties = new ArrayList<>();


    public AddressPickerPopup(Activity context) {
        super(context);
        // context must be set before setupPicker, which reads resources through it. The three
        // pickers must already be assigned by initViews, because setupPicker dereferences them.
        this.context = context;
        setupPicker(provincePicker);
        setupPicker(cityPicker);
        setupPicker(countyPicker);

        // A scrolled province reloads the cities and counties, a scrolled city the counties.
        NumberPicker.OnValueChangeListener addressListener = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldPosition, int position) {
                // Any picker other than the province wheel is taken to be the city wheel. The
                // county wheel gets no listener, since nothing hangs below it.
                if (picker == provincePicker) {
                    loadCities(provinces.get(position).getSubSysArea(), 0);
                } else {
                    loadCounties(cities.get(position).getSubSysArea());
                }
            }
        };
        provincePicker.setOnValueChangedListener(addressListener);
        cityPicker.setOnValueChangedListener(addressListener);
    }

    public void loadProvinces(ArrayList<ProvinceDe> provinceRes, int pi, int ci) {
        if (provinceRes.size() > 0) {
            // The province objects are kept from the first non-empty call. Later calls refresh the
            // wheel's names from provinceRes but leave this list as it was.
            if (provinces.size() == 0) {
                provinces.clear();
                provinces.addAll(provinceRes);
            }
            provinceNames.clear();

            for (ProvinceDe provinceDe : provinceRes) {
                String provinceName = provinceDe.getAreaName();
                provinceNames.add(provinceName);
            }
        }

        // With an empty provinceRes the wheel is set again with the names already held, and pi
        // then indexes the provinces kept from earlier. pi and ci must be valid positions in those
        // lists.
        provincePicker.setData(provinceNames);
        ArrayList<CityDe> ch = provinces.get(pi).getSubSysArea();
        loadCities(ch,ci);

    }


    public void loadCities(ArrayList<CityDe> cityRes, int ci) {
        // An empty cityRes keeps the previous cities and names, so the wheel shows them again
        // rather than going blank.
        if (cityRes.size() > 0) {
            cities.clear();
            cityNames.clear();
            cities.addAll(cityRes);
            for (CityDe cityDe : cityRes) {
                String cityName = cityDe.getAreaName();
                cityNames.add(cityName);
            }
        }
        cityPicker.setData(cityNames);
        // ci picks whose counties are shown. For example, ci = 0 after a province scroll, so the
        // county wheel starts on the first city's counties.
        if (cityRes.size() > 0) {
            ArrayList<CountyDe> ch = cityRes.get(ci).getSubSysArea();
            loadCounties(ch);
        }
    }

    public void loadCounties(ArrayList<CountyDe> countyRes) {
        // As with cities, an empty countyRes leaves the previous counties and names in place.
        if (countyRes.size() > 0) {
            counties.clear();
            countyNames.clear();
            counties.addAll(countyRes);
            for (CountyDe countyDe : countyRes) {
                String countyName = countyDe.getAreaName();
                countyNames.add(countyName);
            }
        }
        countyPicker.setData(countyNames);
    }


    @Override
    protected void initViews() {
        setContentLayout(R.layout.popup_choose_nurse_address);
        findView(R.id.bt_cancel).setOnClickListener(this);
        findView(R.id.bt_confirm).setOnClickListener(this);
        provincePicker = (WheelPicker) findView(R.id.wl_province);
        cityPicker = (WheelPicker) findView(R.id.wl_city);
        countyPicker = (WheelPicker) findView(R.id.wl_county);
        titleView = (TextView) findView(R.id.tv_title);
    }


    private void setupPicker(WheelPicker wheelPicker) {
        // Five rows are visible, there is no wraparound, and selected and unselected rows share
        // one colour, so only the curved, faded drawing marks the centre row.
        wheelPicker.setVisibleItemCount(5);
        wheelPicker.setCyclic(false);
        wheelPicker.setSelectedItemTextColor(context.getResources().getColor(R.color.black33));
        wheelPicker.setItemTextSize((int) context.getResources().getDimension(R.dimen.text_size_14));
        wheelPicker.setItemTextColor(context.getResources().getColor(R.color.black33));
        wheelPicker.setAtmospheric(true);
        wheelPicker.setCurved(true);
    }


    @Override
    public void onClick(View v) {
        // The popup closes for either button, and only confirm goes on to report a result.
        dismiss();
        if (v.getId() == R.id.bt_confirm) {
            int provinceIndex = provincePicker.getCurrentItemPosition();
            int cityIndex = cityPicker.getCurrentItemPosition();
            int countyIndex = countyPicker.getCurrentItemPosition();
            AreaPickEvent e = new AreaPickEvent();
            e.setProvinceCode(provinces.get(provinceIndex).getId());
            e.setProvinceName(provinces.get(provinceIndex).getAreaName());
            e.setCityCode(cities.get(cityIndex).getId());
            e.setCityName(cities.get(cityIndex).getAreaName());
            e.setCountyCode(counties.get(countyIndex).getId());
            e.setCountyName(counties.get(countyIndex).getAreaName());
            // The result is reported with result code 11113, and the province position is passed
            // again as the second argument.
            popupBackListener.onResult(11113, provincePicker.getCurrentItemPosition(), e);
        }
    }


}
