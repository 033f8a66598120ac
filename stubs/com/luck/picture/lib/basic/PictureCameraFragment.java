// Stand-in for PictureSelector's camera screen (com.luck.picture.lib); see PictureSelector.
package com.luck.picture.lib.basic;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.luck.picture.lib.engine.CropFileEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnCallbackListener;
import com.luck.picture.lib.interfaces.OnPermissionDeniedListener;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * No view: asks for the camera, has the system camera take a picture (its preview bitmap, kept as a
 * JPEG in the cache dir), hands it to the crop engine when there is one, then reports and leaves.
 */
public class PictureCameraFragment extends Fragment {

    static final int REQUEST_PERMISSION = 10;
    static final int REQUEST_CAMERA = 909;
    static final int REQUEST_CROP = 69;
    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA};

    CropFileEngine cropEngine;
    OnPermissionDeniedListener deniedListener;
    OnResultCallbackListener<LocalMedia> listener;
    private File photo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        askCamera();
    }

    private void askCamera() {
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            takePicture();
        } else {
            requestPermissions(PERMISSIONS, REQUEST_PERMISSION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            takePicture();
        } else if (deniedListener == null) {
            finish(null);
        } else {
            deniedListener.onDenied(this, PERMISSIONS, requestCode, new OnCallbackListener<Boolean>() {
                @Override
                public void onCall(Boolean again) {
                    if (Boolean.TRUE.equals(again)) {
                        askCamera();
                    } else {
                        finish(null);
                    }
                }
            });
        }
    }

    private void takePicture() {
        try {
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
        } catch (ActivityNotFoundException e) {
            finish(null);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK || data == null) {
            finish(null);
        } else if (requestCode == REQUEST_CAMERA) {
            Bitmap bitmap = data.getExtras() == null ? null : (Bitmap) data.getExtras().get("data");
            File dir = requireContext().getCacheDir();
            photo = new File(dir, "picture_" + System.currentTimeMillis() + ".jpg");
            if (bitmap == null || !save(bitmap, photo)) {
                finish(null);
            } else if (cropEngine == null) {
                finish(new LocalMedia(photo.getPath(), null));
            } else {
                ArrayList<String> paths = new ArrayList<>();
                paths.add(photo.getPath());
                cropEngine.onStartCrop(this, Uri.fromFile(photo), Uri.fromFile(new File(dir, "crop_" + photo.getName())), paths, REQUEST_CROP);
            }
        } else if (requestCode == REQUEST_CROP) {
            Uri cut = data.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            finish(new LocalMedia(photo.getPath(), cut == null ? null : cut.getPath()));
        }
    }

    private static boolean save(Bitmap bitmap, File file) {
        try (OutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            return false;
        }
    }

    private void finish(LocalMedia media) {
        getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        if (listener == null) {
            return;
        }
        if (media == null) {
            listener.onCancel();
        } else {
            ArrayList<LocalMedia> result = new ArrayList<>();
            result.add(media);
            listener.onResult(result);
        }
    }
}
