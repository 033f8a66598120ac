/*
 * Runs the shopping cart screen: it loads the cart from the server, shows it grouped in a
 * RecyclerView, and sends every change (selection, amount, deletion) back to the server, then
 * redraws from the cart the server returns. Two id lists hold the local state: selectedDrugIds is
 * rebuilt from the server's selected flags after each response, while deleteDrugIds exists only on
 * this screen until a delete request succeeds. The title bar's right button switches between
 * checkout mode and delete mode. The screen is registered on EventBus for CartChangedEvent and
 * reloads the cart when one arrives. That includes the events it posts itself after an amount
 * change or a delete.
 */
package com.example.mdrugs.ui.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.mdrugs.R;
import com.example.mdrugs.net.request.AddToCenterApi;
import com.example.mdrugs.net.request.CartListApi;
import com.example.mdrugs.net.request.ClearCartApi;
import com.example.mdrugs.net.request.DrugCartSelect;
import com.example.mdrugs.net.request.DrugOrderConfirm;
import com.example.mdrugs.net.req.DrugAddToCenterReq;
import com.example.mdrugs.net.req.DrugCenterDeleteDrugReq;
import com.example.mdrugs.net.req.DrugSelectedReq;
import com.example.mdrugs.net.res.ConfirmOrderRes;
import com.example.mdrugs.net.res.DrugAddToCenterRes;
import com.example.mdrugs.net.res.DrugAddToCenterRes.AddToCenter.ShoppingCartInfos;
import com.example.mdrugs.ui.adapter.ShopCartAdapter;
import com.example.mdrugs.ui.event.CartChangedEvent;

import java.util.ArrayList;
import java.util.Iterator;

import modulebase.ui.base.TitleBarActivity;
import modulebase.common.util.ActivityNavigator;
import modulebase.common.util.ToastUtil2;
import modulebase.net.manager.UserSession;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 购物车
 */
public class ShoppingCenterActivity extends TitleBarActivity {
    /**
     * Passed to ConfirmOrderActivity together with the order object when checkout succeeds.
     */
    private static final String ORDER_TYPE = "1";

