/*
 * Shows the drugs of one cart group with title, price, spec, icon and amount, plus an amount box
 * and minus and plus controls when displayType is "2". The adapter never changes a drug's amount
 * itself: typing, minus and plus only report the wanted amount through DrugAdapterListener. The
 * row shows the new amount only after the caller updates the drug's summary and the row is
 * rebound. Tapping the content area reports the drug and its position.
 */
package com.example.mdrugs.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.mdrugs.R;
import com.example.mdrugs.net.res.DrugAddToCenterRes;

import modulebase.util.image.ImageLoader;

import java.util.ArrayList;

public class DrugAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The constructor replaces this with the caller's list, and clicks read from it by position at
     * click time.
     */
    private ArrayList<DrugAddToCenterRes.AddToCenter.ShoppingCartInfos.DrugsInfo> drugs=new ArrayList<>();
    private int selectedIndex=0;
    private Context context;
    private String displayType="2";//"2"时显示数量加减控件
    private DrugAdapter.DrugAdapterListener listener;
    Resources resources;
    public DrugAdapter(ArrayList<DrugAddToCenterRes.AddToCenter.ShoppingCartInfos.DrugsInfo> drugs, Resources resources, Context context) {
        this.drugs = drugs;
        this.context=context;
        this.resources = resources;
    }

    /**
     * Calls notifyDataSetChanged, so bound rows show or hide their amount controls at once.
     */
    public void setDisplayType(String displayType) {
        this.displayType=displayType;
        notifyDataSetChanged();
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 111:
                // The only view type in use, since getItemViewType returns 111 for every row.
                View view1 = View.inflate(context, R.layout.item_drug_confirm_order2, null);
                return new DrugViewHolder(view1);
            default:
                break;
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof DrugViewHolder) {
            DrugAddToCenterRes.AddToCenter.ShoppingCartInfos.DrugsInfo drugsInfo = drugs.get(position);
            ((DrugViewHolder) holder).titleView.setText(drugsInfo.getDrug().getTitle());
            ((DrugViewHolder) holder).priceView.setText("￥"+drugsInfo.getDrug().getSellPrice());
            ((DrugViewHolder) holder).specView.setText("规格:"+drugsInfo.getDrug().getNorms());
            // The old watcher comes off before setText; otherwise writing the amount here would
            // fire onAmountChanged for the row that holder last showed.
            if (((DrugViewHolder) holder).numberWatcher != null) {
                ((DrugViewHolder) holder).numberEdit.removeTextChangedListener(((DrugViewHolder) holder).numberWatcher);
            }
            ((DrugViewHolder) holder).numberEdit.setText(drugsInfo.getDrugSummary().getAmount()+"");
            ((DrugViewHolder) holder).amountView.setText("× "+drugsInfo.getDrugSummary().getAmount());
            ImageLoader.loadImage(context, drugsInfo.getDrug().getIconUrl(), R.mipmap.ic_launcher, ((DrugViewHolder) holder).iconView);

            ((DrugViewHolder) holder).numberWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Clearing the box reports nothing, while a typed 0 is reported as 0 with no
                    // floor, unlike the minus button.
                    String strAmount = ((DrugViewHolder) holder).numberEdit.getText().toString().trim();
                    if (!TextUtils.isEmpty(strAmount)){
                        // Integer.parseInt throws NumberFormatException for text that isn't a
                        // whole number in int range, e.g. 99999999999.
                        int amount = Integer.parseInt(strAmount);
                        if (listener!=null){
                            listener.onAmountChanged(position,amount);
                        }
                    }

                }
            };
            ((DrugViewHolder) holder).numberEdit.addTextChangedListener(((DrugViewHolder) holder).numberWatcher);
            ((DrugViewHolder) holder).deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The current amount is read from the data at click time, not from the box.
                    DrugAddToCenterRes.AddToCenter.ShoppingCartInfos.DrugsInfo drugsInfo1 = drugs.get(position);
                    int amount = drugsInfo1.getDrugSummary().getAmount();
                    int newAmount = 1;
                    // Floors at 1: amount 3 reports 2, while amount 1 or 0 reports 1, and the
                    // event fires even when the value is unchanged.
                    if (amount>1){
                        newAmount=amount-1;
                    }
                    if (listener!=null){
                        listener.onAmountChanged(position,newAmount);
                    }

                }
            });
            ((DrugViewHolder) holder).addView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DrugAddToCenterRes.AddToCenter.ShoppingCartInfos.DrugsInfo drugsInfo1 = drugs.get(position);
                    // No upper limit: amount 5 reports 6.
                    int amount = drugsInfo1.getDrugSummary().getAmount()+1;
                    if (listener!=null){
                        listener.onAmountChanged(position,amount);
                    }

                }
            });

            // TextUtils.equals accepts null, so a null displayType hides the controls instead of
            // throwing.
            if(TextUtils.equals("2",displayType)){
                ((DrugViewHolder) holder).amountLayout.setVisibility(View.VISIBLE);
            } else {
                ((DrugViewHolder) holder).amountLayout.setVisibility(View.GONE);
            }
            ((DrugViewHolder) holder).contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener!=null){
                        // Passes the drug at the captured position, read from the list when the
                        // tap happens.
                        listener.onItemClick(position,drugs.get(position));
                    }

                }
            });


        }
    }

    @Override
    public int getItemCount() {
        return drugs.size();
    }
    /*************************interface for item command***************************/
    public void  setOnDrugAdapterListener(DrugAdapter.DrugAdapterListener listener) {
        // Read when an event happens, so it can be set after rows are bound.
        this.listener=listener;
    }
    public interface DrugAdapterListener {
       //position,amount
        void onAmountChanged(int position, int amount);
        //position,drug
        void onItemClick(int position, DrugAddToCenterRes.AddToCenter.ShoppingCartInfos.DrugsInfo drug);
    }

    @Override
    public int getItemViewType(int position) {
        // One view type for every row.
        return 111;
    }

    public static class DrugViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private final ImageView iconView;
        private final TextView priceView;
        private final TextView amountView;
        private final TextView specView;
        private final EditText numberEdit;
        private final View deleteView;
        private final View addView;
        private final View amountLayout;
        private final View contentView;
        /**
         * Stored on the holder so a later bind can remove it before setting new text.
         */
        private TextWatcher numberWatcher;
        public DrugViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView=itemView.findViewById(R.id.tv_title)  ;
            iconView=itemView.findViewById(R.id.iv_pic);
            priceView=itemView.findViewById(R.id.tv_price);
            amountView=itemView.findViewById(R.id.tv_amount);
            specView=itemView.findViewById(R.id.tv_specification);
            numberEdit=itemView.findViewById(R.id.et_number);
            deleteView=itemView.findViewById(R.id.im_delete);
            addView=itemView.findViewById(R.id.im_add);
            amountLayout=itemView.findViewById(R.id.rl_amount);
            contentView=itemView.findViewById(R.id.ll_content);
        }
    }
}
