package lib.utils.common;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import modulebase.ui.activity.BaseApplication;

/** View and resource helpers. */
public class CommonUtil {

    /** A dimension resource in pixels. */
    public static int getDimenPx(int dimenRes) {
        return BaseApplication.appContext.getResources().getDimensionPixelSize(dimenRes);
    }

    /** Puts the drawable at the left of the text (e.g. the collect / like icons that toggle). */
    public static void setTextDrawable(Context context, int drawableRes, TextView view) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableRes);
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        view.setCompoundDrawables(drawable, null, null, null);
    }

    /** Turns the view round and round (the "loading more" spinner); clearAnimation stops it. */
    public static void startLoadingAnimation(View view) {
        if (view == null) {
            return;
        }
        RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(800);
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setInterpolator(new LinearInterpolator());
        view.startAnimation(rotate);
    }
}
