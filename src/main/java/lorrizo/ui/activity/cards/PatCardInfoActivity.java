/*
 * Shows one patient's details (currentPat) and lets the user change them. initViews binds the
 * views, routes their clicks to this activity and fills them from currentPat, so currentPat must
 * be set before it runs. fillInfo redraws every field from currentPat and the app's UserPat. Taps
 * arrive in onBarClick, which starts another activity, opens the area or relationship popup, or
 * refuses the edit. Popup picks flow into overridable hooks (onRelationPicked, onAddressPicked,
 * saveArea), and edits made elsewhere return as BackEvents that patch or replace currentPat and
 * refill the screen.
 */
package lorrizo.ui.activity.cards;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import app.card.R;

import com.library.baseui.util.text.ColorTextUtils;

import modulebase.db.address.area.AddressArea;
import modulebase.net.check.RealnameElementCheck;
import modulebase.net.res.check.VarifyTwoRes;
import modulebase.net.res.pat.IllPatRes;
import modulebase.net.res.pat.UserPat;
import modulebase.ui.activity.PhotoOptionActivity;
import modulebase.ui.activity.VarifyTwoParamsActivity;
import modulebase.ui.event.BackEvent;
import modulebase.util.image.ImageLoader;
import modulebase.common.util.ActivityNavigator;
import modulebase.common.util.ToastUtil2;

import lorrizo.ui.activity.bound.BoundHosActivity;
import lorrizo.ui.popup.AddressPopup;
import lorrizo.ui.popup.ModifyPatPopup;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描述:就诊人信息
 */
public class PatCardInfoActivity extends PhotoOptionActivity {

    TextView nameTv;
    TextView sexTv;
    TextView ageTv;
    TextView phoneTv;
    TextView idTv;
    TextView relationTv;
    TextView areaTv;

    /**
     * Mirrors currentPat.isDefault; fillInfo sets its state on every call.
     */
    public Switch defaultSwitch;
    protected IllPatRes currentPat;
    private AddressPopup areaPopup;

    private Switch trueNameSwitch;
    private ModifyPatPopup relationPopup;

    private ImageView signImg;
    private TextView signTv;

    /**
     * When true, onBarClick refuses the add-card, name, ID and phone taps; the real-name, area and
     * relationship taps are checked first and still work.
     */
    private boolean bound = false;
    private int clickedId;

    /**
     * Calls fillInfo, which reads currentPat, so a subclass must assign currentPat before calling
     * this. EventBus registration comes last, after the views are bound and filled; onDestroy
     * unregisters it.
     */
    protected void initViews() {
        nameTv = findViewById(R.id.pat_name_tv);
        idTv = findViewById(R.id.pat_id_tv);
        phoneTv = findViewById(R.id.pat_phone_tv);
        ageTv = findViewById(R.id.pat_age_tv);
        sexTv = findViewById(R.id.pat_sex_tv);
        areaTv = findViewById(R.id.location_area_tv);
        relationTv = findViewById(R.id.pat_me_tv);
        signImg = findViewById(R.id.iv_sign);
        signTv = findViewById(R.id.user_sign_tv);
        defaultSwitch = findViewById(R.id.switch_default);
        trueNameSwitch = findViewById(R.id.switch_true_name);

        findViewById(R.id.pat_card_add_tv).setOnClickListener(this);
        findViewById(R.id.pat_name_tv).setOnClickListener(this);
        findViewById(R.id.pat_id_tv).setOnClickListener(this);
        findViewById(R.id.pat_phone_tv).setOnClickListener(this);
        findViewById(R.id.location_area_tv).setOnClickListener(this);
        findViewById(R.id.pat_me_tv).setOnClickListener(this);
        findViewById(R.id.rl_true_name).setOnClickListener(this);


        // Only a starting state: fillInfo, called next, sets the real checked state from
        // isDefault.
        defaultSwitch.setChecked(false);
        defaultSwitch.setSwitchTextAppearance(this, R.style.s_false);

        fillInfo();

        EventBus.getDefault().register(this);
    }

