/*
 * Draws a route as a stroked path on an osmdroid map and reports whether a tap lands near it.
 * setPoints keeps the given coordinates in mOriginalPoints. When geodesic mode is on, it also
 * inserts interpolated great-circle points into mPoints between each pair. draw converts newly
 * added mPoints entries to projected pixels once, then maps all of them to screen pixels on every
 * pass and strokes them as one path. isCloseTo ignores mPoints and tests taps against
 * mOriginalPoints in raw degrees.
 */
package br.com.aldevo.taxista.fragment.mapa.osm;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.MotionEvent;

import br.com.aldevo.taxista.R;
import br.com.aldevo.taxista.application.AldeVo;

import java.util.ArrayList;
import java.util.List;

import org.osmdroid.DefaultResourceProxyImpl;
import org.osmdroid.ResourceProxy;
import org.osmdroid.util.BoundingBoxE6;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.util.GeometryMath;
import org.osmdroid.views.MapView;
import org.osmdroid.views.Projection;

public class Polyline extends OverlayWithIW {

	/**
	 * The path is rewound and rebuilt on every draw, and the same Path object is reused each time.
	 */
	private final Path mPath = new Path();
	protected Paint mPaint = new Paint();
	private final Rect mLineBounds = new Rect();
	/**
	 * These scratch points are reused by draw for the screen positions of segment ends, so no
	 * Point is allocated per segment.
	 */
	private final Point mTempPoint1 = new Point();
	private final Point mTempPoint2 = new Point();

	/**
	 * Holds each input point's latitude and longitude E6 in that order. It is used by getPoints
	 * and isCloseTo, and it never includes the great-circle points.
	 */
	private int[][] mOriginalPoints;

	/**
	 * Each entry starts with latitude E6 in x and longitude E6 in y. draw then overwrites it in
	 * place with projected pixel coordinates. Unlike mOriginalPoints, it includes the geodesic
	 * points.
	 */
	private ArrayList<Point> mPoints;
	/**
	 * Entries of mPoints below this index have already been passed through toProjectedPixels.
	 * Points added later are handled on the next draw, and clearPath restarts the count.
	 */
	private int mPointsPrecomputed;
	protected String mTitle;
	protected String mSnippet;
	protected boolean mGeodesic;

	public Polyline(ResourceProxy resourceProxy) {
		super(resourceProxy);
		mPaint.setColor(AldeVo.getAppContext().getResources().getColor(R.color.azul_transparente_rota));
		mPaint.setStrokeWidth(10.0f);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setPathEffect(new CornerPathEffect(10));
		mPaint.setAntiAlias(true);
		// clearPath must run before any addPoint because it creates mPoints. With mOriginalPoints
		// empty, getPoints returns an empty list and isCloseTo returns false.
		clearPath();
		mOriginalPoints = new int[0][2];
		mGeodesic = false;
	}

	public Polyline(Context ctx) {
		this(new DefaultResourceProxyImpl(ctx));
	}

	protected void clearPath() {
		mPoints = new ArrayList<Point>();
		mPointsPrecomputed = 0;
	}

	protected void addPoint(final GeoPoint pt) {
		addPoint(pt.getLatitudeE6(), pt.getLongitudeE6());
	}

	/**
	 * Appends to mPoints only and leaves mOriginalPoints untouched, so added points are drawn but
	 * ignored by getPoints and isCloseTo.
	 */
	protected void addPoint(final int latitudeE6, final int longitudeE6) {
		Point tP = new Point(latitudeE6, longitudeE6);
		mPoints.add(tP);
	}

	public List<GeoPoint> getPoints() {
		List<GeoPoint> points = new ArrayList<>(mOriginalPoints.length);
		for (int j = 0; j < mOriginalPoints.length; j++) {
			points.add(new GeoPoint(mOriginalPoints[j][0], mOriginalPoints[j][1]));
		}
		return points;
	}

	public int getNumberOfPoints() {
		return mOriginalPoints.length;
	}

	public int getColor() {
		return mPaint.getColor();
	}

