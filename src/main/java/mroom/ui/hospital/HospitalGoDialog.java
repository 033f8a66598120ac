/*
 * Shows a closable notice telling the user to come in person, either for examinations or to
 * collect medicine. The constructor only applies the dialog style. onCreate inflates the layout
 * and caches the icon, title and hint views. showContent fills those views and needs them to
 * exist, and the close view routes back through onClick.
 */
package mroom.ui.hospital;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import mroom.R;
import modulebase.ui.dialog.BaseDialog;

/**
 *
 * @类名 HospitalGoDialog
 * @描述 到院检查/取药提示
 */
public class HospitalGoDialog extends BaseDialog {

    ImageView iconView;
    TextView titleView, hintView;

    public HospitalGoDialog(Context context) {
        super(context, R.style.WaitingDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_go_hos);
        iconView = (ImageView) findViewById(R.id.hos_iv);
        titleView = (TextView) findViewById(R.id.hos_title_tv);
        hintView = (TextView) findViewById(R.id.hos_hint_tv);
        findViewById(R.id.hos_tv).setOnClickListener(this);
    }

    /**
     * 显示对应内容
     * @param type  1=检查检验  2=取药
     */
    public void showContent(int type) {
        // show() runs before the switch because on first display it triggers onCreate, which
        // assigns iconView, titleView and hintView; setting them earlier would hit null fields.
        super.show();
        // A type other than 1 or 2 matches no case, so the dialog keeps whatever the layout shows
        // by default.
        switch (type){
            case 1:
                iconView.setImageResource(R.drawable.hos_examine);
                titleView.setText("到院检查");
                hintView.setText("您可以携带相关就医证件，前往青禾诊疗中心进行检查检验。");
                break;
            case 2:
                iconView.setImageResource(R.drawable.hos_drug);
                titleView.setText("到院取药");
                hintView.setText("您可以携带相关就医证件，前往青禾诊疗中心药房取药。或者您也可以选择“送药到家”");
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Only the hos_tv view dismisses the dialog; other clicks are ignored.
        if(v.getId() == R.id.hos_tv){
            dismiss();
        }
    }
}
