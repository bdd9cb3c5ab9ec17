/*
 * An osmdroid icon overlay that shows a list of items, all with one shared marker drawable. Its
 * listener returns true for both single taps and long presses, so neither gesture is passed on. It
 * also implements ItemizedIconOverlay.ActiveItem, and run returns false for every index.
 */
package br.com.aldevo.taxista.fragment.mapa.osm;

import android.graphics.drawable.Drawable;

import java.util.List;

import org.osmdroid.ResourceProxy;
import org.osmdroid.views.overlay.ItemizedIconOverlay;
import org.osmdroid.views.overlay.OverlayItem;

public class OverlayPassageiro extends ItemizedIconOverlay<OverlayItem> implements ItemizedIconOverlay.ActiveItem {

	public OverlayPassageiro(List<OverlayItem> pList,
			Drawable pPointIcon, ResourceProxy pResourceProxy) {
		super(pList, pPointIcon, new ItemizedIconOverlay.OnItemGestureListener<OverlayItem>() {

			@Override
			public boolean onItemSingleTapUp(int index, OverlayItem item) {
				return true;
			}

			@Override
			public boolean onItemLongPress(int index, OverlayItem item) {
				return true;
			}
			
		}, pResourceProxy);
	}

	@Override
	public boolean run(int index) {
		return false;
	}
}
