/*
 * Manages the payment part of a profile form held by DadosPagamentoFragment: three acceptance
 * checkboxes and a card of bank account fields (holder, CPF, bank, branch, account, account type)
 * that the voucher box shows and hides. The constructor first fills both spinners with placeholder
 * adapters, then restores any saved Bundle over them, then wires the listeners. The bank is chosen
 * in ListarBancoActivity; onActivityResult keeps its id in idBanco as text and shows its name as
 * the spinner's only item. Saving runs validaCampos, copies the views into the fragment's Dados
 * with salvaDadosModelo, and hands that to the MeuPerfilActivity controller, while setaDados fills
 * the views from a Dados.
 */
package br.com.aldevo.taxista.controle.cadastro;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;

import br.com.aldevo.taxista.R;
import br.com.aldevo.taxista.activity.ListarBancoActivity;
import br.com.aldevo.taxista.driver.profile.MeuPerfilActivity;
import br.com.aldevo.taxista.controle.ValidacaoCPFeCNPJ;
import br.com.aldevo.taxista.fragment.cadastro.DadosPagamentoFragment;
import br.com.aldevo.taxista.model.Taxista;
import br.com.aldevo.taxista.model.gson.cadastro.Dados;
import br.com.aldevo.taxista.util.Constantes;
import br.com.aldevo.taxista.util.Util;
import br.com.aldevo.taxista.util.custom.MaskEditTextCpf;

import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;
import java.util.HashMap;

public class DadosPagamentoController {

    /**
     * Bundle keys shared by onSaveInstanceState and verificaSavedInstanceState; a value comes back
     * only under the same key it was saved with.
     */
    private static final String EDIT_AGENCIA = "editAgencia";
    private static final String EDIT_AGENCIA_DV = "editAgenciaDv";
    private static final String EDIT_CONTA = "editConta";
    private static final String EDIT_CONTA_DV = "editContaDv";
    private static final String CHECK_VOUCHER = "checkVoucher";
    private static final String CHECK_DEBITO = "checkDebito";
    private static final String CHECK_CREDITO = "checkCredito";
    private static final String SPINNER_LISTA_BANCO = "spinnerListaBanco";
    private static final String SPINNER_TIPO_CONTA = "spinnerTipoConta";
    private static final String ID_BANCO = "idBanco";

    private DadosPagamentoFragment fragment;
    /**
     * Bank names by id, handed to the picker as two lists built from values() and keySet() of this
     * same map.
     */
    private HashMap<Integer, String> hashMapBanco = new HashMap<Integer, String>();
    /**
     * Chosen bank id as text. It is set by setaDados, a restored Bundle or the picker result, and
     * read by validaCampos, which treats an empty value as no bank chosen, and by
     * salvaDadosModelo.
     */
    private String idBanco = "";

    /**
     * The order matters: the restore step replaces the default adapters from setaElementosTela,
     * and listeners are attached only afterwards, so restoring the voucher checkbox does not run
     * the card-visibility listener.
     */
    public DadosPagamentoController(DadosPagamentoFragment fragment, Bundle savedInstanceState) {
        this.fragment = fragment;

        setaElementosTela();
        verificaSavedInstanceState(savedInstanceState);
        setaAcoesTela();
    }

