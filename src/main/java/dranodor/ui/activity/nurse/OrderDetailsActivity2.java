/*
 * Shows one nursing-service order fetched from the server and turns its numeric status into
 * labels, visible sections and button actions. onCreate reads the order id and parent-order flag
 * from the extras, binds views through initViews, registers on EventBus and calls
 * loadOrderDetails, whose success callback stores the order in orderDetails and renders it with
 * showOrderDetails. onClick reads orderStatus and orderDetails to open another screen, send a
 * service-type request or show the delete dialog, so it must agree with the button labels chosen
 * during rendering. A pending-payment order starts a countdown whose end sets orderStatus to 6,
 * which changes what the main button does. An OrderChangedEvent closes the screen, an
 * OrderRefreshEvent reloads it, and onDestroy cancels the timer and unregisters.
 */
package dranodor.ui.activity.nurse;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.gson.Gson;
import com.library.baseui.util.text.ColorTextUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.TimeZone;

import modulebase.net.res.PneumoniaRes;
import modulebase.ui.base.TitleBarActivity;
import modulebase.common.util.ActivityNavigator;
import modulebase.util.common.LogUtil;
import modulebase.common.util.ToastUtil2;

import dranodor.R;
import dranodor.net.nurse.DeleteOrder;
import dranodor.net.nurse.OrderDetailRequest;
import dranodor.net.nurse.ServiceTypeRequest;
import dranodor.net.req.nurse.DeleteOrderReq;
import dranodor.net.req.nurse.OrderDetailsReq;
import dranodor.net.res.nurse.GetOrderDetailsRes;
import dranodor.net.res.nurse.NurseServiceTypeRes;
import dranodor.net.res.nurse.RewardOrderRes;
import dranodor.net.res.nurse.ToolDetailsRes;
import dranodor.ui.adapter2.NursePicAdapter;
import dranodor.ui.adapter2.OrderCatchAdapter;
import dranodor.ui.adapter2.PneumoniaAdapter;
import dranodor.ui.adapter2.RewardOrderAdapter;
import dranodor.ui.adapter2.ToolInDetailsAdapter;
import dranodor.ui.event.OrderChangedEvent;
import dranodor.ui.event.OrderRefreshEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Clicks on the action buttons and the back icon all come to this activity's onClick; any view id
 * it does not handle is passed to TitleBarActivity.onClick.
 */
public class OrderDetailsActivity2 extends TitleBarActivity {

    private ImageView pic1Iv, pic2Iv, typeIv, personTypeIv;
    private TextView topTv, serviceFeeTv, nameTv, countTv, typeTv, addressTv, timeTv, userTv, toolsTv, remarksTv, orderNumberTv, createDateTv, againTv, toolsFeeTv, rewardTv, payTv, repayTv, repayRecordsTv, rewardRecordsTv, questionTv, transportTv;
    private TextView transportFeeTv, distanceFeeTv, timeFeeTv, reduceFeeTv, totalFeeTv, actualFeeTv, personNameTv;
    private RelativeLayout toolsLayout;
    private View toolsFeeView, distanceFeeView, timeFeeView, transportFeeView, bottomView, basicToolsView, transportView, tipsView, picsView;
    private RecyclerView toolsRc, picRc, repayRc, basicToolsRc, rewardRc, questionRc;
    private OrderDetailRequest orderDetailRequest;
    private ToolInDetailsAdapter toolAdapter;
    private PneumoniaAdapter pneumoniaAdapter;
    /**
     * Consumables list from the latest render; the tool adapter's click listener reads it by
     * position, so it must stay the same list the adapter was given.
     */
    private ArrayList<ToolDetailsRes.Details> tools;
    /**
     * Null until the first response with code 0 arrives; onClick ignores the four action buttons
     * while it is null, and the rebook flow changes it and sends it whole to the next screen.
     */
    private GetOrderDetailsRes.GetOrderDetails orderDetails;
    /**
     * Backing list for catchAdapter, which is built only once; later renders clear and refill this
     * same list and call notifyDataSetChanged instead of building a new adapter.
     */
    ArrayList<GetOrderDetailsRes.GetOrderDetails.OrderCatch> orderCatches = new ArrayList();
    /**
     * Integer copy of the order's status string, set on each render and changed to 6 when the
     * payment countdown ends; every branch in onClick depends on it.
     */
    private int orderStatus;
    /**
     * Only one timer runs at a time: startCountdown cancels the old one before it makes a new one,
     * and onDestroy cancels the last one.
     */
    private CountDownTimer countDownTimer;
    /**
     * Overwritten on every countdown tick with the formatted remaining time.
     */
    private String countdownText;
    private OrderCatchAdapter catchAdapter;
    private ArrayList<ToolDetailsRes.Details> basicTools;
    private ToolInDetailsAdapter basicToolAdapter;

