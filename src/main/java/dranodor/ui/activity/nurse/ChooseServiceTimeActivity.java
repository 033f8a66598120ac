/*
 * Lets the user pick a service start time for an order passed in the intent, then either saves it
 * to the server or hands it straight back. onCreate requests the available days. The response
 * fills dateList, labels seven date radio buttons and selects the first. Each radio selection
 * copies that day's slots into timeDetailList, which the grid adapter shows. On confirm, the
 * chosen slot's date, display time and fee are written into the OrderInfo, and the order is routed
 * by which id it carries: a demand update, an organization-based update, or a plain EventBus post;
 * the two server paths post and finish only when the reply code is 0.
 */
package dranodor.ui.activity.nurse;

import modulebase.net.manager.UserSession;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.ArrayList;

import com.library.baseui.util.date.DateUtil;
import modulebase.common.util.ToastUtil2;

import dranodor.R;
import dranodor.net.nurse.AcceptServiceTimeRequest;
import dranodor.net.api.DemandEditor;
import dranodor.net.req.nurse2.AddRequirementReq;
import dranodor.net.res.nurse.AcceptServiceTimeRes;
import dranodor.net.res.nurse.DiseaseRes;
import dranodor.ui.adapter2.TimeAdapter;
import dranodor.ui.base.BaseActivity;
import dranodor.ui.event.OrderInfo;
import dranodor.ui.view.GridDividerDecoration;

import org.greenrobot.eventbus.EventBus;

public class ChooseServiceTimeActivity extends BaseActivity {
    private RecyclerView timeRecyclerView;

    private TimeAdapter timeAdapter;

    private RadioButton dateRadio1;

    private RadioButton dateRadio2;

    private RadioButton dateRadio3;

    private RadioButton dateRadio4;

    private RadioButton dateRadio5;

    private RadioButton dateRadio6;

    private RadioButton dateRadio7;

    private TextView tipsView;


    /**
     * Order received under the "bean" extra; it is changed on confirm and posted back through
     * EventBus, so the receiver sees the chosen time and fee.
     */
    private OrderInfo serviceOrder;

    private AcceptServiceTimeRequest timeRequest;

    /**
     * Days returned by the server, in the same order as the radio buttons: entry i backs radio
     * button i+1.
     */
    private ArrayList<AcceptServiceTimeRes.TimeResObj.TimeDate> dateList = new ArrayList<>();

    /**
     * The single list instance handed to TimeAdapter; it is cleared and refilled rather than
     * replaced, so the adapter always reads the current day's slots.
     */
    private ArrayList<AcceptServiceTimeRes.TimeResObj.TimeDate.TimeDetals> timeDetailList = new ArrayList<>();