    private TextView tv_price;
    private TextView tv_checkOut;
    private RecyclerView rc_shop;
    private CheckBox cb_all;
    private CheckBox cb_all_delete;
    private ShopCartAdapter adapter;
    /**
     * One list instance for the whole screen: bindCart clears and refills it, and it is the list
     * given to the ShopCartAdapter constructor and indexed by all adapter callbacks.
     */
    private ArrayList<DrugAddToCenterRes.AddToCenter.ShoppingCartInfos> shoppingCartInfos = new ArrayList<>();
    /**
     * Last cart object from the server; bindCart reads its select-all flag and its price summary.
     */
    private DrugAddToCenterRes.AddToCenter cartGroupInfo;//请求结果
    /**
     * Never reassigned in this class, so selectDrugs always sends it as "0".
     */
    private int selectAllFlag = 0;
    private ArrayList<String> selectedDrugIds = new ArrayList<>();//所有选择的药品IDs
    /**
     * Only ever sent by deleteDrugs and cleared after a successful delete; the checkboxes in
     * delete mode add to it and remove from it.
     */
    private ArrayList<String> deleteDrugIds = new ArrayList<>();//要删除的药品IDs
    private View rv_none;
    private View rl_content;
    private View rl_bottom;
    /**
     * True while delete mode is shown; onRightClick flips it and passes it to the adapter.
     */
    private boolean isEdited = false;
    private View rl_bottom_delete;
    private View tv_delete;//底部删除按钮
    //接口requester类
    DrugOrderConfirm confirmRequester;
    CartListApi cartRequester;
    private AddToCenterApi addRequester;
    DrugCartSelect selectRequester;
    ClearCartApi deleteRequester;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping_center);
        applyDarkStyle();
        showBackIcon();
        // Edit mode starts off, so the right bar button begins as the edit label.
        setBarTextOnly(1, "购物车");
        setBarTextOnly(2, "编辑");
        initViews();
        // Views are looked up before the first load, because the response handlers write to them.
        loadCart();
        // Paired with unregister in onDestroy; from here on, any CartChangedEvent triggers
        // loadCart.
        EventBus.getDefault().register(this);//注册订阅事件
    }

    @Override
    protected void onRightClick() {
        // The mode is flipped first, and every branch below uses the new value; INVISIBLE is used
        // rather than GONE, so each bottom bar keeps its space when hidden.
        isEdited = !isEdited;
        if (!isEdited) {
            setBarTextOnly(2, "编辑");
            rl_bottom.setVisibility(View.VISIBLE);
            rl_bottom_delete.setVisibility(View.INVISIBLE);
        } else {
            setBarTextOnly(2, "完成");
            rl_bottom.setVisibility(View.INVISIBLE);
            rl_bottom_delete.setVisibility(View.VISIBLE);
        }
        adapter.setDeleteMode(isEdited);

    }

    /**
     * 确认订单
     */
    private void confirmOrder() {
        if (confirmRequester == null) {
            confirmRequester = new DrugOrderConfirm(this);
        }
        // Only the user id is set here, and the listener is replaced on each call. The only local
        // guard is the empty-selection check in onClick.
        confirmRequester.getRequest().setLoginUserId(UserSession.getUser().id);
        confirmRequester.setListener(new DrugOrderConfirm.DrugDetailsListener() {
            @Override
            public void onSuccess(Object bindRes) {
                dismissLoadingDialog();
                ConfirmOrderRes res = (ConfirmOrderRes) bindRes;
                // A code of 0 is treated as success; any other code shows the server's message and
                // stays on this screen.
                if (res.getCode() == 0) {
                    ActivityNavigator.startActivity(ConfirmOrderActivity.class, res.getObj(), ORDER_TYPE);
                } else {
                    ToastUtil2.showToast(res.getMsg());
                }

            }

            @Override
            public void onError(String error) {
                dismissLoadingDialog();
                ToastUtil2.showToast(error);
            }
        });

        confirmRequester.doRequest();
        showLoadingDialog();
    }

    /**
     * 获取服务器的购物车
     */
    private void loadCart() {
        if (cartRequester == null) {
            cartRequester = new CartListApi(this);
        }
        // The user id is set again on each call because the requester object is reused after its
        // first creation.
        cartRequester.getRequest().setLoginUserId(UserSession.getUser().id);
        cartRequester.setListener(new CartListApi.Listener() {
            @Override
            public void onSuccess(Object bindRes) {
                dismissLoadingDialog();
                DrugAddToCenterRes res = (DrugAddToCenterRes) bindRes;
                if (res.getCode() == 0) {
                    showCart(res);
                } else {
                    ToastUtil2.showToast(res.getMsg());
                }

            }

            @Override
            public void onError(String error) {
                dismissLoadingDialog();
                ToastUtil2.showToast(error);
            }
        });

        cartRequester.doRequest();
        showLoadingDialog();
    }

    /**
     * 判断是否有购物车数据，
     * 如果有，重置购物车数据并显示出来
     * 如果没有，显示购物车为空的提示view
     */
    private void showCart(DrugAddToCenterRes res) {
        // An empty cart also clears the right bar text so edit mode cannot be entered; a non-empty
        // cart restores the edit label.
        if (res.getObj().isEmpty()) {
            rl_content.setVisibility(View.GONE);
            rv_none.setVisibility(View.VISIBLE);
            setBarTextOnly(2, "");
        } else {
            rl_content.setVisibility(View.VISIBLE);
            rv_none.setVisibility(View.GONE);
            bindCart(res);
            setBarTextOnly(2, "编辑");
        }
    }

    /**
     * 更新（增减减）商品数量
     *
     * @param drugId 更新的商品ID
     * @param count  更新的商品数量
     */
    private void updateAmount(final String drugId, int count) {
        if (addRequester == null) {
            addRequester = new AddToCenterApi(this);
        }
        DrugAddToCenterReq req = addRequester.getRequest();
        // The count from the adapter is sent with operation type "2" for the one drug id; the
        // server's reply cart then replaces what is shown.
        req.setAmout(count);
        req.setOperType("2");
        req.setLoginUserId(UserSession.getUser().id);
        req.setDrugId(drugId);
        Log.e("req ", req.toString());
        addRequester.setListener(new AddToCenterApi.Listener() {
            @Override
            public void onSuccess(Object bindRes) {
                dismissLoadingDialog();
                DrugAddToCenterRes res = (DrugAddToCenterRes) bindRes;
                if (res.getCode() == 0) {
                    showCart(res);//刷新购物车
                    // Posting this also reaches this activity's own onBack subscriber, so the cart
                    // is loaded once more.
                    EventBus.getDefault().post(new CartChangedEvent());
                } else {
                    ToastUtil2.showToast(res.getMsg());
                }

            }

            @Override
            public void onError(String error) {
                dismissLoadingDialog();
                ToastUtil2.showToast(error);
                // After a failed change the cart is loaded again, so the amounts shown follow the
                // server rather than the adapter's local count.
                loadCart();
            }
        });

        addRequester.doRequest();
        showLoadingDialog();
    }

    /**
     * 选择药品
     */
    private void selectDrugs() {
        if (selectRequester == null) {
            selectRequester = new DrugCartSelect(this);
        }
        DrugSelectedReq req = selectRequester.getRequest();
        req.setLoginUserId(UserSession.getUser().id);
        // The whole current selectedDrugIds list is sent each time, not just the change, together
        // with the select-all flag as a string.
        req.setSelectAll(selectAllFlag + "");
        req.setDrugIds(selectedDrugIds);
        Log.e("req1 ", req.toString());
        selectRequester.setListener(new DrugCartSelect.DrugSelectedListener() {
            @Override
            public void onSuccess(Object bindRes) {
                dismissLoadingDialog();
                DrugAddToCenterRes res = (DrugAddToCenterRes) bindRes;
                if (res.getCode() == 0) {
                    // showCart leads to bindCart, which rebuilds selectedDrugIds from the returned
                    // cart, so the server's answer overwrites the local edit that was just sent.
                    showCart(res);
                } else {
                    ToastUtil2.showToast(res.getMsg());
                }

            }

            @Override
            public void onError(String error) {
                dismissLoadingDialog();
                ToastUtil2.showToast(error);
            }
        });

        selectRequester.doRequest();
        showLoadingDialog();

    }

    /**
     * 获取购物车中的商品，重置本地的数据
     */
    private void bindCart(DrugAddToCenterRes res) {
        cartGroupInfo = res.getObj();
        ArrayList<DrugAddToCenterRes.AddToCenter.ShoppingCartInfos> cartInfos = cartGroupInfo.getShoppingCartInfos();
        // If the response has no group list, the previous groups stay in shoppingCartInfos and are
        // shown again.
        if (cartInfos != null) {
            shoppingCartInfos.clear();
            shoppingCartInfos.addAll(cartInfos);
        }
        // The adapter is created and attached on the first bind; later binds only notify it,
        // because the same list was refilled.
        initAdapter();
        selectedDrugIds.clear();
        Iterator<DrugAddToCenterRes.AddToCenter.ShoppingCartInfos> infosIterator = shoppingCartInfos.iterator();
        while (infosIterator.hasNext()) {
            DrugAddToCenterRes.AddToCenter.ShoppingCartInfos group = infosIterator.next();
            Iterator<ShoppingCartInfos.DrugsInfo> itemIterator = group.getDrugsInfo().iterator();
            while (itemIterator.hasNext()) {
                DrugAddToCenterRes.AddToCenter.ShoppingCartInfos.DrugsInfo item = itemIterator.next();
                boolean isChecked = item.isSelected();
                String drugId = item.getDrug().getId();
                if (isChecked) {
                    // selectedDrugIds is rebuilt here, so it holds only the server's selected
                    // items.
                    if (!selectedDrugIds.contains(drugId))
                        selectedDrugIds.add(drugId);
                }
            }
        }
        // The select-all box mirrors the server's flag instead of being worked out from the items.
        if (cartGroupInfo.isSelected()) {
            cb_all.setChecked(true);
        } else {
            cb_all.setChecked(false);
        }
        DrugAddToCenterRes.AddToCenter.CartSummary cartSummary = cartGroupInfo.getCartSummary();
        String totalPrice = cartSummary.getStrActualPayable();
        tv_price.setText("￥" + totalPrice);//共计支付
        // The button shows the count from the server summary; for example, an amount of 3 gives
        // the label with (3).
        tv_checkOut.setText("去结算(" + cartSummary.getAmount() + ")");//结算数量
    }


    private void initAdapter() {
        if (adapter == null) {
            adapter = new ShopCartAdapter(shoppingCartInfos, getResources(), this);
            adapter.setListener(new ShopCartAdapter.ShopCartListener() {
                @Override
                public void onDrugClick(int position, int childPosition) {
                    ActivityNavigator.startActivity(com.example.mdrugs.ui.activity.DrugDetailsActivity.class, ""
                            + shoppingCartInfos.get(position).getDrugsInfo().get(childPosition).getDrug().getId()
                    );
                }

                @Override
                public void onAmountChange(int position, int childPosition, int count) {
                    updateAmount(shoppingCartInfos.get(position).getDrugsInfo().get(childPosition).getDrug().getId(), count);
                }

                @Override
                public void onDrugChecked(int groupPosition, int childPosition, boolean isChecked) {
                    // A single item's checkbox edits the selection list and then sends the whole
                    // list through selectDrugs.
                    if (isChecked) {
                        selectedDrugIds.add(shoppingCartInfos.get(groupPosition).getDrugsInfo().get(childPosition).getDrug().getId());
                    } else {
                        selectedDrugIds.remove(shoppingCartInfos.get(groupPosition).getDrugsInfo().get(childPosition).getDrug().getId());
                    }
                    selectDrugs();
                }

                @Override
                public void onHospitalChecked(int groupPosition, boolean isChecked) {
                    //选择组所有的子项
                    if (isChecked) {
                        Iterator<ShoppingCartInfos.DrugsInfo> infosIterator = shoppingCartInfos.get(groupPosition).getDrugsInfo().iterator();
                        while (infosIterator.hasNext()) {
                            ShoppingCartInfos.DrugsInfo info = infosIterator.next();
                            String drugId = info.getDrug().getId();
                            if (!selectedDrugIds.contains(drugId))
                                selectedDrugIds.add(drugId);
                        }
                    } else {
                        Iterator<ShoppingCartInfos.DrugsInfo> infosIterator = shoppingCartInfos.get(groupPosition).getDrugsInfo().iterator();
                        while (infosIterator.hasNext()) {
                            ShoppingCartInfos.DrugsInfo info = infosIterator.next();
                            String id = info.getDrug().getId();
                            if (selectedDrugIds.contains(id)) {
                                selectedDrugIds.remove(id);
                            }
                        }
                    }
                    selectDrugs();
                }

                @Override
                public void onDrugRemove(int groupPosition, int childPosition) {
                    // A swipe or single remove deletes just this drug: any ids marked through the
                    // checkboxes are dropped from deleteDrugIds first.
                    deleteDrugIds.clear();
                    deleteDrugIds.add(shoppingCartInfos.get(groupPosition).getDrugsInfo().get(childPosition).getDrug().getId());
                    deleteDrugs();
                }

                @Override
                public void onHospitalRemoveChecked(int groupPosition, boolean isChecked) {
                    ShoppingCartInfos info = shoppingCartInfos.get(groupPosition);
                    ArrayList<ShoppingCartInfos.DrugsInfo> childInfos = info.getDrugsInfo();
                    // Group and child delete flags are set together, so the adapter can draw every
                    // checkbox in the group from these flags.
                    info.setSelectedToDelete(isChecked);
                    if (!isChecked) {
                        // Unchecking one group removes that group's marked ids and unchecks
                        // the delete-all box.
                        cb_all_delete.setChecked(false);
                    } else {
                        // The group flag is set before this call, so the check already counts this
                        // group as marked.
                        updateDeleteAllBox();//选中组全选，更新删除的全选状态
                    }
                    Iterator<ShoppingCartInfos.DrugsInfo> iterator = childInfos.iterator();
                    while (iterator.hasNext()) {
                        ShoppingCartInfos.DrugsInfo info1 = iterator.next();
                        if (isChecked) {
                            if (!deleteDrugIds.contains(info1.getDrug().getId()))
                                deleteDrugIds.add(info1.getDrug().getId());
                        } else {
                            deleteDrugIds.remove(info1.getDrug().getId());
                        }
                        info1.setSelectedToDelete(isChecked);
                    }
                    adapter.notifyDataSetChanged();

                }

                @Override
                public void onDrugRemoveChecked(int groupPosition, int childPosition, boolean isChecked) {
                    ShoppingCartInfos info = shoppingCartInfos.get(groupPosition);
                    ArrayList<ShoppingCartInfos.DrugsInfo> childInfos = info.getDrugsInfo();
                    ShoppingCartInfos.DrugsInfo childInfo = childInfos.get(childPosition);
                    childInfo.setSelectedToDelete(isChecked);
                    adapter.notifyDataSetChanged();
                    //更新需要删除的IDs
                    String drugId = childInfo.getDrug().getId();
                    if (isChecked) {
                        if (!deleteDrugIds.contains(drugId)) {
                            deleteDrugIds.add(drugId);
                        }
                        // A group becomes marked only when every child is marked; for example,
                        // with 3 drugs of which 2 are marked, marking the third sets the group
                        // flag to true.
                        boolean isAll = true;
                        Iterator<ShoppingCartInfos.DrugsInfo> iterator = childInfos.iterator();
                        while (iterator.hasNext()) {
                            ShoppingCartInfos.DrugsInfo childInfo1 = iterator.next();
                            if (!childInfo1.isSelectedToDelete()) {
                                isAll = false;
                                break;
                            }
                        }
                        info.setSelectedToDelete(isAll);
                    } else {
                        if (deleteDrugIds.contains(drugId)) {
                            deleteDrugIds.remove(drugId);
                        }
                        // Unmarking any child also unmarks its group, which in turn makes
                        // updateDeleteAllBox uncheck the delete-all box.
                        info.setSelectedToDelete(false);
                    }
                    updateDeleteAllBox();

                    adapter.notifyDataSetChanged();
                }
            });
            rc_shop.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 更新全选的状态
     */
    private void updateDeleteAllBox() {
        // The box is checked only when every group is marked; with no groups at all the loop never
        // runs and it is checked.
        boolean isAll = true;
        Iterator<ShoppingCartInfos> infosIterator = shoppingCartInfos.iterator();
        while (infosIterator.hasNext()) {
            ShoppingCartInfos info = infosIterator.next();
            boolean isGroupSelected = info.isSelectedToDelete();
            if (!isGroupSelected) {
                isAll = false;
                break;
            }
        }
        cb_all_delete.setChecked(isAll);
    }

    /**
     * 删除药品
     */
    private void deleteDrugs() {
        if (deleteRequester == null) {
            deleteRequester = new ClearCartApi(this);
        }
        DrugCenterDeleteDrugReq req = deleteRequester.getRequest();
        req.setDrugIds(deleteDrugIds);
        req.setLoginUserId(UserSession.getUser().id);
        // Deletion is always by explicit id list here; the select-all field is sent as "0" even
        // when the delete-all box is checked.
        req.setSelectAll("0");
        deleteRequester.setListener(new ClearCartApi.Listener() {
            @Override
            public void onSuccess(Object bindRes) {
                dismissLoadingDialog();
                DrugAddToCenterRes res = (DrugAddToCenterRes) bindRes;
                if (res.getCode() == 0) {
                    EventBus.getDefault().post(new CartChangedEvent());
                    // The marked ids are cleared only on success, so after an error the same marks
                    // stay and the delete can be sent again.
                    deleteDrugIds.clear();
                    showCart(res);
                } else {
                    ToastUtil2.showToast(res.getMsg());
                }

            }

            @Override
            public void onError(String error) {
                dismissLoadingDialog();
                ToastUtil2.showToast(error);
            }
        });
        showLoadingDialog();
        deleteRequester.doRequest();
    }

    private void initViews() {
        rc_shop = (RecyclerView) findViewById(R.id.rc_shop);
        cb_all = (CheckBox) findViewById(R.id.cb_all);
        cb_all_delete = (CheckBox) findViewById(R.id.cb_all_delete);
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_checkOut = (TextView) findViewById(R.id.tv_check_out);
        rv_none = findViewById(R.id.rv_none);
        rl_content = findViewById(R.id.rl_content);
        rl_bottom_delete = findViewById(R.id.rl_bottom_delete);
        rl_bottom = findViewById(R.id.rl_bottom);
        tv_delete = findViewById(R.id.tv_delete);

        // Both buttons are routed to this activity's onClick, which checks that the matching id
        // list is not empty.
        tv_checkOut.setOnClickListener(this);
        tv_delete.setOnClickListener(this);
        rc_shop.setLayoutManager(new LinearLayoutManager(this));
        cb_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checking adds every drug id from every group without duplicates; unchecking
                // empties the selection. Either way the full list is sent to the server.
                if (cb_all.isChecked()) {
                    Iterator<DrugAddToCenterRes.AddToCenter.ShoppingCartInfos> iterator = shoppingCartInfos.iterator();
                    while (iterator.hasNext()) {
                        Iterator<ShoppingCartInfos.DrugsInfo> iterator1 = iterator.next().getDrugsInfo().iterator();
                        while (iterator1.hasNext()) {
                            ShoppingCartInfos.DrugsInfo info = iterator1.next();
                            String drugId = info.getDrug().getId();
                            if (!selectedDrugIds.contains(drugId)) {
                                selectedDrugIds.add(drugId);
                            }
                        }
                    }
                } else {
                    selectedDrugIds.clear();
                }
                selectDrugs();
            }
        });
        cb_all_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unchecking clears all marked ids first; checking adds each id without
                // duplicates. In both cases every group and child flag is set to the box's state
                // and only the adapter is refreshed, with no request sent.
                boolean isAll = cb_all_delete.isChecked();
                if (!isAll) {
                    deleteDrugIds.clear();
                }
                Iterator<ShoppingCartInfos> infosIterator = shoppingCartInfos.iterator();
                while (infosIterator.hasNext()) {
                    ShoppingCartInfos info = infosIterator.next();
                    ArrayList<ShoppingCartInfos.DrugsInfo> infos = info.getDrugsInfo();
                    info.setSelectedToDelete(isAll);
                    Iterator<ShoppingCartInfos.DrugsInfo> iterator = infos.iterator();
                    while (iterator.hasNext()) {
                        ShoppingCartInfos.DrugsInfo info1 = iterator.next();
                        info1.setSelectedToDelete(isAll);
                        String id = info1.getDrug().getId();
                        if (isAll) {
                            if (!deleteDrugIds.contains(id)) {
                                deleteDrugIds.add(id);
                            }
                        }
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.tv_check_out) {
            // Checkout is refused locally when nothing is selected; otherwise the order is
            // confirmed on the server.
            if (selectedDrugIds.size() == 0) {

                ToastUtil2.showToast("请选择结算药品");
            } else {
                confirmOrder();
            }

        }else if (i == R.id.tv_delete) {
            if (deleteDrugIds.size() == 0) {
                ToastUtil2.showToast("请选择要删除的药品");
            } else {
                deleteDrugs();
            }

        }else  {
            // Any other view id, such as the title bar buttons, is handled by the base activity.
            super.onClick(v);

        }
    }

    /**
     * 注销订阅事件
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering keeps EventBus from delivering events to this activity after it has been
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(CartChangedEvent event) {
        loadCart();
    }

}
