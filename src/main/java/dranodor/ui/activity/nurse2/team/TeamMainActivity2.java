/*
 * Runs the team booking screen where a user picks a service station, address and visit time before
 * choosing nurse services. On start it loads the user's existing team requirement and the pending
 * service count. Address and time come back as OrderInfo events from the screens it opens.
 * Choosing a different station for an existing requirement asks for confirmation, then sends an
 * edit request; the chosen station is held in selectedStation across that dialog.
 */
package dranodor.ui.activity.nurse2.team;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.ArrayList;

import modulebase.common.util.ActivityNavigator;
import com.library.baseui.util.date.DateUtil;
import modulebase.util.common.LogUtil;
import modulebase.common.util.ToastUtil2;

import dranodor.R;
import dranodor.net.api.DemandEditor;
import dranodor.net.api.RequirementCountLoader;
import dranodor.net.api.requirement.OrganizationShowLoader;
import dranodor.net.api.requirement.PoststationListLoader;
import dranodor.net.req.nurse2.AddRequirementReq;
import dranodor.net.res.nurse.AddressListRes;
import dranodor.net.res.nurse.DiseaseRes;
import dranodor.net.res.nurse2.GetInstitutionRes;
import dranodor.net.res.nurse2.GetRequirementCountRes;
import dranodor.net.res.nurse2.GetTeamRequirementListRes;
import dranodor.ui.activity.nurse.ChooseServiceTimeActivity;
import dranodor.ui.activity.nurse.ServiceAddressListActivity;
import dranodor.ui.activity.nurse2.ChooseNurseServiceActivity2;
import dranodor.ui.base.BaseActivity;
import dranodor.ui.event.CouponSelectEvent;
import dranodor.ui.event.OrderCreatedEvent;
import dranodor.ui.event.OrderInfo;
import dranodor.ui.view.nurse2.DeleteConfirmDialog;
import dranodor.ui.view.nurse2.StationPickerDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 护士服务-团体预约-选择服务-主界面
 */
public class TeamMainActivity2 extends BaseActivity {
    private TextView tvTime;
    private TextView tvAddress;
    private TextView tvTeam;
    private TextView tvCount;
    private TextView tvAddressTips;

