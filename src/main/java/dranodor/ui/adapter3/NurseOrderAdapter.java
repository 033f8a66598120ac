/*
 * Binds a list of nurse orders into a RecyclerView and picks one of three row layouts from each
 * order's orderType string. getItemViewType maps the type to 111, 110 or 112, onCreateViewHolder
 * builds the matching holder for that code, and onBindViewHolder fills it from the order's
 * matching detail object. Organization and demand rows each build a fresh NurseServiceAdapter over
 * their orderDetailList and show it as a nested list that does not scroll. Taps go to the single
 * OrderActionListener set through setListener; when it is null, taps do nothing.
 */
package dranodor.ui.adapter3;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import com.library.baseui.util.date.DateUtil;
import modulebase.util.image.ImageLoader;
import dranodor.R;
import dranodor.net.res.nurse2.GetNurseOrderListRes;
import dranodor.ui.view.nurse2.FullyLinearLayoutManager;

/**
 * The lint suppression covers the text built by string concatenation during bind, such as "NO."
 * plus the order number and the count and price lines.
 */
@SuppressLint("SetTextI18n")
public class NurseOrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Holds the caller's list by reference, not a copy, once the constructor runs; getItemCount
     * and every bind read it directly, so it must not be null.
     */
    private ArrayList<GetNurseOrderListRes.OrderListObj> orders = new ArrayList<>();
    private OrderActionListener listener;
    private int selectedIndex = -1;
    private Activity activity;
    /**
     * Passed on unchanged to each nested NurseServiceAdapter that a bind creates.
     */
    Resources resources;

    /**
     * These three type strings are compared with orderType in getItemViewType using
     * TextUtils.equals, so matching is exact and case-sensitive.
     */
    public final String personType = "PERSON";

    public final String organizationType = "ORGANIZATION";

    public final String remandType = "REMAND";

    /**
     * activity is the inflater context for organization and demand rows, and also the context for
     * image loading and for the nested layout managers.
     */
    public NurseOrderAdapter(ArrayList<GetNurseOrderListRes.OrderListObj> orders, Resources resources, Activity activity) {
        this.orders = orders;
        this.activity = activity;
        this.resources = resources;
    }

    /**
     * 按订单类型返回子项的 viewType：个人 111，机构 110，需求 112，其他按个人处理
     */
    @Override
    public int getItemViewType(int position) {
        GetNurseOrderListRes.OrderListObj entity = orders.get(position);
        if (TextUtils.equals(personType, entity.orderType)) {
            return 111;
        } else if (TextUtils.equals(organizationType, entity.orderType)) {
            return 110;
        } else if (TextUtils.equals(remandType, entity.orderType)) {
            return 112;
        }
        // A null or unknown orderType also yields 111, so such an order is bound as a person order
        // and must carry personOrderDetail. Example: "ORGANIZATION" gives 110 and "REMAND" gives
        // 112.
        return 111;

    }


    /**
     * 根据 viewType 创建对应的 ViewHolder
     *
     * @param parent        父容器
     * @param viewType      当前viewType，用来区分不同的布局
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {
        // The three codes here mirror getItemViewType, which returns no other value, so one branch
        // always matches.
        RecyclerView.ViewHolder holder = null;
        if (viewType == 111) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_nurse_order_new1_1, null);
            holder = new PersonOrderViewHolder(view);
        } else if (viewType == 110) {
            // Organization and demand rows share one layout; only the holder class and the bind
            // branch differ.
            View view = LayoutInflater.from(activity).inflate(R.layout.item_nurse_order_new1, parent, false);
            holder = new TeamOrderViewHolder(view);
        } else if (viewType == 112) {
            View view = LayoutInflater.from(activity).inflate(R.layout.item_nurse_order_new1, parent, false);
            holder = new MixOrderViewHolder(view);
        }

        return holder;
    }

    /**
     * 主要是用来绑定那些具体子项的数据
     *
     * @param holder   具体的子项
     * @param position 当前子项的position
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // The branch is picked by holder class, which onCreateViewHolder chose from the same
        // viewType. Each branch reads the order's matching detail object (personOrderDetail,
        // organizationOrderDetail or demandOrderDetail) without a null check, so that object must
        // be present.
        if (holder instanceof PersonOrderViewHolder) {
            GetNurseOrderListRes.OrderListObj entity = this.orders.get(position);
            GetNurseOrderListRes.PersonObj person = entity.personOrderDetail;
            PersonOrderViewHolder personOrderViewHolder = (PersonOrderViewHolder) holder;
            // homeOrderVo must be non-null here. The empty-string prefix turns a null patient name
            // into the text "null" instead of passing null to setText.
            personOrderViewHolder.serviceNameText.setText("" + person.homeOrderVo.getPatientName());
            personOrderViewHolder.typeIcon.setImageResource(R.drawable.icon_nurse_order_person);

            ImageLoader.loadImage(activity, person.icon, R.drawable.ic_launcher, personOrderViewHolder.productIcon);

            personOrderViewHolder.nameText.setText("" + person.serviceName);
            personOrderViewHolder.timeText.setText(DateUtil.formatDate(person.doorDate));
            // A null or empty actualPayableChange shows "0". Any other value is shown as given,
            // with no division by 100, unlike the organization and demand totals.
            if (TextUtils.isEmpty(person.actualPayableChange)){
                personOrderViewHolder.priceText.setText("0");
            }else {
                personOrderViewHolder.priceText.setText(person.actualPayableChange);
            }

            // The badge shows only when isWelfareUser is exactly "1". Visibility is set on both
            // paths because a recycled holder keeps the previous row's state.
            if (TextUtils.equals("1", person.isWelfareUser)) {
                personOrderViewHolder.kindIcon.setImageResource(R.drawable.icon_nurse_all_free);
                personOrderViewHolder.kindIcon.setVisibility(View.VISIBLE);
            } else {
                personOrderViewHolder.kindIcon.setVisibility(View.GONE);
                personOrderViewHolder.kindIcon.setImageResource(R.drawable.icon_nurse_all_free);
            }
            // statusDesc is the default label. The code checks below replace it for codes 0 to 15
            // (code 0 in the payment branch), and any other code keeps statusDesc.
            personOrderViewHolder.statusText.setText(entity.statusDesc);

            // topView is hidden only at position 0 and shown for every later row; both paths are
            // set because holders are recycled.
            if (position == 0) {
                personOrderViewHolder.topView.setVisibility(View.GONE);
            } else {
                personOrderViewHolder.topView.setVisibility(View.VISIBLE);
            }
            String status = person.status;
            // Codes 0, 5 and 6 show the delete label. Code 0 also sets the pay label to "付款" and
            // the status to "待付款"; every other code gets "继续购买". Example: status "6" shows delete,
            // "继续购买" and the status text "已取消".
            if (TextUtils.equals("0", status) || TextUtils.equals("5", status) || TextUtils.equals("6", status)) {
                personOrderViewHolder.deleteText.setVisibility(View.VISIBLE);
                if (TextUtils.equals("0", status)) {
                    personOrderViewHolder.payText.setText("付款");
                    personOrderViewHolder.statusText.setText("待付款");
                } else {
                    personOrderViewHolder.payText.setText("继续购买");
                }
            } else {
                personOrderViewHolder.deleteText.setVisibility(View.GONE);
                personOrderViewHolder.payText.setText("继续购买");
            }

            // Runs after the payment block, so for codes 5 and 6 the text set there is replaced
            // here. Codes 7 and 9 both map to the same refunded label.
            if (TextUtils.equals("1", status)) {
                personOrderViewHolder.statusText.setText("待派单");
            } else if (TextUtils.equals("2", status)) {
                personOrderViewHolder.statusText.setText("待服务");
            } else if (TextUtils.equals("3", status)) {
                personOrderViewHolder.statusText.setText("已完成");
            } else if (TextUtils.equals("4", status)) {
                personOrderViewHolder.statusText.setText("已评价");
            } else if (TextUtils.equals("5", status)) {
                personOrderViewHolder.statusText.setText("已过期");
            } else if (TextUtils.equals("6", status)) {
                personOrderViewHolder.statusText.setText("已取消");
            } else if (TextUtils.equals("7", status)) {
                personOrderViewHolder.statusText.setText("已退款");
            } else if (TextUtils.equals("8", status)) {
                personOrderViewHolder.statusText.setText("待预约");
            } else if (TextUtils.equals("9", status)) {
                personOrderViewHolder.statusText.setText("已退款");
            } else if (TextUtils.equals("10", status)) {
                personOrderViewHolder.statusText.setText("服务中");
            } else if (TextUtils.equals("11", status)) {
                personOrderViewHolder.statusText.setText("护士已出发");
            } else if (TextUtils.equals("12", status)) {
                personOrderViewHolder.statusText.setText("服务失败");
            } else if (TextUtils.equals("13", status)) {
                personOrderViewHolder.statusText.setText("待接单");
            } else if (TextUtils.equals("14", status)) {
                personOrderViewHolder.statusText.setText("拒绝接单");
            } else if (TextUtils.equals("15", status)) {
                personOrderViewHolder.statusText.setText("部分退款");
            }

            // Listeners are created again on every bind and capture the bind-time position. They
            // fetch the order from orders again when tapped, so a tap reports whatever is at that
            // index at click time.
            personOrderViewHolder.contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onOrderClicked(position, orders.get(position));
                    }
                }
            });

            personOrderViewHolder.deleteText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onPayClicked(position, orders.get(position));
                    }
                }
            });

            personOrderViewHolder.payText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onDeleteClicked(position, orders.get(position));
                    }
                }
            });
        } else if (holder instanceof TeamOrderViewHolder) {
            GetNurseOrderListRes.OrderListObj entity = this.orders.get(position);
            TeamOrderViewHolder teamOrderViewHolder = (TeamOrderViewHolder) holder;
            // Organization rows are titled by order number, not by a name. Example: orderNumber
            // 1024 shows "NO.1024".
            teamOrderViewHolder.nameText.setText("NO." + entity.orderNumber);
            teamOrderViewHolder.typeIcon.setImageResource(R.drawable.icon_nurse_order_team);
            teamOrderViewHolder.statusText.setText(entity.statusDesc);
            String status = entity.status;
            // Uses the same delete and pay-label rules as person rows, but the status text is not
            // rewritten from the code; statusDesc is shown as given.
            if (TextUtils.equals("0", status) || TextUtils.equals("5", status) || TextUtils.equals("6", status)) {
                teamOrderViewHolder.deleteText.setVisibility(View.VISIBLE);
                if (TextUtils.equals("0", status)) {
                    teamOrderViewHolder.payText.setText("付款");
                } else {
                    teamOrderViewHolder.payText.setText("继续购买");
                }
            } else {
                teamOrderViewHolder.deleteText.setVisibility(View.GONE);
                teamOrderViewHolder.payText.setText("继续购买");
            }
            // A new NurseServiceAdapter is built on every bind, so a recycled row never keeps the
            // previous order's services.
            GetNurseOrderListRes.OrganizationObj organiza = entity.organizationOrderDetail;
            ArrayList<GetNurseOrderListRes.OrganizationServiceObj> services = organiza.orderDetailList;
            NurseServiceAdapter nurseServiceAdapter = new NurseServiceAdapter(services, resources, activity);
            // Service taps from the nested list are passed on with the nested row's position, not
            // this order's position.
            nurseServiceAdapter.setListener(new NurseServiceAdapter.ServiceActionListener() {
                @Override
                public void onServiceClicked(int position, GetNurseOrderListRes.OrganizationServiceObj obj) {
                    if (listener != null) {
                        listener.onServiceClicked(position, obj);
                    }
                }
            });
            // Mode 1 here and mode 2 in the demand branch are the only difference in how the
            // nested adapter is set up. NurseServiceAdapter hands the mode to each
            // ServiceCategoryAdapter it creates.
            nurseServiceAdapter.setMode(1);
            // Status shows at one level only. For code "0" the order-level label shows and
            // per-service labels are hidden; for any other code the order label is hidden and each
            // service row shows its own statusDesc.
            if (TextUtils.equals("0", status)) {
                teamOrderViewHolder.statusText.setVisibility(View.VISIBLE);
                nurseServiceAdapter.setStatusVisible(false);
            } else {
                teamOrderViewHolder.statusText.setVisibility(View.GONE);
                nurseServiceAdapter.setStatusVisible(true);
            }
            // A fresh layout manager lays nested rows out full width with wrapped height and turns
            // off vertical scrolling, so the nested list never scrolls by itself and vertical
            // scrolling is left to the outer list.
            teamOrderViewHolder.detailList.setLayoutManager(new FullyLinearLayoutManager(activity) {
                @Override
                public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                    return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
                }

                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });

            // Attached after setMode and setStatusVisible, so the first bind of the nested rows
            // already sees both values.
            teamOrderViewHolder.detailList.setAdapter(nurseServiceAdapter);

            if (position == 0) {
                teamOrderViewHolder.topView.setVisibility(View.GONE);
            } else {
                teamOrderViewHolder.topView.setVisibility(View.VISIBLE);
            }

            teamOrderViewHolder.contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onOrderClicked(position, orders.get(position));
                    }
                }
            });
            // Count and total are written only when mainOrderInfo and its summaryEntity both
            // exist. Otherwise countText and priceText keep whatever the layout or a previously
            // bound row left in them.
            GetNurseOrderListRes.MainOrderInfo mainOrderInfo = organiza.mainOrderInfo;
            if (mainOrderInfo != null) {
                GetNurseOrderListRes.MainOrderSummary summary = mainOrderInfo.summaryEntity;
                if (summary != null) {
                    int num = summary.totalOrder;
                    int people = summary.totalUser;
                    // Example: totalUser 3, totalOrder 2 and actuallyAmount 12345 give "共3人次 2单
                    // 应付合计：" and "￥123.45". Because the amount is divided by 100.0, whole amounts
                    // print with one decimal, so 12300 becomes "￥123.0".
                    teamOrderViewHolder.countText.setText("共" + people + "人次 " + num + "单 应付合计：");
                    teamOrderViewHolder.priceText.setText("￥" + summary.actuallyAmount / 100.0);
                }
            }
            teamOrderViewHolder.deleteText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onPayClicked(position, orders.get(position));
                    }
                }
            });

            teamOrderViewHolder.payText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onDeleteClicked(position, orders.get(position));
                    }
                }
            });
        } else if (holder instanceof MixOrderViewHolder) {
            GetNurseOrderListRes.OrderListObj entity = this.orders.get(position);
            // Demand rows follow the organization branch step for step. They differ in the type
            // icon, in reading demandOrderDetail, and in passing mode 2 to the nested adapter.
            MixOrderViewHolder teamOrderViewHolder = (MixOrderViewHolder) holder;
            teamOrderViewHolder.nameText.setText("NO." + entity.orderNumber);
            teamOrderViewHolder.typeIcon.setImageResource(R.drawable.icon_nurse_order_mix);
            teamOrderViewHolder.statusText.setText(entity.statusDesc);
            String status = entity.status;
            if (TextUtils.equals("0", status) || TextUtils.equals("5", status) || TextUtils.equals("6", status)) {
                teamOrderViewHolder.deleteText.setVisibility(View.VISIBLE);
                if (TextUtils.equals("0", status)) {
                    teamOrderViewHolder.payText.setText("付款");
                } else {
                    teamOrderViewHolder.payText.setText("继续购买");
                }
            } else {
                teamOrderViewHolder.deleteText.setVisibility(View.GONE);
                teamOrderViewHolder.payText.setText("继续购买");
            }

            // demandOrderDetail has the same OrganizationObj shape, so the services, summary and
            // price handling below match the organization branch, including the need for it to be
            // non-null.
            GetNurseOrderListRes.OrganizationObj organiza = entity.demandOrderDetail;
            ArrayList<GetNurseOrderListRes.OrganizationServiceObj> services = organiza.orderDetailList;
            NurseServiceAdapter nurseServiceAdapter = new NurseServiceAdapter(services, resources, activity);
            nurseServiceAdapter.setMode(2);
            if (TextUtils.equals("0", status)) {
                teamOrderViewHolder.statusText.setVisibility(View.VISIBLE);
                nurseServiceAdapter.setStatusVisible(false);
            } else {
                teamOrderViewHolder.statusText.setVisibility(View.GONE);
                nurseServiceAdapter.setStatusVisible(true);
            }
            nurseServiceAdapter.setListener(new NurseServiceAdapter.ServiceActionListener() {
                @Override
                public void onServiceClicked(int position, GetNurseOrderListRes.OrganizationServiceObj obj) {
                    if (listener != null) {
                        listener.onServiceClicked(position, obj);
                    }
                }
            });
            teamOrderViewHolder.detailList.setLayoutManager(new FullyLinearLayoutManager(activity) {
                @Override
                public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                    return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
                }

                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });

            // Attached after setMode and setStatusVisible for the same reason as in the
            // organization branch.
            teamOrderViewHolder.detailList.setAdapter(nurseServiceAdapter);

            if (position == 0) {
                teamOrderViewHolder.topView.setVisibility(View.GONE);
            } else {
                teamOrderViewHolder.topView.setVisibility(View.VISIBLE);
            }

            teamOrderViewHolder.contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onOrderClicked(position, orders.get(position));
                    }
                }
            });
            // Same rule as the organization branch: nothing is written unless both mainOrderInfo
            // and summaryEntity are present, and the amount is divided by 100.0.
            GetNurseOrderListRes.MainOrderInfo mainOrderInfo = organiza.mainOrderInfo;
            if (mainOrderInfo != null) {
                GetNurseOrderListRes.MainOrderSummary summary = mainOrderInfo.summaryEntity;
                if (summary != null) {
                    int num = summary.totalOrder;
                    int people = summary.totalUser;
                    teamOrderViewHolder.countText.setText("共" + people + "人次 " + num + "单 应付合计：");
                    teamOrderViewHolder.priceText.setText("￥" + summary.actuallyAmount / 100.0);
                }
            }
            teamOrderViewHolder.deleteText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onPayClicked(position, orders.get(position));
                    }
                }
            });

            teamOrderViewHolder.payText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onDeleteClicked(position, orders.get(position));
                    }
                }
            });
        }
    }

    /**
     * 加载几条数据
     */
    @Override
    public int getItemCount() {
        // Reads the size of the caller's list directly, so any change the caller makes to that
        // list is what RecyclerView counts.
        return orders.size();
    }

    /**
     * Looks up every child view once when the holder is created, so bind only sets values. The ids
     * must exist in item_nurse_order_new1_1, or findViewById returns null for them.
     */
    public static class PersonOrderViewHolder extends RecyclerView.ViewHolder {

        private final View contentView;
        private final ImageView kindIcon;
        private final TextView nameText;
        private final ImageView typeIcon;
        private final ImageView productIcon;
        private final TextView statusText;
        private final TextView serviceNameText;
        private final TextView timeText;
        private final TextView priceText;
        private final TextView payText;
        private final TextView deleteText;
        private final View topView;

        public PersonOrderViewHolder(@NonNull View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tv_name);
            typeIcon = itemView.findViewById(R.id.iv_order_type);
            kindIcon = itemView.findViewById(R.id.iv_type);
            productIcon = itemView.findViewById(R.id.iv_icon);
            statusText = itemView.findViewById(R.id.tv_status);
            serviceNameText = itemView.findViewById(R.id.tv_service_name);
            timeText = itemView.findViewById(R.id.tv_time);
            priceText = itemView.findViewById(R.id.tv_price);
            payText = itemView.findViewById(R.id.tv_pay);
            deleteText = itemView.findViewById(R.id.tv_delete);
            contentView = itemView.findViewById(R.id.ll_content);
            topView = itemView.findViewById(R.id.view_top);
        }
    }

    /**
     * Uses the same ids as MixOrderViewHolder, both read from item_nurse_order_new1. The separate
     * classes let onBindViewHolder tell organization rows from demand rows with instanceof.
     */
    public static class TeamOrderViewHolder extends RecyclerView.ViewHolder {

        private final View contentView;
        private final TextView nameText;
        private final ImageView typeIcon;
        private final TextView statusText;
        private final RecyclerView detailList;
        private final TextView countText;
        private final TextView priceText;
        private final TextView payText;
        private final TextView deleteText;
        private final View topView;

        public TeamOrderViewHolder(@NonNull View itemView) {
            super(itemView);
            typeIcon = itemView.findViewById(R.id.iv_order_type);
            statusText = itemView.findViewById(R.id.tv_status);
            nameText = itemView.findViewById(R.id.tv_name);
            detailList = itemView.findViewById(R.id.rc_data);
            contentView = itemView.findViewById(R.id.ll_content);
            topView = itemView.findViewById(R.id.view_top);
            payText = itemView.findViewById(R.id.tv_pay);
            countText = itemView.findViewById(R.id.tv_num);
            priceText = itemView.findViewById(R.id.tv_price);
            deleteText = itemView.findViewById(R.id.tv_delete);
        }
    }

    public static class MixOrderViewHolder extends RecyclerView.ViewHolder {

        private final View contentView;
        private final TextView nameText;
        private final ImageView typeIcon;
        private final TextView statusText;
        private final RecyclerView detailList;
        private final TextView countText;
        private final TextView priceText;
        private final TextView payText;
        private final TextView deleteText;
        private final View topView;

        public MixOrderViewHolder(@NonNull View itemView) {
            super(itemView);
            typeIcon = itemView.findViewById(R.id.iv_order_type);
            statusText = itemView.findViewById(R.id.tv_status);
            nameText = itemView.findViewById(R.id.tv_name);
            detailList = itemView.findViewById(R.id.rc_data);
            contentView = itemView.findViewById(R.id.ll_content);
            topView = itemView.findViewById(R.id.view_top);
            payText = itemView.findViewById(R.id.tv_pay);
            deleteText = itemView.findViewById(R.id.tv_delete);
            countText = itemView.findViewById(R.id.tv_num);
            priceText = itemView.findViewById(R.id.tv_price);
        }
    }

    /**
     * Can be set before or after rows are bound, because click handlers read this field when
     * tapped rather than capturing it.
     */
    public void setListener(OrderActionListener listener) {
        this.listener = listener;
    }

    /**
     * Order callbacks receive the outer adapter position and the order found there at tap time.
     * onServiceClicked receives the nested list's position and service object instead.
     */
    public interface OrderActionListener {
        void onOrderClicked(int position, GetNurseOrderListRes.OrderListObj obj);

        void onServiceClicked(int position, GetNurseOrderListRes.OrganizationServiceObj obj);

        void onPayClicked(int position, GetNurseOrderListRes.OrderListObj obj);

        void onDeleteClicked(int position, GetNurseOrderListRes.OrderListObj obj);
    }
}
