/*
 * Shows a bottom dialog for taking a photo or choosing from the album, turns the returned pictures
 * into callbacks, and can upload them one by one. showPhotoOption builds the dialog on first use.
 * onResult records the chosen option in selectMode, and onActivityResult passes the pictures
 * together with that mode to onPhotosPicked. uploadPhotos is for subclasses to call: it cancels
 * removed uploads, starts new ones and reports the state of each path through setUploadStatus.
 * onServerEvent reports finished uploads through onPhotoUploaded.
 */
package modulebase.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import modulebase.ui.view.images.ImageItem;
import modulebase.util.common.LogUtil;
import modulebase.utils.preview.ImagePreviewLauncher;
import modulebase.net.res.loading.AttaRes;
import modulebase.net.upload.MedicalFileUpload;
import modulebase.ui.base.TitleBarActivity;
import modulebase.ui.popup.option.PhotoOptionDialog;

/**
 * 公用的拍照底部选择activity功能：选择 自动上传
 */
public class PhotoOptionActivity extends TitleBarActivity {
    private ImagePreviewLauncher photoOption;//相册操作
    private PhotoOptionDialog photoSelector;//弹出照片选择 底部
    /**
     * The view the dialog is shown against; set by initPhotoOption.
     */
    private View rootView;
    /**
     * Set to 2 by option 0 and to 1 by option 1, and 0 before any choice; it keeps its last value
     * across picks.
     */
    private int selectMode;
    private MedicalFileUpload uploader;//文件上传


    //获取activity 的根View
    public void initPhotoOptionOnRoot() {
        // First child of the content frame, which is the layout given to setContentView.
        View rootView = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        initPhotoOption(rootView);
    }

    public void initPhotoOption(View rootView) {
        this.rootView = rootView;
        // Keeps a launcher that getPhotoOption already made, but the dialog is recreated on every
        // call.
        if (photoOption == null) photoOption = new ImagePreviewLauncher(this);
        photoSelector = new PhotoOptionDialog(this);
        photoSelector.setOnOptionListener(this);
    }

    public ImagePreviewLauncher getPhotoOption() {
        if (photoOption == null) {
            photoOption = new ImagePreviewLauncher(this);
        }
        return photoOption;
    }

    public void showPhotoOption() {
        // The first call builds the dialog against the activity's root view.
        if (photoSelector == null) initPhotoOptionOnRoot();
        photoSelector.showLocation(rootView, Gravity.BOTTOM);
    }

    @Override
    public void onResult(int type, int option, Object obj) {
        // 0 leads to onCameraChosen, 1 to onAlbumChosen and 2 to onCancelSelected; any other
        // option does nothing.
        switch (option) {
            case 0:
                selectMode = 2;
                onCameraChosen();
                break;
            case 1:
                selectMode = 1;
                onAlbumChosen();
                break;
            case 2:
                onCancelSelected();
                break;
        }
    }

    public void onCameraChosen() {
    }

    public void onCancelSelected() {
    }

    public void onAlbumChosen() {
        photoOption.selectImages(1, null);
    }

    /**
     * 获取图片后 显示并上传
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 203 and cancelled results stop here and trigger no callback.
        if (resultCode == 203 || resultCode == RESULT_CANCELED) return;

        List<ImageItem> images = null;
        if (photoOption != null) {
            images = photoOption.onActivityResult(requestCode, resultCode, data);
        }
        // A missing launcher or a null result becomes an empty list, so the callbacks never get
        // null.
        if (images == null) images = new ArrayList<>();

        // 204 is reported with mode 3 instead of the stored selectMode.
        if (resultCode == 204) {
            onPhotosPicked(images, 3);
            return;
        }
        onPhotosPicked(images, selectMode);
    }

    protected void onPhotosPicked(List<ImageItem> images, int selectMode) {
        onPhotosSelected(images);
    }

    protected void onPhotosSelected(List<ImageItem> images) {
    }

    /**
     * cancels may be null or empty; the uploader is still created either way.
     */
    protected void uploadPhotos(List<ImageItem> images, List<String> cancels) {
        if (uploader == null) {
            uploader = new MedicalFileUpload(this);
        }
        //取消已删除的上传
        if (cancels != null && cancels.size() > 0) {
            uploader.cancelUploads(cancels);
        }

        if (images == null || images.size() == 0) return;
        //新添加的
        for (int i = 0; i < images.size(); i++) {
            ImageItem item = images.get(i);
            String path = item.path;

            // Status 2 marks a path that cannot be sent (empty, or no such file), 3 one the
            // uploader already holds, and 1 one whose upload starts now.
            if (TextUtils.isEmpty(path)) {
                setUploadStatus(2, path);
                continue;
            }
            if (uploader.isUploading(path)) {
                setUploadStatus(3, path);//之前加载完成的
            } else {
                File file = new File(path);
                if (!file.exists()) {//文件不存在
                    setUploadStatus(2, path);
                } else {
                    setUploadStatus(1, path);
                    uploader.setFile(file);
                    // Runs after setFile and before doRequest, so a subclass can configure the
                    // upload for this file.
                    onUploadReady(uploader);
                    uploader.doRequest();
                }
            }
        }
    }


    protected void onUploadReady(MedicalFileUpload uploader) {
    }

    //设置上传状态
    protected void setUploadStatus(int status, String path) {
    }

    /**
     * 上传完成后 回调存储服务器id
     */
    @Override
    public void onServerEvent(int action, Object rs, String msg, String event) {
        switch (action) {
            case 800:
                // 800 passes the result with its event; 801 passes null with the event.
                onPhotoUploaded((AttaRes) rs, event);
                LogUtil.log("上传图片成功", "" + rs);
                break;
            case 801:
                LogUtil.log("上传图片成功", "");
                onPhotoUploaded(null, event);
                break;
        }
        // Every action also goes to the base class, with an empty event.
        super.onServerEvent(action, rs, msg, "");
    }

    protected void onPhotoUploaded(AttaRes res, String event) {
    }
}
