/*
 * Binds a RecyclerView list of booking entries, each either a doctor or a department
 * general-clinic row, chosen per item by isDoc. Each row shows a name, department text, hospital,
 * a booking state, the first schedule time and an avatar. When showBookFee is set, bookable rows
 * show the fee of their first schedule and the time column is visible. Taps are passed to the
 * RegisterListFragment given at construction.
 */
package mroom.ui.booking;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import com.list.library.adapter.BaseRecyclerAdapter;
import com.list.library.adapter.ListRecyclerAdapter;

import modulebase.util.image.ImageLoader;
import modulebase.util.common.GenderUtil;
import modulebase.util.common.LogUtil;

import mroom.R;
import mhos.net.res.registered.GhHisSchemeVo;
import mhos.net.res.registered.WsScheme;
import mhos.net.res.registered.YyghYyysVo;
import mroom.ui.register.RegisterListFragment;

/**
 *      医生 加号 科室 列表
 * */

public class DocAdapter extends ListRecyclerAdapter<YyghYyysVo, ListRecyclerAdapter.BaseViewHolder> {
    private Context context;
    /**
     * Fixed for the adapter's life: read by each holder when it is created and by every bind of a
     * bookable row.
     */
    private boolean showBookFee;
    private RegisterListFragment listener;


    /**
     * @param showBookFee 显示预约挂号费
     * @param listener 点击
     * */
    public DocAdapter(Context context,boolean showBookFee,RegisterListFragment listener){
        this.context=context;
        this.showBookFee=showBookFee;
        this.listener=listener;
    }

    @Override
    protected BaseViewHolder createItemViewHolder(ViewGroup viewGroup, int i) {
        return createHolder(viewGroup,i);
    }

    @Override
    protected void bindItemViewHolder(BaseViewHolder holder, int position) {
        bindDocView((DocHolder) holder,position);
    }

    public DocHolder createHolder(ViewGroup viewGroup, int i) {
        View view=LayoutInflater.from(context).inflate(R.layout.item_dept_docs_time,viewGroup,false);
        return new DocHolder(view);
    }

    protected void bindDocView(DocHolder holder, int i){
        YyghYyysVo itemVo = items.get(i);

        boolean docOrSpecial=itemVo.isDoc();

        String goodsStr = itemVo.goodat;
        // An empty or null specialty falls back to placeholder text, while a null title only
        // becomes empty so the department line never shows "null".
        if(TextUtils.isEmpty(goodsStr)){
            goodsStr="暂未填写";
        }
        String drSkillStr = itemVo.yszc;
        if(drSkillStr==null){
            drSkillStr="";
        }

        if(docOrSpecial){
            holder.nameText.setText(itemVo.ysxm);
            holder.typeText.setText(itemVo.ksmc+"   "+drSkillStr);
            holder.goodsText.setText("擅长："+goodsStr);
            holder.goodsText.setVisibility(View.VISIBLE);
        }else{//特需 普通号
            // Non-doctor rows put the department name in the name slot and hide the specialty
            // line.
            holder.nameText.setText(itemVo.ksmc);
            holder.typeText.setText("普通号");
            holder.goodsText.setVisibility(View.GONE);
        }

        String hosName=itemVo.yymc;
        // The fallback is also written back into the item, so code that later reads yymc from this
        // item sees the same name.
        if(TextUtils.isEmpty(hosName)){
            hosName="示例诊所";
            itemVo.yymc="示例诊所";
        }
        holder.hospitalText.setText(hosName);

        List<GhHisSchemeVo> schemeList = itemVo.getDeptSchemeList();

        String stateGhFee=itemVo.getState();

        String gpyyState=getStateText(stateGhFee);

        // Only state "0" counts as bookable. With showBookFee, the first fee of the first
        // department schedule replaces the state text, so a fee of 15 shows "15元". This needs both
        // lists to be non-empty, or the get(0) calls throw.
        if("0".equals(stateGhFee)){
            String feeTx=gpyyState;

            if(showBookFee){
                List<WsScheme> newScheme = schemeList.get(0).schemeList;
                feeTx=newScheme.get(0).getBookFee()+"元";
            }
            holder.stateText.setText(feeTx);
            holder.stateText.setTextColor(0xFF666666);
        }else{
            holder.stateText.setText(gpyyState);
            holder.stateText.setTextColor(0xFFAAAAAA);
        }

        List<WsScheme> wsSchemes = itemVo.getWsSchemes();
        String timeStr="";
        // Empty when the item has no schedule list or an empty one.
        if(wsSchemes!=null&&wsSchemes.size()>0){
            WsScheme ws = wsSchemes.get(0);
            timeStr=ws.getTime();
        }
        holder.timeText.setText(timeStr);

        // The last row hides its divider so the list does not end with a line.
        int noDivider=i==items.size()-1?View.GONE:View.VISIBLE;

        holder.line1.setVisibility(noDivider);

        // Department rows fall back to a fixed service icon. Doctor rows use
        // GenderUtil.getDefaultAvatar().
        int userImgId=R.drawable.dept_service;
        if(docOrSpecial){
            userImgId= GenderUtil.getDefaultAvatar();
        }
        ImageLoader.loadImage(context,itemVo.yszpwjm,userImgId,holder.avatarImage);
    }

    /**
     * Maps a state code to its label: "0" gives 预约, "1" gives 停诊, "3" gives 已满, and "2" or any
     * other value, null included, gives 已结束. The later checks override the default, so "3" ends as
     * 已满 while "7" stays 已结束.
     */
    public String getStateText(String gpyyState) {
        String stateText;
        if("0".equals(gpyyState)){
            stateText="预约";
        }else{
            stateText="已结束";
        }
        if("1".equals(gpyyState)){
            stateText="停诊";
        }
        if("2".equals(gpyyState)){
            stateText="已结束";
        }
        if("3".equals(gpyyState)){
            stateText="已满";
        }
        return stateText;
    }

    @Override
    public void dispatchItemClick(View view, int position) {
        LogUtil.log("--------------");
        YyghYyysVo docVo = items.get(position);

        // Doctor rows and department rows alike are forwarded unchanged to onDoctorClick.
        listener.onDoctorClick(docVo);
    }

    class DocHolder extends BaseViewHolder{
        private ImageView avatarImage;
        private TextView stateText;
        private View makeLayout;
        private TextView nameText,typeText,hospitalText,goodsText,timeText;
        private View line,line1;

        public DocHolder(View v) {
            super(v);
            avatarImage=v.findViewById(R.id.user_iv);
            stateText=v.findViewById(R.id.doc_state_tv);
            makeLayout=v.findViewById(R.id.make_ll);
            nameText=v.findViewById(R.id.make_name_tv);
            typeText=v.findViewById(R.id.make_type_tv);
            hospitalText=v.findViewById(R.id.make_hos_tv);
            goodsText=v.findViewById(R.id.make_goods_tv);
            timeText=v.findViewById(R.id.make_time_tv);
            line =v.findViewById(R.id.line_v);
            line1 =v.findViewById(R.id.line_1_v);

            // Set once per holder from the adapter's showBookFee, so the bound time text stays
            // hidden whenever the fee is not shown.
            if(showBookFee){
                timeText.setVisibility(View.VISIBLE);
            }else{
                timeText.setVisibility(View.GONE);
            }
        }
    }
}
