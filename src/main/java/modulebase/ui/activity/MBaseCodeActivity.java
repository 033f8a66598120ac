/*
 * Renders the content string from "arg0" two ways: as a barcode sized from the screen width, and
 * as black text drawn into a bitmap by createTextBitmap. Both images are rotated 90 degrees before
 * display. Only the barcode view is registered for clicks, and onItemClick finishes the activity
 * whatever id it gets.
 */
package modulebase.ui.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.client.utile.QRCodeUtil;

import modulebase.R;
import modulebase.ui.base.ClickActivity;
import modulebase.common.utils.AppInfo;
import modulebase.utils.image.BitmapUtil;

public class MBaseCodeActivity extends ClickActivity {


    ImageView qrCodeView, textImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mbase_activity_code);
        qrCodeView = (ImageView) this.findViewById(R.id.code_iv);
        textImageView = (ImageView) this.findViewById(R.id.code_context_tv);
        qrCodeView.setOnClickListener(this);

        String content = readStringExtra("arg0");

        // The barcode is screen width plus 50 px wide and half that tall; a 1080 px screen gives
        // 1130 x 565, and after the 90 degree turn the long side runs vertically.
        int width = (int) AppInfo.getInstance().getScreenWidth() + 50;
        Bitmap bitmap = QRCodeUtil.creatBarcode(this, content, width, width / 2, false);
        bitmap = BitmapUtil.rotate(bitmap, 90);
        qrCodeView.setImageBitmap(bitmap);


        bitmap = createTextBitmap(content, 16, (int) AppInfo.getInstance().dpToPx(100), (int) AppInfo.getInstance().dpToPx(30), this);
        bitmap = BitmapUtil.rotate(bitmap, 90);
        textImageView.setImageBitmap(bitmap);

    }

    @Override
    protected void onItemClick(int id) {
        finish();
    }

    /**
     * Builds an off-screen TextView fixed at w x h with centred black text at textSize sp, lays it
     * out, and returns its drawing cache as the bitmap; the caller passes 100 x 30 dp and 16 sp.
     */
    protected static Bitmap createTextBitmap(String text, float textSize, int w, int h, Context context) {
        TextView queryTextView = new TextView(context);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        queryTextView.setLayoutParams(lp);
        queryTextView.setText(text);

        queryTextView.setHeight(h);
        queryTextView.setGravity(Gravity.CENTER);

        queryTextView.setWidth(w);
        queryTextView.setDrawingCacheEnabled(true);
        queryTextView.setTextColor(0xff000000);
        queryTextView.setTextSize(textSize);

        // UNSPECIFIED specs let measure keep the sizes fixed by setWidth and setHeight, so layout
        // gets exactly w x h. Without measure and layout the view has zero size and
        // buildDrawingCache produces no bitmap.
        queryTextView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        queryTextView.layout(0, 0, queryTextView.getMeasuredWidth(),
                queryTextView.getMeasuredHeight());

        queryTextView.buildDrawingCache();
        return queryTextView.getDrawingCache();
    }


}
