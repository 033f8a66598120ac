/*
 * Lists nearby pharmacies for an order and lets the user pick one for self-pickup. The `step`
 * field drives the flow: at 1 the pharmacy list is fetched, and once code 700 delivers it, `step`
 * becomes 2 and location starts. When the first location fix arrives, shops are sorted by
 * distance, with shops lacking coordinates placed last. Tapping a shop plans a route and fetches
 * that shop's drugs for the order, which swaps the list area to the drug list with a price footer.
 * The option button then sends a self-take request, and on success opens `DrugPayActivity` with
 * the order id and total price.
 */
package mroom.ui.activity.drugs;

import android.os.Bundle;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.library.baseui.util.text.ColorTextUtils;
import com.library.baseui.util.number.NumberUtil;

import java.util.ArrayList;
import java.util.List;

import mroom.R;
import map.activity.BaseMapActivity;
import map.view.MapLayout;

import modulebase.common.util.ActivityNavigator;
import modulebase.common.util.ToastUtil2;

import mroom.net.drug.PharmacyListRequest;
import mroom.net.drug.SelfTakeRequest;
import mroom.net.drug.ShopDetailsRequest;
import mroom.net.res.drugs.RecipeOrderPharmacyVO;
import mroom.net.res.drugs.RecipeOrderVO;
import mroom.net.res.drugs.SysHos;
import mroom.ui.activity.pay.DrugPayActivity;
import mroom.ui.recipeorder.HospitalShopAdapter;
import mroom.ui.recipeorder.WesternDrugAdapter;

/**
 * 附近药店
 */
public class DrugShopActivity extends BaseMapActivity implements AdapterView.OnItemClickListener {

    /**
     * Both requests are created lazily: the first on the first shop tap, the second on the first
     * option tap. Each is reused for later calls.
     */
    private ShopDetailsRequest shopSelectRequest;
    private SelfTakeRequest shopOptionRequest;

    private ImageView mapLocationIv;

    private ListView shopListView;
    private ListView drugListView;
    private HospitalShopAdapter shopAdapter;
    private WesternDrugAdapter drugAdapter;

    private View shopDetailsView;
    private TextView shopOptionView;
    private TextView shopNameView;
    private TextView shopAddressView;
    private TextView totalPriceView;
    private MapLayout mapLayout;

    private PharmacyListRequest shopListRequest;

