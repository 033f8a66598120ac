/*
 * Lets an activity show a picture grid, take newly picked pictures, upload each new local file and
 * write the server's answer back into the grid. initLayout must run first, because every other
 * method reads imagesLayout. onActivityResult hands picked images to uploadImages. uploadImages
 * compares the grid's map from before and after applying the pick, cancels uploads for keys that
 * disappeared, and starts uploads for items that have a path but no id. handleServerMessage stores
 * returned ids and urls by event key or calls the subclass hooks, and getImageIds later collects
 * the stored ids.
 */
package modulebase.ui.activity;

import android.content.Intent;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import base.R;
import modulebase.ui.view.images.ImageItem;
import modulebase.util.common.LogUtil;
import modulebase.net.res.loading.AttaRes;
import modulebase.net.upload.MedicalFileUpload;
import modulebase.ui.base.TitleBarActivity;
import modulebase.ui.view.images.ImageLoadingView;
import modulebase.ui.view.images.ImagesLayout;

/**
 * 基本的图片选择和上传处理
 */
public class ImagesLayout2Activity extends TitleBarActivity {

    /**
     * Found by id in initLayout and null until then, so every other method assumes initLayout has
     * already run.
     */
    protected ImagesLayout imagesLayout;//图片选择
    /**
     * Created on the first uploadImages call and reused afterwards, so later calls ask the same
     * instance whether a path is already uploading.
     */
    private MedicalFileUpload uploader;//文件上传

    public void initLayout() {
        initLayout(false);
    }

    /**
     * showUpload is passed straight to the grid, and the listener routes grid type 2 to
     * onSpecialTypeSelected.
     */
    public void initLayout(boolean showUpload) {
        imagesLayout = (ImagesLayout) findViewById(R.id.lmages_view);
        imagesLayout.setActivity(this, showUpload);
        imagesLayout.setOnImageTypeListener(new ImageTypeListener());
    }

    //显示原有图片
    protected void showImages(List<AttaRes> results) {
        // A null list is treated as empty, so setImages still runs and the grid is left with no
        // images.
        if (results == null) results = new ArrayList<>();

        ArrayList<modulebase.ui.view.images.ImageItem> items = new ArrayList<>();
        for (int i = 0; i < results.size(); i++) {
            AttaRes res = results.get(i);
            modulebase.ui.view.images.ImageItem item = new modulebase.ui.view.images.ImageItem();
            // Each attachment from the server becomes an item holding its id and file url.
            item.setImage(res.id, res.attaFileUrl);
            items.add(item);
        }

        imagesLayout.setImages(items);
    }

    /**
     * Empty hook for subclasses, called only when the grid reports type 2.
     */
    protected void onSpecialTypeSelected() {
    }

    class ImageTypeListener implements ImagesLayout.OnImageTypeListener {
        @Override
        public void onImageType(int type) {
            // Only type 2 is acted on; every other type is ignored.
            switch (type) {
                case 2:
                    onSpecialTypeSelected();
                    break;
            }
        }
    }

    /**
     * 选完图片回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the grid whatever its request or result code; a null return makes
        // uploadImages stop at once.
        List<ImageItem> images = imagesLayout.getPickedImages(requestCode, resultCode, data);
        uploadImages(images);
    }

    /**
     * 上传图片
     *
     * @param images
     */
    protected void uploadImages(List<ImageItem> images) {
        // Null means nothing usable was picked, so neither the grid nor the running uploads
        // change.
        if (images == null) return;
        // Read before setImagesPath, and news is read after it, so the two maps can be compared by
        // key.
        HashMap<String, modulebase.ui.view.images.ImageItem> curs = imagesLayout.getImages();
        imagesLayout.setImagesPath(images);
        HashMap<String, modulebase.ui.view.images.ImageItem> news = imagesLayout.getImages();

        //删除的
        ArrayList<String> cancels = new ArrayList<>();
        // A key in the old map with no entry in the new one is a removed picture and is queued for
        // cancelling; old keys {a,b} and new keys {b,c} give cancels [a].
        Iterator iter = curs.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, modulebase.ui.view.images.ImageItem> entry = (Map.Entry) iter.next();
            String key = entry.getKey();
            modulebase.ui.view.images.ImageItem val = news.get(key);
            if (val != null) continue;
            cancels.add(key);
        }

