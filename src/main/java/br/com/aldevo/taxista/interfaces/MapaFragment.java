/*
 * Operations a map view offers to the driver screen: camera and rotation updates, drawing and
 * removing the driver's route, zoom control, and placing, clearing and framing driver and
 * passenger markers. It also takes forwarded permission results. The type parameter O is used by
 * none of the shown members.
 */
package br.com.aldevo.taxista.interfaces;

import android.view.View;

import br.com.aldevo.framework.models.GeoPosicao;

import java.util.ArrayList;
import java.util.List;

import org.osmdroid.util.GeoPoint;

public interface MapaFragment<O> {
    View getView();
    void atualizaPosicaoCamera();
    void atualizaRotacaoMapa(float rotacao);
    void desenharRotaTaxista(List<GeoPosicao> positions);// lista de GeoPosicao;
    void removerRota();
    void aumentaZoom();
    void diminuiZoom();
    void setZoom(int zoom);
    /**
     * Takes two integer lists: current passenger positions and new-call passenger positions.
     */
    void centralizaMarkers(ArrayList<Integer> mCoordenadasPassageiroAtualizaPosicao,ArrayList<Integer> mCoordenadasPassageiroAtualizaPosicaoNovaChamada);
    void verificaMarkersChamadasAtivas(boolean refresh);
    void atualizaMarkerTaxista(GeoPosicao position);
    void colocaMarkerPassageiroAtendido(GeoPoint position);
    void removeMarkersPassageiros();
    void colocaMarkerPassageiroNovaChamada(GeoPoint positionDestino);
    void zoomNoPassageiroTaxista(GeoPosicao posicaoInicial);
    void zoomNasChamadasAtivas(boolean fazAnimacao);
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