	public float getWidth() {
		return mPaint.getStrokeWidth();
	}

	/**
	 * Returns the same Paint that draw uses, so changes to it show on the next redraw.
	 */
	public Paint getPaint() {
		return mPaint;
	}

	public boolean isVisible() {
		return isEnabled();
	}

	public boolean isGeodesic() {
		return mGeodesic;
	}

	public void setColor(int color) {
		mPaint.setColor(color);
	}

	public void setWidth(float width) {
		mPaint.setStrokeWidth(width);
	}

	public void setVisible(boolean visible) {
		setEnabled(visible);
	}

	@Override
	public void setTitle(final String aTitle) {
		mTitle = aTitle;
	}

	@Override
	public void setSnippet(final String aSnippet) {
		mSnippet = aSnippet;
	}

	@Override
	public String getTitle() {
		return mTitle;
	}

	@Override
	public String getSnippet() {
		return mSnippet;
	}

	/**
	 * Adds nbsegments points strictly between gp1 and gp2 along the great circle, without either
	 * endpoint, as f runs from 1/(n+1) to n/(n+1). With nbsegments 2, points fall at one third and
	 * two thirds of the central angle d. The factor 0.017453292 is pi/180 and 57.29578 is 180/pi.
	 * Results are truncated to E6 integers.
	 */
	protected void addGreatCircle(final GeoPoint gp1, final GeoPoint gp2, int nbsegments) {
		double lat1 = 0.017453292f * gp1.getLatitude();
		double lon1 = 0.017453292f * gp1.getLongitude();
		double lat2 = 0.017453292f * gp2.getLatitude();
		double lon2 = 0.017453292f * gp2.getLongitude();

		// The haversine formula gives the central angle in radians between the two points.
		double d = 2 * Math.asin(Math.sqrt(Math.pow((Math.sin((lat1 - lat2) / 2)), 2) +
				Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin((lon1 - lon2) / 2), 2)));
		double bearing = Math.atan2(Math.sin(lon1 - lon2) * Math.cos(lat2), Math.cos(lat1) * Math.sin(lat2) - Math
				.sin(lat1) * Math.cos(lat2) * Math.cos(lon1 - lon2));
		for (int i = 1; i <= nbsegments; i++) {
			double ptlat;
			double ptlon;
			double f = (double) 1 * i / (nbsegments + 1);
			// A and B are spherical linear interpolation weights. x, y and z form the interpolated
			// point on the unit sphere, which is then turned back into latitude and longitude.
			double A = Math.sin((1 - f) * d) / Math.sin(d);
			double B = Math.sin(f * d) / Math.sin(d);
			double x = A * Math.cos(lat1) * Math.cos(lon1) + B * Math.cos(lat2) * Math.cos(lon2);
			double y = A * Math.cos(lat1) * Math.sin(lon1) + B * Math.cos(lat2) * Math.sin(lon2);
			double z = A * Math.sin(lat1) + B * Math.sin(lat2);
			ptlat = Math.atan2(z, Math.sqrt(Math.pow(x, 2) + Math.pow(y, 2)));
			ptlon = Math.atan2(y, x);
			final int latE6 = (int) (ptlat * 57.29578f * 1E6);
			final int lonE6 = (int) (57.29578f * ptlon * 1E6);
			addPoint(latE6, lonE6);
		}
		return;
	}

	public void setPoints(final List<GeoPoint> aPoints) {
		// Replaces both the tap-test copy and the drawn points. clearPath also resets the
		// precomputed count, so draw converts all the new points.
		clearPath();
		mOriginalPoints = new int[aPoints.size()][2];
		int i = 0;
		for (GeoPoint pt : aPoints) {
			mOriginalPoints[i][0] = pt.getLatitudeE6();
			mOriginalPoints[i][1] = pt.getLongitudeE6();
			// In geodesic mode, for every point after the first, the spherical law of cosines with
			// radius 6378137 m gives the gap to the previous point. One intermediate point is
			// added per full 100 km, and these go in before the current point so the order follows
			// the route.
			if (mGeodesic && (i > 0)) {
				GeoPoint prevpt = aPoints.get(i - 1);
				double lat1 = 0.017453292f * prevpt.getLatitudeE6() / 1e6;
				double lon1 = 0.017453292f * prevpt.getLongitudeE6() / 1e6;
				double lat2 = 0.017453292f * pt.getLatitudeE6() / 1e6;
				double lon2 = 0.017453292f * pt.getLongitudeE6() / 1e6;
				double cosLat1 = Math.cos(lat1);
				double cosLat2 = Math.cos(lat2);
				double cosTerm = Math.cos(lon1) * cosLat1 * cosLat2 * Math.cos(lon2);
				double sinTerm = Math.sin(lon1) * cosLat1 * cosLat2 * Math.sin(lon2);
				double dist = 6378137 * Math.acos(Math.sin(lat1) * Math.sin(lat2) + (sinTerm + cosTerm));
				// The cast applies before the division, so 250000.7 m becomes 250000 and gives 2
				// segments. Any gap under 100 km gives 0 segments and no extra points.
				int segments = (int) dist / 100000;
				addGreatCircle(prevpt, pt, segments);
			}
			addPoint(pt);
			i++;
		}
		return;
	}
	
	/**
	 * mGeodesic is read only in setPoints, so it must be set before setPoints to take effect.
	 */
	public void setGeodesic(boolean geodesic) {
		mGeodesic = geodesic;
	}

	@Override
	protected void draw(Canvas canvas, MapView mapView, boolean shadow) {
		if (shadow) {
			return;
		}
		final int size = mPoints.size();
		// A path needs at least two points; with fewer, nothing is drawn.
		if (size < 2) {
			return;
		}
		final Projection pj = mapView.getProjection();
		// Converted entries hold pixels rather than E6 values. Resuming from mPointsPrecomputed
		// keeps them from being converted a second time.
		for (; mPointsPrecomputed < size; mPointsPrecomputed++) {
			final Point pt = mPoints.get(mPointsPrecomputed);
			pj.toProjectedPixels(pt.x,	pt.y, pt);
		}
		BoundingBoxE6 bb = pj.getBoundingBox();
		Point pNE = pj.toProjectedPixels(bb.getLatNorthE6(), bb.getLonWestE6(), null);
		Point pSW = pj.toProjectedPixels(bb.getLatSouthE6(), bb.getLonEastE6(), null);
		Rect screenRect = new Rect(pNE.x, pNE.y, pSW.x, pSW.y);
		if (mapView.getMapOrientation() != 0) {
			float angle = mapView.getMapOrientation();
			GeometryMath.getBoundingBoxForRotatatedRectangle(screenRect, screenRect.centerX(), screenRect.centerY(), angle, screenRect);
		}
		mPath.rewind();

		// The path starts at the last point and walks back to the first. Projected pixels are
		// mapped to screen pixels on every draw because scrolling and zooming change them.
		Point lastPt = mPoints.get(size - 1);
		mLineBounds.set(lastPt.x, lastPt.y, lastPt.x, lastPt.y);
		Point screenPt0 = null;
		Point screenPt1 = null;
		for (int i = size - 2; i >= 0; i--) {
			Point thirdPt = mPoints.get(i);
			mLineBounds.union(thirdPt.x, thirdPt.y);
			if (screenPt0 == null) {
				screenPt0 = pj.toPixelsFromProjected(lastPt, mTempPoint1);
				mPath.moveTo(screenPt0.x, screenPt0.y);
			}
			screenPt1 = pj.toPixelsFromProjected(thirdPt, mTempPoint2);
			mPath.lineTo(screenPt1.x, screenPt1.y);
			// screenPt0 is the mTempPoint1 scratch object, so the segment end is copied into it.
			// It is not aliased to mTempPoint2, which the next iteration overwrites.
			screenPt0.x = screenPt1.x;
			screenPt0.y = screenPt1.y;
			mLineBounds.set(thirdPt.x, thirdPt.y, thirdPt.x, thirdPt.y);
			lastPt = thirdPt;
		}
		canvas.drawPath(mPath, mPaint);
	}

	/**
	 * Stops at the first segment within the threshold. Fewer than two points always give false.
	 * The distance is in the same units as GeoPoint.getLatitude() and getLongitude(), not in screen
	 * pixels.
	 */
	public boolean isCloseTo(GeoPoint pt, double pixels) {
		boolean is_closeto = false;
		int count = getNumberOfPoints();
		GeoPoint l = new GeoPoint(0, 0);
		GeoPoint m = new GeoPoint(0, 0);
		for (int j = 0; (j < count-1) && !is_closeto; j++) {
			l.setCoordsE6(mOriginalPoints[j][0], mOriginalPoints[j][1]);
			m.setCoordsE6(mOriginalPoints[j+1][0], mOriginalPoints[j+1][1]);
			// With isSegment true, a tap beyond either end of the segment is measured to the
			// nearer endpoint, not to the infinite line.
			double cur_dist = linePointDist(l, m, pt, true);
			if (cur_dist <= pixels) {
				is_closeto = true;
			} else { 
				is_closeto = false;
			}
		}
		return is_closeto;
	}

	/**
	 * Takes the dot product of the vector from l to m and the vector from m to r, treating
	 * latitude and longitude as plane coordinates. A positive value means r lies past m. For
	 * example, l (0,0), m (0,1) and r (0,2), as (lat, lon), give 1.
	 */
	private double dot(GeoPoint l, GeoPoint m, GeoPoint r)
	{
		double Besx = m.getLongitude() - l.getLongitude();
		double Besy = m.getLatitude() - l.getLatitude();
		double rlmy = r.getLongitude() - m.getLongitude();
		double rlmx = r.getLatitude() - m.getLatitude();
		return Besx * rlmy + Besy * rlmx;
	}
	
	/**
	 * Takes the two-dimensional cross product of l-to-m and l-to-r. Divided by the length of
	 * l-to-m, it gives the signed distance from r to the line through l and m.
	 */
	private double cross(GeoPoint l, GeoPoint m, GeoPoint r) { 
		double BesY = m.getLongitude() - l.getLongitude(); 
		double BesX = m.getLatitude() - l.getLatitude(); 
		double BrlY = r.getLongitude() - l.getLongitude();
		double BrlX = r.getLatitude() - l.getLatitude(); 
		return BesY * BrlX - BesX * BrlY; 
	}
	
	/**
	 * Straight-line distance in degrees, treating latitude and longitude as flat coordinates.
	 */
	private double distance(GeoPoint l, GeoPoint m) 
	{ 
		double Besx = l.getLongitude() - m.getLongitude(); 
		double Besy = l.getLatitude() - m.getLatitude(); 
		return Math.sqrt(Besx * Besx + Besy * Besy); 
	}
	
	/**
	 * If r projects beyond m, the result is the distance to m; if beyond l, the distance to l;
	 * otherwise it is the absolute perpendicular distance. For example, l (0,0), m (0,1) and r
	 * (0,2) return 1, the distance from m. With r at (1,0.5), both dot values are -0.5, so the
	 * result is the perpendicular distance, 1.
	 */
	private double linePointDist(GeoPoint l, GeoPoint m, GeoPoint r, boolean isSegment) 
	{
		double dist = cross(l, m, r) / distance(l, m); 
		if (isSegment) 
		{ 
			double dot1 = dot(l, m, r); 
			if (dot1 > 0) 
				return distance(m, r); 
			double dot2 = dot(m, l, r);
			if (dot2 > 0) 
				return distance(l, r); 
		} 
		return Math.abs(dist); 
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent event, MapView mapView) {
		// The tap's screen position is converted to a GeoPoint so it can be compared in degrees.
		// The 0.0005 threshold is in degrees, and the tap is consumed only when it lies near the
		// line.
		final Projection pj = mapView.getProjection();
		final GeoPoint eventPos = (GeoPoint) pj.fromPixels((int) event.getX(), (int)event.getY());
		return isCloseTo(eventPos, 0.0005);
	}
}
