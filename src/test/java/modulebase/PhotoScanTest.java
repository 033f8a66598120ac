package modulebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;


import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.File;
import java.io.FileOutputStream;

import lorrizo.ui.activity.bound.BoundMedicaScanActivity;
import lorrizo.ui.activity.bound.BoundMedicalActivity;
import mroom.ui.activity.AddDrugPersonActivity;
import mroom.ui.activity.MRoomHomePatActivity;
import modulebase.ui.activity.MainApplication;
import modulebase.ui.view.images.ImagesLayout;
import testsupport.BackendTest;

/**
 * PHOTO-1 选图并上传（添加取药人页的图片区）、SCAN-1 扫码页（绑定医保卡的扫一扫）
 */
public class PhotoScanTest extends BackendTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** 复诊配药首页（协议页同意后带 "1" 打开）点“添加取药人”：图片区的“+”→ 相册 → 系统选图页 */
    private Activity openAlbum() {
        loginThroughScreen();
        open(MRoomHomePatActivity.class, null, "1").findViewById(R.id.tv_add_person).performClick();
        Activity page = openStarted(AddDrugPersonActivity.class);
        ImagesLayout images = page.findViewById(base.R.id.lmages_view);
        images.getChildAt(images.getChildCount() - 1).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.photo_album_tv).performClick();
        return page;
    }

    // PHOTO-1：选一张 jpg → 上传到后台，图片记下服务端 id；取消选图 → 什么都不发生
    @Test
    public void pickedPhotoIsUploadedAndCancelDoesNothing() throws Exception {
        Activity page = openAlbum();
        Intent pick = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(page).receiveResult(pick, Activity.RESULT_CANCELED, null);
        ImagesLayout images = page.findViewById(base.R.id.lmages_view);
        assertEquals(0, images.getImagePaths().size());

        File jpg = new File(app.getFilesDir(), "face.jpg");
        try (FileOutputStream out = new FileOutputStream(jpg)) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9});
        }
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(jpg)));
        waitFor(() -> images.getImagePaths().size() == 1 && images.getImagePaths().get(0).id != null);
        assertEquals(1, server.store().table("attachments").size());
        assertEquals("CONSULT_INFO", server.store().table("attachments").get(0).get("module").getAsString());
        assertEquals("face.jpg", server.store().table("attachments").get(0).get("fileName").getAsString());
    }

    // SCAN-1：绑定医保卡的扫一扫 → 扫码页；预览开起来后取景框 200dp，框下方出现提示
    @Test
    public void scanPageShowsFrameHint() {
        loginThroughScreen();
        // 绑卡页（BoundRestActivity）带着就诊人和 "3" 打开它；这里的就诊人是登录回复里的本人
        BoundMedicalActivity bound = open(BoundMedicalActivity.class,
                MainApplication.getInstance().getUserPat().patRecord, "3");
        bound.findViewById(R.id.card_scan_iv).performClick();
        BoundMedicaScanActivity scan = openStarted(BoundMedicaScanActivity.class);
        assertEquals("扫一扫", ((TextView) scan.findViewById(R.id.bar_title_tv)).getText().toString());
        SurfaceView surface = scan.findViewById(R.id.surface_view);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        View frame = scan.findViewById(R.id.qrcode_view);
        frame.draw(new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));
        shadowOf(android.os.Looper.getMainLooper()).idle();

        ViewGroup hints = scan.findViewById(R.id.text_layout);
        assertEquals(1, hints.getChildCount());
        TextView hint = (TextView) hints.getChildAt(0);
        assertEquals("扫描", hint.getText().toString());
        DisplayMetrics dm = scan.getResources().getDisplayMetrics();
        int crop = (int) (200 * dm.density);
        int frameBottom = (dm.heightPixels - crop) / 2 + crop;
        assertEquals(frameBottom + 30, ((LinearLayout.LayoutParams) hint.getLayoutParams()).topMargin);
        assertFalse(scan.isFinishing());
        assertTrue(surface.getVisibility() == View.VISIBLE);
    }
}
