/*
 * A View that draws a bitmap through imageMatrix, lets the user drag it with one finger and
 * pinch-zoom it with two, and snaps it back inside the view after release. loadFromAssets resets
 * state, parses the XML into a HotArea tree, decodes the image, and indexes every area by title
 * plus code before centring and fitting. A short tap is mapped back into image pixels and tested
 * against the registered shapes, and the first hit is sent to the click Handler. Snapping is
 * animated by ScrollRunnable, which sends step offsets to translateHandler. While that runs, the
 * animating flag makes touch handling skip everything.
 */
package mhos.ui.view.hot;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;

import androidx.viewpager.widget.ViewPager;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import mhos.ui.view.hot.HotArea.HotAreaShape;

public class HotView extends View {

	// Fit modes for scaling the image down into the view
	private static final short FIT_WIDTH = 1;
	private static final short FIT_HEIGHT = 2;
	private static final short FIT_BOTH = 3;

	/**
	 * These sizes belong to each HotView instance, so every view keeps its own layout and image
	 * sizes.
	 */
	private int viewHeight;
	private int viewWidth;
	private int imageHeight;
	private int imageWidth;
	private ViewPager viewPager;
	/**
	 * Set when a ScrollRunnable is built and cleared when it reaches its target. While true,
	 * onTouchEvent does no dragging, zooming or tapping.
	 */
	protected boolean animating;
	private HotArea rootArea;
	/**
	 * Keyed by title concatenated with code, e.g. "Head" and "01" give "Head01". A later area with
	 * the same key replaces the earlier one.
	 */
	private Map<String, HotArea> areaMap;
	private Map<String, HotAreaShape> shapeMap;
	/**
	 * Holds at most one key, because hitTest stops at the first shape hit.
	 */
	private Set<String> hitKeys;
	/**
	 * Position of the last ACTION_DOWN. Drag offsets, snap direction and tap movement are all
	 * measured from it.
	 */
	private PointF downPoint;
	private PointF lastPoint;
	private long downTime;
	private float startDistance;
	/**
	 * Matrix snapshot taken at DOWN or pointer-down. Each move rebuilds imageMatrix from it, so
	 * offsets do not accumulate.
	 */
	private Matrix savedMatrix;
	private Matrix imageMatrix;
	private float[] matrixValues;
	/**
	 * Lowered by fitImage to the fit scale, so a pinch cannot shrink the image below its fitted
	 * size.
	 */
	private float minScale;
	private float maxScale;
	private Handler clickHandler;
	private int clickWhat = -1;
	private boolean dragEnabled = true;
	private boolean flingEnabled = true;
	protected boolean snapEnabled = true;
	private boolean zoomEnabled = true;
	private boolean pinching;
	private Bitmap bitmap = null;
	/**
	 * Applies each Float[]{dx, dy} as a relative translation. It is bound to the looper of the
	 * thread that constructs the view.
	 */
	protected Handler translateHandler = new Handler() {
		public void handleMessage(Message msg) {
			Float[] offxy = (Float[]) msg.obj;
			imageMatrix.postTranslate(offxy[0], offxy[1]);
			invalidate();
		}
	};
	private Context context;
	/**
	 * 0 matches none of the FIT_ modes, so fitImage leaves the scale at minScale.
	 */
	private short fitMode = 0;

	public HotView(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	public HotView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initView();
	}

	public HotView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	public void setViewPager(ViewPager viewPager) {
		this.viewPager = viewPager;
	}

