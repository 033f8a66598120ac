/*
 * A serializable tree node for a clickable region: a title, a code, a flat list of integer
 * coordinates and child nodes. Coordinates arrive as delimited text through parsePoints and are
 * stored as ints. createShape turns them into a HotAreaShape, a closed Path that answers whether a
 * point lies inside it.
 */
package mhos.ui.view.hot;

import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HotArea implements Serializable {
	private String title;
	private String code;
	private String pointsText;
	/**
	 * Flat x,y pairs in image pixels, e.g. {0,0,10,0,10,10} for a triangle; null until points are
	 * stored.
	 */
	private int[] points;
	private List<HotArea> children = new ArrayList<HotArea>();

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setPoints(String[] points) {
		storePoints(points);
	}

	/**
	 * The raw text is recorded even when empty. An empty text or splitter leaves any earlier
	 * points in place. String.split treats the splitter as a regular expression.
	 */
	public void parsePoints(String pointsText, String splitter) {
		this.pointsText = pointsText;
		if (TextUtils.isEmpty(pointsText) || TextUtils.isEmpty(splitter)) {
			return;
		}
		setPoints(pointsText.split(splitter));
	}

	/**
	 * A null or empty array leaves earlier points unchanged.
	 */
	private void storePoints(String[] points) {
		if (points == null || points.length == 0) {
			return;
		}
		int len = points.length;
		int[] datas = new int[len];
		for (int i = 0; i < len; i++) {
			try {
				datas[i] = Integer.parseInt(points[i]);
			} catch (Exception e) {
				// An entry that is not an integer becomes 0, so "5,10,x" gives {5,10,0}.
				datas[i] = 0;
			}
		}
		this.points = datas;
	}

	public List<HotArea> getChildren() {
		return children;
	}

	/**
	 * Returns null until points have been stored. Each call builds a new Path from the current
	 * array.
	 */
	public HotAreaShape createShape() {
		if (points != null) {
			return new HotAreaShape(points, pointsText);
		}
		return null;
	}

	public class HotAreaShape {
		private Path path;
		private int[] points;
		private String pointsText;
		private boolean rectangle;

		private HotAreaShape(int[] points, String pointsText) {
			this.pointsText = pointsText;
			this.points = points;
			path = new Path();
			int len = points.length;
			// Four values are two points, read as opposite corners, so hit tests use the bounding
			// box instead of a region.
			rectangle = (len == 4);
			int i = 0;
			// Consumes one x,y pair per pass, and a trailing odd value is ignored.
			// {0,0,10,0,10,10} gives moveTo(0,0), lineTo(10,0), lineTo(10,10), then close.
			while (i + 1 < len) {
				if (i == 0) {
					path.moveTo(points[i++], points[i++]);
				} else {
					path.lineTo(points[i++], points[i++]);
				}
			}
			path.close();
		}

		/**
		 * bounds is caller-supplied scratch that gets overwritten with the path's bounding box.
		 * Touch coordinates must already be in image pixels.
		 */
		public boolean contains(RectF bounds, float touchX, float touchY) {
			if (path == null) {
				return false;
			}
			bounds.setEmpty();
			path.computeBounds(bounds, true);
			boolean isContained = false;
			if (rectangle) {
				isContained = bounds.contains(touchX, touchY);
			} else {
				Region region = new Region();
				region.setPath(path, region);
				// Clipping to the path's own bounding box gives a Region that covers the polygon.
				// The touch point is truncated to int before the test.
				region.setPath(path,
						new Region((int) bounds.left, (int) bounds.top,
								(int) bounds.right, (int) bounds.bottom));
				isContained = region.contains((int) touchX, (int) touchY);
			}
			return isContained;
		}
	}
}
