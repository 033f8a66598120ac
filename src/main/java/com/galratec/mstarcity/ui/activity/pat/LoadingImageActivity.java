/*
 * Screen for picking images for a post, built on BasePhotoActivity, which supplies the photo list
 * through getPhotoUrls. onCreate sets up the title bar, the loading dialog and the photo recycler.
 * The right title button ("保存") turns every non-empty photo URL into an AttaRes attachment, posts
 * them in an ArtCompileEvent of type 1 aimed at PatPublishActivity, then finishes. A handler
 * message with what 1 posts the same kind of event from the current attachments list.
 */
package com.galratec.mstarcity.ui.activity.pat;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.star.main.R;

import com.galratec.mstarcity.ui.event.ArtCompileEvent;
import com.galratec.mstarcity.ui.view.LoadingDialog;

import modulebase.common.utils.AppInfo;
import common.widget.input.watcher.InputTextWatcher;

import java.util.ArrayList;
import java.util.List;

import modulebase.net.res.loading.AttaRes;
import modulebase.ui.activity.BasePhotoActivity;

import org.greenrobot.eventbus.EventBus;

public class LoadingImageActivity extends BasePhotoActivity {

    /**
     * 本地添加的图片path
     */
    private ArrayList<String> picPaths = new ArrayList<>();
    /**
     * 图片间隔
     */
    private int spacing = 16;
    /**
     * 本地图片预览
     */
    private RecyclerView picRecycler;
    private LoadingDialog loadingDialog;
    /**
     * The attachments list is filled by onRightClick and also sent by onMessage. It is cleared at
     * the start of each save, so repeated saves do not pile up entries.
     */
    private List<AttaRes> attachments = new ArrayList<>();//图片上传附件

    @Override
    public void onAction(int urlId, int errId, String... objects) {
        // The dialog is dismissed only for error id 2. Other actions leave it as it is.
        if (errId == 2) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onMessage(Message msg) {
        // The dismissal runs for every message, including ones the switch below ignores.
        loadingDialog.dismiss();
        switch (msg.what) {
            case 1:
                ArtCompileEvent event1 = new ArtCompileEvent();
                event1.type = 1;
                event1.imageAttachments = attachments;
                event1.cls = PatPublishActivity.class;
                EventBus.getDefault().post(event1);
                finish();
                break;
        }
    }

    @Override
    protected void onImageItemClick(int position) {
        if (position != R.id.up_image_iv && position != R.id.upload_tv_lt && position + 1 > picPaths.size()) {

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loading_image);
        applyDarkStyle();
        setBarTextOnly(1, "添加图片");//添加图片
        setBarTextOnly(2, "保存");//保存
        showBackIcon();

        LinearLayout rootLl = (LinearLayout) findViewById(R.id.root_ll);
        RelativeLayout imageRt = (RelativeLayout) findViewById(R.id.pic_rt);
        LinearLayout imagesLl = (LinearLayout) findViewById(R.id.images_ll);
        findViewById(R.id.up_image_iv).setOnClickListener(this);
        findViewById(R.id.upload_tv_lt).setOnClickListener(this);
        picRecycler = (RecyclerView) findViewById(R.id.rc_pic);

        int screenPx = (int) AppInfo.getInstance().getScreenWidth();
        // The width fits three columns with four gaps of spacing. For example, a 1080 px screen
        // gives (1080 - 64) / 3 = 338 px per item.
        int itemWidth = (screenPx - spacing * 4) / 3;
        InputTextWatcher mTextWatcher = new InputTextWatcher(this);
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setDialogListener(this);
        loadingDialog.setLoadingText("图片上传中请耐心等待");

        // The recycler is handed to the base class before its photo adapter is initialised.
        setPhotoRecyclerView(picRecycler);
        initPhotoAdapter();
    }

    @Override
    protected void onRightClick() {
        ArrayList<String> paths = getPhotoUrls();
        // With no photos picked, nothing is posted and the screen stays open.
        if (paths == null || paths.size() == 0) {
            return;
        }
        ArtCompileEvent event = new ArtCompileEvent();
        attachments.clear();
        for (String item : paths) {
            // Null or empty paths are skipped, so the attachments can number fewer than the paths.
            if (!TextUtils.isEmpty(item)) {
                AttaRes attachment = new AttaRes();
                attachment.attaFileUrl = item;//图片路径
                attachments.add(attachment);
            }
        }
        event.type = 1;
        event.imageAttachments = attachments;
        event.cls = PatPublishActivity.class;
        // PatPublishActivity's ArtCompileEvent subscriber turns each attachment into a PIC item.
        // The event is posted before finish, while the publish screen is still registered
        // underneath.
        EventBus.getDefault().post(event);
        finish();
    }
}
