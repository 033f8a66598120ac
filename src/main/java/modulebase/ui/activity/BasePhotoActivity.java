/*
 * Keeps picked image URI strings in photos and shows them in a four-column PhotoGridAdapter grid.
 * The grid's add cell launches the system content picker, and its remove callback goes to
 * onImageItemClick. Call setPhotoRecyclerView before initPhotoAdapter; otherwise initPhotoAdapter
 * does nothing. onActivityResult appends each picked URI and refreshes the grid.
 */
package modulebase.ui.activity;

import android.content.Intent;
import android.net.Uri;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import modulebase.ui.adapter.PhotoGridAdapter;
import modulebase.ui.base.TitleBarActivity;

/**
 * 带“添加图片”的页面基类：setPhotoRecyclerView 给出图片格子，initPhotoAdapter 显示已选图片和
 * 末尾的“添加”格，点“添加”打开系统图片选择（最多 MAX_PHOTOS 张），选回的图片地址由
 * getPhotoUrls 取出；点已选图片删除它。
 */
public class BasePhotoActivity extends TitleBarActivity {
    /**
     * Request code that onActivityResult matches to recognise this picker's result.
     */
    public static final int REQUEST_PICK_PHOTO = 3031;
    public static final int MAX_PHOTOS = 9;
    private RecyclerView photoView;
    private final ArrayList<String> photos = new ArrayList<>();
    private PhotoGridAdapter<String> photoAdapter;

    /**
     * 选图前的准备；图片来自系统选择器，不需要别的设置
     */
    protected void initPhotoSelect() {
        // Clears the list but does not refresh an adapter that is already built.
        photos.clear();
    }

    protected void setPhotoRecyclerView(RecyclerView recyclerView) {
        photoView = recyclerView;
    }

    protected void initPhotoAdapter() {
        if (photoView == null) {
            return;
        }
        photoView.setLayoutManager(new GridLayoutManager(this, 4));
        photoAdapter = new PhotoGridAdapter<String>(this, photos, MAX_PHOTOS) {
            @Override
            protected Uri uri(String photo) {
                // Items are stored as URI strings, so each one is parsed back for display.
                return Uri.parse(photo);
            }

            @Override
            protected void onAdd() {
                onAddPhotoClick();
            }

            @Override
            protected void onRemove(int position) {
                onImageItemClick(position);
            }
        };
        photoView.setAdapter(photoAdapter);
    }

    /**
     * 已选图片的地址
     */
    protected ArrayList<String> getPhotoUrls() {
        // Returns a copy, so changing the returned list leaves photos intact.
        return new ArrayList<>(photos);
    }

    /**
     * 点了已选的第 position 张图（随后从已选中去掉）
     */
    protected void onImageItemClick(int position) {
    }

    protected void onAddPhotoClick() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(Intent.createChooser(intent, "选择图片"), REQUEST_PICK_PHOTO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes, cancelled picks and null results are ignored.
        if (requestCode != REQUEST_PICK_PHOTO || resultCode != RESULT_OK || data == null) {
            return;
        }
        Uri uri = data.getData();
        // Only getData is read, so each result adds at most one image; once nine are held, further
        // picks are dropped.
        if (uri != null && photos.size() < MAX_PHOTOS) {
            photos.add(uri.toString());
            // photoAdapter is null if initPhotoAdapter never ran; the list still grows.
            if (photoAdapter != null) {
                photoAdapter.notifyDataSetChanged();
            }
        }
    }
}
