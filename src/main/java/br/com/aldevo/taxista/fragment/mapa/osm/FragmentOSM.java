/*
 * Draws a map with osmdroid holding a taxista marker, a passageiro marker, a destination marker
 * and an optional route, each in its own overlay on a CustomMapView. Location updates arrive
 * through gotLocation once onActivityCreated registers the fragment. Each update moves the taxista
 * marker, may recenter the camera and, above a speed threshold, rotates the map. Overlays are
 * created on first use and then reused, each backed by one of the mOverlay lists. Without storage
 * permission, tiles are switched off and a panel with a request button is shown instead.
 */
package br.com.aldevo.taxista.fragment.mapa.osm;

import android.Manifest;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import br.com.aldevo.framework.models.GeoPosicao;
import br.com.aldevo.taxista.R;
import br.com.aldevo.taxista.fragment.mapa.osm.routing.OSMRoadManager;
import br.com.aldevo.taxista.fragment.mapa.osm.routing.RoadManager;
import br.com.aldevo.taxista.interfaces.LocationObserver;
import br.com.aldevo.taxista.interfaces.MapaFragment;
import br.com.aldevo.taxista.location.UpdateLocationService;
import br.com.aldevo.taxista.model.Taxista;
import br.com.aldevo.taxista.application.AldeVo;
import br.com.aldevo.taxista.util.LegacyPermissionsUtil;
import br.com.aldevo.taxista.util.Util;

import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.osmdroid.DefaultResourceProxyImpl;
import org.osmdroid.ResourceProxy;
import org.osmdroid.util.BoundingBoxE6;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapController;
import org.osmdroid.views.overlay.OverlayItem;

public class FragmentOSM extends Fragment implements LocationObserver, MapaFragment <OverlayItem> {

