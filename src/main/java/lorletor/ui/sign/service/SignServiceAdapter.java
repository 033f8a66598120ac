/*
 * Feeds a sticky-header tree list of signing services and keeps the running yearly total of the
 * chosen ones. Each item's expanded flag picks a group row or a child row. Group rows sum up the
 * optional picks, and child rows show one service with a selection icon. Fixed services come in
 * through addService and add to baseTotal. Tapping an optional child's option area toggles its id
 * in selectedIds and adjusts selectedTotal. Both paths report baseTotal plus selectedTotal to the
 * registered OnTotalChangedListener, and getSelectedIds returns the fixed ids followed by the
 * chosen ones.
 */
package lorletor.ui.sign.service;

import android.content.Context;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.library.baseui.util.text.ColorTextUtils;
import com.list.library.adapter.TreeRecyclerAdapter;
import com.list.library.node.ExpandableItem;
import com.list.library.decoration.StickyHeaderDecoration;
import com.list.library.view.tag.TagRecyclerView;

import java.util.ArrayList;
import java.util.List;

import lorletor.R;
import lorletor.net.res.service.ContractServeDocVo;
import lorletor.ui.bean.SignServiceItem;
import lorletor.ui.util.PriceFormatter;

public class SignServiceAdapter extends TreeRecyclerAdapter<SignServiceItem,SignServiceAdapter.ServiceHolder> {
    /**
     * Used as switch labels in createHolder, so they must stay compile-time constants.
     */
    private final int groupViewType=109;
    private final int childViewType = 200;
    /**
     * Ids added by addService. They count toward baseTotal, and onChildClick never removes them.
     */
    private ArrayList<String> fixedIds = new ArrayList<String>();
    private ArrayList<String> selectedIds = new ArrayList<>();
    private int baseTotal;
    private int selectedTotal;
    /**
     * Overwritten each time a child row is bound, so they hold the doctor and hospital of the most
     * recently bound child, or empty strings before any child is bound.
     */
    private String docId = "";
    private String hosId = "";
    private OnTotalChangedListener totalChangedListener;
    /**
     * rv must be a TagRecyclerView, or the cast below throws ClassCastException. The same tag
     * callback drives both the sticky header decoration and the view's tag listener.
     */
    public SignServiceAdapter(Context context,RecyclerView rv){
        super(rv);
        TreeRecyclerAdapter<SignServiceItem,ServiceHolder>.TagCallback  tag =this.newTagHolder();
        StickyHeaderDecoration decoration = new StickyHeaderDecoration(context, tag);
        rv.addItemDecoration(decoration);
        ((TagRecyclerView)rv).setOnRecyclerTagListener(tag);
    }



    /**
     * The listener is notified only if it was set before this call. An id added twice appears
     * twice in the list and its price is counted twice in the total.
     */
    public void addService(ContractServeDocVo vo){
        fixedIds.add(vo.id);
        baseTotal +=vo.serveTotalPrice;
        if(totalChangedListener!=null)
            totalChangedListener.onTotalChanged(getTotalPrice());
    }

    public List<String> getSelectedIds(){
        List<String> lst = new ArrayList<>();
        lst.addAll(fixedIds);
        lst.addAll(selectedIds);
        return lst;
    }

    public int getTotalPrice(){
        return baseTotal + selectedTotal;
    }

    //当前已选的
    private int getSelectedCount(){
        return selectedIds.size();
    }

    public String getDocId(){
        return docId;
    }

    public String getHosId(){
        return hosId;
    }

    @Override
    protected int getDataCount() {
        return items.size();
    }

    @Override
    protected int getDataItemViewType(int i) {
        ExpandableItem item = items.get(i);
        // An expanded item is drawn as a group header row, and any other item as a child service
        // row.
        return  item.expanded? groupViewType : childViewType;
    }

    @Override
    protected SignServiceAdapter.ServiceHolder createItemViewHolder(ViewGroup viewGroup, int viewType) {
        return createHolder(viewGroup,viewType);
    }

    @Override
    protected void bindItemViewHolder(ServiceHolder holder, int position) {
        bindView((ServiceHolder) holder, position);
    }


    public ServiceHolder createHolder(ViewGroup view,int viewType){
        ServiceHolder h = null;
        View itemView;
        switch (viewType){
            case groupViewType:
                itemView = LayoutInflater.from(view.getContext()).inflate( R.layout.mservice_item_sign_group,view,false);
                h =new ServiceHolder(itemView,true);
                break;
            case childViewType:
                itemView = LayoutInflater.from(view.getContext()).inflate( R.layout.mservice_item_sign_child,view,false);
                h =new ServiceHolder(itemView,false);
                break;
        }
        return h;
    }

    protected void bindView(ServiceHolder holder,int i){
        SignServiceItem item = getItem(i);
        if(item.expanded){
            bindGroup(holder,i);
        }else{
            bindChild(holder,i);
        }
    }

