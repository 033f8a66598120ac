/*
 * Starts the system image picker or the camera from one activity and turns what comes back into
 * ImageItem objects holding local file paths. The activity must route its onActivityResult through
 * this object. cameraFile links takePhoto to that call, so the same instance has to receive the
 * camera result, or the photo is not reported. Picked content URIs become paths either from the
 * MediaStore DATA column or by copying the stream into the app's file directory.
 */
package modulebase.utils.preview;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import modulebase.common.util.ActivityNavigator;
import modulebase.common.utils.AppInfo;
import modulebase.ui.activity.MBasePicShowActivity;
import modulebase.ui.view.images.ImageItem;

/**
 * 图片的选取与查看：相册（系统选图）、拍照（系统相机），结果在页面的 onActivityResult 里
 * 交给 onActivityResult 取出；查看大图打开 MBasePicShowActivity
 */
public class ImagePreviewLauncher {

    /**
     * The host activity's own request codes must not clash with these two.
     */
    public static final int REQUEST_ALBUM = 1001;
    public static final int REQUEST_CAMERA = 1002;

    private final Activity activity;
    private File cameraFile;

    public ImagePreviewLauncher(Activity activity) {
        this.activity = activity;
    }

    /**
     * 从相册选图
     *
     * @param max      最多选几张
     * @param selected 已选的（可为 null）
     */
    public void selectImages(int max, List<ImageItem> selected) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        // Allowing more than one lets the picker return several images through ClipData.
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, max > 1);
        activity.startActivityForResult(intent, REQUEST_ALBUM);
    }

    /**
     * 拍照，照片存到应用的文件目录
     *
     * @param count 张数（相机一次一张）
     * @param name  文件名，null 时按时间起名
     */
    public void takePhoto(int count, String name) {
        if (TextUtils.isEmpty(name)) {
            // Default name: IMG_, then the current time in milliseconds, then .jpg.
            name = "IMG_" + System.currentTimeMillis() + ".jpg";
        }
        cameraFile = new File(AppInfo.getInstance().getFileDir(), name);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes the full picture to this FileProvider URI, whose authority is the
        // package name; the manifest's provider must use that authority and cover the file
        // directory, or getUriForFile throws.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(activity, activity.getPackageName(), cameraFile));
        activity.startActivityForResult(intent, REQUEST_CAMERA);
    }

    /**
     * 选图、拍照的结果；不是这两个请求或取消时为 null
     */
    public List<ImageItem> onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled result gives null, whatever the request code.
        if (resultCode != Activity.RESULT_OK) {
            return null;
        }
        List<ImageItem> items = new ArrayList<>();
        // Checked before the null-data test because the camera, given an output URI, may return no
        // intent; with cameraFile unset, the list comes back empty, not null.
        if (requestCode == REQUEST_CAMERA) {
            if (cameraFile != null) {
                items.add(new ImageItem(cameraFile.getAbsolutePath()));
            }
            return items;
        }
        if (requestCode != REQUEST_ALBUM || data == null) {
            return null;
        }
        // Several picks arrive as ClipData and a single pick as the intent's data URI; URIs that
        // yield no path are left out, so the list can be empty.
        if (data.getClipData() != null) {
            for (int i = 0; i < data.getClipData().getItemCount(); i++) {
                addUri(items, data.getClipData().getItemAt(i).getUri());
            }
        } else {
            addUri(items, data.getData());
        }
        return items;
    }

    private void addUri(List<ImageItem> items, Uri uri) {
        String path = toPath(uri);
        if (!TextUtils.isEmpty(path)) {
            items.add(new ImageItem(path));
        }
    }

    /**
     * 本地文件的路径：file 直接取；content 先查 DATA 列，查不到时复制到应用目录
     */
    private String toPath(Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = null;
        try {
            // Providers without a DATA column may throw here; that is caught, and the code falls
            // through to copying.
            cursor = activity.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                String path = cursor.getString(0);
                // The stored path is used only if the file is really there.
                if (!TextUtils.isEmpty(path) && new File(path).exists()) {
                    return path;
                }
            }
        } catch (RuntimeException e) {
            // 没有 DATA 列时复制
        } finally {
            if (cursor != null) cursor.close();
        }
        // The fallback copy is named PICK_ plus the current milliseconds and goes in the same
        // directory as camera photos.
        File out = new File(AppInfo.getInstance().getFileDir(), "PICK_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            if (in == null) {
                return null;
            }
            try (OutputStream os = new FileOutputStream(out)) {
                byte[] buf = new byte[8192];
                int n;
                // read returns -1 at the end of the stream, which ends the copy.
                while ((n = in.read(buf)) > 0) {
                    os.write(buf, 0, n);
                }
            }
            return out.getAbsolutePath();
        } catch (Exception e) {
            // A half-written copy is removed, and the pick counts as failed.
            out.delete();
            return null;
        }
    }

    /**
     * 查看大图
     *
     * @param urls  图片地址
     * @param index 先显示第几张（从 0 起）
     */
    public void previewImages(ArrayList<String> urls, int index) {
        // The start index goes across as text, so index 2 is passed as "2".
        ActivityNavigator.startActivity(MBasePicShowActivity.class, urls, String.valueOf(index));
    }
}