    private DeleteOrder deleteOrder;
    private ServiceTypeRequest serviceTypeRequest;
    /**
     * Read from the extras "arg0" and "arg2" and sent with every detail request; isParentOrder
     * also sets the display mode of both tool adapters.
     */
    private String orderId, isParentOrder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_details2);
        applyDarkStyle();
        showBackIcon();
        setBarTextOnly(1, "预约详情");
        initTitleBar();

        // When this id is empty no request is sent, so the screen keeps its layout defaults and
        // every action button does nothing.
        orderId = readStringExtra("arg0");
        readStringExtra("arg1");
        //是父订单
        isParentOrder = readStringExtra("arg2");
        initViews();
        // The back icon goes through onClick, whose iv_left branch closes the activity.
        findViewById(R.id.iv_left).setOnClickListener(this);
        // This is bound outside initViews, but before any response can arrive, so showOrderDetails
        // can show or hide it.
        tipsView = findViewById(R.id.ll_tips);

        if (!TextUtils.isEmpty(orderId)) {
            loadOrderDetails();
        }

        setStatusBarTransparent(this);

        // Lets the two onBack subscribers receive events; it is paired with the unregister call in
        // onDestroy.
        EventBus.getDefault().register(this);
    }

    /**
     * Called from onCreate and again for each OrderRefreshEvent. It creates the request object
     * only once, fills in the order id and parent flag on each call, and sets a fresh listener
     * each time. A response with code 0 replaces orderDetails and renders it again; any other code
     * only closes the loading dialog and leaves the previous content on screen without a message;
     * a network error shows its message as a toast.
     */
    private void loadOrderDetails() {
        if (orderDetailRequest == null) {
            orderDetailRequest = new OrderDetailRequest(this);
        }

        OrderDetailsReq req = orderDetailRequest.getRequest();
        req.setOrderId(orderId);
        req.setIsParentOrder(isParentOrder);
        // Logs the outgoing request as JSON through Gson.
        LogUtil.log("OrderDetailsReq ", new Gson().toJson(req));

        orderDetailRequest.setListener(new OrderDetailRequest.OrderDetailListener() {
            @Override
            public void onSuccess(Object result) {
                dismissLoadingDialog();
                GetOrderDetailsRes res = (GetOrderDetailsRes) result;
                if (res.getCode() == 0) {

                    orderDetails = res.getObj();
                    showOrderDetails(orderDetails);

                }
            }

            @Override
            public void onError(String msg) {
                dismissLoadingDialog();
                ToastUtil2.showToast(msg);
            }
        });
        // The request is started first and the loading dialog shown after it; both callbacks close
        // that dialog.
        orderDetailRequest.doRequest();
        showLoadingDialog();
    }

    /**
     * Fills every section from the order object and picks the actions by status group: 1, 8, 2, 13
     * and 11 are in progress and offer a refund; 3, 4, 5, 6, 7, 9, 10 and 14 are closed and offer
     * rebooking; 0 waits for payment. Sections whose data is missing or empty are hidden. It can
     * run more than once on the same screen, so each branch sets visibility both ways.
     */
    private void showOrderDetails(GetOrderDetailsRes.GetOrderDetails obj) {
        String status = obj.getStatus();
        // The extra-payment button is shown for every status except "0"; status 14 hides it again
        // further down.
        if (!TextUtils.equals("0", status)) {
            repayTv.setVisibility(View.VISIBLE);
        } else {
            repayTv.setVisibility(View.GONE);
        }
        // The status must be a decimal integer string, because Integer.parseInt throws on null or
        // on any other text; for example "13" gives 13.
        orderStatus = Integer.parseInt(status);
        String appointmentService = obj.getIsAppointmentService();
        String welfareUser = obj.getIsWelfareUser();
        // Only the value "1" shows the welfare-user badge.
        if (TextUtils.equals("1", welfareUser)) {
            personTypeIv.setVisibility(View.VISIBLE);
        } else {
            personTypeIv.setVisibility(View.GONE);
        }
        String isZGUser = obj.getIsTransportService();
        // A transport flag of "1" adds the transport fee line; for example, a price of 50 with an
        // amount of 2 shows the service name followed by " (￥50  2次)".
        if (TextUtils.equals("1", isZGUser)) {
            transportFeeView.setVisibility(View.VISIBLE);
            transportFeeTv.setText(obj.getTransportServiceName() + " (￥" + obj.getTransportPrice() + "  " + obj.getAmount() + "次)");
        } else {
            transportFeeView.setVisibility(View.GONE);
        }
        // Tips are shown for every status except 3, 4, 5, 6, 9 and 15; for example, "0" and "8"
        // show them and "15" hides them.
        if (!TextUtils.equals("3", status) && !TextUtils.equals("4", status) && !TextUtils.equals("5", status) && !TextUtils.equals("6", status) &&
                !TextUtils.equals("9", status) && !TextUtils.equals("15", status)) {
            tipsView.setVisibility(View.VISIBLE);
        } else {
            tipsView.setVisibility(View.GONE);
        }

        // Statuses with no case here, such as 7, 9 and 15, leave the icon as the layout or an
        // earlier render set it.
        switch (status) {
            case "4":
            case "3":
                typeIv.setImageResource(R.drawable.icon_nurse_details_finish);
                break;
            case "0":
                typeIv.setImageResource(R.drawable.icon_nurse_details_pay);
                break;
            case "1":
            case "13":
                typeIv.setImageResource(R.drawable.icon_nurse_details_send);
                break;
            case "8":
                typeIv.setImageResource(R.drawable.icon_nurse_details_order);
                break;
            case "2":
            case "11":
            case "10":
                typeIv.setImageResource(R.drawable.icon_nurse_details_service);
                break;
            case "5":
            case "6":
            case "12":
            case "14":
                typeIv.setImageResource(R.drawable.icon_nurse_details_cancel);
                break;
        }


        // In-progress group: the countdown banner and reward button are hidden and the main button
        // becomes a refund. The second button is shown only for status 8, and only when the
        // appointment-service flag is "1".
        if (orderStatus == 1 || orderStatus == 8 || orderStatus == 2 || orderStatus == 13 || orderStatus == 11) {
            topTv.setVisibility(View.GONE);
            rewardTv.setVisibility(View.GONE);
            typeTv.setText(obj.getStatusText());
            againTv.setText("申请退款");
            if (orderStatus == 8) {
                payTv.setText("立即预约");
                if (TextUtils.equals("1", appointmentService)) {
                    payTv.setVisibility(View.VISIBLE);
                } else {
                    payTv.setVisibility(View.GONE);
                }
            } else {
                payTv.setVisibility(View.GONE);
            }
        } else if (orderStatus == 3 || orderStatus == 4 || orderStatus == 6 || orderStatus == 5 || orderStatus == 7 || orderStatus == 9 || orderStatus == 10 || orderStatus == 14) {
            againTv.setText("再次预约");
            typeTv.setText(obj.getStatusText());
            if (orderStatus == 3) {
                payTv.setText("评价");
                payTv.setVisibility(View.VISIBLE);
            } else if (orderStatus == 5 || orderStatus == 6) {
                payTv.setText("删除");
                payTv.setVisibility(View.VISIBLE);
            } else {
                payTv.setVisibility(View.GONE);
            }
            //打赏
            if (orderStatus == 3 || orderStatus == 4) {
                rewardTv.setVisibility(View.VISIBLE);
            } else {
                rewardTv.setVisibility(View.GONE);
            }


            // Status 14 overrides the earlier choices, including the extra-payment button that was
            // shown for every status other than 0.
            if (orderStatus == 14) {
                repayTv.setVisibility(View.GONE);
                payTv.setVisibility(View.GONE);
                rewardTv.setVisibility(View.GONE);
            }

        } else if (orderStatus == 0) {
            typeTv.setVisibility(View.VISIBLE);
            rewardTv.setVisibility(View.GONE);
            bottomView.setVisibility(View.VISIBLE);
            typeTv.setText(obj.getStatusText());
            againTv.setText("付款");
            payTv.setText("删除");
            payTv.setVisibility(View.VISIBLE);
            startCountdown(obj.getRemainingSeconds());
        } else {
            payTv.setVisibility(View.GONE);
        }

        // orderDetails is the same object as obj here, because loadOrderDetails stores the
        // response before it calls this method.
        actualFeeTv.setText(orderDetails.actualPayableChange + "元");
        // Set again outside the branches, so statuses in the else branch also get their status
        // text.
        typeTv.setText(obj.getStatusText());
        String serviceName = obj.getServiceName();
        // Uses the classification detail's service name when the order has no service name of its
        // own.
        if (TextUtils.isEmpty(serviceName)) {
            nameTv.setText(obj.getHomeClassificationDetailVo().getServiceName());
        } else {
            nameTv.setText(serviceName);
        }

        countTv.setText(obj.getAmount() + "次");
        addressTv.setText(obj.getServiceAddress());
        timeTv.setText(obj.getDoorDateStr());
        obj.getHomePatient();
        // The sex shows "女" unless the code is "1"; for example, sex "1" and age 30 give "男 30岁 "
        // followed by the phone number.
        String sex = "女";
        if (TextUtils.equals("1", obj.getSex())) {
            sex = "男";
        }
        userTv.setText(sex + " " + obj.getAge() + "岁" + " " + obj.getPhone());

        personNameTv.setText(obj.getPatientName());


        tools = obj.getHomeOrderConsumablesList();
        // Only "0" hides the consumables section and its fee row; any other value, null included,
        // shows both.
        if (TextUtils.equals("0", obj.getIsMedicalTool())) {
            //无耗材和器械
            toolsLayout.setVisibility(View.GONE);
            toolsRc.setVisibility(View.GONE);
            toolsFeeView.setVisibility(View.GONE);
        } else {
            toolsLayout.setVisibility(View.VISIBLE);
            toolsRc.setVisibility(View.VISIBLE);
            toolsFeeView.setVisibility(View.VISIBLE);
            toolsFeeTv.setText("+" + obj.getConsumablePriceChange() + "元");
            // When the list is null the section is still shown but gets no adapter.
            if (tools != null) {
                // Because vertical scrolling is turned off, the list never scrolls by itself; this
                // layout manager is made again on every render.
                toolsRc.setLayoutManager(new LinearLayoutManager(this) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                });
                toolAdapter = new ToolInDetailsAdapter(tools, getResources(), this);
                toolAdapter.setDisplayMode(isParentOrder);
                toolsRc.setAdapter(toolAdapter);
                toolAdapter.setListener(new ToolInDetailsAdapter.OnDetailsClickListener() {
                    @Override
                    public void onDetailsClicked(int position) {
                        // Reads the tools field by position, so a click always looks up the list
                        // from the latest render.
                        ToolDetailsRes.Details details = tools.get(position);
                        String name = details.getName();
                        String consumablesId = details.getConsumablesId();
                        // The tool details screen receives its arguments in this order: name
                        // first, then consumables id.
                        ActivityNavigator.startActivity(ToolDetailsActivity.class, new String[]{name, consumablesId});
                    }
                });
            }
        }

        // The basic tools section appears only when its list has at least one item; its adapter is
        // made again on every render.
        basicTools = obj.getAvailableConsumablesList();
        if (basicTools != null && basicTools.size() > 0) {
            basicToolsView.setVisibility(View.VISIBLE);
            basicToolAdapter = new ToolInDetailsAdapter(basicTools, getResources(), this);
            basicToolAdapter.setDisplayMode(isParentOrder);
            basicToolsRc.setAdapter(basicToolAdapter);
            basicToolAdapter.setListener(new ToolInDetailsAdapter.OnDetailsClickListener() {
                @Override
                public void onDetailsClicked(int position) {
                    ToolDetailsRes.Details details = basicTools.get(position);
                    String name = details.getName();
                    String consumablesId = details.getConsumablesId();
                    ActivityNavigator.startActivity(ToolDetailsActivity.class, new String[]{name, consumablesId});
                }
            });
        } else {
            basicToolsView.setVisibility(View.GONE);
        }

        remarksTv.setText(obj.getDescription());
        serviceFeeTv.setText(obj.getPackagePriceChange() + "元");


        createDateTv.setText(obj.getCreateTimeStr());
        orderNumberTv.setText(obj.getOrderNumber());


        // Each surcharge row is shown only when its string is non-empty; for example, "" hides the
        // row and "5" shows "5元".
        String distanceFee = obj.getDistancePriceChange();
        String urgentTimeFee = obj.getUrgentFeeChange();
        if (!TextUtils.isEmpty(distanceFee)) {
            distanceFeeView.setVisibility(View.VISIBLE);
            distanceFeeTv.setText(distanceFee + "元");
        } else {
            distanceFeeView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(urgentTimeFee)) {
            timeFeeView.setVisibility(View.VISIBLE);
            timeFeeTv.setText(urgentTimeFee + "元");
        } else {
            timeFeeView.setVisibility(View.GONE);
        }
        // Attachment URLs are collected in list order for the 4-column grid that initViews sets
        // up.
        ArrayList<GetOrderDetailsRes.GetOrderDetails.ImageDetails> list = obj.getSysAttachmentList();
        if (list != null && list.size() > 0) {
            picRc.setVisibility(View.VISIBLE);
            picsView.setVisibility(View.VISIBLE);

            ArrayList<String> urls = new ArrayList<>();
            for (GetOrderDetailsRes.GetOrderDetails.ImageDetails t : list) {
                urls.add(t.getAttaFileUrl());
            }
            NursePicAdapter pics = new NursePicAdapter(urls, getResources(), this);
            picRc.setAdapter(pics);
        } else {
            picRc.setVisibility(View.GONE);
            picsView.setVisibility(View.GONE);
        }

        // The catch list section is hidden when the list is null or empty; the adapter and its
        // listener are created on the first non-empty render only.
        ArrayList<GetOrderDetailsRes.GetOrderDetails.OrderCatch> catchs = obj.getHomeOrderConsumableCatchList();
        if (catchs == null || catchs.size() <= 0) {
            repayRecordsTv.setVisibility(View.GONE);
            repayRc.setVisibility(View.GONE);
        } else {
            repayRecordsTv.setVisibility(View.VISIBLE);
            repayRc.setVisibility(View.VISIBLE);
            orderCatches.clear();
            orderCatches.addAll(catchs);
            //适配器
            if (catchAdapter == null) {
                catchAdapter = new OrderCatchAdapter(orderCatches, getResources(), this);
                repayRc.setAdapter(catchAdapter);
                catchAdapter.setListener(new OrderCatchAdapter.OrderCatchClickListener() {
                    @Override
                    public void onPayClick(int position) {
                        GetOrderDetailsRes.GetOrderDetails.OrderCatch oc = orderCatches.get(position);
                        String payStatus = oc.getPayStatus();
                        // Only an entry whose payStatus is "0" opens the pay screen; the fourth
                        // argument is the fixed string "333", following the amount, id and
                        // remaining seconds.
                        if (TextUtils.equals("0", payStatus)) {
                            ActivityNavigator.startActivity(NursePayActivity.class, new String[]{oc.getPayMoneyChange(), oc.getId(), oc.getRemainingSeconds(), 333 + ""});
                        }
                    }
                });
            } else {
                catchAdapter.notifyDataSetChanged();
            }
        }



        //打赏记录
        ArrayList<RewardOrderRes> rewards = orderDetails.getHomeRewardOrderList();

        if (rewards != null && rewards.size() > 0) {

            RewardOrderAdapter rewordNurseAdapter = new RewardOrderAdapter(rewards, getResources(), this);
            rewardRc.setAdapter(rewordNurseAdapter);

            rewardRecordsTv.setVisibility(View.VISIBLE);
            rewardRc.setVisibility(View.VISIBLE);

        } else {
            rewardRecordsTv.setVisibility(View.GONE);
            rewardRc.setVisibility(View.GONE);
        }


        //肺炎问卷
        PneumoniaRes.PneumoniaObj pneumoniaInfo = orderDetails.getPneumoniaInfo();
        if (pneumoniaInfo != null) {
            String title = pneumoniaInfo.getTitle();
            questionTv.setText(title);
            ArrayList<PneumoniaRes.PneumoniaQuestion> qu = pneumoniaInfo.getQuestions();
            if (qu != null) {
                pneumoniaAdapter = new PneumoniaAdapter(qu, getResources(), this);
                questionRc.setAdapter(pneumoniaAdapter);
            } else {
                questionTv.setVisibility(View.GONE);
            }
        } else {
            questionTv.setVisibility(View.GONE);
        }
    }

    /**
     * Binds every view field and must run before any render, because showOrderDetails uses these
     * fields. It sets this activity as the click listener of the reward, main, second and
     * extra-payment buttons, and gives the question, basic tools, reward, picture and repay lists
     * layout managers that do not scroll; the consumables list gets its layout manager during
     * rendering instead.
     */
    private void initViews() {
        typeIv = (ImageView) findViewById(R.id.iv_type);
        personTypeIv = (ImageView) findViewById(R.id.iv_person_type);
        rewardTv = (TextView) findViewById(R.id.tv_reward);
        actualFeeTv = (TextView) findViewById(R.id.tv_actual_fee);
        reduceFeeTv = (TextView) findViewById(R.id.tv_reduce_fee);
        totalFeeTv = (TextView) findViewById(R.id.tv_total_fee);
        personNameTv = (TextView) findViewById(R.id.tv_person_name);
        questionTv = (TextView) findViewById(R.id.tv_question);
        rewardTv.setOnClickListener(this);
        topTv = (TextView) findViewById(R.id.tv_top);
        nameTv = (TextView) findViewById(R.id.tv_name);
        countTv = (TextView) findViewById(R.id.tv_count);
        typeTv = (TextView) findViewById(R.id.tv_type);
        addressTv = (TextView) findViewById(R.id.tv_address);
        timeTv = (TextView) findViewById(R.id.tv_time);
        userTv = (TextView) findViewById(R.id.tv_user);
        toolsTv = (TextView) findViewById(R.id.tv_tools);
        toolsLayout = (RelativeLayout) findViewById(R.id.rv_tools);
        toolsRc = (RecyclerView) findViewById(R.id.rc_tools);
        picRc = (RecyclerView) findViewById(R.id.rc_pic);
        repayRc = (RecyclerView) findViewById(R.id.rc_repay);
        remarksTv = (TextView) findViewById(R.id.tv_remarks);
        pic1Iv = (ImageView) findViewById(R.id.iv_pic1);
        pic2Iv = (ImageView) findViewById(R.id.iv_pic2);
        serviceFeeTv = (TextView) findViewById(R.id.tv_service_fee);
        toolsFeeTv = (TextView) findViewById(R.id.tv_tools_fee);
        transportFeeTv = (TextView) findViewById(R.id.tv_transport_fee);
        distanceFeeTv = (TextView) findViewById(R.id.tv_distance_fee);
        timeFeeTv = (TextView) findViewById(R.id.tv_time_fee);
        createDateTv = (TextView) findViewById(R.id.tv_create_date);
        orderNumberTv = (TextView) findViewById(R.id.tv_details_numbers);
        againTv = (TextView) findViewById(R.id.tv_again);
        payTv = (TextView) findViewById(R.id.tv_pay);
        repayTv = (TextView) findViewById(R.id.tv_repay);
        repayRecordsTv = (TextView) findViewById(R.id.tv_repay_records);
        rewardRecordsTv = (TextView) findViewById(R.id.tv_reward_records);
        picsView = findViewById(R.id.rv_pics);
        toolsFeeView = findViewById(R.id.rv_tools_fee);
        transportFeeView = findViewById(R.id.rv_transport_fee);
        timeFeeView = findViewById(R.id.rv_time_fee);
        distanceFeeView = findViewById(R.id.rv_distance_fee);
        bottomView = findViewById(R.id.rv_bottom);
        basicToolsView = findViewById(R.id.rv_basic_tools);
        basicToolsRc = (RecyclerView) findViewById(R.id.rc_basic_tools);
        questionRc = (RecyclerView) findViewById(R.id.rc_qu);
        transportView = findViewById(R.id.rv_transport);
        transportTv = (TextView) findViewById(R.id.tv_transport);

        questionRc.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        basicToolsRc.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // rewardRc has to be found before its layout manager is set on the next line.
        rewardRc = (RecyclerView) findViewById(R.id.rc_reward);
        rewardRc.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });


        againTv.setOnClickListener(this);
        payTv.setOnClickListener(this);
        repayTv.setOnClickListener(this);
        // A grid of 4 vertical columns with scrolling turned off in both directions, for the order
        // pictures.
        StaggeredGridLayoutManager layoutManager2 = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }

            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        picRc.setLayoutManager(layoutManager2);
        repayRc.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
    }

    /**
     * Handles the main, second, extra-payment, reward and back views. The main and second buttons
     * branch on orderStatus using the same status groups showOrderDetails used to set their
     * labels.
     */
    @Override
    public void onClick(View v) {

        int id = v.getId();
        // The four action buttons do nothing until a detail response with code 0 has arrived; the
        // back icon is not checked, so it always closes the screen.
        if (orderDetails == null && (id == R.id.tv_again || id == R.id.tv_pay || id == R.id.tv_repay || id == R.id.tv_reward)) {
            return;
        }

        if (id == R.id.tv_again) {
            //退款
            if (orderStatus == 1 || orderStatus == 8 || orderStatus == 2 || orderStatus == 13 || orderStatus == 11) {
                // Refund opens the evaluation screen with the order id, "2" and the order number;
                // the evaluation action on the second button passes "1" instead.
                ActivityNavigator.startActivity(NurseServiceEvaluateActivity.class, new String[]{orderDetails.getId(), "2", orderDetails.getOrderNumber()});
            } else if (orderStatus == 3 || orderStatus == 4 || orderStatus == 6 || orderStatus == 5 || orderStatus == 7 || orderStatus == 9 || orderStatus == 14 || orderStatus == 10) {
                //再次预约
                serviceTypeRequest = new ServiceTypeRequest(this);
                serviceTypeRequest.setListener(new ServiceTypeRequest.ServiceTypeListener() {
                    @Override
                    public void onSuccess(Object result) {
                        dismissLoadingDialog();
                        NurseServiceTypeRes res = (NurseServiceTypeRes) result;
                        NurseServiceTypeRes.ServiceSwitch serviceSwitch = res.getObj();

                        //肺炎问卷设置
                        ArrayList<NurseServiceTypeRes.AllService> serviceTypes = res.getList();
                        if (serviceTypes != null && serviceTypes.size() > 0) {
                            NurseServiceTypeRes.AllService st = serviceTypes.get(0);
                            if (st != null) {
                                ArrayList<NurseServiceTypeRes.AllService.ServiceDetails> list = st.getList();
                                if (list != null && list.size() > 0) {
                                    NurseServiceTypeRes.AllService.ServiceDetails item = list.get(0);
                                    // This object is changed in place and then set back on the
                                    // order, so the changed values go with the order in the
                                    // intent.
                                    NurseServiceTypeRes.AllService.ServiceDetails t = orderDetails.getHomeClassificationDetailVo();
                                    t.setPneumoniaSwitch(item.getPneumoniaSwitch());
                                    t.setPneumoniaTitle(item.getPneumoniaTitle());
                                    orderDetails.setHomeClassificationDetailVo(t);
                                }
                            }
                        }

                        // A classification switch of "0" shows the announcement and stops;
                        // otherwise the whole order goes to FillInBasicInfoActivity under
                        // "ALL_INFOS". For that putExtra call to compile, the order type must be
                        // Serializable or Parcelable.
                        if (TextUtils.equals("0", serviceSwitch.getClassificationSwitch())) {
                            ToastUtil2.showToast(serviceSwitch.getAnnouncementContent());
                            return;
                        }
                        Intent intent = new Intent(OrderDetailsActivity2.this, FillInBasicInfoActivity.class);
                        intent.putExtra("ALL_INFOS", orderDetails);
                        startActivity(intent);
                    }

                    @Override
                    public void onError(String msg) {
                        // On failure the loading state is cleared and no message is shown.
                        dismissLoadingDialog();
                        clearLoading();
                    }
                });
                serviceTypeRequest.doRequest();
                showLoadingDialog();
            } else {
                //待付款支付
                String actualPayableChange = orderDetails.getActualPayableChange();
                String id1 = orderDetails.getId();
                int remainingSeconds = orderDetails.getRemainingSeconds(); //倒数时间
                String welfareUser = orderDetails.getIsWelfareUser();
                String freeFlag = orderDetails.getFreeFlag();
                orderDetails.getAmountPayableChange();
                orderDetails.getFreePrice();
                String couponMsg = orderDetails.getFreeMsg();

                ActivityNavigator.startActivity(NursePayActivity.class, new String[]{actualPayableChange, id1, remainingSeconds + "", welfareUser, "", freeFlag, couponMsg});
            }
        } else if (id == R.id.tv_pay) {
            //8.改约 3.评价 0、5、6.删除
            if (orderStatus == 8) {
                // Status 8 shows this button only when the appointment-service flag is "1", so
                // this path needs that flag.
                ActivityNavigator.startActivity(ChangeOrderActivity.class, new String[]{orderDetails.getId()});
            } else if (orderStatus == 3) {
                ActivityNavigator.startActivity(NurseServiceEvaluateActivity.class, new String[]{orderDetails.getId() + "", "1"});
            } else if (orderStatus == 5 || orderStatus == 6 || orderStatus == 0) {
                showDeleteDialog();
            }
        } else if (id == R.id.tv_repay) {
            //追加支付
            ActivityNavigator.startActivity(RepayActivity.class, new String[]{orderDetails.getId() + ""});
        } else if (id == R.id.tv_reward) {
            // The reward screen gets the order id, the nurse id from the order's nurse object, and
            // the fixed string "NURSE".
            ActivityNavigator.startActivity(RewardActivity.class, new String[]{orderDetails.getId() + "", orderDetails.getHomeNurseVo().id, "NURSE"});
            //打赏护士
        } else if (id == R.id.iv_left) {
            finish();
        } else {
            // Any id not handled above goes to TitleBarActivity.
            super.onClick(v);
        }
    }

    /**
     * Asks for confirmation before deleting; "否" only closes the dialog. "是" creates the delete
     * request once, then sets the logged-in user's id and the order id. On code 0 it shows a
     * success toast and posts an OrderChangedEvent; any other code shows the server's message.
     */
    private void showDeleteDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("是否删除此订单？");
        builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (deleteOrder == null) {
                    deleteOrder = new DeleteOrder(OrderDetailsActivity2.this);
                }

                DeleteOrderReq req = deleteOrder.getRequest();
                req.setLoginUserId(app.getUserPat().id);
                req.setOrderId(orderDetails.getId());

                deleteOrder.setListener(new DeleteOrder.ResultListener() {
                    @Override
                    public void onSuccess(Object result) {
                        dismissLoadingDialog();
                        GetOrderDetailsRes res = (GetOrderDetailsRes) result;
                        if (res.getCode() == 0) {
                            ToastUtil2.showToast("订单删除成功");
                            OrderChangedEvent event = new OrderChangedEvent();
                            // This activity is subscribed to the same event, so its onBack handler
                            // closes the screen after a successful delete.
                            EventBus.getDefault().post(event);
                        } else {
                            ToastUtil2.showToast(res.getMsg());
                        }

                    }

                    @Override
                    public void onError(String msg) {
                        dismissLoadingDialog();
                        ToastUtil2.showToast(msg);
                    }
                });
                deleteOrder.doRequest();
                showLoadingDialog();
            }
        });
        builder.setNegativeButton("否", null);
        builder.show();
    }

    /**
     * The timer is cancelled so that its callbacks stop writing to views after destruction; the
     * unregister call matches the register call in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Any OrderChangedEvent closes the screen, including the one posted by this screen's own
     * delete.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(OrderChangedEvent event) {
        finish();
    }

    /**
     * Reloads the same order id and renders it again with the new response.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(OrderRefreshEvent event) {
        loadOrderDetails();
    }

    /**
     * Counts down the given number of seconds with one tick per second; for example, 900 becomes
     * 900000 ms. Each tick writes the remaining time into the banner. When the count ends, the
     * status text is set to "已过期" and orderStatus to 6, so the main button switches to the rebook
     * path and the second button still shows the delete dialog.
     */
    public void startCountdown(int time) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new CountDownTimer(time * 1000, 1000) {

            public void onTick(long millisUntilFinished) {
                countdownText = formatCountdown(millisUntilFinished);
                // Builds three white segments: the prompt, the remaining time, and the warning
                // that the order is cancelled when time runs out.
                Spanned msgs = ColorTextUtils.getColorText(new String[]{"#ffffff", "#ffffff", "#ffffff"}, new String[]{"请在", formatCountdown(millisUntilFinished), "内完成支付,超时订单自动取消"});
                topTv.setText(msgs);
            }

            public void onFinish() {
                typeTv.setText("已过期");
                orderStatus = 6; //已过期
                againTv.setText("再次预约");
            }
        };
        countDownTimer.start();
    }

    /**
     * Formats a millisecond count as minutes and seconds in GMT, so the local time zone adds no
     * offset; for example, 125000 gives "02分05秒". The pattern has no hour field, so 3725000 ms
     * also prints "02分05秒".
     */
    public static String formatCountdown(long timeout) {
        // A new formatter is made on each call, so no SimpleDateFormat instance is ever shared
        // between calls.
        SimpleDateFormat formatter2 = new SimpleDateFormat("mm分ss秒");
        formatter2.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        return formatter2.format(timeout);
    }


    /**
     * On API 21 and later the layout is extended under a transparent status bar, and the method
     * returns there. On API 19 and 20 a translucent status flag is added instead. Below API 19
     * nothing changes.
     */
    @Override
    public void setStatusBarTransparent(Activity activity) {
        // android 4.4以上设置沉浸式状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //5.0及以上
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                View decorView = activity.getWindow().getDecorView();
                // Lets the content be laid out behind the status bar while the system bars keep a
                // stable inset.
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                //添加Flag把状态栏设为可绘制模式
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                activity.getWindow().setStatusBarColor(Color.TRANSPARENT);

                return;
            }
            //4.4到5.0
            WindowManager.LayoutParams localLayoutParams = activity.getWindow().getAttributes();
            // The translucent flag is ORed in so the window keeps the flags it already has.
            localLayoutParams.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags);
            activity.getWindow().setAttributes(localLayoutParams);
        }
    }
}
