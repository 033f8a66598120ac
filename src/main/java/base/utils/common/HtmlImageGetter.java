package base.utils.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import modulebase.util.image.ImageLoader;

/**
 * Pictures of HTML text (Html.fromHtml) in a text view: each &lt;img&gt; first takes no room, and
 * when its picture has loaded it is drawn at the view's width at most and the view is laid out
 * again.
 */
public class HtmlImageGetter implements android.text.Html.ImageGetter {

    private final Context context;
    private final TextView textView;

    public HtmlImageGetter(Context context, TextView textView) {
        this.context = context;
        this.textView = textView;
    }

    @Override
    public Drawable getDrawable(String source) {
        final UrlDrawable holder = new UrlDrawable();
        holder.setBounds(0, 0, 0, 0);
        ImageLoader.loadBitmap(context, source, new ImageLoader.BitmapCallback() {
            @Override
            public void onBitmap(Bitmap bitmap) {
                int max = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
                int w = bitmap.getWidth();
                int h = bitmap.getHeight();
                if (max > 0 && w > max) {
                    h = h * max / w;
                    w = max;
                }
                holder.drawable = new BitmapDrawable(context.getResources(), bitmap);
                holder.drawable.setBounds(0, 0, w, h);
                holder.setBounds(0, 0, w, h);
                // setting the same text again makes the view measure the new picture size
                textView.setText(textView.getText());
            }
        });
        return holder;
    }

    private static class UrlDrawable extends BitmapDrawable {
        Drawable drawable;

        @Override
        public void draw(Canvas canvas) {
            if (drawable != null) {
                drawable.draw(canvas);
            }
        }
    }
}
