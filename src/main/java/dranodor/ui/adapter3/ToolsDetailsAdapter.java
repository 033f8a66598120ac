/*
 * Lists consumables as one colored text line each, with name, count and unit price followed by a
 * view link. A tap on a line is reported as its position through ToolsDetailsClickListener.
 * countFlag decides whether the item's own count or 1 is shown.
 */
package dranodor.ui.adapter3;

import android.app.Activity;
import android.content.res.Resources;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import dranodor.R;
import dranodor.net.res.nurse.GetToolsRes;
import com.library.baseui.util.text.ColorTextUtils;

/**
 * 功能:耗材明细列表适配器
 */
public class ToolsDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity activity;
    private ArrayList<GetToolsRes.ToolsDetails> items = new ArrayList<>();
    private ToolsDetailsClickListener clickListener;
    private int selectedPosition=-1;
    Resources resources;//资源
    /**
     * Compared with "1" in onBindViewHolder; any other value makes each line show a count of 1.
     */
    private String countFlag="";

    public ToolsDetailsAdapter(ArrayList<GetToolsRes.ToolsDetails> items, Resources resources, Activity activity) {
        this.items = items;
        this.activity=activity;
        this.resources=resources;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        switch (viewType) {
            case 111:
                view = View.inflate(activity, R.layout.item_nurse_tools_in_details, null);
                return new ToolsDetailsHolder(view);

        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ToolsDetailsHolder) {
            GetToolsRes.ToolsDetails bean = items.get(position);
            String title = bean.getConsumablesName();
            int count = bean.getCount();
            double price = bean.getPrice();

            //标记不为"1"时数量按1显示
            if (TextUtils.equals("1",countFlag)){

            }else {
                // The value is forced only in this local variable; the item's stored count is not
                // changed.
                count=1;
            }
            // Two color strings and two text pieces go to ColorTextUtils, which builds one Spanned
            // line from them.
            String[] strings = new String[]{"#888888","#1CC5A2"};
            // Take a name A, count 3 and price 2.5 with countFlag not "1": the first piece is "A×1
            // (￥2.5元)". The price is a double, so 10 shows as 10.0.
            String[] str = new String[]{title+"×"+count+" (￥"+price+"元)","   查看"};
            Spanned spannedText = ColorTextUtils.getColorText(strings,str);
            ((ToolsDetailsHolder) holder).detailsView.setText(spannedText);

            ((ToolsDetailsHolder) holder).detailsView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener!=null){
                        // Only the position is passed, so the listener has to look up the item
                        // itself.
                        clickListener.onToolClick(position);
                    }
                }
            });

        }
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setItemClickListener(ToolsDetailsClickListener clickListener) {
        this.clickListener = clickListener;
    }


    public static class ToolsDetailsHolder extends RecyclerView.ViewHolder {
        private TextView detailsView;

        public ToolsDetailsHolder(View itemView) {
            super(itemView);
            detailsView = (TextView) itemView.findViewById(R.id.tv_tools_details);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return 111;
    }

    /**
     * position is the row index as captured at bind time.
     */
    public interface ToolsDetailsClickListener {
        void onToolClick( int position);
    }
}
