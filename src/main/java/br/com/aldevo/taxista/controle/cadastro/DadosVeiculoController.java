/*
 * Binds a vehicle form (plate, model, passenger count, feature checkboxes and a discount bar) to a
 * Dados object and to the Android saved-instance Bundle. The constructor installs the passenger
 * options, restores any saved widget state, then attaches listeners. setaDados copies a loaded
 * model into the widgets, turning "1"/"0" flag strings into check states, and salvaDadosModelo
 * does the reverse and also pushes model and plate into the Taxista singleton. The save button
 * runs validaCampos, then salvaDadosModelo on fragment.dados, then hands that same object to the
 * hosting activity's controller. The desconto field is shared by the bar listener, setaDados and
 * salvaDadosModelo.
 */
package br.com.aldevo.taxista.controle.cadastro;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;

import br.com.aldevo.taxista.R;
import br.com.aldevo.taxista.driver.profile.MeuPerfilActivity;
import br.com.aldevo.taxista.fragment.cadastro.DadosVeiculoFragment;
import br.com.aldevo.taxista.model.Taxista;
import br.com.aldevo.taxista.model.gson.cadastro.Dados;
import br.com.aldevo.taxista.util.Util;
import br.com.aldevo.taxista.util.custom.componentes.RangeBar;

import com.crashlytics.android.Crashlytics;

public class DadosVeiculoController {

    /**
     * Bundle keys shared by onSaveInstanceState and verificaSavedInstanceState; both sides must
     * use the same constant or the value is lost on restore.
     */
    private static final String EDIT_PLACA = "editPlaca";
    private static final String EDIT_MODELO = "editModelo";
    private static final String SPINNER_NUMERO_PASSGEIROS = "spinnerNumeroPassageiros";
    private static final String CHECK_FUMANTE = "checkFumante";
    private static final String CHECK_CADEIRANTE = "checkCadeirante";
    private static final String CHECK_AR = "checkAr";
    private static final String CHECK_PORTA_MALAS = "checkPortaMalas";
    private static final String CHECK_TAXA_INTERMUNICIPAL = "checkTaxaIntermunicipal";
    private static final String CHECK_WIFI = "checkWifi";
    private static final String CHECK_PRANCHA = "checkPrancha";
    private static final String CHECK_ANIMAIS = "checkAnimais";
    private static final String CHECK_BANHISTAS = "checkBanhista";

    private DadosVeiculoFragment fragment;
    /**
     * Discount in whole units that are multiples of 10 when set by the bar; it stays 0 until the
     * bar moves or setaDados runs, and salvaDadosModelo reads this field rather than the bar.
     */
    private int desconto;

    public DadosVeiculoController(DadosVeiculoFragment fragment, Bundle savedInstanceState){
        this.fragment = fragment;
        this.setaElementosTela();
        this.verificaSavedInstanceState(savedInstanceState);
        this.setaAcoesTela();
    }

    /**
     * Only acts when Android passes a Bundle back; on a first launch the widgets keep what
     * setaElementosTela set up.
     */
    private void verificaSavedInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            this.fragment.getEditPlaca().setText(savedInstanceState.getString(EDIT_PLACA));
            this.fragment.getEditModelo().setText(savedInstanceState.getString(EDIT_MODELO));
            this.fragment.getCheckFumante().setChecked(savedInstanceState.getBoolean(CHECK_FUMANTE));
            this.fragment.getCheckCadeirante().setChecked(savedInstanceState.getBoolean(CHECK_CADEIRANTE));
            this.fragment.getCheckAr().setChecked(savedInstanceState.getBoolean(CHECK_AR));
            this.fragment.getCheckPortaMalas().setChecked(savedInstanceState.getBoolean(CHECK_PORTA_MALAS));
            this.fragment.getCheckAnimais().setChecked(savedInstanceState.getBoolean(CHECK_ANIMAIS));
            this.fragment.getCheckBanhista().setChecked(savedInstanceState.getBoolean(CHECK_BANHISTAS));
            this.fragment.getCheckTaxaIntermunicipal().setChecked(savedInstanceState.getBoolean(CHECK_TAXA_INTERMUNICIPAL));
            this.fragment.getCheckPrancha().setChecked(savedInstanceState.getBoolean(CHECK_PRANCHA));
            this.fragment.getCheckWifi().setChecked(savedInstanceState.getBoolean(CHECK_WIFI));

