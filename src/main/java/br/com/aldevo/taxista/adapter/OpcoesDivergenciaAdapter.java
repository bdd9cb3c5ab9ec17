/*
 * Feeds divergence options to a spinner. Both the closed view and the dropdown rows show each
 * option's nome. The closed view uses black text.
 */
package br.com.aldevo.taxista.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import br.com.aldevo.taxista.R;
import br.com.aldevo.taxista.model.Divergencia;

import java.util.List;

public class OpcoesDivergenciaAdapter extends ArrayAdapter<Divergencia.Datum> {

	private LayoutInflater inflater;
	private List<Divergencia.Datum> listaDivergencia;
	private Activity activity;

	public OpcoesDivergenciaAdapter(Activity activity,
			List<Divergencia.Datum> listaDivergencia) {
		super(activity,R.layout.spinner, listaDivergencia);
		this.inflater = activity.getLayoutInflater();
		this.listaDivergencia = listaDivergencia;
		this.activity = activity;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		// ArrayAdapter's own getView inflates or reuses the spinner layout and casts it to a
		// TextView; the text is then replaced with nome.
		TextView label = (TextView) super.getView(position, convertView, parent);
        // If super returned null, a plain TextView is created so the dropdown still gets a row.
        if (label == null) {
            label = new TextView(getContext());
        }
		label.setText(listaDivergencia.get(position).getNome());
        return label;
    }

	@Override
	public Divergencia.Datum getItem(int position) {
		return listaDivergencia.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The recycled view is reused when present, so the layout is inflated only for new rows.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.spinner, null);
		}

		// Looks up the standard text1 id inside the spinner layout.
		TextView label = (TextView) convertView.findViewById(android.R.id.text1);
		label.setTextColor(activity.getResources().getColor(R.color.preto));
		label.setText(listaDivergencia.get(position).getNome());
		return convertView;
	}
}
