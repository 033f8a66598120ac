/*
 * Displays a PDF report whose location arrives in extra "arg0", and lets the user mail the report.
 * Loading goes through PDFView.fileFromLocalStorage, with this activity as its three listeners. On
 * Android 6.0 and later it first needs the write-storage permission, so onRequestPermissionsResult
 * repeats the load for code 222 once granted. The title bar's right action opens an
 * EmailEditPopup. Its address comes back through onResult with code 1142, which triggers
 * sendReportEmail with the identity values read from the other extras.
 */
package dranodor.ui.activity.physical_examination;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.lidong.pdf.PDFView;
import com.lidong.pdf.listener.OnDrawListener;
import com.lidong.pdf.listener.OnLoadCompleteListener;
import com.lidong.pdf.listener.OnPageChangeListener;

import dranodor.R;
import com.library.baseui.util.date.DateUtil;
import modulebase.common.util.ToastUtil2;

import dranodor.net.examination.PhysicalSendMailRequest;
import dranodor.net.req.physical_examination.PhysicalExaminationSendEmailReq;
import dranodor.net.res.physical_examination.PhysicalExaminationRes;
import dranodor.ui.view.EmailEditPopup;
import modulebase.ui.base.TitleBarActivity;
import modulebase.common.utils.FileUtils;

public class VarifyFileDetailsActivityPdf extends TitleBarActivity implements OnDrawListener,
        OnLoadCompleteListener, OnPageChangeListener {
    private PDFView pdfView;
    private String filePath; //文件路径
    /**
     * Last address returned by the popup. It is null until the first send and prefills the popup
     * on later opens.
     */
    private String email;//邮箱
    private String examinationId; //体检编号
    private String mobile;
    private String idcard;
    private String userName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_varify_file_details_pdf);
        applyDarkStyle();
        showBackIcon();
        filePath = readStringExtra("arg0");
        examinationId = readStringExtra("arg1");
        mobile = readStringExtra("arg2");
        idcard = readStringExtra("arg3");
        userName = readStringExtra("arg4");

        pdfView = findViewById(R.id.pdfView);

        // With an empty path neither the title nor the PDF is set up, and the screen stays blank.
        if (!TextUtils.isEmpty(filePath)){
            setBarTextOnly(1,"体检电子报告");
            setBarTextOnly(2,"");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                //检查是否有写入外部存储权限
                int writePermission = androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                //如果没有写入外部存储权限去申请权限
                if(writePermission != PackageManager.PERMISSION_GRANTED){
                    // Request code 222 must match the case in onRequestPermissionsResult.
                    // Returning here defers loading until the user answers the permission dialog.
                    ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},222);
                    return;
                }
                String fileName = FileUtils.getFileName();
                pdfView.fileFromLocalStorage(this,this,this, filePath,fileName);
            }else {
                // Before Android 6.0 permissions are granted at install time, so the file loads
                // straight away.
                String fileName = FileUtils.getFileName();
                pdfView.fileFromLocalStorage(this,this,this, filePath,fileName);
            }
        }
    }

    /**
     * The three PDFView callbacks exist only to satisfy the listener interfaces and do nothing
     * here.
     */
    @Override
    public void loadComplete(int nbPages) {

    }

    @Override
    public void onLayerDrawn(Canvas canvas, float pageWidth, float pageHeight, int displayedPage) {

    }

    @Override
    public void onPageChanged(int page, int pageCount) {

    }

    @Override
    protected void onRightClick() {
        EmailEditPopup popup = new EmailEditPopup(this);
        popup.setOnPopupBackListener(this);
        if (!TextUtils.isEmpty(email))
        {
            popup.setEmail(email);
        }
        popup.setTouchable(true);
        popup.setFocusable(true);
        // A background drawable is set so that the outside-touch dismissal configured next also
        // works on older platform versions.
        popup.setBackgroundDrawable(new BitmapDrawable());
        popup.setOutsideTouchable(true);
        popup.showLocation(Gravity.CENTER);
    }

    /**
     * Sends the mailing request with the logged-in user id, the address from the popup, and the
     * examination, ID card, mobile and name extras. A loading dialog shows until either callback
     * dismisses it.
     */
    private void sendReportEmail() {

        PhysicalSendMailRequest request = new PhysicalSendMailRequest(this);
        PhysicalExaminationSendEmailReq req = request.getRequest();
        req.loginUserId = app.getUserPat().id;
        req.email = email;
        req.examinationId = examinationId;
        req.idcard = idcard;
        req.name = userName;
        req.mobile = mobile;

        request.setListener(new PhysicalSendMailRequest.ResultListener() {
            @Override
            public void onSuccess(Object object) {
                dismissLoadingDialog();
                PhysicalExaminationRes res = (PhysicalExaminationRes) object;
                // Both branches show the server's message, so success and failure differ only in
                // that text.
                if (res.getCode() == 0) {
                    ToastUtil2.showToast(res.getMsg());
                } else {
                    ToastUtil2.showToast(res.getMsg());
                }
            }

            @Override
            public void onError(String error) {
                dismissLoadingDialog();
                ToastUtil2.showToast(error);
            }
        });

        showLoading();
        request.doRequest();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 222:
                //如果用户同意了
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    String fileName = FileUtils.getFileName();
                    pdfView.fileFromLocalStorage(this,this,this, filePath,fileName);
                } else {
                    Toast.makeText(this, "很遗憾你把读写权限禁用了。请务必开启读写权限享受我们提供的服务吧。",
                            Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onResult(int requestCode, int resultCode, Object result) {
        switch (requestCode) {
            //邮箱结果
            case 1142:
                // For 1142 the result is cast to String as the entered address. Every request
                // code, this one included, is then passed to the parent handler.
                email = (String) result;
                sendReportEmail();
                break;
        }
        super.onResult(requestCode, resultCode, result);
    }
}
