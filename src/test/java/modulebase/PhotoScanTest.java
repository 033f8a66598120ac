/*
 * Covers picking and uploading a photo, the camera hand-off, and the scan page. openAlbum logs in
 * and follows the home tab's return-visit screens to AddDrugPersonActivity. It taps the last tile
 * of the image area and then the album entry, which leaves a started content-picking intent on the
 * page. The upload test answers that one intent twice, first cancelled and then with a file URI,
 * and checks the ImagesLayout paths and the attachments table. The scan test reaches
 * BoundMedicaScanActivity through the card-binding screens and fires surfaceCreated on the fake
 * holder. It draws the frame once and idles the main looper, then checks the hint and its top
 * margin against the centred 200dp frame.
 */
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
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;


import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.File;
import java.io.FileOutputStream;

import lorrizo.ui.activity.bound.BoundMedicaScanActivity;
import lorrizo.ui.activity.bound.BoundHosActivity;
import lorrizo.ui.activity.bound.BoundMedicalActivity;
import lorrizo.ui.activity.bound.BoundRestActivity;
import lorrizo.ui.model.SelectionData;
import mmine.ui.activity.user.MAccountUserDataActivity;
import mroom.ui.activity.AddDrugPersonActivity;
import mroom.ui.activity.AgreementTipsH5Activity;
import mroom.ui.activity.MRoomHomePatActivity;
import modulebase.ui.activity.MainApplication;
import modulebase.ui.view.images.ImagesLayout;
import testsupport.BackendTest;

/**
 * 选图并上传（添加取药人页的图片区）、扫码页（绑定医保卡的扫一扫）
 */
public class PhotoScanTest extends BackendTest {

