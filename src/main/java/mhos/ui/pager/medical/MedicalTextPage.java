/*
 * Shows one block of exam report text passed in at construction; type only picks the empty
 * message, 0 for abnormal findings and any other value for advice.
 */
package mhos.ui.pager.medical;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import mhos.R;
import modulebase.ui.base2.BaseLoadingPage;

/**
 * 体检报告的文字页：type 0 体检异常（综述），1 总检建议
 */
public class MedicalTextPage extends BaseLoadingPage {

    private int type;
    private String text;

    public MedicalTextPage(Context context, int type, String text) {
        super(context, true);
        this.type = type;
        this.text = text;
    }

    @Override
    protected void initContent() {
        setContentLayout(R.layout.hos_page_medical_text);
        TextView textView = (TextView) findViewById(R.id.medical_text_tv);
        textView.setText(text);
    }

    @Override
    public void onContentReady() {
        // Null or empty text shows the empty message instead of a blank page.
        if (TextUtils.isEmpty(text)) {
            showEmpty(true, type == 0 ? "暂无体检异常" : "暂无总检建议", false);
        } else {
            hideLoading();
        }
    }
}
