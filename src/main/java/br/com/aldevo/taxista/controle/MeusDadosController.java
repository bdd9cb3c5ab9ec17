/*
 * Connects the clickable sections of MeusDadosFragment to detail fragments for personal data,
 * documents, vehicle, insurance and payment. Each click looks up MeuPerfilController through the
 * hosting MeuPerfilActivity and opens the matching fragment, built from the controller's current
 * dadosOriginais. The controller is looked up at click time and never stored. The listeners are
 * set once in the constructor, so the fragment's views must exist when this controller is built.
 */
package br.com.aldevo.taxista.controle;

import android.view.View;

import br.com.aldevo.taxista.driver.profile.MeuPerfilActivity;
import br.com.aldevo.taxista.fragment.MeusDadosFragment;
import br.com.aldevo.taxista.fragment.cadastro.DadosPagamentoFragment;
import br.com.aldevo.taxista.fragment.cadastro.DadosPessoaisFragment;
import br.com.aldevo.taxista.fragment.cadastro.DadosVeiculoFragment;
import br.com.aldevo.taxista.fragment.cadastro.DocumentacaoFragment;
import br.com.aldevo.taxista.fragment.cadastro.SeguroPortoFragment;

public class MeusDadosController {
    private MeusDadosFragment fragment;

    public MeusDadosController(MeusDadosFragment fragment) {
        this.fragment = fragment;
        setaAcoesTela();
    }

    private void setaAcoesTela() {
        fragment.getLinearDadosPessoais().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dadosOriginais is still null if the initial load has not returned, and the new
                // fragment receives that null.
                MeuPerfilController controller = ((MeuPerfilActivity)fragment.getActivity()).getController();
                controller.addFragment(new DadosPessoaisFragment(controller.getDadosOriginais()));
            }
        });

        fragment.getLinearMeusDocumentos().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MeuPerfilController controller = ((MeuPerfilActivity)fragment.getActivity()).getController();
                controller.addFragment(new DocumentacaoFragment(controller.getDadosOriginais()));
            }
        });

        fragment.getLinearDadosVeiculo().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MeuPerfilController controller = ((MeuPerfilActivity)fragment.getActivity()).getController();
                controller.addFragment(new DadosVeiculoFragment(controller.getDadosOriginais()));
            }
        });

        fragment.getLinearSeguroPortoSeguro().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MeuPerfilController controller = ((MeuPerfilActivity)fragment.getActivity()).getController();
                controller.addFragment(new SeguroPortoFragment(controller.getDadosOriginais()));
            }
        });

        fragment.getLinearPagamento().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                abrirFragmentPagamento();
            }
        });
    }

    /**
     * Opens the payment fragment the same way as the other sections; salvarDadosAtualizados later
     * checks for this fragment type when deciding whether to ask for a password.
     */
    private void abrirFragmentPagamento() {
        MeuPerfilController controller = ((MeuPerfilActivity) fragment.getActivity()).getController();
        controller.addFragment(new DadosPagamentoFragment(controller.getDadosOriginais()));
    }
}
