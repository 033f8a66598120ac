/*
 * Shows advice types as checkboxes that behave as a single-choice group. selectedPosition starts
 * at 0, so the first type is checked until another is tapped. Tapping an unchecked box records its
 * position and rebinds every row, which unchecks the previous choice. The chosen box is made
 * unclickable, so it cannot be unchecked. The RecyclerView reference is used only to put the
 * refresh off until any layout pass in progress has finished, and getSelectedPosition gives
 * callers the current choice.
 */
package dranodor.ui.doctor.advice;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import dranodor.R;
import dranodor.net.res.advice.GetAdviceTypeRes;

public class AdviceTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    Resources resources;
    private ArrayList<GetAdviceTypeRes.AdviceTypeRes> types;
    /**
     * 单击的位置
     */
    private int selectedPosition = 0;
    /**
     * Used only to check isComputingLayout and to post the delayed refresh.
     */
    private RecyclerView recyclerView;

    public AdviceTypeAdapter(ArrayList<GetAdviceTypeRes.AdviceTypeRes> types, Resources resources, Context context, RecyclerView recyclerView) {
        this.types = types;//需要显示数据的集合
        this.context = context;//定义上下文
        this.resources = resources;
        this.recyclerView=recyclerView;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 111) {//第一个布局文件
            final View view = View.inflate(context, R.layout.item_nurse_person_relationship, null);//定义需要显示的布局
            //创建TypeViewHolder类对象，把view传过去。
            return new TypeViewHolder(view);
        } else {
            // Unreachable, because getItemViewType always returns 111.
            return null;
        }
    }

    @Override
    public int getItemViewType(int position) {
        return 111;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof TypeViewHolder) {//设置显示数据。

            // Both branches set the checked and clickable state because a recycled holder keeps
            // the state of the row it last showed.
            if (selectedPosition == position) {//一开始默认选择第一个
                ((TypeViewHolder) holder).checkBox.setChecked(true);
                ((TypeViewHolder) holder).checkBox.setClickable(false);
            } else {
                ((TypeViewHolder) holder).checkBox.setChecked(false);
                ((TypeViewHolder) holder).checkBox.setClickable(true);
            }
            ((TypeViewHolder) holder).checkBox.setText(types.get(position).dicValue);//设置类型名称
            ((TypeViewHolder) holder).checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A CheckBox toggles itself before onClick runs, so isChecked is true here
                    // when an unchecked box has just been turned on. The selected box is not
                    // clickable, so it never reaches this code.
                    if (((TypeViewHolder) holder).checkBox.isChecked()){//判断是否被选中了
                        // RecyclerView throws an IllegalStateException if the adapter is notified
                        // during a layout pass, so in that case the update is posted to run after
                        // the pass.
                        if (recyclerView.isComputingLayout()) {
                            recyclerView.post(new Runnable() {//在RecyclerView或其中一个子节点正在计算布局时，我们不能用通知适配器改变它，添加到消息队列
                                @Override
                                public void run() {
                                    // The position captured at bind time stays valid because every
                                    // selection rebinds all rows through notifyDataSetChanged.
                                    selectedPosition = position;//记录被选中的位置
                                    notifyDataSetChanged();//通知适配器被选中
                                }
                            });
                        } else {
                            selectedPosition = position;//记录被选中的位置
                            notifyDataSetChanged();//需要刷新数据
                        }
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return types.size();//返回集合的长度
    }

    /**
     * Returns 0 if the user never tapped a type, which is the first entry.
     */
    public int getSelectedPosition() {
        return selectedPosition;
    }

    public static class TypeViewHolder extends RecyclerView.ViewHolder {//第一个布局的ViewHolder类

        private CheckBox checkBox;//声明CheckBox

        public TypeViewHolder(View view) {
            super(view);
            checkBox = (CheckBox) view.findViewById(R.id.cb_relationship);//实例化CheckBox
        }
    }
}