    /**
     * Used for the latest popup lookups and as the files directory for the test image.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** 首页“回访全部”→“复诊须知”→“同意”打开的复诊配药首页选“代开”，点“添加取药人”：图片区的“+”→ 相册 → 系统选图页 */
    private Activity openAlbum() {
        loginThroughScreen();
        tap(mainTab(0).findViewById(R.id.video_consult_rl));
        // This activity class is looked up by name through MainApplication, then narrowed to an
        // Activity subclass for openStarted.
        tap(openStarted(MainApplication.getInstance().getActivityClass("ReturnVisitAllActivity").asSubclass(Activity.class))
                .findViewById(R.id.rl_1));
        tap(openStarted(AgreementTipsH5Activity.class).findViewById(R.id.tv_yes));
        MRoomHomePatActivity pat = openStarted(MRoomHomePatActivity.class);
        TextView name = pat.findViewById(R.id.pat_name_tv);
        // Waits for the patient name, then for all replies, so the taps below are not blocked by
        // loading.
        waitFor(() -> name.getText().toString().contains("示例用户"));
        awaitReplies();
        // "Others" is chosen before adding a pickup person.
        tap(pat.findViewById(R.id.rb_others));
        tap(pat.findViewById(R.id.tv_add_person));
        Activity page = openStarted(AddDrugPersonActivity.class);
        ImagesLayout images = page.findViewById(base.R.id.lmages_view);
        // The last child of the image area is the add tile.
        tap(images.getChildAt(images.getChildCount() - 1));
        tap(shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.photo_album_tv));
        return page;
    }

    // 选一张 jpg → 上传到后台，图片记下服务端 id；取消选图 → 什么都不发生
    @Test
    public void pickedPhotoIsUploadedAndCancelDoesNothing() throws Exception {
        Activity page = openAlbum();
        // The album-picking intent; the same intent is answered twice below.
        Intent pick = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // A cancelled result with null data must add no image.
        shadowOf(page).receiveResult(pick, Activity.RESULT_CANCELED, null);
        ImagesLayout images = page.findViewById(base.R.id.lmages_view);
        assertEquals(0, images.getImagePaths().size());

        // Writes a small file with a .jpg name in the app files directory; the stored fileName
        // comes from this name.
        File jpg = new File(app.getFilesDir(), "face.jpg");
        try (FileOutputStream out = new FileOutputStream(jpg)) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9});
        }
        // Returned as a file URI in the result data, like a picker answer.
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(jpg)));
        // The server id is set only after the upload reply, so both the added path and its id are
        // awaited.
        waitFor(() -> images.getImagePaths().size() == 1 && images.getImagePaths().get(0).id != null);
        assertEquals(1, server.store().table("attachments").size());
        assertEquals("CONSULT_INFO", server.store().table("attachments").get(0).get("module").getAsString());
        assertEquals("face.jpg", server.store().table("attachments").get(0).get("fileName").getAsString());
    }

    // 图片区的“+”→ 拍照：相机拿到的是本应用 FileProvider 的 content 地址（file 地址在 Android 7 起启动即被拒）
    @Test
    public void takePhotoHandsCameraAContentUri() {
        Activity page = openAlbum();
        // Discards the album intent left by openAlbum, so the next started activity is the camera
        // one.
        shadowOf(page).getNextStartedActivity();
        ImagesLayout images = page.findViewById(base.R.id.lmages_view);
        tap(images.getChildAt(images.getChildCount() - 1));
        tap(shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.photo_camera_tv));
        Intent camera = shadowOf(page).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", output.getScheme());
        // The content authority equals the package name.
        assertEquals(app.getPackageName(), output.getAuthority());
    }

    // 绑定医保卡的扫一扫 → 扫码页；预览开起来后取景框 200dp，框下方出现提示
    @Test
    public void scanPageShowsFrameHint() {
        loginThroughScreen();
        // 「我的」→ 个人资料 → 添加就诊卡 → 医院列表（本人的是示例市第一人民医院）的“添加” → 绑卡页的“绑定医保卡”
        tap(mainTab(4).findViewById(maccount.R.id.user_rl));
        tap(openStarted(MAccountUserDataActivity.class).findViewById(R.id.pat_card_add_tv));
        ListView hospitals = openStarted(BoundHosActivity.class).findViewById(R.id.lv);
        // The patient's list holds exactly one hospital.
        waitFor(() -> hospitals.getChildCount() == 1);
        assertEquals("01001", ((SelectionData) hospitals.getItemAtPosition(0)).code);
        tap(hospitals.getChildAt(0).findViewById(R.id.bounds_add_tv));
        BoundRestActivity rest = openStarted(BoundRestActivity.class);
        // 绑卡页查到就诊记录前，加载层盖着它
        awaitReplies();
        tap(rest.findViewById(R.id.bound_medical_tv));
        tap(openStarted(BoundMedicalActivity.class).findViewById(R.id.card_scan_iv));
        BoundMedicaScanActivity scan = openStarted(BoundMedicaScanActivity.class);
        assertEquals("扫一扫", ((TextView) scan.findViewById(R.id.bar_title_tv)).getText().toString());
        SurfaceView surface = scan.findViewById(R.id.surface_view);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
        // The fake surface holder never creates a surface by itself, so each registered callback
        // is called by hand to start the preview.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        View frame = scan.findViewById(R.id.qrcode_view);
        // Drawing once into a 100×100 bitmap runs the frame's drawing, after which the hint is
        // expected.
        frame.draw(new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));
        // Runs work posted to the main thread before the hint layout is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        ViewGroup hints = scan.findViewById(R.id.text_layout);
        assertEquals(1, hints.getChildCount());
        TextView hint = (TextView) hints.getChildAt(0);
        assertEquals("扫描", hint.getText().toString());
        DisplayMetrics dm = scan.getResources().getDisplayMetrics();
        // Frame side in pixels, e.g. 200 at density 1 or 400 at density 2.
        int crop = (int) (200 * dm.density);
        // The frame is centred vertically, so its bottom is (height − crop) / 2 + crop. At height
        // 800 and crop 200 that is 300 + 200 = 500, and the expected margin below is 530.
        int frameBottom = (dm.heightPixels - crop) / 2 + crop;
        assertEquals(frameBottom + 30, ((LinearLayout.LayoutParams) hint.getLayoutParams()).topMargin);
        assertFalse(scan.isFinishing());
        assertTrue(surface.getVisibility() == View.VISIBLE);
        // 预览占满页面，取景框盖在它上面
        assertTrue(surface.getHeight() > crop);
        // The frame's top and height match the preview's.
        assertEquals(surface.getTop(), frame.getTop());
        assertEquals(surface.getHeight(), frame.getHeight());
    }
}
