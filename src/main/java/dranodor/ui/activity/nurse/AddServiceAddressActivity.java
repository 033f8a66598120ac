/*
 * Form for creating or editing a service address, built from three parts: a province, city and
 * district chosen in a popup; a street chosen on a separate screen; and a typed door number. The
 * "bean" extra decides the mode, and in edit mode fillAddress seeds the area codes and the stored
 * "longitude,latitude" string. Area codes come back through onResult, and street text and
 * coordinates arrive as an AddressPickedEvent on EventBus. The device's network location is
 * tracked between onResume and onPause so it can be handed to the street screen. Submitting checks
 * the three texts and sends either SaveAddress or UpdateAddress; success posts BackEvent and
 * finishes.
 */
package dranodor.ui.activity.nurse;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import java.util.ArrayList;

import modulebase.common.util.ActivityNavigator;
import modulebase.common.util.ToastUtil2;
import modulebase.ui.activity.MainApplication;
import modulebase.ui.event.AddressPickedEvent;

import dranodor.R;
import dranodor.net.nurse.AreaListRequest;
import dranodor.net.nurse.SaveAddress;
import dranodor.net.nurse.UpdateAddress;
import dranodor.net.req.nurse.AddAddressReq;
import dranodor.net.res.nurse.AddressListRes;
import dranodor.net.res.nurse.NurseChooseableRes;
import dranodor.ui.event.AreaPickEvent;
import dranodor.ui.event.BackEvent;
import dranodor.ui.view.AddressPickerPopup;

import lorrizo.ui.activity.cards.PatCardInfoActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 添加服务地址
 */
public class AddServiceAddressActivity extends PatCardInfoActivity {

    private CheckBox defaultCheckBox;
    private TextView provinceText,streetText;
    private EditText doorNumberEdit;
    /**
     * Sent through setDefaultSelection. It is 1 while the checkbox is ticked or after the bar's
     * right button is pressed, and 0 otherwise.
     */
    private int defaultSelection=0;
    AddressPickerPopup addressPicker;
    private ArrayList<NurseChooseableRes.ProvinceDe> provinces;
    private SaveAddress addAddressPresenter;
    private UpdateAddress updateAddressPresenter;
    /**
     * Codes of the chosen province, city and district, filled by fillAddress or by the popup
     * result. cityCode must be non-empty before the street screen can open.
     */
    private String cityCode,countryCode,provinceCode;
    private AddressListRes.AddressDetails addressDetails;
    private boolean open =true;
    private AreaListRequest provincePresenter;
    /**
     * Latest device fix from locationListener, 0.0 until the first update arrives. Only used as
     * input to the street screen.
     */
    private double latitude;
    private double longitude;
    /**
     * Coordinates of the address itself, kept as strings and separate from the device fix. They
     * come from the saved record or from AddressPickedEvent.
     */
    private String latitudeText,longitudeText;
    private String[] permissions = {Manifest.permission.ACCESS_COARSE_LOCATION,Manifest.permission.ACCESS_FINE_LOCATION};
    /**
     * Keeps the permission dialog to one request per activity instance, even though
     * requestLocation runs on every onResume.
     */
    private boolean permissionRequested;

