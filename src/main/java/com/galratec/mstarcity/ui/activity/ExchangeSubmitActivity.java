/*
 * Collects a booking for a service time slot, either for the logged-in user or for another patient
 * found by search, and submits it. onCreate binds the views, reads the service passed under the
 * "bean" extra, loads the time slots and wires the search fields. The two adapters hold the
 * selection state, which the confirm handler reads back as positions into timeList and patList.
 * loadPatients runs when an editor action fires on any of the three fields, and it sends all three
 * current criteria together. A successful save opens ExchangeOrderActivity and closes this screen.
 */
package com.galratec.mstarcity.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galratec.mstarcity.net.req.GetExchangeTimeReq;
import com.galratec.mstarcity.net.req.SaveExchangeReq;
import com.galratec.mstarcity.net.res.GetExchangePatRes;
import com.galratec.mstarcity.net.res.GetExchangeTimeRes;
import com.galratec.mstarcity.net.res.StartDepServiceRes;
import com.galratec.mstarcity.net.res.StartRulesRes;

import java.util.ArrayList;

import modulebase.net.res.pat.UserPat;

import modulebase.ui.base.TitleBarActivity;
import modulebase.common.util.ActivityNavigator;
import base.utils.other.CryptoUtil;
import lib.utils.common.CommonUtil;
import modulebase.util.common.LogUtil;
import modulebase.common.util.ToastUtil2;

import star.city.app.R;
import star.city.app.net.task.GetExchangePatTask;
import app.core.main.net.manager.GetExchangeTimeTask;
import star.city.app.net.task.SaveInfosRequester;
import star.city.app.ui.adapter.PatientAdapter;
import star.city.app.ui.adapter.TimeSlotAdapter;
import modulebase.common.util.KeyboardUtil;

public class ExchangeSubmitActivity extends TitleBarActivity {


    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    @BindView(R.id.tv_name)
    EditText tvName;
    @BindView(R.id.tv_phone)
    EditText tvPhone;
    @BindView(R.id.tv_idcard)
    EditText tvIdcard;
    @BindView(R.id.rc_pat)
    RecyclerView rcPat;
    @BindView(R.id.rc_time)
    RecyclerView rcTime;
    @BindView(R.id.rb_self)
    RadioButton rbSelf;
    @BindView(R.id.rb_other)
    RadioButton rbOther;
    @BindView(R.id.ll_other)
    LinearLayout llOther;
    @BindView(R.id.tv_none)
    TextView tvNone;


    /**
     * Backing list for timeAdapter, which holds this same instance. It is refilled in place rather
     * than replaced, and timeAdapter's selected position is an index into it.
     */
    ArrayList<GetExchangeTimeRes.GetExchangeTimeObj> timeList=new ArrayList<>();
    /**
     * Search criteria kept in step with the trimmed text of the three fields by the watchers
     * below. A search started from one field therefore also sends whatever is typed in the other
     * two.
     */
    public String patName="";
    public String patPhone="";
    public String patIdcard="";
    /**
     * Backing list for patAdapter, filled by loadPatients. The "other" branch of the confirm
     * handler reads the selected patient's patId from it.
     */
    ArrayList<GetExchangePatRes.GetExchangePat> patList=new ArrayList<>();

    private TimeSlotAdapter timeAdapter;
    private PatientAdapter patAdapter;

