/*
 * Shares a card image together with a promotional text through several apps. onCreate decodes the
 * image from an app-private file named by the "image" extra. It takes the message and user name
 * from the extras, or falls back to string resources and the Taxista singleton. It hides rows for
 * apps that are not installed and wires each row to selecionarOpcao with its option.
 * selecionarOpcao needs storage permission; without it, it requests the permission and keeps the
 * chosen option so onRequestPermissionsResult can retry it. Images reach the target apps as
 * MediaStore URIs created by getImageUri.
 */
package br.com.aldevo.taxista.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import br.com.aldevo.taxista.R;
import br.com.aldevo.taxista.enums.CompartilharEnum;
import br.com.aldevo.taxista.model.Taxista;
import br.com.aldevo.taxista.util.LegacyPermissionsUtil;
import br.com.aldevo.taxista.util.Util;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.plus.PlusShare;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.util.ArrayList;

public class EntregarCartaoActivity extends Activity {

    /**
     * Share-target rows. The four app rows may be hidden in onCreate; the email and SMS rows are
     * always shown.
     */
    private RelativeLayout facebook, google, twitter, whatsapp, email,sms;
    private String msgParam, usuarioTaxista;
    /**
     * Stays null when recuperarBitmap fails. Every case that attaches an image then throws inside
     * getImageUri, and selecionarOpcao's outer catch logs the exception.
     */
    private Bitmap bitmap;
    /**
     * The last option picked, kept so that the retry after a permission prompt shares to the same
     * target.
     */
    private CompartilharEnum compartilharEnum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.entregar_cartao);
        // Runs first so the bitmap is decoded before any row can be tapped.
        recuperarBitmap();
        facebook = (RelativeLayout)findViewById(R.id.rlt_facebook);
        google = (RelativeLayout)findViewById(R.id.rlt_google);
        twitter = (RelativeLayout) findViewById(R.id.rlt_twitter);
        whatsapp = (RelativeLayout)findViewById(R.id.rlt_whatsapp);
        email = (RelativeLayout)findViewById(R.id.rlt_email);
        sms = (RelativeLayout)findViewById(R.id.rlt_sms);
        // msg is used only when the key is present and non-empty; otherwise the two resource
        // strings are joined with a space. usuarioTaxista is taken from the extra whenever the key
        // exists, even if its value is null, and from the singleton only when the key is absent.
        if (this.getIntent().getExtras() != null) {
            if (this.getIntent().getExtras().containsKey("msg")
                    && !Util.isNullOrEmpty(this.getIntent().getExtras().getString("msg"))) {
                msgParam = this.getIntent().getExtras().getString("msg");
            } else {
                msgParam = this.getResources().getString(R.string.me_adicione_em_seus_favoritos) + " "
                        + this.getResources().getString(R.string.me_adicione_em_seus_favoritos2);
            }
            if (this.getIntent().getExtras().containsKey("usuarioTaxista")) {
                usuarioTaxista = this.getIntent().getExtras().getString("usuarioTaxista");
            } else {
                usuarioTaxista = Taxista.getInstance().getUsuario();
            }
        } else {
            usuarioTaxista = Taxista.getInstance().getUsuario();
            msgParam = this.getResources().getString(R.string.me_adicione_em_seus_favoritos) + " "
                    + this.getResources().getString(R.string.me_adicione_em_seus_favoritos2);
        }
        // Each app row is hidden when its package is not found on the device. The email and SMS
        // rows rely on generic system intents, so they are never hidden.
        if(!appInstalledOrNot("com.facebook.katana")){
            facebook.setVisibility(View.GONE);
        }
        if(!appInstalledOrNot("com.google.android.apps.plus")){
            google.setVisibility(View.GONE);
        }
        if(!appInstalledOrNot("com.twitter.android")){
            twitter.setVisibility(View.GONE);
        }
        if(!appInstalledOrNot("com.whatsapp")){
            whatsapp.setVisibility(View.GONE);
        }
        Util.montaToolbar(this, this.getTitle().toString());
        onClickListener();
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed, which maps
     * to false. Other exceptions are not caught here.
     */
    private boolean appInstalledOrNot(String uri) {
        boolean intalada;
        PackageManager packageManager = getPackageManager();
        try {
            packageManager.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            intalada = true;
        } catch (PackageManager.NameNotFoundException e) {
            intalada = false;
        }
        return intalada;
    }

    /**
     * The option is stored before the permission check so the retry in onRequestPermissionsResult
     * can reuse it.
     */
    private void selecionarOpcao(CompartilharEnum compartilharEnum) {
        try {
            this.compartilharEnum = compartilharEnum;
            if (LegacyPermissionsUtil.isPossuiPermissaoArquivos(EntregarCartaoActivity.this)) {
                // The share text is the message followed by a profile path built from the user
                // name, with the Taxista id added as the "u" query parameter.
                String textoCompartilhamento = msgParam + " www.cabservice.example/taxista/"
                        + usuarioTaxista + "?u=" + Taxista.getInstance().getId();
                // A null option does nothing; the stored value is still null if a permission
                // result arrives before any row was tapped.
                if (compartilharEnum != null) {
                    switch (compartilharEnum) {
                        case FACEBOOK:
                            // This target receives only the image, through a chooser limited to
                            // that package; the text is not attached.
                            Intent shareIntent = new Intent(Intent.ACTION_SEND);
                            shareIntent.setPackage("com.facebook.katana");
                            shareIntent.setType("image/jpeg");
                            shareIntent.putExtra(Intent.EXTRA_STREAM, getImageUri(EntregarCartaoActivity.this, bitmap));
                            startActivity(Intent.createChooser(shareIntent, "Share Image Via"));
                            break;
                        case GOOGLE:
                            PlusShare.Builder builder;
                            // The text gets a resource suffix for this network, and the image goes
                            // in as a MediaStore stream.
                            builder = new PlusShare.Builder(EntregarCartaoActivity.this)
                                    .setType("image/jpeg")
                                    .setText(textoCompartilhamento + EntregarCartaoActivity.this.getString(R.string.aldevo_google_plus))
                                    .setStream(getImageUri(EntregarCartaoActivity.this, bitmap));
                            Uri content= Uri.parse("www.cabservice.example/");
                            String deepLinkId = null;
                            // The string parsed above is a non-empty constant, so deepLinkId is
                            // non-empty and the CONTENT_URL extra is set.
                            if (content != null) {
                                deepLinkId = content.toString();
                            }
                            if (TextUtils.isEmpty(deepLinkId)) {
                                builder.intent.removeExtra("com.google.android.apps.plus.CONTENT_URL");
                            } else {
                                builder.intent.putExtra("com.google.android.apps.plus.CONTENT_URL", deepLinkId);
                            }
                            // Started with request code 0.
                            startActivityForResult(builder.getIntent(), 0);
                            break;
                        case TWITTER:
                            // Sends both image and text. If building or starting the intent
                            // throws, the catch opens a web tweet intent instead. That fallback
                            // carries only the URL-encoded text, without the image and without the
                            // "u" parameter.
                            try {
                                Intent tweetIntent = new Intent(Intent.ACTION_SEND);
                                tweetIntent.setType("image/jpeg");
                                tweetIntent.putExtra(Intent.EXTRA_STREAM, getImageUri(EntregarCartaoActivity.this, bitmap));
                                tweetIntent.putExtra(Intent.EXTRA_TEXT, textoCompartilhamento + EntregarCartaoActivity.this.getString(R.string.aldevo_twitter));
                                tweetIntent.putExtra(Intent.EXTRA_SUBJECT,  EntregarCartaoActivity.this.getResources().getString(R.string.quero_ser_melhor_taxista));
                                tweetIntent.setPackage("com.twitter.android");
                                startActivity(Intent.createChooser(tweetIntent, "Share Image Via"));
                            } catch (Exception e) {
                                Intent intent = new Intent();
                                String tweetUrl = msgParam + " www.cabservice.example/taxista/" + usuarioTaxista;
                                intent.setAction(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse("https://twitter.com/intent/tweet?text=" + Uri.encode(tweetUrl)));
                                startActivity(intent);
                            }
                            break;
                        case WHATSAPP:
                            Intent watsappIntent = new Intent(Intent.ACTION_SEND);
                            watsappIntent.setPackage("com.whatsapp");
                            watsappIntent.putExtra(Intent.EXTRA_TEXT, textoCompartilhamento);
                            watsappIntent.putExtra(Intent.EXTRA_STREAM, getImageUri(EntregarCartaoActivity.this, bitmap));
                            watsappIntent.setType("image/jpeg");
                            // Lets the receiving app read the MediaStore URI. The intent is
                            // started directly, with no chooser.
                            watsappIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                startActivity(watsappIntent);
                            break;
                        case EMAIL:
                                // No package is set, so the system picks any handler for
                                // image/jpeg ACTION_SEND. The share text goes in as both body and
                                // title.
                                Intent emailIntent = new Intent(Intent.ACTION_SEND);
                                emailIntent.setType("image/jpeg");
                                emailIntent.putExtra(Intent.EXTRA_STREAM, getImageUri(EntregarCartaoActivity.this, bitmap));
                                emailIntent.putExtra(Intent.EXTRA_TEXT, textoCompartilhamento);
                                emailIntent.putExtra(Intent.EXTRA_TITLE, textoCompartilhamento);
                                emailIntent.putExtra(Intent.EXTRA_SUBJECT,  EntregarCartaoActivity.this.getResources().getString(R.string.quero_ser_melhor_taxista));
                                startActivity(emailIntent);
                              break;
                        case SMS:
                            try {
                                // "smsto:" without a number leaves the recipient to the user. Any
                                // exception, such as no SMS app being available, shows a toast
                                // instead.
                                Uri smsUri = Uri.parse("smsto:");
                                Intent smsIntent = new Intent(Intent.ACTION_SENDTO, smsUri);
                                smsIntent.putExtra("sms_body", textoCompartilhamento);
                                startActivity(smsIntent);
                            } catch (Exception ex) {
                                Toast.makeText(getApplicationContext(),getString(R.string.seu_celular_n_o_tem_suporte_sms_), Toast.LENGTH_SHORT).show();
                            }
                            break;
                    }
                }
            } else {
                // Request code REQUEST_ARQUIVOS must match the case handled in
                // onRequestPermissionsResult.
                LegacyPermissionsUtil.solicitaPermissoes(EntregarCartaoActivity.this, LegacyPermissionsUtil.REQUEST_ARQUIVOS, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        } catch (Exception e) {
            // Catches failures from every branch, including a null bitmap or a null MediaStore
            // path, so tapping a row never crashes the activity.
            Crashlytics.getInstance().core.logException(e);
        }
    }

    private void onClickListener() {
        email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selecionarOpcao(CompartilharEnum.EMAIL);
            }
        });
        sms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selecionarOpcao(CompartilharEnum.SMS);
            }
        });
        whatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selecionarOpcao(CompartilharEnum.WHATSAPP);
            }
        });
        facebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selecionarOpcao(CompartilharEnum.FACEBOOK);
            }
        });
        twitter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selecionarOpcao(CompartilharEnum.TWITTER);
            }
        });
        google.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selecionarOpcao(CompartilharEnum.GOOGLE);
            }
        });
    }

    /**
     * Each call inserts a new entry, titled "Title", into the device's image collection and
     * returns its URI. If insertImage returns null, Uri.parse throws a NullPointerException, which
     * the caller's catch logs.
     */
    private Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.PNG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        return Uri.parse(path);
    }

    /**
     * Reads from this app's private file storage. A missing extra or file, or a decode error, is
     * logged and leaves bitmap null.
     */
    private void recuperarBitmap() {
        bitmap = null;
        String mImagePath = getIntent().getStringExtra("image");
        FileInputStream fis;
        try {
            fis = openFileInput(mImagePath);
            bitmap = BitmapFactory.decodeStream(fis);
            fis.close();
        } catch (Exception e) {
            Crashlytics.getInstance().core.logException(e);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            // The option is retried only if the permission is now held. If it was denied, nothing
            // happens until the user taps a row again.
            case LegacyPermissionsUtil.REQUEST_ARQUIVOS: {
                if (LegacyPermissionsUtil.isPossuiPermissaoArquivos(EntregarCartaoActivity.this)) {
                    selecionarOpcao(compartilharEnum);
                }
                break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with RESULT_OK is handled here; other results only go through super.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            Uri contentUri = data.getData();
            String mimeType = EntregarCartaoActivity.this.getContentResolver().getType(contentUri);
            PlusShare.Builder builder = new PlusShare.Builder(EntregarCartaoActivity.this);
            builder.setText("https://developers.google.com/+/");
            // If the new builder already carries a stream, both that URI and the returned one go
            // into the streams list; otherwise the returned URI becomes the single stream. The
            // MIME type comes from the content resolver, and the share starts with request code 2.
            Uri uri = (Uri) builder.intent.getParcelableExtra(Intent.EXTRA_STREAM);
            if (uri == null) {
                builder.setStream(contentUri);
            } else {
                if (builder.streams == null) {
                    builder.streams = new ArrayList<>();
                }
                builder.streams.add(uri);
                builder.streams.add(contentUri);
            }
            builder.setType(mimeType);
            startActivityForResult(builder.getIntent(), 2);
        }
    }
}
