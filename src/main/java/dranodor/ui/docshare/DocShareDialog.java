/*
 * Shows a doctor's business card in a dialog and lets the user share it or save it as an image.
 * setDoc must be called before the dialog is shown, because onCreate binds the card once and shows
 * an empty card if doc is null. The two share buttons close the dialog, build a greeting from the
 * doctor's hospital, department and title, and pass it to PayChannelUtil with the share URL and
 * avatar. The save button asks for storage permission, and ShareSaveCallback draws the card layout
 * into a file and adds it to the gallery.
 */
package dranodor.ui.docshare;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import modulebase.util.image.ImageLoader;
import modulebase.utils.image.BitmapUtil;
import modulebase.net.manager.ApiUrls;
import modulebase.common.utils.FileUtils;
import modulebase.util.common.GenderUtil;
import modulebase.common.util.PayChannelUtil;
import modulebase.util.tools.PermissionConstants;
import modulebase.util.tools.PermissionManager;
import modulebase.common.util.ToastUtil2;
import modulebase.net.res.doc.DocRes;
import modulebase.ui.dialog.BaseDialog;

import dranodor.R;

/**
 * Func:医生分享（需要截图）的分享dialog
 */
public class DocShareDialog extends BaseDialog {

    /**
     * Root of the card; the save path turns this whole view into the image, so anything inside it
     * ends up in the picture.
     */
    LinearLayout cardLayout;
    ImageView avatarView;
    TextView nameView;
    TextView hospitalView;
    TextView deptView;
    ImageView qrCodeView;
    private TextView tagView;

    private DocRes doc;//名片数据
    private Activity activity;
    public DocShareDialog(Activity context) {
        super(context, R.style.CommonDialog);
        // Kept apart from getContext() because the share and permission calls need an Activity.
        this.activity=context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_doc_share);
        cardLayout = (LinearLayout) this.findViewById(R.id.doc_card_ll);
        avatarView = (ImageView) this.findViewById(R.id.doc_iv);
        tagView = (TextView) this.findViewById(R.id.doc_tag_tv);
        nameView = (TextView) this.findViewById(R.id.doc_name_tv);
        hospitalView = (TextView) this.findViewById(R.id.doc_hos_tv);
        deptView = (TextView) this.findViewById(R.id.doc_dept_tv);
        qrCodeView = (ImageView) this.findViewById(R.id.doc_qrcode_iv);
        this.findViewById(R.id.share_wx_friend_tv).setOnClickListener(this);
        this.findViewById(R.id.share_wx_friend_circle_tv).setOnClickListener(this);
        this.findViewById(R.id.share_save_iv_tv).setOnClickListener(this);
        bindData();
    }

    public void setDoc(DocRes doc) {
        this.doc = doc;
    }

    private void bindData() {
        if(doc==null)return;
        // Boolean.TRUE.equals hides the tag when famous is false or null.
        tagView.setVisibility(Boolean.TRUE.equals(doc.famous)?View.VISIBLE:View.GONE);
        ImageLoader.loadImage(getContext(), doc.docAvatar, GenderUtil.getDefaultAvatar(doc.docGender), avatarView);
        nameView.setText(doc.docName);
        // Title and department share one line, separated by four spaces.
        deptView.setText(doc.docTitle + "    " + doc.deptName);
        hospitalView.setText(doc.hosName);
        ImageLoader.loadImage(getContext(), doc.docQrcode, R.drawable.default_image, qrCodeView);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.share_wx_friend_tv) {
            dismiss();
            String url = ApiUrls.getShareUrl();
            String content = "您好！我是" + doc.hosName + "医院" + doc.deptName +doc.docTitle+ "。这是我的名片，欢迎查看！";

            // The gender default avatar is passed along with the avatar URL, in case that URL
            // cannot be used.
            PayChannelUtil.getInstance().shareToWeChat(activity, doc.docName, content, url, doc.docAvatar, GenderUtil.getDefaultAvatar(doc.docGender));
        }
        //微信朋友圈
        else if (id == R.id.share_wx_friend_circle_tv) {
            dismiss();
            String url = ApiUrls.getShareUrl();
            String content = "您好！我是" + doc.hosName + "医院" + doc.deptName +doc.docTitle+ "。这是我的名片，欢迎查看！";

            PayChannelUtil.getInstance().shareToMoments(activity, doc.docName, content, url, doc.docAvatar, GenderUtil.getDefaultAvatar(doc.docGender));
        }
        //保存本地
        else if (id == R.id.share_save_iv_tv) {
            // Request code 900 identifies this request; the outcome arrives in ShareSaveCallback.
            PermissionManager.getInstance().requestPermissions(activity, new ShareSaveCallback(), 900, PermissionConstants.STORAGE);
        }
    }

    class ShareSaveCallback implements PermissionManager.PermissionCallback {

        @Override
        public void onPermissionResult(int result, int state) {
            switch (result) {
                case 0:
                    // Renders cardLayout to a file named after the doctor; an empty return path
                    // means saving failed.
                    String saveUrl = FileUtils.saveViewImage(cardLayout, doc.docName);
                    String message=null;
                    if (!TextUtils.isEmpty(saveUrl)) {
                        message = "名片保存在：" + saveUrl;
                        // Also adds the saved file to the system gallery under the doctor's name.
                        BitmapUtil.insertImageToGallery(getContext(), saveUrl,doc.docName);
                    }
                    else {
                        message = "名片保存失败";
                    }
                    ToastUtil2.showToast(message);
                    dismiss();
                    break;
                // Results 1 and 2 do nothing and leave the dialog open.
                case 1:
                case 2:
                    break;
                case 3:
                    // For result 3 the user is sent to a settings prompt, since the message says
                    // the permission must be granted by hand.
                    PermissionManager.getInstance().showSettingDialog(1, activity, "您需要手动去授权，无此权限，无法保存名片");
                    break;
            }
        }

        public void onRationale(boolean rationale) {

        }
    }
}