    /**
     * Set to 1 until the shop list arrives, then 2. It decides what `onLoadingRetry` starts and
     * whether `loadingFailed` reaches the base class.
     */
    private int step = 1;
    private String orderId;
    /**
     * `shopPhone` and `totalPrice` come from the last shop-details response. `shopId` comes from
     * the last tapped shop, and the self-take request sends it.
     */
    private String shopPhone;
    private String shopId;
    private int totalPrice;
    /**
     * Set once distances have been computed, so later location fixes neither redraw markers nor
     * re-sort the list.
     */
    boolean shopsSorted;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_drug_shop, true);
        initTitleBar();
        showBackIcon();
        setBarTextOnly(1, "附近药店");
        mapView = (MapView) findViewById(R.id.map_view);
        baiduMap = mapView.getMap();
        mapLocationIv = (ImageView) findViewById(R.id.map_me_location_iv);
        mapLocationIv.setOnClickListener(this);
        mapLocationIv.setVisibility(View.GONE);
        mapLayout = (MapLayout) findViewById(R.id.map_layout);
        mapLayout.setupLayout();
        shopListView = (ListView) findViewById(R.id.lv);
        shopAdapter = new HospitalShopAdapter();
        shopListView.setAdapter(shopAdapter);
        shopListView.setOnItemClickListener(this);
        shopDetailsView = findViewById(R.id.shop_details_ll);
        shopOptionView = (TextView) findViewById(R.id.shop_option_tv);
        shopNameView = (TextView) findViewById(R.id.shop_name_tv);
        shopAddressView = (TextView) findViewById(R.id.shop_adr_tv);
        findViewById(R.id.shop_phone_tv).setOnClickListener(this);
        drugListView = (ListView) findViewById(R.id.drug_lv);
        drugAdapter = new WesternDrugAdapter();
        drugListView.setAdapter(drugAdapter);
        shopOptionView.setOnClickListener(this);
        // The footer goes on the drug list only, so the total price shows below the selected
        // shop's drugs.
        addTotalPriceFooter(drugListView);
        // Starts in shop-list mode, with shop details and the option button hidden.
        setShopListMode(true);
        shopListRequest = new PharmacyListRequest(this);
        // Order id read from the "arg0" extra; it is sent with both the shop-details and self-take
        // requests.
        orderId = readStringExtra("arg0");
        // `step` is still 1 here, so this fetches the pharmacy list.
        onLoadingRetry();
    }

    /**
     * In shop mode the details header and option button are hidden and `MapLayout` tracks the shop
     * list. Drug mode shows both and hands it the drug list instead.
     */
    private void setShopListMode(boolean shopMode) {
        ListView listView2 = shopMode ? shopListView : drugListView;
        int visibility = shopMode ? View.GONE : View.VISIBLE;
        shopDetailsView.setVisibility(visibility);
        shopOptionView.setVisibility(visibility);
        mapLayout.setListView(listView2);
    }

    private void addTotalPriceFooter(ListView listView) {
        View view = LayoutInflater.from(this).inflate(R.layout.item_drug_total_price, null);
        listView.addFooterView(view);
        totalPriceView = (TextView) view.findViewById(R.id.drug_prices_tv);
    }

    @Override
    public void onBackPressed() {
        // Back first tries to collapse the map layout. Only if that returns false does it leave
        // the drug list for the shop list, or close the screen when already on the shop list.
        if (!mapLayout.collapse()) {
            // 药品清单>>>>药店地图
            if (shopDetailsView.getVisibility() == View.VISIBLE) {
                setShopListMode(true);
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    protected void onLoadingRetry() {
        switch (step) {
            case 1:
                shopListRequest.doRequest();
                break;
            case 2:
                startLocation();
                break;
        }
    }

    @Override
    protected void onLocationReady() {
        // Location stops after the first fix; the map-location button appears only now, so
        // `moveToMyLocation` has a position to use.
        stopLocation();
        showMyLocationMarker();
        sortShopsByDistance();
        mapLocationIv.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onBarClick(int viewId) {
        if (viewId == R.id.shop_phone_tv) {
            if (TextUtils.isEmpty(shopPhone)) {
                ToastUtil2.showToast("该店未设置电话");
            } else {
                ActivityNavigator.callPhone(shopPhone);
            }
        } else if (viewId == R.id.map_me_location_iv) {
            moveToMyLocation();

        } else if (viewId == R.id.shop_option_tv) {
            if (shopOptionRequest == null) {
                shopOptionRequest = new SelfTakeRequest(this);
            }
            showLoadingDialog();
            // The option button is visible only in drug mode, which follows a shop tap, so
            // `shopId` holds the shop whose drugs are shown.
            shopOptionRequest.setSelfTakeInfo(orderId, shopId);
            shopOptionRequest.doRequest();
        }
    }

    /**
     * Computes each shop's straight-line distance, then insertion-sorts. Each shop with a distance
     * goes before the first entry that is strictly farther. Example: distances 800, none, 300,
     * 1500 give newList 300, 800, 1500, and the no-coordinate shop is appended. Equal distances
     * keep their incoming order.
     */
    private void sortShopsByDistance() {
        if (shopsSorted)
            return;

        if (myLocation == null) {
            return;
        }

        LatLng myLocation = toLatLng(this.myLocation);

        List<SysHos> list = shopAdapter.getItems();
        // An empty list returns before the flag is set, so a later call can still sort.
        if (list.size() == 0) return;
        shopsSorted = true;
        for (int i = 0; i < list.size(); i++) {
            SysHos bean = list.get(i);
            String lat = bean.latitude;
            String lng = bean.longitude;
            // -1 marks a shop without coordinates. It keeps that shop out of the sorted part and
            // out of route planning in `onItemClick`.
            if (TextUtils.isEmpty(lat)) {
                bean.distance = -1;
                continue;
            }
            if (TextUtils.isEmpty(lng)) {
                bean.distance = -1;
                continue;
            }

            double slat = NumberUtil.parseDouble(bean.latitude);
            double slng = NumberUtil.parseDouble(bean.longitude);
            LatLng shopLocation = new LatLng(slat, slng);

            double distance = DistanceUtil.getDistance(myLocation, shopLocation);
            bean.distance = distance;

            // Only shops under 1000 m get a map marker, e.g. 800 m is marked and 1500 m is not.
            if (distance < 1000) {
                // 在地图上标记 所有1000米内的点
                showMarkerWithCircle(shopLocation, false);
            }
        }

        // 用得远近排序
        List<SysHos> newList = new ArrayList<>();
        List<SysHos> tempList = new ArrayList<>();

        for (int i = 0; i < list.size(); i++) {
            SysHos bean = list.get(i);

            double distance = bean.distance;
            if (distance != -1) {
                // Defaults to the end of the list when no existing shop is farther.
                int index = newList.size();
                for (int j = 0; j < newList.size(); j++) {
                    SysHos bean2 = newList.get(j);
                    if (distance < bean2.distance) {
                        index = j;
                        break;
                    }
                }
                newList.add(index, bean);
            } else {
                tempList.add(bean);
            }
        }

        // 无坐标的药店排在最后
        newList.addAll(tempList);

        // After this, adapter positions follow the sorted order that `onItemClick` reads from.
        shopAdapter.setItems(newList);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SysHos bean = shopAdapter.getItem(position);

        shopId = bean.id;

        // A route is planned only when a distance was computed, which needs both the location fix
        // and the shop's coordinates.
        if (bean.distance > -1) {
            // 路线规划, 如果能取到值.
            LatLng myLocation = toLatLng(this.myLocation);
            double slat = NumberUtil.parseDouble(bean.latitude);
            double slng = NumberUtil.parseDouble(bean.longitude);
            LatLng hosLocation = new LatLng(slat, slng);
            // 1000 m or less selects mode 3, anything farther mode 1; for example 800 m gives 3
            // and 1500 m gives 1.
            int mode = bean.distance <= 1000 ? 3 : 1;
            searchRoute(mode, myLocation, hosLocation, "");
        }

        // 获取药店药品信息
        if (shopSelectRequest == null) {
            shopSelectRequest = new ShopDetailsRequest(this);
        }
        showLoadingDialog();
        // Details are queried for this order at the tapped shop; the reply arrives as code 703.
        shopSelectRequest.setOrderAndHospital(orderId, shopId);
        shopSelectRequest.doRequest();
    }

    @Override
    protected void onRouteSummary(int routeType, int distance, int duration) {
    }

    /** Once the shop list is in (step 2), a failed location only leaves it unsorted: the list stays uncovered. */
    @Override
    protected void loadingFailed() {
        // Without this check, a failed location after the list loaded would cover the list with
        // the base failure state.
        if (step == 1) {
            super.loadingFailed();
        }
    }

    /**
     * Switches to drug mode and fills the header, drug list, phone and total from the response.
     */
    private void showPharmacyInfo(RecipeOrderPharmacyVO datas) {
        setShopListMode(false);
        // 是否缺药
        boolean flag = datas.shortageDrugFlag;
        SysHos shop = datas.takeHosInfo;
        String name = shop.hosName;
        String address = shop.hosAddress;
        if (!flag) {
            shopNameView.setText(name);
        } else {
            // Colors pair with texts by index, so the name is grey and the shortage label red.
            String[] colors = {"#333333", "#E94746"};
            String[] value = {name, "   缺药"};
            Spanned html = ColorTextUtils.getColorText(colors, value);
            shopNameView.setText(html);
        }
        shopAddressView.setText(address);
        drugAdapter.setItems(datas.drugList);

        shopPhone = shop.hosPhone;
        Integer totalPrice = datas.getTotalPrice();
        // The total is divided by 100 for display, e.g. 1250 shows as "12.5元"; the undivided value
        // is kept for the pay screen.
        totalPriceView.setText((totalPrice / 100d) + "元");
        this.totalPrice = totalPrice;
    }

    @Override
    public void handleServerMessage(int requestCode, Object obj, String msg, String tag) {
        switch (requestCode) {
            case 700: // 药店列表
                List<SysHos> list = (List<SysHos>) obj;
                shopAdapter.setItems(list);
                hideLoading();
                // Moving to step 2 before retrying makes `onLoadingRetry` start location now. Any
                // later retry relocates rather than refetching the list.
                step = 2;
                onLoadingRetry();
                break;
            case 701: // 药店列表 失败
                loadingFailed();
                break;
            case 703: // 查询药店信息
                RecipeOrderPharmacyVO pharmacyVO = (RecipeOrderPharmacyVO) obj;
                showPharmacyInfo(pharmacyVO);
                dismissLoadingDialog();
                break;
            case 704: // 查询药店信息 失败
                dismissLoadingDialog();
                break;
            case 705: // 选择自取
                RecipeOrderVO orderVO = (RecipeOrderVO) obj;
                // The pay screen gets the order id and the undivided total as string arguments.
                ActivityNavigator.startActivity(DrugPayActivity.class, new String[]{orderId, String.valueOf(totalPrice)});
                dismissLoadingDialog();
                break;
            case 706: // 选择自取 失败
                dismissLoadingDialog();
                break;
        }
        // The base class receives every message after the cases above.
        super.handleServerMessage(requestCode, obj, msg, tag);
    }
}
