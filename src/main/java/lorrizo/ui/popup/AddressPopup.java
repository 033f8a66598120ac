/*
 * Shows a three-wheel province, city and district picker backed by AddressAreaDb, and reports the
 * chosen levels to an OnAddressSelectedListener. Showing the dialog first requests permissions,
 * and only a granted result runs setupWheels, which positions the wheels from the saved names and
 * attaches change listeners. A province change reloads cities and areas and resets both lower
 * wheels to index 0, while a city change reloads only areas. The selected* and *Name fields are
 * state shared by the listeners and read by the confirm button. setDefaultAddress must run before
 * the grant for its names to affect the starting positions.
 */
package lorrizo.ui.popup;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import app.patcard.R;

import modulebase.db.address.area.AddressArea;
import modulebase.db.address.area.AddressAreaDb;
import modulebase.ui.popup.base.ItemSelectDialog;
import modulebase.util.tools.PermissionConstants;
import modulebase.util.tools.PermissionManager;

import lorrizo.ui.wheelview.WheelChangedListener;
import lorrizo.ui.wheelview.WheelScrollListener;
import lorrizo.ui.wheelview.WheelView;
import lorrizo.ui.wheelview.adapters.WheelTextAdapter;

public class AddressPopup extends ItemSelectDialog implements View.OnClickListener {

    private View changeAddressLayout;
    private View changeAddressChildLayout;
    private WheelView provinceWheel;
    private WheelView areaWheel;
    private WheelView cityWheel;
    private TextView sureButton;
    private TextView cancelButton;
    public AddressAreaDb addressDb;
    /**
     * Current picks read by the confirm button; selectedArea is set to the city itself when that
     * city has no districts, so it is non-null whenever a city was set.
     */
    AddressArea selectedProvince, selectedCity, selectedArea;

    public AddressPopup(Activity context) {
        super(context);
     }

    /**
     * 省份列表
     */
    private ArrayList<AddressArea> provinces = new ArrayList<>();
    /**
     * 城市列表
     */
    private ArrayList<AddressArea> cities = new ArrayList<>();
    /**
     * 地区列表
     */
    private ArrayList<AddressArea> areas = new ArrayList<>();

    private AddressWheelAdapter provinceAdapter;
    private AddressWheelAdapter cityAdapter;
    private AddressWheelAdapter areaAdapter;

    private Context context;
    /**
     * Set only by a type-0 permission result.
     */
    private boolean permissionGranted;

    /**
     * Names that setupWheels uses to position the wheels; the find*Index methods reset them to
     * empty on a miss, and the wheel listeners overwrite them as the user scrolls.
     */
    private String provinceName = "";
    private String cityName = "";
    private String areaName = "";
    /**
     * Selected and unselected text sizes handed to each adapter; highlightSelected applies its own
     * literal 14 and 12.
     */
    private int selectedTextSize = 14;
    private int normalTextSize = 12;

    /**
     * When non-empty it is parsed as an int and replaces the city entry chosen by name, though the
     * city wheel position still comes from findCityIndex.
     */
    private String defaultCityIndex = "";

    /**
     * Wheel adapter that inflates item_birth_year rows and shows each AddressArea's display name
     * in the tempValue text view; the list is kept so listeners can map a wheel position back to
     * its AddressArea.
     */
    private class AddressWheelAdapter extends WheelTextAdapter {

        ArrayList<AddressArea> items;

        protected AddressWheelAdapter(Context context, ArrayList<AddressArea> items, int currentItem, int textSize, int normalSize) {
            super(context, R.layout.item_birth_year, 0, currentItem, textSize, normalSize);
            this.items = items;
            setItemTextResource(R.id.tempValue);
        }

        @Override
        public View getItem(int index, View cachedView,
                                            ViewGroup parent) {
            return super.getItem(index, cachedView, parent);
        }

        @Override
        public int getItemsCount() {
            return items.size();
        }

