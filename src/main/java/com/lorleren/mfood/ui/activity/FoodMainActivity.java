/*
 * Shows a week of menu items for ordering food. A first main-data request fills the tips text, the
 * category list and the meal tabs, then starts the menu load. Menu pages depend on four pieces of
 * shared state: mealType, the selected category, the selected date and pageNo. Each successful
 * page triggers a chain: loadCartCount, then showCartAmount, then loadCartList. That chain writes
 * the server's cart quantities back into each menu item's count. Cart changes go through addToCart
 * and end in the same chain, and EventBus events, registered in onCreate and unregistered in
 * onDestroy, restart it too.
 */
package com.lorleren.mfood.ui.activity;

import modulebase.net.manager.UserSession;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.lorleren.mfood.net.req.FoodAddInReq;
import com.lorleren.mfood.net.req.FoodMainReq;
import com.lorleren.mfood.net.req.FoodTypeReq;
import com.lorleren.mfood.net.res.FoodCartCountRes;
import com.lorleren.mfood.net.res.FoodCartListRes;
import com.lorleren.mfood.net.res.FoodMainRes;
import com.lorleren.mfood.net.res.FoodTypeRes;
import com.lorleren.mfood.ui.event.FoodCountEvent;
import com.lorleren.mfood.ui.event.FoodDateEvent;
import com.lorleren.mfood.ui.event.RefreshFoodListEvent;
import com.lorleren.mfood.ui.view.dialog.TipsDialog;

import app.food.module.R;
import food.module.app.net.manager.AddToCartRequest;
import food.module.app.net.manager.CartCountRequest;
import food.module.app.net.manager.CartListRequest;
import food.module.app.net.manager.FoodMainRequest;
import food.module.app.net.manager.FoodTypeRequest;
import app.food.module.ui.adapter.DateAdapter;
import app.food.module.ui.adapter.FoodAdapter;
import app.food.module.ui.adapter.TypeAdapter;

import java.util.ArrayList;

import modulebase.net.res.pat.UserPat;
import modulebase.ui.activity.StatusBarHelper;

import modulebase.ui.base.TitleBarActivity;
import modulebase.common.util.ActivityNavigator;
import lib.utils.common.CommonUtil;
import modulebase.util.common.LogUtil;
import modulebase.common.util.ToastUtil2;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.library.baseui.util.date.DateUtil;

/**
 * Every request is built from the fields at the moment it is sent, so a tab, date or category
 * change must reset pageNo before calling loadFoodList.
 */
public class FoodMainActivity extends TitleBarActivity {

    /**
     * Meal code sent with each menu request; it is null until the main-data callback picks a
     * default tab or the user clicks one.
     */
    public String mealType;
    /**
     * The four meal codes are assigned "1" to "4" only in the main-data success callback, so a tab
     * click before that sets mealType to null.
     */
    public String mealTypeBreakfast;
    public String mealTypeLunch;
    public String mealTypeDinner;
    public String mealTypeOther;

    @BindView(R.id.iv_back)
    ImageView ivBack;

    @BindView(R.id.rb_breakfast)
    RadioButton rbBreakfast;

    @BindView(R.id.rb_launch)
    RadioButton rbLaunch;

    @BindView(R.id.rb_dinner)
    RadioButton rbDinner;

    @BindView(R.id.rb_other)
    RadioButton rbOther;

    @BindView(R.id.iv_search)
    ImageView ivSearch;

    @BindView(R.id.rc_type)
    RecyclerView rcType;

    @BindView(R.id.rc_details)
    RecyclerView rcDetails;

    @BindView(R.id.iv_more)
    TextView ivMore;

    @BindView(R.id.rc_time)
    RecyclerView rcTime;

    @BindView(R.id.iv_cart)
    ImageView ivCart;
    @BindView(R.id.rl_cart)
    RelativeLayout rlCart;
    @BindView(R.id.iv_close_tips)
    ImageView ivCloseTips;
    @BindView(R.id.tv_center_amount)
    TextView tvCenterAmount;
    @BindView(R.id.rl_tips)
    RelativeLayout rlTips;
    @BindView(R.id.tv_tips)
    TextView tvTips;
    @BindView(R.id.rl_food_tips)
    RelativeLayout rlFoodTips;
    @BindView(R.id.view_bottom)
    View viewBottom;
    /**
     * One-based page index: reset to 1 on every filter change, raised by the scroll listener, and
     * lowered again when a later page fails.
     */
    public int pageNo = 1;
    @BindView(R.id.rg)
    RadioGroup rg;

