/*
 * Adapts a list of statement entries to ListView rows showing name, date and value. Each getView
 * inflates a new row and reads the entry at that position, and item ids are simply the positions.
 */
package br.com.aldevo.taxista.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import br.com.aldevo.taxista.R;
import br.com.aldevo.taxista.model.ExtratosModel;

import java.util.List;

public class ListaExtratoAdapter extends BaseAdapter {

	private Context context;
	private List<ExtratosModel> extratos;
	private LayoutInflater inflater;

	public ListaExtratoAdapter(Context context, List<ExtratosModel> extratos) {
		this.context = context;
		this.extratos = extratos;

		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return extratos.size();
	}

	@Override
	public Object getItem(int position) {
		return extratos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View view = null;
		TextView title;
		TextView placa;
		TextView date;

		// convertView is not used; every call inflates a new row from R.layout.lista_extratos.
		view = inflater.inflate(R.layout.lista_extratos, null);

		title = (TextView) view.findViewById(R.id.text_nome);
		placa = (TextView) view.findViewById(R.id.text_valor);
		date = (TextView) view.findViewById(R.id.text_data);

		title.setText(extratos.get(position).getNome());
		date.setText(extratos.get(position).getData());
		// The value only gets an "R$ " prefix with no number formatting, so it appears exactly as
		// the model's text, such as "R$ 12,50".
		placa.setText("R$ " + extratos.get(position).getValor());

		return view;
	}
}