    private GridDividerDecoration itemDecoration;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_service_time);
        serviceOrder = (OrderInfo) getIntent().getSerializableExtra("bean");
        applyDarkStyle();
        showBackIcon();
        setBarTextOnly(1, "选择服务开始时间");
        initViews();
        timeRequest = new AcceptServiceTimeRequest(this);
        timeRequest.setListener(new AcceptServiceTimeRequest.AcceptServiceTimeListener() {
            @Override
            public void onSuccess(Object data) {

                hideLoading();
                AcceptServiceTimeRes timeRes = (AcceptServiceTimeRes) data;
                ArrayList<AcceptServiceTimeRes.TimeResObj.TimeDate> timeList = timeRes.getObj().getTimeList();
                // A null time list leaves dateList empty, so the labels keep their layout text and
                // no day's slots are loaded.
                if (timeList != null) {
                    dateList.addAll(timeList);
                }
                updateDateLabels();
                // setChecked calls the listener only when the checked state actually changes, so
                // the explicit call below makes sure the first day's slots load even if radio 1
                // was already checked. Running it twice is harmless because the list is cleared
                // before it is refilled.
                dateRadio1.setChecked(true);
                onDateSelected(true, 0);
                timeAdapter.notifyDataSetChanged();
                tipsView.setText(timeRes.getObj().getTooltip());
            }

            @Override
            public void onError(String error) {
                hideLoading();
            }
        });
        timeRequest.doRequest();
        showLoading();
    }

    private void initViews() {
        findViewById(R.id.tv_confirm).setOnClickListener(this);
        timeRecyclerView = (RecyclerView) findViewById(R.id.rc_time);
        dateRadio1 = (RadioButton) findViewById(R.id.rb1);
        dateRadio2 = (RadioButton) findViewById(R.id.rb2);
        dateRadio3 = (RadioButton) findViewById(R.id.rb3);
        dateRadio4 = (RadioButton) findViewById(R.id.rb4);
        dateRadio5 = (RadioButton) findViewById(R.id.rb5);
        dateRadio6 = (RadioButton) findViewById(R.id.rb6);
        dateRadio7 = (RadioButton) findViewById(R.id.rb7);
        tipsView = (TextView) findViewById(R.id.tv_tips);

        // Four time slots per row, laid out vertically.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL);
        timeRecyclerView.setLayoutManager(staggeredGridLayoutManager);
        timeAdapter = new TimeAdapter(timeDetailList, getResources(), this,timeRecyclerView);
        timeRecyclerView.setAdapter(timeAdapter);

        itemDecoration = new GridDividerDecoration(this);
        timeRecyclerView.addItemDecoration(itemDecoration);

        updateDateLabels();

        // Each radio maps to a fixed day index, from 0 for rb1 to 6 for rb7. The checked flag is
        // passed on so that the uncheck event from the previously selected button is ignored.
        dateRadio1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                onDateSelected(b, 0);
            }
        });

        dateRadio2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                onDateSelected(b, 1);
            }
        });

        dateRadio3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                onDateSelected(b, 2);
            }
        });

        dateRadio4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                onDateSelected(b, 3);
            }
        });

        dateRadio5.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                onDateSelected(b, 4);
            }
        });

        dateRadio6.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                onDateSelected(b, 5);
            }
        });
        dateRadio7.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                onDateSelected(b, 6);
            }
        });
    }

    /**
     * Ignores uncheck events and any index with no day data, for example a tap before the response
     * arrives, while dateList is still empty. Otherwise it swaps the shown slots for that day's
     * slots and clears the adapter's selection, so a position chosen on one day cannot carry over
     * to another day's list.
     */
    private void onDateSelected(boolean b, int index) {
        if (b && index < dateList.size()) {
            AcceptServiceTimeRes.TimeResObj.TimeDate timeDate = dateList.get(index);
            timeDetailList.clear();
            timeDetailList.addAll(timeDate.getTimeList());
            timeAdapter.notifyDataSetChanged();
            timeAdapter.clearSelection();
        }
    }

    /**
     * Once the list is non-empty this reads indices 0 through 6 without further checks, so the
     * server must return at least seven days. Each label puts the day name above its date.
     */
    private void updateDateLabels() {
        if (dateList.size() > 0) {
            dateRadio1.setText(dateList.get(0).getDateName() + "\n" + dateList.get(0).getDate());
            dateRadio2.setText(dateList.get(1).getDateName() + "\n" + dateList.get(1).getDate());
            dateRadio3.setText(dateList.get(2).getDateName() + "\n" + dateList.get(2).getDate());
            dateRadio4.setText(dateList.get(3).getDateName() + "\n" + dateList.get(3).getDate());
            dateRadio5.setText(dateList.get(4).getDateName() + "\n" + dateList.get(4).getDate());
            dateRadio6.setText(dateList.get(5).getDateName() + "\n" + dateList.get(5).getDate());
            dateRadio7.setText(dateList.get(6).getDateName() + "\n" + dateList.get(6).getDate());
        }
    }

    @Override
    public void handleServerMessage(int apiCode, Object data, String msg, String tag) {
        if (apiCode == 800) {
            AcceptServiceTimeRes acceptServiceTimeRes = (AcceptServiceTimeRes) data;
            Log.e("obj ", data.toString());
            Log.e("acceptServiceTimeRes ", acceptServiceTimeRes.toString());
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tv_confirm) {
            // -1 means no slot is selected; the user is asked to pick one and nothing is written
            // to the order.
            int position = timeAdapter.getSelectedPosition();
            if (position == -1) {
                ToastUtil2.showToast("请选择具体时间");
                return;
            }
            // The position indexes timeDetailList, the same list the adapter is showing.
            serviceOrder.setActDate(timeDetailList.get(position).getActDate());
            serviceOrder.setShowTime(timeDetailList.get(position).getShowTime());
            // The fee arrives as text and must parse as a number. A value such as "30" gives 30.0,
            // which is above zero, so the slot's message is appended to the display time in
            // parentheses. A value of "0" keeps the plain time.
            double fee = Double.parseDouble(timeDetailList.get(position).getFee());
            if (fee > 0) {
                serviceOrder.setShowTime(timeDetailList.get(position).getShowTime() + "(" + timeDetailList.get(position).getMessage() + ")");
            }
            serviceOrder.setFee(fee);
            // A demand id takes priority over an organization id. When neither is present, nothing
            // is sent and the order goes straight back to the caller.
            if(!TextUtils.isEmpty(serviceOrder.demandId)){
                submitDemand();
            }else if(!TextUtils.isEmpty(serviceOrder.organizationId)){
                submitWithOrganization();
            }else {// no demand or organization: hand the chosen time back to the caller
                EventBus.getDefault().post(serviceOrder);
                finish();
            }

        }
    }

    /**
     * Sends the demand id, the formatted door date and the address id through DemandEditor. The
     * reply's message is toasted on every success callback, but the order is posted and the screen
     * closed only when the code is 0, so a rejected update leaves the user here to choose again.
     */
    public void submitDemand() {
        DemandEditor demandEditor = new DemandEditor(this);
        AddRequirementReq requirementReq = demandEditor.getRequest();
        requirementReq.demandId = serviceOrder.demandId;
        requirementReq.doorDate = DateUtil.formatDate(serviceOrder.doorDate);
        requirementReq.addressId = serviceOrder.addressId;
        demandEditor.setCallback(new DemandEditor.DemandCallback() {
            @Override
            public void onSuccess(Object data) {
                hideLoading();
                DiseaseRes diseaseRes = (DiseaseRes) data;
                ToastUtil2.showToast(diseaseRes.getMsg());
                if (diseaseRes.getCode() == 0) {
                    EventBus.getDefault().post(serviceOrder);
                    finish();
                }

            }

            @Override
            public void onError(String error) {
                hideLoading();
                ToastUtil2.showToast(error);
            }
        });
        demandEditor.doRequest();
        // Both callbacks hide the loading indicator, whichever way the request ends.
        showLoading();
    }

    /**
     * Builds the same request as submitDemand plus the organization, station and current-user
     * fields. Success and failure are handled the same way as in submitDemand.
     */
    public void submitWithOrganization() {
        DemandEditor demandEditor = new DemandEditor(this);
        AddRequirementReq requirementReq = demandEditor.getRequest();
        requirementReq.demandId = serviceOrder.demandId;
        requirementReq.doorDate = DateUtil.formatDate(serviceOrder.doorDate);
        requirementReq.addressId = serviceOrder.addressId;
        requirementReq.organizationId = serviceOrder.organizationId;
        // The order's stationId is sent in the request's poststationId field.
        requirementReq.poststationId = serviceOrder.stationId;
        requirementReq.loginUserId = UserSession.getUser().id;
        demandEditor.editOrganizationBase();
        demandEditor.setCallback(new DemandEditor.DemandCallback() {
            @Override
            public void onSuccess(Object data) {
                hideLoading();
                DiseaseRes diseaseRes = (DiseaseRes) data;
                ToastUtil2.showToast(diseaseRes.getMsg());
                if (diseaseRes.getCode() == 0) {
                    EventBus.getDefault().post(serviceOrder);
                    finish();
                }

            }

            @Override
            public void onError(String error) {
                hideLoading();
                ToastUtil2.showToast(error);
            }
        });
        demandEditor.doRequest();
        showLoading();
    }
}
