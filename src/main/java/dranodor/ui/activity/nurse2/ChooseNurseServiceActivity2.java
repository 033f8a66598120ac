/*
 * Lists nurse services in two linked lists: tapping a category in the title list swaps the item
 * list below it to that category's services, and tapping an item opens ServiceDetailsActivity2.
 * ServiceTypeRequest loads the categories once, and its classification switch either shows the
 * lists or hides them behind an announcement. RequirementCountLoader fills a badge with the user's
 * pending requirement count. A non-null "bean" extra turns on team mode, where team requirements
 * are also loaded and each item click copies the matching team entry's data into the shared
 * orderInfo before navigating. The activity is registered on EventBus from onCreate to onDestroy,
 * and order events either close it or reload the badge and team data.
 */
package dranodor.ui.activity.nurse2;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import java.util.ArrayList;

import modulebase.net.res.pat.UserPat;
import modulebase.common.util.ActivityNavigator;
import modulebase.util.common.LogUtil;
import modulebase.common.util.ToastUtil2;

import dranodor.R;
import dranodor.net.nurse.ServiceTypeRequest;
import dranodor.net.api.RequirementCountLoader;
import dranodor.net.api.requirement.OrganizationShowLoader;
import dranodor.net.res.nurse.GetToolsRes.ToolsDetails;
import dranodor.net.res.nurse.NurseServiceTypeRes;
import dranodor.net.res.nurse.NurseServiceTypeRes.AllService.ServiceDetails;
import dranodor.net.res.nurse2.GetRequirementCountRes;
import dranodor.net.res.nurse2.GetTeamRequirementListRes;
import dranodor.net.res.nurse2.GetTeamRequirementListRes.ServiceDetailsObj;
import dranodor.net.res.nurse2.GetTeamRequirementListRes.ServiceObj;
import dranodor.ui.activity.nurse.ServiceDetailsActivity;
import dranodor.ui.activity.nurse2.team.TeamRequirementListActivity2;
import dranodor.ui.adapter3.ServiceItemAdapter;
import dranodor.ui.adapter3.ServiceTitleAdapter;
import dranodor.ui.base.BaseActivity;
import dranodor.ui.event.OrderChangedEvent;
import dranodor.ui.event.OrderCreatedEvent;
import dranodor.ui.event.OrderInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChooseNurseServiceActivity2 extends BaseActivity {

    private RecyclerView titleRecycler, serviceRecycler;
    private ServiceItemAdapter serviceAdapter;
    private ServiceTitleAdapter titleAdapter;
    /**
     * Backs titleAdapter, which is built over this same list, so filling it and calling
     * notifyDataSetChanged is enough to redraw the titles.
     */
    private ArrayList<NurseServiceTypeRes.AllService> allServices = new ArrayList<>();
    /**
     * Backs serviceAdapter and is only cleared and refilled in place, never reassigned, so the
     * adapter keeps reading the current category's items.
     */
    private ArrayList<NurseServiceTypeRes.AllService.ServiceDetails> serviceDetails = new ArrayList<>();

    private ServiceTypeRequest serviceTypeRequest;
    private NurseServiceTypeRes.ServiceSwitch serviceSwitch;

    private View requirementLayout;
    private TextView countText, tipsText;
    private View bottomView;
    private OrderInfo orderInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_nurse_service2);
        applyDarkStyle();
        showBackIcon();
        setBarTextOnly(2, "");
        setBarTextOnly(1, "服务项目");
        // Views and adapters are built before any request starts, so the callbacks below can touch
        // them.
        initViews();

        // A non-null orderInfo turns on team mode for the rest of this screen.
        orderInfo = (OrderInfo) getIntent().getSerializableExtra("bean");

        serviceTypeRequest = new ServiceTypeRequest(this);
        serviceTypeRequest.setListener(new ServiceTypeRequest.ServiceTypeListener() {
            @Override
            public void onSuccess(Object result) {
                hideLoading();

                NurseServiceTypeRes serviceTypeRes = (NurseServiceTypeRes) result;

                serviceSwitch = serviceTypeRes.getObj();
                if (serviceSwitch != null) {

                    // 服务项目开关，0-关闭，1-开启
                    String classificationSwitch = serviceSwitch.getClassificationSwitch();

                    // Only the exact string "0" hides the lists; "1", any other value or null
                    // falls to the else branch and shows them.
                    if (TextUtils.equals("0", classificationSwitch)) {

                        tipsText.setVisibility(View.VISIBLE);
                        tipsText.setText(serviceSwitch.getAnnouncementContent());
                        serviceRecycler.setVisibility(View.GONE);
                        titleRecycler.setVisibility(View.GONE);
                        requirementLayout.setVisibility(View.GONE);
                        bottomView.setVisibility(View.GONE);

                    } else {

                        requirementLayout.setVisibility(View.VISIBLE);
                        serviceRecycler.setVisibility(View.VISIBLE);
                        titleRecycler.setVisibility(View.VISIBLE);
                        bottomView.setVisibility(View.VISIBLE);
                    }
                }

                ArrayList<NurseServiceTypeRes.AllService> all = serviceTypeRes.getList();
                if (all != null && all.size() > 0) {

                    // Appends without clearing; this is safe only because the request is issued
                    // once, from onCreate.
                    allServices.addAll(all);

                    // 默认第一条
                    if (allServices.size() > 0) {
                        serviceDetails.clear();
                        // The first category is shown by default, matching what the title list
                        // starts on.
                        serviceDetails.addAll(allServices.get(0).getList());
                    }

                    serviceAdapter.notifyDataSetChanged();
                    titleAdapter.notifyDataSetChanged();
                } else {
                    // A null or empty category list counts as a failed load, even when the switch
                    // above was applied.
                    loadingFailed();
                }
            }

            @Override
            public void onError(String error) {
                hideLoading();
                loadingFailed();
            }
        });
        // The request starts before showLoading; both callbacks call hideLoading, so the spinner
        // is cleared on success and on error.
        serviceTypeRequest.doRequest();

        showLoading();
        loadRequirementCount();

        if (orderInfo != null) {
            LogUtil.log("mOrderList ", new Gson().toJson(orderInfo));
            loadTeamRequirements();
        }

        EventBus.getDefault().register(this);
    }


    /**
     * Fills the badge with the pending requirement count; called on create and again whenever an
     * order is created. Without a logged-in user it shows a toast, opens the login screen and
     * sends no request.
     */
    private void loadRequirementCount() {

        UserPat userSession = app.getUserPat();
        if (userSession == null) {
            ToastUtil2.showToast("请登录");
            ActivityNavigator.startActivity(app.getActivityClass("MAccountLoginActivity"));
            return;
        }

        RequirementCountLoader mCountLoader = new RequirementCountLoader(this);

        mCountLoader.getRequest().loginUserId = userSession.id;
        if (orderInfo != null) {
            // Team mode asks the organization side for its count instead of the user's own.
            mCountLoader.switchToOrganization();
        }

        mCountLoader.setCallback(new RequirementCountLoader.ResultCallback() {
            @Override
            public void onSuccess(Object o) {
                GetRequirementCountRes BeanRes = (GetRequirementCountRes) o;
                // Only code 0 updates the badge: serviceNum 3 shows "3", while 0 or less hides it.
                // Errors leave the badge as it was.
                if (BeanRes.code == 0) {
                    GetRequirementCountRes.GetRequirementCount bean = BeanRes.obj;
                    if (bean != null) {

                        int serviceNum = bean.serviceNum;
                        if (serviceNum > 0) {
                            countText.setVisibility(View.VISIBLE);
                            countText.setText(serviceNum + "");
                        } else {
                            countText.setVisibility(View.GONE);
                        }
                    }
                }
            }

            @Override
            public void onError(String error) {
            }
        });
        mCountLoader.doRequest();
    }

    private void initViews() {

        requirementLayout = findViewById(R.id.rl_requirement);
        // onBarClick below handles this id and opens the personal or team requirement list.
        requirementLayout.setOnClickListener(this);

        countText = (TextView) findViewById(R.id.tv_count);
        tipsText = (TextView) findViewById(R.id.tv_tips);
        bottomView = findViewById(R.id.view_bottom);
        serviceRecycler = (RecyclerView) findViewById(R.id.rc_service);
        titleRecycler = (RecyclerView) findViewById(R.id.rc_title);
        titleRecycler.setLayoutManager(new LinearLayoutManager(this));

        // ********************************* 服务项目 ***************************
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        serviceRecycler.setLayoutManager(linearLayoutManager);
        serviceAdapter = new ServiceItemAdapter(serviceDetails, getResources(), this);
        serviceRecycler.setAdapter(serviceAdapter);
        serviceAdapter.setItemClickListener(new ServiceItemAdapter.ServiceItemClickListener() {
            @Override
            public void onItemClick(int position, Object value) {

                ServiceDetails details = (ServiceDetails) value;

                if (orderInfo != null) {

                    // If team data has not arrived yet, or exist is false, orderInfo is passed on
                    // unchanged.
                    if (teamRequirement != null && teamRequirement.exist) {

                        ArrayList<ServiceObj> serviceList = teamRequirement.serviceList;
                        if (serviceList != null) {

                            boolean containAble = false;

                            for (ServiceObj serviceObj : serviceList) {

                                for (ServiceDetailsObj serviceDetailsObj : serviceObj.serviceDetailList) {
                                    ServiceDetails serviceDetails = serviceDetailsObj.classificationDetailVo;
                                    if (TextUtils.equals(details.getId(), serviceDetails.getId())) {

                                        containAble = true;

                                        // Fields are copied into the shared orderInfo. They are
                                        // then read through details.orderListEvent, which points
                                        // to the same object.
                                        orderInfo.personDetails = serviceDetailsObj.patientList;

                                        // 照片集合
                                        ArrayList<String> imageUrls = serviceDetailsObj.imageUrls;
                                        // An empty image list clears imageUrls, as the no-match
                                        // branch below does.
                                        if (imageUrls != null && imageUrls.size() > 0) {
                                            // Joins the URLs with commas, e.g. ["a.jpg", "b.jpg"]
                                            // becomes "a.jpg,b.jpg".
                                            String imgs = "";
                                            for (int i = 0; i < imageUrls.size(); i++) {
                                                if (TextUtils.isEmpty(imgs)) {
                                                    imgs = imageUrls.get(i);
                                                } else {
                                                    imgs += ("," + imageUrls.get(i));
                                                }
                                            }

                                            orderInfo.imageUrls = imgs;
                                        } else {
                                            orderInfo.imageUrls = "";
                                        }

                                        orderInfo.diseaseDesc = serviceDetailsObj.diseaseDesc;

                                        // 设备集合
                                        ArrayList<ToolsDetails> tools = serviceDetailsObj.optionConsumablesList;
                                        // Joins the consumable ids the same way, e.g. ids 5 and 9
                                        // become "5,9"; a null or empty list yields "".
                                        if (tools != null && tools.size() > 0) {
                                            String toolStr = "";
                                            for (int i = 0; i < tools.size(); i++) {
                                                if (TextUtils.isEmpty(toolStr)) {
                                                    toolStr = tools.get(i).getId();
                                                } else {
                                                    toolStr += ("," + tools.get(i).getId());
                                                }
                                            }

                                            orderInfo.consumablesIds = toolStr;
                                        } else {
                                            orderInfo.consumablesIds = "";
                                        }
                                        break;
                                    }
                                }
                            }

                            // orderInfo is reused across clicks, so without this reset a tap on an
                            // item with no team entry would carry over the previous item's
                            // patients, images and consumables.
                            if (!containAble) {
                                orderInfo.consumablesIds = "";
                                orderInfo.diseaseDesc = "";
                                orderInfo.personDetails = null;
                                orderInfo.imageUrls = "";
                            }
                        }
                    }

                    // Outside team mode orderListEvent is left untouched, so the details screen
                    // gets the item alone.
                    details.orderListEvent = orderInfo;
                }

                ActivityNavigator.startActivity(ServiceDetailsActivity2.class, details);
            }
        });

        // 分类标题
        titleAdapter = new ServiceTitleAdapter(allServices, getResources(), this);
        titleRecycler.setAdapter(titleAdapter);
        titleAdapter.setItemClickListener(new ServiceTitleAdapter.ServiceTitleClickListener() {
            @Override
            public void onItemClick(int position, Object value) {

                // The last category gets the rounded bottom background, e.g. with 4 categories
                // only position 3 does; every other position uses the flat gray.
                if (position == allServices.size() - 1) {
                    bottomView.setBackgroundResource(R.drawable.shape_coner_10_gray_right_up);
                } else {
                    bottomView.setBackgroundResource(R.color.gray_f0);
                }

                NurseServiceTypeRes.AllService service = (NurseServiceTypeRes.AllService) value;

                // The new category's items replace the old ones in the list serviceAdapter already
                // holds.
                serviceDetails.clear();
                serviceDetails.addAll(service.getList());
                serviceAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void onRightClick() {
        // The right bar button opens the older details screen with no item attached.
        ActivityNavigator.startActivity(ServiceDetailsActivity.class);
    }


    @Override
    public void handleServerMessage(int what, Object bean, String message, String tag) {
        LogUtil.log("what ", what + "");

        // The response from code 800 is cast but not used; results from ServiceTypeRequest are
        // handled by its listener instead.
        if (what == 800) {
            NurseServiceTypeRes serviceTypeRes = (NurseServiceTypeRes) bean;

        }
    }

    @Override
    protected void onBarClick(int id) {

        // 跳转服务需求
        if (id == R.id.rl_requirement) {
            // orderInfo decides the mode here as everywhere else: null opens the personal list,
            // non-null opens the team list.
            if (orderInfo == null) {
                ActivityNavigator.startActivity(RequirementListActivity2.class);
            } else {
                ActivityNavigator.startActivity(TeamRequirementListActivity2.class);
            }

        } else {
            super.onBarClick(id);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(OrderChangedEvent event) {
        // Any order change closes this picker.
        finish();
    }

    /**
     * A new order refreshes the badge and, in team mode, the team data.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(OrderCreatedEvent event) {
        loadRequirementCount();
        if (orderInfo != null) {
            loadTeamRequirements();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the register call in onCreate so the bus stops delivering events to, and
        // holding, a destroyed activity.
        EventBus.getDefault().unregister(this);
    }


    /**
     * Stays null until the organization load returns code 0. Until then, item clicks in team mode
     * pass orderInfo on unchanged, and a failed reload keeps the last good value.
     */
    private GetTeamRequirementListRes.GetTeamRequirementListObj teamRequirement;

    private void loadTeamRequirements() {
        UserPat userSession = app.getUserPat();
        if (userSession == null) {
            // Returns silently with no user, since loadRequirementCount, which runs first on
            // create, already prompts for login.
            return;
        }
        OrganizationShowLoader loader = new OrganizationShowLoader(this);
        loader.getRequest().loginUserId = userSession.id;

        loader.setCallback(new OrganizationShowLoader.ResultCallback() {
            @Override
            public void onSuccess(Object o) {
                hideLoading();
                GetTeamRequirementListRes res = (GetTeamRequirementListRes) o;
                if (res.code == 0) {
                    teamRequirement = res.obj;
                } else {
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

        // Loading is shown after the request starts and cleared in both callbacks, so it also
        // covers reloads after an order is created.
        showLoading();
    }
}
