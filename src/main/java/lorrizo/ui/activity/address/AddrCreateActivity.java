/*
 * Form screen that creates a new delivery address or, when opened with an address in the "bean"
 * extra, edits that one. The area popup sets areaCode, and the submit button validates the four
 * inputs in order, then calls addAddress or modifyAddress on the presenter. A successful reply is
 * posted as an ExpressAddressParams event to AddrActivity and AddrOptionActivity before the screen
 * closes.
 */
package lorrizo.ui.activity.address;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.TextView;

import com.library.baseui.util.text.ColorTextUtils;
import com.library.baseui.util.number.NumberUtil;

import module.patcard.R;
import modulebase.common.util.ToastUtil2;
import modulebase.db.address.area.AddressArea;
import modulebase.ui.base.TitleBarActivity;
import modulebase.net.manager.ApiCallback;

import lorrizo.net.address.ExpressAddrTask;
import lorrizo.net.res.express.ExpressAddrRes;
import lorrizo.ui.params.ExpressAddressParams;
import lorrizo.ui.popup.AddressPopup;

import org.greenrobot.eventbus.EventBus;

public class AddrCreateActivity extends TitleBarActivity {

    EditText nameEt, phoneEt, detailEt;
    TextView areaTv;

    private AddressPopup areaPicker;
    private ExpressAddrRes editingAddr;
    /**
     * Code of the chosen province, city or district. It is null until an area is picked, or preset
     * from the edited address so that address can be submitted without picking again.
     */
    private String areaCode;
    private ExpressAddrTask presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_express_addr_create);
        applyDarkStyle();
        showBackIcon();
        nameEt = findViewById(R.id.user_name_et);
        phoneEt = findViewById(R.id.user_phone_et);
        areaTv = findViewById(R.id.user_addr_tv);
        detailEt = findViewById(R.id.user_addr_details_et);
        findViewById(R.id.user_addr_tv).setOnClickListener(this);
        findViewById(R.id.user_commit_tv).setOnClickListener(this);
        // A null result means create mode; a non-null record is edited in place and sent back as
        // the modified address.
        editingAddr = (ExpressAddrRes) readSerializableExtra("bean");
        if (editingAddr != null) {
            setBarTextOnly(1, "修改地址");
            fillForm();
        } else {
            setBarTextOnly(1, "新建地址");
        }
        presenter = new ExpressAddrTask(this);
    }

    private void fillForm() {
        areaCode = editingAddr.areaCode;
        nameEt.setText(editingAddr.name);
        areaTv.setText(editingAddr.areaName);
        phoneEt.setText(editingAddr.mobile);
        detailEt.setText(editingAddr.address);
    }

    @Override
    protected void onBarClick(int id) {
        if (id == R.id.user_addr_tv) {
            if (areaPicker == null) {
                areaPicker = new AddressPopup(this);
                areaPicker.setListener(new AreaSelectionHandler());
            }
            // The soft keyboard is hidden for each of the three text fields before the popup opens
            // at the bottom of the screen.
            toggleSoftInput(false, nameEt);
            toggleSoftInput(false, phoneEt);
            toggleSoftInput(false, detailEt);
            areaPicker.showLocation(Gravity.BOTTOM);
        } else if (id == R.id.user_commit_tv) {
            String nameStr = nameEt.getText().toString().trim();
            String phoneStr = phoneEt.getText().toString().trim();
            String detailStr = detailEt.getText().toString().trim();

            // Checks stop at the first failure with a toast, in this order: name, then phone
            // format via ColorTextUtils.isPhone, then area, then detail text.
            if (TextUtils.isEmpty(nameStr)) {
                ToastUtil2.showToast("请输入姓名");
                return;
            }
            if (!ColorTextUtils.isPhone(phoneStr)) {
                ToastUtil2.showToast("请输入手机号码");
                return;
            }
            if (TextUtils.isEmpty(areaCode)) {
                ToastUtil2.showToast("请选择省市区");
                return;
            }
            if (TextUtils.isEmpty(detailStr)) {
                ToastUtil2.showToast("请输入地址");
                return;
            }

            showLoadingDialog();
            if (editingAddr == null)
                presenter.addAddress(nameStr, phoneStr, areaCode, detailStr);
            else {
                // The edited object is changed directly before the request, and its current
                // default flag is passed along so an edit does not change which address is the
                // default.
                editingAddr.name = nameStr;
                editingAddr.mobile = phoneStr;
                editingAddr.areaCode = areaCode;
                editingAddr.address = detailStr;
                presenter.modifyAddress(editingAddr, editingAddr.isDefault);
            }
        }
    }

    @Override
    public void handleServerMessage(int reqType, Object data, String msg, String extra) {
        if (reqType == ApiCallback.WHAT_SUCCEED) {
            ExpressAddrRes addrRes = (ExpressAddrRes) data;
            // Only the part before the first dash is read, as the request type.
            int index = NumberUtil.parseInt(extra.split("-")[0]);
            ExpressAddressParams params = new ExpressAddressParams();
            // The event goes to both list screens; AddrBaseActivity turns index 1 into an append
            // and index 2 into a row replacement.
            params.setClsName(AddrActivity.class, AddrOptionActivity.class);
            params.expressAddr = addrRes;
            // request 1 = added, request 3 = modified
            if (index == 1) {
                params.index = 1;
            }
            if (index == 3) {
                params.index = 2;
            }
            EventBus.getDefault().post(params);
            finish();
        }
        // The loading dialog is closed on success and failure alike; only success posts the event
        // and closes the screen.
        dismissLoadingDialog();
        super.handleServerMessage(reqType, data, msg, "");
    }

    class AreaSelectionHandler implements AddressPopup.OnAddressSelectedListener {
        @Override
        public void onAddressSelected(AddressArea provinceEntity, AddressArea cityEntity, AddressArea areaEntity) {
            areaTv.setText(provinceEntity.provinceName + "-" + cityEntity.cityName + "-" + areaEntity.areaName);
            // The most specific non-empty code wins: province, then city, then district overwrite
            // cd in that order, but a city or district named "市辖区" is skipped. For example, with
            // province code P, a city named "市辖区" with code C, and a district with code D, cd ends
            // as D; if the district code is empty, it stays P.
            String cd = "";
            if (!TextUtils.isEmpty(provinceEntity.provinceCode)) {
                cd = provinceEntity.provinceCode;
            }
            if (!TextUtils.isEmpty(cityEntity.cityCode))
                if (!cityEntity.cityName.equals("市辖区")) {
                    cd = cityEntity.cityCode;
                }
            if (!TextUtils.isEmpty(areaEntity.areaCode))
                if (!areaEntity.areaName.equals("市辖区")) {
                    cd = areaEntity.areaCode;
                }
            // If no level has a code, the label text is still updated but areaCode keeps its
            // earlier value.
            if (TextUtils.isEmpty(cd))
                return;
            areaCode = cd;
        }
    }
}