    private void bindGroup(ServiceHolder holder,int i){
        SignServiceItem item = getItem(i);
        holder.nameTv.setText(item.title);
        if(item.isFixed()){
            holder.selectTv.setVisibility(View.GONE);
            return;
        }
        // The count and price cover every optional service chosen across all groups, not just this
        // one. For example, picks of 100 and 200 give "已选2项，增加" followed by "￥" +
        // PriceFormatter.format(300) + "/年".
        int count = getSelectedCount();
        if(count==0){
            holder.selectTv.setVisibility(View.GONE);
            return;
        }
        Spanned spanned = ColorTextUtils.getColorText(new String[]{"#838788","#E94746"},
                new String[]{"已选"+count+"项，增加", "￥"+PriceFormatter.format(selectedTotal)+"/年"});
        holder.selectTv.setText(spanned);
        holder.selectTv.setVisibility(count!=0?View.VISIBLE:View.GONE);

    }

    private void bindChild(ServiceHolder holder,int i){
        SignServiceItem item = getItem(i);
        ContractServeDocVo vo = item.serveDoc;
        // Holders are recycled, so the selected state and option click listener are reset before
        // the service nature sets them again.
        holder.optionIv.setSelected(false);
        holder.optionRl.setOnClickListener(null);
        holder.optionRl.setClickable(false);
        holder.serviceNameTv.setText(vo.serveName);
        holder.limitTv.setText(vo.getCount());
        holder.priceTv.setText(vo.getPrice());
        holder.resumeTv.setText(vo.serveSynopsis);

        docId = vo.docId;
        hosId = vo.hosId;


        // A null nature is treated as empty. BASE services show a fixed selected icon with no
        // click handling. EXTEND services get a click listener and take their selected state from
        // selectedIds. Any other nature keeps only the reset state above.
        switch ((vo.serveNature==null?"":vo.serveNature)){
            case "BASE":
                holder.optionIv.setClickable(false);
                holder.optionIv.setBackgroundResource(R.mipmap.sign_service_select);
                break;
            case "EXTEND":
                holder.optionRl.setOnClickListener(new ItemClickListener(i));
                holder.optionIv.setBackgroundResource(R.drawable.sgin_service_selector);
                holder.optionIv.setSelected(selectedIds.contains(vo.id));
                break;
        }
    }

    @Override
    public void onChildClick(View v, int pid, int pos) {
        int id = v.getId();
        SignServiceItem item = getItem(pid);
        ContractServeDocVo vo = item.serveDoc;
        if (vo == null)
            return;
        // For an unchosen service with serveTotalPrice 150, a tap adds 150 to selectedTotal and
        // its id to the list, and a second tap removes both. notifyDataSetChanged then rebinds
        // every row so the group summary and the option icons match.
        if(R.id.service_option_rl== id){
            String serveId = vo.id;
            if(selectedIds.contains(serveId)){
                selectedIds.remove(vo.id);
                selectedTotal-=vo.serveTotalPrice;
            }else{
                selectedTotal+=vo.serveTotalPrice;
                selectedIds.add(vo.id);
            }
            if(totalChangedListener!=null)
                totalChangedListener.onTotalChanged(getTotalPrice());
            notifyDataSetChanged();
        }
    }

    public void setTotalChangedListener(OnTotalChangedListener l){
        this.totalChangedListener=l;
    }

    /**
     * One holder type serves both rows. Only the group views or only the child views are looked
     * up, so the other set stays null and must not be used for that row type.
     */
    class ServiceHolder extends BaseViewHolder {
        //group
        private TextView nameTv,selectTv;
        //child
        private ImageView optionIv;
        private TextView serviceNameTv,limitTv,priceTv,resumeTv;
        private View optionRl;
        ServiceHolder(View view, boolean isGroup){
            super(view);
            if(isGroup){
                nameTv = (TextView) view.findViewById(R.id.name_tv);
                selectTv = (TextView) view.findViewById(R.id.select_service_tv);
            }else{
                optionIv = (ImageView) view.findViewById(R.id.service_option_iv);
                serviceNameTv = (TextView) view.findViewById(R.id.service_name_tv);
                limitTv = (TextView) view.findViewById(R.id.service_limit_tv);
                resumeTv = (TextView) view.findViewById(R.id.service_resume_tv);
                priceTv = (TextView) view.findViewById(R.id.service_price_tv);
                optionRl = view.findViewById(R.id.service_option_rl);
            }

        }


    }

    @Override
    public void onBindItemView(int position, View headView) {
        ExpandableItem service = items.get(position);
        TextView tagTv = (TextView) headView.findViewById(R.id.tag_tv);
        tagTv.setText(service.title);
    }


    @Override
    public View createHeaderView(Context context) {
        // Inflated without a parent, so layout params on the root of the tag layout are not
        // applied.
        return  LayoutInflater.from(context).inflate(R.layout.mservice_item_sign_tag, null);
    }

    public interface OnTotalChangedListener{
        void onTotalChanged(int total);
    }
}
