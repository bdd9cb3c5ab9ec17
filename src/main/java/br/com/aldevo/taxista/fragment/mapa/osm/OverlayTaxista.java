package br.com.aldevo.taxista.fragment.mapa.osm;

import android.graphics.drawable.Drawable;

import java.util.List;

import org.osmdroid.views.overlay.a_2;
import org.osmdroid.views.overlay.d;

/**
 * Single taps on an item return true and long presses return false, with no other action on the
 * item.
 */
public class OverlayTaxista extends a_2<d> {

	public OverlayTaxista(List<d> pList, Drawable pPointIcon, org.osmdroid.b_2 pResourceProxy) {
		super(pList, pPointIcon, new a_2.b_2<d>() {

			@Override
			public boolean onItemSingleTapUp(int index, d item) {
				return true;
			}

			@Override
			public boolean onItemLongPress(int index, d item) {
				return false;
			}
			
		}, pResourceProxy);
	}
}
