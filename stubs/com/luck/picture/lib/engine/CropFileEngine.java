// Stand-in for PictureSelector's crop hook (com.luck.picture.lib); see PictureSelector.
package com.luck.picture.lib.engine;

import android.net.Uri;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

/**
 * Crops srcUri into destinationUri and hands the result to fragment.onActivityResult(requestCode,
 * RESULT_OK, intent with MediaStore.EXTRA_OUTPUT = destinationUri).
 */
public interface CropFileEngine {
    void onStartCrop(Fragment fragment, Uri srcUri, Uri destinationUri, ArrayList<String> dataSource, int requestCode);
}
