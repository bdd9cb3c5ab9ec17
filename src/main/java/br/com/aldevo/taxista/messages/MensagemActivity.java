/*
 * Shows the messages screen. On creation it builds the layout and toolbar, obtains the controller
 * that drives the list, clears the unread-message notification and resets the unread counter to
 * zero. Activity results are forwarded to that controller. Once the window is attached, it asks
 * the system to dismiss the keyguard.
 */
package br.com.aldevo.taxista.messages;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.aldevo.taxista.R;
import br.com.aldevo.taxista.common.BaseActivity;
import br.com.aldevo.taxista.controle.MensagemController;
import br.com.aldevo.taxista.notification.NotificationIdKt;
import br.com.aldevo.taxista.util.Util;

public class MensagemActivity extends BaseActivity {
	
	public ProgressBar carregandoMensagem;
	public TextView buscandoMensagens;
	public Button tentarNovamente;
	public RecyclerView recyclerView;

	private static final String screenName = "inbox";
	private MensagemController mensagemController;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tela_mensagens);
		Util.montaToolbar(this, getTitle().toString());
		// Until this assignment the field is null, so any getMensagemController call made earlier
		// gets a throwaway instance.
		mensagemController = getMensagemController();
		NotificationManager mNotificationManager =
				(NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// getSystemService may return null, in which case only the cancel is skipped.
		if (mNotificationManager != null) {
			mNotificationManager.cancel(NotificationIdKt.getUNREAD_MESSAGE_NOTIFICATION());
		}

		// The counter is reset whether or not the notification could be cancelled.
		MessagesCount.INSTANCE.setMessagesUnread(0);
	}

	public MensagemController getMensagemController() {
		// The result is never cached here. Before onCreate stores a controller, each call builds a
		// new one, and those calls do not share state.
		return mensagemController == null ? new MensagemController(this) : mensagemController;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		getMensagemController().onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
	}
}
