/*
 * A BaseAdapter that feeds a list view with the card statement entries: count, item and id come
 * straight from the list, and getView inflates a lista_extratos row for the entry and fills its
 * three text views.
 */
package br.com.aldevo.taxista.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;

import br.com.aldevo.taxista.R;
import br.com.eldetia.monad.cartao.ExtratoVDT;

/**
 * Lançamentos do extrato do cartão VDT: descrição, data e valor em reais.
 */
public class ListaExtratoVDTAdapter extends BaseAdapter {

	private Context context;
	private List<ExtratoVDT> extratos;
	private LayoutInflater inflater;
	/**
	 * The "0.00" pattern gives at least one integer digit and exactly two decimals, using the
	 * default locale's symbols: 5 becomes "5.00", or "5,00" in a Portuguese locale, before
	 * R.string.real wraps it.
	 */
	private NumberFormat fm = new DecimalFormat("0.00");

	public ListaExtratoVDTAdapter(Context context, List<ExtratoVDT> extratos) {
		this.context = context;
		// The list is kept by reference, so getCount reads its current size; after changing it,
		// call notifyDataSetChanged.
		this.extratos = extratos;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
		// The id is simply the position, so it is not stable if entries are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = inflater.inflate(R.layout.lista_extratos, null);
		ExtratoVDT extrato = extratos.get(position);

		((TextView) view.findViewById(R.id.text_nome)).setText(extrato.getDescription());
		((TextView) view.findViewById(R.id.text_data)).setText(extrato.getTransactionDate());
		((TextView) view.findViewById(R.id.text_valor)).setText(context.getString(R.string.real, fm.format(extrato.getValue())));

		return view;
	}
}
