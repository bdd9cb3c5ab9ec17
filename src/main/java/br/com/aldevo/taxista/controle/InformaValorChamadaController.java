/*
 * Sends the fare for a finished ride to the server, after working out where the ride ended and how
 * far it went. salvarGeocodeDestinoEenviarValor shows the progress dialog, records the pickup
 * point, reverse-geocodes the current position into endDestino and then calls verificarDistancia.
 * When verificarDistancia's distance request runs, it fills distanciaCalculada in kilometres, and
 * pointsChamadaConcluida then posts LISTA_POLYLINE_ADD_VALOR to BackgroundService.
 * calculaValorTarifa is a separate public call that builds the request from the fields those steps
 * leave behind. Outcomes go back through BackgroundService as VALOR_CORRIDA_INFORMADO or
 * VALOR_CORRIDA_ERRO messages, with alert dialogs for errors.
 */
package br.com.aldevo.taxista.controle;

import android.app.ProgressDialog;
import android.content.Context;
import android.location.Location;
import android.os.Message;

import br.com.aldevo.framework.geocode.GeoCodeControler;
import br.com.aldevo.framework.models.Endereco;
import br.com.aldevo.framework.models.GeoPosicao;
import br.com.aldevo.taxista.R;
import br.com.aldevo.taxista.communication.request.InformarValorChamadaRequest;
import br.com.aldevo.taxista.communication.response.InformarValorChamadaResponse;
import br.com.aldevo.taxista.communication.service.ChamadaService;
import br.com.aldevo.taxista.enums.MessageTypes;
import br.com.aldevo.taxista.location.UpdateLocationService;
import br.com.aldevo.taxista.model.status.ChamadaAtendida;
import br.com.aldevo.taxista.service.BackgroundService;
import br.com.aldevo.taxista.service.GoogleService;
import br.com.aldevo.taxista.util.Util;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.crashlytics.android.Crashlytics;

import org.json.JSONObject;

public class InformaValorChamadaController {

    private Context context;
    private ProgressDialog progressDialog;
    /**
     * Pickup point of the answered call, set by salvarGeocodeDestinoEenviarValor; it is the origin
     * for both straight-line distance fallbacks.
     */
    private GeoPosicao geoPosicaoPassageiro;
    /**
     * Distance travelled in kilometres; 0, its starting value, is what calculaValorTarifa treats
     * as not yet computed. Parse and fallback failures leave it unchanged.
     */
    private float distanciaCalculada;
    /**
     * Reverse-geocoded address of the current position, null when geocoding failed or no location
     * was available.
     */
    private Endereco endDestino;
    /**
     * Explicit location from setCurrentLocation, which getLocation prefers over the location
     * service's.
     */
    private Location currentLocation;
    private GoogleService googleService = new GoogleService();

    public InformaValorChamadaController(Context actStatusChamada) {
        context = actStatusChamada;
        progressDialog = new ProgressDialog(actStatusChamada);
        // The user cannot dismiss the dialog, so it stays up until a path here calls
        // fechaProgressDialog.
        progressDialog.setCancelable(false);
        progressDialog.setMessage(context.getString(R.string.informando_pagamento));
    }

