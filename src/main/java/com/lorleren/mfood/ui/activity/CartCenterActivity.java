/*
 * Shows the user's cart as active groups plus expired items, and lets the user change quantities,
 * tick items and go to checkout. Each quantity change or expired-item clear is followed by
 * loadCart, which refills cartList and overdueList in place so the two adapters created in
 * onCreate show the new data. Ticking items, one at a time or all at once, sends the ticked cart
 * ids to the server. Its reply is kept in checkedCart, supplies the shown price and is required
 * for checkout. HintDialog confirmations come back through onResult, and a RefreshFoodListEvent
 * also reloads the cart.
 */
package com.lorleren.mfood.ui.activity;

import modulebase.net.manager.UserSession;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorleren.mfood.net.req.FoodAddInReq;
import com.lorleren.mfood.net.req.FoodCartCheckReq;
import com.lorleren.mfood.net.res.FoodCartCheckRes;
import com.lorleren.mfood.net.res.FoodCartCountRes;
import com.lorleren.mfood.net.res.FoodCartListRes;
import com.lorleren.mfood.net.res.FoodTypeRes;
import com.lorleren.mfood.ui.event.FoodCountEvent;
import com.lorleren.mfood.ui.event.RefreshFoodListEvent;
import modulebase.ui.dialog.HintDialog;

import food.module.app.R;
import food.module.app.net.manager.AddToCartRequest;
import food.module.app.net.manager.CartCheckRequest;
import food.module.app.net.manager.CartCountRequest;
import food.module.app.net.manager.CartListRequest;
import food.module.app.ui.adapter.cart.DisabledCartAdapter;
import food.module.app.ui.adapter.cart.ShopCartAdapter;

import java.util.ArrayList;

import modulebase.net.res.pat.UserPat;

import modulebase.ui.base.TitleBarActivity;
import modulebase.common.util.ActivityNavigator;
import modulebase.common.util.ToastUtil2;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 购物车
 */
