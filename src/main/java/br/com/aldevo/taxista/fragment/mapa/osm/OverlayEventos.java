/*
 * An osmdroid icon overlay that shows a list of items, all with one shared marker drawable. Its
 * gesture listener returns true for single taps, so they are consumed here. It returns false for
 * long presses, so those are left for other handlers.
 */
package br.com.aldevo.taxista.fragment.mapa.osm;

import android.graphics.drawable.Drawable;

import java.util.List;

import org.osmdroid.ResourceProxy;
import org.osmdroid.views.overlay.ItemizedIconOverlay;
import org.osmdroid.views.overlay.OverlayItem;

public class OverlayEventos extends ItemizedIconOverlay<OverlayItem> {

	public OverlayEventos(List<OverlayItem> pList,
			Drawable pPointIcon, ResourceProxy pResourceProxy) {
		super(pList, pPointIcon, new ItemizedIconOverlay.OnItemGestureListener<OverlayItem>() {

			@Override
			public boolean onItemSingleTapUp(int index, OverlayItem item) {
				return true;
			}

			@Override
			public boolean onItemLongPress(int index, OverlayItem item) {
				return false;
			}
			
		}, pResourceProxy);
	}
}
