/*
 * Bridges dispatcher messages and location fixes to TelaInicialController. receivedMessage maps
 * each Message's what code to a MessageTypes value and calls the matching controller action.
 * Status updates are reconciled with the accepted call held in ChamadaPreferences: a status
 * carrying an accepted call is checked by its call status before the waiting-call list is looked
 * at. Waiting calls are considered only when no accepted call remains stored. Location fixes from
 * UpdateLocationService observers go straight to the controller.
 */
package br.com.aldevo.taxista.listerners;

import android.location.Location;
import android.os.Message;

import br.com.aldevo.taxista.controle.ChamadaPreferences;
import br.com.aldevo.taxista.controle.TelaInicialController;
import br.com.aldevo.taxista.enums.MessageTypes;
import br.com.aldevo.taxista.enums.StatusChamada;
import br.com.aldevo.taxista.interfaces.ListenerMessage;
import br.com.aldevo.taxista.interfaces.LocationObserver;
import br.com.aldevo.taxista.model.Taxista;
import br.com.aldevo.taxista.model.status.ChamadaAtendida;
import br.com.aldevo.taxista.model.status.StatusTaxista;
import br.com.aldevo.taxista.service.BackgroundService;

public class TelaInicialListener implements ListenerMessage,LocationObserver {
    /**
     * Bundle key of VERIFICAR_MOCK messages. It is capitalised, unlike the "location" key of
     * MSG_LOCATION_UPDATE, and must match the key the sender puts.
     */
    private final String LOCATION = "Location";
    private final String STATUS_TAXISTA = "statusTaxista";
    private TelaInicialController controller;

    public TelaInicialListener(TelaInicialController controller){
        this.controller = controller;
    }

    @Override
    public void receivedMessage(Message msg) {
        // A code with no MessageTypes match gives null, and the message is ignored.
        MessageTypes type = MessageTypes.fromMsg(msg.what);
        if (type != null) {
            switch (type) {
                case MSG_LOCATION_UPDATE:
                    // Lower-case key, matching the bundle built for MSG_LOCATION_UPDATE.
                    Location location = msg.getData().getParcelable("location");
                    controller.alterarPosicao(location);
                    break;
                case MSG_DESLOGAR:
                    controller.isTaxistaLogado();
                    break;
                case ATUALIZACAO_STATUS_TAXISTA:
                    StatusTaxista status = (StatusTaxista) msg.getData().getSerializable(STATUS_TAXISTA);
                    atualizaStatusTaxista(status);
                    break;
                case NOVA_CHAMADA:
                    controller.novaChamada();
                    break;
                case CHAMADA_CANCELADA:
                    controller.removeDadosChamada(false);
                    break;
                case CHAMADA_CONCLUIDA:
                    controller.chamadaConcluida();
                    break;
                case STATUS_ALTERADO_NOTIFICACAO:
                    // Passes true only when the driver's stored status string equals "1".
                    controller.statusAlterado(Taxista.getInstance().getStatus().equals("1"));
                    break;
                case PASSAGEIRO_AVISADO:
                    controller.passageiroAvisado();
                    break;
                case VERIFICA_ICONE_ALERTA_MENU:
                    controller.alertaMenu();
                    break;
                case VERIFICAR_MOCK:
                    Location mLocation = msg.getData().getParcelable(LOCATION);
                    controller.verificaLocaisFicticios(mLocation);
                    break;
                case VERIFICA_INTERNET:
                    controller.verificaConexaoComInternet();
                    break;
                case MSG_POSICAO_RANKING_ATUALIZADA:
                    controller. atualizaAlertaRanking();
                    break;
                // Pending-item checks reuse the ranking alert refresh.
                case VERIFICAR_PENDENCIAS:
                    controller. atualizaAlertaRanking();
                    break;
                default:
                    break;
            }
        }
    }
    /**
     * A null status is ignored. Example: a status with no accepted call and an empty waiting list
     * clears any stored accepted call and then calls removerChamadas.
     */
    private void atualizaStatusTaxista(StatusTaxista statusTaxista){
        if(statusTaxista!=null){
            if(statusTaxista.getChamadaAtendida()!=null){
                validaChamadaAtendida(statusTaxista.getChamadaAtendida());
            }else{
                if(ChamadaPreferences.getInstance().getChamadaAtendida()!=null) {
                    ChamadaPreferences.getInstance().setChamadaAtendida(null);
                }
            }
            // Read after validation, so a call just stored as waiting or accepted keeps the
            // waiting list from being offered.
            if(ChamadaPreferences.getInstance().getChamadaAtendida()==null) {
                if(statusTaxista.getListaChamadasAguardando().size()==0){
                    controller.removerChamadas();
                } else if(!controller.mostrandoChamada) {
                    controller.verificaNovasChamadas(statusTaxista.getListaChamadasAguardando());
                }
            }
        }
    }
    /**
     * Picks the reaction from the accepted call's status. Waiting or accepted calls are persisted
     * and shown. Expired, driver-cancelled and concluded calls have their data removed with the
     * flag false.
     */
    private void validaChamadaAtendida(ChamadaAtendida chamadaAtendida) {
        StatusChamada status = StatusChamada.fromMsg(chamadaAtendida.getChamada().getStatusChamada());
        assert status != null;
        switch (status){
            case AGUARDANDO_ATENDIMENTO:
                ChamadaPreferences.getInstance().setChamadaAtendida(chamadaAtendida);
                controller.adicionaDadosChamadaAtendida(chamadaAtendida);
                break;
            case ATENDIDA_TAXISTA:
                ChamadaPreferences.getInstance().setChamadaAtendida(chamadaAtendida);
                controller.adicionaDadosChamadaAtendida(chamadaAtendida);
                break;
            case EXPIRADA:
                controller.removeDadosChamada(false);
                break;
            case CANCELADA_PASSAGEIRO:
                // Acts only while a call is stored locally. It then removes the data with the flag
                // true and forwards CHAMADA_CANCELADA to BackgroundService.
                if (ChamadaPreferences.getInstance().getChamadaAtendida() != null) {
                    controller.removeDadosChamada(true);
                    BackgroundService.sendMessage(Message.obtain(null, MessageTypes.CHAMADA_CANCELADA.getValue()));
                }
                break;
            case CANCELADA_TAXISTA:
                controller.removeDadosChamada(false);
                break;
            case CHAMADA_CONCLUIDA:
                controller.removeDadosChamada(false);
                break;
            default:
                break;
        }
        // Runs for every status, including the removal cases.
        controller.verificaEnderecoDestino(chamadaAtendida);
    }

    @Override
    public void gotLocation(Location location) {
        controller.setCurrentLocation(location);
    }
}