            // A fresh adapter with the same four options is installed before selecting, so index i
            // again means i + 4 passengers.
            final String[] opcoes = {"4", "5", "6", "7"};
            ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this.fragment.getActivity(), android.R.layout.simple_spinner_item, opcoes);
            spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            this.fragment.getSpinnerNumeroPassageiros().setAdapter(spinnerArrayAdapter);
            // The Bundle holds the passenger count, not the index, so 4 is subtracted: a saved 6
            // selects index 2; the stored value is expected to be one of 4 to 7.
            this.fragment.getSpinnerNumeroPassageiros().setSelection(savedInstanceState.getInt(SPINNER_NUMERO_PASSGEIROS) - 4);
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putString(EDIT_PLACA, this.fragment.getEditPlaca().getText().toString());
        outState.putString(EDIT_MODELO, this.fragment.getEditModelo().getText().toString());
        outState.putBoolean(CHECK_FUMANTE, this.fragment.getCheckFumante().isChecked());
        outState.putBoolean(CHECK_CADEIRANTE, this.fragment.getCheckCadeirante().isChecked());
        outState.putBoolean(CHECK_AR, this.fragment.getCheckAr().isChecked());
        outState.putBoolean(CHECK_PORTA_MALAS, this.fragment.getCheckPortaMalas().isChecked());
        outState.putBoolean(CHECK_ANIMAIS, this.fragment.getCheckAnimais().isChecked());
        outState.putBoolean(CHECK_BANHISTAS, this.fragment.getCheckBanhista().isChecked());
        outState.putBoolean(CHECK_TAXA_INTERMUNICIPAL, this.fragment.getCheckTaxaIntermunicipal().isChecked());
        outState.putBoolean(CHECK_PRANCHA, this.fragment.getCheckPrancha().isChecked());
        outState.putBoolean(CHECK_WIFI, this.fragment.getCheckWifi().isChecked());
        // Stores the selected text parsed as a number, e.g. "5" becomes 5, which the restore step
        // turns back into index 1.
        outState.putInt(SPINNER_NUMERO_PASSGEIROS, Integer.parseInt(this.fragment.getSpinnerNumeroPassageiros().getSelectedItem().toString()));
    }

    /**
     * Spinner options start at 4, so every index-to-count conversion in this class is an offset of
     * 4.
     */
    private void setaElementosTela() {
        final String[] opcoes = {"4", "5", "6", "7"};
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this.fragment.getActivity(), android.R.layout.simple_spinner_item, opcoes);
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.fragment.getSpinnerNumeroPassageiros().setAdapter(spinnerArrayAdapter);
    }

    private void setaAcoesTela() {
        this.fragment.getBtnSalvar().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On failed validation nothing is copied or sent; validaCampos has already shown
                // the dialog.
                if (validaCampos()) {
                    // Copies the widgets into fragment.dados first so the activity's controller
                    // receives the edited values; the cast assumes the host is a
                    // MeuPerfilActivity.
                    salvaDadosModelo(fragment.dados);
                    ((MeuPerfilActivity) fragment.getActivity()).getController().salvarDadosAtualizados(fragment.dados, null);
                }
            }
        });

        this.fragment.getBarDesconto().setOnRangeBarChangeListener(new RangeBar.OnRangeBarChangeListener() {
            @Override
            public void onIndexChangeListener(RangeBar rangeBar, int leftThumbIndex, int rightThumbIndex) {
                // Only the right thumb counts: index 3 gives a discount of 30, and the left thumb
                // is ignored.
                desconto = rightThumbIndex * 10;
            }
        });
    }

    /**
     * Expects getCarro() and each flag getter to be non-null, since equals is called on them; any
     * flag other than "1", including "0", leaves the box unchecked.
     */
    public void setaDados(Dados dados) {
        this.fragment.getEditPlaca().setText(dados.getCarro().getPlaca());
        this.fragment.getEditModelo().setText(dados.getCarro().getModelo());
        this.fragment.getCheckFumante().setChecked(dados.getCarro().getFumante().equals("1"));
        this.fragment.getCheckCadeirante().setChecked(dados.getCarro().getCadeirante().equals("1"));
        this.fragment.getCheckAr().setChecked(dados.getCarro().getAr().equals("1"));
        this.fragment.getCheckPortaMalas().setChecked(dados.getCarro().getPortamalas().equals("1"));
        this.fragment.getCheckAnimais().setChecked(dados.getCarro().getAnimal().equals("1"));
        this.fragment.getCheckBanhista().setChecked(dados.getCarro().getBanhista().equals("1"));
        this.fragment.getCheckTaxaIntermunicipal().setChecked(dados.getCarro().getTaxaRetorno().equals("1"));
        this.fragment.getCheckPrancha().setChecked(dados.getCarro().getPrancha().equals("1"));
        this.fragment.getCheckWifi().setChecked(dados.getCarro().getWifi().equals("1"));
        // A passenger string that does not parse falls back to index 0, the "4" option.
        try {
            this.fragment.getSpinnerNumeroPassageiros().setSelection(Integer.parseInt(dados.getCarro().getPassageiros()) - 4);
        } catch (Throwable e) {
            this.fragment.getSpinnerNumeroPassageiros().setSelection(0);
        }
        // The bar shows desconto / 10 with integer division, so 25 puts the thumb at 2 while the
        // field keeps 25; saving without touching the bar sends 25, not 20.
        this.fragment.getBarDesconto().setIndex(getIndexDoDesconto(dados.getCarro().getDesconto()));
        this.desconto = (dados.getCarro().getDesconto() != null) ? dados.getCarro().getDesconto() : 0; //utiliza desconto padrao
    }

    /**
     * Null means no stored discount and maps to index 0; otherwise 30 maps to 3.
     */
    private int getIndexDoDesconto(Integer desconto) {
        return (desconto == null) ? 0 : desconto/10;
    }

    /**
     * Collects the missing required fields, model first, then plate, each prefixed with "-" and
     * newline-separated, e.g. "-<modelo>\n-<placa>" when both are blank; whitespace-only text
     * counts as empty.
     */
    public boolean validaCampos() {
        String isError = "";
        if (Util.isNullOrEmpty(this.fragment.getEditModelo().getText().toString().trim()))
            isError += "-" + this.fragment.getActivity().getResources().getString(R.string.modelo);
        if (Util.isNullOrEmpty(this.fragment.getEditPlaca().getText().toString().trim()))
            isError += (Util.isNullOrEmpty(isError) ? "" : "\n") + "-" + this.fragment.getActivity().getResources().getString(R.string.placa);

        // Any message means at least one field is missing, so false is returned even if building
        // or showing the dialog throws.
        if (!Util.isNullOrEmpty(isError)) {
            try {
                AlertDialog.Builder builder = new AlertDialog.Builder(this.fragment.getActivity());
                builder.setMessage(this.fragment.getActivity().getResources().getText(R.string.dados_obrigatorios) + "\n\n" + isError);
                builder.setPositiveButton(android.R.string.ok, null);
                // Showing a dialog on a finishing activity can fail because its window is going
                // away, so it is skipped then.
                if (!this.fragment.getActivity().isFinishing()) {
                    builder.show();
                }
            } catch (Throwable e) {
                // Dialog errors are only logged to Crashlytics; the method still reports the
                // validation failure.
                Crashlytics.getInstance().core.logException(e);
            }
            return false;
        }
        return true;
    }

    /**
     * A null dados is ignored; otherwise every field is overwritten from the widgets with trimmed
     * text, flags as "1" or "0", and the passenger count as the selected option text.
     */
    public void salvaDadosModelo(Dados dados) {
        if (dados != null) {
            dados.getCarro().setModelo(this.fragment.getEditModelo().getText().toString().trim());
            Taxista.getInstance().setCarroStr(this.fragment.getEditModelo().getText().toString().trim());
            dados.getCarro().setPassageiros(this.fragment.getSpinnerNumeroPassageiros().getSelectedItem().toString().trim());
            dados.getCarro().setPlaca(this.fragment.getEditPlaca().getText().toString().trim());
            Taxista.getInstance().setPlaca(this.fragment.getEditPlaca().getText().toString().trim());
            dados.getCarro().setFumante(this.fragment.getCheckFumante().isChecked() ? "1" : "0");
            dados.getCarro().setCadeirante(this.fragment.getCheckCadeirante().isChecked() ? "1" : "0");
            dados.getCarro().setAr(this.fragment.getCheckAr().isChecked() ? "1" : "0");
            dados.getCarro().setPortamalas(this.fragment.getCheckPortaMalas().isChecked() ? "1" : "0");
            dados.getCarro().setAnimal(this.fragment.getCheckAnimais().isChecked() ? "1" : "0");
            dados.getCarro().setTaxaRetorno(this.fragment.getCheckTaxaIntermunicipal().isChecked() ? "1" : "0");
            dados.getCarro().setBanhista(this.fragment.getCheckBanhista().isChecked() ? "1" : "0");
            dados.getCarro().setPrancha(this.fragment.getCheckPrancha().isChecked() ? "1" : "0");
            dados.getCarro().setWifi(this.fragment.getCheckWifi().isChecked() ? "1" : "0");
            // Takes the field value, so a discount loaded by setaDados and never changed on the
            // bar is kept as loaded.
            dados.getCarro().setDesconto(this.desconto);
        }
    }
}
