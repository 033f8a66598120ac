/*
 * Shows registration orders as cards with the doctor name or a default label, department, patient,
 * fee, date with queue number, and a state badge whose text and color follow getOrderSateType.
 * Orders awaiting payment show a remaining-time line. CountdownHandler, once started, lowers every
 * such order's remaining seconds once a second and refreshes the list. Calling numbers fetched
 * later are merged in with updateCallingNumbers, and a reloaded order is swapped in with
 * replaceOrder. Taps reach OrderClickListener, which either calls the OrderActionListener given to
 * setListener or opens the registration payment screen itself.
 */
package mroom.ui.order;

import android.os.Handler;
import android.os.Message;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import modulebase.net.res.pat.IllPatRes;
import modulebase.common.util.ActivityNavigator;

import mroom.R;
import mroom.net.res.order.GhBespeakList;
import mroom.net.res.order.OrderCallNumber;
import mroom.ui.activity.pay.MRoomPayRegistrationActivity;
import mroom.ui.patient.PatientInfo;

import com.library.baseui.util.text.ColorTextUtils;
import com.library.baseui.util.number.NumberUtil;
import com.library.baseui.util.date.DateUtil;
import com.list.library.adapter.ListRecyclerAdapter;

public class OrderListAdapter extends ListRecyclerAdapter {

