/*
 * Result dialog that shows a success or failure icon, a state message and an optional number line.
 * The setters store values and show applies them, so they should be called before show.
 */
package modulebase.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import modulebase.R;

/**
 * 加载成功或失败提示窗
 */
public class ResultDialog extends BaseDialog {

    public static int defaultValue = 100;
    /**
     * Starts as the success icon until setSuccess(false) switches it.
     */
    private int stateIcon = R.drawable.dialog_succeed;
    private ImageView stateImage;
    private TextView stateText, numberText;
    private String stateMessage, numberMessage;

    public ResultDialog(Context context) {
        super(context, R.style.WaitingDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mbase_dialog_complete);

        stateImage = (ImageView) findViewById(R.id.dialog_state_iv);
        stateText = (TextView) findViewById(R.id.dialog_state_tv);
        numberText = (TextView) findViewById(R.id.dialog_number_tv);
    }

    public void setSuccess(boolean isSucceed) {
        // Only the icon changes; the message text is set separately.
        stateIcon = (isSucceed ? R.drawable.dialog_succeed : R.drawable.dialog_failed);
    }

    public void setStateMessage(String stateMessage) {
        this.stateMessage = stateMessage;
    }


    public void setNumberMessage(String numberMessage) {
        this.numberMessage = numberMessage;
    }

    private void refreshContent() {
        stateImage.setImageResource(stateIcon);
        stateText.setText(stateMessage);
        numberText.setText(numberMessage);

        // A null or empty number message hides its row.
        int visibility = (TextUtils.isEmpty(numberMessage) ? View.GONE : View.VISIBLE);
        numberText.setVisibility(visibility);
    }

    @Override
    public void show() {
        // super.show runs onCreate, which finds the views, before refreshContent writes to them.
        super.show();
        refreshContent();
    }

}