    /**
     * Rewrites every view from currentPat, so onBack can call it after any field change or after
     * currentPat is replaced.
     */
    protected void fillInfo() {
        nameTv.setText(currentPat.commpatName);
        sexTv.setText(currentPat.getPatGender());
        ageTv.setText(currentPat.getPatAge());
        // Phone and ID number go through ColorTextUtils.mask with the arguments 3 and 4 rather
        // than being shown as stored.
        phoneTv.setText(ColorTextUtils.mask(currentPat.commpatMobile, 3, 4));
        idTv.setText(ColorTextUtils.mask(currentPat.commpatIdcard, 3, 4));
        areaTv.setText(TextUtils.isEmpty(currentPat.areaName) ? "暂无" : currentPat.areaName);
        String relation = currentPat.relationship;
        relation = TextUtils.isEmpty(relation) ? "暂无" : relation;
        // A patient flagged self always shows 本人, whatever relationship holds; otherwise an empty
        // relationship shows 暂无.
        relation = currentPat.self ? "本人" : relation;
        relationTv.setText(relation);

        // Only the exact string "1" turns a switch on; null, "0" or any other value leaves it off.
        if (TextUtils.equals("1", currentPat.isDefault)) {
            defaultSwitch.setChecked(true);
        } else {
            defaultSwitch.setChecked(false);
        }

        if (TextUtils.equals("1", currentPat.isAuth)) {
            trueNameSwitch.setChecked(true);
        } else {
            trueNameSwitch.setChecked(false);
        }

        // The signature section reads the app's logged-in UserPat, not currentPat, so it does not
        // change with the patient shown.
        UserPat userPat = app.getUserPat();
        // signFlag "1" hides the text and loads signUrl into the image, with the launcher icon as
        // placeholder; any other value shows the text instead.
        if (TextUtils.equals("1", userPat.signFlag)) {
            signTv.setVisibility(View.GONE);
            signImg.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(this, userPat.signUrl, R.mipmap.ic_launcher, signImg);
        } else {
            signTv.setVisibility(View.VISIBLE);
            signImg.setVisibility(View.GONE);
        }

    }

    /**
     * 证件类型一行（tv_card_type）
     */
    protected void initCardType() {
        TextView cardTypeTv = findViewById(R.id.tv_card_type);
        // An empty ID type shows 暂无, matching the other fields.
        cardTypeTv.setText(TextUtils.isEmpty(currentPat.commpatIdcardType) ? "暂无" : currentPat.commpatIdcardType);
    }

