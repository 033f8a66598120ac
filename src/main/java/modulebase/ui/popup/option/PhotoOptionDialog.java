/*
 * Asks where a photo should come from. The popup shows at a gravity in the activity window, closes
 * on any of its buttons and reports type 0 with option 0 for camera, 1 for album and 2 for cancel.
 * An optional title becomes visible only after setPopupTitle.
 */
package modulebase.ui.popup.option;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import modulebase.R;
import modulebase.ui.popup.base.ItemSelectDialog;

/**
 * 底部的照片来源选择：拍照（0）、相册（1）、取消（2），结果经 onResult(0, 选项, null) 回调
 */
public class PhotoOptionDialog extends ItemSelectDialog {

    public PhotoOptionDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected void initViews() {
        setContentLayout(R.layout.mbase_popup_photo_option);
        findView(R.id.photo_camera_tv).setOnClickListener(this);
        findView(R.id.photo_album_tv).setOnClickListener(this);
        findView(R.id.photo_cancel_tv).setOnClickListener(this);
    }

    public void setOnOptionListener(ItemSelectListener listener) {
        setOnPopupBackListener(listener);
    }

    /**
     * 弹窗顶部的标题
     */
    public void setPopupTitle(String title) {
        // The title view stays hidden until a title is set.
        TextView titleTv = (TextView) findView(R.id.photo_title_tv);
        titleTv.setText(title);
        titleTv.setVisibility(View.VISIBLE);
    }

    /**
     * 在 parent 所在窗口的指定位置显示
     */
    public void showLocation(View parent, int gravity) {
        // parent is ignored. The popup always shows over the activity's decor view.
        showLocation(gravity);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Any view other than camera or album maps to 2, so cancel is still reported to the
        // listener with option 2.
        int option = id == R.id.photo_camera_tv ? 0 : id == R.id.photo_album_tv ? 1 : 2;
        dismiss();
        if (popupBackListener != null) {
            popupBackListener.onResult(0, option, null);
        }
    }
}
