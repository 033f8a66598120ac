/*
 * Shows one dish passed in the launching intent, fills its attribute rows and first page of
 * reviews, and lets the user add the dish to the cart or buy it directly. onCreate reads the dish
 * from the "bean" extra, fills the views and starts the review request, then starts the cart-count
 * request. The cart count runs even when no dish was passed. Both purchase buttons open a
 * FoodNumDialog, whose result comes back through onResult, which calls buyNow or addToCart with
 * the chosen quantity. A successful add calls loadCartCount again so the badge shows the new
 * total, while buyNow hands a server-checked result to OrderSubmitActivity.
 */
package com.lorleren.mfood.ui.activity;

import modulebase.net.manager.UserSession;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.lorleren.mfood.net.req.FoodAddInReq;
import com.lorleren.mfood.net.req.FoodCartCheckReq;
import com.lorleren.mfood.net.req.FoodJudgeReq;
import com.lorleren.mfood.net.res.FoodCartCheckRes;
import com.lorleren.mfood.net.res.FoodCartCountRes;
import com.lorleren.mfood.net.res.FoodJudgeRes;
import com.lorleren.mfood.net.res.FoodTypeRes;
import com.lorleren.mfood.ui.event.FoodBuyNowEvent;
import com.lorleren.mfood.ui.event.FoodRemarkBean;
import com.lorleren.mfood.ui.view.dialog.FoodNumDialog;

import food.module.app.R;
import food.module.app.net.manager.AddToCartRequest;
import food.module.app.net.manager.CartCheckRequest;
import food.module.app.net.manager.CartCountRequest;
import food.module.app.net.manager.FoodJudgeRequest;
import food.module.app.ui.adapter.judge.JudgeAdapter;
import mfood.module.food.ui.adapter.detail.RemarkAdapter;

import modulebase.ui.activity.StatusBarHelper;
import modulebase.util.image.ImageLoader;

import modulebase.ui.base.TitleBarActivity;
import modulebase.common.util.ActivityNavigator;
import modulebase.util.common.LogUtil;
import modulebase.common.util.ToastUtil2;

import java.util.ArrayList;

public class FoodDetailsActivity extends TitleBarActivity {

    @BindView(2131427720)
    ImageView ivBack;
    @BindView(2131427721)
    ImageView ivCart;
    @BindView(2131427730)
    ImageView ivPic;
    @BindView(2131428235)
    TextView tvName;
    @BindView(2131428251)
    TextView tvPrice;
    @BindView(2131428213)
    TextView tvDes;
    @BindView(2131428189)
    TextView tvAmount;
    @BindView(2131428281)
    TextView tvType;
    @BindView(2131428232)
    TextView tvMeat;
    @BindView(2131428221)
    TextView tvFlavor;
    @BindView(2131428263)
    TextView tvSpec;
    @BindView(2131428188)
    TextView tvAllJudge;
    @BindView(2131427933)
    RecyclerView rcJudge;
    @BindView(2131428193)
    TextView tvBuyImmediately;
    @BindView(2131428272)
    TextView tvTag;
    @BindView(2131428241)
    TextView tvNum;
    @BindView(2131428255)
    TextView tvRemark;
    @BindView(2131427935)
    RecyclerView rcRemark;
    @BindView(2131428198)
    TextView tvCenterAmount;
    @BindView(2131428231)
    TextView tvMain2;
    @BindView(2131428244)
    TextView tvOther;
    @BindView(2131427982)
    RelativeLayout rlMain;
    @BindView(2131427985)
    RelativeLayout rlOther;
    @BindView(2131427976)
    RelativeLayout rlFlavor;
    @BindView(2131427996)
    RelativeLayout rlSpec;
    @BindView(2131428183)
    TextView tvAdd;
    @BindView(2131427994)
    RelativeLayout rlShopping;
    @BindView(2131427995)
    RelativeLayout rlShoppingCenter;
    @BindView(2131428149)
    TextView tv11;
    @BindView(2131428166)
    TextView tv23;
    @BindView(2131427983)
    RelativeLayout rlMeat;
    @BindView(2131428003)
    RelativeLayout rlType;
    @BindView(2131427964)
    RelativeLayout rlAmount;
    @BindView(2131427973)
    RelativeLayout rlDes;
    @BindView(2131427760)
    LinearLayout llBottom;
    @BindView(2131427974)
    RelativeLayout rlDes22;