    private void verificaSavedInstanceState(Bundle savedInstanceState) {
        if(savedInstanceState != null) {
            fragment.getEditAgencia().setText(savedInstanceState.getString(EDIT_AGENCIA));
            fragment.getEditAgenciaDv().setText(savedInstanceState.getString(EDIT_AGENCIA_DV));
            fragment.getEditConta().setText(savedInstanceState.getString(EDIT_CONTA));
            fragment.getEditContaDv().setText(savedInstanceState.getString(EDIT_CONTA_DV));
            fragment.getCheckVoucher().setChecked(savedInstanceState.getBoolean(CHECK_VOUCHER));
            fragment.getCheckDebito().setChecked(savedInstanceState.getBoolean(CHECK_DEBITO));
            fragment.getCheckCredito().setChecked(savedInstanceState.getBoolean(CHECK_CREDITO));
            // The bank spinner is rebuilt with only the saved text, which is the placeholder when
            // no bank had been chosen, because that is what onSaveInstanceState stored.
            String[] item = new String[] {
                    savedInstanceState.getString(SPINNER_LISTA_BANCO)};
            ArrayAdapter<String>adapter = new ArrayAdapter<String>(fragment.getActivity(),
                    android.R.layout.simple_spinner_item, item);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            fragment.getSpinnerListaBanco().setAdapter(adapter);

            // Same three items as setaElementosTela, so positions 1 and 2 keep meaning checking
            // and savings.
            item = new String[] {
                    fragment.getActivity().getText(R.string.selecione).toString(),
                    fragment.getActivity().getText(R.string.conta_corrente).toString(),
                    fragment.getActivity().getText(R.string.conta_poupanca).toString()};
            adapter = new ArrayAdapter<String>(fragment.getActivity(),
                    android.R.layout.simple_spinner_item, item);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            fragment.getSpinnerTipoConta().setAdapter(adapter);
            // Saved text is compared case-insensitively with the current strings: the placeholder
            // keeps position 0, the checking label gives 1, and any other text gives 2. For
            // example, the savings label selects 2, and an absent key yields "" and so also 2.
            String tipoConta = savedInstanceState.getString(SPINNER_TIPO_CONTA, "");
            if(!tipoConta.equalsIgnoreCase(fragment.getActivity().getResources().
                    getString(R.string.selecione))) {
                int selecao = 1;
                if(!(tipoConta.equalsIgnoreCase(
                        fragment.getActivity().getResources().getString(R.string.conta_corrente)))) {
                    selecao = 2;
                }
                fragment.getSpinnerTipoConta().setSelection(selecao);
            }
            idBanco = savedInstanceState.getString(ID_BANCO);
        }
    }

    /**
     * Stores each spinner's selected item as text, so both spinners must hold at least one item;
     * setaElementosTela gives each one from construction.
     */
    public void onSaveInstanceState(Bundle outState) {
        outState.putString(EDIT_AGENCIA, fragment.getEditAgencia().getText().toString());
        outState.putString(EDIT_AGENCIA_DV, fragment.getEditAgenciaDv().getText().toString());
        outState.putString(EDIT_CONTA, fragment.getEditConta().getText().toString());
        outState.putString(EDIT_CONTA_DV, fragment.getEditContaDv().getText().toString());
        outState.putString(SPINNER_LISTA_BANCO,
                fragment.getSpinnerListaBanco().getSelectedItem().toString());
        outState.putString(SPINNER_TIPO_CONTA,
                fragment.getSpinnerTipoConta().getSelectedItem().toString());
        outState.putBoolean(CHECK_VOUCHER, fragment.getCheckVoucher().isChecked());
        outState.putBoolean(CHECK_DEBITO, fragment.getCheckDebito().isChecked());
        outState.putBoolean(CHECK_CREDITO, fragment.getCheckCredito().isChecked());
        outState.putString(ID_BANCO, idBanco);
    }