    private DateAdapter dateAdapter;
    private TypeAdapter typeAdapter;
    private FoodAdapter foodAdapter;
    private TipsDialog tipsDialog;

    private String orderUrl;

    private LinearLayoutManager layoutManager;

    /**
     * Set from the server's flag, then forced true when the list reaches obj.total or a page comes
     * back empty; while true, scrolling only hides the footer.
     */
    private boolean lastPage;
    /**
     * Server categories with an extra entry inserted at index 0, so indexes match TypeAdapter
     * positions used by loadFoodList.
     */
    private ArrayList<FoodMainRes.TypeObj> typeList;
    /**
     * The same list instance is handed to FoodAdapter, so every change here needs a
     * notifyDataSetChanged to show.
     */
    ArrayList<FoodTypeRes.FoodTypeDe> foodList = new ArrayList<>();
    /**
     * Blocks a second scroll-triggered page load while one is in flight; both callbacks clear it.
     */
    private boolean loading = false;

    /**
     * Latest cart from the server; it is replaced as a whole on each cart-list success and then
     * used to recompute item counts.
     */
    ArrayList<FoodCartListRes.FoodCartListObj> cartList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main222);
        initTitleBar();
        initStatusBar();
        setStatusBarDark(false);
        // Binding must follow setContentView and precede the first use of the views below.
        ButterKnife.bind(this);
        app.setCurrentActivity(this);
        StatusBarHelper.setLightStatusBar(this, false);
        layoutManager = new LinearLayoutManager(this);
        rcDetails.setLayoutManager(layoutManager);
        // The adapter shares foodList by reference instead of copying it.
        foodAdapter = new FoodAdapter(foodList, getResources(), this);
        rcDetails.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(final RecyclerView recyclerView, int newState) {
                switch (newState) {
                    // 当不滚动时
                    case RecyclerView.SCROLL_STATE_IDLE:
                        // Loads more when the last fully visible row is within two of the end. For
                        // example, with 20 items loaded, row 18 gives 18 >= 18 and requests page
                        // 2. With an empty list the bound is -2, so even the no-position value -1
                        // passes.
                        if (layoutManager.findLastCompletelyVisibleItemPosition() >= foodList.size() - 2) {
                            if (loading) {
                                return;
                            }
                            if (!lastPage) {
                                // Shows the footer before the request; both callbacks hide it
                                // again.
                                foodAdapter.setLoadingMore(true);
                                pageNo++;
                                loadFoodList();
                            } else {
                                foodAdapter.setLoadingMore(false);
                            }
                        }
                        break;
                }
            }
        });
        rcDetails.setAdapter(foodAdapter);
        foodAdapter.setOnFoodClickListener(new FoodAdapter.OnFoodClickListener() {
            @Override
            public void onItemClick(int position) {
                FoodTypeRes.FoodTypeDe data = foodList.get(position);
                // Disabled items do not open details, and tapping them does nothing.
                if (!data.enable) {
                    return;
                }
                ActivityNavigator.startActivity(FoodDetailsActivity.class, data);
            }

            @Override
            public void onAddClick(int position) {
                if (!foodList.get(position).enable) {
                    ToastUtil2.showToast("该商品无效");
                    return;
                }
                // Sends the new absolute quantity, not a delta: a count of 2 becomes a request for
                // 3. Only the add path checks enable; the minus path below sends count - 1 as is,
                // so 1 becomes 0.
                int number = foodList.get(position).count + 1;
                addToCart(foodList.get(position), number);
            }

            @Override
            public void onMinusClick(int position) {
                int number = foodList.get(position).count - 1;
                addToCart(foodList.get(position), number);
            }
        });
        dateEvents = new ArrayList<>();

        // Seven entries with day offsets 0 down to -6, each holding the date string and its
        // weekday; positions match DateAdapter.
        for (int i = 0; i < 7; i++) {
            String date = DateUtil.getDate(0 - i);
            String week = DateUtil.getWeekDay(date);
            FoodDateEvent de = new FoodDateEvent();
            de.dateTime = date;
            de.weekTime = week;
            dateEvents.add(de);
        }
        // The loop always adds seven entries, so dateAdapter is always created, and loadFoodList
        // relies on that.
        if (dateEvents.size() > 0) {
            LinearLayoutManager manager1 = new LinearLayoutManager(this);
            manager1.setOrientation(RecyclerView.HORIZONTAL);
            rcTime.setLayoutManager(manager1);
            dateAdapter = new DateAdapter(dateEvents, getResources(), this);
            rcTime.setAdapter(dateAdapter);
            dateAdapter.setOnDateClickListener(new DateAdapter.OnDateClickListener() {
                @Override
                public void onDateSelected(int position) {
                    // A date change keeps the meal tab and category but restarts paging from page
                    // 1.
                    dateAdapter.selectPosition(position);
                    pageNo = 1;
                    loadFoodList();
                }
            });
        }
        // No adapter is attached until main data arrives, and while typeAdapter is null
        // loadFoodList sends no categoryId.
        rcType.setLayoutManager(new LinearLayoutManager(this));

        FoodMainRequest request = new FoodMainRequest(this);
        FoodMainReq req = request.getRequest();
        UserPat user = UserSession.getUser();
        if (user != null) {
            // With no logged-in user, loginUserId is left unset and the request still goes out.
            req.loginUserId = user.id;
        }
        request.setCallback(new FoodMainRequest.FoodMainCallback() {
            @Override
            public void onSuccess(Object data) {
                dismissLoadingDialog();
                FoodMainRes res = (FoodMainRes) data;
                LogUtil.log("res " + new Gson().toJson(res));
                if (res.code == 0) {
                    FoodMainRes.FoodMainObj obj = res.obj;
                    if (obj == null) {
                        return;
                    }
                    tvTips.setText(obj.orderInstruction + "");
                    // Kept for the tips dialog; an empty or null value makes the tips click do
                    // nothing.
                    orderUrl = obj.orderUrl;

                    typeList = obj.categoryVOList;
                    if (typeList != null && typeList.size() > 0) {
                        // The extra entry has only a name; its id keeps the default value, and
                        // that default is what goes out as categoryId when it is selected.
                        FoodMainRes.TypeObj allType = new FoodMainRes.TypeObj();
                        allType.name = "全部";
                        typeList.add(0, allType);
                        typeAdapter = new TypeAdapter(typeList, getResources(), FoodMainActivity.this);
                        rcType.setAdapter(typeAdapter);
                        typeAdapter.setOnTypeClickListener(new TypeAdapter.OnTypeClickListener() {
                            @Override
                            public void onTypeSelected(int position, Object data) {
                                // The last row, counted with the extra entry, gets a rounded
                                // bottom view; every other row gets plain gray.
                                if (position == typeList.size() - 1) {
                                    viewBottom.setBackgroundResource(R.drawable.shape_coner_10_grayf0_right_up);
                                } else {
                                    viewBottom.setBackgroundResource(R.color.gray_f0);
                                }
                                pageNo = 1;
                                loadFoodList();
                            }
                        });
                    }

                    // The titles are used only to decide which tabs are visible; they are not put
                    // on the buttons here.
                    String breakfastTitle = "", launchTitle = "", dinnerTitle = "", otherTitle = "";
                    // A later entry with the same code overwrites an earlier title; codes other
                    // than "1" to "4" are ignored.
                    for (FoodMainRes.MealTypeObj o : obj.mealTypeList) {
                        if (TextUtils.equals("1", o.mealType)) {
                            breakfastTitle = o.mealName;
                        }
                        if (TextUtils.equals("2", o.mealType)) {
                            launchTitle = o.mealName;
                        }
                        if (TextUtils.equals("3", o.mealType)) {
                            dinnerTitle = o.mealName;
                        }
                        if (TextUtils.equals("4", o.mealType)) {
                            otherTitle = o.mealName;
                        }
                    }

                    mealTypeBreakfast = "1";
                    mealTypeLunch = "2";
                    mealTypeDinner = "3";
                    mealTypeOther = "4";

                    // The default tab is breakfast when it exists, otherwise lunch. Dinner and
                    // other are only shown, never preselected, so with neither breakfast nor
                    // lunch, mealType stays as it was.
                    if (TextUtils.isEmpty(breakfastTitle)) {
                        rbBreakfast.setVisibility(View.GONE);
                    } else {
                        rbBreakfast.setVisibility(View.VISIBLE);
                        rbBreakfast.setChecked(true);
                        selectBreakfastTab();
                        mealType = mealTypeBreakfast;
                    }

                    if (TextUtils.isEmpty(launchTitle)) {
                        rbLaunch.setVisibility(View.GONE);
                    } else {
                        rbLaunch.setVisibility(View.VISIBLE);
                        if (TextUtils.isEmpty(breakfastTitle)) {
                            rbLaunch.setChecked(true);
                            selectLaunchTab();
                            mealType = mealTypeLunch;
                        }
                    }

                    if (TextUtils.isEmpty(dinnerTitle)) {
                        rbDinner.setVisibility(View.GONE);
                    } else {
                        rbDinner.setVisibility(View.VISIBLE);
                    }

                    if (TextUtils.isEmpty(otherTitle)) {
                        rbOther.setVisibility(View.GONE);
                    } else {
                        rbOther.setVisibility(View.VISIBLE);
                    }


                    // First menu load, run only after the filters above are set; categoryId comes
                    // from the adapter's initial selection.
                    loadFoodList();
                } else {
                    ToastUtil2.showToast(res.msg);
                }
            }

            @Override
            public void onFailure(String error) {
                dismissLoadingDialog();
                ToastUtil2.showToast(error);
            }
        });
        // The callbacks dismiss the loading dialog that is shown right after the request is
        // issued.
        request.doRequest();
        showLoadingDialog();

        // Both onBack overloads below depend on this registration and stop after onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
    }

    /**
     * Highlights breakfast and greys the other three tabs; dinner and other do the same inline in
     * onViewClicked.
     */
    private void selectBreakfastTab() {
        rbBreakfast.setBackgroundResource(R.drawable.shape_coner_5_blue_cf);
        rbDinner.setBackgroundResource(R.drawable.shape_coner_5_gray_f0);
        rbLaunch.setBackgroundResource(R.drawable.shape_coner_5_gray_f0);
        rbOther.setBackgroundResource(R.drawable.shape_coner_5_gray_f0);
    }

    private void selectLaunchTab() {
        rbLaunch.setBackgroundResource(R.drawable.shape_coner_5_blue_cf);
        rbDinner.setBackgroundResource(R.drawable.shape_coner_5_gray_f0);
        rbBreakfast.setBackgroundResource(R.drawable.shape_coner_5_gray_f0);
        rbOther.setBackgroundResource(R.drawable.shape_coner_5_gray_f0);
    }

    /**
     * A count change elsewhere restarts the cart chain, which also refreshes item counts through
     * loadCartList.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(FoodCountEvent event) {
        loadCartCount();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @OnClick({R.id.iv_back, R.id.iv_more, R.id.rl_tips, R.id.iv_close_tips, R.id.iv_cart, R.id.iv_search, R.id.rb_breakfast, R.id.rb_launch, R.id.rb_dinner, R.id.rb_other, R.id.rl_cart, R.id.tv_tips})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.iv_close_tips) {
            rlFoodTips.setVisibility(View.GONE);
        } else if (id == R.id.tv_tips || id == R.id.rl_tips) {
            // The dialog is built once, on the first tap with a non-empty URL; later taps reuse it
            // with the URL it was built with.
            if (TextUtils.isEmpty(orderUrl)) {
                return;
            }
            if (tipsDialog == null) {
                tipsDialog = new TipsDialog(this);
                tipsDialog.setListener(this);
                tipsDialog.setUrl(orderUrl);
            }
            tipsDialog.show(Gravity.CENTER);
        } else if (id == R.id.iv_more) {
            ActivityNavigator.startActivity(FoodOrderActivity.class);
        } else if (id == R.id.iv_search) {
            // search has no action here
        } else if (id == R.id.iv_cart || id == R.id.rl_cart) {
            ActivityNavigator.startActivity(CartCenterActivity.class);
        } else if (id == R.id.rb_breakfast) {
            // Each tab branch follows one pattern: restyle, set mealType, reset pageNo, then
            // reload. Both fields are set before loadFoodList reads them, so their order doesn't
            // matter.
            selectBreakfastTab();
            mealType = mealTypeBreakfast;
            pageNo = 1;

            loadFoodList();
        } else if (id == R.id.rb_launch) {
            selectLaunchTab();
            pageNo = 1;
            mealType = mealTypeLunch;
            loadFoodList();
        } else if (id == R.id.rb_dinner) {
            rbDinner.setBackgroundResource(R.drawable.shape_coner_5_blue_cf);
            rbLaunch.setBackgroundResource(R.drawable.shape_coner_5_gray_f0);
            rbBreakfast.setBackgroundResource(R.drawable.shape_coner_5_gray_f0);
            rbOther.setBackgroundResource(R.drawable.shape_coner_5_gray_f0);
            pageNo = 1;
            mealType = mealTypeDinner;
            loadFoodList();
        } else if (id == R.id.rb_other) {
            rbOther.setBackgroundResource(R.drawable.shape_coner_5_blue_cf);
            rbLaunch.setBackgroundResource(R.drawable.shape_coner_5_gray_f0);
            rbBreakfast.setBackgroundResource(R.drawable.shape_coner_5_gray_f0);
            rbDinner.setBackgroundResource(R.drawable.shape_coner_5_gray_f0);
            pageNo = 1;
            mealType = mealTypeOther;
            loadFoodList();
        }
    }

    /**
     * Fixed seven-entry date list built in onCreate; the date of the selected position becomes
     * showDate.
     */
    private ArrayList<FoodDateEvent> dateEvents;


    /**
     * Builds one menu page request from the current filters, with a fixed page size of 20.
     */
    private void loadFoodList() {
        FoodTypeRequest request = new FoodTypeRequest(this);
        FoodTypeReq req = request.getRequest();
        UserPat user = UserSession.getUser();
        if (user != null) {
            req.loginUserId = user.id;
        }
        req.mealtype = mealType;
        if (typeAdapter != null) {
            // The category comes from the adapter's selected index into typeList; index 0 is the
            // extra entry.
            req.categoryId = typeList.get(typeAdapter.getSelectedPosition()).id;
        }
        req.pageNo = "" + pageNo;
        req.pageSize = "20";
        // dateAdapter is not null here because onCreate always builds it.
        int pos = dateAdapter.getSelectedPosition();
        req.showDate = dateEvents.get(pos).dateTime;
        request.setCallback(new FoodTypeRequest.FoodTypeCallback() {
            @Override
            public void onSuccess(Object data) {
                loading = false;
                dismissLoadingDialog();
                FoodTypeRes res = (FoodTypeRes) data;
                if (res.succ) {
                    FoodTypeRes.FoodTypeObj obj = res.obj;
                    lastPage = obj.isLastPage;
                    ArrayList<FoodTypeRes.FoodTypeDe> list = obj.list;
                    // A zero total always clears the list. The adapter is only notified in the
                    // non-empty branch below.
                    if (obj.total == 0) {
                        foodList.clear();
                    }
                    if (list != null && list.size() > 0) {
                        // Page 1 replaces the list and later pages append. For example, with total
                        // 45: 20, then 40, then 45 >= 45, which sets lastPage.
                        if (pageNo == 1) {
                            foodList.clear();
                        }
                        foodList.addAll(list);

                        if (foodList.size() >= obj.total) {
                            lastPage = true;
                        }
                        foodAdapter.notifyDataSetChanged();
                    } else {
                        lastPage = true;
                    }
                    // Runs only on success; it fetches the badge count, then the cart, and
                    // rewrites each item's count.
                    loadCartCount();
                } else {
                    ToastUtil2.showToast(res.msg);
                }
                // Hides the footer whether or not the server reported success.
                foodAdapter.setLoadingMore(false);
            }


            @Override
            public void onFailure(String error) {
                dismissLoadingDialog();
                ToastUtil2.showToast(error);
                loading = false;
                // Lowers pageNo so the next scroll asks for the same page again; page 1 never goes
                // below 1.
                if (pageNo > 1) {
                    pageNo--;
                }
                foodAdapter.setLoadingMore(false);
            }
        });
        request.doRequest();
        loading = true;
        showLoadingDialog();
    }

    /**
     * Without a logged-in user it returns silently, so neither the badge nor the item counts are
     * refreshed.
     */
    private void loadCartCount() {
        CartCountRequest request = new CartCountRequest(this);
        UserPat user = UserSession.getUser();
        if (user == null) {
            return;
        }
        request.getRequest().loginUserId = user.id;
        request.setCallback(new CartCountRequest.CartCountCallback() {

            @Override
            public void onSuccess(Object data) {
                FoodCartCountRes res = (FoodCartCountRes) data;
                if (res.succ) {
                    String count = res.obj;
                    showCartAmount(count);
                } else {
                    ToastUtil2.showToast(res.msg);
                }
            }

            @Override
            public void onFailure(String error) {
                ToastUtil2.showToast(error);
            }
        });
        request.doRequest();
    }

    /**
     * Hides the badge for empty or non-positive counts. Integer.parseInt throws for any
     * non-numeric text. Whatever the count, the cart list is then reloaded so item counts stay in
     * step.
     */
    private void showCartAmount(String count) {
        if (TextUtils.isEmpty(count)) {
            tvCenterAmount.setVisibility(View.GONE);
        } else {
            if (Integer.parseInt(count) > 0) {
                tvCenterAmount.setVisibility(View.VISIBLE);
                tvCenterAmount.setText(count + "");
            } else {
                tvCenterAmount.setVisibility(View.GONE);
            }
        }
        loadCartList();
    }

    /**
     * This event does not reload the menu; it only reruns the cart chain, so item counts and the
     * badge update.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(RefreshFoodListEvent event) {
        loadCartCount();
    }

    /**
     * Sets an absolute quantity for one menu item, where weekMenuId is the item's id. It sends the
     * opposite of the item's checked flag. On success the counts are re-read from the server
     * rather than changed locally.
     */
    private void addToCart(FoodTypeRes.FoodTypeDe de, int count) {
        AddToCartRequest request = new AddToCartRequest(this);
        FoodAddInReq req = request.getRequest();
        req.loginUserId = UserSession.getUser().id;
        req.number = count;
        req.weekMenuId = de.id;
        req.mealType = de.mealType;
        req.spec = de.specs;
        req.checked = !de.checked;
        request.setCallback(new AddToCartRequest.AddToCartCallback() {
            @Override
            public void onSuccess(Object data) {
                dismissLoadingDialog();
                FoodCartCountRes res = (FoodCartCountRes) data;
                if (res.succ) {
                    loadCartCount();
                } else {
                    ToastUtil2.showToast(res.msg);
                }
            }

            @Override
            public void onFailure(String error) {
                dismissLoadingDialog();
                ToastUtil2.showToast(error);
            }
        });
        request.doRequest();
        showLoadingDialog();
    }

    /**
     * Fetches the user's cart and copies its quantities into foodList. Without a user it shows a
     * re-login toast and stops.
     */
    private void loadCartList() {
        CartListRequest request = new CartListRequest(this);
        FoodAddInReq req = request.getRequest();
        UserPat user = UserSession.getUser();
        if (user == null) {
            ToastUtil2.showToast("请重新登录");
            return;
        }
        req.loginUserId = user.id;
        request.setCallback(new CartListRequest.CartListCallback() {
            @Override
            public void onSuccess(Object data) {
                FoodCartListRes res = (FoodCartListRes) data;
                if (res.succ) {
                    FoodCartListRes.FoodCartObj obj = res.obj;
                    if (obj == null) {
                        return;
                    }
                    ArrayList<FoodCartListRes.FoodCartListObj> list = obj.cartList;
                    // A null list keeps the previous cartList, so the recount below uses old data.
                    if (list != null) {
                        cartList.clear();
                        cartList.addAll(list);
                    }
                    // sum the cart quantities of each menu item into its count
                    if (foodList.size() > 0) {
                        // Each item's count is reset to 0 and then summed over every cart group.
                        // For example, item id 7 appearing in two groups with numbers 1 and 2 ends
                        // with count 3. A menu item with no cart entries ends at 0.
                        for (int j = 0; j < foodList.size(); j++) {
                            FoodTypeRes.FoodTypeDe foodTypeDe = foodList.get(j);
                            foodTypeDe.count = 0;
                            for (FoodCartListRes.FoodCartListObj o : cartList) {
                                ArrayList<FoodTypeRes.FoodTypeDe> temp = o.shopCartVOList;
                                for (int i = 0; i < temp.size(); i++) {
                                    FoodTypeRes.FoodTypeDe de = temp.get(i);
                                    if (TextUtils.equals(de.weekMenuId, foodTypeDe.id)) {
                                        foodTypeDe.count += de.number;
                                    }
                                }
                            }
                            foodList.set(j, foodTypeDe);
                        }
                        // One refresh after all counts are rewritten, rather than one per item.
                        foodAdapter.notifyDataSetChanged();
                    }
                } else {
                    ToastUtil2.showToast(res.msg);
                }
            }

            @Override
            public void onFailure(String error) {
                ToastUtil2.showToast(error);
            }
        });
        request.doRequest();
    }
}
