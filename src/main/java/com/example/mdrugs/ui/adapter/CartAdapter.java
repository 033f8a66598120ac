/*
 * Lists cart groups, one row per hospital, and hosts a nested DrugAdapter inside each row for that
 * group's drugs. Drug events from the nested list come back with the row's position added, so one
 * OnCartItemListener receives both indices. Each row's buyer message box writes its trimmed text
 * straight into that row's cart info through a TextWatcher kept on the holder. The displayType,
 * editable and showFee flags are read on every bind, and their setters rebind all rows.
 */
package com.example.mdrugs.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.mdrugs.R;
import com.example.mdrugs.net.res.DrugAddToCenterRes;

import java.util.ArrayList;

public class CartAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The constructor replaces this empty list with the caller's list, so message edits land in
     * the caller's objects.
     */
    private ArrayList<DrugAddToCenterRes.AddToCenter.ShoppingCartInfos> infos=new ArrayList<>();
    private int selectedIndex=0;
    private Context context;
    /**
     * Forwarded to every nested DrugAdapter during bind; there, any value other than "2" hides the
     * amount controls.
     */
    private String displayType="2";//"2"时显示数量加减控件
    /**
     * When false, the message box can't take focus, and an empty message shows the hint 无 aligned
     * right.
     */
    private boolean editable=true;
    /**
     * Applies only to groups whose freight isn't free; when false those rows show an empty fee
     * instead of the ￥ amount.
     */
    private boolean showFee=true;
    private CartAdapter.OnCartItemListener listener;
    Resources resources;
    public CartAdapter(ArrayList<DrugAddToCenterRes.AddToCenter.ShoppingCartInfos> infos, Resources resources, Context context) {
        this.infos = infos;
        this.context=context;
        this.resources = resources;
    }
    /**
     * Each of these setters calls notifyDataSetChanged, so every visible row rebinds with the new
     * flag.
     */
    public void setDisplayType(String displayType) {
        this.displayType=displayType;
        notifyDataSetChanged();
    }
    public void setEditable(boolean b) {
        editable=b;
        notifyDataSetChanged();
    }

    public void setShowFee(boolean b) {
        showFee=b;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType returns 111 for every position, so rows go through this case; the layout
        // is inflated with no parent.
        switch (viewType) {
            case 111:
                View view1 = View.inflate(context, R.layout.item_drug_confirm_order1, null);
                return new CartViewHolder(view1);
            default:
                break;
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof CartViewHolder) {
            DrugAddToCenterRes.AddToCenter.ShoppingCartInfos cartInfo = infos.get(position);
            ArrayList<DrugAddToCenterRes.AddToCenter.ShoppingCartInfos.DrugsInfo> drugsInfos = cartInfo.getDrugsInfo();
            // An empty drug list hides the nested list and skips creating an adapter for it.
            if (drugsInfos.size()>0){
                RecyclerView drugListView = ((CartViewHolder) holder).drugList;
                drugListView.setVisibility(View.VISIBLE);
                drugListView.setLayoutManager(new LinearLayoutManager(context));
                // A fresh DrugAdapter is built on each bind over this row's own drug list, so its
                // child positions index cartInfo's drugsInfo directly.
                DrugAdapter adapter = new DrugAdapter(drugsInfos, resources, context);
                adapter.setDisplayType(displayType);
                drugListView.setAdapter(adapter);
                adapter.setOnDrugAdapterListener(new DrugAdapter.DrugAdapterListener() {
                    @Override
                    public void onAmountChanged(int drugPosition, int amount) {
                      if (listener!=null){
                          // Adds this row's bind position, e.g. row 1 and drug 2 mean
                          // infos[1].drugsInfo[2], with the new amount.
                          listener.onDrugAmountChanged(position,drugPosition,amount);
                      }
                    }

                    @Override
                    public void onItemClick(int drugPosition, DrugAddToCenterRes.AddToCenter.ShoppingCartInfos.DrugsInfo drug) {
                        if (listener!=null){
                            listener.onDrugItemClick(position,drugPosition,drug);
                        }
                    }
                });
            } else {
                ((CartViewHolder) holder).drugList.setVisibility(View.GONE);
            }

            DrugAddToCenterRes.AddToCenter.FreightDetail freightDetail = cartInfo.getFreightDetail();
            // Free freight shows 包邮 whatever showFee is set to.
            if (freightDetail.isFree()){
                ((CartViewHolder) holder).feeView.setText("包邮");
            } else {
                if(showFee){
                    ((CartViewHolder) holder).feeView.setText("￥"+freightDetail.getStrFee());
                } else {
                    ((CartViewHolder) holder).feeView.setText("");
                }
            }

            ((CartViewHolder) holder).titleView.setText(cartInfo.getSysHos().getHosName());
            DrugAddToCenterRes.AddToCenter.CartSummary summary = cartInfo.getHosSummary();
            ((CartViewHolder) holder).priceView.setText("￥"+summary.getActualPayable());
            ((CartViewHolder) holder).amountView.setText("共" + summary.getAmount() + "件商品，小计：");
            // The previous watcher is removed before setText; otherwise setting this row's text
            // would fire the old watcher and write the text into the cart info of the row that
            // holder last showed.
            if (((CartViewHolder) holder).messageWatcher != null){
                ((CartViewHolder) holder).messageEdit.removeTextChangedListener(((CartViewHolder) holder).messageWatcher);
            }
            String buyerMessage = cartInfo.getBuyerMessage();
            // A null or empty message clears the box, so a recycled holder doesn't keep the
            // previous row's text.
            if (!TextUtils.isEmpty(buyerMessage)){
                ((CartViewHolder) holder).messageEdit.setText(buyerMessage);
            } else {
                ((CartViewHolder) holder).messageEdit.setText("");
                if (!editable){
                    ((CartViewHolder) holder).messageEdit.setHint("无");
                    ((CartViewHolder) holder).messageEdit.setGravity(Gravity.RIGHT);
                }
            }
            ((CartViewHolder) holder).messageWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Reads the box rather than s and trims it, so a message of only spaces is
                    // stored as empty.
                    String words = ((CartViewHolder) holder).messageEdit.getText().toString().trim();
                    // Looked up by the bind position each time text changes, then the message is
                    // set on that cart info object in place.
                    DrugAddToCenterRes.AddToCenter.ShoppingCartInfos cartInfos = infos.get(position);
                    cartInfos.setBuyerMessage(words);

                }
            };
            ((CartViewHolder) holder).messageEdit.addTextChangedListener(((CartViewHolder) holder).messageWatcher);
            // Both focus flags are set together, so a non-editable box can't be focused by touch
            // or by other means.
            if (editable){
                ((CartViewHolder) holder).messageEdit.setFocusableInTouchMode(true);
                ((CartViewHolder) holder).messageEdit.setFocusable(true);
            } else {
                ((CartViewHolder) holder).messageEdit.setFocusable(false);
                ((CartViewHolder) holder).messageEdit.setFocusableInTouchMode(false);
            }

        }
    }

    @Override
    public int getItemCount() {
        // One row per cart group in the shared list.
        return infos.size();
    }

    /*************************interface for item command***************************/
    public void  setOnCartItemListener(OnCartItemListener listener) {
        // The nested callbacks read this field when an event happens, so setting or replacing it
        // also affects rows already bound.
        this.listener=listener;
    }
    /**
     * parentPosition is the row in this adapter. childPosition is the index in that row's drug list.
     */
    public interface OnCartItemListener {
        //int cartPosy,int drugPosy,int drugAmount
        void onDrugAmountChanged(int parentPosition, int childPosition, int amount);
        //int cartPosy,int drugPosy,Drug drug
        void onDrugItemClick(int parentPosition, int childPosition, DrugAddToCenterRes.AddToCenter.ShoppingCartInfos.DrugsInfo drug);
    }

    @Override
    public int getItemViewType(int position) {
        // A single view type for all rows, which matches the only case in onCreateViewHolder.
        return 111;
    }

    /**
     * Caches the row's views once, when the holder is created.
     */
    public static class CartViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private final TextView feeView;
        private final TextView priceView;
        private final TextView amountView;
        private final RecyclerView drugList;
        private final EditText messageEdit;
        /**
         * Kept on the holder so the next bind of a recycled holder can detach it before it changes
         * the text.
         */
        private TextWatcher messageWatcher;
        public CartViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView=itemView.findViewById(R.id.tv_title)  ;
            feeView=itemView.findViewById(R.id.tv_fee);
            priceView=itemView.findViewById(R.id.tv_price);
            amountView=itemView.findViewById(R.id.tv_amount);
            drugList=itemView.findViewById(R.id.rc_drug);
            messageEdit=itemView.findViewById(R.id.et_words);
        }
    }
}