    /**
     * Created in onCreate only when a dish is present, and fed from judgeList.
     */
    private JudgeAdapter judgeAdapter;

    /**
     * The dish read from the intent. It is null when the extra is missing, and onCreate then skips
     * all dish-specific setup.
     */
    private FoodTypeRes.FoodTypeDe foodDetail;
    /**
     * The last successful cart-check result, stamped with local dish data before it is passed on.
     */
    private FoodCartCheckRes.FoodCartCheckObj cartCheckObj;

    /**
     * The same list instance is passed to JudgeAdapter, and the review callback clears and refills
     * it in place. onViewClicked reads its size to decide whether the all-reviews screen has
     * anything to show.
     */
    ArrayList<FoodJudgeRes.FoodJudgeObjDe> judgeList = new ArrayList<>();

    /**
     * Asks the server for the user's cart count and passes the returned string to showCartCount.
     * Unlike the other requests, it shows no loading dialog. It is called from onCreate and after
     * each successful addToCart.
     */
    private void loadCartCount() {
        CartCountRequest cartCountRequest = new CartCountRequest(this);
        cartCountRequest.getRequest().loginUserId = UserSession.getUser().id;
        cartCountRequest.setCallback(new CartCountRequest.CartCountCallback() {
            @Override
            public void onSuccess(Object o) {
                FoodCartCountRes countRes = (FoodCartCountRes) o;
                if (countRes.succ) {
                    String count = countRes.obj;
                    showCartCount(count);
                } else {
                    // A response with succ false carries the reason in msg, which is shown as a
                    // toast, and the badge is left as it was.
                    ToastUtil2.showToast(countRes.msg);
                }
            }

            @Override
            public void onFailure(String msg) {
                ToastUtil2.showToast(msg);
            }
        });
        cartCountRequest.doRequest();
    }