public class CartCenterActivity extends TitleBarActivity {
    @BindView(R.id.rc_shop)
    RecyclerView rcShop;
    private ShopCartAdapter shopAdapter;
    @BindView(R.id.cb_all)
    CheckBox cbAll;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_check_out)
    TextView tvCheckOut;
    @BindView(R.id.ll_disable)
    LinearLayout llDisable;
    @BindView(R.id.tv_clear)
    TextView tvClear;
    @BindView(R.id.rc_disable)
    RecyclerView rcDisable;
    @BindView(R.id.rv_none)
    RelativeLayout rvNone;
    @BindView(R.id.rl_content)
    RelativeLayout rlContent;
    @BindView(R.id.cb_all_delete)
    CheckBox cbAllDelete;
    @BindView(R.id.tv_delete)
    TextView tvDelete;
    @BindView(R.id.rl_bottom_delete)
    RelativeLayout rlBottomDelete;
    private DisabledCartAdapter disabledAdapter;
    @BindView(R.id.view)
    View view;

    /**
     * Active cart groups, each holding its items in shopCartVOList. The isChecked flags on those
     * items are the local selection read by checkout and checkCartSelection.
     */
    ArrayList<FoodCartListRes.FoodCartListObj> cartList = new ArrayList<>();
    /**
     * Expired items, shown by disabledAdapter inside llDisable.
     */
    ArrayList<FoodCartListRes.FoodCartListObj> overdueList = new ArrayList<>();
    /**
     * Copies of the lists from the last selection reply. A reply with an empty or null list leaves
     * the previous copy in place.
     */
    ArrayList<FoodTypeRes.FoodTypeDe> orderDetailList = new ArrayList<>();
    ArrayList<FoodCartCheckRes.OrderSubObj> orderSubList = new ArrayList<>();
    /**
     * Last selection reply from the server; null means nothing is priced. It is cleared when
     * everything is unticked or a quantity changes, and checkout refuses to proceed while it is
     * null.
     */
    private FoodCartCheckRes.FoodCartCheckObj checkedCart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart_center);
        ButterKnife.bind(this);
        initTitleBar();
        initStatusBar();
        setBarTextOnly(1, "购物车");
        disabledAdapter = new DisabledCartAdapter(overdueList, getResources(), this);
        // Both lists have vertical scrolling turned off in their layout managers.
        rcDisable.setLayoutManager(new LinearLayoutManager(CartCenterActivity.this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        rcDisable.setAdapter(disabledAdapter);
        shopAdapter = new ShopCartAdapter(cartList, getResources(), this);
        rcShop.setLayoutManager(new LinearLayoutManager(CartCenterActivity.this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        rcShop.setAdapter(shopAdapter);
        shopAdapter.setListener(new ShopCartAdapter.ShopCartListener() {
            @Override
            public void onAddClick(int groupPosition, FoodTypeRes.FoodTypeDe child) {
                // The new absolute quantity is sent, not a delta; an item at 2 is sent as 3.
                updateItemNumber(child, child.number + 1);
            }

            @Override
            public void onMinusClick(int groupPosition, FoodTypeRes.FoodTypeDe child) {
                // At quantity 1 a minus asks for confirmation instead. The item is attached as
                // dialog data so onResult can tell this confirmation from the clear-expired one.
                if (child.number == 1) {
                    HintDialog deleteDialog = new HintDialog(CartCenterActivity.this);
                    deleteDialog.setMessage("确定删除" + child.name + "吗？");
                    deleteDialog.setOnPopupBackListener(CartCenterActivity.this);
                    deleteDialog.setData(child);
                    deleteDialog.setGravity(Gravity.CENTER);
                } else {
                    updateItemNumber(child, child.number - 1);
                }
            }

            @Override
            public void onNumberChanged(int groupPosition, FoodTypeRes.FoodTypeDe child, int number) {
                updateItemNumber(child, number);
            }

            @Override
            public void onItemClick(int groupPosition, FoodTypeRes.FoodTypeDe child) {

            }

            @Override
            public void onItemChecked(int groupPosition, int position, boolean isChecked) {
                // The flag is written into the item object itself; the set calls store the same
                // objects back into their lists.
                FoodCartListRes.FoodCartListObj foodCartListObj = cartList.get(groupPosition);
                ArrayList<FoodTypeRes.FoodTypeDe> shopCartVOList = foodCartListObj.shopCartVOList;
                FoodTypeRes.FoodTypeDe foodTypeDe = shopCartVOList.get(position);
                foodTypeDe.isChecked = isChecked;
                shopCartVOList.set(position, foodTypeDe);
                foodCartListObj.shopCartVOList = shopCartVOList;
                cartList.set(groupPosition, foodCartListObj);
                shopAdapter.notifyDataSetChanged();
                // Recomputes the select-all box and asks the server to price the new selection.
                checkCartSelection();
            }
        });
        loadCart();
        // Registered after the first load request; onDestroy unregisters it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(RefreshFoodListEvent event) {
        loadCart();
    }

    private void loadCart() {
        CartListRequest baseReq = new CartListRequest(this);
        FoodAddInReq req = baseReq.getRequest();
        UserPat user = UserSession.getUser();
        if (user == null) {
            ToastUtil2.showToast("请重新登录");
            return;
        }
        req.loginUserId = user.id;
        baseReq.setCallback(new CartListRequest.CartListCallback() {
            @Override
            public void onSuccess(Object baseResult) {
                dismissLoadingDialog();
                FoodCartListRes res = (FoodCartListRes) baseResult;
                if (res.succ) {
                    FoodCartListRes.FoodCartObj obj = res.obj;
                    if (obj == null) {
                        return;
                    }
                    // This local shadows the field, which is why the field is reached through
                    // CartCenterActivity.this.
                    ArrayList<FoodCartListRes.FoodCartListObj> cartList = obj.cartList;
                    // A null group list keeps the groups already shown, but the adapter is still
                    // refreshed.
                    if (cartList != null) {
                        CartCenterActivity.this.cartList.clear();
                        CartCenterActivity.this.cartList.addAll(cartList);
                    }
                    shopAdapter.notifyDataSetChanged();
                    ArrayList<FoodCartListRes.FoodCartListObj> overdueList = obj.cartOverdueList;
                    // A null or empty expired list hides the section and clears the previously
                    // held expired items.
                    if (overdueList != null && overdueList.size() > 0) {
                        CartCenterActivity.this.overdueList.clear();
                        CartCenterActivity.this.overdueList.addAll(overdueList);
                        llDisable.setVisibility(View.VISIBLE);
                    } else {
                        CartCenterActivity.this.overdueList.clear();
                        llDisable.setVisibility(View.GONE);
                    }
                    disabledAdapter.notifyDataSetChanged();
                    // The empty view appears only when both the active and the expired lists are
                    // empty.
                    if (CartCenterActivity.this.overdueList.size() == 0 && CartCenterActivity.this.cartList.size() == 0) {
                        rvNone.setVisibility(View.VISIBLE);
                    } else {
                        rvNone.setVisibility(View.GONE);
                    }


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
        baseReq.doRequest();
        showLoadingDialog();
    }

    /**
     * Run after confirming the clear of expired items (confirm without an item). On success it reloads
     * the cart and posts FoodCountEvent.
     */
    public void loadCartCount() {
        // Called from onResult after the clear-expired confirmation; the reply is used only for
        // its succ flag.
        CartCountRequest baseReq = new CartCountRequest(this);
        baseReq.getRequest().loginUserId = UserSession.getUser().id;
        baseReq.setCallback(new CartCountRequest.CartCountCallback() {
            @Override
            public void onSuccess(Object baseResult) {
                dismissLoadingDialog();
                FoodCartCountRes res = (FoodCartCountRes) baseResult;
                if (res.succ) {
                    loadCart();
                    // Lets other screens know the cart contents changed.
                    EventBus.getDefault().post(new FoodCountEvent());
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
        baseReq.doRequest();
        showLoadingDialog();
    }

    @OnClick({R.id.tv_check_out, R.id.tv_clear, R.id.cb_all})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cb_all:
                // The CheckBox has already toggled when the click arrives, so isChecked is the
                // state the user just chose.
                if (cbAll.isChecked()) {
                    CartCheckRequest baseRequest = new CartCheckRequest(this);
                    FoodCartCheckReq req = baseRequest.getRequest();
                    req.loginUserId = UserSession.getUser().id;
                    ArrayList<String> cartIds = new ArrayList<>();
                    // Every item is ticked locally before the request is sent, and its id is
                    // collected for the server.
                    for (FoodCartListRes.FoodCartListObj shopCartVO : cartList) {
                        ArrayList<FoodTypeRes.FoodTypeDe> foodTypeDes = shopCartVO.shopCartVOList;
                        for (int i = 0; i < foodTypeDes.size(); i++) {
                            FoodTypeRes.FoodTypeDe foodTypeDe = foodTypeDes.get(i);
                            foodTypeDe.isChecked = true;
                            foodTypeDes.set(i, foodTypeDe);
                            cartIds.add(foodTypeDe.id);
                        }
                    }
                    shopAdapter.notifyDataSetChanged();
                    req.shopCartIds = cartIds;
                    baseRequest.setCallback(new CartCheckRequest.CartCheckCallback() {
                        @Override
                        public void onSuccess(Object baseResult) {
                            dismissLoadingDialog();
                            FoodCartCheckRes res = (FoodCartCheckRes) baseResult;
                            if (res.succ) {
                                checkedCart = res.obj;
                                if (checkedCart == null) {
                                    return;
                                }
                                double totalMoney = checkedCart.totalMoney;
                                ArrayList<FoodTypeRes.FoodTypeDe> orderDetailList = checkedCart.orderDetailList;
                                // The amount is divided by 100 for display; for example, 1250
                                // shows as ￥12.5.
                                tvPrice.setText("￥" + totalMoney / 100);
                                if (orderDetailList != null && orderDetailList.size() > 0) {
                                    CartCenterActivity.this.orderDetailList.clear();
                                    CartCenterActivity.this.orderDetailList.addAll(orderDetailList);
                                }
                                ArrayList<FoodCartCheckRes.OrderSubObj> orderSubList = checkedCart.orderSubList;
                                if (orderSubList != null && orderSubList.size() > 0) {
                                    CartCenterActivity.this.orderSubList.clear();
                                    CartCenterActivity.this.orderSubList.addAll(orderSubList);
                                }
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
                    baseRequest.doRequest();
                    showLoadingDialog();
                } else {
                    // Unticking everything is handled locally with no request; dropping
                    // checkedCart blocks checkout until something is ticked again.
                    checkedCart = null;
                    for (FoodCartListRes.FoodCartListObj shopCartVO : cartList) {
                        ArrayList<FoodTypeRes.FoodTypeDe> foodTypeDes = shopCartVO.shopCartVOList;
                        for (int i = 0; i < foodTypeDes.size(); i++) {
                            FoodTypeRes.FoodTypeDe foodTypeDe = foodTypeDes.get(i);
                            foodTypeDe.isChecked = false;
                            foodTypeDes.set(i, foodTypeDe);
                        }
                    }
                    shopAdapter.notifyDataSetChanged();
                    tvPrice.setText(" ");
                }
                break;
            case R.id.tv_check_out:
                if (checkedCart == null) {
                    ToastUtil2.showToast("请选择结算商品");
                    return;
                }
                // The ids passed to checkout come from the current local flags, not from the
                // server reply.
                ArrayList<String> cartIds = new ArrayList<>();
                for (FoodCartListRes.FoodCartListObj shopCartVO : cartList) {
                    for (FoodTypeRes.FoodTypeDe foodTypeDe : shopCartVO.shopCartVOList) {
                        if (foodTypeDe.isChecked) {
                            cartIds.add(foodTypeDe.id);
                        }
                    }
                }
                checkedCart.cartIds = cartIds;
                // OrderSubmitActivity receives the priced reply with these ids attached.
                ActivityNavigator.startActivity(OrderSubmitActivity.class, checkedCart);
                break;
            case R.id.tv_clear:
                HintDialog cleanDialog = new HintDialog(this);
                cleanDialog.setMessage("确定清空过期商品吗？");
                cleanDialog.setOnPopupBackListener(this);
                // Confirming this dialog reaches onResult with no data, which routes to
                // loadCartCount.
                cleanDialog.show();
                cleanDialog.setGravity(Gravity.CENTER);
                break;
        }
    }

    /**
     * Sets an item's cart quantity to an absolute number. weekMenuId, mealType and spec are sent
     * with the number.
     */
    private void updateItemNumber(FoodTypeRes.FoodTypeDe child, int number) {
        AddToCartRequest baseReq = new AddToCartRequest(this);
        FoodAddInReq req = baseReq.getRequest();
        req.loginUserId = UserSession.getUser().id;
        req.number = number;
        req.weekMenuId = child.weekMenuId;
        req.mealType = child.mealType;
        req.spec = child.specs;
        req.checked = !child.checked;
        baseReq.setCallback(new AddToCartRequest.AddToCartCallback() {
            @Override
            public void onSuccess(Object baseResult) {
                dismissLoadingDialog();
                FoodCartCountRes res = (FoodCartCountRes) baseResult;
                if (res.succ) {
                    loadCart();
                    EventBus.getDefault().post(new FoodCountEvent());
                    // After a quantity change the previous price no longer applies, so the
                    // selection reply, the select-all box and the price are reset. loadCart then
                    // refills the lists.
                    checkedCart = null;
                    cbAll.setChecked(false);
                    tvPrice.setText("");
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
        baseReq.doRequest();
        showLoadingDialog();
    }

    @Override
    public void onResult(int requestCode, int resultCode, Object data) {
        // Confirm with an item attached: delete that item; without one: clear expired items
        if (requestCode == HintDialog.CONFIRM_REQUEST_CODE && data != null) {
            FoodTypeRes.FoodTypeDe foodCartDe = (FoodTypeRes.FoodTypeDe) data;
            // Confirming removal of an item at quantity 1 sends 0 as its new quantity.
            updateItemNumber(foodCartDe, foodCartDe.number - 1);
        } else if (requestCode == HintDialog.CONFIRM_REQUEST_CODE) {
            loadCartCount();
        }
        // The base class still receives every result after the cart handling.
        super.onResult(requestCode, resultCode, data);
    }

    private void checkCartSelection() {
        // total counts every active item across all groups; list collects the ids of the ticked
        // ones.
        int total = 0;
        ArrayList<String> list = new ArrayList<>();
        for (FoodCartListRes.FoodCartListObj shopCartVO : cartList) {
            ArrayList<FoodTypeRes.FoodTypeDe> foodTypeDes = shopCartVO.shopCartVOList;
            for (int i = 0; i < foodTypeDes.size(); i++) {
                FoodTypeRes.FoodTypeDe foodTypeDe = foodTypeDes.get(i);
                total = total + 1;
                if (foodTypeDe.isChecked) {
                    list.add(foodTypeDe.id);
                }
            }
        }

        // The select-all box follows the counts. For example, with 3 items and 2 ticked it is
        // unchecked. An empty cart gives 0 == 0 and checks it.
        if (total == list.size()) {
            cbAll.setChecked(true);
        } else {
            cbAll.setChecked(false);
        }

        // The request is sent even when nothing is ticked, with an empty id list.
        CartCheckRequest baseRequest = new CartCheckRequest(this);
        FoodCartCheckReq req = baseRequest.getRequest();
        req.loginUserId = UserSession.getUser().id;
        req.shopCartIds = list;
        baseRequest.setCallback(new CartCheckRequest.CartCheckCallback() {
            @Override
            public void onSuccess(Object baseResult) {
                dismissLoadingDialog();
                FoodCartCheckRes res = (FoodCartCheckRes) baseResult;
                if (res.succ) {
                    checkedCart = res.obj;
                    if (checkedCart == null) {
                        return;
                    }
                    ArrayList<FoodTypeRes.FoodTypeDe> orderDetailList = checkedCart.orderDetailList;
                    // Dividing by 100.0 keeps a fractional result; for example, 1999 shows as
                    // ￥19.99.
                    tvPrice.setText("￥" + checkedCart.totalMoney / 100.0);
                    if (orderDetailList != null && orderDetailList.size() > 0) {
                        CartCenterActivity.this.orderDetailList.clear();
                        CartCenterActivity.this.orderDetailList.addAll(orderDetailList);
                    }
                    ArrayList<FoodCartCheckRes.OrderSubObj> orderSubList = checkedCart.orderSubList;
                    if (orderSubList != null && orderSubList.size() > 0) {
                        CartCenterActivity.this.orderSubList.clear();
                        CartCenterActivity.this.orderSubList.addAll(orderSubList);
                    }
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
        baseRequest.doRequest();
        showLoadingDialog();
    }
}
