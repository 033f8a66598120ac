/*
 * Shows the full detail of one home-nursing order and routes the user to whatever follow-up action
 * the order's state allows. The list item passed in the launching intent supplies the ids for a
 * server request, and the response is stored in details and bound into the views. The numeric
 * status parsed during binding drives two things: which buttons and labels show, and what each
 * button does in onClick, so both places must agree on the status groups. Unpaid orders get a
 * one-second countdown that, on expiry, switches the page to the expired state. EventBus is
 * registered in onCreate and unregistered in onDestroy: BackEvent closes the page and
 * OrderRefreshEvent reloads it.
 */
package dranodor.ui.activity.nurse;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.library.baseui.util.text.ColorTextUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.TimeZone;

import modulebase.net.res.PneumoniaRes;
import modulebase.ui.base.TitleBarActivity;
import modulebase.common.util.ActivityNavigator;
import modulebase.common.util.ToastUtil2;

import dranodor.R;
import dranodor.net.nurse.DeleteOrder;
import dranodor.net.nurse.OrderDetailRequest;
import dranodor.net.nurse.ServiceTypeRequest;
import dranodor.net.req.nurse.DeleteOrderReq;
import dranodor.net.req.nurse.OrderDetailsReq;
import dranodor.net.res.nurse.GetOrderDetailsRes;
import dranodor.net.res.nurse.GetOrderListRes;
import dranodor.net.res.nurse.NurseServiceTypeRes;
import dranodor.net.res.nurse.RewardOrderRes;
import dranodor.net.res.nurse.ToolDetailsRes;
import dranodor.ui.adapter2.NursePicAdapter;
import dranodor.ui.adapter2.OrderCatchAdapter;
import dranodor.ui.adapter2.PneumoniaAdapter;
import dranodor.ui.adapter2.RewardOrderAdapter;
import dranodor.ui.adapter2.ToolInDetailsAdapter;
import dranodor.ui.event.BackEvent;
import dranodor.ui.event.OrderRefreshEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 预约详情页面
 */
public class OrderDetailsActivity extends TitleBarActivity {

    /**
     * Created lazily on the first load and reused by every later reload, each of which replaces
     * its listener.
     */
    private OrderDetailRequest detailsRequest;
    private DeleteOrder deleteRequest;
    /**
     * The list item received through the intent; its id and parent-order flag key every detail
     * request, and its parent-order flag also sets the display mode of both tool adapters.
     */
    private GetOrderListRes.OrderList.SunOrderList orderItem;
    /**
     * Last successfully loaded detail; stays null until the first response with code 0 arrives,
     * and every click branch that reads an id or price dereferences it.
     */
    private GetOrderDetailsRes.GetOrderDetails details;
    private ServiceTypeRequest serviceTypeRequest;
    private CountDownTimer countDownTimer;
    /**
     * Holds the latest formatted remaining time written by each countdown tick.
     */
    private String remainingText;

    private ImageView headerImage;
    private TextView topText;//上面顶部部分文本
    private TextView typeText;//状态

    private TextView nameText;//服务名称
    private TextView countText;//次数
    private TextView phoneText;//电话
    private TextView addressText;//地址
    private TextView timeText;//上门时间

    private TextView userText;//病人
    private TextView diseaseText;//疾病
    
    private TextView toolsText;//工具提示
    private RecyclerView toolsList;
    private ToolInDetailsAdapter toolsAdapter;
    private ArrayList<ToolDetailsRes.Details> toolList;
    private RelativeLayout toolsRow;

    private RecyclerView rewardList;//打赏历史

    private RecyclerView basicToolsList;
    private ArrayList<ToolDetailsRes.Details> availableToolList;
    private ToolInDetailsAdapter availableToolsAdapter;

    private View basicToolsRow;

    private TextView remarksText;//备注

    private ImageView pic1View;
    private ImageView pic2View;
    private View picsContainer;
    private View picsView;


    private TextView serviceFeeText;
    private TextView toolsFeeText;
    private TextView transportFeeText;
    private TextView distanceFeeText;
    private TextView timeFeeText;
    private TextView createDateText;
    private TextView orderNumberText;//订单编号
    private TextView againButton;//再次预约等按钮
    private TextView payButton;//支付按钮
    private TextView repayButton;//补差价