        //相同的 去除掉
        for (int i = 0; i < news.size() && curs.size() != 0; i++) {
            modulebase.ui.view.images.ImageItem newImage = news.get(i);
            curs.remove(newImage);
        }

        if (uploader == null) {
            uploader = new MedicalFileUpload(this);
        }

        //取消已删除的上传
        uploader.cancelUploads(cancels);

        //新添加的
        for (int i = 0; i < news.size(); i++) {
            // Walks the grid's views by position rather than the picked list, so pictures already
            // in the grid are checked again too.
            ImageLoadingView view = imagesLayout.getImageView(i);
            modulebase.ui.view.images.ImageItem item = view.getImage();
            String path = item.path;
            // With no local path, or with a server id already set, nothing is uploaded and the
            // view just stops its spinner.
            if (TextUtils.isEmpty(path) || !TextUtils.isEmpty(item.id)) {
                view.stopLoading();
                continue;
            }
            // A path the uploader is already handling is not sent again, and a missing file is
            // never sent.
            if (uploader.isUploading(path)) {
                view.stopLoading();//之前加载完成的
            } else {
                File file = new File(path);
                if (!file.exists()) {//文件不存在
                    view.stopLoading();
                } else {
                    view.startLoading();
                    uploader.setFile(file);
                    // Runs after setFile and before doRequest, so a subclass can configure the
                    // upload for this file.
                    onUploadReady(uploader);
                    uploader.doRequest();
                }
            }
        }
    }

    //获取上传的图片id
    protected ArrayList<String> getImageIds() {
        // The count comes from getImagePaths, but each item is read from the view at the same
        // index, so ids come back in grid order and items with an empty id are left out.
        List<modulebase.ui.view.images.ImageItem> images = imagesLayout.getImagePaths();
        LogUtil.log("图片", "------------------");

        ArrayList<String> ids = new ArrayList<>();
        for (int i = 0; i < images.size(); i++) {
            ImageLoadingView view = imagesLayout.getImageView(i);
            modulebase.ui.view.images.ImageItem item = view.getImage();
            String id = item.id;
            if (!TextUtils.isEmpty(id)) {
                LogUtil.log("图片id", id);
                ids.add(id);
            }
        }
        return ids;
    }

    /**
     * 上传完成后 设置服务器id
     */
    @Override
    public void handleServerMessage(int what, Object rs, String msg, String event) {
        // 800 and 801 find the picture through event: 800 stores the returned id and url, and 801
        // stores empty strings. 900 and 901 close the loading dialog and call onImageUploaded or
        // onUploadFailed.
        switch (what) {
            case 800:
                AttaRes res = (AttaRes) rs;
                imagesLayout.setUploadResult(event, res.id, res.getUrl());
                LogUtil.log("上传图片成功222", "" + rs);
                break;
            case 801:
                LogUtil.log("上传图片成功2333", "");
                imagesLayout.setUploadResult(event, "", "");
                break;
            case 900:
                res = (AttaRes) rs;
                dismissLoadingDialog();
                LogUtil.log("上传图片成功 ss", "" + rs);
                onImageUploaded(res);
                break;
            case 901:
                LogUtil.log("上传图片成功fa", "");
                dismissLoadingDialog();
                onUploadFailed();
                break;
        }
        // Every code, handled or not, also goes to the base class, with an empty event.
        super.handleServerMessage(what, rs, msg, "");
    }

    protected void onUploadReady(MedicalFileUpload uploader) {
    }

    /**
     * Gets the AttaRes of a 900 message after the dialog is dismissed; empty by default.
     */
    protected void onImageUploaded(AttaRes res) {
    }

    /**
     * Called for 901 after the dialog is dismissed; empty by default.
     */
    protected void onUploadFailed() {
    }
}
