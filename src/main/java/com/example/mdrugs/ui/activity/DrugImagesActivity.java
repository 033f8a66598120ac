/*
 * Lets a subclass screen pick images, upload them and show their state through a DrugImagesLayout.
 * initImageLayout must run first, because onActivityResult, uploadImages and the upload callbacks
 * all use imagesLayout. A picker result flows from onActivityResult into uploadImages, which
 * compares the layout's images before and after the update, cancels uploads for keys that were
 * dropped and starts one upload per local file that has no url yet. Server messages come back
 * through handleServerMessage and are written into the layout by key. The subclass hooks are
 * called at fixed points in this flow.
 */
package com.example.mdrugs.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.example.mdrugs.ui.view.DrugImagesLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import modulebase.net.upload.MedicalFileUpload;
import modulebase.net.res.loading.AttaRes;
import modulebase.ui.base.TitleBarActivity;
import modulebase.ui.view.images.ImageLoadingView;
import modulebase.util.common.LogUtil;

/**
 * 【图片选择】、【上传】、【显示】适配类
 */

public class DrugImagesActivity extends TitleBarActivity {
    protected DrugImagesLayout imagesLayout;
    /**
     * Created on first use in uploadImages and then reused; one instance is given each file in
     * turn through setFile before doRequest.
     */
    private MedicalFileUpload imageUploader;

    /**
     * 初始化图片样式的view
     */
    public void initImageLayout(boolean addImages, DrugImagesLayout layout) {
        imagesLayout = layout;
        imagesLayout.initLayout(this, addImages);
        imagesLayout.setOnImageTypeListener(new ImageTypeHandler());

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The layout turns the activity result into an image list; a null list makes uploadImages
        // return without touching the layout.
        List<modulebase.ui.view.images.ImageItem> images = imagesLayout.getResultImages(requestCode, resultCode, data);
        uploadImages(images);
        // The layout's last clicked type is read after the upload step; only type 2 reaches the
        // onPhotoTypeChosen hook.
        int clickIndex = imagesLayout.getClickedType();
        Log.e("clickedType ", clickIndex + "");
        switch (clickIndex) {
            case 2:
                onPhotoTypeChosen();
                break;
            default:
                break;
        }
    }

    /**
     * 开始上传图片
     */
    protected void uploadImages(List<modulebase.ui.view.images.ImageItem> images) {
        if (images == null) {
            return;
        }
        // Read before setImagesPath replaces the layout's images, so the keys from before the
        // update can be compared with those after it.
        HashMap<String, modulebase.ui.view.images.ImageItem> oldImages = imagesLayout.getImages();
        imagesLayout.setImagesPath(images);
        HashMap<String, modulebase.ui.view.images.ImageItem> newImages = imagesLayout.getImages();
        ArrayList<String> cancelIds = new ArrayList<>();
        // Keys present before but absent after are collected for cancelling; for example, old keys
        // {a, b} and new keys {b, c} give cancelIds [a].
        for (Map.Entry<String, modulebase.ui.view.images.ImageItem> entry : oldImages.entrySet()) {
            String key = entry.getKey();
            modulebase.ui.view.images.ImageItem image1 = newImages.get(key);
            if (image1 != null) {
                continue;
            }
            cancelIds.add(key);
        }
        for (int i = 0; i < newImages.size(); i++) {
            if (oldImages.size() == 0)
                break;
            oldImages.remove(newImages.get(i));
            //删除旧图片
        }
        if (imageUploader == null) {
            imageUploader = new MedicalFileUpload(this);
        }
        imageUploader.cancelUploads(cancelIds);
        //添加新图片
        int size = newImages.size();
        // Walks the image views by index up to the count of new images and decides, per view,
        // whether to show a spinner and upload.
        for (int i = 0; i < size; i++) {
            ImageLoadingView loadingView = imagesLayout.getImageView(i);
            modulebase.ui.view.images.ImageItem image = loadingView.getImage();
            String imageUrl = image.path;
            // An empty local path means there is nothing to send, and a non-empty url means this
            // image already has a server copy; either way the spinner is hidden.
            if (TextUtils.isEmpty(imageUrl) || !TextUtils.isEmpty(image.url)) {
                //已经上传过图片，隐藏进度条
                loadingView.stopLoading();
            } else {
                // Uploads are tracked by local path, so a path already in progress is not
                // submitted a second time.
                if (imageUploader.isUploading(imageUrl)) {
                    loadingView.stopLoading();
                } else {
                    File imgFile = new File(imageUrl);//根据绝对路径初始化图片文件
                    if (!imgFile.exists()) {
                        loadingView.stopLoading();
                    } else {
                        //显示上传进度条
                        loadingView.startLoading();
                        //上传
                        imageUploader.setFile(imgFile);
                        // Runs after setFile and before doRequest, so a subclass can adjust the
                        // uploader for this file before it is sent.
                        onUploadStarted(imageUploader);
                        imageUploader.doRequest();
                    }
                }
            }

        }
    }

    @Override
    public void handleServerMessage(int what, Object msg, String error, String originalError) {
        switch (what) {
            case 800://上传图片成功
                // The originalError argument is passed on as the local path, which the layout uses
                // to find the image that gets this id and url.
                AttaRes attaRes = (AttaRes) msg;
                LogUtil.log("上传图片成功", msg + "");
                onUploadSuccess(originalError, attaRes.id, attaRes.getUrl());
                break;
            case 801:
                LogUtil.log("上传图片成功", "");
                // For this code the layout gets the path with an empty id and an empty url.
                imagesLayout.setUploadResult(originalError, "", "");
                break;
            default:
                break;
        }

        // The base class is always called after the local handling, but with an empty string in
        // place of originalError.
        super.handleServerMessage(what, msg, error, "");
    }

    /**
     * Hooks for subclasses; all are empty except onUploadSuccess, which stores the result in the
     * layout. onSpecialTypeSelected runs when the layout reports image type 2.
     */
    protected void onSpecialTypeSelected() {
    }

    protected void onUploadStarted(MedicalFileUpload uploader) {
    }

    public void onUploadSuccess(String localPath, String fileId, String url) {
        imagesLayout.setUploadResult(localPath, fileId, url);
    }

    public void onPhotoTypeChosen() {
    }

    class ImageTypeHandler implements DrugImagesLayout.ImageTypeListener {
        @Override
        public void onImageType(int type) {
            switch (type) {
                case 2:
                    onSpecialTypeSelected();
                    break;

                default:
                    break;
            }
        }
    }

}
