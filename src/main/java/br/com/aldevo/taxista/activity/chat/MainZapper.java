package br.com.aldevo.taxista.activity.chat;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.aldevo.taxista.R;
import br.com.aldevo.taxista.fragment.DialogChamadaMensagens;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.gson.Gson;
import com.pusher.client.Pusher;
import com.pusher.client.PusherOptions;
import com.pusher.client.channel.Channel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Chat screen for one ride. It loads the history with a Retrofit GET, adds new messages from a
 * Pusher channel event, and posts typed messages to the same API.
 */
public class MainZapper extends AppCompatActivity {

    // CircularProgressIndicator é usado para indicar carregamento de algum item.
    CircularProgressIndicator circularProgressIndicator;
    // Title
    TextView taxiDriverName;
    // Botão para mostrar as mensagens rápidas.
    LinearLayout btnFastMessages;
    // Card para mostrar mensagens rápidas.
    CardView cardFastMessages;
    // Icon para tornar o card visivel/invisivel.
    ImageView icArrowFastMessages;
    // RecyclerView para mostrar as mensagens.
    RecyclerView recyclerView;
    // EditText contendo as mensagens digitadas
    EditText editMessage;
    // Lista de mensagens.
    List<Message> messages;
    // Label de Segurança
    LinearLayout adviseMessages;

    // ScrollView que informa que não há conexão com a internet.
    ScrollView noInternet;
    // ConstraintLayout do editText.
    ConstraintLayout ctnEditMessages;
    // Boolean informando a necessidade de mostrar a view de 'não há mensagens'.
    boolean needShowNoMessages = true;
    // ScrollView que informa que não há mensagens.
    ScrollView noMessages;
    // ImageView para enviar as mensagens digitadas.
    ImageView imgSend;
    // ImageView para ligar para o motorista da corrida.
    ImageView imgPhone;
    // ImageView para voltar para a tela anterior.
    ImageView imgReturn;

    // A chave única da Pusher
    final String API_KEY_PUSHER = "YOUR_PUSHER_APP_KEY";
    // Nome do Cluster da Pusher
    final String CLUSTER_PUSHER = "sa1";
    // Nome do Canal da Pusher
    final String CHANNEL_NAME = "vdtChatApp";
    // Url base de produção para consumir a API do zapper.
    final String BASE_URL_API_ZAPPER = "https://zapper.prod.ridechat.example/";
    // hash padrão, substituído pelo valor vindo da intent.
    String hash = "YOUR_ZAPPER_HASH";
    // User Id de teste
    int userId = 34525;
    // Ride Id de teste
    int rideId = 123456;
    // Telefone do driver para liga-lo (sem ddd)
    String phone;
    // Ddd do telefone do driver
    String ddd;
    // Nome da chave para pegar o Id da corrida no Extra
    String TAXI_RIDE_ID = "TAXI_RIDE_ID";
    // Nome do Driver a ser exibido
    String driverName;
    // Nome da chave para pegar o valor no Extra
    String TAXI_DRIVER_NAME = "TAXI_DRIVER_NAME";

    Context context;

    // Conexão com a Pusher, encerrada em onDestroy.
    Pusher pusher;