        /**
         * Concatenating with "" makes the result a String, which the scroll and change listeners
         * rely on when they cast getItemText back to String.
         */
        @Override
        protected CharSequence getItemText(int index) {
            //设置显示的文本
            return "" + items.get(index).getDisplayName();
        }
    }

    @Override
    protected void initViews() {
        setContentLayout(R.layout.mcard_popup_addr);
        context = activity;
        addressDb = new AddressAreaDb(context);
        provinceWheel = (WheelView) findView(R.id.wv_address_province);
        cityWheel = (WheelView) findView(R.id.wv_address_city);
        areaWheel = (WheelView) findView(R.id.wv_address_area);

        changeAddressLayout = findView(R.id.ly_myinfo_changeaddress);
        changeAddressChildLayout = findView(R.id.ly_myinfo_changeaddress_child);
        sureButton = (TextView) findView(R.id.btn_myinfo_sure);
        cancelButton = (TextView) findView(R.id.btn_myinfo_cancel);

        changeAddressChildLayout.setOnClickListener(this);
        sureButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    @Override
    protected void onShow() {

        requestStoragePermission();
    }

    private void requestStoragePermission() {
        // After a grant, later shows return here, so setupWheels and its listener registration run
        // once per dialog instance and the wheels keep their last positions.
        if (permissionGranted) return;
        // The outcome of this request arrives in PermissionCallback.onPermissionResult.
        PermissionManager.getInstance().requestPermissions(activity,
                new PermissionCallback(), 900, PermissionConstants.REQUEST_PERMISSIONS
        );
    }

    // 权限申请结果回调：0 已授权，3 需要手动去设置中授权
    class PermissionCallback implements PermissionManager.PermissionCallback {

        @Override
        public void onPermissionResult(int type, int permission) {
            // Type 0 records the grant and builds the wheels; types 1 and 2 do nothing, so the
            // wheels stay empty until a later show asks again; type 3 sends the user to the
            // settings dialog.
            switch (type) {
                case 0:
                    permissionGranted = true;
                    setupWheels();
                    break;
                case 1:
                case 2:
                    break;
                case 3:
                    PermissionManager.getInstance().showSettingDialog(1, activity, "您需要手动去授权，无此权限，无法调用相机");
                    break;
            }
        }

        @Override
        public void onPermissionChecked(boolean granted) {
        }
    }

    /**
     * Order matters: each find*Index scans the list field of its own level, so provinces, cities
     * and areas must be assigned before their index lookups.
     */
    protected void setupWheels() {

        selectedTextSize = 14;
        normalTextSize = 12;

        // 设置省
        provinces = (ArrayList<AddressArea>) addressDb.getProvinces();

        // findProvinceIndex is called three times. On a miss the first call clears provinceName,
        // so the later calls miss too and all return the same fallback 18. Example: a provinceName
        // at list position 3 gives 3 for the adapter, the wheel and selectedProvince.
        provinceAdapter = new AddressWheelAdapter(context, provinces, findProvinceIndex(provinceName), selectedTextSize, normalTextSize);
        provinceWheel.setVisibleItems(5);
        provinceWheel.setViewAdapter(provinceAdapter);
        provinceWheel.setCurrentItem(findProvinceIndex(provinceName));
        selectedProvince = provinceAdapter.items.get(findProvinceIndex(provinceName));
        // 设置市
        cities = (ArrayList<AddressArea>) addressDb
                .getCities(selectedProvince.provinceCode);
        cityAdapter = new AddressWheelAdapter(context, cities, findCityIndex(cityName), selectedTextSize, normalTextSize);
        cityWheel.setVisibleItems(5);
        cityWheel.setViewAdapter(cityAdapter);
        cityWheel.setCurrentItem(findCityIndex(cityName));
        selectedCity = cityAdapter.items.get(findCityIndex(cityName));

        if (!TextUtils.isEmpty(defaultCityIndex)) {
            selectedCity = cityAdapter.items.get(Integer.parseInt(defaultCityIndex));
        }
        // Stores the real city name, so later lookups and listeners start from the chosen entry
        // even when findCityIndex cleared cityName.
        cityName = selectedCity.cityName;
        // 设置区
        areas = (ArrayList<AddressArea>) addressDb.getAreas(
                selectedCity.cityCode);
        areaAdapter = new AddressWheelAdapter(context, areas, findAreaIndex(areaName), selectedTextSize, normalTextSize);
        areaWheel.setVisibleItems(5);
        areaWheel.setViewAdapter(areaAdapter);
        areaWheel.setCurrentItem(findAreaIndex(areaName));
        // With no districts the city stands in as the area, so the confirm callback still gets a
        // non-null third argument.
        selectedArea = areas.isEmpty() ? selectedCity : areaAdapter.items.get(areaWheel.getCurrentItem());

        // Province change: rebuilds the city and area adapters from the database, resets both to
        // position 0 and updates selectedProvince, selectedCity and selectedArea together.
        provinceWheel.addChangingListener(new WheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                AddressArea province = provinceAdapter.items.get(wheel
                        .getCurrentItem());
                provinceName = province.provinceName;
                selectedProvince = province;
                cities = (ArrayList<AddressArea>) addressDb
                        .getCities(province.provinceCode);
                cityAdapter = new AddressWheelAdapter(context, cities, 0, selectedTextSize, normalTextSize);
                cityWheel.setVisibleItems(5);
                cityWheel.setViewAdapter(cityAdapter);
                cityWheel.setCurrentItem(0);
                highlightSelected("0", cityAdapter);

                AddressArea city = cityAdapter.items.get(0);
                cityName = city.cityName;
                selectedCity = city;

                areas = (ArrayList<AddressArea>) addressDb
                        .getAreas(city.cityCode);
                areaAdapter = new AddressWheelAdapter(context, areas, 0, selectedTextSize, normalTextSize);
                areaWheel.setVisibleItems(5);
                areaWheel.setViewAdapter(areaAdapter);
                areaWheel.setCurrentItem(0);
                selectedArea = areas.isEmpty() ? selectedCity : areas.get(0);
                highlightSelected("0", areaAdapter);
            }
        });
        // When scrolling stops, this re-highlights the row whose text matches the current item, so
        // its size follows the resting position.
        provinceWheel.addScrollingListener(new WheelScrollListener() {
            @Override
            public void onScrollingFinished(WheelView wheel) {
                String value = (String) provinceAdapter.getItemText(wheel.getCurrentItem());
                highlightSelected(value, provinceAdapter);
            }

            @Override
            public void onScrollingStarted(WheelView wheel) {

            }
        });
        cityWheel.addChangingListener(new WheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                String value = (String) cityAdapter.getItemText(wheel.getCurrentItem());
                cityName = value;
                highlightSelected(cityName, cityAdapter);

                // The AddressArea is read from the adapter list at the same position, and only
                // areas are reloaded; the province selection is left as it was.
                AddressArea city = cityAdapter.items.get(wheel.getCurrentItem());
                cityName = city.cityName;
                selectedCity = city;

                areas = (ArrayList<AddressArea>) addressDb
                        .getAreas(city.cityCode);
                areaAdapter = new AddressWheelAdapter(context, areas, 0, selectedTextSize, normalTextSize);
                areaWheel.setVisibleItems(5);
                areaWheel.setViewAdapter(areaAdapter);
                areaWheel.setCurrentItem(0);
                selectedArea = areas.isEmpty() ? selectedCity : areas.get(0);
                highlightSelected("0", areaAdapter);
            }
        });

        cityWheel.addScrollingListener(new WheelScrollListener() {
            @Override
            public void onScrollingFinished(WheelView wheel) {
                String value = (String) cityAdapter.getItemText(wheel.getCurrentItem());
                highlightSelected(value, cityAdapter);
            }

            @Override
            public void onScrollingStarted(WheelView wheel) {

            }
        });


        // Area change updates only areaName and selectedArea, because no lower level exists to
        // reload.
        areaWheel.addChangingListener(new WheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                String value = (String) areaAdapter.getItemText(wheel.getCurrentItem());
                areaName = value;

                highlightSelected(areaName, areaAdapter);
                selectedArea = areaAdapter.items.get(wheel.getCurrentItem());
            }
        });
        areaWheel.addScrollingListener(new WheelScrollListener() {
            @Override
            public void onScrollingFinished(WheelView wheel) {
                String value = (String) areaAdapter.getItemText(wheel.getCurrentItem());
                highlightSelected(value, areaAdapter);
            }

            @Override
            public void onScrollingStarted(WheelView wheel) {

            }
        });
    }

    /**
     * 设置被选中项的字体大小
     *
     * @param text         选中项的文本
     * @param indexAdapter 省、市、区的适配器
     */
    public void highlightSelected(String text, AddressWheelAdapter indexAdapter) {
        // Walks the adapter's item views and casts each to TextView; the row whose text equals the
        // given text gets 14sp and every other row 12sp, so text that matches nothing shrinks all
        // rows.
        ArrayList<View> arrayList = indexAdapter.getItemViews();
        int size = arrayList.size();
        for (int i = 0; i < size; i++) {
            TextView textView = (TextView) arrayList.get(i);
            if (text.equals(textView.getText().toString())) {
                textView.setTextSize(14.0F);
            } else {
                textView.setTextSize(12.0F);

            }
        }
    }

    /**
     * Called on confirm with all three levels; area may be the same object as city when the city
     * has no districts.
     */
    public interface OnAddressSelectedListener {
        void onAddressSelected(AddressArea province, AddressArea city, AddressArea area);
    }

    private OnAddressSelectedListener listener;

    public void setListener(OnAddressSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Confirm notifies only when a listener is set and setupWheels has picked a province, then
        // falls through to dismiss, as cancel does.
        if (v == sureButton) {
            if (listener != null && selectedProvince != null)
                listener.onAddressSelected(selectedProvince, selectedCity, selectedArea);
        } else if (v == cancelButton) {
        } else if (v == changeAddressChildLayout) {
            // Clicks on the inner panel return before dismiss, so taps inside the picker do not
            // close it.
            return;
        }
        dismiss();
    }

    /**
     * Only non-null, non-empty values replace the stored names; they affect starting positions
     * only if this runs before the permission grant triggers setupWheels.
     */
    public void setDefaultAddress(String province, String city, String area) {
        if (province != null && province.length() > 0) {
            this.provinceName = province;
        }
        if (city != null && city.length() > 0) {
            this.cityName = city;
        }
        if (area != null && area.length() > 0) {
            this.areaName = area;
        }
    }

    /**
     * Linear scan in which index tracks i, so a match returns its list position. name must be
     * non-null because equals is called on it. On no match, including an empty list, it clears
     * provinceName and returns the fixed 18.
     */
    public int findProvinceIndex(String name) {
        int index = 0;
        int size = provinces.size();
        for (int i = 0; i < size; i++) {
            if (name.equals(provinces.get(i).provinceName)) {
                return index;
            } else {
                index++;
            }
        }
        // 未匹配时使用默认位置
        provinceName = "";
        return 18;
    }

    /**
     * Same scan over cities, printing each entry to standard output; a miss clears cityName and
     * returns 2.
     */
    public int findCityIndex(String name) {
        int index = 0;
        int size = cities.size();
        int i;
        for (i = 0; i < size; i++) {
            System.out.println(cities.get(i));
            if (name.equals(cities.get(i).cityName)) {
                return index;
            } else {
                index++;
            }
        }
        // 未匹配时使用默认位置
        cityName = "";
        return 2;
    }

    /**
     * Same scan over areas by areaName; a miss clears areaName and returns 1, which is also the
     * result for an empty list.
     */
    public int findAreaIndex(String name) {
        int index = 0;
        int size = areas.size();
        for (int i = 0; i < size; i++) {
            System.out.println(areas.get(i));
            if (name.equals(areas.get(i).areaName)) {
                return index;
            } else {
                index++;
            }
        }
        // 未匹配时使用默认位置
        areaName = "";
        return 1;
    }

}
