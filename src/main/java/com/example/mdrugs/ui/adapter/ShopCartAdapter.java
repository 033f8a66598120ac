/*
 * Groups cart drugs by hospital. Each row has the hospital name, a group checkbox and a nested
 * CartDrugAdapter for that hospital's drugs. Nested callbacks carry only a drug index, so this
 * adapter adds its own row position and forwards them as hospital and drug index pairs to
 * ShopCartListener. The deleteMode flag is copied into each nested adapter on bind, so a mode
 * change must go through setDeleteMode, whose full refresh rebinds every hospital and rebuilds its
 * drug list.
 */
package com.example.mdrugs.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.mdrugs.R;
import com.example.mdrugs.net.res.DrugAddToCenterRes;

import java.util.ArrayList;

public class ShopCartAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The constructor replaces this with the caller's list reference.
     */
    private ArrayList<DrugAddToCenterRes.AddToCenter.ShoppingCartInfos> shopCarts = new ArrayList();
    private int position = 0;
    private Context context;
    Resources resources;

    public ShopCartAdapter(ArrayList<DrugAddToCenterRes.AddToCenter.ShoppingCartInfos> shopCarts, Resources resources,Context context) {
        this.shopCarts = shopCarts;
        this.context = context;
        this.resources = resources;
    }

    /**
     * Mirrors the flag handed to every nested CartDrugAdapter and also switches this row's
     * checkbox between the to-delete and purchase selections.
     */
    private boolean deleteMode=false;
    public void setDeleteMode(boolean deleteMode){
        this.deleteMode = deleteMode;
        notifyDataSetChanged();
    }

    private ShopCartListener listener;

    @Override
    public int getItemViewType(int position) {
        return 111;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 111) {
            // Inflating against the parent with attachToRoot false keeps the row layout's own XML
            // size attributes.
            return new ShopCartViewHolder(LayoutInflater.from(context).inflate(R.layout.item_drug_shop_center1, parent, false));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder h, final int position) {
        if (h instanceof ShopCartViewHolder) {
            DrugAddToCenterRes.AddToCenter.ShoppingCartInfos shopCart = shopCarts.get(position);

            ArrayList<DrugAddToCenterRes.AddToCenter.ShoppingCartInfos.DrugsInfo> drugsInfo = shopCart.getDrugsInfo();

            // getDrugsInfo must not be null; an empty list hides the nested list.
            if(drugsInfo.size()>0){
                ((ShopCartViewHolder) h).drugRecyclerView.setVisibility(View.VISIBLE);
                // A new nested adapter is built on each bind and given the current delete mode
                // before it is attached, so it starts in the right mode.
                CartDrugAdapter cartDrugAdapter = new CartDrugAdapter(drugsInfo, resources,context);
                cartDrugAdapter.setDeleteMode(deleteMode);
                ((ShopCartViewHolder) h).drugRecyclerView.setLayoutManager(new LinearLayoutManager(context));
                ((ShopCartViewHolder) h).drugRecyclerView.setAdapter(cartDrugAdapter);

                // Each nested callback is prefixed with this hospital's position. Example: in
                // hospital 2, raising drug 0 to 3 arrives as onAmountChange(2, 0, 3).
                cartDrugAdapter.setListener(new CartDrugAdapter.CartDrugListener() {
                    @Override
                    public void onItemClick(int index) {
                        if(null != listener){
                            listener.onDrugClick(position,index);
                        }
                    }

                    @Override
                    public void onItemChecked(int index, boolean isChecked) {
                        if(null != listener){
                            listener.onDrugChecked(position,index,isChecked);
                        }
                    }

                    @Override
                    public void onAmountChange(int index,int amount) {
                        if(null != listener){
                            listener.onAmountChange(position,index,amount);
                        }
                    }

                    @Override
                    public void onItemRemove(int index) {
                        if(null != listener){
                            listener.onDrugRemove(position,index);
                        }
                    }

                    @Override
                    public void onItemRemoveChecked(int index, boolean isChecked) {
                        if(null != listener){
                            listener.onDrugRemoveChecked(position,index,isChecked);
                        }
                    }
                });
            }else{
                ((ShopCartViewHolder) h).drugRecyclerView.setVisibility(View.GONE);
            }

            ((ShopCartViewHolder) h).titleView.setText(shopCart.getSysHos().getHosName());

            // In delete mode the box mirrors isSelectedToDelete, otherwise isSelected.
            if(deleteMode){
                if(shopCart.isSelectedToDelete()){
                    ((ShopCartViewHolder) h).checkBox.setChecked(true);
                }else{
                    ((ShopCartViewHolder) h).checkBox.setChecked(false);
                }
            }else{
                if(shopCart.isSelected()){
                    ((ShopCartViewHolder) h).checkBox.setChecked(true);
                }else{
                    ((ShopCartViewHolder) h).checkBox.setChecked(false);
                }
            }

            ((ShopCartViewHolder) h).checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(null != listener){

                        // deleteMode is read when the box is clicked, not when the row was bound.
                        // The reported state is the box's state after CheckBox has toggled itself.
                        if(deleteMode){
                            listener.onHospitalRemoveChecked(position,((ShopCartViewHolder) h).checkBox.isChecked());
                        }else{
                            listener.onHospitalChecked(position,((ShopCartViewHolder) h).checkBox.isChecked());
                        }
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return shopCarts.size();
    }

    /**
     * While no listener is set, every group and drug action is dropped.
     */
    public void setListener(ShopCartListener listener) {
        this.listener = listener;
    }

    /**
     * hospitalIndex indexes shopCarts, and drugIndex indexes that hospital's drugsInfo list.
     */
    public interface ShopCartListener{

        void onDrugClick(int hospitalIndex,int drugIndex);

        void onAmountChange(int hospitalIndex,int drugIndex,int amount);

        void onDrugChecked(int hospitalIndex,int drugIndex,boolean checked);

        void onHospitalChecked(int hospitalIndex,boolean checked);

        void onDrugRemove(int hospitalIndex,int drugIndex);

        void onDrugRemoveChecked(int hospitalIndex,int drugIndex,boolean checked);

        void onHospitalRemoveChecked(int hospitalIndex,boolean checked);
    }

    /**
     * Caches the hospital row's views once per inflation, including the nested RecyclerView that
     * each bind refills.
     */
    public static class ShopCartViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;
        private final TextView feeView;
        private final CheckBox checkBox;
        private final View imageView;
        private final View goView;
        private final RecyclerView drugRecyclerView;

        public ShopCartViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.tv_title);
            feeView = view.findViewById(R.id.tv_fee);
            checkBox = view.findViewById(R.id.cb);
            drugRecyclerView = view.findViewById(R.id.rc_drug);
            imageView = view.findViewById(R.id.iv);
            goView = view.findViewById(R.id.tv_go);
        }
    }
}
