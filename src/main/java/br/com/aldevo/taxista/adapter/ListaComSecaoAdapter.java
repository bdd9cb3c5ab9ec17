/*
 * Fills a contact list that mixes section headers and phone entries from one array. getView
 * inflates a new header or entry row on each call and gives every row the same click handler. In
 * call mode that handler asks for confirmation before opening the dialer. In chat mode it checks
 * that three contacts are saved, then opens a chat with the entry's number, or asks
 * ContatoActivity to save the contacts. The ei field carries the tapped entry from the click
 * handler to iniciaWhatsapp, so it must be set before that call.
 */
package br.com.aldevo.taxista.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.Toast;

import br.com.aldevo.taxista.R;
import br.com.aldevo.taxista.activity.ContatoActivity;
import br.com.aldevo.taxista.model.lista.EntryItem;
import br.com.aldevo.taxista.model.lista.Item;
import br.com.aldevo.taxista.model.lista.SectionItem;
import br.com.aldevo.taxista.util.Util;

import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;

public class ListaComSecaoAdapter extends ArrayAdapter<Item> {

	private ArrayList<Item> items;
	private LayoutInflater vi;
	private EntryItem ei;
	private ContatoActivity contatoActivity;
	/**
	 * Picks the click behaviour for every row: false opens the dial dialog, true opens the chat
	 * path.
	 */
	private boolean wathsapp;

	public ListaComSecaoAdapter(ContatoActivity contatoActivity,
			ArrayList<Item> items, boolean wathsapp) {
		super(contatoActivity, 0, items);
		this.contatoActivity = contatoActivity;
		this.items = items;
		this.wathsapp = wathsapp;
		vi = (LayoutInflater) contatoActivity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public View getView(final int position, View convertView, ViewGroup parent) {

		View v = convertView;
		final Item i = items.get(position);
		if (i != null) {
			if (i.isSection()) {
				SectionItem si = (SectionItem) i;
				// convertView is not reused; every call inflates a new row, header or entry.
				v = vi.inflate(R.layout.list_secao, null);
				v.setOnLongClickListener(null);
				v.setLongClickable(false);

				final TextView sectionView = (TextView) v
						.findViewById(R.id.secao);
				sectionView.setText(si.getTitle());
			} else {
				// ei is also written on each bind, so it holds the last entry drawn until a click
				// replaces it.
				ei = (EntryItem) i;
				v = vi.inflate(R.layout.list_item_telefone, null);

				final TextView title = (TextView) v.findViewById(R.id.item);
				final TextView subtitle = (TextView) v
						.findViewById(R.id.operadora);

				if (title != null) {
					title.setText(ei.title);
				}
				if (subtitle != null) {
					subtitle.setText(ei.subtitle);
				}

			}
		}
		// Headers get this listener too; dialogLigacao returns early for them, and in chat mode a
		// header tap leaves ei unchanged.
		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!wathsapp)
					dialogLigacao(position, contatoActivity);
				else {
					
					// The chat opens only when all three numbers exist as contacts; otherwise
					// ContatoActivity.dialogSalvaContato is shown instead.
					if(Util.contactExists(contatoActivity, "031 90000-0001") && 
					Util.contactExists(contatoActivity, "031 90000-0002") && 
					Util.contactExists(contatoActivity, "031 90000-0003")) {
						if (i instanceof EntryItem)
							ei = (EntryItem) i;
						iniciaWhatsapp();
					} else {
						contatoActivity.dialogSalvaContato();
					}
				}
			}
		});
		return v;
	}

	private void iniciaWhatsapp() {

		try {
			String number = ei.title;
			// Builds an smsto: URI from the entry title and restricts the intent to one package;
			// if startActivity throws, the exception is logged and a toast reports the missing
			// app.
			Uri uri = Uri.parse("smsto:" + number);
			Intent it = new Intent(Intent.ACTION_SENDTO, uri);
			it.setPackage("com.whatsapp");
			contatoActivity.startActivity(it);
		} catch (Exception e) {
			Crashlytics.getInstance().core.logException(e);
			Toast.makeText(
					contatoActivity,
					contatoActivity.getResources().getString(
							R.string.nao_possui_whatsapp), Toast.LENGTH_LONG)
					.show();
		}

	}

	private void dialogLigacao(final int position,
			final ContatoActivity contatoActivity) {

		// Section rows carry no number, so tapping one opens no dialog.
		if (items.get(position).isSection())
			return;

		final EntryItem item = (EntryItem) items.get(position);

		final AlertDialog.Builder builder = new AlertDialog.Builder(contatoActivity);
		builder.setMessage(contatoActivity
				.getString(R.string.tarifas_de_sua_operadora));

		builder.setNegativeButton(R.string.cancelar,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				});

		builder.setPositiveButton(android.R.string.ok,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

						Intent phoneIntent = new Intent();
						// ACTION_DIAL only fills the number into the dialer; the user still places
						// the call there.
						phoneIntent.setAction(Intent.ACTION_DIAL);
						phoneIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						phoneIntent.setData(Uri
								.parse("tel:" + item.title));
						contatoActivity.startActivity(phoneIntent);
					}
				});

		final AlertDialog dialog = builder.create();
		// The dialog is skipped while the activity is finishing.
		if (!contatoActivity.isFinishing())
			dialog.show();
	}

}
