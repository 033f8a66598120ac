/*
 * Screen with two ways to get images: adding photos through the inherited photo helpers, or taking
 * one camera shot, cropping it and previewing it. onCreate sets the layout and title bar, then
 * initViews wires both buttons and hands the RecyclerView to the base class before
 * initPhotoAdapter runs. The add button defers to the inherited onAddPhotoClick. The camera path
 * uses PictureSelector, whose crop engine starts UCrop with a Glide-backed image loader. Its
 * result callback loads the cropped file into takePhotoView, or the original capture when there is
 * no crop path.
 */
package dranodor.ui.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.engine.CropFileEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnCallbackListener;
import com.luck.picture.lib.interfaces.OnPermissionDeniedListener;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropImageEngine;

import com.bumptech.glide.RequestBuilder;

import java.io.File;
import java.util.ArrayList;

import modulebase.ui.activity.BasePhotoActivity;

import modulebase.util.common.LogUtil;

import doc.R;

//选择图片
public class ChoosePicTestActivity extends BasePhotoActivity {
    /**
     * Preview target for the camera-and-crop result; it is set in initViews and read in the
     * forResult callback.
     */
    private ImageView takePhotoView;
    private RecyclerView picRecyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_pic_test);
        initStatusBar();
        initTitleBar();
        // Sets empty bar text at index 2 and the screen title at index 1.
        setBarTextOnly(2, "");
        setBarTextOnly(1, "图片选择");
        initViews();
        // Called after initViews, which has already passed the RecyclerView to
        // setPhotoRecyclerView and run initPhotoSelect.
        initPhotoAdapter();
    }

    private void initViews() {
        ImageView picView = (ImageView) findViewById(R.id.iv_img);
        takePhotoView= (ImageView) findViewById(R.id.iv_img_take);

        findViewById(R.id.bt_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAddPhotoClick();
            }
        });
        findViewById(R.id.bt_take).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCameraAndCrop();
            }
        });
        picRecyclerView = (RecyclerView) findViewById(R.id.rc_pic);
        // Hands the list to the inherited photo helpers; initPhotoSelect below and
        // initPhotoAdapter in onCreate both come after it.
        setPhotoRecyclerView(picRecyclerView);

        initPhotoSelect();
    }

    private void openCameraAndCrop() {
        // Opens the camera for images only; PictureSelector calls the crop engine set here with
        // the source and destination URIs before forResult receives the media.
        PictureSelector.create(this).openCamera(SelectMimeType.ofImage()).setCropEngine(new CropFileEngine() {
            @Override
            public void onStartCrop(Fragment fragment, Uri srcUri, Uri destinationUri, ArrayList<String> dataSource, int requestCode) {
                // Builds the UCrop request from the captured image URI to the destination URI that
                // PictureSelector supplies, passing dataSource through unchanged.
                UCrop uCrop = UCrop.of(srcUri, destinationUri, dataSource);
                uCrop.setImageEngine(new UCropImageEngine() {
                    @Override
                    public void loadImage(Context context, String url, ImageView imageView) {
                        // The URL is serialized as a JSON string before logging, so it appears in
                        // quotes and with any special characters escaped.
                        LogUtil.log("url "+new Gson().toJson(url));
                        com.bumptech.glide.Glide.with(context).load(url).into(imageView);

                    }

                    // Bitmap variant: Glide decodes the URI at no more than maxWidth by maxHeight
                    // and reports the outcome through call instead of binding to a view.
                    @Override
                    public void loadImage(Context context, Uri url, int maxWidth, int maxHeight, final UCropImageEngine.OnCallbackListener<Bitmap> call) {
                        LogUtil.log("url22 "+new Gson().toJson(url));

                        RequestBuilder<Bitmap> build = com.bumptech.glide.Glide.with(context).asBitmap().override(maxWidth, maxHeight);
                        build.load(url);
                        // A CustomTarget is used so the decoded bitmap is handed to UCrop's
                        // callback rather than shown in an ImageView.
                        build.into(new com.bumptech.glide.request.target.CustomTarget<Bitmap>() {
                            @Override
                            public void onLoadCleared(Drawable placeholder) {
                                // A cleared load also reports null, so call receives either the
                                // bitmap or null.
                                if (call != null) {
                                    call.onCall(null);
                                }
                            }

                            @Override
                            public void onResourceReady(Bitmap resource, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                                // The decoded bitmap goes straight to UCrop's callback.
                                if (call != null) {
                                    call.onCall(resource);
                                }
                            }

                            // A failed load passes null to call, like the cleared case above.
                            @Override
                            public void onLoadFailed(Drawable errorDrawable) {
                                if (call != null) {
                                    call.onCall(null);
                                }
                            }
                        });
                    }
                });
                // An empty anonymous Options subclass, so UCrop runs with its default options.
                uCrop.withOptions(new UCrop.Options() {
                });

                // Starts the crop screen from the fragment's activity and delivers the result to
                // that fragment under requestCode.
                uCrop.start(fragment.getActivity(), fragment, requestCode);
            }
        }).setPermissionDeniedListener(new OnPermissionDeniedListener() {
            @Override
            public void onDenied(Fragment fragment, String[] permissionArray, int requestCode, OnCallbackListener<Boolean> call) {
                // Only logs the denial; call is not invoked here.
                LogUtil.log("权限拒绝onDenied ");
            }
        }).forResult(new OnResultCallbackListener<LocalMedia>() {
            @Override
            public void onResult(ArrayList<LocalMedia> result) {
                LogUtil.log("result22 "+new Gson().toJson(result));

                // Only the first item is used; a null or empty result leaves the preview
                // unchanged.
                if (result != null && result.size() > 0) {
                    LocalMedia localMedia = result.get(0);
                    // File for the uncropped capture, used only when no cut path is present.
                    File file = new File(localMedia.getRealPath());

                    LogUtil.log("cutsss "+new Gson().toJson(localMedia.getRealPath()));
                    // Prefer the cropped image: a non-empty cut path means cropping produced a
                    // file.
                    if (!TextUtils.isEmpty(localMedia.getCutPath())) {
                        File file1 = new File(localMedia.getCutPath());
                        LogUtil.log("localMedia ");
                        com.bumptech.glide.Glide.with(ChoosePicTestActivity.this).load(file1).into(takePhotoView);
                    } else {
                        // Fallback that shows the original capture from getRealPath.
                        com.bumptech.glide.Glide.with(ChoosePicTestActivity.this).load(file).into(takePhotoView);
                    }

                }
            }

            @Override
            public void onCancel() {

                // Cancelling only logs, and the preview keeps its last image.
                LogUtil.log("onCancel 取消拍照");
            }
        });
    }
}
