/*
 * Builds the ranking screen. Three RankingFragment pages, one per RankingEnum value, go into a
 * TabPagerAdapter on the activity's ViewPager, and three tabs with custom views are added in the
 * same order, so tab i and page i stay paired. TabLayoutOnPageChangeListener moves the tabs when
 * the user swipes, and a tab selection moves the pager and recolors the tab labels through
 * mudaCorTab. The header is filled from the Taxista singleton, and dialogDicasRanking shows the
 * ranking tips dialog. startControler reads activity views, so it needs the activity's layout to
 * be inflated first.
 */
package br.com.aldevo.taxista.controle;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import com.google.android.material.tabs.TabLayout;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import br.com.aldevo.taxista.R;
import br.com.aldevo.taxista.driver.profile.MeuPerfilActivity;
import br.com.aldevo.taxista.activity.RankingActivity;
import br.com.aldevo.taxista.adapter.TabPagerAdapter;
import br.com.aldevo.taxista.enums.RankingEnum;
import br.com.aldevo.taxista.fragment.RankingFragment;
import br.com.aldevo.taxista.model.TabFragmentModel;
import br.com.aldevo.taxista.model.Taxista;
import br.com.aldevo.taxista.util.custom.volley.MyVolley;

import com.android.volley.toolbox.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class RankingControler {

    private RankingActivity activity;
    private Dialog mDialog;
    /**
     * Holds the page fragments with their titles and colors. Index 0, 1 and 2 are read by the tab
     * setup and by getTabView, so the order of the add calls in startControler sets the tab order.
     */
    private List<TabFragmentModel> listaFragment = new ArrayList<>();

    public RankingControler(RankingActivity activity){
        this.activity = activity;
    }

    /**
     * Stores the enum in the fragment's arguments under the key "rank" for the fragment to read
     * back. A value not matched by the three cases leaves the bundle without that key.
     */
    private RankingFragment getRankingFragment(RankingEnum rankingEnum){
        RankingFragment fragment = new RankingFragment();
        Bundle bundle = new Bundle();
        switch (rankingEnum){
            case RANKING_GERAL:
                bundle.putSerializable("rank",RankingEnum.RANKING_GERAL);
            break;
            case RANKING_PONTOS_RECENTES:
                bundle.putSerializable("rank",RankingEnum.RANKING_PONTOS_RECENTES);
            break;
            case RANKING_FAVORITOS:
                bundle.putSerializable("rank",RankingEnum.RANKING_FAVORITOS);
            break;
        }
        fragment.setArguments(bundle);
        return fragment;
    }
    public void startControler(){
        // Each call appends three entries without clearing the list, so the indices 0-2 used below
        // always point at the entries added by the first call.
        listaFragment.add(new TabFragmentModel(getRankingFragment(RankingEnum.RANKING_GERAL), activity.getResources().getString(R.string.titulo_pontuacao_geral), activity.getResources().getColor(R.color.branco), activity.getResources().getColor(android.R.color.white)));
        listaFragment.add(new TabFragmentModel(getRankingFragment(RankingEnum.RANKING_PONTOS_RECENTES), activity.getResources().getString(R.string.titulo_pontos_recentes), activity.getResources().getColor(R.color.branco),activity.getResources().getColor(android.R.color.white)));
        listaFragment.add(new TabFragmentModel(getRankingFragment(RankingEnum.RANKING_FAVORITOS), activity.getResources().getString(R.string.titulo_preferencia_passageiros), activity.getResources().getColor(R.color.branco),activity.getResources().getColor(android.R.color.white)));
        // The adapter gets this same list, so page i shows the fragment at listaFragment.get(i).
        TabPagerAdapter adapter = new TabPagerAdapter(activity.getSupportFragmentManager(),listaFragment,activity);
        activity.viewPager.setAdapter(adapter);
        // Tabs are added in list order: tab 0 is the general score, tab 1 is recent points and tab
        // 2 is passenger preference.
        activity.getTabLayoutRanking().addTab(activity.getTabLayoutRanking().newTab().setText(listaFragment.get(0).getTitle()));
        activity.getTabLayoutRanking().addTab(activity.getTabLayoutRanking().newTab().setText(listaFragment.get(1).getTitle()));
        activity.getTabLayoutRanking().addTab(activity.getTabLayoutRanking().newTab().setText(listaFragment.get(2).getTitle()));
        // getTabView(i) fills only the TextView that belongs to position i, and mudaCorTab later
        // looks up that same TextView in each tab's custom view.
        for (int i = 0; i< activity.getTabLayoutRanking().getTabCount(); i++){
            activity.getTabLayoutRanking().getTabAt(i).setCustomView(getTabView(i));
        }
        activity.getTabLayoutRanking().setBackgroundColor(activity.getResources().getColor(R.color.primary_color));
        //registra a ação de deslizar a tela
        activity.viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(activity.getTabLayoutRanking()));
        //registra a ação de clicar na aba
        activity.getTabLayoutRanking().setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // This runs both for a direct tab touch and for a swipe, because the page listener
                // selects the tab. In both cases the pager is set to the tab's index and the
                // labels are recolored.
                activity.viewPager.setCurrentItem(tab.getPosition());
                mudaCorTab(tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
       carregaDadosTaxista();
        activity.findViewById(R.id.design_foto_taxista_perfil).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.startActivity(new Intent(activity, MeuPerfilActivity.class));
                // Finishing removes the ranking activity from the back stack, so leaving the
                // profile screen does not return here.
                activity.finish();
            }
        });
    }

    /**
     * Inflates a fresh custom_tab layout for each tab. Only the TextView that matches the position
     * receives the title; for example, position 1 sets custom_text_tab_pontos, and the other two
     * keep the text the layout gives them.
     */
    private View getTabView(int position) {
        View view = LayoutInflater.from(activity).inflate(R.layout.custom_tab, null);
        TextView pontuacaoGeral = (TextView) view.findViewById(R.id.custom_text_tab_pontuacao);
        TextView pontosRecentes = (TextView) view.findViewById(R.id.custom_text_tab_pontos);
        TextView preferenciaPassageiros = (TextView) view.findViewById(R.id.custom_text_tab_referencia);
        switch (position){
            case 0:
                pontuacaoGeral.setText(listaFragment.get(position).getTitle());
            break;
            case 1:
                pontosRecentes.setText(listaFragment.get(position).getTitle());
            break;
            case 2:
                preferenciaPassageiros.setText(listaFragment.get(position).getTitle());
            break;
        }
        return view;
    }

    /**
     * Reads, in each of the three tabs, the one TextView that getTabView filled. The selected
     * tab's label gets R.color.branco and the other two get R.color.transparente_branco; for
     * example, selecting tab 2 brightens custom_text_tab_referencia and dims the other two. All
     * three tabs must already have custom views, as set in startControler.
     */
    private void mudaCorTab(TabLayout.Tab tab){
        int indexFocus = tab.getPosition();
        View viewCustomTab1 = activity.getTabLayoutRanking().getTabAt(0).getCustomView();
        View viewCustomTab2 = activity.getTabLayoutRanking().getTabAt(1).getCustomView();
        View viewCustomTab3 = activity.getTabLayoutRanking().getTabAt(2).getCustomView();
        TextView pontuacao =  (TextView) viewCustomTab1.findViewById(R.id.custom_text_tab_pontuacao);
        TextView pontos =  (TextView) viewCustomTab2.findViewById(R.id.custom_text_tab_pontos);
        TextView referencia =  (TextView) viewCustomTab3.findViewById(R.id.custom_text_tab_referencia);
        switch (indexFocus){
            case 0:
                pontuacao.setTextColor(activity.getResources().getColor(R.color.branco));
                pontos.setTextColor(activity.getResources().getColor(R.color.transparente_branco));
                referencia.setTextColor(activity.getResources().getColor(R.color.transparente_branco));
            break;
            case 1:
                pontuacao.setTextColor(activity.getResources().getColor(R.color.transparente_branco));
                pontos.setTextColor(activity.getResources().getColor(R.color.branco));
                referencia.setTextColor(activity.getResources().getColor(R.color.transparente_branco));
            break;
            case 2:
                pontuacao.setTextColor(activity.getResources().getColor(R.color.transparente_branco));
                pontos.setTextColor(activity.getResources().getColor(R.color.transparente_branco));
                referencia.setTextColor(activity.getResources().getColor(R.color.branco));
            break;
        }
    }

    /**
     * Shows a dialog with no title and a transparent window background, so only the content of
     * dialog_info_ranking is visible. Its message is the two ranking text resources joined
     * together and parsed as HTML.
     */
    public void dialogDicasRanking(){
        LayoutInflater li = (LayoutInflater)activity.getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View promptsView = li.inflate(R.layout.dialog_info_ranking, null);
        TextView okRanking = (TextView) promptsView.findViewById(R.id.ok_ranking);
        TextView mensagemInfoRanking = (TextView) promptsView.findViewById(R.id.mensagem_info_ranking);

        mDialog = new Dialog(activity);
        // requestWindowFeature has to come before setContentView, because Android rejects window
        // features once content has been added.
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        mDialog.setContentView(promptsView);
        mDialog.show();
        mensagemInfoRanking.setText(Html.fromHtml(activity.getResources().getString(R.string.texto_ranking)+""+activity.getResources().getString(R.string.texto_dicas_ranking)));
        okRanking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
    }

    /**
     * Copies the driver's name, review, favourite and blocked counts, vehicle model, plate and
     * average rating from the Taxista singleton into the activity's header views.
     */
    private void carregaDadosTaxista() {
        activity.getNomeTaxista().setText(Taxista.getInstance().getNomeSobrenome());
        //PASSA A IMAGEM QUE ESTA NO CAMPO
        if(Taxista.getInstance().getFotoPerfilBitmap() != null) {
            // A bitmap already held by the singleton is shown directly, with no network request.
            activity.getFotoTaxista().setImageBitmap(Taxista.getInstance().getFotoPerfilBitmap());
        } else {
            // Otherwise Volley's ImageLoader fetches the photo URL and shows ico_usuario both
            // while loading and on error.
            MyVolley.getImageLoader().get(Taxista.getInstance().getFoto(), ImageLoader.getImageListener(activity.getFotoTaxista(), R.drawable.ico_usuario, R.drawable.ico_usuario));
        }
        activity.getQuantidadeAvaliacoes().setText(Taxista.getInstance().getQuantidadeAvaliacoes());
        activity.getQuantidadeFavoritos().setText(Taxista.getInstance().getTotalFavoritos());
        activity.getQuantidadeBloqueados().setText(Taxista.getInstance().getTotalBlacklist());
        // The model is read from the singleton's nested car object and, like the plate below, is
        // shown in upper case.
        activity.getModeloVeiculoTaxista().setText(Taxista.getInstance().getCarroTaxista().getModelo().toUpperCase());
        activity.getPlacaVeiculoTaxista().setText(Taxista.getInstance().getPlaca().toUpperCase());
        activity.getMediaAvaliacaoRanking().setText(Taxista.getInstance().getMediaAvaliacao());
    }
}