    /**
     * Sends a cart check, not an add. On success it forwards the
     * check result to OrderSubmitActivity with the chosen quantity.
     */
    private void buyNow(int num) {
        CartCheckRequest cartCheckRequest = new CartCheckRequest(this);
        FoodCartCheckReq cartCheckReq = cartCheckRequest.getRequest();
        cartCheckReq.loginUserId = UserSession.getUser().id;
        // The dish id and spec are sent with the quantity chosen in the dialog.
        cartCheckReq.weekMenuId = foodDetail.id;
        cartCheckReq.spec = foodDetail.specs;
        cartCheckReq.number = num;
        cartCheckRequest.setCallback(new CartCheckRequest.CartCheckCallback() {
            @Override
            public void onSuccess(Object o) {
                dismissLoadingDialog();
                FoodCartCheckRes checkRes = (FoodCartCheckRes) o;
                if (checkRes.succ) {
                    cartCheckObj = checkRes.obj;
                    // A null obj on success ends quietly, with no navigation and no toast.
                    if (cartCheckObj != null) {
                        // The check result is stamped with the local dish id, spec, quantity and
                        // meal type, so the object passed to OrderSubmitActivity carries them
                        // alongside the server's data.
                        cartCheckObj.weekMenuId = foodDetail.id;
                        cartCheckObj.spec = foodDetail.specs;
                        cartCheckObj.num = num;
                        cartCheckObj.mealType = foodDetail.mealType;
                        ActivityNavigator.startActivity(OrderSubmitActivity.class, cartCheckObj, new String[]{"22"});

                    }
                } else {
                    ToastUtil2.showToast(checkRes.msg);
                }
            }

            @Override
            public void onFailure(String msg) {
                dismissLoadingDialog();
                ToastUtil2.showToast(msg);
            }
        });
        cartCheckRequest.doRequest();
        // The dialog is shown after the request starts, and both callbacks dismiss it, so it stays
        // up until a success or failure arrives.
        showLoadingDialog();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, which looks up the annotated views in
        // it.
        setContentView(R.layout.activity_food_details);
        ButterKnife.bind(this);
        initTitleBar();
        app.setCurrentActivity(this);
        StatusBarHelper.setLightStatusBar(this, true);

        // Without this extra, every view keeps its layout defaults and no review request is sent.
        foodDetail = (FoodTypeRes.FoodTypeDe) getIntent().getSerializableExtra("bean");
        if (foodDetail != null) {
            LogUtil.log("mbean " + new Gson().toJson(foodDetail));
            ImageLoader.loadImage(this, foodDetail.imagePath, R.drawable.icon_default, ivPic);
            tvName.setText("" + foodDetail.name);
            // The price is divided by 100.0, so 1250 shows as "12.5" and 1200 as "12.0". No
            // currency formatting is applied.
            tvPrice.setText("" + foodDetail.price / 100.0);
            tvTag.setText("" + foodDetail.mealTypeStr);
            // This layout manager refuses vertical scrolling, so the review list never scrolls on
            // its own.
            rcJudge.setLayoutManager(new LinearLayoutManager(this) {

                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            // Attribute chips are laid out side by side in a horizontal list.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            rcRemark.setLayoutManager(linearLayoutManager);
            ArrayList<FoodRemarkBean> remarkList = new ArrayList<>();
            // An empty or null remark shows "无" in both text views and hides the rlDes22 row.
            if (TextUtils.isEmpty(foodDetail.remark)) {
                tvRemark.setText("无");
                tvDes.setText("无");
                rlDes22.setVisibility(View.GONE);
            } else {
                tvRemark.setText("" + foodDetail.remark);
                tvDes.setText("" + foodDetail.remark);
                rlDes22.setVisibility(View.VISIBLE);
            }

            // Each attribute below follows the same pattern. A FoodRemarkBean is built with a
            // fixed label, and only when the dish value is non-empty is the bean added to
            // remarkList and its row shown with the value. Otherwise the row is hidden and the
            // bean is discarded. For example, a dish with only mainMaterial and flavor set yields
            // two beans, with rlMain and rlFlavor visible and the other four rows gone.
            FoodRemarkBean bean = new FoodRemarkBean();
            bean.name = "主料";
            if (TextUtils.isEmpty(foodDetail.mainMaterial)) {
                bean.des = "无";
                // Of the attribute rows, only this one also writes "无" into its text view, even
                // though the row is then hidden.
                tvMain2.setText("无");
                rlMain.setVisibility(View.GONE);
            } else {
                bean.des = foodDetail.mainMaterial;
                remarkList.add(bean);
                tvMain2.setText("" + foodDetail.mainMaterial);
                rlMain.setVisibility(View.VISIBLE);
            }


            FoodRemarkBean bean2 = new FoodRemarkBean();
            bean2.name = "辅料";
            if (TextUtils.isEmpty(foodDetail.otherMaterial)) {
                bean2.des = "无";
                rlOther.setVisibility(View.GONE);
            } else {
                bean2.des = foodDetail.otherMaterial;
                remarkList.add(bean2);
                rlOther.setVisibility(View.VISIBLE);
                tvOther.setText("" + foodDetail.otherMaterial);
            }


            FoodRemarkBean bean3 = new FoodRemarkBean();
            bean3.name = "口味";
            if (TextUtils.isEmpty(foodDetail.flavor)) {
                bean3.des = "无";
                rlFlavor.setVisibility(View.GONE);
            } else {
                bean3.des = foodDetail.flavor;
                remarkList.add(bean3);
                rlFlavor.setVisibility(View.VISIBLE);
                tvFlavor.setText("" + foodDetail.flavor);
            }


            FoodRemarkBean bean4 = new FoodRemarkBean();
            bean4.name = "规格";
            if (TextUtils.isEmpty(foodDetail.specs)) {
                bean4.des = "无";
                rlSpec.setVisibility(View.GONE);
            } else {
                bean4.des = foodDetail.specs;
                remarkList.add(bean4);
                rlSpec.setVisibility(View.VISIBLE);
                tvSpec.setText("" + foodDetail.specs);
            }


            FoodRemarkBean bean7 = new FoodRemarkBean();
            bean7.name = "荤素";
            if (TextUtils.isEmpty(foodDetail.meat)) {
                bean7.des = "无";
                rlMeat.setVisibility(View.GONE);
            } else {
                rlMeat.setVisibility(View.VISIBLE);
                tvMeat.setText("" + foodDetail.meat);
                bean7.des = foodDetail.meat;
                remarkList.add(bean7);
            }

            FoodRemarkBean bean5 = new FoodRemarkBean();
            bean5.name = "菜系";
            if (TextUtils.isEmpty(foodDetail.cuisine)) {
                rlType.setVisibility(View.GONE);
                bean5.des = "无";
            } else {
                rlType.setVisibility(View.VISIBLE);
                tvType.setText("" + foodDetail.cuisine);
                bean5.des = foodDetail.cuisine;
                remarkList.add(bean5);
            }

            FoodRemarkBean bean6 = new FoodRemarkBean();
            bean6.name = "份量";
            if (TextUtils.isEmpty(foodDetail.portion) || foodDetail.portion == null) {
                bean6.des = "无";
                rlAmount.setVisibility(View.GONE);
            } else {
                rlAmount.setVisibility(View.VISIBLE);
                tvAmount.setText("" + foodDetail.portion);
                bean6.des = foodDetail.portion;
                remarkList.add(bean6);
            }


            // The remark adapter is attached only when at least one attribute had a value.
            if (remarkList.size() > 0) {
                rlDes.setVisibility(View.VISIBLE);
                RemarkAdapter remarkAdapter = new RemarkAdapter(remarkList, getResources(), this);
                rcRemark.setAdapter(remarkAdapter);
            } else {
                rlDes.setVisibility(View.GONE);
            }

            rlDes.setVisibility(View.GONE);

            judgeAdapter = new JudgeAdapter(judgeList, getResources(), this);
            rcJudge.setAdapter(judgeAdapter);
            // Only the first page of reviews is requested, and it is keyed by the dish's busMenuId
            // rather than its id.
            FoodJudgeRequest judgeRequest = new FoodJudgeRequest(this);
            FoodJudgeReq judgeReq = judgeRequest.getRequest();
            judgeReq.pageNo = "1";
            judgeReq.busMenuId = foodDetail.busMenuId;
            judgeRequest.setCallback(new FoodJudgeRequest.FoodJudgeCallback() {
                @Override
                public void onSuccess(Object o) {
                    dismissLoadingDialog();
                    FoodJudgeRes judgeRes = (FoodJudgeRes) o;
                    if (judgeRes.succ) {
                        FoodJudgeRes.FoodJudgeObj obj = judgeRes.obj;
                        // A successful response with a null obj returns before the adapter is
                        // notified, leaving the list as it was.
                        if (obj == null) {
                            return;
                        }
                        ArrayList<FoodJudgeRes.FoodJudgeObjDe> resultList = obj.resultList;
                        if (resultList != null && resultList.size() > 0) {
                            rcJudge.setVisibility(View.VISIBLE);
                            // The count is the size of this page, not a server total, so five
                            // returned reviews show "(5)".
                            tvNum.setText("(" + resultList.size() + ")");
                            judgeList.clear();
                            judgeList.addAll(resultList);
                        } else {
                            // Empty or missing results show "(0)" and hide the review list.
                            // judgeList keeps whatever it already held.
                            tvNum.setText("(" + 0 + ")");
                            rcJudge.setVisibility(View.GONE);
                        }
                        judgeAdapter.notifyDataSetChanged();
                    } else {
                        ToastUtil2.showToast(judgeRes.msg);
                    }
                }

                @Override
                public void onFailure(String msg) {
                    dismissLoadingDialog();
                    ToastUtil2.showToast(msg);
                }
            });
            judgeRequest.doRequest();
            showLoadingDialog();
        }
        // Runs whether or not a dish was passed, so the cart badge is refreshed each time the
        // screen is created.
        loadCartCount();
    }


    /**
     * Dispatches by comparing the clicked view's id with R.id constants. A view that matches none
     * of them does nothing.
     */
    @OnClick({2131427995, 2131428193, 2131428183, 2131427720, 2131428188})
    public void onViewClicked(View view) {
        int id = view.getId();
        // The cart screen opens whatever the current cart count is.
        if (id == R.id.rl_shopping_center) {
            ActivityNavigator.startActivity(CartCenterActivity.class);
        } else if (id == R.id.tv_buy_immediately) {
            // Mode 2 is used for buy-immediately and 1 for add. onResult treats resultCode 2 as buy
            // now.
            FoodNumDialog foodNumDialog = new FoodNumDialog(this);
            foodNumDialog.setListener(this);
            foodNumDialog.setData(foodDetail, 2);
            foodNumDialog.show(Gravity.BOTTOM);
        } else if (id == R.id.tv_add) {
            // Mode 1 makes onResult route the chosen quantity to addToCart.
            FoodNumDialog foodNumDialog = new FoodNumDialog(this);
            foodNumDialog.setListener(this);
            foodNumDialog.setData(foodDetail, 1);
            foodNumDialog.show(Gravity.BOTTOM);
        } else if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.tv_all_judge) {
            // With no reviews loaded, a toast is shown instead of opening the all-reviews screen.
            // Otherwise busMenuId is passed to that screen as a string.
            if (judgeList.size() > 0) {
                if (foodDetail == null) {
                    return;
                }
                ActivityNavigator.startActivity(AllJudgementActivity.class, new String[]{"" + foodDetail.busMenuId});
            } else {
                ToastUtil2.showToast("暂无评论");
            }
        }
    }

    /**
     * Shows the badge only for a positive count: "3" displays 3, while "0", an empty string or
     * null hides it. A non-empty value must parse as an int.
     */
    private void showCartCount(String shopAndCartNumber) {
        if (TextUtils.isEmpty(shopAndCartNumber)) {
            tvCenterAmount.setVisibility(View.GONE);
        } else {
            if (Integer.parseInt(shopAndCartNumber) > 0) {
                tvCenterAmount.setVisibility(View.VISIBLE);
                tvCenterAmount.setText("" + shopAndCartNumber);
            } else {
                tvCenterAmount.setVisibility(View.GONE);
            }
        }
    }

    private void addToCart(FoodTypeRes.FoodTypeDe dish, int num) {
        AddToCartRequest addToCartRequest = new AddToCartRequest(this);
        FoodAddInReq addReq = addToCartRequest.getRequest();
        addReq.loginUserId = UserSession.getUser().id;
        addReq.number = num;
        addReq.weekMenuId = dish.id;
        addReq.mealType = dish.mealType;
        addReq.spec = dish.specs;
        // The request carries the negation of the dish's checked flag, not the flag itself.
        addReq.checked = !dish.checked;
        addToCartRequest.setCallback(new AddToCartRequest.AddToCartCallback() {

            @Override
            public void onSuccess(Object o) {
                dismissLoadingDialog();
                FoodCartCountRes countRes = (FoodCartCountRes) o;
                if (countRes.succ) {
                    // A successful add refreshes the badge with a new count request rather than
                    // reading a count from this response.
                    loadCartCount();
                } else {
                    ToastUtil2.showToast(countRes.msg);
                }
            }

            @Override
            public void onFailure(String msg) {
                dismissLoadingDialog();
                ToastUtil2.showToast(msg);
            }
        });
        addToCartRequest.doRequest();
        showLoadingDialog();
    }

    @Override
    public void onResult(int requestCode, int resultCode, Object obj) {
        // 1242: result of the food amount dialog; 2 means "buy now", otherwise add to cart
        if (requestCode == FoodNumDialog.DIALOG_CODE) {
            if (resultCode == 2) {
                // For dialog results, obj must be a FoodBuyNowEvent, since both branches cast it
                // to read num.
                buyNow(((FoodBuyNowEvent) obj).num);
            } else {
                addToCart(foodDetail, ((FoodBuyNowEvent) obj).num);
            }
        }
        // super.onResult runs for every result, including the ones handled here.
        super.onResult(requestCode, resultCode, obj);
    }
}