    private CustomMapView mapView;
    private MapController mapController;
    private View view;
    /**
     * These are the item lists behind the three overlays; the cria methods rebuild a list only if
     * it has been set to null.
     */
    private List<OverlayItem> mOverlayTaxista = new ArrayList<>();
    private List<OverlayItem> mOverlayPassageiro = new ArrayList<>();
    private List<OverlayItem> mOverlayPassageiroDestino = new ArrayList<>();
    private OverlayTaxista overlayTaxista;
    private OverlayPassageiro overlayPassageiroDestino;
    private OverlayPassageiro overlayPassageiro;
    private ResourceProxy resourceProxy;
    private Drawable markerTaxista;
    private Drawable markerPassageiro;
    private Drawable markerPassageiroDestino;
    private Location currentLocation;
    /**
     * Holds the route now on the map so removerRota can take it off; it is null when no route is
     * drawn.
     */
    private Polyline rotaOverlay;
    /**
     * Tracks whether tiles are on, so verificaPermissoesDoMapa calls Util.ativarTiles only when
     * the state has to change.
     */
    private boolean tileAtivado;
    private RelativeLayout relativeSemPermissaoMapa;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        resourceProxy = new DefaultResourceProxyImpl(getActivity());
        // Registered here and removed in onDestroy. onCreateView has already run by this point, so
        // mapView exists when updates come in.
        UpdateLocationService.addLocationObserver(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_osm, container, false);
        relativeSemPermissaoMapa = (RelativeLayout) view.findViewById(R.id.relative_sem_permissao_mapa);
        view.findViewById(R.id.btn_solicitar_permissão_arquivos).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code REQUEST_ARQUIVOS is the one onRequestPermissionsResult handles.
                LegacyPermissionsUtil.solicitaPermissoes(getActivity(), LegacyPermissionsUtil.REQUEST_ARQUIVOS, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        });
        mapView = (CustomMapView) view.findViewById(R.id.mapa_osm);
        mapView.setMultiTouchControls(true);
        // Records whether tile setup turned tiles on, the starting state that
        // verificaPermissoesDoMapa compares against.
        tileAtivado = Util.configuraTileMap(mapView, getActivity());
        mapController = (MapController) mapView.getController();
        return view;
    }


    /**
     * Returns the layout inflated in onCreateView.
     */
    @Override
    public View getView() {
        return view;
    }

    @Override
    public void onStop() {
        try {
            System.gc();
        } catch (Exception e) {
            Crashlytics.getInstance().core.logException(e);
        }
        super.onStop();
    }

    @Override
    public void atualizaPosicaoCamera() {
        // Nothing happens while the map is animating, so a running animation is not restarted, or
        // before the first location has arrived.
        if (mapView != null && !mapView.isAnimating() && currentLocation != null && mapController != null) {
            mapController.setZoom(15);
            mapController.animateTo(new GeoPoint(currentLocation.getLatitude(), currentLocation.getLongitude()));
        }
    }

    @Override
    public void zoomNasChamadasAtivas(boolean ativo) {
    }

    @Override
    public void zoomNoPassageiroTaxista(GeoPosicao geoPosicao) {
            try {
                // A marker is dropped at geoPosicao only when the passageiro overlay exists and is
                // empty; a null overlay means no marker is placed here.
                if(overlayPassageiro != null && overlayPassageiro.size() == 0){
                    colocaMarkerPassageiroAtendido(geoPosicao.getGeoPointOSM());
                }
                  ArrayList<Integer> latitudes = new ArrayList<>();
                  ArrayList<Integer> longitudes = new ArrayList<>();

                  // The current location goes first and the target second. centralizaMarkers runs
                  // only when geoPosicao is non-null. Any exception in this block is logged to
                  // Crashlytics and swallowed, leaving the camera as it was.
                  GeoPosicao posicao = new GeoPosicao(currentLocation.getLatitude(), currentLocation.getLongitude());
                  latitudes.add(posicao.getLatitudeE6());
                  longitudes.add(posicao.getLongitudeE6());

                  if (geoPosicao != null) {
                      latitudes.add(geoPosicao.getLatitudeE6());
                      longitudes.add(geoPosicao.getLongitudeE6());
                      centralizaMarkers(latitudes, longitudes);
                  }

              }
              catch (Exception e)
              {
                  Crashlytics.getInstance().core.logException(e);
              }
    }

    @Override
    public void centralizaMarkers(ArrayList<Integer> latitudes, ArrayList<Integer> longitudes)
    {
        // Both lists are sorted in place, so callers see them reordered; each must hold at least
        // one value or get throws.
        Collections.sort(latitudes);
        Collections.sort(longitudes);
        // mapNorte takes the largest latitude with the smallest longitude, and mapSul takes the
        // smallest latitude with the largest longitude. Example: latitudes -23500000 and -23400000
        // with longitudes -46700000 and -46600000 give mapNorte (-23400000, -46700000) and mapSul
        // (-23500000, -46600000).
        GeoPosicao mapNorte = new GeoPosicao(latitudes.get(latitudes.size()-1), longitudes.get(0));

        GeoPosicao mapSul = new GeoPosicao(latitudes.get(0), longitudes.get(longitudes.size()-1));

        int northE6 = mapNorte.getLatitudeE6();
        int eastE6 = mapNorte.getLongitudeE6();
        int southE6 = mapSul.getLatitudeE6();
        int westE6 = mapSul.getLongitudeE6();
        BoundingBoxE6 boundingBoxE6 = new BoundingBoxE6(northE6, eastE6, southE6, westE6);

        // When the screen rect is under 50 pixels high, no span zoom is tried and zoom 16 is set
        // instead.
        if (mapView.getScreenRect(null).height() < 50)
        {
            mapController.setZoom(16);
        }
        else if (mapController != null)
        {
            mapController.zoomToSpan(boundingBoxE6.getLatitudeSpanE6(), boundingBoxE6.getLongitudeSpanE6());
        }

        // The midpoint uses integer E6 division; for the example above it is (-23450000,
        // -46650000).
        mapController.animateTo(new GeoPoint((mapNorte.getLatitudeE6() + mapSul.getLatitudeE6()) / 2, (mapNorte.getLongitudeE6() + mapSul.getLongitudeE6()) / 2));

    }


    @Override
    public void aumentaZoom() {
        mapController.zoomIn();
    }

    @Override
    public void diminuiZoom() {
        mapController.zoomOut();

    }

    @Override
    public void setZoom(int zoom) {
        mapController.setZoom(zoom);
    }

    @Override
    public void atualizaRotacaoMapa(float bearing) {
        if(mapView != null){
            // The bearing is negated before use, so a bearing of 90 sets the orientation to -90.
            mapView.setMapOrientation(bearing * -1);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onActivityCreated, so the service stops calling a
        // destroyed fragment.
        UpdateLocationService.removeLocationObserver(this);
    }

    private void criaOverlayTaxista() {
        if(mOverlayTaxista == null){
            mOverlayTaxista = new ArrayList<>();
        }

        if(markerTaxista == null) {
            // The drawable is chosen once, by car category; a category outside these three cases
            // leaves markerTaxista null.
            switch (Taxista.getInstance().getCarroTaxista().getCategoria()) {
                case TAXI_COMUM:
                    markerTaxista = ResourcesCompat.getDrawable(AldeVo.getAppContext().getResources(), R.drawable.marker_taxista, null);
                    break;
                case TAXI_LUXO:
                    markerTaxista = ResourcesCompat.getDrawable(AldeVo.getAppContext().getResources(), R.drawable.marker_taxista_taxi_luxo, null);
                    break;
                case TAXI_PRETO:
                    markerTaxista = ResourcesCompat.getDrawable(AldeVo.getAppContext().getResources(), R.drawable.marker_taxista_taxi_preto, null);
                    break;
            }
        }
        // The resource proxy is rebuilt on every call, but the overlay itself is created and added
        // to mapView only once.
        resourceProxy = new DefaultResourceProxyImpl(getActivity());
        try {
            // Overlay com o marker do taxista para plotar no MapView
            if(overlayTaxista == null && mapView != null) {
                overlayTaxista = new OverlayTaxista(mOverlayTaxista, markerTaxista, resourceProxy);
                mapView.getOverlays().add(overlayTaxista);
            }
        } catch (Exception e){
            Crashlytics.getInstance().core.logException(e);
        }
    }

    private void criaOverlayPassageiro()
    {
        // The overlay is created once, and only while mapView exists; later calls return without
        // change.
        if(overlayPassageiro == null && mapView != null)
        {
            if(mOverlayPassageiro == null)
            {
                mOverlayPassageiro = new ArrayList<>();
            }

            if(markerPassageiro == null)
            {
                markerPassageiro = ContextCompat.getDrawable(AldeVo.getAppContext(), R.drawable.pin_user);
            }

            resourceProxy = new DefaultResourceProxyImpl(AldeVo.getAppContext());
            overlayPassageiro = new OverlayPassageiro(mOverlayPassageiro, markerPassageiro, resourceProxy);
            mapView.getOverlays().add(overlayPassageiro);
        }
    }

    private void criaOverlayPassageiroDestino()
    {
        if(overlayPassageiroDestino == null && mapView != null)
        {
            if(mOverlayPassageiroDestino == null)
            {
                mOverlayPassageiroDestino = new ArrayList<>();
            }
            if(markerPassageiroDestino == null)
            {
                markerPassageiroDestino = ContextCompat.getDrawable(AldeVo.getAppContext(), R.drawable.pin_user_destino);
            }

            resourceProxy = new DefaultResourceProxyImpl(AldeVo.getAppContext());
            overlayPassageiroDestino = new OverlayPassageiro(mOverlayPassageiroDestino, markerPassageiroDestino, resourceProxy);
            mapView.getOverlays().add(overlayPassageiroDestino);
        }
    }

    @Override
    public void removeMarkersPassageiros() {
        // Both overlays are created first so the removeAllItems calls below have objects to clear.
        criaOverlayPassageiro();
        criaOverlayPassageiroDestino();
        overlayPassageiro.removeAllItems();
        overlayPassageiroDestino.removeAllItems();
        // Besides clearing the items, this removes any child views attached to mapView.
        mapView.removeAllViews();
        mapView.invalidate();
    }



    @Override
    public void colocaMarkerPassageiroAtendido(GeoPoint position){
        try
        {
            // The passageiro marker is cleared, and the destination overlay takes the point only
            // when it is empty, so a second call keeps the first destination.
            overlayPassageiro.removeAllItems();
            criaOverlayPassageiroDestino();
            GeoPoint geoPoint = new GeoPoint(position);
            OverlayItem overlayItem = new OverlayItem("atendido", "passageiro", geoPoint);
            if (overlayPassageiroDestino.size() == 0)
            {
                overlayPassageiroDestino.addItem(overlayItem);
            }
            mapView.invalidate();
        }
        catch (Exception e)
        {
            Crashlytics.getInstance().core.logException(e);
        }
    }

    @Override
    public void colocaMarkerPassageiroNovaChamada(GeoPoint geoPoint)
    {
        try
        {
            criaOverlayPassageiro();
            GeoPoint geoPointPassageiroOld = new GeoPoint(geoPoint.getLatitude(), geoPoint.getLongitude());
            OverlayItem overlayItem = new OverlayItem("atendido", "passageiro", geoPointPassageiroOld);
            // Only an empty overlay takes the point; while a marker is shown, later calls leave it
            // where it is.
            if(overlayPassageiro.size() == 0)
            {
                overlayPassageiro.addItem(overlayItem);
            }
            this.mapView.invalidate();
        }
        catch (Exception e)
        {
            Crashlytics.getInstance().core.logException(e);
        }
    }

    @Override
    public void atualizaMarkerTaxista(GeoPosicao geoPosicao)
    {
        // The overlay is created lazily. If mapView is still null, creation is skipped and this
        // update is dropped.
        if(overlayTaxista == null)
        {
            criaOverlayTaxista();
        }

        if(overlayTaxista != null)
        {
            // The overlay holds a single item: the old position is removed before the new one is
            // added.
            overlayTaxista.removeAllItems();

            OverlayItem userIcon = new OverlayItem("", "", geoPosicao.getGeoPointOSM());
            overlayTaxista.addItem(userIcon);

            if (mapView != null)
            {
                mapView.invalidate();
            }

            // The camera follows the marker only while Taxista reports that no call is being
            // attended.
            if (!Taxista.getInstance().isAtendendoChamada())
            {
                atualizaPosicaoCamera();
            }
        }
    }

    @Override
    public void removerRota()
    {
        try
        {
            // Setting rotaOverlay to null makes a second call do nothing.
            if (rotaOverlay != null)
            {
                mapView.getOverlays().remove(rotaOverlay);
                rotaOverlay = null;
                mapView.invalidate();
            }
        }
        catch (Exception e)
        {
            Crashlytics.getInstance().core.logException(e);
        }
    }

    @Override
    public synchronized void verificaMarkersChamadasAtivas(boolean ativo)
    {
    }

    @Override
    public void desenharRotaTaxista(List<GeoPosicao> geoPontosOld)
    {
        try
        {
            // The previous route is removed first, so at most one route overlay is on the map.
            this.removerRota();

            ArrayList<GeoPoint> geopontos = new ArrayList<>();

            for (GeoPosicao posicao : geoPontosOld)
            {
                geopontos.add(posicao.getGeoPointOSM());
            }

            // The GeoPosicao list is converted to osmdroid points and passed to OSMRoadManager. If
            // buildRoadOverlay returns null, the map is left with no route.
            rotaOverlay = RoadManager.buildRoadOverlay(new OSMRoadManager().getRoad(geopontos), getActivity());

            if (rotaOverlay != null)
            {
                mapView.getOverlays().add(rotaOverlay);
            }
            this.mapView.invalidate();
        }
        catch (Exception e)
        {
            Crashlytics.getInstance().core.logException(e);
        }
    }

    public void verificaPermissoesDoMapa(Activity context){
        // Without storage permission, tiles are turned off and the request panel is shown; with
        // it, tiles are turned back on and the panel is hidden.
        if(!LegacyPermissionsUtil.isPossuiPermissaoArquivos(context)){
            if(tileAtivado){
                tileAtivado = Util.ativarTiles(mapView, false);
            }
            relativeSemPermissaoMapa.setVisibility(View.VISIBLE);
        } else {
            if(!tileAtivado){
                tileAtivado = Util.ativarTiles(mapView, true);
            }
            relativeSemPermissaoMapa.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case LegacyPermissionsUtil.REQUEST_ARQUIVOS: {
                // Only the panel is changed here: it is hidden if it is showing and the permission
                // is now held.
                if(LegacyPermissionsUtil.isPossuiPermissaoArquivos(getActivity()) && relativeSemPermissaoMapa.getVisibility() == View.VISIBLE){
                    relativeSemPermissaoMapa.setVisibility(View.GONE);
                }
                break;
            }
        }
    }

    @Override
    public void gotLocation(Location location) {
        // Null locations are ignored. A valid one becomes currentLocation, which
        // atualizaPosicaoCamera and zoomNoPassageiroTaxista read.
        if (location != null)
        {
            this.currentLocation = location;
            GeoPosicao geoPosicao = new GeoPosicao(location.getLatitude(), location.getLongitude());
            this.atualizaMarkerTaxista(geoPosicao);
            verificaDirecao(location);
        }
    }

    private void verificaDirecao(Location location) {
        // getSpeed is in meters per second, so multiplying by 3600 and dividing by 1000 gives
        // km/h. At 2 m/s that is 7.2 km/h, which rotates the map; at 1.9 m/s it is 6.84 km/h,
        // which leaves the map as it is.
        float velocidadeKMH = (location.getSpeed() * 3600) / 1000;
        if(velocidadeKMH >= 7.0F){
            atualizaRotacaoMapa(location.getBearing());
        }
    }
}
