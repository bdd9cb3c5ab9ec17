/*
 * Dialog offered during an accepted ride for contacting the passenger. onCreateView wires the
 * cancel button, reads the ride id and the "passageiroJid" argument, hides the message list, and
 * shows the call option only when the accepted ride has a passenger mobile number. Choosing to
 * call asks for confirmation about carrier charges, then opens the phone dialer with the number
 * filled in. Ride and passenger data come from the shared ChamadaPreferences and Taxista
 * instances.
 */
package br.com.aldevo.taxista.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import br.com.aldevo.taxista.R;
import br.com.aldevo.taxista.controle.ChamadaPreferences;
import br.com.aldevo.taxista.model.Taxista;
import br.com.aldevo.taxista.model.status.ChamadaAtendida;
import br.com.aldevo.taxista.util.Util;

import com.crashlytics.android.Crashlytics;

import java.util.HashMap;

public class DialogChamadaMensagens extends DialogFragment {
	private View rootView;
	private ListView listaMensagens;
	private LinearLayout linearLigacao;
	private int idChamada;
	private String passageiroJid;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.dialog_mensagens, container, false);
		listaMensagens = (ListView)rootView.findViewById(R.id.lista);
		linearLigacao = (LinearLayout) rootView.findViewById(R.id.ligacao);
		rootView.findViewById(R.id.txtcancelar).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				fechaDialog();
			}
		});
		// A transparent window background means only the inflated layout itself is drawn.
		getDialog().getWindow().setBackgroundDrawable( new ColorDrawable( android.graphics.Color.TRANSPARENT ) );
		if(ChamadaPreferences.getInstance().getChamadaAtendida() != null){
		idChamada = ChamadaPreferences.getInstance().getChamadaAtendida().getChamada().getId();
		}
		// Arguments must be set, or getArguments returns null and this throws.
		passageiroJid = getArguments().getString("passageiroJid");
		 getDialog().getWindow()
         .requestFeature(android.view.Window.FEATURE_NO_TITLE);
		insereListaDeMensagens();			
		verificaLinearLigacao();
		return rootView;
	}
	
	private void verificaLinearLigacao(){
		ChamadaAtendida chamadaAtendida = ChamadaPreferences.getInstance().getChamadaAtendida();
		// With no accepted ride the number is null and the call option stays hidden.
		String celular = chamadaAtendida != null ? chamadaAtendida.getUsuarioChamada().getCelular()
				: null;
		if(Util.isNullOrEmpty(celular)){
			linearLigacao.setVisibility(View.GONE);
		}else{
			linearLigacao.setVisibility(View.VISIBLE);
			linearLigacao.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					iniciarLigacao();
				}
			});
		}
	}
	
	private void insereListaDeMensagens(){
		// Both the list and its title are hidden, so only the cancel and call options remain
		// visible.
		rootView.findViewById(R.id.txt_mensagens).setVisibility(View.GONE);
		listaMensagens.setVisibility(View.GONE);
	}

	private void fechaDialog() {
		try {
			getDialog().dismiss();
		} catch (Exception e) {
			Crashlytics.getInstance().core.logException(e);
		}
	}
	
	private HashMap<String, String> buscaMensagensFixasTaxista(String language){
		HashMap<String, String>  mensagensFixasTaxista = null;
		if(Taxista.getInstance().getMensagensModel() != null){
			// Languages other than pt, en or es fall back to the Portuguese map; a null language
			// throws in the switch, and the result is null when no messages model is loaded.
			switch (language) {
			case "pt":
				mensagensFixasTaxista = Taxista.getInstance().getMensagensModel().getMotorista().getPt();			
				break;
			case "en":
				mensagensFixasTaxista = Taxista.getInstance().getMensagensModel().getMotorista().getEn();	
				break;
			case "es":
				mensagensFixasTaxista = Taxista.getInstance().getMensagensModel().getMotorista().getEs();	
				break;
			default:
				mensagensFixasTaxista = Taxista.getInstance().getMensagensModel().getMotorista().getPt();
				break;
			}
		}
		return mensagensFixasTaxista;
	}
	
	public final String MSG_ID = "__wtmotorista_chat_string_";
	
	private HashMap<String, String> orderMap(HashMap<String, String> hashMap) {
		HashMap<String, String> ordenado = new HashMap<String, String>();		
		for (String key: hashMap.keySet()) {
			// Strips the MSG_ID prefix and shifts to zero-based, so MSG_ID + "3" becomes "2"; a
			// key whose remainder is not an integer throws NumberFormatException.
			String _id = String.valueOf((Integer.parseInt(key.replace(MSG_ID, "")) - 1));			
			ordenado.put(_id, hashMap.get(key));
		}
		return ordenado;
	}
	
	private void iniciarLigacao() {
		AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
		alert.setTitle(R.string.tarifas_de_sua_operadora);
		alert.setNegativeButton(R.string.cancelar, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {}
		});
		alert.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				try {
					String ddd = ChamadaPreferences.getInstance().getChamadaAtendida().getUsuarioChamada().getDdd(); 
					String telefone = ChamadaPreferences.getInstance().getChamadaAtendida().getUsuarioChamada().getCelular();
					// Example: ddd "21" and celular "987654321" give "(021)987654321"; with no ddd
					// the bare celular is used.
					String numero = (ddd != null && !ddd.isEmpty()) ? "(0" + ddd + ")" + telefone : telefone;

					Intent intent = new Intent();
					// ACTION_DIAL only opens the dialer with the number, and the user still places
					// the call, so no call permission is needed.
					intent.setAction(Intent.ACTION_DIAL);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setData(Uri.parse("tel:" + numero));
					startActivity(intent);
				} catch (Exception e) {
					// The ride is read again here, so a ride cleared since the dialog opened ends
					// in a logged exception rather than a crash.
					Crashlytics.getInstance().core.logException(e);
				}
			}
		});			
		alert.show();
	}
}