    private View toolsFeeRow;
    private View transportFeeRow;
    private View timeFeeRow;
    private View distanceFeeRow;

    /**
     * Parsed from the detail status on every bind, and forced to 6 by the countdown's onFinish so
     * clicks then follow the expired-order branches.
     */
    private int status;

    private RecyclerView picList;//图片
    private RecyclerView repayRecycler;//补差价记录
    private TextView repayRecordsTitle;
    private OrderCatchAdapter repayAdapter;
    /**
     * Backing list shared by repayAdapter and its pay-click listener; it is cleared and refilled
     * in place so the adapter created on the first bind keeps showing current data.
     */
    ArrayList<GetOrderDetailsRes.GetOrderDetails.OrderCatch> orderCatches = new ArrayList<>();

    private View topRow;
    private View bottomBar;
    private View transportRow;
    private TextView transportText;

    private TextView rewardButton;//打赏
    private TextView questionTitle;
    private RecyclerView questionList;
    private PneumoniaAdapter questionAdapter;
    private TextView rewardRecordsTitle;//打赏记录

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_order_details);

        // If the extra is missing, no request is made and the page keeps its layout defaults,
        // although the EventBus registration below still happens.
        orderItem = (GetOrderListRes.OrderList.SunOrderList) getIntent().getSerializableExtra("bean");
        // Title bar setup; the bar text "预约详情" is placed at position 1.
        this.applyDarkStyle();
        this.showBackIcon();
        this.setBarTextOnly(1, "预约详情");

        // Views must be looked up before loading, since the response callback binds straight into
        // these fields.
        this.findViews();
        if (orderItem != null) {
            loadOrderDetails();
            // Only the list item's flag value "1" shows the repay button; bindDetails later hides
            // it again for status 14 regardless of this flag.
            if (TextUtils.equals("1",orderItem.getIsOrderCatchShow())){
                repayButton.setVisibility(View.VISIBLE);
            }else {
                repayButton.setVisibility(View.GONE);
            }
        }

        // Registration must be matched by the unregister in onDestroy; the two @Subscribe methods
        // below receive events only while registered.
        EventBus.getDefault().register(this);
    }
    
    /**
     * Sends the detail request and binds the result; called once from onCreate and again for each
     * OrderRefreshEvent.
     */
    private void loadOrderDetails() {
        if (detailsRequest == null) {
            detailsRequest = new OrderDetailRequest(this);
        }
        OrderDetailsReq req = detailsRequest.getRequest();
        // The list item's id identifies the order, and its parent-order flag tells the server
        // which kind of order that id refers to.
        req.setOrderDetailId(orderItem.getId());
        req.setIsParentOrder(orderItem.getIsParentOrder());
        detailsRequest.setListener(new OrderDetailRequest.OrderDetailListener() {
            @Override
            public void onSuccess(Object res) {
                OrderDetailsActivity.this.dismissLoadingDialog();
                GetOrderDetailsRes result = (GetOrderDetailsRes) res;
                // A response with a non-zero code only dismisses the loading dialog; details and
                // the views keep their previous values.
                if (result.getCode() == 0) {
                    details = result.getObj();
                    bindDetails(details);
                }
            }

            @Override
            public void onError(String error) {
                OrderDetailsActivity.this.dismissLoadingDialog();
            }
        });

        // The request is started before the loading dialog is shown; both callbacks dismiss the
        // dialog.
        detailsRequest.doRequest();
        showLoadingDialog();
    }

    /**
     * Copies every part of the loaded order into the views, rebuilding lists, fee rows and button
     * labels; it can run many times on the same views, so each optional row is set both visible
     * and gone in its branches.
     */
    private void bindDetails(GetOrderDetailsRes.GetOrderDetails details){
        // A null or non-numeric status makes Integer.parseInt throw NumberFormatException, ending
        // the bind before any view is touched.
        status = Integer.parseInt(details.getStatus());

        String isAppointmentService = details.getIsAppointmentService();
        String isWelfareUser = details.getIsWelfareUser();

        if (TextUtils.equals("1", details.getIsTransportService())) {
            // 有专车接送
            transportRow.setVisibility(View.VISIBLE);
            // For example, name "X", price 50 and amount 2 show as "X (￥50  2次)".
            transportText.setText(details.getTransportServiceName() + " (￥" + details.getTransportPrice() + "  " + details.getAmount() + "次)");
        }else {
            // 无专车接送
            transportRow.setVisibility(View.GONE);
        }

        // In-progress states 1, 2 and 8 label the again button "申请退款", which onClick sends to
        // NurseServiceEvaluateActivity with "2".
        if (status == 1 || status == 2 || status == 8) {
            rewardButton.setVisibility(View.GONE);
            topRow.setVisibility(View.GONE);
            typeText.setTextColor(Color.parseColor("#D68839"));
            topText.setText(details.getStatusText());
            againButton.setText("申请退款");
            if(status == 8){//待改派需要下面的改派按钮
                payButton.setText("立即预约");
                if (TextUtils.equals("1", isAppointmentService)) {
                    payButton.setVisibility(View.VISIBLE);
                } else {
                    payButton.setVisibility(View.GONE);
                }
            }else{
                payButton.setVisibility(View.GONE);
            }
        } else if (status == 3 || status == 4 || status == 6 || status == 5 || status == 7 || status == 9 || status == 11 || status == 10 || status == 14) {
            typeText.setTextColor(Color.parseColor("#D68839"));
            topRow.setVisibility(View.GONE);
            againButton.setText("再次预约");

            topText.setText(details.getStatusText());
            if (status == 3) {
                payButton.setText("评价");
                payButton.setVisibility(View.VISIBLE);
            } else if (status == 5 || status == 6) {
                payButton.setText("删除订单");
                payButton.setVisibility(View.VISIBLE);
            } else {
                payButton.setVisibility(View.GONE);
            }
            // Reward is offered only for statuses 3 and 4, before the status 14 override below
            // hides it.
            if (status == 3 || status == 4) {
                rewardButton.setVisibility(View.VISIBLE);
            } else {
                rewardButton.setVisibility(View.GONE);
            }

            if(status==14){//14：隐藏补差价等按钮
                repayButton.setVisibility(View.GONE);
                payButton.setVisibility(View.GONE);
                rewardButton.setVisibility(View.GONE);
            }


        } else if (status == 0) {//0 待支付
            rewardButton.setVisibility(View.GONE);
            bottomBar.setVisibility(View.VISIBLE);
            topRow.setVisibility(View.VISIBLE);
            topText.setText(details.getStatusText());
            againButton.setText("立即支付");
            payButton.setText("删除订单");
            payButton.setVisibility(View.VISIBLE);
            typeText.setTextColor(Color.parseColor("#D68839"));
            // The server's remaining payment time in seconds becomes the timer length.
            int remainingSeconds = details.getRemainingSeconds();
            startCountdown(remainingSeconds);
        }
        // Set after the branches so every status, including those matched by no branch, shows the
        // server's status text.
        typeText.setText(details.getStatusText());


        String serviceName = details.getServiceName();
        // An empty top-level service name falls back to the name in the classification detail
        // object.
        if(TextUtils.isEmpty(serviceName)) {
            nameText.setText(details.getHomeClassificationDetailVo().getServiceName());
        }else {
            nameText.setText(serviceName);
        }

        countText.setText(details.getAmount() + "次");
        phoneText.setText(details.getPhone());
        addressText.setText(details.getServiceAddress());
        timeText.setText(details.getDoorDateStr());

        details.getHomePatient();
        //性别 1:男
        String sex =  TextUtils.equals("1", details.getSex()) ? "男" : "女";
        // For example, sex "1" and age 60 give "<name> 男 60岁 <dicValue>", fields separated by
        // single spaces.
        userText.setText(details.getPatientName() + " " + sex + " " + details.getAge()+ "岁"+ " " + details.getDicValue());
        diseaseText.setText(details.getDiseaseName());

        //初始化数据 工具列表
        toolList = details.getHomeOrderConsumablesList();
        // Flag "0" hides the tool rows and fee; any other value, including null, shows them with
        // the consumable fee as "+<change>元", e.g. "+12.5元".
        if(TextUtils.equals("0",details.getIsMedicalTool())){
            toolsText.setText("有"+details.getServiceName()+"工具");
            toolsRow.setVisibility(View.GONE);
            toolsList.setVisibility(View.GONE);
            toolsFeeRow.setVisibility(View.GONE);
        }else {
            toolsText.setText("没有"+details.getServiceName()+"工具");
            toolsRow.setVisibility(View.VISIBLE);
            toolsList.setVisibility(View.VISIBLE);
            toolsFeeRow.setVisibility(View.VISIBLE);
            toolsFeeText.setText("+" + details.getConsumablePriceChange() + "元");
            if (toolList != null) {
                // Vertical scrolling is disabled so the list does not scroll by itself and
                // gestures are left to the surrounding page.
                toolsList.setLayoutManager(new LinearLayoutManager(this){
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                });
                // A new adapter is built on every bind, replacing any previous one, so a reload
                // shows only the newly loaded tools.
                toolsAdapter = new ToolInDetailsAdapter(toolList, getResources(), this);
                toolsAdapter.setDisplayMode(orderItem.getIsParentOrder());
                toolsList.setAdapter(toolsAdapter);
                toolsAdapter.setListener(new ToolInDetailsAdapter.OnDetailsClickListener() {
                    @Override
                    public void onDetailsClicked(int index) {
                        // The index comes from the adapter built on the same toolList; the tool's
                        // name and consumables id are passed to ToolDetailsActivity.
                        ToolDetailsRes.Details details = toolList.get(index);
                        String consumablesId = details.getConsumablesId();
                        ActivityNavigator.startActivity(ToolDetailsActivity.class, details.getName(), consumablesId);
                    }
                });
            }
        }

        //初始化数据 基础工具列表
        availableToolList = details.getAvailableConsumablesList();
        // A null or empty list hides the whole basic-tools row; otherwise a fresh adapter is built
        // and items open the same tool detail screen as the other list.
        if(availableToolList!=null && availableToolList.size()>0){
            //有需要展示的数据
            basicToolsRow.setVisibility(View.VISIBLE);
            availableToolsAdapter = new ToolInDetailsAdapter(availableToolList, getResources(), this);
            availableToolsAdapter.setDisplayMode(orderItem.getIsParentOrder());
            basicToolsList.setAdapter(availableToolsAdapter);
            availableToolsAdapter.setListener(new ToolInDetailsAdapter.OnDetailsClickListener() {
                @Override
                public void onDetailsClicked(int index) {
                    ToolDetailsRes.Details details = availableToolList.get(index);
                    String consumablesId = details.getConsumablesId();
                    ActivityNavigator.startActivity(ToolDetailsActivity.class, details.getName(), consumablesId);
                }
            });
        }else {
            //没有需要展示的数据
            basicToolsRow.setVisibility(View.GONE);
        }

        // Fee texts are shown as the server's strings followed by "元", e.g. "80" becomes "80元".
        remarksText.setText(details.getDescription());

        serviceFeeText.setText(details.getPackagePriceChange() + "元");
        createDateText.setText(details.getCreateTimeStr());
        orderNumberText.setText(details.getOrderNumber());


        final String distancePriceChange = details.getDistancePriceChange();
        final String urgentFeeChange = details.getUrgentFeeChange();

        // The distance and urgent-time fee rows appear only when their strings are non-empty; a
        // null or "" value hides the row.
        if(!TextUtils.isEmpty(distancePriceChange)) {
            distanceFeeRow.setVisibility(View.VISIBLE);
            distanceFeeText.setText(distancePriceChange + "元");
        }else {
            distanceFeeRow.setVisibility(View.GONE);
        }

        if(!TextUtils.isEmpty(urgentFeeChange)) {
            timeFeeRow.setVisibility(View.VISIBLE);
            timeFeeText.setText(urgentFeeChange + "元");
        }else {
            timeFeeRow.setVisibility(View.GONE);
        }


        //图片信息
        ArrayList<GetOrderDetailsRes.GetOrderDetails.ImageDetails> sysAttachmentList = details.getSysAttachmentList();

        // Each attachment contributes its file URL, in list order, to the four-column picture
        // grid.
        if(sysAttachmentList!=null && sysAttachmentList.size()>0){
            picList.setVisibility(View.VISIBLE);
            ArrayList<String> pics = new ArrayList<>();
            for (GetOrderDetailsRes.GetOrderDetails.ImageDetails item: sysAttachmentList) {
                pics.add(item.getAttaFileUrl());
            }

            NursePicAdapter picAdapter = new NursePicAdapter(pics,getResources(),this);
            picList.setAdapter(picAdapter);
        }else {
            // With no pictures the grid and both surrounding views are hidden; when pictures exist
            // only the grid is made visible here.
            picList.setVisibility(View.GONE);
            picsContainer.setVisibility(View.GONE);
            picsView.setVisibility(View.GONE);
        }

        //补充价格订单记录
        ArrayList<GetOrderDetailsRes.GetOrderDetails.OrderCatch> homeOrderConsumableCatchList = details.getHomeOrderConsumableCatchList();
        // Supplementary-payment records are copied into orderCatches rather than handed over
        // directly, so the single adapter built on the first bind keeps a stable list.
        if(homeOrderConsumableCatchList!=null && homeOrderConsumableCatchList.size()>0){
            repayRecordsTitle.setVisibility(View.VISIBLE);
            repayRecycler.setVisibility(View.VISIBLE);
            orderCatches.clear();
            orderCatches.addAll(homeOrderConsumableCatchList);
            // The adapter and its listener are created only once; later binds just notify it that
            // orderCatches changed.
            if (repayAdapter == null) {
                repayAdapter = new OrderCatchAdapter(orderCatches, getResources(), this);
                repayRecycler.setAdapter(repayAdapter);
                repayAdapter.setListener(new OrderCatchAdapter.OrderCatchClickListener() {
                    @Override
                    public void onPayClick(int position) {
                        // Position indexes orderCatches, the same list the adapter displays.
                        GetOrderDetailsRes.GetOrderDetails.OrderCatch item = orderCatches.get(position);
                        String payStatus = item.getPayStatus();//支付状态 0：待支付
                        // Only a record whose pay status is "0" opens payment; taps on other
                        // records do nothing.
                        if (TextUtils.equals("0", payStatus)) {
                            //支付
                            String id = item.getId();
                            String payMoneyChange = item.getPayMoneyChange();
                            String remainingSeconds = item.getRemainingSeconds();
                            // Passes the record's amount, id and remaining seconds, then the
                            // constant "333", to NursePayActivity.
                            ActivityNavigator.startActivity(NursePayActivity.class, payMoneyChange, id,remainingSeconds,"333");
                        }

                    }
                });
            } else {
                repayAdapter.notifyDataSetChanged();
            }
        }else{
            repayRecordsTitle.setVisibility(View.GONE);
            repayRecycler.setVisibility(View.GONE);
        }

        //打赏记录
        ArrayList<RewardOrderRes> homeRewardOrderList = details.getHomeRewardOrderList();
        // A new adapter wraps the reward list directly on each bind, and the title and list show
        // only when it has at least one entry.
        if(homeRewardOrderList!=null && homeRewardOrderList.size()>0){
            //用适配器映射即可
            RewardOrderAdapter rewardOrderAdapter = new RewardOrderAdapter(homeRewardOrderList, getResources(), this);
            rewardList.setAdapter(rewardOrderAdapter);
            rewardRecordsTitle.setVisibility(View.VISIBLE);
            rewardList.setVisibility(View.VISIBLE);
        }else{
            rewardRecordsTitle.setVisibility(View.GONE);
            rewardList.setVisibility(View.GONE);
        }


        // The questionnaire is shown read-only; missing info or a null question list hides its
        // title, while the list keeps whatever adapter it had.
        PneumoniaRes.PneumoniaObj pneumoniaInfo = details.getPneumoniaInfo();
        if(pneumoniaInfo!=null) {
            String title = pneumoniaInfo.getTitle();
            questionTitle.setText(title);
            ArrayList<PneumoniaRes.PneumoniaQuestion> questions = pneumoniaInfo.getQuestions();
            if (questions != null) {
                questionAdapter = new PneumoniaAdapter(questions, getResources(), this);
                questionAdapter.setReadOnly(true);
                questionList.setAdapter(questionAdapter);
            }else {
                questionTitle.setVisibility(View.GONE);
            }
        }else{
            questionTitle.setVisibility(View.GONE);
        }


    }


    /**
     * Looks up every view and sets listeners and layout managers once; the listeners call this
     * activity's onClick, which switches on view id.
     */
    private void findViews() {
        headerImage = (ImageView) findViewById(R.id.iv);
        rewardButton = (TextView) findViewById(R.id.tv_reward);
        questionTitle = (TextView) findViewById(R.id.tv_question);
        rewardButton.setOnClickListener(this);


        topText = (TextView) findViewById(R.id.tv_top);
        nameText = (TextView) findViewById(R.id.tv_name);
        countText = (TextView) findViewById(R.id.tv_count);
        typeText = (TextView) findViewById(R.id.tv_type);
        phoneText = (TextView) findViewById(R.id.tv_phone);
        addressText = (TextView) findViewById(R.id.tv_address);
        timeText = (TextView) findViewById(R.id.tv_time);
        userText = (TextView) findViewById(R.id.tv_user);
        toolsText = (TextView) findViewById(R.id.tv_tools);
        toolsRow = (RelativeLayout) findViewById(R.id.rv_tools);
        toolsList = (RecyclerView) findViewById(R.id.rc_tools);
        picList = (RecyclerView) findViewById(R.id.rc_pic);
        repayRecycler = (RecyclerView) findViewById(R.id.rc_repay);
        diseaseText = (TextView) findViewById(R.id.tv_disease);
        remarksText = (TextView) findViewById(R.id.tv_remarks);
        pic1View = (ImageView) findViewById(R.id.iv_pic1);
        pic2View = (ImageView) findViewById(R.id.iv_pic2);
        serviceFeeText = (TextView) findViewById(R.id.tv_service_fee);
        toolsFeeText = (TextView) findViewById(R.id.tv_tools_fee);
        transportFeeText = (TextView) findViewById(R.id.tv_transport_fee);
        distanceFeeText = (TextView) findViewById(R.id.tv_distance_fee);
        timeFeeText = (TextView) findViewById(R.id.tv_time_fee);
        createDateText = (TextView) findViewById(R.id.tv_create_date);
        orderNumberText = (TextView) findViewById(R.id.tv_details_numbers);

        againButton = (TextView) findViewById(R.id.tv_again);
        payButton = (TextView) findViewById(R.id.tv_pay);
        repayButton = (TextView) findViewById(R.id.tv_repay);

        repayRecordsTitle = (TextView) findViewById(R.id.tv_repay_records);
        rewardRecordsTitle = (TextView) findViewById(R.id.tv_reward_records);

        picsContainer = findViewById(R.id.rv_pics);
        picsView = findViewById(R.id.view_pics);



        toolsFeeRow = findViewById(R.id.rv_tools_fee);
        transportFeeRow = findViewById(R.id.rv_transport_fee);
        timeFeeRow = findViewById(R.id.rv_time_fee);
        distanceFeeRow = findViewById(R.id.rv_distance_fee);

        topRow = findViewById(R.id.rv_top);
        bottomBar = findViewById(R.id.rv_bottom);

        basicToolsRow = findViewById(R.id.rv_basic_tools);

        basicToolsList = (RecyclerView) findViewById(R.id.rc_basic_tools);

        questionList = (RecyclerView) findViewById(R.id.rc_qu);

        transportRow = findViewById(R.id.rv_transport);
        transportText = (TextView) findViewById(R.id.tv_transport);

        questionList.setLayoutManager(new LinearLayoutManager(this){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });

        basicToolsList.setLayoutManager(new LinearLayoutManager(this){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });

        rewardList = (RecyclerView) findViewById(R.id.rc_reward);
        rewardList.setLayoutManager(new LinearLayoutManager(this){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });


        //按钮事件绑定
        againButton.setOnClickListener(this);
        payButton.setOnClickListener(this);
        repayButton.setOnClickListener(this);

        // Four vertical columns for the picture grid, with both scroll directions disabled so the
        // grid is laid out in full inside the page.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL){
            @Override
            public boolean canScrollVertically() {
                return false;
            }

            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };

        picList.setLayoutManager(layoutManager);
        // Repay records use a non-scrolling vertical list like the other embedded lists.
        repayRecycler.setLayoutManager(new LinearLayoutManager(this){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
    }


    /**
     * Dispatches by view id, then by the current status, which bindDetails or the countdown has
     * set; every branch reads details, which is filled by the first successful load.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_again) {
            // Refund request for statuses 1, 2 and 8, the states bindDetails labels "申请退款".
            if(status==1 || status==2 || status==8)
            {
                ActivityNavigator.startActivity(NurseServiceEvaluateActivity.class, details.getId(), "2");

            }else if(status == 3
                    || status == 4
                    || status == 6
                    || status == 5
                    || status == 7
                    || status == 9
                    || status == 10
                    || status == 11
                    || status == 14){
                // A new request is built for each tap; its result decides whether re-booking may
                // proceed and supplies questionnaire settings for the new booking.
                serviceTypeRequest = new ServiceTypeRequest(this);
                serviceTypeRequest.setListener(new ServiceTypeRequest.ServiceTypeListener() {
                    @Override
                    public void onSuccess(Object result) {
                        OrderDetailsActivity.this.dismissLoadingDialog();

                        NurseServiceTypeRes res = (NurseServiceTypeRes) result;
                        NurseServiceTypeRes.ServiceSwitch dataObj = res.getObj();
                        ArrayList<NurseServiceTypeRes.AllService> obj = res.getList();
                        // Each level is checked so that a missing or empty group or service list
                        // skips the copy instead of failing.
                        if(obj!=null) {
                            if (obj.size() > 0) {
                                NurseServiceTypeRes.AllService allService = obj.get(0);
                                if(allService!=null) {
                                    ArrayList<NurseServiceTypeRes.AllService.ServiceDetails> services = allService.getList();
                                    if (services != null && services.size()>0) {
                                        // Only the first service of the first group is consulted;
                                        // its questionnaire switch and title are copied into the
                                        // order's classification detail before that detail is
                                        // passed on.
                                        NurseServiceTypeRes.AllService.ServiceDetails serviceDetails = services.get(0);
                                        NurseServiceTypeRes.AllService.ServiceDetails detailsVo = details.getHomeClassificationDetailVo();

                                        String pneumoniaSwitch = serviceDetails.getPneumoniaSwitch();//问诊单开关
                                        String pneumoniaTitle = serviceDetails.getPneumoniaTitle();//问诊单标题

                                        detailsVo.setPneumoniaSwitch(pneumoniaSwitch);
                                        detailsVo.setPneumoniaTitle(pneumoniaTitle);
                                        details.setHomeClassificationDetailVo(detailsVo);
                                    }

                                }
                            }
                        }




                        // A switch value of "0" blocks re-booking and shows the announcement; any
                        // other value, including null, continues to the booking form.
                        String classificationSwitch = dataObj.getClassificationSwitch();//0：不跳转，提示公告
                        if(TextUtils.equals("0",classificationSwitch)){
                            ToastUtil2.showToast(dataObj.getAnnouncementContent());
                        }
                        else {
                            //跳转
                            Intent intent = new Intent(OrderDetailsActivity.this, FillInBasicInfoActivity.class);
                            // The whole loaded detail, including the questionnaire settings just
                            // copied in, is handed to the booking form under "ALL_INFOS".
                            intent.putExtra("ALL_INFOS", details);
                            startActivity(intent);
                        }
                    }

                    @Override
                    public void onError(String error) {
                        OrderDetailsActivity.this.dismissLoadingDialog();
                        // On failure the loading dialog is closed before the base class is told
                        // loading failed.
                        OrderDetailsActivity.this.loadingFailed();
                    }
                });

                serviceTypeRequest.doRequest();
                showLoadingDialog();

            }else {
                //支付
                String actualPrice = details.getActualPayableChange();//实际应付款
                String orderId = details.getId();
                // The remaining seconds travel as a string, e.g. 900 becomes "900".
                String remainingSeconds = "" + details.getRemainingSeconds();
                String isWelfareUser = details.getIsWelfareUser();
                String isHospitalServer = "";
                String homeActivityId = details.getFreeFlag();//免单活动标识
                String amountPayableChange = details.getAmountPayableChange();//实付款
                String freePrice = details.getFreePrice();//免单价格
                String freeMsg = details.getFreeMsg();//免单提示
                // isHospitalServer is always empty here; the free-order flag and its message are
                // passed along with the payable amount.
                ActivityNavigator.startActivity(NursePayActivity.class, actualPrice,orderId,remainingSeconds,isWelfareUser,isHospitalServer,homeActivityId,freeMsg);
            }
        } else if (id == R.id.tv_pay) {
            // Status 8 is reassignment, though bindDetails labels this button "立即预约" and shows it
            // only when the appointment-service flag is "1".
            if(status == 8){
                //改派
                ActivityNavigator.startActivity(ChangeOrderActivity.class,details.getId());
            }
            else if(status == 3){
                //跳转到评价
                ActivityNavigator.startActivity(NurseServiceEvaluateActivity.class, ""+details.getId(),"1");
            }else if(status == 5 || status == 6 || status == 0){//删除订单
                // Deletion always goes through a confirmation dialog.
                showDeleteDialog();
            }

        }else if(id == R.id.tv_repay){//补差
            //跳转
            ActivityNavigator.startActivity(RepayActivity.class, ""+details.getId());
        }else if(id == R.id.tv_reward){//打赏
            // Passes the order id, the assigned nurse's id and the constant "NURSE".
            ActivityNavigator.startActivity(RewardActivity.class, ""+details.getId(),details.getHomeNurseVo().id,"NURSE");
        } else{
            // Any other id, such as the title bar's back icon, is handled by the base class.
            super.onClick(v);
        }
    }

    /**
     * Asks for confirmation and, on "是", sends the delete request; "否" has a null listener, so the
     * dialog just closes.
     */
    private void showDeleteDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("是否删除此订单？");
        builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //确定按钮
                if (deleteRequest == null) {
                    // Created on the first confirmation and reused for later ones.
                    deleteRequest = new DeleteOrder(OrderDetailsActivity.this);
                }
                DeleteOrderReq req = deleteRequest.getRequest();
                // The request carries both the logged-in user's id and the order id.
                req.setLoginUserId(OrderDetailsActivity.this.app.getUserPat().id);
                req.setOrderId(details.getId());
                deleteRequest.setListener(new DeleteOrder.ResultListener() {

                    @Override
                    public void onSuccess(Object res) {
                        OrderDetailsActivity.this.dismissLoadingDialog();
                        GetOrderDetailsRes result = (GetOrderDetailsRes) res;
                        if (result.getCode() == 0) {
                            ToastUtil2.showToast("订单删除成功");
                            // Posting BackEvent reaches onBack in this activity, which finishes
                            // it, and any other registered subscriber of that event.
                            EventBus.getDefault().post(new BackEvent());
                        } else {
                            // A non-zero code shows the server's message and keeps the page open.
                            ToastUtil2.showToast(result.getMsg());
                        }

                    }

                    @Override
                    public void onError(String error) {
                        OrderDetailsActivity.this.dismissLoadingDialog();
                        ToastUtil2.showToast(error);
                    }
                });

                deleteRequest.doRequest();
                showLoadingDialog();
            }
        });
        builder.setNegativeButton("否", null);
        builder.show();
    }


    /**
     * Cancelling the timer stops its callbacks from writing to views of a destroyed page;
     * unregistering matches the registration in onCreate.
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
     * 返回事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(BackEvent event) {
        // Delivered on the main thread, for example after a successful delete.
        finish();
    }

    /**
     * 刷新事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(OrderRefreshEvent event) {
        loadOrderDetails();//服务器获取数据
    }

     /**
      * Any running timer is cancelled first, so a reload while unpaid never leaves two timers
      * updating the same text.
      */
     public void startCountdown(int remainingSeconds) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Runs for remainingSeconds converted to milliseconds with one tick per second; e.g. 900
        // gives 900000 ms and a first tick near "15分00秒". A length of zero or less finishes at
        // once without ticking.
        countDownTimer = new CountDownTimer(remainingSeconds * 1000, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                remainingText = formatTime(millisUntilFinished);

                // The three parts are grey, pink and grey, so only the remaining time stands out
                // in the prompt.
                Spanned style = ColorTextUtils.getColorText(new String[]{"#666666", "#f4888c", "#666666"}, new String[]{"请在", formatTime(millisUntilFinished), "内完成支付,超时订单自动取消"});
                topText.setText(style);
            }

            @Override
            public void onFinish() {
                typeText.setText("已过期");
                typeText.setTextColor(Color.parseColor("#333333"));
                // Setting status to 6 makes later clicks behave as for an expired order: the again
                // button re-books, and the pay button, still labelled "删除订单", opens deletion.
                status = 6;
                againButton.setText("再次预约");
            }
        };

        countDownTimer.start();
    }

    /**
     * Formats the duration as if it were an instant after the epoch, so minutes and seconds come
     * out directly; e.g. 125000 ms gives "02分05秒".
     */
    public static String formatTime(long milliseconds) {
        SimpleDateFormat sdf = new SimpleDateFormat("mm分ss秒");
        // UTC keeps the device's local offset from shifting the value.
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+00:00")); // 设置时区为UTC
        return sdf.format(milliseconds);
    }
}