    // Boolean para marcar o erro da API.
    boolean errorNoConnection = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_zapper);
        // Dados vindo da intent
        Intent intent = getIntent();
        // An absent extra gives 0. The long is narrowed through its decimal text, so a value
        // outside int range makes parseInt throw NumberFormatException.
        rideId = Integer.parseInt(Long.toString(intent.getLongExtra(TAXI_RIDE_ID, 0)));
        driverName = intent.getStringExtra(TAXI_DRIVER_NAME);

        // Must run before setupPusherListener and setupRecyclerView, which read rideId, userId and
        // hash.
        getUserId_2();
        // Must run before setupTaxiDriverName and setupClickListener, which dereference the views
        // found here.
        setupItems();
        setupTaxiDriverName();
        setupClickListener();
        setupPusherListener(rideId);
        // Set before setupRecyclerView, because the adapter built from its response uses this
        // context to load backgrounds.
        context = getApplicationContext();
        setupRecyclerView();

        // LOG de User id e Ride id
        Log.e("ZAPPER: USER ID -> ",  userId + " ");
        Log.e("ZAPPER: RIDE ID -> ",  rideId + " ");

    }

    @Override
    protected void onDestroy() {
        if (pusher != null) pusher.disconnect();
        super.onDestroy();
    }

    // Método para configurar os cliques.
    public void setupClickListener() {
        // Ocultar/Desocultar cartões de mensagens rápidas.
        btnFastMessages.setOnClickListener(view -> expandCardFastMessages());

        // Enviar a mensagem.
        imgSend.setOnClickListener(view -> {
            // Only an empty field is ignored. Whitespace-only text is still sent.
            if (editMessage.getText().length() != 0) sendMessage(editMessage.getText().toString());
        });

        // Chamar o motorista.
        imgPhone.setOnClickListener(view -> startCallDriverDialog());

        // Voltar para tela anterior
        imgReturn.setOnClickListener(view -> onBackPressed());
    }

    // Método que inicia um Dialog de confirmação para ligar para o motorista.
    public void startCallDriverDialog() {
        new DialogChamadaMensagens().show(getSupportFragmentManager(), "Dialog fragment messagens");
    }

    // Método para pegar dados vindo da intent.
    public void getUserId_2() {
        Intent i = getIntent();
        if (i != null) {
            // Overwrites the field defaults. A missing USER_ID yields 123 and a missing HASH
            // yields null.
            userId = i.getIntExtra("USER_ID", 123);
            hash = i.getStringExtra("HASH");
        }
    }

    // Método com as configurações dos itens.
    public void setupItems() {
        btnFastMessages = (LinearLayout) findViewById(R.id.btn_fast_messages);
        cardFastMessages = (CardView) findViewById(R.id.card_fast_messages);
        icArrowFastMessages = (ImageView) findViewById(R.id.ic_arrow_fast_messages);
        noMessages = (ScrollView) findViewById(R.id.no_messages);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        editMessage = (EditText) findViewById(R.id.edit_message);
        adviseMessages = (LinearLayout) findViewById(R.id.advise_messages);
        ctnEditMessages = (ConstraintLayout) findViewById(R.id.ctn_edit_message);
        noInternet = (ScrollView) findViewById(R.id.no_internet);
        imgSend = (ImageView) findViewById(R.id.img_send);
        circularProgressIndicator = (CircularProgressIndicator) findViewById(R.id.circular_progress_indicator);
        taxiDriverName = (TextView) findViewById(R.id.taxi_driver_name);
        imgPhone = (ImageView) findViewById(R.id.act_chat_iv_call);
        imgReturn = (ImageView) findViewById(R.id.img_return);
    }

    public void setupTaxiDriverName() {
        taxiDriverName.setText(driverName);
    }

    // Método para expandir ou minimizar o Card de mensagens rápidas.
    public void expandCardFastMessages() {
        // The icon is chosen from the state before toggling, so the arrow points down when the
        // card is about to open.
        int valueIcon = cardFastMessages.getVisibility() == View.GONE ? R.drawable.ic_baseline_keyboard_arrow_down_24: R.drawable.ic_baseline_keyboard_arrow_up_24;
        icArrowFastMessages.setImageResource(valueIcon);
        if (cardFastMessages.getVisibility() == View.GONE) {
            // The card is made visible at the start of the fade-in. On close it is hidden only at
            // the end, so both animations can be seen.
            YoYo.with(Techniques.FadeInUp)
                    .onStart(animator -> cardFastMessages.setVisibility(View.VISIBLE))
                    .duration(400)
                    .playOn(cardFastMessages);
            // The empty-state views are hidden so they do not overlap the open card.
            if (noMessages.getVisibility() == View.VISIBLE) {
                noMessages.setVisibility(View.GONE);
                adviseMessages.setVisibility(View.GONE);
            }
        } else {
            YoYo.with(Techniques.FadeOutDown)
                    .onEnd(animator -> cardFastMessages.setVisibility(View.GONE))
                    .duration(400)
                    .playOn(cardFastMessages);
            if (needShowNoMessages) {
                // Aguarda o fim da animação do card antes de mostrar a view.
                new Handler().postDelayed(() -> {
                    YoYo.with(Techniques.FadeIn)
                            .onStart(animator -> noMessages.setVisibility(View.VISIBLE))
                            .duration(400)
                            .playOn(noMessages);
                }, 400);
            }
        }
    }

    /**
     * This only starts the GET. The list itself is built in startRecyclerView when the response or
     * a Pusher event arrives.
     */
    public void setupRecyclerView() {
        setupRetrofitAPICall();
    }

    // Método que inicia o RecyclerView.
    public void startRecyclerView() {
        // Keeps needShowNoMessages in step with the list. expandCardFastMessages reads it when
        // closing the card.
        if (messages.size() >= 1) {
            noMessages.setVisibility(View.GONE);
            adviseMessages.setVisibility(View.GONE);
            needShowNoMessages = false;
        } else {
            noMessages.setVisibility(View.VISIBLE);
            adviseMessages.setVisibility(View.VISIBLE);
            needShowNoMessages = true;
        }

        // Every call attaches a new adapter over the whole current list, so all rows are rebound
        // instead of only the added one.
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        // Stacking from the end anchors a short list to the bottom, next to the input.
        layoutManager.setStackFromEnd(true);
        // use a linear layout manager
        recyclerView.setLayoutManager(layoutManager);

        // specify an adapter
        recyclerView.setAdapter(new CustomAdapter(messages, context, userId));
        // The guard avoids scrolling to -1 on an empty list. With 5 messages the target is
        // position 4.
        if (messages.size() >= 1) {
            recyclerView.scrollToPosition(messages.size() - 1);
        }

        // Configuração das mensagens rápidas.
        setupQuickMessages();

    }

    // Método de configuração das mensagens rápidas.
    public void setupQuickMessages() {
        // Esconder a opção de enviar mensagens fixas. Como o recyclerView ja foi montado
        // Basta ver se há mensagens para esconder a opção.
        if (messages.size() >= 1) {
            // Once any message exists the quick-message button is hidden. Only
            // dismissProgressIndicator with an empty list shows it again.
            btnFastMessages.setVisibility(View.GONE);
        }

        TextView elevator = (TextView) findViewById(R.id.elevator);
        TextView twoMinutes = (TextView) findViewById(R.id.two_minutes);
        TextView waiting = (TextView) findViewById(R.id.waiting);
        TextView wrongRide = (TextView) findViewById(R.id.wrong_ride);
        TextView otherRoadSide = (TextView) findViewById(R.id.other_road_side);

        // These listeners are set again on each startRecyclerView call and replace the earlier
        // ones, so taps do not stack.
        elevator.setOnClickListener(view -> addOnEditText(elevator.getText().toString()));
        twoMinutes.setOnClickListener(view -> addOnEditText(twoMinutes.getText().toString()));
        waiting.setOnClickListener(view -> addOnEditText(waiting.getText().toString()));
        wrongRide.setOnClickListener(view -> addOnEditText(wrongRide.getText().toString()));
        otherRoadSide.setOnClickListener(view -> addOnEditText(otherRoadSide.getText().toString()));
    }

    // Método de setar no editText a mensagem rápida clicada.
    public void addOnEditText(String editTextValue) {
        // Replaces any text already typed rather than appending to it.
        editMessage.setText(editTextValue);
        // Setar o cursor no lado direito do texto.
        editMessage.setSelection(editTextValue.length());
        // Dá uma animação no EditText para informar que o valor foi mudado.
        YoYo.with(Techniques.Pulse)
                .duration(400)
                .playOn(ctnEditMessages);
    }

    // Método que contém as configurações iniciais da Pusher.
    public void setupPusherListener(int channel) {
        PusherOptions options = new PusherOptions();
        options.setCluster(CLUSTER_PUSHER);
        pusher = new Pusher(API_KEY_PUSHER, options);
        pusher.connect();

        Channel channelApp = pusher.subscribe(CHANNEL_NAME);
        // The channel is shared, so the event name carries the ride: ride 123456 binds
        // "123456RideChatEvent". Only this ride's messages are received.
        channelApp.bind(channel + "RideChatEvent", event -> {
            try {
                // Pusher delivers events off the main thread. The list and views are changed on
                // the UI thread.
                runOnUiThread(() -> {
                    Message newMessage = new Gson().fromJson(event.getData(), Message.class);
                    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", new Locale("pt", "BR"));
                    String currentDateandTime = sdf.format(new Date());
                    // The hour shown is the device's local time at receipt, overwriting any hour
                    // parsed from the event.
                    newMessage.setHour(currentDateandTime);
                    // The list is still null if an event arrives before the GET has produced one.
                    if (messages == null) {
                        messages = new ArrayList<>();
                    }
                    messages.add(newMessage);
                    startRecyclerView();
                });
            } catch (Exception e) {
                Log.e("ZAPPER", "Um erro aconteceu: " + e);
            }
        });
    }

    // Método que realiza a conexão com a API do Zapper para mostrar as mensagens ja cadastradas.
    public void setupRetrofitAPICall() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL_API_ZAPPER)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        // Cria instancia do Retrofit
        APIZapperCall webService = retrofit.create(APIZapperCall.class);
        Call<List<Message>> getCall = webService.getMessages(hash, rideId);
        // The spinner is shown before enqueueing. Both callbacks dismiss it.
        showProgressIndicator();
        getCall.enqueue(new Callback<List<Message>>() {
            @Override
            public void onResponse(Call<List<Message>> call, Response<List<Message>> response) {
                Log.e("ZAPPER", "GET ResponseCode = " + response.code());
                // A 404 means the ride has no chat yet and is shown as an empty list, not as an
                // error.
                if (response.code() == 404) {
                    messages = new ArrayList<>();
                    Log.e("ZAPPER", "Array size = " + messages.size());
                    startRecyclerView();
                } else if (response.code() != 200) {
                    try {
                        showImageNoConnections();
                    } catch (Exception e) {
                        Log.e("ZAPPER", "Error = " + e);
                    }
                } else {
                    messages = response.body();
                    startRecyclerView();
                    if (!messages.isEmpty()) {
                        Log.e("ZAPPER", "GET Message = " + messages.get(0).getMessage());
                    }
                }
                // Runs after showImageNoConnections on error codes, so errorNoConnection is
                // already set and the input stays hidden.
                dismissProgressIndicator();
            }

            @Override
            public void onFailure(Call<List<Message>> call, Throwable t) {
                Log.e("ZAPPER", "Error = " + t);
                // Runs before showImageNoConnections here. That method then hides the input again.
                dismissProgressIndicator();
                showImageNoConnections();
            }
        });
    }

    // Método que mostra a tela para conectar-se a internet.
    public void showImageNoConnections() {
        try {
            // Not cleared anywhere in this class, so the input stays hidden after any later
            // dismissProgressIndicator.
            errorNoConnection = true;
            btnFastMessages.setVisibility(View.GONE);
            cardFastMessages.setVisibility(View.GONE);
            noMessages.setVisibility(View.GONE);
            adviseMessages.setVisibility(View.GONE);
            ctnEditMessages.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            noInternet.setVisibility(View.VISIBLE);
            // Inflated with no parent, because the bottom sheet supplies the container.
            View bottomSheetNoInternet = LayoutInflater.from(getApplicationContext()).inflate(R.layout.bottom_sheet_no_internet, null);
            TextView btnReturn = (TextView) bottomSheetNoInternet.findViewById(R.id.btn_return);
            ImageView btnClose = (ImageView) bottomSheetNoInternet.findViewById(R.id.btn_close);
            BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this, R.style.BottomSheetDialogTheme);
            bottomSheetDialog.setCanceledOnTouchOutside(true);
            bottomSheetDialog.setContentView(bottomSheetNoInternet);
            btnReturn.setOnClickListener(view -> bottomSheetDialog.dismiss());
            btnClose.setOnClickListener(view -> bottomSheetDialog.dismiss());
            bottomSheetDialog.show();
        }catch (Exception e) {
            // Erros ao exibir o dialog são ignorados.
        }

    }

    // Método que realiza a conexão com a API do Zapper para enviar uma nova mensagem.
    public void sendMessage(String message) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL_API_ZAPPER)
                .addConverterFactory(GsonConverterFactory.create())
                .build();


        // The message is built with this screen's rideId and userId. The same userId tells the
        // adapter which rows are the user's own.
        Message sendMessage = new Message(rideId,  userId, message);
        // The field is cleared at once, before the server answers.
        editMessage.setText("");
        // Pega a data e hora do celular
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", new Locale("pt", "BR"));
        String currentDateandTime = sdf.format(new Date());
        sendMessage.setHour(currentDateandTime);

        // Envia a mensagem para a API.
        APIZapperCall webService = retrofit.create(APIZapperCall.class);
        Call<Message> getCall = webService.createPost(hash, sendMessage);
        // Success adds nothing locally. The list gains the sent message only through the Pusher
        // listener.
        getCall.enqueue(new Callback<Message>() {
            @Override
            public void onResponse(Call<Message> call, Response<Message> response) {
                Log.e("ZAPPER", "POST ResponseCode = " + response.code());
            }

            @Override
            public void onFailure(Call<Message> call, Throwable t) {
                Log.e("ZAPPER", "Error = " + t);
                // A failed message is added locally with statusError set, so its row is drawn in
                // the error style.
                sendMessage.statusError = true;
                messages.add(sendMessage);
                startRecyclerView();
            }
        });
    }

    // Método que mostra um CircularProgressIndicator
    public void showProgressIndicator() {
        circularProgressIndicator.setVisibility(View.VISIBLE);
        // noMessages será ativado após o Loader ser removido.
        noMessages.setVisibility(View.GONE);
        adviseMessages.setVisibility(View.GONE);
        ctnEditMessages.setVisibility(View.GONE);
        btnFastMessages.setVisibility(View.GONE);
    }

    // Método que esconde um CircularProgressIndicator.
    public void dismissProgressIndicator() {
        circularProgressIndicator.setVisibility(View.GONE);
        ctnEditMessages.setVisibility(View.VISIBLE);
        // The list is null when the GET failed before any event arrived. The empty-state views are
        // then left as they are.
        if (messages != null) {
            if (messages.size() >= 1) {
                noMessages.setVisibility(View.GONE);
                adviseMessages.setVisibility(View.GONE);
                // Ocultar as mensagens rápidas
                btnFastMessages.setVisibility(View.GONE);
                needShowNoMessages = false;
            } else {
                noMessages.setVisibility(View.VISIBLE);
                adviseMessages.setVisibility(View.VISIBLE);
                btnFastMessages.setVisibility(View.VISIBLE);
                needShowNoMessages = true;
            }
            ctnEditMessages.setVisibility(View.VISIBLE);
        }
        // After a connection error this overrides the earlier lines that showed the input.
        if (errorNoConnection) ctnEditMessages.setVisibility(View.GONE);
    }

    /**
     * Adapter that draws every message with one cell layout. Error state and sender change only
     * visibility, background and constraints.
     */
    public static class CustomAdapter extends RecyclerView.Adapter<CustomAdapter.ViewHolder> {

        /**
         * Holds the activity's list reference. Items added later appear when startRecyclerView
         * rebinds.
         */
        private final List<Message> messages;
        Context context;
        int userId;

        /**
         * Provide a reference to the type of views that you are using (custom ViewHolder)
         */
        public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            private final TextView message;
            private final TextView time;

            // Mensagem de erro
            private final TextView errorText;
            private final ImageView errorIcon;
            private final ConstraintLayout container;

            // Estado inicial da célula, restaurado ao reutilizar a view.
            private final Drawable defaultBackground;
            private final int defaultEndToEnd;
            private final int defaultStartToStart;
            private final int defaultErrorTextVisibility;
            private final int defaultErrorIconVisibility;

            public ViewHolder(View view) {
                super(view);
                // Define click listener for the ViewHolder's View

                view.setOnClickListener(this);
                message = (TextView) view.findViewById(R.id.message);

                errorText = (TextView) view.findViewById(R.id.error_text);
                errorIcon = (ImageView) view.findViewById(R.id.error_icon);
                container = (ConstraintLayout) view.findViewById(R.id.container);

                defaultBackground = container.getBackground();
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) container.getLayoutParams();
                defaultEndToEnd = params.endToEnd;
                defaultStartToStart = params.startToStart;
                defaultErrorTextVisibility = errorText.getVisibility();
                defaultErrorIconVisibility = errorIcon.getVisibility();

                time = (TextView) view.findViewById(R.id.time);
            }

            @Override
            public void onClick(View view) {
            }
        }

        /**
         * Initialize the dataset of the Adapter.
         *
         * @param messages List of Message containing the data to populate views to be used
         *                 by RecyclerView.
         */
        public CustomAdapter(List<Message> messages, Context context, int userId) {
            this.messages = messages;
            this.context = context;
            this.userId = userId;
        }

        // Create new views (invoked by the layout manager)
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // Create a new view, which defines the UI of the list item
            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.cell_sent, viewGroup, false);
            return new ViewHolder(view);
        }

        // Replace the contents of a view (invoked by the layout manager)
        @Override
        public void onBindViewHolder(ViewHolder viewHolder, final int position) {

            // Get element from your dataset at this position and replace the
            // contents of the view with that element
            viewHolder.message.setText(messages.get(position).message + " ");
            viewHolder.time.setText(messages.get(position).getHour());
            // Checked before the sender. For another user's failed message the driver background
            // below replaces the error background.
            if (messages.get(position).statusError) {
                viewHolder.errorText.setVisibility(View.VISIBLE);
                viewHolder.errorIcon.setVisibility(View.VISIBLE);
                viewHolder.container.setBackground(ContextCompat.getDrawable(context, R.drawable.background_message_error));
            } else {
                viewHolder.errorText.setVisibility(viewHolder.defaultErrorTextVisibility);
                viewHolder.errorIcon.setVisibility(viewHolder.defaultErrorIconVisibility);
                viewHolder.container.setBackground(viewHolder.defaultBackground);
            }
            // Messages from any other userId get the other-party background and are moved to the
            // start side.
            if (userId != messages.get(position).userId) {
                viewHolder.container.setBackground(ContextCompat.getDrawable(context, R.drawable.background_message_taxi_driver));
                // Alinhando a mensagem ao início do container
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) viewHolder.container.getLayoutParams();
                // endToEnd is cleared and startToStart set to the parent, so the container aligns
                // to the start instead of the end.
                params.endToEnd = ConstraintLayout.LayoutParams.UNSET;
                params.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
                viewHolder.container.setLayoutParams(params);
            } else {
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) viewHolder.container.getLayoutParams();
                params.endToEnd = viewHolder.defaultEndToEnd;
                params.startToStart = viewHolder.defaultStartToStart;
                viewHolder.container.setLayoutParams(params);
            }
        }

        // Return the size of your dataset (invoked by the layout manager)
        @Override
        public int getItemCount() {
            return messages.size();
        }
    }
}
