package br.com.aldevo.taxista.fragment.mapa.osm;

import android.graphics.drawable.Drawable;

import java.util.List;

import org.osmdroid.views.overlay.a_2;
import org.osmdroid.views.overlay.d;

/**
 * Single taps and long presses both return true; run returns false for every index.
 */
public class OverlayPassageiro extends a_2<d> implements a_2.a_3 {

	public OverlayPassageiro(List<d> pList,
			Drawable pPointIcon, org.osmdroid.b_2 pResourceProxy) {
		super(pList, pPointIcon, new a_2.b_2<d>() {

			@Override
			public boolean onItemSingleTapUp(int index, d item) {
				return true;
			}

			@Override
			public boolean onItemLongPress(int index, d item) {
				return true;
			}
			
		}, pResourceProxy);
	}

	@Override
	public boolean run(int index) {
		return false;
	}
}