    /**
     * Service handed in by the caller under "bean". Its id goes into both the time slot query and
     * the save request.
     */
    private StartDepServiceRes.DepServiceRObj depService;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange_submit);
        initStatusBar();
        initTitleBar();
        setBarTextOnly(1,"预约信息");
        setBarTextOnly(2,"");
        ButterKnife.bind(this);

        // Both radio buttons drive the same panel: the search area is hidden while self is checked
        // and shown while other is checked. Each listener sets the state the other would, so the
        // panel matches whichever button changed last.
        rbSelf.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    llOther.setVisibility(View.GONE);
                }else{
                    llOther.setVisibility(View.VISIBLE);
                }
            }
        });
        rbOther.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    llOther.setVisibility(View.VISIBLE);
                }else{
                    llOther.setVisibility(View.GONE);
                }
            }
        });

        // lists are shown in full inside the page, so they do not scroll themselves
        rcTime.setLayoutManager(new LinearLayoutManager(this){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        rcPat.setLayoutManager(new LinearLayoutManager(this){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // The adapters receive the list fields themselves. Clearing and refilling a list, then
        // calling notifyDataSetChanged, is therefore enough to redraw its rows.
        timeAdapter = new TimeSlotAdapter(timeList, getResources(), this);
        rcTime.setAdapter(timeAdapter);
        patAdapter = new PatientAdapter(patList, getResources(), this);
        rcPat.setAdapter(patAdapter);

        // Read before loadTimeSlots so that the query can carry the service id. If the extra is
        // absent, the query is sent without one.
        depService = (StartDepServiceRes.DepServiceRObj) getIntent().getSerializableExtra("bean");
        loadTimeSlots();


        // After every edit the trimmed text is copied into patName. The phone and id card fields
        // below follow the same pattern.
        tvName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                patName =tvName.getText().toString().trim();
            }
        });
        tvPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                patPhone =tvPhone.getText().toString().trim();
            }
        });
        tvIdcard.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                patIdcard =tvIdcard.getText().toString().trim();
            }
        });

        tvName.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        tvName.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        tvName.setSingleLine(false);
        tvName.setMaxLines(1);
        // Any editor action on the field starts a search, because actionId is not checked, and
        // returning true consumes the action either way. An empty field only shows a prompt.
        // Otherwise the text is stored, the patient query runs and the keyboard is hidden.
        tvName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                String search = tvName.getText().toString().trim();
                if(TextUtils.isEmpty(search)){
                    ToastUtil2.showToast("请输入搜索内容");
                }else{
                    patName =search;
                    loadPatients();
                    KeyboardUtil.hideSoftInput(ExchangeSubmitActivity.this,tvName);
                }
                return true;
            }
        });
        tvPhone.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        tvPhone.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        tvPhone.setSingleLine(false);
        tvPhone.setMaxLines(1);
        tvPhone.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                String search = tvPhone.getText().toString().trim();
                if(TextUtils.isEmpty(search)){
                    ToastUtil2.showToast("请输入搜索内容");
                }else{
                    patPhone =search;
                    loadPatients();
                    KeyboardUtil.hideSoftInput(ExchangeSubmitActivity.this,tvPhone);
                }
                return true;
            }
        });
        tvIdcard.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        tvIdcard.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        tvIdcard.setSingleLine(false);
        tvIdcard.setMaxLines(1);
        tvIdcard.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                String search = tvIdcard.getText().toString().trim();
                if(TextUtils.isEmpty(search)){
                    ToastUtil2.showToast("请输入搜索内容");
                }else{
                    patIdcard =search;
                    loadPatients();
                    KeyboardUtil.hideSoftInput(ExchangeSubmitActivity.this,tvIdcard);
                }
                return true;
            }
        });
    }


    /**
     * Checks run in order: a chosen patient when "other" is checked, then a chosen time slot, then
     * a logged-in user. The first failure shows a prompt and returns without sending anything.
     * Example: with other checked, time slot 1 and patient 0 selected, dayName and slotName come
     * from timeList.get(1) and exchangeUserId from patList.get(0).patId.
     */
    @OnClick(R.id.tv_confirm)
    public void onViewClicked() {
        boolean checked = rbOther.isChecked();
        if(checked){
            int patPos = patAdapter.getSelectedPosition();
            if(patPos==-1){
                ToastUtil2.showToast("请选择预约人员");
                return;
            }
        }
        int pos = timeAdapter.getSelectedPosition();
        if(pos==-1){
            ToastUtil2.showToast("请选择预约时间");
            return;
        }
        UserPat userInfo = app.getUserPat();
        if(userInfo==null){
            ToastUtil2.showToast("请重新登录");
            return;
        }
        SaveInfosRequester task = new SaveInfosRequester(this);
        SaveExchangeReq request = task.getReq();
        request.loginUserId =userInfo.id;
        request.serviceId =depService.id;

        request.dayName =timeList.get(pos).dayName;
        request.slotName =timeList.get(pos).slotName;
        // Picks the person the booking is for: the selected search result when other is checked,
        // otherwise the login user's own id.
        if(checked){
            request.exchangeUserId =patList.get(patAdapter.getSelectedPosition()).patId;
        }else{
            request.exchangeUserId =userInfo.id;
        }
        task.setCallback(new SaveInfosRequester.SaveInfosCallback() {
            @Override
            public void onSuccess(Object rsp) {
                dismissLoadingDialog();
                // The response message is shown whether or not succ is set. Only on success does
                // it open the order list and finish, so back navigation does not return to this
                // form.
                StartRulesRes resp= (StartRulesRes) rsp;
                ToastUtil2.showToast(resp.msg);
                if(resp.succ){
                    ActivityNavigator.startActivity(ExchangeOrderActivity.class);
                    finish();
                }
            }
            @Override
            public void onError(String err) {
                dismissLoadingDialog();
                ToastUtil2.showToast(err);
            }
        });
        task.doRequest();
        showLoadingDialog();
    }



    @Override
    protected void onBackClick() {
        finish();
    }

    /**
     * Fetches the bookable slots, setting the service id and login user id only when they are
     * available. On succ, a non-null list replaces the contents of timeList, while a null list
     * leaves the current rows. A failed response or an error shows its message.
     */
    private void loadTimeSlots(){
        GetExchangeTimeTask task = new GetExchangeTimeTask(this);
        GetExchangeTimeReq request = task.getReq();
        if(depService!=null){
            request.serviceId =depService.id;
        }
        UserPat userInfo = app.getUserPat();
        if(userInfo!=null){
            request.loginUserId =userInfo.id;
        }
        task.setCallback(new GetExchangeTimeTask.ExchangeTimeCallback() {
            @Override
            public void onSuccess(Object rsp) {
                dismissLoadingDialog();
                GetExchangeTimeRes resp= (GetExchangeTimeRes) rsp;
                if(resp.succ){
                    ArrayList<GetExchangeTimeRes.GetExchangeTimeObj> list = resp.list;
                    if(list!=null){
                        timeList.clear();
                        timeList.addAll(list);
                        timeAdapter.notifyDataSetChanged();
                    }
                }else{
                    ToastUtil2.showToast(resp.msg);
                }
            }
            @Override
            public void onFailed(String err) {
                dismissLoadingDialog();
                ToastUtil2.showToast(err);
            }
        });
        task.doRequest();
        showLoadingDialog();
    }

    /**
     * Builds a patient search from the three stored criteria. With no logged-in user it prompts
     * and returns before any request or loading dialog.
     */
    private void loadPatients(){
        GetExchangePatTask task = new GetExchangePatTask(this);
        GetExchangeTimeReq request = task.getReq();

        UserPat userInfo = app.getUserPat();
        if(userInfo==null){
            ToastUtil2.showToast("请重新登录");
            return;
        }
        request.loginUserId =userInfo.id;
        request.patName = patName;
        request.patMobile = patPhone;
        request.patIdcard = patIdcard;
        // id card and mobile are sent encrypted
        try {
            // Empty criteria are sent unchanged; only a non-empty id card or phone is replaced by
            // its encrypted form. If encryption throws, the trace is printed and the field keeps
            // the value assigned just above.
            if(!TextUtils.isEmpty(patIdcard)){
                request.patIdcard = CryptoUtil.encrypt(patIdcard, "YOUR_16_BYTE_KEY");
                LogUtil.log("mPatIdcard "+ request.patIdcard);
            }
            if(!TextUtils.isEmpty(patPhone)){
                request.patMobile = CryptoUtil.encrypt(patPhone, "YOUR_16_BYTE_KEY");
                LogUtil.log("mPatPhone "+ request.patMobile);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        task.setCallback(new GetExchangePatTask.ExchangePatCallback() {
            @Override
            public void onSuccess(Object rsp) {
                dismissLoadingDialog();
                GetExchangePatRes resp= (GetExchangePatRes) rsp;
                // On success the adapter is notified even when the list is null. The empty view
                // follows the size of patList: zero results hide rcPat and show tvNone, and any
                // result reverses that.
                if(resp.succ){
                    ArrayList<GetExchangePatRes.GetExchangePat> list = resp.list;
                    if(list!=null){
                        patList.clear();
                        patList.addAll(list);
                    }
                    patAdapter.notifyDataSetChanged();
                    if(patList.size()>0){
                        rcPat.setVisibility(View.VISIBLE);
                        tvNone.setVisibility(View.GONE);
                    }else{
                        rcPat.setVisibility(View.GONE);
                        tvNone.setVisibility(View.VISIBLE);
                    }
                }else{
                    ToastUtil2.showToast(resp.msg);
                }
            }
            @Override
            public void onError(String err) {
                dismissLoadingDialog();
                ToastUtil2.showToast(err);
            }
        });
        task.doRequest();
        showLoadingDialog();
    }

}
