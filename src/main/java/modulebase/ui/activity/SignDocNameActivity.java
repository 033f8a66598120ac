/*
 * Captures a handwritten signature on a GestureOverlayView and uploads it. On save, the current
 * gesture becomes a 200x200 black bitmap, which is Base64-encoded and sent with the logged-in
 * user's id through UserNurseSign. A code 0 response carrying a URL marks both the user and their
 * patient record as signed, posts the record on EventBus and closes the screen. The clear control
 * wipes the drawn strokes.
 */
package modulebase.ui.activity;

import android.gesture.Gesture;
import android.gesture.GestureOverlayView;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import modulebase.R;
import modulebase.net.check.UserNurseSign;
import modulebase.net.req.check.SignNameReq;
import modulebase.net.res.check.VarifyTwoRes;
import modulebase.net.res.pat.IllPatRes;
import modulebase.net.res.pat.UserPat;
import modulebase.ui.base.TitleBarActivity;
import com.library.baseui.util.date.DateUtil;
import modulebase.common.util.ToastUtil2;

import org.greenrobot.eventbus.EventBus;
import modulebase.utils.image.BitmapUtil;

/**
 * 签名
 **/

public class SignDocNameActivity extends TitleBarActivity {

    private int signState = 0;
    private GestureOverlayView signView;
    private ImageView signImageView, signPreviewView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_sign_doc_name);
        applyDarkStyle();
        showBackIcon();
        setBarTextOnly(1, "签名");

        signView = (GestureOverlayView) findViewById(R.id.gov);
        // Strokes are 16 px wide, and the overlay waits 10,000 ms after a stroke ends before
        // fading it out.
        signView.setGestureStrokeWidth(16);
        signView.setFadeOffset(10 * 1000);
        signImageView = (ImageView) findViewById(R.id.iv);
        signPreviewView = (ImageView) findViewById(R.id.iv2);
        findViewById(R.id.tv_clear).setOnClickListener(this);
        findViewById(R.id.tv_save).setOnClickListener(this);
    }

    private UserNurseSign signTask;

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_save) {
            // If external storage is not mounted, the flow stops with a toast and finishes the
            // screen, and nothing is sent.
            if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                Toast.makeText(this, "无SD卡，不能保存画好的图片",
                        Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
            Gesture gesture = signView.getGesture();
            if (gesture != null) {
                // The gesture is scaled into a 200x200 px bitmap with a 1 px inset and drawn in
                // black; its Base64 text is the uploaded image.
                Bitmap bitmap = gesture.toBitmap(200, 200, 1, Color.BLACK);
                String bitmapStr = BitmapUtil.toBase64(bitmap);
                signTask = new UserNurseSign(this);
                SignNameReq req = signTask.getRequest();
                req.imageBase64 = bitmapStr;
                // Requires a logged-in user: app.getUserPat() is dereferenced directly.
                req.loginUserId = app.getUserPat().id;
                signTask.setListener(new UserNurseSign.UserNurseSignListener() {
                    @Override
                    public void onSuccess(Object obj) {
                        dismissLoadingDialog();
                        VarifyTwoRes res = (VarifyTwoRes) obj;
                        if (res.code == 0) {
                            String url = res.obj;
                            if (!TextUtils.isEmpty(url)) {
                                UserPat user = app.getUserPat();
                                IllPatRes patRecord = user.patRecord;
                                // The returned URL and flag "1" are written to both the patient
                                // record and the user before app.setUser receives it. Posting
                                // patRecord reaches IllPatRes subscribers. A code 0 with an empty
                                // URL still finishes but updates nothing.
                                patRecord.signFlag = "1";
                                patRecord.signUrl = url;
                                user.signFlag = "1";
                                user.signUrl = url;
                                user.patRecord = patRecord;
                                app.setUser(user);
                                EventBus.getDefault().post(patRecord);
                            }
                            finish();
                        } else {
                            ToastUtil2.showToast(res.msg);
                        }
                    }

                    @Override
                    public void onError(String message) {
                        dismissLoadingDialog();
                        ToastUtil2.showToast(message);
                    }
                });
                showLoadingDialog();
                signTask.doRequest();
            } else {
                Toast.makeText(this, "请签名", Toast.LENGTH_SHORT).show();
            }
        } else if (v.getId() == R.id.tv_clear) {
            // clear(true) starts an animated clear, cancelClearAnimation stops that fade, and
            // clear(true) runs once more.
            signView.getGesture();
            signView.clear(true);
            signView.cancelClearAnimation();
            signView.clear(true);
        } else super.onClick(v);
    }



}