    @Override
    protected BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return createOrderHolder(parent, viewType);
    }

    @Override
    protected void bindItemViewHolder(BaseViewHolder baseHolder, int position) {
        OrderViewHolder holder = (OrderViewHolder) baseHolder;
        bindOrderHolder(holder, position);
    }

    //更新叫号单号
    public void updateCallingNumbers(List<OrderCallNumber> list){
        if (list == null){
            return;
        }
        Map<String,String> callMap=new HashMap<>();
        for (int i=0;i < list.size();i++){
            OrderCallNumber item=list.get(i);
            callMap.put(item.id,item.callingNo);
        }
        List<GhBespeakList> orders=items;
        for (int i=0;i < orders.size();i++){
            GhBespeakList item=orders.get(i);
            String callingNo=callMap.get(item.ddid);
            if (!TextUtils.isEmpty(callingNo)){
                item.callingNo=callingNo;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Replaces only the first order whose orderid equals the target's. With no match the list is
     * unchanged but still refreshed. target.orderid must be non-null, since equals is called on
     * it.
     */
    public void replaceOrder(GhBespeakList target){
        List<GhBespeakList> orders=items;
        String orderid=target.orderid;
        for (int i=0;i < orders.size();i++){
            if (orderid.equals(orders.get(i).orderid)){
                orders.set(i,target);
                break;
            }
        }
        notifyDataSetChanged();
    }

    public interface OrderActionListener{
        void onVideoClick(boolean isEnter,GhBespeakList order);
        void onCardClick(GhBespeakList order);
        void onStateClick(GhBespeakList order);
    }

    //创建订单界面
    protected OrderViewHolder createOrderHolder(ViewGroup parent, int viewType){
        View convertView= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order,parent,false);
        return new OrderViewHolder(convertView);
    }

    //设置订单界面数据
    protected void bindOrderHolder(OrderViewHolder holder,int position){
        GhBespeakList bean= (GhBespeakList) items.get(position);

        // The top divider is shown only above the first card.
        holder.lineView.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        holder.typeText.setText(TextUtils.isEmpty(bean.ysxm) ? "普通号" : bean.ysxm);
        // A bookType of "2" shows the pay-type label. Otherwise it is made INVISIBLE rather than
        // GONE, so its space in the card is kept.
        if (!TextUtils.isEmpty(bean.bookType) && TextUtils.equals("2",bean.bookType)){
            holder.payTypeText.setVisibility(View.VISIBLE);
        }else{
            holder.payTypeText.setVisibility(View.INVISIBLE);
        }
        // With yyxh "8" the text is the date from getTime followed by "8号". A non-empty
        // estimatedTime such as "09:30" is inserted before the number, giving the date, "09:30"
        // and "8号".
        String timeFormat=bean.getTime(currentDate)+" "+bean.yyxh+"号";
        if (!TextUtils.isEmpty(bean.estimatedTime)) {
            timeFormat = bean.getTime(currentDate) + " " + bean.estimatedTime+" "+bean.yyxh+"号";
        }
        holder.makeTimeText.setText(timeFormat);
        // The optional parts are hidden before the switch, since holders are recycled and each
        // state shows only its own parts.
        holder.timeText.setVisibility(View.GONE);
        holder.videoText.setVisibility(View.GONE);
        holder.payLayout.setVisibility(View.GONE);
        holder.stateCard.setVisibility(View.GONE);
        int type=bean.getOrderSateType();
        // The badge is grey unless the state sets another color, which only states 2, 3, 6, 10 and
        // 11 do.
        int bgColor=0xFFCCCCCC;
        switch (type){
            //待付费
            case 0:
                // getTimeInt gives the remaining seconds, which DateUtil.formatSeconds turns into
                // the middle part of the message, drawn in its own color between two dark parts.
                String tag=DateUtil.formatSeconds(bean.getTimeInt());
                Spanned span= ColorTextUtils.getColorText(new String[]{"#333333","#FCCC35","#333333"},
                        new String[]{"请在",tag,"内完成支付"});
                holder.payTimeText.setText(span);
                holder.payText.setOnClickListener(new OrderClickListener(position));
                holder.payLayout.setVisibility(View.VISIBLE);
                break;
            //待就诊
            case 1:
                holder.videoText.setVisibility(View.VISIBLE);
                // A registration for today shows the video entry but no state badge.
                if (bean.isTodayRegistration()){
                    break;
                }
                holder.stateText.setText("待就诊");
                holder.stateCard.setVisibility(View.VISIBLE);
                break;
            case 2:
            case 3:
               bgColor=0xFFDE4748;
                holder.stateText.setText("已结束");
                holder.stateCard.setVisibility(View.VISIBLE);
                break;
            //已退号
            case 4:
                holder.stateText.setText("已退号");
                holder.stateCard.setVisibility(View.VISIBLE);
                break;
            //挂号失败
            case 5:
                holder.stateText.setText("挂号失败");
                holder.stateCard.setVisibility(View.VISIBLE);
                break;
            //已叫号
            case 6:
                // A missing calling number is shown as "---" so the line never reads as an empty
                // number.
                String callingNo=TextUtils.isEmpty(bean.callingNo) ? "---" : bean.callingNo;
                holder.timeText.setText("已叫到"+callingNo+"号");
                holder.timeText.setVisibility(View.VISIBLE);
                bgColor=0xFF4A90E2;
                holder.stateText.setText("待就诊");
                holder.stateCard.setVisibility(View.VISIBLE);
                break;
            //已取消
            case 7:
                holder.stateText.setText("已取消");
                holder.stateCard.setVisibility(View.VISIBLE);
                break;
            //待审核
            case 10:
                holder.stateText.setText("待审核");
                holder.stateCard.setVisibility(View.VISIBLE);
                bgColor=0xFF00A5B1;
                break;
            //审核失败
            case 11:
                holder.stateText.setText("审核失败");
                holder.stateCard.setVisibility(View.VISIBLE);
                bgColor=0xFF00A5B1;
                break;
            case 12:
                holder.stateText.setText("退款成功");
                holder.stateCard.setVisibility(View.VISIBLE);
                break;
        }
        // The color is applied even when the badge stays hidden, so a recycled card never keeps
        // the previous order's color.
        holder.stateCard.setCardBackgroundColor(bgColor);
        holder.illText.setText(bean.ksmc);
        holder.patNameText.setText("就诊人："+bean.getPatInfo());
        holder.chargeText.setText("挂号费："+ColorTextUtils.formatPrice(bean.getGhf()));

        // These three listeners are attached on every bind, while the pay button gets one only in
        // the awaiting-payment state.
        holder.orderCard.setOnClickListener(new OrderClickListener(position));
        holder.stateCard.setOnClickListener(new OrderClickListener(position));
        holder.videoText.setOnClickListener(new OrderClickListener(position));
    }

    class OrderViewHolder extends BaseViewHolder{
        View lineView;
        CardView orderCard;
        TextView typeText;
        TextView timeText;
        TextView videoText;

        TextView illText;
        TextView makeTimeText;
        TextView patNameText;
        TextView chargeText;

        CardView stateCard;
        TextView stateText;

        private RelativeLayout payLayout;
        private TextView payTimeText;//支付倒计时
        private TextView payText;
        private TextView payTypeText;

        public OrderViewHolder(View view) {
            super(view);
            lineView=view.findViewById(R.id.line_1_view);
            orderCard=(CardView)view.findViewById(R.id.order_card);
            typeText=(TextView)view.findViewById(R.id.order_type_tv);
            timeText=(TextView)view.findViewById(R.id.order_time_tv);
            videoText=(TextView)view.findViewById(R.id.order_video_tv);
            illText=(TextView)view.findViewById(R.id.pat_ill_tv);
            makeTimeText=(TextView)view.findViewById(R.id.pat_make_time_tv);
            patNameText=(TextView)view.findViewById(R.id.pat_name_tv);
            chargeText=(TextView)view.findViewById(R.id.pat_charge_tv);
            stateCard=(CardView)view.findViewById(R.id.order_state_card);
            stateText=(TextView)view.findViewById(R.id.order_state_tv);
            payLayout=(RelativeLayout) view.findViewById(R.id.order_pay_rl);
            payTimeText=(TextView)view.findViewById(R.id.order_pay_time_tv);
            payText=(TextView)view.findViewById(R.id.order_pay_tv);
            payTypeText=(TextView) view.findViewById(R.id.order_pay_type_tv);
        }
    }

    /**
     * Runs on the Looper of the thread that creates the adapter. The ticking flag keeps at most
     * one tick message pending, so repeated scheduleTick or startCountdown calls do not speed up
     * the countdown.
     */
    class CountdownHandler extends Handler{
        boolean ticking;

        public void scheduleTick(){
            if (ticking){
                return;
            }
            ticking=true;
            sendEmptyMessageDelayed(1,1000);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Each tick subtracts one second from every order in state 0. For example, remaining 2
            // becomes 1 and asks for another tick; the next tick gives 0, sets ddzt to "7" and
            // asks for none. The new value is written back to remainTime as a string.
            boolean needTick=false;
            boolean needRefresh=false;
            for (int i=0;i < items.size();i++){
                GhBespeakList t=(GhBespeakList) items.get(i);
                int type=t.getOrderSateType();
                if (type == 0){
                    int time=t.getTimeInt() - 1;
                    if (time > 0){
                        needTick=true;
                    }
                    if (time == 0){
                        t.ddzt="7";
                    }
                    t.remainTime=time + "";
                    needRefresh=true;
                }
            }

            if (needRefresh){
                notifyDataSetChanged();
            }

            // The flag is cleared before rescheduling, otherwise scheduleTick would reject its own
            // follow-up. Ticking stops once no order has time left.
            ticking=false;
            if (needTick){
                scheduleTick();
            }
        }
    }

    public class OrderClickListener implements View.OnClickListener{

        /**
         * Position captured at bind time; the order is looked up in items only when the view is
         * clicked.
         */
        int position=-1;

        public OrderClickListener(int position){
            this.position=position;
        }

        @Override
        public void onClick(View v) {
            // Card, video and state taps call listener, so setListener must have been called
            // before the list is clickable.
            GhBespeakList item= (GhBespeakList) items.get(position);
            //卡片
            if (v.getId() == R.id.order_card){
                listener.onCardClick(item);
                return;
            }
            //视频
            if (v.getId() == R.id.order_video_tv){
                listener.onVideoClick(true,item);
                return;
            }

            if (v.getId() == R.id.order_pay_tv){

                // The pay screen receives order data through PatientInfo fields: name carries
                // ddid, idCard orderid, occupation yyid, age the remaining seconds, remark
                // regamtStr and createTime treatfeeStr. height carries ghf parsed as a double,
                // falling back to 0.0 when it cannot be parsed. The receiving activity must read
                // these same fields.
                PatientInfo patientInfo=new PatientInfo();
                patientInfo.name=item.ddid;
                patientInfo.idCard=item.orderid;
                patientInfo.occupation=item.yyid;
                patientInfo.age=item.getTimeInt();
                patientInfo.remark=item.regamtStr;
                patientInfo.createTime=item.treatfeeStr;
                patientInfo.height= NumberUtil.parseDouble(item.ghf,0.0);
                patientInfo.gender=1;

                IllPatRes illPatRes=new IllPatRes();
                illPatRes.setOptionKh(item.jzkh);
                patientInfo.illPatient=illPatRes;

                ActivityNavigator.startActivity(MRoomPayRegistrationActivity.class,patientInfo);

                return;
            }

            //状态
            if (v.getId() == R.id.order_state_card){
                // A badge tap acts only in state 1, which calls onStateClick, and in state 6,
                // which calls onVideoClick with false. Other states ignore the tap.
                int type=item.getOrderSateType();
                //待就诊
                if (type == 1){
                    listener.onStateClick(item);
                }

                //叫号
                if (type == 6){
                    listener.onVideoClick(false,item);
                }
            }
        }
    }

    /**
     * Formatted once when the adapter is created and passed to getTime for every row.
     */
    String currentDate=DateUtil.formatDate(new Date(),DateUtil.DATE_FORMAT);

    private OrderActionListener listener;
    private CountdownHandler countdownHandler = new CountdownHandler();

    public void setListener(OrderActionListener listener){
        this.listener=listener;
    }

    /**
     * Starts ticking only if no tick is pending; the countdown keeps going on its own while any
     * order has time left.
     */
    public void startCountdown() {
        countdownHandler.scheduleTick();
    }

    /**
     * Removes the pending tick and clears the flag, so a later startCountdown can schedule again.
     */
    public void stopCountdown() {
        countdownHandler.removeMessages(1);
        countdownHandler.ticking=false;
    }
}
