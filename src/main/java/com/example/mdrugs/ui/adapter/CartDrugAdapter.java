/*
 * Shows the drugs of one cart group as rows, each with a checkbox, a quantity field, minus and
 * plus buttons and a remove target. The adapter never changes the drug data itself. Every edit,
 * tap and check is reported to the CartDrugListener as a position plus a value, and the owner is
 * expected to update the list and refresh the adapter. The deleteMode flag decides which selection
 * flag the checkbox mirrors and which callback it fires, so one row layout serves both buying and
 * deleting.
 */
package com.example.mdrugs.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.mdrugs.R;
import com.example.mdrugs.net.res.DrugAddToCenterRes;

import java.util.ArrayList;

import modulebase.util.image.ImageLoader;
import com.library.baseui.util.date.DateUtil;
import lib.utils.common.CommonUtil;

public class CartDrugAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The constructor replaces this with the caller's list reference, so rows always read the
     * caller's current contents; getItemCount and every click handler index into it.
     */
    private ArrayList<DrugAddToCenterRes.AddToCenter.ShoppingCartInfos.DrugsInfo> drugs = new ArrayList();
    private int position = 0;
    private Context context;
    private CartDrugListener listener;
    Resources resources;

    public CartDrugAdapter(ArrayList<DrugAddToCenterRes.AddToCenter.ShoppingCartInfos.DrugsInfo> drugs, Resources resources,Context context) {
        this.drugs = drugs;
        this.context = context;
        this.resources = resources;
    }

    /**
     * When true, checkboxes show and report the to-delete selection instead of the purchase
     * selection; changing it through setDeleteMode rebinds every row.
     */
    private boolean deleteMode = false;
    public void setDeleteMode(boolean deleteMode){
        this.deleteMode = deleteMode;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the same view type, which onCreateViewHolder matches to build a
        // CartDrugViewHolder.
        return 111;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 111) {
            // Inflating against the parent with attachToRoot false keeps the row layout's own XML
            // size attributes.
            return new CartDrugViewHolder(LayoutInflater.from(context).inflate(R.layout.item_drug_shop_center2, parent, false));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder h, final int position) {
        if (h instanceof CartDrugViewHolder) {
            DrugAddToCenterRes.AddToCenter.ShoppingCartInfos.DrugsInfo drug = drugs.get(position);

            // The row content is stretched to the full screen width in pixels, with its height
            // left to wrap the content.
            int screenWidth = resources.getDisplayMetrics().widthPixels;
            CommonUtil.getDimenPx(R.dimen.padding_90);

            ViewGroup.LayoutParams layoutParams = ((CartDrugViewHolder) h).contentLayout.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.width = screenWidth;
            ((CartDrugViewHolder) h).contentLayout.setLayoutParams(layoutParams);

            ((CartDrugViewHolder) h).titleView.setText(drug.getDrug().getTitle());
            ((CartDrugViewHolder) h).priceView.setText("￥" + drug.getDrug().getSellPrice());
            ((CartDrugViewHolder) h).specificationView.setText("规格:" + drug.getDrug().getNorms());
            // The previous watcher must be detached before setText; otherwise filling a recycled
            // holder would fire the old row's watcher and report this amount through
            // onAmountChange under that old row's position.
            if (((CartDrugViewHolder) h).amountWatcher != null) {
                ((CartDrugViewHolder) h).numberEdit.removeTextChangedListener(((CartDrugViewHolder) h).amountWatcher);
            }
            ((CartDrugViewHolder) h).numberEdit.setText(drug.getDrugSummary().getAmount() + "");

            // In delete mode the box mirrors isSelectedToDelete, otherwise isSelected, so
            // switching modes shows each selection independently.
            if(deleteMode){
                if(drug.isSelectedToDelete()){
                    ((CartDrugViewHolder) h).checkBox.setChecked(true);
                }else{
                    ((CartDrugViewHolder) h).checkBox.setChecked(false);
                }
            }else{
                if(drug.isSelected()){
                    ((CartDrugViewHolder) h).checkBox.setChecked(true);
                }else{
                    ((CartDrugViewHolder) h).checkBox.setChecked(false);
                }
            }

            // The launcher icon is used as the placeholder image.
            ImageLoader.loadImage(context, drug.getDrug().getIconUrl(), R.mipmap.ic_launcher, ((CartDrugViewHolder) h).picView);

            ((CartDrugViewHolder) h).amountWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                    // Empty text, such as a cleared field, reports nothing. Integer.parseInt
                    // throws NumberFormatException for non-digit text or values beyond the int
                    // range.
                    String text = ((CartDrugViewHolder) h).numberEdit.getText().toString().trim();
                    if(!TextUtils.isEmpty(text)){
                        int amount = Integer.parseInt(text);
                        if (listener != null) {
                            // The position is the one captured at bind time, not a position looked
                            // up when the text changes.
                            listener.onAmountChange(position,amount);
                        }
                    }
                }
            };
            ((CartDrugViewHolder) h).numberEdit.addTextChangedListener(((CartDrugViewHolder) h).amountWatcher);

            ((CartDrugViewHolder) h).deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The minus button floors at 1: an amount of 3 reports 2, while 1 (or 0)
                    // reports 1. The listener is still called even when the value does not change.
                    int amount = drugs.get(position).getDrugSummary().getAmount();
                    if (amount > 1) {
                        amount = amount - 1;
                    } else {
                        amount = 1;
                    }

                    if (listener != null) {
                        listener.onAmountChange(position,amount);
                    }
                }
            });

            ((CartDrugViewHolder) h).addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The plus button has no upper limit here; an amount of 5 reports 6. The
                    // stored amount stays unchanged until the listener updates the data.
                    int amount = drugs.get(position).getDrugSummary().getAmount();
                    amount ++;
                    if (listener != null) {
                        listener.onAmountChange(position,amount);
                    }
                }
            });

            ((CartDrugViewHolder) h).contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(position);
                    }
                }
            });

            ((CartDrugViewHolder) h).checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // 删除模式
                    if(deleteMode){
                        if (listener != null) {
                            // CheckBox toggles itself before its click listener runs, so isChecked
                            // already holds the new state that is reported.
                            listener.onItemRemoveChecked(position, ((CartDrugViewHolder) h).checkBox.isChecked());
                        }
                    }else{
                        if (listener != null) {
                            listener.onItemChecked(position, ((CartDrugViewHolder) h).checkBox.isChecked());
                        }
                    }
                }
            });

            ((CartDrugViewHolder) h).clickView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (listener != null) {
                        // The remove target reports the row's position only; the owner decides
                        // what removal does.
                        listener.onItemRemove(position);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return drugs.size();
    }

    /**
     * While no listener is set, every row action is silently dropped.
     */
    public void setListener(CartDrugListener listener) {
        this.listener = listener;
    }

    /**
     * All positions passed to these callbacks are indexes into this adapter's drug list.
     */
    public interface CartDrugListener{
        // 点击item
        void onItemClick(int position);
        // 选中item
        void onItemChecked(int position,boolean isChecked);
        // 数量改变
        void onAmountChange(int position,int amount);

        // 删除商品
        void onItemRemove(int position);

        void onItemRemoveChecked(int position,boolean isChecked);
    }

    /**
     * Caches the row's views once per inflation, so binding only updates content and handlers.
     */
    public static class CartDrugViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;
        private TextView priceView;
        private TextView specificationView;
        private CheckBox checkBox;
        private ImageView picView;
        private View contentView;
        private View addButton;
        private EditText numberEdit;
        /**
         * Keeps the watcher currently attached to numberEdit, so the next bind can remove it
         * before reusing the field.
         */
        private TextWatcher amountWatcher;
        private View deleteButton;
        private final View clickView;
        /**
         * The bind step overwrites this layout's width and height on every bind.
         */
        private final RelativeLayout contentLayout;

        public CartDrugViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.tv_title);
            specificationView = view.findViewById(R.id.tv_specification);
            priceView = view.findViewById(R.id.tv_price);
            checkBox = view.findViewById(R.id.cb);
            addButton = view.findViewById(R.id.im_add);
            deleteButton = view.findViewById(R.id.im_delete);
            picView = view.findViewById(R.id.iv_pic);
            contentView = view.findViewById(R.id.rl_content);
            numberEdit = view.findViewById(R.id.et_number);
            clickView = view.findViewById(R.id.click);
            contentLayout = view.findViewById(R.id.content_layout);
        }
    }
}
