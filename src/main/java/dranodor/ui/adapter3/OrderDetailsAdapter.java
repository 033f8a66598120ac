/*
 * Binds the service entries of one nurse order into expandable cards, using one of two layouts for
 * every row: a detailed card with up to four person tabs, or a simple card with a nested person
 * list. The choice depends on orderType. The public setters store order-wide values (sub-status,
 * order number, contact, type) that binding and click handlers read, and each setter rebinds all
 * rows. Each bind fills the name, icon, fees, transport line, tool lists and pictures, then
 * decides from the sub-status and the per-person refund flags whether the refund button shows.
 * Binding also reads two pieces of adapter-wide state: the selected person slot, which all
 * detailed rows share, and the set of collapsed positions. Refund and title taps go to the
 * registered OrderDetailsListener; if none is set, a refund tap opens RefundActivity2 directly.
 */
package dranodor.ui.adapter3;

import android.app.Activity;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashSet;

import modulebase.util.image.ImageLoader;
import modulebase.common.util.ActivityNavigator;
import modulebase.util.common.LogUtil;
import modulebase.common.util.ToastUtil2;
import modulebase.ui.adapter.PicListAdapter;
import dranodor.R;
import dranodor.net.res.nurse.GetToolsRes;
import dranodor.net.res.nurse.PersonRes;
import dranodor.net.res.nurse2.GetNurseOrderListRes;
import dranodor.ui.activity.nurse.ToolDetailsActivity;
import dranodor.ui.activity.nurse2.RefundActivity2;

