/*
 * Asks for an age and a sex before the guide is used. Sex is held as the string "1" or "2", starts
 * as "1", and showSex mirrors it onto the selected state of the two option views. Confirming needs
 * a non-blank age; otherwise a toast is shown and nothing is reported. A valid entry goes to the
 * listener as (0, 1, age, sex), and the dialog stays open.
 */
package mhos.ui.win.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import mhos.R;
import modulebase.common.util.ToastUtil2;
import modulebase.ui.dialog.BaseDialog;

/**
 * 导医台：先填年龄、选性别（1 男 2 女），确定后 onAction(0, 1, age, sex)
 */
public class GuideInfoDialog extends BaseDialog {

    private EditText ageEt;
    private TextView manTv, womanTv;
    private String sex = "1";

    public GuideInfoDialog(Context context) {
        super(context, R.style.HosDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hos_dialog_guide_info);
        ageEt = (EditText) findViewById(R.id.guide_age_et);
        manTv = (TextView) findViewById(R.id.guide_man_tv);
        womanTv = (TextView) findViewById(R.id.guide_woman_tv);
        manTv.setOnClickListener(this);
        womanTv.setOnClickListener(this);
        findViewById(R.id.guide_ok_tv).setOnClickListener(this);
        showSex();
    }

    /**
     * 以当前性别打开
     */
    public void show(String sex) {
        this.sex = sex;
        // On first display show() runs onCreate, which already marks the stored sex. On later
        // displays onCreate does not run again, so showSex below repaints the choice.
        show();
        showSex();
    }

    private void showSex() {
        // The views are null until onCreate runs.
        if (manTv == null) {
            return;
        }
        manTv.setSelected("1".equals(sex));
        womanTv.setSelected("2".equals(sex));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.guide_man_tv) {
            sex = "1";
            showSex();
        } else if (id == R.id.guide_woman_tv) {
            sex = "2";
            showSex();
        } else if (id == R.id.guide_ok_tv) {
            // Surrounding spaces are dropped, so input of only spaces counts as empty.
            String age = ageEt.getText().toString().trim();
            if (TextUtils.isEmpty(age)) {
                ToastUtil2.showToast("请输入年龄");
                return;
            }
            if (listener != null) {
                listener.onAction(0, 1, age, sex);
            }
        }
    }
}
