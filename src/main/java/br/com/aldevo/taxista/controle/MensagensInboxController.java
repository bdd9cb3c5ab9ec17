package br.com.aldevo.taxista.controle;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.support.v4.app.NotificationCompat;

import br.com.aldevo.taxista.R;
import br.com.aldevo.taxista.enums.MessageTypes;
import br.com.aldevo.taxista.listerners.DispatcherMessage;
import br.com.aldevo.taxista.model.Taxista;
import br.com.aldevo.taxista.application.AldeVo;
import br.com.aldevo.taxista.model.sql.QuantidadeMensagens;
import br.com.aldevo.taxista.service.MensagemService;
import br.com.aldevo.taxista.sql.dao.QuantidadeMensagensDao;
import br.com.aldevo.taxista.util.Util;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.crashlytics.android.Crashlytics;

public class MensagensInboxController
{
  public static final int NOTIFICATION_ID = 634;

  private QuantidadeMensagensDao quantidadeMensagensDao = new QuantidadeMensagensDao(AldeVo.getAppContext());

  private static MensagensInboxController quantidadeMensagensController;

  private MensagensInboxController() { }

  public QuantidadeMensagens getQuantidadeMensagensModel()
  {
    // The driver id must parse as an int; a non-numeric id throws NumberFormatException.
    int id = Integer.parseInt(Taxista.getInstance().getId());

    QuantidadeMensagens quantidadeMensagens = quantidadeMensagensDao.recuperarPorID(id);
    // The first read for a driver stores a row with a zero count, so later updates always find a
    // row to overwrite.
    if(quantidadeMensagens == null)
    {
      quantidadeMensagens = new QuantidadeMensagens();
      quantidadeMensagens.setId(Integer.parseInt(Taxista.getInstance().getId()));
      quantidadeMensagens.setQuantidadeMensagensNovas(0);

      quantidadeMensagensDao.salvar(quantidadeMensagens);
    }

    return quantidadeMensagens;
  }


  public void buscarMensagens()
  {
    try
    {
      MensagemService mensagemService = new MensagemService();
      mensagemService.verificaPossuiMensagensNovas(new Response.Listener<QuantidadeMensagens>()
      {
        @Override
        public void onResponse(QuantidadeMensagens response)
        {
          if (response != null)
          {
            try
            {
              // Saved before the count check, so a zero from the server also clears the local
              // count.
              quantidadeMensagensDao.salvar(response);

              if (response.getQuantidadeMensagensNovas() > 0)
              {
                DispatcherMessage.getInstance().dispatchMessage(Message.obtain(null, MessageTypes.VERIFICA_ICONE_ALERTA_MENU.getValue()));

                mostraNotificacaoMensagens(AldeVo.getAppContext().getString(R.string.alerta_novas_mensagens_inbox, response.getQuantidadeMensagensNovas()));
              }
            }
            catch (Exception exception)
            {
              Crashlytics.getInstance().core.logException(exception);
            }
          }
        }
      }, new Response.ErrorListener()
      {
        @Override
        public void onErrorResponse(VolleyError error)
        {
          Crashlytics.getInstance().core.logException(error);
        }
      });
    }
    catch (Exception exception)
    {
      Crashlytics.getInstance().core.logException(exception);
    }
  }

  private void mostraNotificacaoMensagens(String mensagem)
  {
    NotificationManager mNotifyManager = (NotificationManager) AldeVo.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);

    // Tapping the notification sends this broadcast rather than opening a screen.
    Intent intent = new Intent("MENSAGENS_NOVAS_BRODCAST_RECEIVER_TAXISTA");
    // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across notifications.
    PendingIntent pIntent = PendingIntent.getBroadcast(AldeVo.getAppContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

    NotificationCompat.Builder builder = new NotificationCompat.Builder(AldeVo.getAppContext());
    builder.setSmallIcon(R.drawable.notification_statusbar).setAutoCancel(true);
    builder.setColor(AldeVo.getAppContext().getResources().getColor(R.color.primary_color));
    builder.setContentTitle(AldeVo.getAppContext().getResources().getString(R.string.app_name)).setStyle(new NotificationCompat.BigTextStyle().bigText(mensagem)).setContentText(mensagem);
    builder.setContentIntent(pIntent);

    android.app.Notification notificacao = builder.build();
    // The fixed id makes each new alert replace the previous one instead of stacking.
    mNotifyManager.notify(NOTIFICATION_ID, notificacao);
  }

  /**
   * Created on the first call and shared afterwards, so every caller works through the same DAO.
   */
  public static MensagensInboxController getInstance()
  {
    if(quantidadeMensagensController == null)
    {
      quantidadeMensagensController = new MensagensInboxController();
    }

    return quantidadeMensagensController;
  }

  public int getQuantidadeMensagesNovas()
  {
    try
    {
      // With no driver id, or id "0", this returns 0 without touching the database, so no row is
      // created for id 0.
      if(Util.isNullOrEmpty(Taxista.getInstance().getId()) || Taxista.getInstance().getId().equals("0"))
      {
        return 0;
      }

      int quantidadeMensagens = getQuantidadeMensagensModel().getQuantidadeMensagensNovas();
      // Stored negative counts are reported as 0.
      return quantidadeMensagens > 0 ? quantidadeMensagens : 0;
    }
    catch (Exception exception)
    {
      Crashlytics.getInstance().core.logException(exception);
    }

    return 0;
  }

  public void diminuiContagemMensagensNovas()
  {
    try
    {
      QuantidadeMensagens quantidadeMensagens = getQuantidadeMensagensModel();
      // Never goes below zero: 3 becomes 2, 0 stays 0.
      int numeroMensagensMenos = quantidadeMensagens.getQuantidadeMensagensNovas() > 0 ? quantidadeMensagens.getQuantidadeMensagensNovas() - 1 : 0;

      atualizaQuantidadeMensagens(numeroMensagensMenos);
    }
    catch (Exception exception)
    {
      Crashlytics.getInstance().core.logException(exception);
    }
  }

  /**
   * Overwrites the count as given, with no lower bound; failures reach the caller.
   */
  public void atualizaQuantidadeMensagens(int quantidade) throws Exception
  {
    QuantidadeMensagens quantidadeMensagens = getQuantidadeMensagensModel();
    quantidadeMensagens.setQuantidadeMensagensNovas(quantidade);

    quantidadeMensagensDao.salvar(quantidadeMensagens);
  }
}
