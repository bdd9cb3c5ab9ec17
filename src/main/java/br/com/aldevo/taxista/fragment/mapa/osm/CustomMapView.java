/*
 * Lets the map be inflated from a layout: the XML constructor calls the MapView constructor that
 * takes Constantes.DENSIDADE_MAPA, a new resource proxy and the layout attributes.
 */
package br.com.aldevo.taxista.fragment.mapa.osm;

import android.content.Context;
import android.util.AttributeSet;

import br.com.aldevo.taxista.util.Constantes;

import org.osmdroid.DefaultResourceProxyImpl;
import org.osmdroid.views.MapView;

public class CustomMapView extends MapView {

	public CustomMapView(Context context, AttributeSet attrs) {
		super(context, Constantes.DENSIDADE_MAPA, new DefaultResourceProxyImpl(context), null, null, attrs);
	}
}
