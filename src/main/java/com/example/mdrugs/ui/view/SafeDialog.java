/*
 * Popup that lists up to four service notes for a drug as title and description pairs in fixed
 * text views. initViews binds the views and sizes the content area to the screen width and to the
 * screen height minus the padding_90 dimension. showServices then fills the pairs from a list. The
 * confirm button only dismisses.
 */
package com.example.mdrugs.ui.view;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.mdrugs.R;
import com.example.mdrugs.net.res.DrugDetailsRes;

import java.util.ArrayList;

import com.library.baseui.util.date.DateUtil;
import modulebase.ui.popup.base.ItemSelectDialog;
import lib.utils.common.CommonUtil;

public class SafeDialog extends ItemSelectDialog implements View.OnClickListener{
    /**
     * Four fixed title and description pairs, filled in list order by showServices.
     */
    private TextView title1,title2,title3,title4,title1Des,title2Des,title3Des,title4Des;
    private RelativeLayout contentLayout;
    public SafeDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected void initViews() {
        setContentLayout(R.layout.pop_drug_safe);
        findView(R.id.tv_confirm).setOnClickListener(this);
        title1=(TextView)findView(R.id.tv_1);
        title1Des=(TextView)findView(R.id.tv_1_des);
        title2=(TextView)findView(R.id.tv_2);
        title2Des=(TextView)findView(R.id.tv_2_des);
        title3=(TextView)findView(R.id.tv_3);
        title4=(TextView)findView(R.id.tv_4);
        title3Des=(TextView)findView(R.id.tv_3_des);
        title4Des=(TextView)findView(R.id.tv_4_des);
        contentLayout=(RelativeLayout) findView(R.id.rl_content);
        // Same sizing rule as InstructionDialog: full width, with the height reduced by
        // padding_90. For example, 1920 minus 270 gives 1650 px.
        DisplayMetrics display= activity.getResources().getDisplayMetrics();
        int width=display.widthPixels;
        int height=display.heightPixels;
        int contentHeight= CommonUtil.getDimenPx(R.dimen.padding_90);
        ViewGroup.LayoutParams params = contentLayout.getLayoutParams();
        params.height=height-contentHeight;
        params.width=width;
        contentLayout.setLayoutParams(params);
    }

    public void showServices(ArrayList<DrugDetailsRes.DetailsRes.ServiceDes> services)
    {
        // Index i picks the view pair, from entry 0 for the first pair up to entry 3 for the
        // fourth. Entries past the fourth are ignored, and pairs with no entry keep their layout
        // text. services must not be null; an empty list changes nothing.
        for (int i=0;i<services.size();i++)
        {
            switch (i)
            {
                case 0:
                    title1.setText(services.get(i).getTitle());
                    title1Des.setText(services.get(i).getContent());
                    break;
                case 1:
                    title2.setText(services.get(i).getTitle());
                    title2Des.setText(services.get(i).getContent());
                    break;
                case 2:
                    title3.setText(services.get(i).getTitle());
                    title3Des.setText(services.get(i).getContent());
                    break;
                case 3:
                    title4.setText(services.get(i).getTitle());
                    title4Des.setText(services.get(i).getContent());
                    break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        int id=view.getId();
        if (id== R.id.tv_confirm)
            dismiss();
    }
}
