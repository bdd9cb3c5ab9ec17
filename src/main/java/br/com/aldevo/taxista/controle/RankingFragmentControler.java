/*
 * Loads one ranking list for a RankingFragment and renders it. startControler stores the
 * RankingEnum, links the "no ranking" notice to Util.abreMaterialPersonalizado, shows the loading
 * view and asks RankingService for the list with Volley success and error listeners. On success,
 * the JSON "data" array is parsed with Gson into the rankings field and entries named "..." are
 * dropped. Up to three podium cards are then built from the head of the list, followed by a strip
 * of places around the logged-in driver. A string "null" in data shows the notice, while request
 * errors and any exception in the success path end in erroRanking.
 */
package br.com.aldevo.taxista.controle;

import com.crashlytics.android.Crashlytics;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import br.com.aldevo.taxista.R;
import br.com.aldevo.taxista.enums.RankingEnum;
import br.com.aldevo.taxista.fragment.RankingFragment;
import br.com.aldevo.taxista.model.Taxista;
import br.com.aldevo.taxista.model.TaxistaColegaApoioModel;
import br.com.aldevo.taxista.application.AldeVo;
import br.com.aldevo.taxista.model.gson.RankingModel;
import br.com.aldevo.taxista.service.RankingService;
import br.com.aldevo.taxista.util.Util;
import br.com.aldevo.taxista.util.custom.componentes.CircularImageView;
import br.com.aldevo.taxista.util.custom.volley.MyVolley;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class RankingFragmentControler {

    private RankingService service = new RankingService();
    private RankingFragment fragment;
    /**
     * Filled by addAll on each successful response and not cleared in this class. The indices used
     * by the card builders refer to this list after removeReticensias has run.
     */
    private List<RankingModel> rankings = new ArrayList<>();
    private LayoutInflater inflater;
    /**
     * Point at the three slot layouts of the podium view most recently inflated by
     * createItemPodium, so escolheMostraPodium affects only that view.
     */
    private RelativeLayout relativeRanking1,relativeRanking2,relativeRanking3;
    /**
     * Chooses the list requested from the service and the figure getPesoTaxista shows.
     */
    private RankingEnum rankingEnum;

    public RankingFragmentControler(RankingFragment fragment){
        this.fragment = fragment;
    }

    public void startControler(RankingEnum rankingEnum){
        // The enum must be set before the request, since carregaRanking and getPesoTaxista read
        // it.
        this.rankingEnum = rankingEnum;
        listenersBotoes();
        carregaDadosRanking();
    }

    private void carregaDadosRanking(){
        // Initial state before the request: cards hidden, loading shown, notice hidden. The
        // listeners switch these once the answer arrives.
        rankingVisivel(false);
        carregandoVisivel(true);
        avisoVisivel(false);
        carregaRanking();
    }

    private void listenersBotoes(){
        fragment.getAvisoSemRanking().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.abreMaterialPersonalizado(fragment.getActivity());
            }
        });
    }
    private void rankingVisivel(boolean flag){
        fragment.getLinearCardsRanking().setVisibility(flag ?  View.VISIBLE : View.GONE);
    }
    private void carregandoVisivel(boolean flag){
        fragment.getCarregando().setVisibility(flag ?  View.VISIBLE : View.GONE);
    }
    private void avisoVisivel(boolean flag){
        fragment.getSemRanking().setVisibility(flag ?  View.VISIBLE : View.GONE);
    }
    private void relativeRanking1Visivel(boolean flag){
        relativeRanking1.setVisibility(flag ?  View.VISIBLE : View.GONE);
    }
    private void relativeRanking2Visivel(boolean flag){
        relativeRanking2.setVisibility(flag ?  View.VISIBLE : View.GONE);
    }
    private void relativeRanking3Visivel(boolean flag){
        relativeRanking3.setVisibility(flag ?  View.VISIBLE : View.GONE);
    }
    private void mensagemForaRankingVisivel(){
        fragment.getMensagemForaRanking().setVisibility(View.VISIBLE);
    }

    private void carregaRanking(){
        // Volley answers asynchronously, so the views change only inside one of the two listeners
        // below.
        service.getListaRanking(rankingEnum, succesListener(), errorListener());
    }

    private Response.Listener<JSONObject> succesListener(){
        return new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try{
                    // JSONObject.getString returns "null" for a JSON null, so "data": null shows
                    // the notice. A missing data key goes to the else branch instead, where
                    // getJSONArray throws and the catch calls erroRanking.
                    if(response.has("data") && response.getString("data").equals("null")){
                        carregandoVisivel(false);
                        avisoVisivel(true);
                    } else {
                        // TypeToken keeps the generic List<RankingModel> type, which Gson needs in
                        // order to build RankingModel elements.
                        Type type = new TypeToken<List<RankingModel>>(){}.getType();
                        // Cards are shown and loading is hidden before parsing, so after a parse
                        // failure the cards area stays visible when erroRanking runs.
                        rankingVisivel(true);
                        carregandoVisivel(false);
                        List<RankingModel> data = new Gson().fromJson( response.getJSONArray("data").toString(), type);
                        rankings.addAll(data);
                        // Filler entries are removed first, so the podium and the driver's index
                        // refer only to real entries.
                        removeReticensias();
                        criaRankingTresPrimeiros();
                        criaRankingLugarRanking();
                    }
                } catch (Exception ex){ erroRanking(); }
            }
        };
    }

    /**
     * Decrementing i after a removal re-checks the slot the next element shifted into. For
     * example, with names A, ..., ..., B, removing index 1 moves the second "..." to index 1,
     * which is tested again, leaving A, B. A null name throws inside the success listener and ends
     * in erroRanking.
     */
    private void removeReticensias(){
        for (int i = 0; i < rankings.size(); i++){
            if(rankings.get(i).getNome().equals("...")){ rankings.remove(i); i--; }
        }
    }

    /**
     * Finds the driver's entry by id, where the last match wins. It stores the entry's rank on the
     * singleton and renders three neighbouring cards by list index, or shows the out-of-ranking
     * message when no entry matches.
     */
    private void criaRankingLugarRanking(){
        inflater = (LayoutInflater) AldeVo.getAppContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        RankingModel model = null;
        for(RankingModel rankingModel : rankings) {
            if (Taxista.getInstance().getId().equals(rankingModel.getId())){
                model = rankingModel;
            }
        }
        if(model != null){
            //seta a colocação do taxista
            Taxista.getInstance().setColocacaoRanking(model.getRank());
            //pega a posição do taxista na lista
            int posicao = rankings.indexOf(model);
            // ultimaPosicao counts the entries after the driver. At index 0, indices 0, 1 and 2
            // are shown. If entries follow, or the index is 1, posicao-1 to posicao+1 are shown;
            // for example, index 4 of 7 shows 3, 4 and 5. Otherwise the driver is last at index 2
            // or more and posicao-2 to posicao are shown; for example, index 4 of 5 shows 2, 3 and
            // 4. Every loop also stops at the list size.
            int ultimaPosicao = (rankings.size() - (posicao + 1));
            //caso o taxista for o primeiro colocado do ranking
            if(posicao == 0){
                for(int i = 0; i < 3 && i < rankings.size(); i++){
                    createItemLugar((posicao + i));
                }
            //caso ele esteja no meio do ranking
            } else if(ultimaPosicao > 0 || posicao < 2){
                for(int i = 0; i < 3 && i < rankings.size(); i++){
                    createItemLugar((posicao + i) - 1);
                }
            //caso seja o ultimo colocado
            } else {
                int i = 0;
                posicao = posicao - 2;
                while (i < 3 && i < rankings.size()) {
                    createItemLugar(posicao);
                    i++;
                    posicao++;
                }
            }
        } else {
            //Taxista fora do ranking
            escondeViewRankingLugar();
        }
    }
    private RankingModel retornaRanking(int i){
        return rankings.get(i);
    }

    /**
     * Looks at the first three entries at most. An entry with a rank becomes a podium card, and an
     * entry with an empty rank shows the out-of-ranking message instead.
     */
    private void criaRankingTresPrimeiros(){
        inflater = (LayoutInflater) AldeVo.getAppContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        for(int i = 0; i < 3 && i < rankings.size(); i++) {
            //caso esta renderezando os 3 primeiros taxistas
            if(!Util.isNullOrEmpty(rankings.get(i).getRank()))
                createItemPodium(i);
            else
                escondeViewRankingLugar();
        }
    }

    /**
     * Inflates a podium view with three slots. The name, photo and points views default to slot 1
     * and switch to slot 2 or 3 by rank, while the place label always comes from slot 1. A rank
     * outside 1-3 keeps the slot 1 views and changes no slot visibility. A non-numeric rank throws
     * NumberFormatException, which the success listener catches.
     */
    private void createItemPodium(int indice){

        View view = inflater.inflate(R.layout.lista_item_ranking_podium, null);
        TextView nome = (TextView) view.findViewById(R.id.nome_taxista_podium_1);
        TextView lugar = (TextView) view.findViewById(R.id.posicao_ranking_podium_1);
        TextView pontos = (TextView) view.findViewById(R.id.pontos_taxista_podium_1);
        View imagemRankingAoRedor = view.findViewById(R.id.imagem_ranking_ao_redor_1);
        CircularImageView fotoTaxista = (CircularImageView) view.findViewById(R.id.foto_taxista_ranking_1);
        // Reassigned on every inflation, so escolheMostraPodium below toggles the slots of this
        // view only.
        relativeRanking1 = (RelativeLayout) view.findViewById(R.id.relative_raking_1);
        relativeRanking2 = (RelativeLayout) view.findViewById(R.id.relative_ranking_2);
        relativeRanking3 = (RelativeLayout) view.findViewById(R.id.relative_ranking_3);
        RankingModel model = retornaRanking(indice);
        switch (Integer.parseInt(model.getRank())){
            case 1:
                break;
            case 2:
                nome = (TextView) view.findViewById(R.id.nome_taxista_podium_2);
                fotoTaxista = (CircularImageView) view.findViewById(R.id.foto_taxista_ranking_2);
                pontos = (TextView) view.findViewById(R.id.pontos_taxista_podium_2);
                break;
            case 3:
                nome = (TextView) view.findViewById(R.id.nome_taxista_podium_3);
                fotoTaxista = (CircularImageView) view.findViewById(R.id.foto_taxista_ranking_3);
                pontos = (TextView) view.findViewById(R.id.pontos_taxista_podium_3);
                break;
        }
        nome.setText(model.getNome());
        lugar.setText(model.getRank() + "\u00BA");
        pontos.setText(getPesoTaxista(model));
        escolheMostraPodium(Integer.parseInt(model.getRank()));
        // Without a photo URL no image request is made for the slot.
        if(model.getFoto() != null){
            MyVolley.getImageLoader().get(model.getFoto(), ImageLoader.getImageListener(fotoTaxista, R.drawable.ico_usuario, R.drawable.ico_usuario));
        }
        // Each card is appended to the podium list, and nothing in this class removes earlier
        // cards.
        fragment.getListaHorizontalPodium().addView(view);
    }

    /**
     * Shows the slot that matches the rank and hides the other two; for example, rank 2 shows
     * relativeRanking2 and hides slots 1 and 3.
     */
    private void escolheMostraPodium(int posicao){
        switch (posicao){
            case 1:
                relativeRanking1Visivel(true);
                relativeRanking2Visivel(false);
                relativeRanking3Visivel(false);
            break;
            case 2:
                relativeRanking2Visivel(true);
                relativeRanking1Visivel(false);
                relativeRanking3Visivel(false);
            break;
            case 3:
                relativeRanking3Visivel(true);
                relativeRanking2Visivel(false);
                relativeRanking1Visivel(false);
            break;
        }
    }

    /**
     * Builds one card of the driver strip. The logged-in driver's card shows the large background
     * photo with a primary-colour border and a white border on the small photo. Other cards hide
     * the background photo, shrink the small photo to 70 dp and show the borrar overlay.
     */
    private void createItemLugar(int indice){

        View view = inflater.inflate(R.layout.list_item_ranking, null);
        TextView nome = (TextView) view.findViewById(R.id.nome_taxista_lugar);
        TextView lugar = (TextView) view.findViewById(R.id.posicao_ranking);
        TextView pontos = (TextView) view.findViewById(R.id.pontos_taxista_lugar);
        LinearLayout borrar  = (LinearLayout) view.findViewById(R.id.borrar_taxista);
        CircularImageView fotoTaxista = (CircularImageView) view.findViewById(R.id.foto_taxista_ranking_lugar);
        CircularImageView fotoMaior =  (CircularImageView) view.findViewById(R.id.foto_taxista_fundo_ranking);
        RankingModel model = retornaRanking(indice);
        nome.setText(model.getNome());
        lugar.setText(model.getRank()+ "\u00BA");
        pontos.setText(getPesoTaxista(model));
        if(model.getFoto() != null){
            MyVolley.getImageLoader().get(model.getFoto(), ImageLoader.getImageListener(fotoTaxista, R.drawable.ico_usuario, R.drawable.ico_usuario));
        }
        TaxistaColegaApoioModel colega =  new TaxistaColegaApoioModel();
        colega.setNome(model.getNome());
        colega.setFoto(model.getFoto());
        colega.setId(Integer.parseInt(model.getId()));
        if(model.getId().equals(Taxista.getInstance().getId())){
            fotoMaior.setVisibility(View.VISIBLE);
            fotoMaior.setBorderColor(fragment.getResources().getColor(R.color.primary_color));
            fotoTaxista.setBorderColor(fragment.getResources().getColor(R.color.branco));
        } else {
            fotoMaior.setVisibility(View.GONE);
            // The 70 dp size is converted to pixels by Util.convertDpToPixel, so it scales with
            // screen density.
            fotoTaxista.getLayoutParams().height = getFotoTaxista(70);
            fotoTaxista.getLayoutParams().width = getFotoTaxista(70);
            borrar.setVisibility(View.VISIBLE);
        }
        fragment.getListaHorizontalLugar().addView(view);
    }
    private int getFotoTaxista(int tamanho){
        return Util.convertDpToPixel(tamanho).intValue();
    }
    private void escondeViewRankingLugar(){ mensagemForaRankingVisivel(); }
    /**
     * Picks the figure shown under each name by rankingEnum: recent points, favourites count, or
     * peso for any other value, each followed by its string resource. An empty figure returns
     * null; for example, empty recent points do not fall back to peso, and the TextView then shows
     * no text.
     */
    private String getPesoTaxista(RankingModel model){
        switch (rankingEnum){
            case RANKING_PONTOS_RECENTES:
                 if(!Util.isNullOrEmpty(model.getPontosRecentes()))
                   return model.getPontosRecentes()+ " " +fragment.getResources().getString(R.string.pontos);
            break;
            case RANKING_FAVORITOS:
                if(!Util.isNullOrEmpty(model.getQuantidadeFavoritos()))
                    return model.getQuantidadeFavoritos()+ " " +fragment.getResources().getString(R.string.favoritos);
            break;
            default:
                if(!Util.isNullOrEmpty(model.getPeso()))
                    return model.getPeso()+ " " +fragment.getResources().getString(R.string.pontos);
        }
        return null;
     }

    /**
     * After passing the error to Crashlytics, this shows the same feedback as a parsing failure.
     */
    private Response.ErrorListener errorListener(){
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Crashlytics.getInstance().core.logException(error);
                erroRanking();
            }
        };
    }
    /**
     * Both failure paths end here. If the fragment is no longer attached when the answer arrives,
     * getActivity() returns null, and the resulting exception is logged to Crashlytics instead of
     * propagating.
     */
    private void erroRanking(){
        try {
            carregandoVisivel(false);
            avisoVisivel(false);
            Toast.makeText(fragment.getActivity(),fragment.getActivity().getResources().getString(R.string.erro_busca_ranking),Toast.LENGTH_LONG).show();
        } catch (Exception ex){
            Crashlytics.getInstance().core.logException(ex);
        }
    }
}
