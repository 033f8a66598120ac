/*
 * Draws the scanning overlay above the camera preview. Each onDraw darkens the area outside
 * CameraManager's framing rect, outlines the rect in white, paints four green corner marks and
 * plots candidate result points. Points arrive through addPossibleResultPoint; each is drawn large
 * on the next frame, kept one more frame as lastResultPoints and drawn small and faded. The first
 * draw that has both a framing rect and a hint handler sends the handler a y position below the
 * frame. Every draw schedules a redraw of the frame area 10 ms later, and setCameraManager must be
 * called before the first draw.
 */
package modulebase.zxing.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;

import com.google.zxing.ResultPoint;
import com.google.zxing.client.android.CaptureBaseView;
import com.google.zxing.client.android.camera.CameraManager;

import java.util.Collection;
import java.util.HashSet;

/**
 * 覆盖在相机预览上的视图：绘制取景框、取景框外的半透明遮罩、四个角以及可能的结果点。
 */
public final class RQCodeView extends CaptureBaseView {

    /**
     * Static, so each new instance overwrites it with its own display density.
     */
    private static float density;
    private Paint paint;
    private final int maskColor;
    private final int pointColor;
    private Rect framingRect; //扫描框
    private Collection<ResultPoint> possibleResultPoints; //包含有效信息的一些点
    private Collection<ResultPoint> lastResultPoints;

    private CameraManager cameraManager;
    private Handler hintHandler;
    private int framingTop; //取景框左上角y坐标
    boolean hintSent; //用于发送提示信息

    public RQCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        // Corner bars are 20dp long, for example 60px at density 3.
        cornerLength = (int) (20 * density);
        paint = new Paint();
        // The ARGB value is black with alpha 0xB0, 176 of 255, so the preview shows faintly
        // through the mask.
        maskColor = 0xB0000000;
        pointColor = 0xC0FFFF00;
        possibleResultPoints = new HashSet<ResultPoint>(5);
    }

    @Override
    public void setCameraManager(CameraManager cameraManager) {
        this.cameraManager = cameraManager;
    }

    private int cornerLength;

    @Override
    public void onDraw(Canvas canvas) {
        // The framing rect is fetched only until the hint is sent; later draws reuse the cached
        // rect. With no handler, it is fetched again on every draw and no hint is ever sent.
        if (!hintSent) {
            framingRect = cameraManager.getFramingRect();
            // Nothing is drawn until the camera supplies a framing rect.
            if (framingRect == null)
                return;

            if (hintHandler != null) {
                // For example, a frame bottom of 800 sends arg1 = 830.
                int y = framingRect.bottom + 30;
                Message message = hintHandler.obtainMessage();
                message.arg1 = y;
                hintHandler.sendMessage(message);
                hintSent = true;
                framingTop = framingRect.top;
            }
        }

        int width = canvas.getWidth();
        int height = canvas.getHeight();

        //画出扫描框外面的阴影部分，共四个部分
        paint.setColor(maskColor);
        paint.setStyle(Paint.Style.FILL);
        // The mask is drawn as four rectangles (top, left, right, bottom); the right and bottom
        // parts start one pixel past the frame edge.
        canvas.drawRect(0, 0, width, framingRect.top, paint);
        //左
        canvas.drawRect(0, framingRect.top, framingRect.left, framingRect.bottom + 1, paint);
        //右
        canvas.drawRect(framingRect.right + 1, framingRect.top, width, framingRect.bottom + 1, paint);
        //下
        canvas.drawRect(0, framingRect.bottom + 1, width, height, paint);

        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        // The 5px outline is drawn centred on the frame edges.
        paint.setStrokeWidth(5);
        canvas.drawRect(framingRect.left,
                        framingRect.top,
                        framingRect.right,
                        framingRect.bottom, paint);

        //绘制扫描框四个角落
        paint.setColor(Color.GREEN);
        paint.setStyle(Paint.Style.FILL);
        // SRC mode stays set on the shared paint for the point circles below and for every later
        // draw.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        // Each corner is an L made of two 10px-thick bars, inset 10px inside the frame. With left
        // 100, top 200 and cornerLength 60, the top-left bars span (110,210)-(170,220) and
        // (110,210)-(120,270).
        int topSpace = 10;
        int rightSpace = 10;
        int top1 = framingRect.top + topSpace;
        int left1 = framingRect.left + rightSpace;
        //左上角
        canvas.drawRect(left1, top1,
                left1 + cornerLength, top1 + 10, paint);
        canvas.drawRect(left1, top1,
                left1 + 10, top1 + cornerLength, paint);
        //右上角
        canvas.drawRect(framingRect.right - rightSpace - cornerLength, top1,
                framingRect.right - rightSpace, top1 + 10, paint);
        canvas.drawRect(framingRect.right - rightSpace - 10, top1,
                framingRect.right - rightSpace, top1 + cornerLength, paint);

        //左下角
        canvas.drawRect(left1, framingRect.bottom - topSpace - 10,
                left1 + cornerLength, framingRect.bottom - topSpace, paint);
        canvas.drawRect(left1, framingRect.bottom - topSpace - cornerLength,
                left1 + 10, framingRect.bottom - topSpace, paint);
        //右下角
        canvas.drawRect(framingRect.right - rightSpace - cornerLength, framingRect.bottom - topSpace - 10,
                framingRect.right - rightSpace, framingRect.bottom - topSpace, paint);
        canvas.drawRect(framingRect.right - rightSpace - 10, framingRect.bottom - topSpace - cornerLength,
                framingRect.right - rightSpace, framingRect.bottom - topSpace, paint);

        // Both sets are captured before the swap, so a point is drawn at radius 6 on one frame, at
        // radius 3 on the next, and then dropped.
        Collection<ResultPoint> currentPossible = possibleResultPoints;
        Collection<ResultPoint> currentLast = lastResultPoints;
        if (currentPossible.isEmpty()) {
            // When no new points arrived, the previous faded points are cleared and appear no
            // more.
            lastResultPoints = null;
        } else {
            possibleResultPoints = new HashSet<ResultPoint>(5);
            lastResultPoints = currentPossible;
            paint.setAlpha(255);
            paint.setColor(pointColor);
            for (ResultPoint point : currentPossible) {
                // Point coordinates are taken as relative to the frame's top-left corner.
                canvas.drawCircle(framingRect.left + point.getX(), framingRect.top + point.getY(), 6.0f, paint);
            }
        }

        if (currentLast != null) {
            paint.setAlpha(127);
            paint.setColor(pointColor);
            for (ResultPoint point : currentLast) {
                canvas.drawCircle(framingRect.left + point.getX(), framingRect.top + point.getY(), 3.0f, paint);
            }
        }

        // Request another update after a short delay, repainting only the framing rect.
        postInvalidateDelayed(10L, framingRect.left, framingRect.top,
                framingRect.right, framingRect.bottom);
    }

    @Override
    public void drawViewfinder() {
        // Requests a full-view redraw, whereas the loop in onDraw repaints only the frame area.
        invalidate();
    }

    @Override
    public void addPossibleResultPoint(ResultPoint point) {
        // The point is drawn on the next onDraw, which then starts a new set.
        possibleResultPoints.add(point);
    }

    /**
     * The hint is sent on the first draw after both this handler and a framing rect are available.
     */
    public void setHintLayoutHandler(Handler handler) {
        hintHandler = handler;
    }
}