    /**
     * Only runs the distance lookup when a location, internet and a saved ChamadaAtendida all
     * exist. With no location it skips straight to pointsChamadaConcluida, keeping whatever
     * distanciaCalculada already holds. Offline, it closes the dialog and posts VALOR_CORRIDA_ERRO
     * instead. With no saved ChamadaAtendida, it closes the dialog and posts VALOR_CORRIDA_ERRO.
     */
    private void verificarDistancia() {
        Location location = getLocation();
        if (location != null) {
            String origin;
            String destination;
            final double latAtual = location.getLatitude();
            final double lonAtual = location.getLongitude();
            if (Util.isPossuiInternet(context)) {
                if (ChamadaPreferences.getInstance().getChamadaAtendida() != null) {
                    // The saved call's pickup is the origin and the current position the
                    // destination, each sent as a lat,lon pair.
                    origin = "origins=" + ChamadaPreferences.getInstance().getChamadaAtendida().getChamada().getLat() + "," + ChamadaPreferences.getInstance().getChamadaAtendida().getChamada().getLon();
                    destination = "destinations=" + latAtual + "," + lonAtual;
                    googleService.verificaDistanciaMaps(origin, destination,
                            sucessoVerificaDistancia(), erroVerificaDistancia());
                } else {
                    fechaProgressDialog();
                    mandaAlertaPagamentoInformadoErro();
                }
            } else {
                fechaProgressDialog();
                mandaAlertaPagamentoInformadoErro();
            }
        } else {
            pointsChamadaConcluida();
        }
    }