    /**
     * Shared draft of the order; it is filled by the requirement load and station picks, replaced
     * whole by OrderInfo events, and passed to each follow-on screen.
     */
    private OrderInfo requirementInfo;
    /**
     * Stays null until the requirement load succeeds; onResult and submitRequirement read it to
     * tell whether a requirement already exists.
     */
    private GetTeamRequirementListRes.GetTeamRequirementListObj teamRequirement;
    /**
     * Filled lazily on the first station tap and reused for later taps; onResult indexes into it
     * with the picker's position.
     */
    ArrayList<GetInstitutionRes.GetInstitutionObj> stationList = new ArrayList<>();
    /**
     * Kept as a field because a station pick that needs confirmation is only applied after the
     * confirm dialog returns.
     */
    private GetInstitutionRes.GetInstitutionObj selectedStation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_team_main);
        this.initStatusBar();
        this.initTitleBar();
        this.initViews();
        setBarTextOnly(1, "团体下单");
        // requirementInfo must exist before registering and loading, since both the load callback
        // and onBack write into it; initViews above needs no draft because it only starts the
        // count request.
        requirementInfo=new OrderInfo();
        EventBus.getDefault().register(this);
        loadTeamRequirement();
    }

    private void loadTeamRequirement() {
        OrganizationShowLoader loader = new OrganizationShowLoader(this);
        loader.getRequest().loginUserId= app.getUserPat().id;
        loader.setCallback(new OrganizationShowLoader.ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                hideLoading();
                GetTeamRequirementListRes res= (GetTeamRequirementListRes) data;
                if (res.code==0){
                    teamRequirement = res.obj;
                    // With no existing requirement the screen stays empty and the user fills every
                    // field by hand.
                    if (teamRequirement!=null && teamRequirement.exist) {
                        GetInstitutionRes.GetInstitutionObj station = teamRequirement.stationVo;
                        requirementInfo.stationId= station.id;
                        tvTeam.setText(station.stationName);
                        //地址
                        AddressListRes.AddressDetails address = teamRequirement.addressInfo;
                        requirementInfo.setAddressId(address.getId());
                        String provinceName = address.getProvinceName();
                        String cityName = address.getCityName();
                        String countryName = address.getCountryName();
                        String street = address.getStreet();
                        String detailAddress = address.getDetailAddress();
                        requirementInfo.setRemark(address.getMessage());
                        requirementInfo.setMoney(address.getMoney());
                        // Parts are joined with single spaces except street and detail, e.g. "P C
                        // D Main St" + "No.5" gives "P C D Main StNo.5".
                        requirementInfo.setAddressText(provinceName+" "+cityName+" "+countryName+" "+street+detailAddress);
                        // doorDate is later parsed as a long and compared with
                        // System.currentTimeMillis, so it is expected to hold epoch milliseconds
                        // as text.
                        requirementInfo.doorDate=teamRequirement.doorDate;
                        requirementInfo.doorDateDesc=teamRequirement.doorDateDesc;
                        refreshSummary(requirementInfo);

                    }
                }else{
                    ToastUtil2.showToast( res.msg);
                }
            }

            @Override
            public void onError(String error) {
                hideLoading();
                ToastUtil2.showToast(error);
            }
        });

        loader.doRequest();
        showLoading();
    }

    private void initViews() {
        findViewById(R.id.rl_requirement).setOnClickListener(this);
        findViewById(R.id.rv_bottom).setOnClickListener(this);
        findViewById(R.id.rv_address).setOnClickListener(this);
        findViewById(R.id.rv_time).setOnClickListener(this);
        findViewById(R.id.rv_team).setOnClickListener(this);
        tvCount = (TextView) findViewById(R.id.tv_count);
        tvAddress = (TextView) findViewById(R.id.tv_address);
        tvTime = (TextView) findViewById(R.id.tv_time);
        tvTeam = (TextView) findViewById(R.id.tv_team);
        tvAddressTips = (TextView) findViewById(R.id.tv_address_tips);
        // The badge count is requested as soon as the views exist, in parallel with the
        // requirement load started in onCreate.
        loadRequirementCount();
    }

    private void loadRequirementCount() {
        RequirementCountLoader loader = new RequirementCountLoader(this);
        // Switches the loader to the organization variant so the count covers team orders.
        loader.switchToOrganization();
        loader.getRequest().loginUserId= app.getUserPat().id;

        loader.setCallback(new RequirementCountLoader.ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                GetRequirementCountRes res=(GetRequirementCountRes)data;
                if (res.code==0) {
                        GetRequirementCountRes.GetRequirementCount obj = res.obj;
                        if (obj != null) {
                            int userNum = obj.userNum;
                            int serviceNum = obj.serviceNum;
                            // The badge shows only a positive count, e.g. 3 shows "3" and 0 hides
                            // it; an error leaves the badge as it was.
                            if (serviceNum > 0) {
                                tvCount.setVisibility(View.VISIBLE);
                                tvCount.setText(serviceNum+"");
                            } else {
                                tvCount.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            @Override
            public void onError(String error) {

            }
        });
        loader.doRequest();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id=v.getId();
        if (id== R.id.rv_team){
            // The first tap fetches stations and opens the picker from the callback; later taps
            // reuse the cached list.
            if (stationList.size()==0){
                loadStationList();
            }else {
                showStationPicker();
            }
        }else if (id==R.id.rv_bottom){
            // Checks run in this order, so only the first missing field is reported: address, then
            // time, then station.
            if (TextUtils.isEmpty(requirementInfo.addressId)) {
                ToastUtil2.showToast("请选择服务地址");
                return;
            }
            if (TextUtils.isEmpty(requirementInfo.doorDate)) {
                ToastUtil2.showToast("请选择服务时间");
                return;
            }
            if (TextUtils.isEmpty(requirementInfo.stationId)) {
                ToastUtil2.showToast("请选择驿站名称");
                return;
            }
            // Blocks a visit time that has already passed, e.g. a doorDate of yesterday's millis
            // fails here even when all fields are set.
            if (System.currentTimeMillis() > Long.parseLong(requirementInfo.doorDate)) {
                ToastUtil2.showToast("该时间已过期，请重新选择预约时间");
                return;
            }
            ActivityNavigator.startActivity(ChooseNurseServiceActivity2.class, requirementInfo);
        }else if (id==R.id.rv_address){

            ActivityNavigator.startActivity(ServiceAddressListActivity.class,requirementInfo);

        } else if (id==R.id.rl_requirement){
            ActivityNavigator.startActivity(TeamRequirementListActivity2.class);

        }else if (id==R.id.rv_time){
            ActivityNavigator.startActivity(ChooseServiceTimeActivity.class, requirementInfo);
        }


    }

    private void showStationPicker() {
        StationPickerDialog dialog=new StationPickerDialog(this);
        // The activity is the dialog's listener, and onResult handles type 1241 by reading a
        // position into stationList.
        dialog.setOnPopupBackListener(this);
        dialog.setInstitutions(stationList);
        dialog.showLocation(Gravity.BOTTOM);
    }

    private void loadStationList() {

        PoststationListLoader loader = new PoststationListLoader(this);
        loader.getRequest().loginUserId = app.getUserPat().id;
        loader.setCallback(new PoststationListLoader.ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                hideLoading();
                GetInstitutionRes res= (GetInstitutionRes) data;
                if (res.code==0){
                    ArrayList<GetInstitutionRes.GetInstitutionObj> list = res.list;
                    // An empty or missing list leaves stationList empty and opens no picker, so
                    // the next tap requests it again.
                    if (list!=null && list.size()>0){
                        stationList.clear();
                        stationList.addAll(list);
                        showStationPicker();
                    }
                }else {
                    ToastUtil2.showToast(res.msg);
                }
            }

            @Override
            public void onError(String error) {
                hideLoading();
                ToastUtil2.showToast(error);

            }
        });
        loader.doRequest();
        showLoading();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(OrderCreatedEvent event) {
        // A created order changes the pending count, so the badge is reloaded.
        loadRequirementCount();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(OrderInfo event) {
        // The event object replaces the draft rather than being merged, so every field comes from
        // whatever the other screen sent back.
        requirementInfo=event;
        // Cleared here because refreshSummary is about to show the new values.
        requirementInfo.needRefresh=false;
        LogUtil.log("event ",new Gson().toJson(requirementInfo));
        refreshSummary(event);
    }

    /**
     * Both texts are read before markRefreshed() and reset() run, so the labels show what the event
     * carried on arrival. An empty text leaves the previous label as it was.
     */
    private void refreshSummary(OrderInfo event) {
        String timeText = event.getTimeText();
        String addressText = event.getAddressText();
        event.markRefreshed();
        event.reset();
        if (!TextUtils.isEmpty(timeText)) {
            tvTime.setText(timeText);
        }
        if (!TextUtils.isEmpty(addressText)) {
            tvAddress.setText(addressText);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate so no events reach a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResult(int type, int postion, Object object) {
        // A station pick; the position indexes stationList, which holds the list the picker was
        // given.
        if (type==1241){
            CouponSelectEvent event = (CouponSelectEvent) object;
            selectedStation = stationList.get(event.position);
            // Changing the station of an existing requirement needs confirmation first
            if (teamRequirement!=null && teamRequirement.exist && !TextUtils.equals(selectedStation.id,requirementInfo.stationId)) {
                DeleteConfirmDialog dialog=new DeleteConfirmDialog(this);
                // The confirm dialog reports back through onResult, and type 1043 then triggers
                // submitRequirement.
                dialog.showClearAllWarning();
                dialog.setOnPopupBackListener(this);
                dialog.showLocation(Gravity.CENTER);
                // Returning here skips super.onResult for this pick, so only the confirm path
                // continues.
                return;
            } else {
                requirementInfo.stationId=selectedStation.id;
                tvTeam.setText(selectedStation.stationName);
                requirementInfo.stationName=selectedStation.stationName;
            }
        }else if (type==1043) {
            // selectedStation is only set by a 1241 pick, so a 1043 result with no earlier pick
            // sends nothing.
            if (selectedStation!=null) {
                submitRequirement();
            }
        }

        // Reached for a direct station apply, for 1043 and for any other result type.
        super.onResult(type, postion, object);
    }

    public void submitRequirement() {

        DemandEditor editor = new DemandEditor(this);
        AddRequirementReq req = editor.getRequest();
        req.demandId=requirementInfo.demandId;
        // requirementInfo.doorDate holds millis as text, and DateUtil.formatDate turns it into the
        // date form the request carries.
        req.doorDate= DateUtil.formatDate(requirementInfo.doorDate);
        req.addressId=requirementInfo.addressId;
        // Reads organizationId from teamRequirement, which this path reaches only after a
        // requirement load with exist set.
        req.organizationId=teamRequirement.organizationId;
        // The edit sends the newly picked station, not the one currently in requirementInfo.
        req.poststationId=selectedStation.id;
        req.loginUserId=app.getUserPat().id;
        // Selects the organization edit variant before the callback is attached and the request
        // sent.
        editor.editOrganizationBase();

        editor.setCallback(new DemandEditor.DemandCallback() {
            @Override
            public void onSuccess(Object data) {
                hideLoading();
                DiseaseRes res= (DiseaseRes) data;
                // The server message is shown whether or not the edit succeeded.
                ToastUtil2.showToast(res.getMsg());
                if (res.getCode()==0){
                    // The station change is applied to the draft and label only after the server
                    // accepts it, so a failed edit keeps the old station.
                    requirementInfo.stationId=selectedStation.id;
                    tvTeam.setText(selectedStation.stationName);
                    requirementInfo.stationName=selectedStation.stationName;
                    // The badge is hidden directly rather than reloading the count.
                    tvCount.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(String error) {
                hideLoading();
                ToastUtil2.showToast(error);
            }
        });
        editor.doRequest();
        showLoading();
    }

}
