/*
 * Holds a page's image attachments on top of the photo-picking base class. The attachment strip is
 * the ImagesLayout that getImagesLayout finds lazily. Its add button calls showPhotoOption. Chosen
 * photos are appended to the strip and passed to uploadPhotos, and each upload callback updates
 * the strip by local path. The uploading set is shared by three methods: setUploadStatus adds to
 * it, onPhotoUploaded removes from it and resetViews clears it. Server actions 800 and 801 go to
 * the superclass and every other action goes to handleServerMessage. initInput runs from
 * onPostCreate, after the superclass's onPostCreate.
 */
package modulebase.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import modulebase.R;
import modulebase.net.res.loading.AttaRes;
import modulebase.net.res.pat.UserPat;
import modulebase.net.upload.MedicalFileUpload;
import modulebase.ui.view.images.ImageItem;
import modulebase.ui.view.images.ImagesLayout;

/**
 * 带图片附件和输入框的用户页面：布局里 id 为 lmages_view 的 ImagesLayout 是附件区，
 * 可编辑时点“+”选图（拍照或相册），选中的图自动上传；getUploadingCount 是还在上传的张数
 */
public class UserActivity extends PhotoOptionActivity implements ImagesLayout.OnAddListener {

    /** 当前用户（refreshUserPat 时重读） */
    protected UserPat userPat;
    /** 上传中的本地路径 */
    private final Set<String> uploading = new HashSet<>();
    /**
     * Stays null until findViewById finds the strip, so every caller checks for null.
     */
    private ImagesLayout imagesLayout;

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        initInput();
    }

    /**
     * 页面建好后设输入框的初始状态（子类重写）
     */
    protected void initInput() {
    }

    /**
     * 上传前设置上传的类型（子类重写，如病历图片、预约图片）
     */
    protected void configureUpload(MedicalFileUpload uploader) {
    }

    /**
     * Looks the view up lazily and registers this activity as its add listener once it is found.
     * If the layout has no such view, the method returns null and tries the lookup again on the
     * next call.
     */
    protected ImagesLayout getImagesLayout() {
        if (imagesLayout == null) {
            imagesLayout = (ImagesLayout) findViewById(R.id.lmages_view);
            if (imagesLayout != null) {
                imagesLayout.setOnAddListener(this);
            }
        }
        return imagesLayout;
    }

    /** 附件可以增删 */
    protected void enableEditing() {
        setReadOnly(false);
    }

    /**
     * Read-only hides the strip's add and remove controls by passing the inverse to setEditable.
     */
    protected void setReadOnly(boolean readOnly) {
        if (getImagesLayout() != null) {
            getImagesLayout().setEditable(!readOnly);
        }
    }

    /** 显示服务端已有的附件 */
    protected void setAttachments(List<AttaRes> attachments) {
        // A null list gives an empty item list, so the strip is still cleared.
        List<ImageItem> items = new ArrayList<>();
        if (attachments != null) {
            for (AttaRes atta : attachments) {
                ImageItem item = new ImageItem();
                item.setImage(atta.id, atta.getUrl());
                items.add(item);
            }
        }
        if (getImagesLayout() != null) {
            getImagesLayout().setImages(items);
        }
    }

    /** 清掉附件和上传状态（换一条数据显示前） */
    protected void resetViews() {
        uploading.clear();
        if (getImagesLayout() != null) {
            getImagesLayout().setImages(null);
        }
    }

    @Override
    public void onAddImage() {
        showPhotoOption();
    }

    @Override
    protected void onPhotosSelected(List<ImageItem> images) {
        // An empty selection returns before anything is added or uploaded.
        if (getImagesLayout() == null || images.isEmpty()) {
            return;
        }
        getImagesLayout().addImages(images);
        uploadPhotos(images, null);
    }

    @Override
    protected void onUploadReady(MedicalFileUpload uploader) {
        configureUpload(uploader);
    }

    @Override
    protected void setUploadStatus(int status, String path) {
        // Status 1 adds the path to the set and shows the loading mark. Any other status only
        // clears the loading mark, and the path leaves the set in onPhotoUploaded or resetViews.
        if (status == 1) {
            uploading.add(path);
        }
        if (getImagesLayout() != null) {
            getImagesLayout().setLoading(path, status == 1);
        }
    }

    @Override
    protected void onPhotoUploaded(AttaRes res, String path) {
        // A null result still removes the path, and the strip gets null for both id and url.
        uploading.remove(path);
        if (getImagesLayout() != null) {
            getImagesLayout().setUploadResult(path, res == null ? null : res.id, res == null ? null : res.getUrl());
        }
    }

    /**
     * 800/801 是图片上传的结果（tag 是本地路径），其余照常交给 handleServerMessage（保留请求的 tag）
     */
    @Override
    public void onServerEvent(int action, Object rs, String msg, String tag) {
        // Upload results carry the local path as their tag, so they stay with the superclass's
        // upload handling.
        if (action == 800 || action == 801) {
            super.onServerEvent(action, rs, msg, tag);
            return;
        }
        handleServerMessage(action, rs, msg, tag);
    }

    public int getUploadingCount() {
        return uploading.size();
    }

    /** 所有图片（含未传完的） */
    public List<ImageItem> getImagePaths() {
        // Returns a new list, so callers can change it without touching the layout's own list.
        return getImagesLayout() == null ? new ArrayList<ImageItem>() : new ArrayList<>(getImagesLayout().getImagePaths());
    }

    /** 已上传（有服务端 id）的图片 */
    public List<ImageItem> getUploadedImages() {
        List<ImageItem> list = new ArrayList<>();
        for (ImageItem item : getImagePaths()) {
            // TextUtils.isEmpty treats both null and "" as not uploaded.
            if (!TextUtils.isEmpty(item.id)) {
                list.add(item);
            }
        }
        return list;
    }

    /** 已上传图片的 id */
    public ArrayList<String> getUploadImages() {
        ArrayList<String> ids = new ArrayList<>();
        for (ImageItem item : getUploadedImages()) {
            ids.add(item.id);
        }
        return ids;
    }

    /** 输入时键盘顶起页面，进页面时不弹键盘 */
    protected void initKeyboard() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    /** 输入框能否输入；不能时收起键盘 */
    protected void setEditable(boolean editable, EditText edit) {
        edit.setFocusable(editable);
        edit.setFocusableInTouchMode(editable);
        // Focus is requested only when enabling. toggleSoftInput is called in both cases.
        if (editable) {
            edit.requestFocus();
        }
        toggleSoftInput(editable, edit);
    }

    /** 重读当前用户 */
    protected void refreshUserPat() {
        userPat = app.getUserPat();
    }
}
