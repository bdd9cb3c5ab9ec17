package br.com.aldevo.taxista.fragment.mapa.osm;

import org.osmdroid.ResourceProxy;
import org.osmdroid.views.overlay.Overlay;

/**
 * An overlay that carries a title and a snippet, the texts an info window shows for it.
 */
public abstract class OverlayWithIW extends Overlay {

	public OverlayWithIW(ResourceProxy resourceProxy) {
		super(resourceProxy);
	}

	public abstract void setTitle(String title);

	public abstract void setSnippet(String snippet);

	public abstract String getTitle();

	public abstract String getSnippet();
}
