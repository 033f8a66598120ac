/*
 * Shows this week's sign-in data in a StarDialog with a sign button and a reminder check box; the
 * button sends CODE_SIGN and toggling the box sends CODE_SWITCH with 1 or 0, both through back.
 * setData redraws the content from a GetSignListObj and sets the box from starSignSwitch,
 * setSigned disables the button once signed, and setActivity routes results to a page that
 * implements ItemSelectListener.
 */
package com.galratec.mstarcity.ui.view.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.galratec.mstarcity.net.res.GetSignListRes;

import modulebase.ui.popup.base.ItemSelectDialog;

/**
 * 签到：本周每天的签到情况，“签到”回 1242；签到提醒开关回 1243（code 1 开 0 关）
 */
public class SignDialog extends StarDialog {

    public static final int CODE_SIGN = 1242;
    public static final int CODE_SWITCH = 1243;

    private TextView signButton;
    private CheckBox switchBox;

    public SignDialog(Activity activity) {
        super(activity);
        signButton = addButton("签到", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back(CODE_SIGN, 0, null);
            }
        });
        switchBox = new CheckBox(activity);
        switchBox.setText("签到提醒");
        root.addView(switchBox);
        switchBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                back(CODE_SWITCH, isChecked ? 1 : 0, null);
            }
        });
    }

    /**
     * 结果交给这个页面（页面须是 ItemSelectListener）
     */
    public void setActivity(Activity activity) {
        // A page that is not an ItemSelectListener is ignored and the current listener stays.
        if (activity instanceof ItemSelectDialog.ItemSelectListener) {
            setListener((ItemSelectDialog.ItemSelectListener) activity);
        }
    }

    public void setData(GetSignListRes.GetSignListObj data) {
        content.removeAllViews();
        // A missing title or star count falls back to a default, e.g. a null todayStarNum shows as
        // 0 stars.
        addText(content, data.title == null ? "每日签到" : data.title, 17);
        addText(content, "今日可得" + (data.todayStarNum == null ? "0" : data.todayStarNum) + "星", 14);
        if (data.signList != null) {
            for (GetSignListRes.SignListObj day : data.signList) {
                addText(content, day.dayName + "  " + day.dayStarNum + "星" + (day.signOnFlag ? "  已签" : ""), 14);
            }
        }
        // The listener is removed while the server's state is set, so filling the dialog does not
        // send CODE_SWITCH back as if the user had toggled the box.
        switchBox.setOnCheckedChangeListener(null);
        switchBox.setChecked(data.starSignSwitch);
        switchBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                back(CODE_SWITCH, isChecked ? 1 : 0, null);
            }
        });
    }

    /**
     * 今天已签到：按钮不可点
     */
    public void setSigned(boolean signed) {
        signButton.setText(signed ? "今日已签到" : "签到");
        signButton.setEnabled(!signed);
    }
}
