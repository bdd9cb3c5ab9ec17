/*
 * Date-picker dialog whose chosen date is broadcast to registered PropertyChangeListeners under
 * the flag given at construction. onCreateDialog opens on the given Calendar, or on today if none
 * was given, and bounds the picker by the flag: "dataNascimento" caps the date at eighteen years
 * ago, and any other flag forbids dates before now. onDateSet fires one change event and then
 * unregisters every listener, so listeners must be added again before each showing.
 */
package br.com.aldevo.taxista.fragment;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import androidx.appcompat.view.ContextThemeWrapper;
import android.widget.DatePicker;

import br.com.aldevo.taxista.util.Util;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;

@SuppressLint("ValidFragment")
public class DatePickerFragment extends DialogFragment implements
		DatePickerDialog.OnDateSetListener {
	private Calendar calendar;
	/**
	 * Also used as the property name of the fired event; a null or empty flag behaves like any
	 * flag other than "dataNascimento".
	 */
	private String flag;

	/**
	 * Public no-arg constructor lets the system recreate the fragment; calendar and flag are then
	 * null, so the picker opens on today with the minimum-date rule.
	 */
	public DatePickerFragment() {

	}

	@SuppressLint("ValidFragment")
	public DatePickerFragment(Calendar calendar, String flag) {
		this.calendar = calendar;
		this.flag = flag;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Calendar data;
		if (calendar == null) {
			data = Calendar.getInstance();
		} else {
			data = calendar;
		}
		int ano = data.get(Calendar.YEAR);
		int mes = data.get(Calendar.MONTH);
		int dia = data.get(Calendar.DAY_OF_MONTH);
		// Starts as the current moment. It is moved back eighteen years only for "dataNascimento",
		// so in the other branch it acts as a minimum of now.
		Calendar dezoitoAnosAtras = Calendar.getInstance();
		boolean dataNiver = false;
		boolean planoCovandu = false;
		if (!Util.isNullOrEmpty(flag) && flag.equals("dataNascimento")) {
			dezoitoAnosAtras.add(Calendar.YEAR, -18);
			planoCovandu = true;
		}else{
			dataNiver= true;
		}
		
		android.app.DatePickerDialog datePicketDialog;

		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			// The Holo light theme wrapper applies from API 11, the same level that gates both
			// date bounds below.
			datePicketDialog = new android.app.DatePickerDialog(new ContextThemeWrapper(getActivity(), android.R.style.Theme_Holo_Light_Dialog), this, ano, mes, dia);	

		} else {
			datePicketDialog = new android.app.DatePickerDialog(
					getActivity(), this, ano, mes, dia);			
		}
		
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB && planoCovandu) {			
				datePicketDialog.getDatePicker().setMaxDate(
						dezoitoAnosAtras.getTime().getTime());
			
		}
		
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB && dataNiver) {	
			datePicketDialog.getDatePicker().setMinDate(
					dezoitoAnosAtras.getTime().getTime());
			
			}
		
		return datePicketDialog;
	}

	// MÉTODO QUE DEFINE O QUE FAZER QUANDO O USUÁRIO SELECIONA A DATA
	@Override
	public void onDateSet(DatePicker view, int year, int month, int day) {

		// Data selecionada armazenada em um objeto Calendário que deverá
		// ser enviado aos listeners registrados
		Calendar dataSelecionada = Calendar.getInstance();

		// Only year, month and day are set, so hour, minute and second keep the moment of
		// selection.
		dataSelecionada.set(Calendar.YEAR, year);
		dataSelecionada.set(Calendar.MONTH, month);
		dataSelecionada.set(Calendar.DAY_OF_MONTH, day);
		// The old value 0 never equals the new Calendar, so the event is delivered every time a
		// date is picked.
		propertyChangeSupport.firePropertyChange(flag, 0, dataSelecionada);
		Collection<PropertyChangeListener> propertyChangeListeners = null;
		propertyChangeListeners = Arrays.asList(propertyChangeSupport
				.getPropertyChangeListeners());

		// Clearing after firing means a listener added once receives exactly one date.
		for (PropertyChangeListener p : propertyChangeListeners) {
			propertyChangeSupport.removePropertyChangeListener(p);
		}

	}

	private PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(
			this);

	public void addPropertyChangeListener(PropertyChangeListener l) {
		propertyChangeSupport.addPropertyChangeListener(l);

	}

}
