/*
 * Ties a picture grid to the uploader: picked images are applied to the grid, uploads of removed
 * pictures are cancelled, each new local file is uploaded, and the results are written back into
 * the grid. initLayout, or setImagesLayout when the pictures sit in a list row, must set
 * imagesLayout before a result arrives. onActivityResult, uploadImages and handleServerMessage all
 * work on whichever grid it holds at that moment. Subclasses hear about removals through
 * refreshImageList and about each finished upload through onImageUploaded, and they can adjust the
 * uploader for each file in onUploadReady.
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
public class ImagesLayoutActivity extends TitleBarActivity {

    /**
     * Target of picks, uploads and results; setImagesLayout can swap it, so a result is applied to
     * whatever grid is current when it arrives.
     */
    protected ImagesLayout imagesLayout;//图片选择
    private MedicalFileUpload uploader;//文件上传

    public void initLayout() {
        initLayout(false);
    }

    public void initLayout(boolean showUpload) {
        imagesLayout = (ImagesLayout) findViewById(R.id.lmages_view);
        imagesLayout.setActivity(this, showUpload);
        // Only type 2 from the grid reaches onSpecialTypeSelected.
        imagesLayout.setOnImageTypeListener(new DrugPersonImageTypeListener());
    }

    class DrugPersonImageTypeListener implements ImagesLayout.OnImageTypeListener {
        @Override
        public void onImageType(int type) {
            switch (type) {
                case 2:
                    onSpecialTypeSelected();
                    break;
            }
        }
    }

    protected void onSpecialTypeSelected() {
    }

    /**
     * 选完图片回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results of any request are offered to the grid; a null return leaves the grid and the
        // uploads unchanged.
        List<ImageItem> images = imagesLayout.getPickedImages(requestCode, resultCode, data);
        uploadImages(images);
    }

    /**
     * 上传图片
     *
     * @param images
     */
    protected void uploadImages(List<ImageItem> images) {
        if (images == null) return;
        // Read before and after setImagesPath; keys found only in the earlier map are removed
        // pictures, so {a,b} followed by {a} gives cancels [b].
        HashMap<String, modulebase.ui.view.images.ImageItem> curs = imagesLayout.getImages();
        imagesLayout.setImagesPath(images);
        HashMap<String, modulebase.ui.view.images.ImageItem> news = imagesLayout.getImages();

        //删除的
        ArrayList<String> cancels = new ArrayList<>();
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
        // The subclass is told only when at least one picture disappeared.
        if (!cancels.isEmpty()) {
            refreshImageList();
        }

        //新添加的
        for (int i = 0; i < news.size(); i++) {
            // Items are read from the grid views by index; an item with no path or with a server
            // id only stops its spinner.
            ImageLoadingView view = imagesLayout.getImageView(i);
            modulebase.ui.view.images.ImageItem item = view.getImage();
            String path = item.path;
            if (TextUtils.isEmpty(path) || !TextUtils.isEmpty(item.id)) {
                view.stopLoading();
                continue;
            }
            // Paths the uploader already holds are not sent again, and missing files are skipped
            // as well.
            if (uploader.isUploading(path)) {
                view.stopLoading();//之前加载完成的
            } else {
                File file = new File(path);
                if (!file.exists()) {//文件不存在
                    view.stopLoading();
                } else {
                    view.startLoading();
                    uploader.setFile(file);
                    // Runs after setFile and before doRequest, so a subclass can adjust the
                    // uploader for this file.
                    onUploadReady(uploader);
                    uploader.doRequest();
                }
            }
        }
    }

    /**
     * 上传完成后 设置服务器id
     */
    @Override
    public void handleServerMessage(int what, Object rs, String msg, String event) {
        switch (what) {
            case 800:
                AttaRes res = (AttaRes) rs;
                // event identifies the picture; the grid stores the id and url, and the subclass
                // then gets the same three values.
                imagesLayout.setUploadResult(event, res.id, res.getUrl());
                onImageUploaded(event, res.id, res.getUrl());
                LogUtil.log("上传图片成功", "" + rs);
                break;
            case 801:
                LogUtil.log("上传图片成功", "");
                // 801 clears the id and url stored for that picture and does not call
                // onImageUploaded.
                imagesLayout.setUploadResult(event, "", "");
                break;
        }
        // Passed on to the base class for every code, with an empty event.
        super.handleServerMessage(what, rs, msg, "");
    }

    /**
     * 获取选中的图片
     */
    protected List<modulebase.ui.view.images.ImageItem> getImages() {
        return imagesLayout.getImagePaths();
    }

    protected void onUploadReady(MedicalFileUpload uploader) {
    }

    /**
     * 列表里某一行的图片区：之后的选图结果和上传都对这一区（子类先记下是哪一行）
     */
    protected void setImagesLayout(boolean showUpload, ImagesLayout layout) {
        // Only the reference is swapped and showUpload is not used; no setActivity call or type
        // listener is applied to the new layout.
        imagesLayout = layout;
    }

    /**
     * 有图片被删掉后
     */
    public void refreshImageList() {
    }

    /**
     * 一张图上传完成：本地路径，服务端的 id 和地址
     */
    public void onImageUploaded(String filePath, String urlId, String url) {
    }
}
