/*
 * Draws a translucent filled circle with an outlined edge around a fixed GeoPoint, but only while
 * the desenhar_raio setting is on, which defaults to true. The radius is read in kilometres from
 * km_para_centralizar_automaticamente, with a default of 1.2. It is turned into pixels by
 * computing the point that distance due north with geraPontosParaRaio, projecting both points and
 * taking their vertical pixel gap, so the circle follows the current zoom.
 */
package br.com.aldevo.taxista.fragment.mapa.osm;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

import br.com.aldevo.framework.models.GeoPosicao;
import br.com.aldevo.taxista.R;
import br.com.aldevo.taxista.activity.semcontroler.ConfiguracoesDoSistema;
import br.com.aldevo.taxista.application.AldeVo;

import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.Projection;
import org.osmdroid.views.overlay.Overlay;

public class OverlayRaio extends Overlay {

	private GeoPoint geoPoint;
	private Context context;

	public OverlayRaio(Context ctx, GeoPoint point) {
		super(ctx);
		geoPoint = point;
		context = ctx;
	}

	/**
	 * Finds the destination point on a sphere from a start point, a distance in km and a bearing
	 * in degrees, using an earth radius of 6371 km. Here d is the angular distance in radians.
	 */
	private GeoPosicao geraPontosParaRaio(GeoPosicao geoPosicao, double distance, double bearing) {
		double d = distance / 6371; // distance/ Radius of earth in KM

		double rbearing = Math.toRadians(bearing);

		double lat1 = Math.toRadians(geoPosicao.getLatitude());
		double lng1 = Math.toRadians(geoPosicao.getLongitude());

		double lat2 = Math.asin(Math.sin(lat1) * Math.cos(d)
				+ Math.cos(lat1) * Math.sin(d) * Math.cos(rbearing));

		double lng2 = Math.atan2(
						Math.sin(rbearing) * Math.sin(d)
								* Math.cos(lat1)
						, Math.cos(d) - Math.sin(lat1) * Math.sin(lat2))
				+ lng1
				+ 3 * Math.PI;

		// Adding 3 pi, taking the remainder by 2 pi and subtracting pi brings the longitude into
		// the range minus pi to pi. For example, a raw pi/2 becomes 3.5 pi, then 1.5 pi, then
		// pi/2.
		lng2 = (lng2 % (2*Math.PI)) - Math.PI;
		GeoPosicao geo = new GeoPosicao(Math.toDegrees(lat2), Math.toDegrees(lng2));
		return geo;
	}

	@Override
	public void draw(Canvas canvas, MapView mapView, boolean flag) {
		if (ConfiguracoesDoSistema.readBoolean(context, "desenhar_raio", true)) {
			String km = ConfiguracoesDoSistema.read(context, "km_para_centralizar_automaticamente", "1.2");
			float raio = 0.0f;
			try {
				// If the setting cannot be parsed, raio stays 0 and the circle is drawn with zero
				// radius.
				raio = Float.parseFloat(km);
			} catch (Exception ex) {}

			Projection projection = mapView.getProjection();
			Point mscreenPixels = new Point();
			projection.toPixels(geoPoint, mscreenPixels);

			GeoPosicao pos = geraPontosParaRaio(new GeoPosicao(geoPoint), raio, 0.0);
			GeoPoint geo = pos.getGeoPointOSM();
			Point inpoint = new Point();
			projection.toPixels(geo, inpoint);

			// A bearing of 0 moves only north, so the radius is the vertical pixel difference
			// between the two points. Math.abs keeps it non-negative.
			float radius = Math.abs(inpoint.y - mscreenPixels.y);
			Paint mPaintRaio = new Paint(Paint.ANTI_ALIAS_FLAG);

			mPaintRaio.setColor(AldeVo.getAppContext().getResources().getColor(R.color.azul_transparente_raio));
			mPaintRaio.setStyle(Paint.Style.FILL_AND_STROKE);
			// The same Paint draws the circle twice: first filled with the lighter color, then
			// stroked with the other color for the edge.
			canvas.drawCircle(mscreenPixels.x, mscreenPixels.y, radius, mPaintRaio);

			mPaintRaio.setColor(AldeVo.getAppContext().getResources().getColor(R.color.azul_transparente));
			mPaintRaio.setStyle(Paint.Style.STROKE);
			canvas.drawCircle(mscreenPixels.x, mscreenPixels.y, radius, mPaintRaio);
		}
	}
}
