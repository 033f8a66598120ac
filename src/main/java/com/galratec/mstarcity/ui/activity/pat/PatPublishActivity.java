/*
 * Editor for a new post held as an ordered list of PatPublishSaveObj items. A TITLE item comes
 * first, followed by TEXT and PIC items added through the adapter callbacks and the image picker,
 * and items can be dragged through ItemDragCallback. Picked images arrive as an ArtCompileEvent
 * from LoadingImageActivity and are appended as PIC items. On confirm, the first item's content
 * becomes the title and the whole list is sent by PatPublishSaveManager. A successful save posts
 * DeletePubEvent so the own-posts list reloads, then the screen finishes.
 */
package com.galratec.mstarcity.ui.activity.pat;

import modulebase.net.manager.UserSession;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.star.main.R;
import app.star.main.net.manager.PatPublishSaveManager;
import app.star.main.ui.adapter.PatPublishAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.galratec.mstarcity.net.req.SavePatPubReq;
import com.galratec.mstarcity.net.res.PatPublishListRes;
import com.galratec.mstarcity.ui.event.ArtCompileEvent;
import com.galratec.mstarcity.ui.event.DeletePubEvent;
import com.galratec.mstarcity.ui.event.PatPublishSaveObj;
import com.galratec.mstarcity.ui.view.ItemDragCallback;

import modulebase.ui.base.TitleBarActivity;
import modulebase.common.util.ActivityNavigator;
import modulebase.util.common.LogUtil;
import modulebase.common.util.ToastUtil2;

import java.util.ArrayList;
import java.util.List;

import modulebase.net.res.loading.AttaRes;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PatPublishActivity extends TitleBarActivity {

    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    @BindView(R.id.rc_data)
    RecyclerView rcData;

    private PatPublishAdapter adapter;

    /**
     * This list is shared by the adapter, the drag callback and the save request. Index 0 is the
     * title item added in onCreate.
     */
    private ArrayList<PatPublishSaveObj> detailList = new ArrayList<>();

    /**
     * Appends one PIC item per attachment using its URL, then scrolls to the first new item. For
     * example, 3 items plus 2 images gives 5 items, and the scroll goes to position 5 - 2 = 3.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(ArtCompileEvent event) {
        if (event == null) return;
        List<AttaRes> imageAttachments = event.imageAttachments;
        LogUtil.log("imageAttachments " + new Gson().toJson(imageAttachments));
        if (imageAttachments != null) {
            for (AttaRes item : imageAttachments) {
                PatPublishSaveObj obj = new PatPublishSaveObj();
                obj.itemType = "PIC";
                obj.itemContent = item.getUrl();
                detailList.add(obj);
            }
            adapter.notifyDataSetChanged();
            rcData.scrollToPosition(detailList.size() - imageAttachments.size());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interest);
        applyDarkStyle();
        showBackIcon();
        setBarTextOnly(1, "发布心声");
        setBarTextOnly(2, "");

        ButterKnife.bind(this);
        rcData.setLayoutManager(new LinearLayoutManager(this));
        adapter = new PatPublishAdapter(detailList, getResources(), this);
        adapter.setOnItemOptionListener(new PatPublishAdapter.OnItemOptionListener() {
            @Override
            public void onAddText(int position) {
                PatPublishSaveObj obj = new PatPublishSaveObj();
                obj.itemType = "TEXT";
                detailList.add(obj);
                adapter.notifyDataSetChanged();
                rcData.scrollToPosition(detailList.size() - 1);
            }

            @Override
            public void onDelete(int position) {
                AlertDialog.Builder builder = new AlertDialog.Builder(PatPublishActivity.this);
                builder.setMessage("确定删除此条内容吗？");
                builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The position captured when the dialog opened is removed only after "是"
                        // is pressed. "否" just closes the dialog.
                        detailList.remove(position);
                        adapter.notifyDataSetChanged();
                    }
                });
                builder.setNegativeButton("否", null);
                builder.show();
            }

            @Override
            public void onAddImage(int position) {
                // The picked images come back through the ArtCompileEvent subscriber, not through
                // an activity result.
                ActivityNavigator.startActivity(LoadingImageActivity.class);
            }
        });
        rcData.setAdapter(adapter);
        // The title item goes in first, which makes it index 0, the item read on confirm.
        PatPublishSaveObj title = new PatPublishSaveObj();
        title.itemType = "TITLE";
        detailList.add(title);
        adapter.notifyDataSetChanged();

        // This registers before the picker can be opened, so the event from LoadingImageActivity
        // reaches this screen. It is unregistered in onDestroy.
        EventBus.getDefault().register(this);

        // The callback gets the same list and adapter that the recycler displays.
        ItemDragCallback callback = new ItemDragCallback(this, detailList, adapter);
        ItemTouchHelper mItemTouchHelper = new ItemTouchHelper(callback);
        mItemTouchHelper.attachToRecyclerView(rcData);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onRightClick() {
        // The right title button, left with empty text, closes the editor without saving.
        finish();
    }

    @OnClick(R.id.tv_confirm)
    public void onViewClicked(View view) {
        int i = view.getId();
        if (i == R.id.tv_confirm) {
            // The first item must hold text, or a toast is shown and nothing is sent.
            PatPublishSaveObj obj = detailList.get(0);
            if (TextUtils.isEmpty(obj.itemContent)) {
                ToastUtil2.showToast("请添加心声内容！");
                return;
            }
            // The type is changed on the list item itself, so the title is sent as the first TEXT
            // entry of detailList and stays TEXT if the request fails.
            obj.itemType = "TEXT";

            PatPublishSaveManager task = new PatPublishSaveManager(this);
            SavePatPubReq req = task.getReq();
            req.loginUserId = UserSession.getUser().id;
            req.title = obj.itemContent;
            req.detailList = detailList;
            task.setCallback(new PatPublishSaveManager.OnResultBack() {
                @Override
                public void onSuccess(Object data) {
                    dismissLoadingDialog();
                    PatPublishListRes info = (PatPublishListRes) data;
                    // The server message is shown whether or not succ is set. Only a successful
                    // save notifies the list screen and closes the editor.
                    ToastUtil2.showToast("" + info.msg);
                    if (info.succ) {
                        EventBus.getDefault().post(new DeletePubEvent());
                        finish();
                    }
                }

                @Override
                public void onFailed(String msg) {
                    dismissLoadingDialog();
                    ToastUtil2.showToast(msg);
                }
            });
            task.doRequest();
            showLoadingDialog();
        }
    }
}
