/*
 * Lists the user's service addresses and lets them pick, edit, add or delete one for the order
 * passed in as an OrderInfo extra. Picking an address copies it into the OrderInfo and stores it
 * as JSON in preferences. It then updates an existing demand, updates an organization demand, or
 * hands the OrderInfo back through EventBus, depending on which ids the OrderInfo carries. A
 * BackEvent, such as the one posted after a delete, sends the list request again. The activity
 * stays registered on EventBus from the end of onCreate until onDestroy.
 */
package dranodor.ui.activity.nurse;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;

import modulebase.common.util.ActivityNavigator;
import com.library.baseui.util.date.DateUtil;
import modulebase.util.common.LogUtil;
import modulebase.common.utils.PrefUtil;
import modulebase.common.util.ToastUtil2;
import modulebase.ui.activity.MainApplication;

import dranodor.R;
import dranodor.net.api.DemandEditor;
import dranodor.net.nurse.AddressList;
import dranodor.net.nurse.DeleteAddress;
import dranodor.net.req.nurse.AddressReq;
import dranodor.net.req.nurse2.AddRequirementReq;
import dranodor.net.res.nurse.AddressListRes;
import dranodor.net.res.nurse.DiseaseRes;
import dranodor.ui.adapter2.AddressAdapter;
import dranodor.ui.base.BaseActivity;
import dranodor.ui.event.BackEvent;
import dranodor.ui.event.OrderInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ServiceAddressListActivity extends BaseActivity {

    /**
     * Set in onCreate after initViews and before loadAddresses, which reads the user id from it;
     * submitOrgRequirement reads it too.
     */
    protected MainApplication app;
    private AddressList addressRequest;
    private RecyclerView addressList;
    private AddressAdapter addressAdapter;
    /**
     * The adapter is given this same list, so it is cleared and refilled in place and never
     * replaced.
     */
    private ArrayList<AddressListRes.AddressDetails> addresses=new ArrayList<>();
    private OrderInfo orderInfo;
    private DeleteAddress deleteRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_address_list);
        // The "bean" extra must be present, because initViews reads orderInfo.showMessage right
        // away.
        orderInfo = (OrderInfo) getIntent().getSerializableExtra("bean");
        LogUtil.log("mOrderList ",new Gson().toJson(orderInfo));
        applyDarkStyle();
        showBackIcon();
        setBarTextOnly(1,"服务地址");
        initViews();
        app = (MainApplication) getApplication();
        loadAddresses(app.getUserPat().id);
        EventBus.getDefault().register(this);
    }


    /**
     * Creates the list request only once and keeps it, so onBack can send it again with the same
     * listener and user id.
     */
    private void loadAddresses(String userId){
        if(addressRequest ==null){
            addressRequest =new AddressList(this);
        }
        AddressReq req = addressRequest.getRequest();
        // switchToNextPage runs once for each call of loadAddresses; onBack sends the request
        // again without calling it.
        addressRequest.switchToNextPage();
        req.setLoginUserId(userId);
        addressRequest.setListener(new AddressList.ResultListener() {
            @Override
            public void onSuccess(Object result) {
                dismissLoadingDialog();
                AddressListRes res= (AddressListRes) result;
                ArrayList<AddressListRes.AddressDetails> list = res.getList();
                // A null or empty result leaves the list empty. The adapter is still
                // notified.
                addresses.clear();
                if(list!=null&&list.size()>0){
                    addresses.addAll(list);
                }
                addressAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(String msg) {
                // A failed load only closes the dialog, and the list keeps whatever it showed
                // before.
                dismissLoadingDialog();
            }
        });
        addressRequest.doRequest();
        showLoadingDialog();
    }

    private void initViews(){
        View add=findViewById(R.id.tv_add_address);
        add.setOnClickListener(this);
        addressList=(RecyclerView)findViewById(R.id.rc_address);
        addressList.setLayoutManager(new LinearLayoutManager(this));
        addressAdapter=new AddressAdapter(addresses, getResources(), this);
        addressAdapter.setShowMessage(orderInfo.showMessage);
        addressList.setAdapter(addressAdapter);
        addressAdapter.setListener(new AddressAdapter.AddressListener() {
            @Override
            public void onSelect(int position) {
                // position indexes the shared list, so it must match what the adapter last
                // displayed.
                AddressListRes.AddressDetails address = addresses.get(position);
                orderInfo.setAddressId(address.getId());
                String p = address.getProvinceName();
                String c = address.getCityName();
                String area = address.getCountryName();
                String street = address.getStreet();
                String detail = address.getDetailAddress();
                orderInfo.setMessage(address.getMessage());
                orderInfo.setMoney(address.getMoney());
                // The parts are joined with single spaces, except street and detail, which run
                // together: "P", "C", "A", "S", "12" becomes "P C A S12".
                orderInfo.setAddress(p+" "+c+" "+area+" "+street+detail);
                // The whole updated OrderInfo is saved under "CHOOSED_ADDRESS" before any branch
                // runs, so it stays saved even if a later request fails.
                PrefUtil.put("CHOOSED_ADDRESS",(Object) new Gson().toJson(orderInfo));
                // demandId takes priority over organizationId when both are set; the OrderInfo is
                // posted straight away only when both are empty.
                if(!TextUtils.isEmpty(orderInfo.demandId)){
                    submitRequirement();
                }else if(!TextUtils.isEmpty(orderInfo.organizationId)){
                    submitOrgRequirement();
                }else {
                    EventBus.getDefault().post(orderInfo);
                    finish();
                }

            }

            @Override
            public void onEdit(int position) {
                // The selected entry is passed to the edit screen as a Serializable.
                ActivityNavigator.startActivity(AddServiceAddressActivity.class, (Serializable) addresses.get(position));
            }

            @Override
            public void onDelete(int position) {
                AlertDialog.Builder builder=new AlertDialog.Builder(ServiceAddressListActivity.this);
                builder.setMessage("确定删除此地址吗？");
                builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteAddress(position);
                    }
                });

                builder.setNegativeButton("否", null);
                builder.show();
            }
        });
    }

    /**
     * Sends a delete for the address at position; the local list is not changed here and is only
     * refreshed through onBack.
     */
    private void deleteAddress(int position){
        if(deleteRequest==null){
            deleteRequest=new DeleteAddress(this);
        }
        deleteRequest.getRequest().setAddressId(addresses.get(position).getId());
        deleteRequest.setListener(new DeleteAddress.ResultListener() {
            @Override
            public void onSuccess(Object result) {
                AddressListRes res= (AddressListRes) result;
                if(res!=null){
                    int code = res.getCode();
                    boolean succ = res.isSucc();
                    // Success needs both code 0 and isSucc. A null response, or either check
                    // failing, shows the failure message. On success BackEvent is posted, and this
                    // activity's own onBack then reloads the list.
                    if(code==0&&succ){
                        EventBus.getDefault().post(new BackEvent());
                        return;
                    }
                }
                ToastUtil2.showToast("删除失败");
            }

            @Override
            public void onError(String msg) {
                ToastUtil2.showToast(msg);
            }
        });
        deleteRequest.doRequest();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Base click handling runs first; the add button then opens the add-address screen with no
        // arguments.
        if(v.getId()==R.id.tv_add_address){//add
            ActivityNavigator.startActivity(AddServiceAddressActivity.class);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters before the base teardown, so no BackEvent reaches the activity while it is
        // being destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(BackEvent event){
        // loadAddresses creates the request in onCreate before registering, so here it reuses the
        // same listener to refill the list.
        if(addressRequest!=null){
            addressRequest.doRequest();
        }
    }

    /**
     * Updates an existing demand with the chosen address id and the door date as stored. On code 0
     * it posts the OrderInfo and finishes; any other code shows the server message and keeps the
     * list open.
     */
    public void submitRequirement() {
        DemandEditor requirementRequest = new DemandEditor(this);
        AddRequirementReq req = requirementRequest.getRequest();
        req.demandId = orderInfo.demandId;
        req.doorDate = orderInfo.doorDate;
        req.addressId = orderInfo.addressId;//服务地址id
        requirementRequest.setCallback(new DemandEditor.DemandCallback() {
            @Override
            public void onSuccess(Object result) {
                dismissLoadingDialog();
                DiseaseRes res = (DiseaseRes) result;
                ToastUtil2.showToast(res.getMsg());
                int code = res.getCode();
                if (code == 0) {
                    EventBus.getDefault().post(orderInfo);
                    finish();
                }
            }

            @Override
            public void onError(String msg) {
                dismissLoadingDialog();
                ToastUtil2.showToast(msg);
            }
        });

        requirementRequest.doRequest();
        showLoadingDialog();
    }


    /**
     * Works like submitRequirement but for an organization demand. The door date goes through
     * DateUtil.formatDate, and the organization, station and user ids are added.
     * editOrganizationBase is called before the callback is set and the request is sent.
     */
    public void submitOrgRequirement(){
        DemandEditor requirementRequest = new DemandEditor(this);
        AddRequirementReq req = requirementRequest.getRequest();
        req.demandId = orderInfo.demandId;
        req.doorDate = DateUtil.formatDate(orderInfo.doorDate);//上门日期
        req.addressId = orderInfo.addressId;//地址id
        req.organizationId = orderInfo.organizationId;
        req.poststationId = orderInfo.stationId;
        req.loginUserId = app.getUserPat().id;
        requirementRequest.editOrganizationBase();
        requirementRequest.setCallback(new DemandEditor.DemandCallback() {
            @Override
            public void onSuccess(Object result) {
                dismissLoadingDialog();
                DiseaseRes res = (DiseaseRes) result;
                ToastUtil2.showToast(res.getMsg());
                int code = res.getCode();
                if (code == 0) {
                    EventBus.getDefault().post(orderInfo);
                    finish();
                }
            }

            @Override
            public void onError(String msg) {
                dismissLoadingDialog();
                ToastUtil2.showToast(msg);
            }
        });
        requirementRequest.doRequest();
        showLoadingDialog();
    }
}