    /**
     * On API 23 and above, permission is requested when neither location permission is held, and
     * updates start when either one is. Below 23, permissions are granted at install, so updates
     * start directly.
     */
    private void requestLocation(){
            //权限判断
            if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
                if (ActivityCompat.checkSelfPermission(self, Manifest.permission.ACCESS_FINE_LOCATION) !=PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(self, Manifest.permission.ACCESS_COARSE_LOCATION)!=PackageManager.PERMISSION_GRANTED) {
                    if (!permissionRequested) {
                        permissionRequested = true;
                        // onRequestPermissionsResult matches request code 321 and then calls
                        // startLocationUpdates.
                        ActivityCompat.requestPermissions(self, permissions,321);
                    }
                }else {
                    startLocationUpdates();
                }
            }else {
                startLocationUpdates();
            }
    }

    private void startLocationUpdates() {
        // Updates start when either location permission is granted. Holding neither lands in the
        // else branch and only shows a toast.
        if (ActivityCompat.checkSelfPermission(self, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(self, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            LocationManager locationManager = (LocationManager) self.getSystemService(Context.LOCATION_SERVICE);
            // Only the network provider is used. If it is switched off, a toast is shown and no
            // listener is registered.
            if (!locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                ToastUtil2.showToast("\u8bf7\u6253\u5f00\u5b9a\u4f4d\u6743\u9650");
            } else {
                //允许接受自己的位置信息
                locationManager.requestLocationUpdates(
                        LocationManager.NETWORK_PROVIDER,
                        1000,
                        0,locationListener);
            }
        } else {
            ToastUtil2.showToast("\u8bf7\u901a\u8fc7\u4f4d\u7f6e\u6743\u9650\u7533\u8bf7");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first result is examined. For this request that result belongs to
        // ACCESS_COARSE_LOCATION, the first entry of permissions.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {//已授权
            Log.e("\u6743\u9650log", "\u6388\u6743\u4e86");
        } else {
            ToastUtil2.showToast("\u8bf7\u901a\u8fc7\u4f4d\u7f6e\u6743\u9650\u7533\u8bf7");
        }
        // For request 321, startLocationUpdates runs whether or not the grant succeeded, and it
        // checks the permissions again itself.
        if (requestCode==321){
            startLocationUpdates();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so updates removed in onPause are registered again.
        requestLocation();
    }

    @Override
    protected void onPause() {
        super.onPause();
        LocationManager locationManager = (LocationManager) self.getSystemService(Context.LOCATION_SERVICE);
        // Removes the same listener instance that startLocationUpdates registered, so no fixes
        // arrive while the screen is paused.
        locationManager.removeUpdates(locationListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_address);
        // Null means add mode. submitAddress tests this field again to choose between addAddress
        // and updateAddress.
        addressDetails = (AddressListRes.AddressDetails) this.getIntent().getSerializableExtra ("bean");
        applyDarkStyle();
        showBackIcon();
        setBarTextOnly(2,"");
        initViews();
        if (addressDetails==null){
            setBarTextOnly(1,"\u65b0\u589e\u670d\u52a1\u5730\u5740");
        }else {
            setBarTextOnly(1,"\u4fee\u6539\u670d\u52a1\u5730\u5740");
            fillAddress();
        }
        // Registered here and unregistered in onDestroy, so onBack can receive the street screen's
        // AddressPickedEvent for the whole life of the activity.
        EventBus.getDefault().register(this);
        if (provincePresenter == null) {
            provincePresenter = new AreaListRequest(this);
        }
        // The list is kept only when code is 0. Until then provinces stays null, and tapping the
        // province row sends this request again instead of opening the popup.
        provincePresenter.setListener(new AreaListRequest.AreaListListener() {
            @Override
            public void onSuccess(Object o) {
                NurseChooseableRes res= (NurseChooseableRes) o;
                int code=res.getCode();
                if (code==0){
                    provinces =res.getObj();
                }
            }
            @Override
            public void onError(String error) {

            }
        });
        provincePresenter.doRequest();
    }

    /**
     * 回填地址
     */
    private void fillAddress() {
        String provinceName=addressDetails.getProvinceName();
        String cityName=addressDetails.getCityName();
        String countryName=addressDetails.getCountryName();
        String street =addressDetails.getStreet();
        String detailAddress = addressDetails.getDetailAddress();
        // Restoring the codes lets an edit that never reopens the popup resubmit the same area.
        provinceCode=addressDetails.getProvinceCode();
        cityCode=addressDetails.getCityCode();
        countryCode=addressDetails.getCountryCode();

        // Shown as "province-city-district". submitAddress only checks that this text is
        // non-empty.
        provinceText.setText(provinceName+"-"+cityName+"-"+countryName);
        streetText.setText(street);
        doorNumberEdit.setText(detailAddress);
        String addressLongitudeLatitude=addressDetails.addressLongitudeLatitude;
        if (!TextUtils.isEmpty(addressLongitudeLatitude)){
            // Stored as "longitude,latitude". For example, "116.4,39.9" gives longitudeText
            // "116.4" and latitudeText "39.9". A value with no comma leaves both unset, and
            // updateAddress then resends the stored string.
            String[] splitTemp=addressLongitudeLatitude.split(",");
            if (null!=splitTemp&&splitTemp.length>=2){
                longitudeText=splitTemp[0];
                latitudeText=splitTemp[1];
            }
        }
    }

    protected void initViews() {
        findViewById(R.id.rv_province).setOnClickListener(this);
        findViewById(R.id.tv_next).setOnClickListener(this);
        findViewById(R.id.rl_street).setOnClickListener(this);
        defaultCheckBox=findViewById(R.id.cb_default);
        streetText=findViewById(R.id.tv_street);
        doorNumberEdit=findViewById(R.id.et_door);
        provinceText=findViewById(R.id.tv_province);
        streetText.setOnClickListener(this);
        defaultCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Keeps defaultSelection in step with the checkbox state.
                if (isChecked){
                    defaultSelection=1;
                }else {
                    defaultSelection=0;
                }
            }
        });
    }

    @Override
    protected void onRightClick() {
        // The bar's right button submits with defaultSelection set to 1, whatever the checkbox
        // shows.
        defaultSelection=1;
        submitAddress();
    }

    @Override
    public void onClick(View view) {
        int vId=view.getId();
        if (vId==R.id.rv_province){
            // The picker opens only after the province list has loaded. Taps before that request
            // the list again.
            if (provinces==null){
                provincePresenter.doRequest();
                return;
            }
            if (addressPicker==null){
                addressPicker=new AddressPickerPopup(this);
            }
            // This activity is the popup's listener. loadProvinces gets the cached list with 0 and
            // 0 as its other arguments.
            addressPicker.setOnPopupBackListener(this);
            addressPicker.loadProvinces(provinces, 0, 0);
            addressPicker.showLocation(Gravity.BOTTOM);
        }else if (vId==R.id.tv_street||vId==R.id.rl_street){
            //选择街道需先选择省市区，传递当前市及定位坐标
            if (TextUtils.isEmpty(cityCode)){
                ToastUtil2.showToast("\u8bf7\u5148\u9009\u62e9\u7701\u5e02\u533a");
                return;
            }
            // The street screen receives three strings in order: the city code, then the device
            // latitude and longitude. The coordinates read "0.0" if no fix has arrived yet.
            ActivityNavigator.startActivity(app.getActivityClass("NurseServiceAddressGActivity"),new String[]{""+cityCode,""+latitude,""+longitude});
        }else if (vId==R.id.tv_next){
            submitAddress();
        }else {
            // Views not matched above fall back to the parent class's click handling.
            super.onClick(view);
        }
    }

    /**
     * 提交地址
     */
    private void submitAddress() {
        // Checks province text, then street, then door number, stopping at the first empty one
        // with a toast.
        String province=provinceText.getText().toString().trim();
        String street = streetText.getText().toString().trim();
        String doorNumber = doorNumberEdit.getText().toString().trim();
        //验证
        if (TextUtils.isEmpty(province)) {
            ToastUtil2.showToast("\u8bf7\u9009\u62e9\u7701\u5e02\u533a");
            return;
        }
        if (TextUtils.isEmpty(street)) {
            ToastUtil2.showToast("\u8bf7\u8f93\u5165\u8be6\u7ec6\u8857\u9053\u5730\u5740");
            return;
        }
        if (TextUtils.isEmpty(doorNumber)) {
            ToastUtil2.showToast("\u8bf7\u8f93\u5165\u8be6\u7ec6\u95e8\u724c\u53f7");
            return;
        }

        if (null==addressDetails){
            addAddress(street, doorNumber);
        }else {
            updateAddress(street, doorNumber);
        }
    }

    private void updateAddress(String street, String doorNumber) {
        if (updateAddressPresenter==null){
            updateAddressPresenter=new UpdateAddress(this);
        }
        // The update request carries the same fields as a new address, plus the address id that
        // identifies the record.
        app= (MainApplication) getApplication();
        String loginUserId=app.getUserPat().id;
        AddAddressReq req= updateAddressPresenter.getRequest();
        req.setCityCode(cityCode);
        req.setCountryCode(countryCode);
        req.setProvinceCode(provinceCode);
        req.setLoginUserId(loginUserId);
        req.setStreet(street);
        req.setDetailAddress(doorNumber);
        req.setDefaultSelection(defaultSelection );
        req.setAddressId(addressDetails.getId());
        // If either part is missing, the record's stored string is resent. Otherwise the parts are
        // rejoined; for example, longitude "116.4" and latitude "39.9" are sent as "116.4,39.9".
        req.setAddressLongitudeLatitude(longitudeText == null || latitudeText == null
                ? addressDetails.addressLongitudeLatitude : longitudeText+","+latitudeText );
        updateAddressPresenter.setListener(new UpdateAddress.ResultListener() {
            @Override
            public void onSuccess(Object o) {
                dismissLoadingDialog();
                AddressListRes res= (AddressListRes) o;
                // Only code 0 together with isSucc true posts BackEvent and finishes. In every
                // case the loading dialog is dismissed first and, on any other outcome, the form
                // stays open.
                if (res!=null){
                    int code=res.getCode();
                    boolean isSucc=res.isSucc();
                    if (code==0&&isSucc){
                        EventBus.getDefault().post(new BackEvent());
                        finish();
                        return;
                    }
                }
            }

            @Override
            public void onError(String error) {
                dismissLoadingDialog();
            }
        });
        updateAddressPresenter.doRequest();
        showLoadingDialog();
    }

    /**
     * 新增服务地址
     */
    private void addAddress(String street, String doorNumber) {
        //提交
        if (addAddressPresenter==null){
            addAddressPresenter=new SaveAddress(this);
        }
        app= (MainApplication) getApplication();
        String loginUserId=app.getUserPat().id;
        // Builds the same fields as updateAddress except the address id. The coordinates are
        // joined directly from longitudeText and latitudeText, with no fallback.
        AddAddressReq req= addAddressPresenter.getRequest();
        req.setCityCode(cityCode);
        req.setCountryCode(countryCode);
        req.setProvinceCode(provinceCode);
        req.setLoginUserId(loginUserId);
        req.setStreet(street);
        req.setDetailAddress(doorNumber);
        req.setDefaultSelection(defaultSelection );
        req.setAddressLongitudeLatitude(longitudeText+","+latitudeText );
        Log.e(" req ",req.toString());
        addAddressPresenter.doRequest();
        addAddressPresenter.setListener(new SaveAddress.ResultListener() {
            @Override
            public void onSuccess(Object o) {
                AddressListRes res= (AddressListRes) o;
                if (res!=null){
                    int code=res.getCode();
                    boolean isSucc=res.isSucc();
                    // As with updates, success needs code 0 and isSucc true before BackEvent is
                    // posted and the screen closes.
                    if (code==0&&isSucc){
                        EventBus.getDefault().post(new BackEvent());
                        finish();
                        return;
                    }
                }
            }

            @Override
            public void onError(String error) {

            }
        });
    }

    @Override
    public void onResult(int requestCode, int resultCode, Object data) {
        // Results with request code 11113 carry an AreaPickEvent. Its names rebuild the province
        // text, and its codes replace all three stored codes used by the street screen and the
        // requests. Every result, matched or not, is also passed on to the parent's onResult.
        if (requestCode==11113){
            AreaPickEvent bean= (AreaPickEvent) data;
            provinceText.setText(bean.getProvinceName()+"-"+bean.getCityName()+"-"+bean.getCountyName());
            cityCode=bean.getCityCode();
            provinceCode=bean.getProvinceCode();
            countryCode= bean.getCountyCode();
        }
        super.onResult(requestCode, resultCode, data);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(AddressPickedEvent event){
             streetText.setText(event.getAddress());
             latitudeText=event.getLatitude();
             longitudeText=event.getLongitude();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Only onLocationChanged acts: it stores the newest fix in latitude and longitude, overwriting
     * the previous one.
     */
    private LocationListener locationListener = new LocationListener() {
        // Provider的状态在可用、暂时不可用和无服务三个状态直接切换时触发此函数
        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        // Provider被enable时触发此函数，比如GPS被打开
        @Override
        public void onProviderEnabled(String provider) {

        }

        // Provider被disable时触发此函数，比如GPS被关闭
        @Override
        public void onProviderDisabled(String provider) {
        }

        //当坐标改变时触发此函数，如果Provider传进相同的坐标，它就不会被触发
        @Override
        public void onLocationChanged(Location location) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
        }
    };
}