    /**
     * Defaults before any data. The bank spinner holds only the placeholder, and the type spinner
     * holds placeholder, checking and savings at positions 0, 1 and 2, which setaDados, the
     * restore code and the validation rely on.
     */
    private void setaElementosTela() {

        String[] item = new String[]{
                fragment.getActivity().getText(R.string.selecione).toString()};
        ArrayAdapter<String>adapter = new ArrayAdapter<String>(fragment.getActivity(),
                android.R.layout.simple_spinner_item, item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        fragment.getSpinnerListaBanco().setAdapter(adapter);

        item = new String[] {
                fragment.getActivity().getText(R.string.selecione).toString(),
                fragment.getActivity().getText(R.string.conta_corrente).toString(),
                fragment.getActivity().getText(R.string.conta_poupanca).toString()};
        adapter = new ArrayAdapter<String>(fragment.getActivity(),
                android.R.layout.simple_spinner_item, item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        fragment.getSpinnerTipoConta().setAdapter(adapter);
    }

    private void setaAcoesTela() {

        // Opens a fixed web page through an ACTION_VIEW intent.
        fragment.getLinearTaxaMercado().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri
                        .parse("http://www.empresa.example/condicoes-de-pagamento")));
            }
        });

        fragment.getCheckVoucher().setOnCheckedChangeListener(
                new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // Only the card's visibility changes and the typed values are kept; validaCampos
                // and salvaDadosModelo ignore those fields while voucher is unchecked.
                fragment.getCardDadosBancarios().setVisibility(isChecked ? View.VISIBLE : View.GONE);
            }
        });

        // The dropdown never opens, because every touch is consumed by returning true. On release,
        // the touch opens ListarBancoActivity with request code LISTA_BANCO instead.
        fragment.getSpinnerListaBanco().setClickable(false);
        fragment.getSpinnerListaBanco().setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    Intent intent = new Intent(fragment.getActivity(), ListarBancoActivity.class);
                    // Names and ids go as two separate lists taken from the same map, so the
                    // picker can pair them by position.
                    intent.putStringArrayListExtra("listaBanco",
                            new ArrayList<String>(hashMapBanco.values()));
                    intent.putIntegerArrayListExtra("listaIdBanco",
                            new ArrayList<Integer>(hashMapBanco.keySet()));
                    // Started from the activity, so the result reaches the activity's
                    // onActivityResult with code LISTA_BANCO; this controller's onActivityResult
                    // handles that code when the call is passed on to it.
                    fragment.getActivity().startActivityForResult(intent, Constantes.LISTA_BANCO);
                }
                return true;
            }
        });

        fragment.getBtnSalvar().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The model is filled only after validation passes. The cast means the fragment
                // must be hosted by MeuPerfilActivity, or a ClassCastException is thrown.
                if (validaCampos()) {
                    salvaDadosModelo(fragment.dados);
                    ((MeuPerfilActivity) fragment.getActivity()).getController().salvarDadosAtualizados
                            (fragment.dados, null);
                }
            }
        });
    }

    /***
     * Valida campos para saber se poderá atualizar cadastro para o servidor.
     * @return boolean, true quando valido e false quando nao.
     */
    public boolean validaCampos() {
        // With voucher unchecked the result is true and no dialog appears. Otherwise each missing
        // or bad field adds a line of "-" plus its label, with a newline before every line but the
        // first. For example, no bank and an empty account give "-<bank label>\n-<account label>",
        // which is shown under the required-data text and makes the result false.
        boolean valido;

        if(fragment.getCheckVoucher().isChecked()) {
            String mensagem = "";

            if (Util.isNullOrEmpty(idBanco)) {
                mensagem += "-" + fragment.getActivity().getResources()
                        .getString(R.string.banco);
            }

            if (Util.isNullOrEmpty(fragment.getNomeTitular().getText().toString().trim())) {
                mensagem += ( (Util.isNullOrEmpty(mensagem) ? "" : "\n") + "-" + fragment
                        .getActivity()
                        .getResources().getString(R.string.nome_do_titular) );
            }

            String cpfCnpjCartao = fragment.getCpfConfirmar().getText().toString().trim();
            // Empty text fails before isCPFValido is called; any text that validator rejects also
            // adds the invalid-CPF line.
            if (Util.isNullOrEmpty(cpfCnpjCartao) ||
                    !ValidacaoCPFeCNPJ.isCPFValido(cpfCnpjCartao)) {
                mensagem += ( (Util.isNullOrEmpty(mensagem) ? "" : "\n") + "-" + fragment
                        .getActivity()
                        .getResources().getString(R.string.cpf_invalido) );
            }


            if (Util.isNullOrEmpty(fragment.getEditAgencia().getText().toString().trim())) {
                mensagem += ( (Util.isNullOrEmpty(mensagem) ? "" : "\n") + "-" + fragment
                        .getActivity()
                        .getResources().getString(R.string.agencia) );
            }

            if (Util.isNullOrEmpty(fragment.getEditConta().getText().toString().trim())) {
                mensagem += ( (Util.isNullOrEmpty(mensagem) ? "" : "\n") + "-" + fragment
                        .getActivity()
                        .getResources().getString(R.string.conta) );
            }

            // The account type counts as missing while the spinner still shows the placeholder.
            if (fragment.getSpinnerTipoConta().getSelectedItem().toString().
                    equalsIgnoreCase(fragment.getActivity().getResources()
                            .getString(R.string.selecione))) {
                mensagem += ( (Util.isNullOrEmpty(mensagem) ? "" : "\n") + "-" + fragment
                        .getActivity()
                        .getResources().getString(R.string.tipo_de_conta) );
            }

            if (!Util.isNullOrEmpty(mensagem)) {
                // The dialog is skipped when the activity is finishing, and any Throwable from
                // building or showing it is logged; the result is false either way.
                try {
                    AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
                    builder.setMessage(fragment.getActivity().getResources()
                            .getText(R.string.dados_obrigatorios) + "\n\n" + mensagem);
                    builder.setPositiveButton(android.R.string.ok, null);
                    if(!fragment.getActivity().isFinishing()) {
                        builder.show();
                    }
                } catch(Throwable t) {
                    Crashlytics.getInstance().core.logException(t);
                }
                valido = false;
            } else {
                // Reached only with mensagem empty, so valido is true.
                valido = Util.isNullOrEmpty(mensagem);
            }
        } else {
            valido = true;
        }

        return valido;
    }

    /**
     * Does nothing when dados or fragment is null. The three flags are written as "1" or "0"
     * strings. The getters are dereferenced directly, so dados must already hold carro, and when
     * voucher is checked also taxista and a contaPagamento with its banco.
     */
    public void salvaDadosModelo(Dados dados) {

        if(dados != null && fragment != null) {
            dados.getCarro().setWayticket(fragment.getCheckVoucher().isChecked() ? "1" : "0");
            dados.getCarro().setDebito(fragment.getCheckDebito().isChecked() ? "1" : "0");
            dados.getCarro().setCartao(fragment.getCheckCredito().isChecked() ? "1" : "0");

            // With voucher checked the account is filled from the views and the currency id is
            // fixed at "1"; unchecked, contaPagamento is set to null.
            if(fragment.getCheckVoucher().isChecked()) {
                dados.getContaPagamento().setIdMoeda("1");
                dados.getContaPagamento().setSenha(dados.getTaxista().getSenha());
                dados.getContaPagamento().
                        setNomeTitular(fragment.getNomeTitular().getText().toString().trim());
                // The CPF is stored without the mask applied by MaskEditTextCpf.
                dados.getContaPagamento().
                        setCpfTitular(MaskEditTextCpf.unmask(fragment.getCpfConfirmar().getText()
                                .toString().trim()));

                if (!Util.isNullOrEmpty(dados.getTaxista().getSenha())) {
                    dados.getContaPagamento().setSenha(dados.getTaxista().getSenha());
                }

                dados.getContaPagamento().setIdBanco(idBanco);
                dados.getContaPagamento().getBanco().setId(idBanco);
                // The bank name is taken from the spinner's shown item, not looked up by idBanco.
                dados.getContaPagamento().getBanco().setNome(fragment.getSpinnerListaBanco().
                        getSelectedItem().toString());
                dados.getContaPagamento().
                        setAgencia(fragment.getEditAgencia().getText().toString().trim());

                String agenciaDv = fragment.getEditAgenciaDv().getText().toString().trim();

                dados.getContaPagamento()
                        .setAgenciaDv(Util.isNullOrEmpty(agenciaDv) ? "" : agenciaDv);

                dados.getContaPagamento().setConta(fragment.getEditConta().getText().toString().trim());
                dados.getContaPagamento().setContaDv(fragment.getEditContaDv().getText().toString().trim());
                // Operation is "c" when the type text equals the checking label, else "p";
                // validation has already ruled out the placeholder.
                dados.getContaPagamento().setOperacao(fragment.getSpinnerTipoConta().getSelectedItem().
                        toString().equalsIgnoreCase(fragment.getActivity().
                                getResources().getString(R.string.conta_corrente)) ? "c" : "p");
            } else {
                dados.setContaPagamento(null);
            }
        }
    }

    /**
     * Reverse of salvaDadosModelo. The voucher box comes from Taxista.getInstance() rather than
     * dados, and the card is set here to match it. Debit and credit are checked only for the exact
     * string "1". trim() is called on the account fields, so contaPagamento and those strings must
     * not be null.
     */
    public void setaDados(Dados dados) {

        fragment.getCheckVoucher().setChecked(Taxista.getInstance().isWayTicket());
        fragment.getCardDadosBancarios().setVisibility(fragment.getCheckVoucher().isChecked() ?
                View.VISIBLE : View.GONE);
        fragment.getCheckDebito().setChecked(dados.getCarro().getDebito().equals("1") ? true : false);
        fragment.getCheckCredito().setChecked(dados.getCarro().getCartao().equals("1") ? true : false);
        fragment.getEditConta().setText(dados.getContaPagamento().getConta().trim());

        // Blank check digits leave whatever the view already shows instead of clearing it.
        if(!Util.isNullOrEmpty(dados.getContaPagamento().getContaDv().trim())) {
            fragment.getEditContaDv().setText(dados.getContaPagamento().getContaDv().trim());
        }

        fragment.getNomeTitular().setText(dados.getContaPagamento().getNomeTitular().trim());
        fragment.getCpfConfirmar().setText(dados.getContaPagamento().getCpfTitular().trim());
        fragment.getEditAgencia().setText(dados.getContaPagamento().getAgencia().trim());
        if(!Util.isNullOrEmpty(dados.getContaPagamento().getAgenciaDv().trim())) {
            fragment.getEditAgenciaDv().setText(dados.getContaPagamento().getAgenciaDv().trim());
        }

        // Operation "c" selects position 1 and "p" selects position 2, in either letter case; any
        // other value leaves the spinner where it is.
        if(!Util.isNullOrEmpty(dados.getContaPagamento().getOperacao())) {
            String operacao = dados.getContaPagamento().getOperacao();
            if (operacao.equalsIgnoreCase("c")) {
                fragment.getSpinnerTipoConta().setSelection(1);
            } else if (operacao.equalsIgnoreCase("p")) {
                fragment.getSpinnerTipoConta().setSelection(2);
            }
        }

        // idBanco always takes the model's value, but the spinner shows the model's bank name only
        // when both id and name are non-empty; otherwise it keeps its current item.
        String idBanco = dados.getContaPagamento().getIdBanco();
        this.idBanco = idBanco;
        if(!Util.isNullOrEmpty(dados.getContaPagamento().getIdBanco()) &&
                !Util.isNullOrEmpty(dados.getContaPagamento().getBanco().getNome())) {
            String[] bancos = new String[] {dados.getContaPagamento().getBanco().getNome()};

            ArrayAdapter<String> adapter = new ArrayAdapter<String>(fragment.getActivity(),
                    android.R.layout.simple_spinner_item, bancos);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            fragment.getSpinnerListaBanco().setAdapter(adapter);
        }
    }

    /**
     * Handles the bank picker launched with code LISTA_BANCO. The name becomes the spinner's single
     * item, and the int id is kept as text, e.g. 3 becomes "3".
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case Constantes.LISTA_BANCO:
                // A cancelled pick leaves both the spinner and idBanco unchanged; other request
                // codes are ignored.
                if (resultCode == fragment.getActivity().RESULT_OK) {

                    String[] bancos = new String[] {data.getExtras().getString("banco")};

                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(fragment.getActivity(),
                            android.R.layout.simple_spinner_item, bancos);
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    fragment.getSpinnerListaBanco().setAdapter(adapter);

                    idBanco = String.valueOf(data.getExtras().getInt("bancoId"));
                }
                break;
        }
    }
}