    private Response.Listener<JSONObject> sucessoVerificaDistancia() {
        return new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject arg0) {
                try {
                    // Reads rows[0].elements[0].distance; a missing key or an empty array throws
                    // JSONException, which is caught below and leaves distanciaCalculada as it
                    // was.
                    JSONObject jsonObject = arg0.getJSONArray("rows").getJSONObject(0).getJSONArray("elements").getJSONObject(0).getJSONObject("distance");
                    String aux = jsonObject.getString("text");
                    // The decimal comma becomes a point and the unit is stripped. "1,5 km" gives
                    // "1.5" (1.5), "850 m" gives "850", and "12,3 km" gives "12.3" (12.3).
                    // Unparseable text throws and is caught.
                    aux = aux.replace(",", ".").replace(" m", "").replace(" km", "").trim();
                    distanciaCalculada = Float.parseFloat(aux);
                    // The unit is read from the original text: "850 m" has no "k", so 850 / 1000
                    // gives 0.85 km, while "1,5 km" stays 1.5.
                    if (!jsonObject.getString("text").contains("k")) {
                        distanciaCalculada = (distanciaCalculada / 1000);
                    }
                } catch (Exception e) {
                    Crashlytics.getInstance().core.logException(e);
                } finally {
                    // Runs whether or not parsing worked, so the flow always moves on to
                    // pointsChamadaConcluida.
                    pointsChamadaConcluida();
                }
            }
        };
    }

    private Response.ErrorListener erroVerificaDistancia() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                Crashlytics.getInstance().core.logException(arg0);
                try {
                    // getLocation can return null here; the call then throws and is caught,
                    // keeping the previous distance.
                    double latAtual = getLocation().getLatitude();
                    double lonAtual = getLocation().getLongitude();
                    // Fallback after a failed distance request: straight-line distance from the
                    // passenger pickup to the current position, converted from metres to km.
                    distanciaCalculada = (float) (Util.getDistanciaDoisGeoPoints(geoPosicaoPassageiro, new GeoPosicao(latAtual, lonAtual)) / 1000f);
                } catch (Exception e) {
                    Crashlytics.getInstance().core.logException(e);
                } finally {
                    // As in the success path, the next step runs even when the fallback fails.
                    pointsChamadaConcluida();
                }
            }
        };
    }

    /**
     * Last step of the distance phase. If sending the message throws, VALOR_CORRIDA_ERRO is posted
     * and an error alert is shown instead.
     */
    private void pointsChamadaConcluida() {
        try {
            //========= Enviado a mensagem ========= \\
            BackgroundService.sendMessage(Message.obtain(null, MessageTypes.LISTA_POLYLINE_ADD_VALOR.getValue()));
        } catch (Exception e) {
            Crashlytics.getInstance().core.logException(e);
            mandaAlertaPagamentoInformadoErro();
            Util.exibeAlertaDialog(context, context.getResources().getString(R.string.erro_informar_pagamento),
                    context.getResources().getString(R.string.erro_string));
        }
    }

    /**
     * reajuste is sent as the fare value and rota is passed through; position, distance and
     * destination address come from the current location and the fields set earlier. Offline it
     * closes the dialog and posts VALOR_CORRIDA_ERRO. Any exception, such as no location or no
     * saved answered call, closes the dialog, posts the error, shows an alert and is logged.
     */
    public void calculaValorTarifa(String rota, float reajuste) {
        try {
            if (Util.isPossuiInternet(context)) {
                InformarValorChamadaRequest informarValorChamadaRequest = new InformarValorChamadaRequest();
                informarValorChamadaRequest.setValor(reajuste);
                Location currentLocation = getLocation();
                double lat = currentLocation.getLatitude();
                double lon = currentLocation.getLongitude();
                // Zero means no distance step produced a value. The helper's result is divided by
                // 1000 before it is stored and sent, e.g. 2500 becomes 2.5, while a non-zero value
                // is already in km and is sent as is.
                if(distanciaCalculada == 0){
                    distanciaCalculada = (float) (Util.getDistanciaDoisGeoPoints(geoPosicaoPassageiro, new GeoPosicao(lat, lon)) / 1000f);
                    informarValorChamadaRequest.setDistanciaPercorrida(distanciaCalculada);
                } else {
                    informarValorChamadaRequest.setDistanciaPercorrida(distanciaCalculada);
                }
                informarValorChamadaRequest.setIdChamada(ChamadaPreferences.getInstance().getChamadaAtendida().getChamada().getId());
                informarValorChamadaRequest.setLat(lat);
                informarValorChamadaRequest.setLon(lon);
                informarValorChamadaRequest.setRota(rota);
                // Address fields are set only when geocoding succeeded; each null part becomes an
                // empty string.
                if (endDestino != null) {
                    informarValorChamadaRequest.setRua(endDestino.getRua() != null ? endDestino.getRua() : "");
                    informarValorChamadaRequest.setBairro(endDestino.getBairro() != null ? endDestino.getBairro() : "");
                    informarValorChamadaRequest.setNumero(endDestino.getNumero() != null ? endDestino.getNumero() : "");
                    informarValorChamadaRequest.setCidade(endDestino.getCidade() != null ? endDestino.getCidade() : "");
                    informarValorChamadaRequest.setEstado(endDestino.getEstado() != null ? endDestino.getEstado() : "");
                }
                // The reply goes to sucessoAdicionarValor, a failure to erroAdicionarValor.
                ChamadaService.informarValorChamada(informarValorChamadaRequest, sucessoAdicionarValor(), erroAdicionarValor());
            } else {
                fechaProgressDialog();
                mandaAlertaPagamentoInformadoErro();
            }
        } catch (Exception e) {
            fechaProgressDialog();
            mandaAlertaPagamentoInformadoErro();
            Util.exibeAlertaDialog(context, context.getResources().getString(R.string.erro_informar_pagamento),
                    context.getResources().getString(R.string.erro_string));
            Crashlytics.getInstance().core.logException(e);
        }
    }

    private void fechaProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    private Response.Listener<InformarValorChamadaResponse> sucessoAdicionarValor() {
        return new Response.Listener<InformarValorChamadaResponse>() {
            @Override
            public void onResponse(InformarValorChamadaResponse arg0) {
                fechaProgressDialog();
                // Only a non-null reply with a true status is stored in ChamadaPreferences and
                // reported as VALOR_CORRIDA_INFORMADO.
                if (arg0 != null && arg0.isStatus()) {
                    ChamadaPreferences.getInstance().setAdicionarValorResponse(arg0);
                    // Manda notificacao
                    mandaAlertaPagamentoInformado();
                }
                else if (arg0 != null && arg0.getErroTipo() != null) {
                    // A failed reply with an error type posts the error message and picks the
                    // alert by type: "valor" shows the minimum-fare message, any other type the
                    // generic one. A null reply, or a false status with no type, only closes the
                    // dialog.
                    mandaAlertaPagamentoInformadoErro();
                    switch (arg0.getErroTipo()) {
                        case "valor":
                            Util.exibeAlertaDialog(context, context.getResources().getString(R.string.valor_minimo_pagamento),
                                    context.getResources().getString(R.string.valor_invalido));
                            break;
                        default:
                            Util.exibeAlertaDialog(context, context.getResources().getString(R.string.erro_informar_pagamento),
                                    context.getResources().getString(R.string.erro_string));
                            break;
                    }
                }

            }

        };
    }

    private void mandaAlertaPagamentoInformado() {
        BackgroundService.sendMessage(Message.obtain(null, MessageTypes.VALOR_CORRIDA_INFORMADO.getValue()));
    }

    private void mandaAlertaPagamentoInformadoErro() {
        BackgroundService.sendMessage(Message.obtain(null, MessageTypes.VALOR_CORRIDA_ERRO.getValue()));
    }

    /**
     * Network or server failure of the fare request: closes the dialog, posts VALOR_CORRIDA_ERRO,
     * logs the error and shows an alert.
     */
    private Response.ErrorListener erroAdicionarValor() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                fechaProgressDialog();
                mandaAlertaPagamentoInformadoErro();
                Crashlytics.getInstance().core.logException(error);
                Util.exibeAlertaDialog(context, context.getResources().getString(R.string.erro_informar_pagamento),
                        context.getResources().getString(R.string.erro_string));
            }
        };
    }

    /**
     * The dialog is shown first and stays up until a later step closes it. When chamadaAtendida or
     * its call is null, geoPosicaoPassageiro keeps its earlier value, which is null on a new
     * controller.
     */
    public void salvarGeocodeDestinoEenviarValor(ChamadaAtendida chamadaAtendida) {
        mostraProgressDialog();
        if (chamadaAtendida != null && chamadaAtendida.getChamada() != null) {
            geoPosicaoPassageiro = new GeoPosicao(chamadaAtendida.getChamada().getLat(), chamadaAtendida.getChamada().getLon());
        }
        Location currentLocation = getLocation();
        if (currentLocation != null) {
            GeoCodeControler.buscaPorGeoPoint(true,
                    currentLocation.getLatitude(),
                    currentLocation.getLongitude(), new Response.Listener<Endereco>() {
                        @Override
                        public void onResponse(Endereco endereco) {
                            try {
                                endDestino = endereco;
                                // The address is stored before the distance check so
                                // calculaValorTarifa can send it later; if the check throws, the
                                // flow still reaches pointsChamadaConcluida.
                                verificarDistancia();
                            } catch (Exception e) {
                                Crashlytics.getInstance().core.logException(e);
                                pointsChamadaConcluida();
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Crashlytics.getInstance().core.logException(error);
                            // A failed geocode clears the address but does not stop the flow.
                            endDestino = null;
                            verificarDistancia();
                        }
                    });
        } else {
            // With no location there is nothing to geocode, and verificarDistancia then takes its
            // no-location branch straight to pointsChamadaConcluida.
            endDestino = null;
            verificarDistancia();
        }
    }

    private void mostraProgressDialog() {
        if (progressDialog != null) {
            progressDialog.show();
        } else {
            // Rebuilds the dialog with the same message when none exists.
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage(context.getString(R.string.informando_pagamento));
            progressDialog.show();
        }
    }

    public Endereco getEnderecoDestino() {
        return endDestino;
    }

    public void setCurrentLocation (Location currentLocation) {
        this.currentLocation = currentLocation;
    }

    /**
     * Prefers the location set through setCurrentLocation, then UpdateLocationService's last one,
     * and returns null when neither exists; callers here either check for null or catch the
     * resulting failure.
     */
    public Location getLocation() {
        if (currentLocation != null) {
            return currentLocation;
        } else if (UpdateLocationService.getCurrentLocation() != null){
            return UpdateLocationService.getCurrentLocation();
        } else {
            return null;
        }
    }
}
