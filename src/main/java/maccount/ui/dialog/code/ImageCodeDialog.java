/*
 * Shows an arithmetic image and sends the typed answer for checking. The dialog is itself the
 * callback of both requests: result 8002 brings a new image after refresh, 8003 means the answer
 * passed, and any other result only toasts its message. setData is needed first, since phone is
 * set only there and businessId only from images shown.
 */
package maccount.ui.dialog.code;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.retrofits.net.common.HttpConfig;

import maccount.R;
import maccount.net.help.CodeImageRequest;
import maccount.net.help.VerifyCodeImageRequest;
import maccount.net.req.account.MAccountRegisterReq;
import maccount.net.res.help.CodeImageRes;
import maccount.net.res.help.VarifyCodeImageRes;

import modulebase.common.util.ToastUtil2;
import modulebase.ui.popup.base.ItemSelectDialog;

/**
 * 图形验证码：显示服务端给的算术图片，用户填结果后校验；通过后服务端发出短信验证码，
 * 回调 onResult(1243, 0, MAccountRegisterReq)，其中带手机号和短信验证码的 cid。
 */
public class ImageCodeDialog extends ItemSelectDialog implements HttpConfig {

    private ImageView codeImage;
    private EditText resultEdit;
    /**
     * phone comes from setData; businessId comes from the latest image shown and is sent back with
     * the answer.
     */
    private String phone;
    private String businessId;

    public ImageCodeDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected void initViews() {
        setContentLayout(R.layout.maccount_dialog_image_code);
        codeImage = (ImageView) findView(R.id.code_iv);
        resultEdit = (EditText) findView(R.id.code_et);
        findView(R.id.code_refresh_tv).setOnClickListener(this);
        findView(R.id.code_cancel_tv).setOnClickListener(this);
        findView(R.id.code_confirm_tv).setOnClickListener(this);
    }

    /**
     * Expected before refresh or confirm, otherwise phone and businessId are null when sent.
     */
    public void setData(CodeImageRes res, String phone) {
        this.phone = phone;
        showImage(res);
    }

    private void showImage(CodeImageRes res) {
        // A null response leaves the old image and businessId in place.
        if (res == null) {
            return;
        }
        // businessId is taken even when the image string is empty, and the answer field is cleared
        // for every new image.
        businessId = res.businessId;
        resultEdit.setText("");
        if (TextUtils.isEmpty(res.image)) {
            return;
        }
        // If the decoded bytes are not an image, decodeByteArray returns null and the view is
        // cleared.
        byte[] bytes = Base64.decode(res.image, Base64.DEFAULT);
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        codeImage.setImageBitmap(bitmap);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.code_cancel_tv) {
            dismiss();
        } else if (id == R.id.code_refresh_tv) {
            // Each refresh or confirm builds a new request bound to this dialog, and its result
            // arrives in onServerEvent.
            CodeImageRequest imageRequest = new CodeImageRequest(this);
            imageRequest.requestCodeImage(phone);
            imageRequest.doRequest();
        } else if (id == R.id.code_confirm_tv) {
            String result = resultEdit.getText().toString().trim();
            // Only emptiness is checked here; whether the answer is right is decided by the verify
            // request.
            if (TextUtils.isEmpty(result)) {
                ToastUtil2.showToast("请输入图片中的计算结果");
                return;
            }
            VerifyCodeImageRequest verifyRequest = new VerifyCodeImageRequest(this);
            verifyRequest.verify(phone, businessId, result);
            verifyRequest.doRequest();
        }
    }

    @Override
    public void onServerEvent(int what, Object data, String msg, String tag) {
        switch (what) {
            case 8002:
                showImage((CodeImageRes) data);
                break;
            case 8003:
                // A null response yields a request with a null cid; only phone and cid are filled,
                // captcha is not set.
                VarifyCodeImageRes res = (VarifyCodeImageRes) data;
                MAccountRegisterReq req = new MAccountRegisterReq();
                req.phone = phone;
                req.cid = res == null ? null : res.cid;
                // dismiss is called before the callback, so the caller gets the result with the
                // dialog already closing.
                dismiss();
                if (popupBackListener != null) {
                    popupBackListener.onResult(1243, 0, req);
                }
                break;
            default:
                if (!TextUtils.isEmpty(msg)) {
                    ToastUtil2.showToast(msg);
                }
                break;
        }
    }

    /**
     * Progress callbacks are ignored.
     */
    @Override
    public void onProgress(int what, String url, String path, long total, long current) {
    }
}