	/**
	 * View size is zero until first layout, so a one-shot layout listener records it and then
	 * centres and fits any bitmap already loaded.
	 */
	protected void initView() {
		shapeMap = new HashMap<String, HotAreaShape>();
		areaMap = new HashMap<String, HotArea>();
		hitKeys = new LinkedHashSet<String>();
		downPoint = new PointF();
		lastPoint = new PointF();
		savedMatrix = new Matrix();
		imageMatrix = new Matrix();
		matrixValues = new float[9];
		maxScale = 4;
		minScale = 1;

		getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						// Removed on the first callback, so later layouts do not centre and scale
						// the image again.
						getViewTreeObserver().removeGlobalOnLayoutListener(
								this);
						viewHeight = getHeight();
						viewWidth = getWidth();

						centerImage(bitmap);
						fitImage(bitmap);
					}
				});
	}

	/**
	 * The bitmap, rootArea and image sizes are kept; loadFromAssets replaces them after calling
	 * this.
	 */
	public void reset() {
		fitMode = 0;
		areaMap.clear();
		shapeMap.clear();
		hitKeys.clear();
		downPoint.x = 0;
		downPoint.y = 0;
		lastPoint.x = 0;
		lastPoint.y = 0;
		savedMatrix.reset();
		minScale = 1;
		maxScale = 4;
		imageMatrix.reset();
		for (int i = 0; i < 9; i++) {
			matrixValues[i] = 0f;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (bitmap != null) {
			canvas.drawBitmap(bitmap, imageMatrix, null);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean bool = super.onTouchEvent(event);
		// Every event is ignored without a bitmap or while a snap animation runs. The DOWN check
		// uses the unmasked action, so only the first finger records downTime and downPoint.
		if (bitmap != null && !animating) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				downTime = System.currentTimeMillis();
				downPoint.set(event.getX(), event.getY());
			}
			if (event.getPointerCount() == 1) {
				if (dragEnabled) {
					dragImage(event);
					bool = true;
				}

				if (flingEnabled) {
					handleSingleFingerUp(event);
					bool = true;
				}
			} else if (event.getPointerCount() == 2) {
				if (zoomEnabled) {
					zoomImage(event);
					bool = true;
				}
			}

			// Called for every event, but it only acts on UP or CANCEL.
			if (snapEnabled) {
				snapIfNeeded(event);
				bool = true;
			}
		}

		return bool;
	}

	protected void snapIfNeeded(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP
				|| event.getAction() == MotionEvent.ACTION_CANCEL) {
			settleBounds(event);
		}
	}

	protected void handleSingleFingerUp(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP
				|| event.getAction() == MotionEvent.ACTION_CANCEL) {
			dispatchTap(event);
		}
	}

	/**
	 * The offset from downPoint is applied to the DOWN snapshot. A finger moving from (100,100) to
	 * (130,90) places the image 30 px right and 10 px up of where it was at DOWN.
	 */
	protected void dragImage(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			savedMatrix.set(imageMatrix);
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			// Once a pinch has started, a remaining single finger cannot drag until UP or CANCEL
			// clears the flag.
			if (pinching) {
				return;
			}
			imageMatrix.set(savedMatrix);
			float dx = event.getX() - downPoint.x;
			float dy = event.getY() - downPoint.y;
			imageMatrix.postTranslate(dx, dy);
			invalidate();
		} else if (event.getAction() == MotionEvent.ACTION_CANCEL
				|| event.getAction() == MotionEvent.ACTION_UP) {
			pinching = false;
		}
	}

	/**
	 * Works out a target offset and animates to it. An axis that fits inside the view is centred:
	 * a 500 px wide image in a 1000 px view gets x = 250. An axis larger than the view is clamped
	 * only on the side the finger moved toward.
	 */
	protected void settleBounds(MotionEvent event) {
		float currentScale = getCurrentScale();
		float[] currentMoveXY = getCurrentMoveXY();
		float scaledWidth = imageWidth * currentScale;
		float scaledHeight = imageHeight * currentScale;
		boolean isTranslateToBound = false;
		float[] bXY = new float[] { currentMoveXY[0], currentMoveXY[1] };

		if (scaledHeight <= viewHeight) {
			isTranslateToBound = true;
			bXY[1] = (viewHeight - scaledHeight) / 2;
		}
		if (scaledWidth <= viewWidth) {
			isTranslateToBound = true;
			bXY[0] = (viewWidth - scaledWidth) / 2;
		}

		// If dragged down with the top edge below 0, the target is 0. If dragged up past the
		// bottom border (viewHeight - scaledHeight, e.g. 1000 - 2000 = -1000), the target is that
		// border.
		if (scaledHeight > viewHeight) {
			float dy = event.getY() - downPoint.y;
			if (dy > 0) {
				if (currentMoveXY[1] > 0) {
					isTranslateToBound = true;
					bXY[1] = 0;
				}
			} else if (dy < 0) {
				float bottomBorder = viewHeight - scaledHeight;
				if (currentMoveXY[1] < bottomBorder) {
					isTranslateToBound = true;
					bXY[1] = bottomBorder;
				}
			}
		}

		if (scaledWidth > viewWidth) {
			float dx = event.getX() - downPoint.x;
			if (dx > 0) {
				if (currentMoveXY[0] > 0) {
					isTranslateToBound = true;
					bXY[0] = 0;
				}
			} else if (dx < 0) {
				float rightBorder = viewWidth - scaledWidth;
				if (currentMoveXY[0] < rightBorder) {
					isTranslateToBound = true;
					bXY[0] = viewWidth - scaledWidth;
				}
			}
		}

		// Posted with zero delay. The runnable sets animating at construction, so touches are
		// blocked at once.
		if (isTranslateToBound) {
			translateHandler.postDelayed(new ScrollRunnable(currentMoveXY[0],
					currentMoveXY[1], bXY[0], bXY[1]), 0);
		}
	}

	/**
	 * A tap is an UP or CANCEL within 200 ms of DOWN that has not moved past the touch slop. Only
	 * the first hit key is sent, with the
	 * HotArea as msg.obj.
	 */
	protected void dispatchTap(MotionEvent event) {
		long offTime = System.currentTimeMillis() - downTime;
		// With no click handler set, no hit test runs.
		if (clickHandler == null) {
			return;
		}
		if (offTime > 200) {
			return;
		}
		float moveX = event.getX() - downPoint.x;
		float moveY = event.getY() - downPoint.y;
		int slop = ViewConfiguration.get(context).getScaledTouchSlop();
		// Squared distances avoid a square root. With a slop of 8 px, a move of 6 px right and 6
		// px down (72 < 64? no, 72 > 64) counts as a drag and is dropped.
		if (moveX * moveX + moveY * moveY > slop * slop) {
			return;
		}
		hitTest(event);
		if (hitKeys.isEmpty()) {
			return;
		}
		Iterator<String> iterator = hitKeys.iterator();
		if (iterator.hasNext()) {
			String next = iterator.next();
			// Same key as in shapeMap, so the message carries the full HotArea.
			HotArea hotArea = areaMap.get(next);
			clickHandler.obtainMessage(clickWhat, hotArea).sendToTarget();
		}
	}

	/**
	 * The zoom factor is the current finger distance over the distance at pointer-down. It is
	 * applied to the snapshot and scaled about the view centre, not the point between the fingers.
	 */
	protected void zoomImage(MotionEvent event) {
		if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_POINTER_DOWN) {
			pinching = true;
			startDistance = pointerDistance(event);
			// A start distance of 10 px or less is too small to divide by safely, so the snapshot
			// is not taken.
			if (startDistance > 10f) {
				savedMatrix.set(imageMatrix);
			}
		} else if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_MOVE) {
			float distance = pointerDistance(event);
			if (distance > 10f) {
				// E.g. fingers 200 px apart at pointer-down and 300 px now give 1.5 before
				// clamping.
				float zoomScale = distance / startDistance;
				imageMatrix.set(savedMatrix);
				zoomScale = clampScale(zoomScale);
				imageMatrix.postScale(zoomScale, zoomScale, viewWidth / 2,
						viewHeight / 2);
				invalidate();
			}
		} else if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_POINTER_UP
				&& event.getPointerCount() == 0) {
			settleBounds(event);
		}
	}

	protected float pointerDistance(MotionEvent event) {
		float x2x1 = event.getX(0) - event.getX(1);
		float y2y1 = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x2x1 * x2x1 + y2y1 * y2y1);
	}

	/**
	 * Reads Matrix index 0 (MSCALE_X). It falls back to index 1 (MSKEW_X) when index 0 is zero, as
	 * happens with a quarter-turn rotation.
	 */
	public float getCurrentScale() {
		imageMatrix.getValues(matrixValues);
		return Math.abs(matrixValues[0] == 0f ? matrixValues[1]
				: matrixValues[0]);
	}

	public float[] getCurrentMoveXY() {
		imageMatrix.getValues(matrixValues);
		return new float[] { matrixValues[2], matrixValues[5] };
	}

	/**
	 * Uses the matrix just restored from the snapshot. It returns a factor that keeps the
	 * resulting scale within [minScale, maxScale]. At scale 3 with a request of 2, the result 6
	 * exceeds 4, so 4/3 is returned.
	 */
	protected float clampScale(float scale) {
		imageMatrix.getValues(matrixValues);
		float currentScale = Math.abs(matrixValues[0])
				+ Math.abs(matrixValues[1]);
		float result = currentScale * scale;
		if (result < minScale) {
			return minScale / currentScale;
		}
		if (result > maxScale) {
			return maxScale / currentScale;
		}

		return scale;
	}

	/**
	 * Undoes translation and then scale to get image pixels. With a translation of (100,50) and
	 * scale 2, a touch at (300,250) maps to (100,100). Rotation is not undone.
	 */
	protected void hitTest(MotionEvent event) {
		hitKeys.clear();
		RectF bounds = new RectF();
		float[] currentMoveXY = getCurrentMoveXY();
		float currentScale = getCurrentScale();
		float pointXY[] = new float[] {
				(event.getX() - currentMoveXY[0]) / currentScale,
				(event.getY() - currentMoveXY[1]) / currentScale };
		Set<String> keys = shapeMap.keySet();
		// HashMap iteration order is unspecified, so which of two overlapping shapes wins is not
		// fixed.
		for (String key : keys) {
			HotAreaShape areaShape = shapeMap.get(key);
			if (areaShape.contains(bounds, pointXY[0], pointXY[1])) {
				hitKeys.add(key);
				break;
			}
		}
	}

	/**
	 * If either asset fails to open, the error is printed and loading continues. A failed image
	 * open also skips opening the XML. The loader closes the XML stream and the image stream is
	 * closed here.
	 */
	public void loadFromAssets(String imgPath, String xmlPath, short fitMode) {
		AssetManager assetManager = context.getResources().getAssets();
		InputStream xmlStream = null;
		InputStream imgStream = null;
		try {
			imgStream = assetManager.open(imgPath);
			xmlStream = assetManager.open(xmlPath);
		} catch (IOException e) {
			e.printStackTrace();
		}

		// Must come before fitMode is set, because reset zeroes fitMode.
		reset();
		this.fitMode = fitMode;
		rootArea = HotAreaLoader.getInstance(context).parse(xmlStream);
		bitmap = BitmapFactory.decodeStream(imgStream);
		if (imgStream != null) {
			try {
				imgStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		updateLayout();
	}

	/**
	 * Centring comes before fitting because fitImage scales about the view centre, which keeps a
	 * centred image centred. Any exception is swallowed, which can leave areas unregistered.
	 */
	protected void updateLayout() {
		try {
			if (bitmap != null) {
				imageHeight = bitmap.getHeight();
				imageWidth = bitmap.getWidth();
			}
			centerImage(bitmap);
			fitImage(bitmap);
			registerArea(rootArea);
			invalidate();
		} catch (Exception e) {
		}
	}

	/**
	 * setTranslate replaces the whole matrix. Integer division applies: a 1080 px view and a 2000
	 * px image give x = -460.
	 */
	protected void centerImage(Bitmap bmp) {
		if (bmp != null && viewHeight != 0 && viewWidth != 0) {
			imageMatrix.setTranslate((viewWidth - imageWidth) / 2,
					(viewHeight - imageHeight) / 2);
		}
	}

	/**
	 * Only a dimension larger than the view shrinks the scale. With FIT_BOTH, a 2000x1000 image in
	 * a 1000x1000 view gives sx 0.5, while sy stays at 1.
	 */
	protected void fitImage(Bitmap bmp) {
		if (bmp == null || viewHeight == 0 || viewWidth == 0) {
			return;
		}
		float sx = minScale;
		float sy = minScale;

		if (fitMode == FIT_WIDTH || fitMode == FIT_BOTH) {
			if (imageWidth > viewWidth) {
				sx = viewWidth * 1f / imageWidth;
			}
		}
		if (fitMode == FIT_HEIGHT || fitMode == FIT_BOTH) {
			if (imageHeight > viewHeight) {
				sy = viewHeight * 1f / imageHeight;
			}
		}
		// The fitted scale becomes the zoom floor for later pinches.
		minScale = Math.min(sx, sy);
		imageMatrix.postScale(minScale, minScale, viewWidth / 2,
				viewHeight / 2);
	}

	/**
	 * Walks the tree depth-first. Every node goes into areaMap, but only nodes with points get a
	 * shape.
	 */
	protected void registerArea(HotArea area) {
		if (area == null) {
			return;
		}
		String code = area.getCode();
		String title = area.getTitle();
		HotAreaShape hotShape = area.createShape();
		// String concatenation turns a null title or code into "null", e.g. a null code with title
		// "Head" gives "Headnull".
		areaMap.put(title + code, area);
		if (hotShape != null) {
			shapeMap.put(title + code, hotShape);
		}
		List<HotArea> children = area.getChildren();
		for (HotArea child : children) {
			registerArea(child);
		}
	}

	/**
	 * Tap messages use what as their what and the hit HotArea as obj.
	 */
	public void setClickHandler(Handler clickHandler, int what) {
		this.clickHandler = clickHandler;
		clickWhat = what;
	}

	// Moves the image from the start offset to the target offset in 20px steps along a straight line
	protected class ScrollRunnable implements Runnable {
		private float sx;
		private float sy;
		private float tx;
		private float ty;
		private boolean isHorizontal;
		private float dx;
		private float k;
		private float b;

		/**
		 * k and b describe the line y = kx + b and are set only when both axes change; otherwise
		 * they stay 0 and only one axis moves. Steps follow the axis with the larger change. From
		 * (0,0) to (100,50) the step is horizontal, k is 0.5 and b is 0.
		 */
		public ScrollRunnable(float scrX, float scrY, float tarX, float tarY) {
			sx = scrX;
			sy = scrY;
			tx = tarX;
			ty = tarY;
			// When k stays 0, the run loop does not compute a cross-axis offset.
			if (ty - sy != 0 && tx - sx != 0) {
				k = (ty - sy) / (tx - sx);
				b = ty - k * tx;
			}
			isHorizontal = (Math.abs(sx - tx) > Math.abs(sy - ty));
			dx = isHorizontal ? (tx - sx > 0 ? 1 : -1) : (ty - sy > 0 ? 1
					: -1);
			animating = true;
		}

		/**
		 * Each run advances 20 px along the main axis and sends the delta to translateHandler.
		 * Going from 0 to 50 steps through 20 and 40, then 60 overshoots, so the last step is
		 * clipped to 10 and the run finishes.
		 */
		public void run() {
			float offx = 0;
			float offy = 0;
			boolean isFinish = false;
			if (isHorizontal) {
				offx = 20 * dx;
				sx += offx;
				// On overshoot, the step is undone and replaced by the exact remainder to the
				// target.
				if (dx > 0 ? sx >= tx : sx <= tx) {
					sx -= offx;
					offx = tx - sx;
					sx = tx;
					isFinish = true;
				}
				// Both zero means no line was computed, because one axis did not change, so the
				// cross-axis offset stays 0.
				if (k != 0 || b != 0) {
					float newY = k * sx + b;
					offy = newY - sy;
					sy = newY;
				}
			} else {
				offy = 20 * dx;
				sy += offy;
				if (dx > 0 ? sy >= ty : sy <= ty) {
					sy -= offy;
					offy = ty - sy;
					sy = ty;
					isFinish = true;
				}
				if (k != 0 || b != 0) {
					// Inverts y = kx + b to keep x on the line as y advances.
					float newX = (sy - b) / k;
					offx = newX - sx;
					sx = newX;
				}
			}

			translateHandler.obtainMessage(0,
					new Float[] { offx, offy }).sendToTarget();
			if (!isFinish) {
				// Reposts itself every 10 ms on translateHandler, so every step runs on that
				// handler's thread.
				translateHandler.postDelayed(this, 10);
			} else {
				animating = false;
			}
		}
	}
}
