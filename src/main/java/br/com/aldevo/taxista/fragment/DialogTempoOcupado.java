/*
 * Lets the driver pick how long to stay busy: 5, 15 or 30 minutes, or one hour. Each option view's
 * String tag is turned into milliseconds and passed to the hosting TelaInicialActivity's
 * alteraTempoStatusOcupado, while cancel calls showBtnCentralizar instead. onCreateDialog supplies
 * a title-less, full-screen, transparent window, and the layout inflated in onCreateView is placed
 * into it.
 */
package br.com.aldevo.taxista.fragment;

import android.app.Dialog;
import android.graphics.Point;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;

import br.com.aldevo.taxista.R;
import br.com.aldevo.taxista.activity.TelaInicialActivity;

public class DialogTempoOcupado extends DialogFragment{
	/**
	 * Public no-arg constructor lets the system recreate the dialog.
	 */
	public DialogTempoOcupado(){
		
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.dialog_tempo_ocupado, container, false);
		v.findViewById(R.id.cancelar).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				FragmentActivity activity = getActivity();
				// The null check covers a fragment already detached; the host must be a
				// TelaInicialActivity, or the cast throws ClassCastException.
				if (activity!=null){
					dismiss();
					((TelaInicialActivity)activity).showBtnCentralizar();
				}
			}
		});
		v.findViewById(R.id.linear_cinco_minutos).setOnClickListener(listener);
		v.findViewById(R.id.linear_quinze_minutos).setOnClickListener(listener);
		v.findViewById(R.id.linear_trinta_minutos).setOnClickListener(listener);
		v.findViewById(R.id.linear_uma_hora).setOnClickListener(listener);
		return v;
	}

	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Each option view needs a String tag; a null tag throws in the switch of
			// getTempoStatusOcupado.
			String tag = (String) v.getTag();		
			long tempo = getTempoStatusOcupado(tag);
			FragmentActivity activity = getActivity();
			if (activity!=null){
				dismiss();
				((TelaInicialActivity)activity).alteraTempoStatusOcupado(tempo);
			}
		};
	};


	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		RelativeLayout root = new RelativeLayout(getActivity());
		root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(root);
		Display display = getActivity().getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);

		// The window takes the full display size in pixels, and the transparent background below
		// lets the layout alone show.
		dialog.getWindow().setLayout(size.x, size.y);

		dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		return dialog;
	}
	
	private long getTempoStatusOcupado(String tag){
		long tempo = 0;
		// "1" means one hour, not one minute: 1000*60*60 gives 3,600,000 ms, and "5" gives 300,000
		// ms. Unknown tags yield 0. Every product fits in an int before widening to long.
		switch (tag) {
		case "5":
			tempo = 1000*60*5;
			break;
			
		case "15":
			tempo = 1000*60*15;
			break;
			
		case "30":
			tempo = 1000*60*30;
			break;
			
		case "1":
			tempo = 1000*60*60;
			break;
			
		default:
			break;
		}
		return tempo;
	}
}