public class OrderDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The constructor replaces this empty list with the caller's own list object. Binding,
     * getItemCount and the title-tap callbacks all index into it by adapter position.
     */
    private ArrayList<GetNurseOrderListRes.OrganizationServiceObj2> items = new ArrayList<>();
    /**
     * Used as the context for inflating rows, building layout managers, loading icons and creating
     * the nested adapters.
     */
    private Activity activity;
    /**
     * Passed unchanged to the nested tool, picture and person adapters; this class reads nothing
     * from it itself.
     */
    Resources resources;

    /**
     * The selected person slot, 0 to 3. This is one field for the whole adapter, not one per row,
     * so a tap in one row changes which person every later-bound detailed row reads, capped to
     * that row's own list size.
     */
    private int index = 0;
    /**
     * Stored by setState and only written to the log in this class; binding decisions read
     * moSubStatus instead.
     */
    public String moMainStatus;
    /**
     * Read on every bind to decide whether the refund button shows. A null value matches none of
     * the listed sub-statuses, so it takes the flag-based path.
     */
    public String moSubStatus;
    /**
     * Passed as the last argument to RefundActivity2 when no listener is registered, and written
     * to the log as JSON just before.
     */
    public String mOrderNumber;
    /**
     * Besides the refund label, this picks the layout for every row at once, because
     * getItemViewType looks only at this field.
     */
    public int orderType = 0;           //1 ORGANIZATION 2 REMAND
    /**
     * moName and moPhone are read only when the refund button is tapped without a listener, and
     * are then passed on to RefundActivity2.
     */
    public String moName;
    public String moPhone;
    /**
     * The positions of collapsed rows. Each row's state is reapplied to contentView on bind.
     */
    private final HashSet<Integer> collapsedPositions = new HashSet<>();



    /**
     * Keeps references to the caller's list, resources and activity as given. Later changes to the
     * list only appear after a notify call.
     */
    public OrderDetailsAdapter(ArrayList<GetNurseOrderListRes.OrganizationServiceObj2> items, Resources resources, Activity activity) {
        this.items = items;
        this.activity = activity;
        this.resources = resources;
    }

    /**
     * The stored values are read when a refund tap opens RefundActivity2, not during binding.
     */
    public void setPersonInfo(String name,String phone){
        moName = name;
        moPhone = phone;
        notifyDataSetChanged();
    }

    /**
     * Rebinds every row; the number itself is only used by the refund tap path.
     */
    public void setOrderNumber(String mOrderNumber) {
        this.mOrderNumber = mOrderNumber;
        notifyDataSetChanged();
    }

    /**
     * Stores both statuses and rebinds all rows, so each refund button is re-evaluated against the
     * new sub-status. The log line runs after the notify call.
     */
    public void setState(String mainStatus,String subStatus){
        moMainStatus = mainStatus;
        moSubStatus = subStatus;
        notifyDataSetChanged();
        LogUtil.log("mMainStatus "+moMainStatus);
    }
    /**
     * Changing the type changes the view type of every row. notifyDataSetChanged makes
     * RecyclerView bind holders of the new kind.
     */
    public void setOrderType(int type) {
        orderType = type;
        notifyDataSetChanged();
    }

    /**
     * The position is ignored, so every row gets the same type. For example, orderType 1 gives 112
     * (the simple layout), while 0 or 2 give 111 (the detailed layout).
     */
    @Override
    public int getItemViewType(int position) {
        if (orderType == 1) {
            return 112;
        } else {
            return 111;
        }
    }

    /**
     * Maps the two codes from getItemViewType to a layout and holder. 111 builds a
     * DetailedServiceHolder and 112 a SimpleServiceHolder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == 111) {
            View view = View.inflate(activity, R.layout.item_nurse_ordert_details_list2, null);
            return new DetailedServiceHolder(view);
        } else if (viewType == 112) {
            View view = View.inflate(activity, R.layout.item_nurse_ordert_details_list2_2, null);
            return new SimpleServiceHolder(view);
        }
        // getItemViewType only returns 111 or 112, so this line is reached only for other type
        // codes.
        return null;
    }

    /**
     * Dispatches on the holder's class rather than on the view type. Every holder is reused, so
     * each branch must set every visibility it depends on, not just the ones that differ from the
     * layout defaults.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder wholder, final int position) {
        if (wholder instanceof DetailedServiceHolder) {

            // The entry for this position; its detailServiceList holds one entry per person
            // covered by the service.
            final GetNurseOrderListRes.OrganizationServiceObj2 orderInfo = items.get(position);
            final DetailedServiceHolder holder = (DetailedServiceHolder) wholder;

            //套餐标题
            holder.nameText.setText(orderInfo.serviceName);
            // Runs first on each bind so that a recycled holder shows this position's collapsed or
            // expanded state, not the state of the row it last displayed.
            applyToggleState(holder.contentView, holder.extendText, holder.extendImage, position);
            //套餐服务列表
            LinearLayoutManager mListManager = new LinearLayoutManager(activity);
            // A fresh horizontal layout manager is created on every bind for dataList.
            mListManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            holder.dataList.setLayoutManager(mListManager);
            //套餐图标
            ImageLoader.loadImage(activity, orderInfo.icon, R.drawable.icon_service_default, holder.iconImage);

            // Drives both the tab strip below and the person details. It is also captured by the
            // tab click handlers, which check its size before changing index.
            final ArrayList<GetNurseOrderListRes.OrganizationServiceObj3> detailServiceList = orderInfo.detailServiceList;
            // One tab is shown per person, up to four, each labelled with userInfo.getName().
            // Sizes outside 1 to 4 match no case and leave the tab views as they were.
            switch (detailServiceList.size()) {
                // A single person: only tagText1 stays, with all other tabs and dividers removed
                // from the layout.
                case 1:
                    holder.tagText3.setVisibility(View.GONE);
                    holder.tagText4.setVisibility(View.GONE);
                    holder.tagText2.setVisibility(View.GONE);
                    holder.divider3.setVisibility(View.GONE);
                    holder.divider4.setVisibility(View.GONE);
                    holder.divider5.setVisibility(View.GONE);
                    holder.tagText1.setText(detailServiceList.get(0).userInfo.getName());
                    applyDefaultLayout(holder);
                    break;
                // Two people: tags 1 and 2 show, joined by divider3; tabs 3 and 4 and their
                // dividers are removed.
                case 2:
                    holder.divider3.setVisibility(View.VISIBLE);
                    holder.divider4.setVisibility(View.GONE);
                    holder.divider5.setVisibility(View.GONE);
                    holder.tagText3.setVisibility(View.GONE);
                    holder.tagText4.setVisibility(View.GONE);

                    holder.tagText2.setVisibility(View.VISIBLE);
                    holder.tagText1.setText(detailServiceList.get(0).userInfo.getName());
                    holder.tagText2.setText(detailServiceList.get(1).userInfo.getName());
                    applyDefaultLayout(holder);
                    break;
                // Three people: the fourth tab and its divider are INVISIBLE rather than GONE, so
                // they keep their space while tabs 1 to 3 show names.
                case 3:
                    holder.divider3.setVisibility(View.VISIBLE);
                    holder.divider5.setVisibility(View.INVISIBLE);
                    holder.tagText4.setVisibility(View.INVISIBLE);

                    holder.divider4.setVisibility(View.VISIBLE);
                    holder.tagText3.setVisibility(View.VISIBLE);
                    holder.tagText2.setVisibility(View.VISIBLE);
                    holder.tagText1.setText(detailServiceList.get(0).userInfo.getName());
                    holder.tagText2.setText(detailServiceList.get(1).userInfo.getName());
                    holder.tagText3.setText(detailServiceList.get(2).userInfo.getName());
                    applyDefaultLayout(holder);
                    break;
                // Four people: all tabs and all three dividers are shown, each tab with the name
                // of the matching list entry.
                case 4:
                    holder.divider3.setVisibility(View.VISIBLE);
                    holder.divider4.setVisibility(View.VISIBLE);
                    holder.divider5.setVisibility(View.VISIBLE);
                    holder.tagText3.setVisibility(View.VISIBLE);
                    holder.tagText2.setVisibility(View.VISIBLE);
                    holder.tagText4.setVisibility(View.VISIBLE);
                    holder.tagText1.setText(detailServiceList.get(0).userInfo.getName());
                    holder.tagText2.setText(detailServiceList.get(1).userInfo.getName());
                    holder.tagText3.setText(detailServiceList.get(2).userInfo.getName());
                    holder.tagText4.setText(detailServiceList.get(3).userInfo.getName());
                    applyDefaultLayout(holder);
                    break;
            }
            // An empty list skips the person details, tab handlers, toggle handlers and title
            // handlers below. The refund handler after this block is still attached.
            if (detailServiceList.size() > 0) {
                // For example, if a four-person row set index to 3 and this row has two people,
                // selected is min(3, 1) = 1, so the second person is shown.
                final int selected = Math.min(index, detailServiceList.size() - 1);
                // The row matching selected shows its optionalRow view and hides its basicRow view,
                // and the other rows do the opposite. For example, selected 2 flips only row 3.
                // INVISIBLE rather than GONE keeps the rows aligned.
                switch (selected) {
                    // The slot-0 arrangement is the same as applyDefaultLayout: row 1 shows its
                    // optional view and rows 2 to 4 show their basic views.
                    case 0:
                        applyDefaultLayout(holder);
                        break;
                    case 1:
                        holder.basicRow1.setVisibility(View.VISIBLE);
                        holder.optionalRow1.setVisibility(View.INVISIBLE);

                        holder.basicRow2.setVisibility(View.INVISIBLE);
                        holder.optionalRow2.setVisibility(View.VISIBLE);

                        holder.basicRow3.setVisibility(View.VISIBLE);
                        holder.optionalRow3.setVisibility(View.INVISIBLE);

                        holder.basicRow4.setVisibility(View.VISIBLE);
                        holder.optionalRow4.setVisibility(View.INVISIBLE);
                        break;
                    case 2:
                        holder.basicRow1.setVisibility(View.VISIBLE);
                        holder.optionalRow1.setVisibility(View.INVISIBLE);

                        holder.basicRow2.setVisibility(View.VISIBLE);
                        holder.optionalRow2.setVisibility(View.INVISIBLE);

                        holder.basicRow3.setVisibility(View.INVISIBLE);
                        holder.optionalRow3.setVisibility(View.VISIBLE);

                        holder.basicRow4.setVisibility(View.VISIBLE);
                        holder.optionalRow4.setVisibility(View.INVISIBLE);
                        break;
                    case 3:
                        holder.basicRow1.setVisibility(View.VISIBLE);
                        holder.optionalRow1.setVisibility(View.INVISIBLE);

                        holder.basicRow2.setVisibility(View.VISIBLE);
                        holder.optionalRow2.setVisibility(View.INVISIBLE);

                        holder.basicRow3.setVisibility(View.VISIBLE);
                        holder.optionalRow3.setVisibility(View.INVISIBLE);

                        holder.basicRow4.setVisibility(View.INVISIBLE);
                        holder.optionalRow4.setVisibility(View.VISIBLE);
                        break;


                }
                // selected is index capped to this row's last entry, because index is shared with
                // the other rows and may have been raised by a longer row.
                GetNurseOrderListRes.OrganizationServiceObj3 serviceDetail = detailServiceList.get(selected);
                // Every text and flag below comes from this one selected person, not from the
                // whole list.
                PersonRes.PersonDetails personDetails = serviceDetail.userInfo;
                // Only the exact string "1" gives the first label. Any other value, null included,
                // gives the second one.
                String mexCh = TextUtils.equals("1", personDetails.getSex()) ? "男" : "女";
                if (TextUtils.equals("1", personDetails.mainOrderFlag)) {
                    // The shown text is sex label, age and phone joined by two spaces each, for
                    // example a label followed by "  35  " and the phone.
                    holder.personInfoText.setText(mexCh + "  " + personDetails.getAge() + "  " + personDetails.getPhone());
                }else {
                    holder.personInfoText.setText(mexCh + "  " + personDetails.getAge() + "  " + personDetails.getPhone());
                }
                // The badge follows this flag. "0" hides it, "7" and "9" show their fixed labels,
                // and any other value, null included, also hides it.
                final String isRefundFlag = personDetails.refundFlag;
                // 7-退款中 9-已退款

                if (TextUtils.equals("0", isRefundFlag)) {
                    holder.isRefundText.setVisibility(View.GONE);
                } else {
                    holder.isRefundText.setVisibility(View.VISIBLE);
                    if (TextUtils.equals("7", isRefundFlag)){
                        holder.isRefundText.setText("退款中");
                    }else if (TextUtils.equals("9", isRefundFlag)){
                        holder.isRefundText.setText("已退款");
                    }else {
                        holder.isRefundText.setVisibility(View.GONE);
                    }
                }
                // 这些子状态下不显示退款按钮
                if (TextUtils.equals("0", moSubStatus) || TextUtils.equals("5", moSubStatus)
                        || TextUtils.equals("3",moSubStatus) || TextUtils.equals("4",moSubStatus)
                        || TextUtils.equals("10",moSubStatus) || TextUtils.equals("12",moSubStatus)
                || TextUtils.equals("6",moSubStatus)) {
                    // Sub-statuses 0, 3, 4, 5, 6, 10 and 12 hide the refund button whatever the
                    // flags say.
                    holder.refundText.setVisibility(View.GONE);
                } else {
                    // With canRefundFlag set, sub-status 7 or 9 shows the button only if some
                    // person still has refundFlag "0". Any other sub-status, such as "2", shows it
                    // unconditionally.
                    if (serviceDetail.canRefundFlag) {
                        if (TextUtils.equals("7",moSubStatus)||TextUtils.equals("9",moSubStatus)){
                            holder.refundText.setVisibility(View.GONE);
                            boolean isCanOrderFrom = false;
                            // Stops at the first person whose refundFlag is exactly "0". A null
                            // flag does not count as refundable.
                            for (GetNurseOrderListRes.OrganizationServiceObj3 personDetailBody : detailServiceList) {
                                String refundFlag = personDetailBody.userInfo.refundFlag;
                                if (TextUtils.equals(refundFlag,"0")){
                                    isCanOrderFrom = true;
                                    break;
                                }
                            }
                            if (isCanOrderFrom) {
                                holder.refundText.setVisibility(View.VISIBLE);
                            } else {
                                holder.refundText.setVisibility(View.GONE);
                            }
                        }else {
                            // The button shows here even if every person is already refunded; a
                            // tap then finds nobody with flag "0" and only shows the toast.
                            holder.refundText.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // Without canRefundFlag the button depends only on whether at least one
                        // person in the list still has refundFlag "0".
                        boolean isCanOrderFrom = false;
                        for (GetNurseOrderListRes.OrganizationServiceObj3 personDetailBody : detailServiceList) {
                            String refundFlag = personDetailBody.userInfo.refundFlag;
                            if (TextUtils.equals(refundFlag,"0")){
                                isCanOrderFrom = true;
                                break;
                            }
                        }
                        if (isCanOrderFrom) {
                            holder.refundText.setVisibility(View.VISIBLE);
                        } else {
                            holder.refundText.setVisibility(View.GONE);
                        }
                    }



                }


                // Only "1" shows the transport line. The fee is divided by 100.0, so a stored 1500
                // appears as 15.0 inside the parentheses.
                if (TextUtils.equals("1", serviceDetail.isTransportService)) {
                    holder.transportView.setVisibility(View.VISIBLE);
                    holder.transportText.setText("需要（" + serviceDetail.sampleDeliveryFee / 100.0 + "）");
                } else {
                    holder.transportView.setVisibility(View.GONE);
                }

                holder.descText.setText(serviceDetail.description);
                // Each amount is divided by 100.0, giving a double that Java prints in its
                // shortest form: 1250 shows as "￥12.5" and 1200 as "￥12.0".
                holder.priceText.setText("￥" + serviceDetail.payableFee / 100.0);
                holder.actualFeeText.setText("￥" + serviceDetail.actuallyFee / 100.0);
                holder.deductionText.setText("￥" + serviceDetail.deductionFee / 100.0);

                // A null or empty list hides the whole container; otherwise a new nested adapter
                // is built on each bind.
                final ArrayList<GetToolsRes.ToolsDetails> selectedTools = serviceDetail.selectedConsumeList;
                if (selectedTools != null && selectedTools.size() > 0) {
                    holder.basicToolsContainer.setVisibility(View.VISIBLE);

                    final ToolsDetailsAdapter basicToolsAdapter = new ToolsDetailsAdapter(selectedTools, resources, activity);
                    // Vertical scrolling is turned off so the nested list does not scroll by
                    // itself inside the outer list.
                    holder.basicToolsList.setLayoutManager(new LinearLayoutManager(activity) {
                        @Override
                        public boolean canScrollVertically() {
                            return false;
                        }
                    });
                    holder.basicToolsList.setAdapter(basicToolsAdapter);
                    // The position here is the tapped tool's index in the nested list, not the
                    // outer row position. It selects the tool whose name and id are passed to
                    // ToolDetailsActivity.
                    basicToolsAdapter.setItemClickListener(new ToolsDetailsAdapter.ToolsDetailsClickListener() {
                        @Override
                        public void onToolClick(int position) {
                            GetToolsRes.ToolsDetails bo = selectedTools.get(position);
                            ActivityNavigator.startActivity(ToolDetailsActivity.class, bo.getConsumablesName(), bo.getId());
                        }
                    });
                } else {
                    holder.basicToolsContainer.setVisibility(View.GONE);
                }

                // Handled the same way as the required tools: hidden when null or empty, otherwise
                // a non-scrolling list whose taps open ToolDetailsActivity.
                final ArrayList<GetToolsRes.ToolsDetails> optionTools = serviceDetail.optionConsumeList;
                if (optionTools != null && optionTools.size() > 0) {
                    holder.optionalToolsContainer.setVisibility(View.VISIBLE);

                    holder.optionalToolsList.setLayoutManager(new LinearLayoutManager(activity) {
                        @Override
                        public boolean canScrollVertically() {
                            return false;
                        }
                    });

                    ToolsDetailsAdapter optionalToolsAdapter = new ToolsDetailsAdapter(optionTools, resources, activity);
                    holder.optionalToolsList.setAdapter(optionalToolsAdapter);
                    optionalToolsAdapter.setItemClickListener(new ToolsDetailsAdapter.ToolsDetailsClickListener() {
                        @Override
                        public void onToolClick(int position) {
                            GetToolsRes.ToolsDetails bo = optionTools.get(position);
                            ActivityNavigator.startActivity(ToolDetailsActivity.class, bo.getConsumablesName(), bo.getId());
                        }
                    });
                } else {
                    holder.optionalToolsContainer.setVisibility(View.GONE);
                }

                // Pictures are laid out three per line in a staggered grid with vertical scrolling
                // turned off; a null or empty list hides the container.
                ArrayList<String> imageUrls = serviceDetail.imageUrls;
                if (imageUrls != null && imageUrls.size() > 0) {
                    holder.picsContainer.setVisibility(View.VISIBLE);

                    StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL) {
                        @Override
                        public boolean canScrollVertically() {
                            return false;
                        }
                    };
                    holder.picsList.setLayoutManager(layoutManager);
                    PicListAdapter picAdapter = new PicListAdapter(imageUrls, resources, activity);
                    holder.picsList.setAdapter(picAdapter);
                } else {
                    holder.picsContainer.setVisibility(View.GONE);
                }


                // Tapping the first tab needs no size check, because this block only runs when the
                // list has at least one entry. It resets the shared index and rebinds every row,
                // so all detailed rows return to their first person.
                holder.rowContainer1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        index = 0;
                        notifyDataSetChanged();
                    }
                });
                // The size check ignores taps on a tab this row has no person for. Only this
                // position is rebound; other visible rows pick up the new shared index the next
                // time they are bound.
                holder.rowContainer2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (detailServiceList.size() > 1) {
                            index = 1;
                            notifyItemChanged(position);
                        }
                    }
                });
                // Needs at least three people; like the second tab, it rebinds only this position.
                holder.rowContainer3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (detailServiceList.size() > 2) {
                            index = 2;
                            notifyItemChanged(position);
                        }
                    }
                });
                // Needs all four people; it sets the highest slot, which shorter rows cap to their
                // own last entry.
                holder.rowContainer4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (detailServiceList.size() > 3) {
                            index = 3;
                            notifyItemChanged(position);
                        }
                    }
                });
                // The visibility, label and arrow change directly on this holder without a rebind.
                // Each row's collapsed state is kept by position, so it does not affect other rows.
                holder.extendText.setOnClickListener(new View.OnClickListener() {
                    // The state flips in one step: remove returns true if the row was collapsed,
                    // so it becomes expanded; otherwise the position is added and the row
                    // collapses. For example, position 2 absent → added → collapsed; a second tap
                    // removes it → expanded.
                    @Override
                    public void onClick(View v) {
                        if (!collapsedPositions.remove(position)) {
                            collapsedPositions.add(position);
                        }
                        applyToggleState(holder.contentView, holder.extendText, holder.extendImage, position);
                    }
                });
               // Same toggle as the label, so a tap on either the text or the arrow flips the row.
               holder. extendImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!collapsedPositions.remove(position)) {
                            collapsedPositions.add(position);
                        }
                        applyToggleState(holder.contentView, holder.extendText, holder.extendImage, position);
                    }
                });
                // Reports the tapped row and its entry to the listener. With no listener
                // registered, the tap does nothing.
                holder.nameText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemListener != null) {
                            itemListener.onServiceClick(position, items.get(position));
                        }
                    }
                });
                // Same callback as a tap on the name.
                holder.arrowImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemListener != null) {
                            itemListener.onServiceClick(position, items.get(position));
                        }
                    }
                });
            }


            //退款

            final GetNurseOrderListRes.OrganizationServiceObj2 finalData = orderInfo;
            // The refund list is read from the entry when the button is tapped, not when the row
            // is bound. If it is null, the tap does nothing.
            holder.refundText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    ArrayList<GetNurseOrderListRes.OrganizationServiceObj3> personDetailBodies = finalData.detailServiceList;
                    if (personDetailBodies != null) {
                        // Collects only the people whose refundFlag is exactly "0", in list order;
                        // these are the ones passed on for refund.
                        ArrayList<PersonRes.PersonDetails> personDetails = new ArrayList<>();
                        personDetails.clear();

                        for (GetNurseOrderListRes.OrganizationServiceObj3 personDetailBody : personDetailBodies) {
                            String refundFlag = personDetailBody.userInfo.refundFlag;
                            if (TextUtils.equals(refundFlag,"0")) {
                                personDetails.add(personDetailBody.userInfo);
                            }
                        }
                        // If nobody is refundable, the tap ends with a toast, and neither the
                        // listener nor RefundActivity2 is reached.
                        if (personDetails.size() == 0) {
                            ToastUtil2.showToast("无可退款人员");
                            return;
                        }
                        // A registered listener takes over entirely; only without one does the
                        // adapter start the refund screen itself.
                        if (itemListener != null) {
                            itemListener.onPersonsRefund(position,personDetails);
                        } else {
                            // The label follows orderType: 1 gives ORGANIZATION, 2 gives REMAND,
                            // and any other value gives an empty string.
                            String from;
                            if (orderType == 1) {
                                from = "ORGANIZATION";
                            } else if (orderType == 2) {
                                from = "REMAND";
                            } else {
                                from = "";
                            }
                            LogUtil.log("mOrderNumber ",new Gson().toJson(mOrderNumber));
                            // Arguments are passed in this order: refundable people, the fixed
                            // "3", contact name, contact phone, source label and order number.
                            ActivityNavigator.startActivity(RefundActivity2.class, personDetails, "3",moName,moPhone,from,mOrderNumber);
                        }
                    }


                }
            });

        } else if (wholder instanceof SimpleServiceHolder) {
            // The simple layout takes people from userInfoList at the service level instead of
            // from per-person detail entries, and decides on refunds at the order level.
            final SimpleServiceHolder holder = (SimpleServiceHolder) wholder;

            final GetNurseOrderListRes.OrganizationServiceObj2 orderInfo = items.get(position);

            holder.nameText.setText(orderInfo.serviceName);
            // As in the detailed branch, this restores the row's collapsed state on the reused
            // holder before anything else.
            applyToggleState(holder.contentView, holder.extendText, holder.extendImage, position);
            // All people are listed vertically by a PersonListAdapter switched into order-details
            // mode, rebuilt on each bind.
            holder.dataList.setLayoutManager(new LinearLayoutManager(activity));
            ImageLoader.loadImage(activity, orderInfo.icon, R.drawable.icon_service_default, holder.iconImage);
            final ArrayList<PersonRes.PersonDetails> userInfoList = orderInfo.userInfoList;
            PersonListAdapter adapter = new PersonListAdapter(userInfoList, resources, activity);
            adapter.setOrderDetailsMode(true);
            holder.dataList.setAdapter(adapter);

            // 这些子状态下不显示退款按钮
            if (TextUtils.equals("0", moSubStatus) || TextUtils.equals("5", moSubStatus)
                    || TextUtils.equals("3",moSubStatus) || TextUtils.equals("4",moSubStatus)
                    || TextUtils.equals("10",moSubStatus) || TextUtils.equals("12",moSubStatus)
                    || TextUtils.equals("6",moSubStatus)) {
                // The same seven sub-statuses hide the button here; payView is left as it is in
                // this case.
                holder.refundText.setVisibility(View.GONE);
            }else {
                // Here canRefundFlag belongs to the whole service entry, not to a single person as
                // in the detailed layout.
                if (orderInfo.canRefundFlag) {
                    // For sub-status 7 or 9, the refund button and payView are both shown only if
                    // someone in userInfoList still has refundFlag "0".
                    if (TextUtils.equals("7",moSubStatus)||TextUtils.equals("9",moSubStatus)){
                        holder.refundText.setVisibility(View.GONE);
                        boolean isCanOrderFrom = false;
                        for (PersonRes.PersonDetails personDetail : userInfoList) {
                            String refundFlag = personDetail.refundFlag;
                            if (TextUtils.equals(refundFlag,"0")){
                                isCanOrderFrom = true;
                                break;
                            }
                        }
                        if (isCanOrderFrom) {
                            holder.refundText.setVisibility(View.VISIBLE);
                            holder.payView.setVisibility(View.VISIBLE);
                        } else {
                            holder.refundText.setVisibility(View.GONE);
                            holder.payView.setVisibility(View.GONE);
                        }
                    }else {
                        holder.refundText.setVisibility(View.VISIBLE);
                    }
                    // This runs after both inner branches, so whenever canRefundFlag is set,
                    // payView ends up visible, whatever the scan above found.
                    holder.payView.setVisibility(View.VISIBLE);
                } else {
                    // Without the flag, the refund button and payView are shown or hidden
                    // together, depending on whether someone still has refundFlag "0".
                    boolean isCanOrderFrom = false;
                    for (PersonRes.PersonDetails personDetail : userInfoList) {
                        String refundFlag = personDetail.refundFlag;
                        if (TextUtils.equals(refundFlag,"0")){
                            isCanOrderFrom = true;
                            break;
                        }
                    }
                    if (isCanOrderFrom) {
                        holder.refundText.setVisibility(View.VISIBLE);
                        holder.payView.setVisibility(View.VISIBLE);
                    } else {
                        holder.refundText.setVisibility(View.GONE);
                        holder.payView.setVisibility(View.GONE);
                    }
                }



            }



            // Transport and fees come from the service entry itself; amounts are divided by 100.0
            // as in the detailed layout.
            if (TextUtils.equals("1", orderInfo.isTransportService)) {
                holder.transportView.setVisibility(View.VISIBLE);
                holder.transportText.setText("需要（" + orderInfo.sampleDeliveryFee / 100.0 + "）");
            } else {
                holder.transportView.setVisibility(View.GONE);
            }

            holder.descText.setText(orderInfo.description);
            holder.priceText.setText("￥" + orderInfo.payableFee / 100.0);
            holder.actualFeeText.setText("￥" + orderInfo.actuallyFee / 100.0);
            holder.deductionText.setText("￥" + orderInfo.deductionFee / 100.0);

            // Required tools are shown as in the detailed layout: a hidden container when null or
            // empty, otherwise a non-scrolling list whose taps open ToolDetailsActivity.
            final ArrayList<GetToolsRes.ToolsDetails> selectedTools = orderInfo.selectedConsumeList;
            if (selectedTools != null && selectedTools.size() > 0) {
                holder.basicToolsContainer.setVisibility(View.VISIBLE);

                final ToolsDetailsAdapter basicToolsAdapter = new ToolsDetailsAdapter(selectedTools, resources, activity);
                holder.basicToolsList.setLayoutManager(new LinearLayoutManager(activity) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                });
                holder.basicToolsList.setAdapter(basicToolsAdapter);
                basicToolsAdapter.setItemClickListener(new ToolsDetailsAdapter.ToolsDetailsClickListener() {
                    @Override
                    public void onToolClick(int position) {
                        GetToolsRes.ToolsDetails bo = selectedTools.get(position);
                        ActivityNavigator.startActivity(ToolDetailsActivity.class, bo.getConsumablesName(), bo.getId());
                    }
                });
            } else {
                holder.basicToolsContainer.setVisibility(View.GONE);
            }

            // Optional tools follow the same rules as the required ones.
            final ArrayList<GetToolsRes.ToolsDetails> optionTools = orderInfo.optionConsumeList;
            if (optionTools != null && optionTools.size() > 0) {
                holder.optionalToolsContainer.setVisibility(View.VISIBLE);

                holder.optionalToolsList.setLayoutManager(new LinearLayoutManager(activity) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                });

                ToolsDetailsAdapter optionalToolsAdapter = new ToolsDetailsAdapter(optionTools, resources, activity);
                holder.optionalToolsList.setAdapter(optionalToolsAdapter);
                optionalToolsAdapter.setItemClickListener(new ToolsDetailsAdapter.ToolsDetailsClickListener() {
                    @Override
                    public void onToolClick(int position) {
                        GetToolsRes.ToolsDetails bo = optionTools.get(position);
                        ActivityNavigator.startActivity(ToolDetailsActivity.class, bo.getConsumablesName(), bo.getId());
                    }
                });
            } else {
                holder.optionalToolsContainer.setVisibility(View.GONE);
            }

            // Pictures use the same three-line non-scrolling staggered grid as the detailed
            // layout.
            ArrayList<String> imageUrls = orderInfo.imageUrls;
            if (imageUrls != null && imageUrls.size() > 0) {
                holder.picsContainer.setVisibility(View.VISIBLE);
                StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                };
                holder.picsList.setLayoutManager(layoutManager);
                PicListAdapter picAdapter = new PicListAdapter(imageUrls, resources, activity);
                holder.picsList.setAdapter(picAdapter);
            } else {
                holder.picsContainer.setVisibility(View.GONE);
            }


            // Same per-row toggle state as in the detailed layout. The change is applied to
            // this holder only.
            holder.extendText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!collapsedPositions.remove(position)) {
                        collapsedPositions.add(position);
                    }
                    applyToggleState(holder.contentView, holder.extendText, holder.extendImage, position);
                }
            });
            holder.extendImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!collapsedPositions.remove(position)) {
                        collapsedPositions.add(position);
                    }
                    applyToggleState(holder.contentView, holder.extendText, holder.extendImage, position);
                }
            });
            // Name and arrow taps report the row through onServiceClick only when a listener is
            // set.
            holder.nameText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemListener != null) {
                        itemListener.onServiceClick(position, items.get(position));
                    }
                }
            });
            holder.arrowImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemListener != null) {
                        itemListener.onServiceClick(position, items.get(position));
                    }
                }
            });


            //退款
            holder.refundText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The list is read at tap time and logged as JSON before filtering; a null
                    // list makes the tap do nothing.
                    ArrayList<PersonRes.PersonDetails> personDetails = orderInfo.userInfoList;
                    LogUtil.log("userInfoList",new Gson().toJson(personDetails));
                    if (personDetails != null) {
                        ArrayList<PersonRes.PersonDetails> details = new ArrayList<>();

                        for (PersonRes.PersonDetails personDetail : personDetails) {
                            String refundFlag = personDetail.refundFlag;
                            if (TextUtils.equals(refundFlag,"0")) {
                                details.add(personDetail);
                            }
                        }
                        // As in the detailed layout, an empty result only shows a toast.
                        if (details.size() == 0) {
                            ToastUtil2.showToast("暂无可退款人员");
                            return;
                        }
                        // The filtered list given to the listener always holds at least one
                        // person, because the empty case returned above.
                        if (itemListener != null) {
                            LogUtil.log("personDetailsss ",new Gson().toJson(details));
                            itemListener.onPersonsRefund(position,details);
                        } else {
                            String from;
                            if (orderType == 1) {
                                from = "ORGANIZATION";
                            } else if (orderType == 2) {
                                from = "REMAND";
                            } else {
                                from = "";
                            }
                            LogUtil.log("mOrderNumberdd "+ new Gson().toJson(mOrderNumber));
                            // Same argument order as in the detailed layout, with the people taken
                            // from userInfoList.
                            ActivityNavigator.startActivity(RefundActivity2.class, details, "3",moName,moPhone,from,mOrderNumber);
                        }
                    }
                }
            });
        }

    }

    /**
     * Sets the arrangement for slot 0: row 1 shows its optional view and rows 2 to 4 show their
     * basic views. INVISIBLE keeps each hidden view's space, so the rows do not shift.
     */
    private void applyDefaultLayout(DetailedServiceHolder holder) {
        holder.basicRow1.setVisibility(View.INVISIBLE);
        holder.optionalRow1.setVisibility(View.VISIBLE);

        holder.basicRow2.setVisibility(View.VISIBLE);
        holder.optionalRow2.setVisibility(View.INVISIBLE);

        holder.basicRow3.setVisibility(View.VISIBLE);
        holder.optionalRow3.setVisibility(View.INVISIBLE);

        holder.optionalRow4.setVisibility(View.INVISIBLE);
        holder.basicRow4.setVisibility(View.VISIBLE);
    }

    /**
     * Positions missing from collapsedPositions count as expanded, so every row starts expanded.
     * The method sets the content visibility, the toggle label and the arrow icon together, so the
     * three always agree.
     */
    private void applyToggleState(View contentView, TextView extendText, ImageView extendImage, int position) {
        boolean expanded = !collapsedPositions.contains(position);
        contentView.setVisibility(expanded ? View.VISIBLE : View.GONE);
        extendText.setText(expanded ? "折叠" : "展开");
        extendImage.setImageResource(expanded ? R.drawable.icon_nurse_arrow_up : R.drawable.icon_nurse_arrow_down);
    }

    /**
     * One row per service entry; the person tabs and nested lists do not add rows.
     */
    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Null until setItemListener is called. While null, title taps do nothing and refund taps open
     * RefundActivity2 from the adapter.
     */
    private OrderDetailsListener itemListener;


    public void setItemListener(OrderDetailsListener listener) {
        this.itemListener = listener;
    }


    /**
     * Callbacks for the hosting screen. onPersonsRefund is only called with a non-empty list of
     * people whose refundFlag is "0".
     */
    public interface OrderDetailsListener {
        public void onServiceClick(int position, GetNurseOrderListRes.OrganizationServiceObj2 item);
        public void onPersonsRefund( int position, ArrayList<PersonRes.PersonDetails> personDetails);

    }

    /**
     * Looks up the views of the detailed layout once, when the holder is created; binding then
     * only sets their text and visibility.
     */
    public static class DetailedServiceHolder extends RecyclerView.ViewHolder {

        private final TextView nameText;
        private final TextView numText;
        private final TextView priceText;
        private final TextView refundText;

        private final ImageView iconImage;
        private final ImageView arrowImage;
        private final ImageView deleteImage;
        private final ImageView extendImage;
        private final RecyclerView dataList;
        private final RecyclerView basicToolsList;
        private final RecyclerView optionalToolsList;
        private final RecyclerView picsList;

        private final TextView personInfoText;
        private final TextView extendText;
        private final TextView isRefundText;
        private final TextView transportText;
        private final TextView descText;
        private final TextView deductionText;
        private final TextView actualFeeText;
        private final TextView tagText1;
        private final TextView tagText2;
        private final TextView tagText3;
        private final TextView tagText4;

        private final View transportView;
        private final View contentView;
        /**
         * The four tap targets for person slots 0 to 3; their handlers set the shared index.
         */
        private final View rowContainer1;
        private final View rowContainer2;
        private final View rowContainer3;
        private final View rowContainer4;

        /**
         * Each slot has a basic and an optional view, and binding shows exactly one of the two per
         * slot.
         */
        private final View basicRow1;
        private final View basicRow2;
        private final View basicRow3;
        private final View basicRow4;
        private final View optionalRow1;
        private final View optionalRow2;
        private final View optionalRow3;
        private final View optionalRow4;
        /**
         * The separators between tabs 2 to 4; binding toggles them with the tab count.
         */
        private final View divider3;
        private final View divider4;
        private final View divider5;

        /**
         * Containers that are hidden whole when their list is null or empty.
         */
        private final View optionalToolsContainer;
        private final View basicToolsContainer;
        private final View picsContainer;

        public DetailedServiceHolder(View view) {
            super(view);

            refundText = (TextView) view.findViewById(R.id.tv_refund);
            nameText = (TextView) view.findViewById(R.id.tv_name);
            numText = (TextView) view.findViewById(R.id.tv_num);
            priceText = (TextView) view.findViewById(R.id.tv_price);

            iconImage = (ImageView) view.findViewById(R.id.iv_icon);
            arrowImage = (ImageView) view.findViewById(R.id.iv_arrow);
            deleteImage = (ImageView) view.findViewById(R.id.iv_delete);
            dataList = (RecyclerView) view.findViewById(R.id.rc_data);
            basicToolsList = (RecyclerView) view.findViewById(R.id.rc_basic_tools);
            optionalToolsList = (RecyclerView) view.findViewById(R.id.rc_optional_tools);
            picsList = (RecyclerView) view.findViewById(R.id.rc_pics);
            extendImage = (ImageView) view.findViewById(R.id.iv_extend);

            personInfoText = (TextView) view.findViewById(R.id.tv_person_info);
            extendText = (TextView) view.findViewById(R.id.tv_extend);
            isRefundText = (TextView) view.findViewById(R.id.tv_is_refund);
            transportText = (TextView) view.findViewById(R.id.tv_blood_transport);
            descText = (TextView) view.findViewById(R.id.tv_des);
            deductionText = (TextView) view.findViewById(R.id.tv_deduction_price);
            actualFeeText = (TextView) view.findViewById(R.id.tv_actual_fee);
            tagText1 = (TextView) view.findViewById(R.id.tv1);
            tagText2 = (TextView) view.findViewById(R.id.tv2);
            tagText3 = (TextView) view.findViewById(R.id.tv3);
            tagText4 = (TextView) view.findViewById(R.id.tv4);

            transportView = view.findViewById(R.id.rv_blood_transport);
            contentView = view.findViewById(R.id.ll_content_show);
            rowContainer1 = view.findViewById(R.id.rl1);
            rowContainer2 = view.findViewById(R.id.rl2);
            rowContainer3 = view.findViewById(R.id.rl3);
            rowContainer4 = view.findViewById(R.id.rl4);

            basicRow1 = view.findViewById(R.id.view1_b);
            basicRow2 = view.findViewById(R.id.view2_b);
            basicRow3 = view.findViewById(R.id.view3_b);
            basicRow4 = view.findViewById(R.id.view4_b);
            optionalRow1 = view.findViewById(R.id.view1_u);
            optionalRow2 = view.findViewById(R.id.view2_u);
            optionalRow3 = view.findViewById(R.id.view3_u);
            optionalRow4 = view.findViewById(R.id.view4_u);
            divider3 = view.findViewById(R.id.view_3);
            divider4 = view.findViewById(R.id.view_4);
            divider5 = view.findViewById(R.id.view_5);


            optionalToolsContainer = view.findViewById(R.id.rl_optional_tools);
            basicToolsContainer = view.findViewById(R.id.rl_basic_tools);
            picsContainer = view.findViewById(R.id.rl_pics);


        }
    }

    /**
     * Holds the views of the simple layout. Its payView is shown or hidden together with the
     * refund button.
     */
    public static class SimpleServiceHolder extends RecyclerView.ViewHolder {

        private final TextView nameText;
        private final TextView numText;
        private final TextView priceText;
        private final TextView refundText;
        private final View payView;
        private final ImageView iconImage;
        private final ImageView arrowImage;
        private final ImageView deleteImage;
        private final RecyclerView dataList;
        private final RecyclerView basicToolsList;
        private final RecyclerView optionalToolsList;
        private final RecyclerView picsList;
        private final ImageView extendImage;

        private final TextView personInfoText;
        private final TextView extendText;
        private final TextView isRefundText;
        private final TextView transportText;
        private final TextView descText;
        private final TextView deductionText;
        private final TextView actualFeeText;
        private final TextView tagText1;
        private final TextView tagText2;
        private final TextView tagText3;

        private final View transportView;
        private final View contentView;
        private final View divider3;
        private final View optionalToolsContainer;
        private final View basicToolsContainer;
        private final View picsContainer;

        public SimpleServiceHolder(View view) {
            super(view);

            // The payment area; only the simple layout has it, and binding sets it only when the
            // sub-status allows refunds.
            payView = view.findViewById(R.id.rv_pay);
            refundText = (TextView) view.findViewById(R.id.tv_refund);
            nameText = (TextView) view.findViewById(R.id.tv_name);
            numText = (TextView) view.findViewById(R.id.tv_num);
            priceText = (TextView) view.findViewById(R.id.tv_price);

            iconImage = (ImageView) view.findViewById(R.id.iv_icon);
            arrowImage = (ImageView) view.findViewById(R.id.iv_arrow);//跳转图标
            deleteImage = (ImageView) view.findViewById(R.id.iv_delete);
            dataList = (RecyclerView) view.findViewById(R.id.rc_data);    //服务人员列表
            basicToolsList = (RecyclerView) view.findViewById(R.id.rc_basic_tools);  //必选工具列表
            optionalToolsList = (RecyclerView) view.findViewById(R.id.rc_optional_tools);   //可选工具列表
            picsList = (RecyclerView) view.findViewById(R.id.rc_pics);    //图片列表
            extendImage = (ImageView) view.findViewById(R.id.iv_extend);   //展开

            personInfoText = (TextView) view.findViewById(R.id.tv_person_info);  //人员基本信息
            extendText = (TextView) view.findViewById(R.id.tv_extend);           //展开
            isRefundText = (TextView) view.findViewById(R.id.tv_is_refund);      //是否在退单
            transportText = (TextView) view.findViewById(R.id.tv_blood_transport);     //血样邮寄
            descText = (TextView) view.findViewById(R.id.tv_des);   //服务项描述
            deductionText = (TextView) view.findViewById(R.id.tv_deduction_price);    //优惠
            actualFeeText = (TextView) view.findViewById(R.id.tv_actual_fee);    //实际支付
            tagText1 = (TextView) view.findViewById(R.id.tv1);  //人员标签
            tagText2 = (TextView) view.findViewById(R.id.tv2);  //人员标签
            tagText3 = (TextView) view.findViewById(R.id.tv3);  //人员标签



            transportView = view.findViewById(R.id.rv_blood_transport);
            contentView = view.findViewById(R.id.ll_content_show);
            divider3 = view.findViewById(R.id.view_3);

            optionalToolsContainer = view.findViewById(R.id.rl_optional_tools);  //可选工具
            basicToolsContainer = view.findViewById(R.id.rl_basic_tools);  //必须工具
            picsContainer = view.findViewById(R.id.rl_pics);   //图片
        }



    }
}