    protected void setCardTypeVisible(boolean visible) {
        findViewById(R.id.tv_card_type).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onBarClick(int id) {

        // Real-name, area and relationship are handled before the bound check, so they stay
        // available for bound patients.
        if (id == R.id.rl_true_name) {
            RealnameElementCheck task = new RealnameElementCheck(this);
            task.setListener(new RealnameElementCheck.RealnameElementListener() {
                @Override
                public void onSuccess(Object object) {
                    // Each callback dismisses the dialog shown before doRequest. For code 0, obj
                    // "TWO" opens VarifyTwoParamsActivity and any other obj opens the activity the
                    // app maps to "AddTrueNamePersonActivity"; a non-zero code toasts res.msg.
                    dismissLoadingDialog();
                    VarifyTwoRes res = (VarifyTwoRes) object;
                    if (res.code == 0) {
                        //未实名认证
                        if (TextUtils.equals("TWO", res.obj)) {
                            ActivityNavigator.startActivity(VarifyTwoParamsActivity.class, currentPat);
                        } else {
                            //手工录入
                            ActivityNavigator.startActivity(app.getActivityClass("AddTrueNamePersonActivity"), currentPat, currentPat.id);

                        }
                    } else {
                        ToastUtil2.showToast(res.msg);
                    }
                }

                @Override
                public void onError(String error) {
                    dismissLoadingDialog();
                    ToastUtil2.showToast(error);
                }
            });
            showLoadingDialog();
            task.doRequest();
            return;
        }
        if (id == R.id.location_area_tv) {
            pickArea();
            return;
        }
        if (id == R.id.pat_me_tv) {
            // Built once and reused; this activity is its back listener, so the chosen
            // relationship arrives in onResult.
            if (relationPopup == null) {
                relationPopup = new ModifyPatPopup(this);
                relationPopup.setOnPopupBackListener(this);
            }
            relationPopup.showLocation(Gravity.BOTTOM);
            return;
        }
        if (bound) {
            ToastUtil2.showToast("绑定病案号的就诊人无法修改信息");
            return;
        }
        if (id == R.id.pat_card_add_tv) {
            //添加就诊卡
            ActivityNavigator.startActivity(BoundHosActivity.class, currentPat);
            return;
        }
        if (id == R.id.pat_name_tv) {
            // Name, ID and phone are also locked once currentPat.isBindRecord() is true; otherwise
            // CardUpdateActivity opens with "1", "2" or "3" for the field tapped.
            if (currentPat.isBindRecord()) {
                ToastUtil2.showToast("您已经绑定过就诊卡，信息不能修改");
            } else {
                ActivityNavigator.startActivity(CardUpdateActivity.class, currentPat, "1");
            }
            return;
        }
        if (id == R.id.pat_id_tv) {
            if (currentPat.isBindRecord()) {
                ToastUtil2.showToast("您已经绑定过就诊卡，信息不能修改");
            } else {
                ActivityNavigator.startActivity(CardUpdateActivity.class, currentPat, "2");
            }
            return;
        }
        if (id == R.id.pat_phone_tv) {
            if (currentPat.isBindRecord()) {
                ToastUtil2.showToast("您已经绑定过就诊卡，信息不能修改");
            } else {
                ActivityNavigator.startActivity(CardUpdateActivity.class, currentPat, "3");
            }
            return;
        }

        clickedId = id;
    }

    private void pickArea() {
        // The popup is built once with the default 浙江省 / 杭州市 / 上城区 and reused on later taps.
        if (areaPopup == null) {
            areaPopup = new AddressPopup(this);
            areaPopup.setDefaultAddress(
                    "浙江省",
                    "杭州市",
                    "上城区");
            areaPopup.setListener(new AddressPopup.OnAddressSelectedListener() {

                @Override
                public void onAddressSelected(AddressArea seleProvince, AddressArea seleCity, AddressArea seleArea) {
                    // The text and onAddressPicked update before any code is chosen, so they
                    // happen even when saveArea is skipped.
                    areaTv.setText(seleProvince.provinceName + "-" + seleCity.cityName + "-" + seleArea.areaName);
                    onAddressPicked(areaTv.getText().toString());
                    // The most specific code wins: province, then city, then area, where a level
                    // is skipped if its code is empty or its name is 市辖区. Example: province code
                    // P, city 市辖区 with code C, area code A gives A; with an empty area code it
                    // gives P.
                    String adrName = "";
                    if (!TextUtils.isEmpty(seleProvince.provinceCode)) {
                        adrName = seleProvince.provinceCode;
                    }
                    if (!TextUtils.isEmpty(seleCity.cityCode) && !seleCity.cityName.equals("市辖区")) {
                        adrName = seleCity.cityCode;
                    }
                    if (!TextUtils.isEmpty(seleArea.areaCode) && !seleArea.areaName.equals("市辖区")) {
                        adrName = seleArea.areaCode;
                    }
                    // No code at any level means nothing is saved.
                    if (TextUtils.isEmpty(adrName)) {
                        return;
                    }
                    saveArea(adrName);
                }
            });
        }
        areaPopup.showLocation(Gravity.BOTTOM);
    }

    @Override
    public void onResult(int what, int cat, Object value) {
        // Only what == 100 is handled here; cat is ignored and value is taken as the relationship
        // string. Other results go to the superclass.
        if (what != 100) {
            super.onResult(what, cat, value);
            return;
        }
        switch (cat) {
            default:
                String relationship = (String) value;
                relationTv.setText(relationship);
                onRelationPicked(relationship);
                break;
        }
    }

    /**
     * Empty hook; subclasses receive the relationship just shown.
     */
    protected void onRelationPicked(String relationship) {

    }

    /**
     * Empty hook; receives the area code chosen in pickArea, never an empty one.
     */
    protected void saveArea(String adrName) {

    }

    /**
     * 选好地区后（address 为显示的地区名），子类可重写
     */
    protected void onAddressPicked(String address) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(BackEvent event) {
        // The target is checked against PatCardInfoActivity's name even in a subclass. Types 4, 5
        // and 6 copy a single field from event.data. Types 8, 10 and 11 replace currentPat with
        // the app user's patRecord. Any other type only refills.
        if (!event.isTarget(PatCardInfoActivity.class.getName())) {
            return;
        }
        switch (event.type) {
            case 4:
                currentPat.commpatName = event.data.commpatName;
                break;
            case 5:
                currentPat.commpatIdcard = event.data.commpatIdcard;
                break;
            case 6:
                currentPat.commpatMobile = event.data.commpatMobile;
                break;
            case 8:
                currentPat = app.getUserPat().patRecord;
                break;
            case 10:
                currentPat = app.getUserPat().patRecord;
                break;
            case 11:
                currentPat = app.getUserPat().patRecord;
                break;
        }

        fillInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration at the end of initViews.
        EventBus.getDefault().unregister(this);
    }
}
