/*
 * Shows the driver's business card using data from the Taxista singleton: name, rating, username,
 * city, photo and a QR code that encodes a profile link built from the username. A second copy of
 * the card is inflated but never attached to the window. On a share tap it is filled in, drawn to
 * a bitmap, written to a private file and offered through a chooser by way of the app's file
 * provider. The QR code is encoded on a background thread and posted to both copies while a
 * progress dialog is shown. Sharing needs the file storage permission, and a launch carrying the
 * prospect extra replaces sharing with an alert.
 */
package br.com.aldevo.taxista.activity;

import com.crashlytics.android.Crashlytics;
import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import androidx.core.content.FileProvider;
import android.os.Bundle;
import android.os.Environment;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.aldevo.taxista.R;
import br.com.aldevo.taxista.model.Taxista;
import br.com.aldevo.taxista.application.AldeVo;
import br.com.aldevo.taxista.util.Constantes;
import br.com.aldevo.taxista.util.LegacyPermissionsUtil;
import br.com.aldevo.taxista.util.Util;
import br.com.aldevo.taxista.util.custom.componentes.CircularImageView;
import br.com.aldevo.taxista.util.custom.volley.MyVolley;

import com.android.volley.toolbox.ImageLoader;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.google.zxing.qrcode.encoder.Encoder;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.EnumMap;
import java.util.Map;

public class CartaoVisitaTaxistaActivity extends AppCompatActivity {

	private CircularImageView fotoTaxistaPrint;
	private TextView nomeTaxista;
	private TextView txtTaxista;
	private TextView mediaAvaliacaoCartao;
	private TextView mediaAvaliacaoCartaoPrint;
	private TextView txtTaxistaLink;
	private CircularImageView fotoTaxista;
	private ImageView qRcode;
	private ImageView qRcodePrint;
	private BitMatrix matrix;
	/**
	 * Set by screenShot() and consumed by salvarImgDisco(), which recycles it after writing.
	 */
	private Bitmap bitmap;
	private String usuario;
	private LinearLayout linearCompartilhar;
	private String mensagemCompartilhar;
	/**
	 * Stays null until the first share; once it is set, later shares skip writing the file and
	 * resend the file already on disk.
	 */
	private Intent shareIntent;
	/**
	 * Root of the detached print card; it is the view rendered to a bitmap.
	 */
	private ViewGroup viewGroup;
	private String filename = "bitmap.jpg";
	private TextView nomeTaxistaPrint;
	private TextView txtTaxistaPrint;
	private TextView txtTaxistaLinkPrint;
	private ProgressDialog progressDialogQrCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cartao_taxista_full);
		// Read here so the QR thread started below has the username; onResume reads it again.
		usuario = Taxista.getInstance().getUsuario();

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_cartao);
		setSupportActionBar(toolbar);
		getSupportActionBar().show();
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		nomeTaxista = (TextView) findViewById(R.id.usuario_taxista);
		txtTaxista = (TextView) findViewById(R.id.txt_taxista);
		txtTaxistaLink = (TextView) findViewById(R.id.txt_taxista_link);
		TextView cidade = (TextView) findViewById(R.id.cidade);

		mediaAvaliacaoCartao = (TextView) findViewById(R.id.media_avaliacao_cartao);
		cidade.setText(Taxista.getInstance().getCidade() + " - " + Taxista.getInstance().getUf());

		fotoTaxista = (CircularImageView) findViewById(R.id.foto_cartao);
		qRcode = (ImageView) findViewById(R.id.qr_code);
		linearCompartilhar = (LinearLayout) findViewById(R.id.linear_compartilhar);

		// Must come before qrCode(), because the UI-thread post there sets qRcodePrint.
		inicializaCartaoPrint();

		validarSeProspect();
		eventosClick();
		qrCode();

	}

	private void validarSeProspect() {
		RelativeLayout relativeProspect = (RelativeLayout) findViewById(R.id.relative_prospect);

		if (getIntent().getExtras() != null) {
			// Only when the extra equals PROSPECT is the banner shown and the share button tagged; any
			// other value leaves normal sharing.
			if (getIntent().getExtras().containsKey("propesct_bundle") && getIntent().getExtras().getInt("propesct_bundle", 1) == Constantes.PROSPECT) {
				relativeProspect.setVisibility(View.VISIBLE);
				linearCompartilhar.setTag(Constantes.PROSPECT);
			}
		}

	}

	private void eventosClick() {

		linearCompartilhar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (LegacyPermissionsUtil.isPossuiPermissaoArquivos(CartaoVisitaTaxistaActivity.this)) {
					// screenShot() must run first: it fills the bitmap field that salvarImgDisco()
					// compresses. A button tagged with PROSPECT shows the prospect alert instead of
					// sharing.
					if (linearCompartilhar.getTag() == null || !linearCompartilhar.getTag().equals(Constantes.PROSPECT)) {
						screenShot();
						salvarImgDisco();
					} else {
						Util.mostraAlertDialogProspect(CartaoVisitaTaxistaActivity.this);

					}
				} else {
					// Request code REQUEST_ARQUIVOS; this class does not override
					// onRequestPermissionsResult, so after a grant the user has to tap again.
					LegacyPermissionsUtil.solicitaPermissoes(CartaoVisitaTaxistaActivity.this, LegacyPermissionsUtil.REQUEST_ARQUIVOS, Manifest.permission.WRITE_EXTERNAL_STORAGE);
				}
			}
		});

	}

	/**
	 * The private file that salvarImgDisco() wrote, shared through the app's file provider.
	 */
	private Uri getImageUri() {
		// getFileStreamPath resolves the name in the app's private files directory, which is where
		// openFileOutput in salvarImgDisco() writes.
		return FileProvider.getUriForFile(this, "br.com.aldevo.taxista.fileprovider", getFileStreamPath(filename));
	}

	private void openShareActivity() {
		if (shareIntent == null) {
			shareIntent = new Intent();
		}

		shareIntent.setAction(Intent.ACTION_SEND);
		shareIntent.putExtra(Intent.EXTRA_STREAM, getImageUri());
		shareIntent.setType("image/jpeg");
		// Lets the app chosen by the user read the content URI without its own storage permission.
		shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		startActivity(Intent.createChooser(shareIntent, mensagemCompartilhar).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
	}

	/**
	 * Writes the file only while shareIntent is still null, which means the first tap, and then
	 * opens the chooser. Any exception is logged and no chooser opens, including the one thrown
	 * when getBitmapFromView returned null.
	 */
	private void salvarImgDisco() {
		try {
			if (shareIntent == null) {
				FileOutputStream fos = openFileOutput(filename, Context.MODE_PRIVATE);
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
				fos.close();
				if (bitmap != null && !bitmap.isRecycled()) {
					// Frees the pixel memory at once; the field is unusable until the next
					// screenShot() refills it.
					bitmap.recycle();
				}
			}

			openShareActivity();
		} catch (Exception e) {
			Crashlytics.getInstance().core.logException(e);
		}
	}

	private void inicializaCartaoPrint() {

		// A null parent keeps this layout off screen; it is only drawn through getBitmapFromView.
		View vw = getLayoutInflater().inflate(R.layout.cartao_taxista_print, null, false);
		viewGroup = (ViewGroup) vw.findViewById(R.id.way_cartao_print);
		nomeTaxistaPrint = (TextView) vw.findViewById(R.id.usuario_taxista_print);
		txtTaxistaPrint = (TextView) vw.findViewById(R.id.txt_taxista_print);
		txtTaxistaLinkPrint = (TextView) vw.findViewById(R.id.txt_taxista_link_print);
		TextView cidade = (TextView) vw.findViewById(R.id.cidade_print);

		mediaAvaliacaoCartaoPrint = (TextView) vw.findViewById(R.id.media_avaliacao_cartao_print);
		// The city is set once here, while the other print fields are refreshed on every share.
		cidade.setText(Taxista.getInstance().getCidade() + " - " + Taxista.getInstance().getUf());

		fotoTaxistaPrint = (CircularImageView) vw.findViewById(R.id.foto_cartao_print);
		qRcodePrint = (ImageView) vw.findViewById(R.id.qr_code_print);

	}

	/**
	 * Copies the current singleton data into the print card on each call, renders it, and also
	 * saves a JPEG copy through saveBitmap.
	 */
	private void screenShot() {
		nomeTaxistaPrint.setText(Taxista.getInstance().getNomeSobrenome());
		mediaAvaliacaoCartaoPrint.setText(Taxista.getInstance().getMediaAvaliacao());
		txtTaxistaPrint.setText(usuario);
		txtTaxistaLinkPrint.setText("corridas.example/motorista/" + usuario);

		// With no cached bitmap, the print photo keeps whatever onResume's Volley request placed
		// there, or the layout default.
		if (Taxista.getInstance().getFotoPerfilBitmap() != null) {
			fotoTaxistaPrint.setImageBitmap(Taxista.getInstance().getFotoPerfilBitmap());
		}

		bitmap = getBitmapFromView(viewGroup);

		saveBitmap(bitmap);

	}

	private Bitmap getBitmapFromView(View view) {
		Bitmap returnedBitmap = null;
		try {
			view.setDrawingCacheEnabled(true);
			// Plain 200 and 500 carry no mode bits, so both are UNSPECIFIED MeasureSpecs and the
			// card takes its content's natural size.
			view.measure(200, 500);
			// Set the view layout with the measured size
			view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
			view.buildDrawingCache(true);
			// Any failure in these steps is swallowed and null is returned; saveBitmap then writes
			// nothing.
			returnedBitmap = Bitmap.createBitmap(view.getDrawingCache());

		} catch (Exception e) {
		}
		return returnedBitmap;
	}

	@Override
	protected void onResume() {
		super.onResume();
		Util.fechaTeclado(this);
		// Refreshes the visible card every time the screen returns, so edits made elsewhere to the
		// singleton show up.
		usuario = Taxista.getInstance().getUsuario();
		nomeTaxista.setText(Taxista.getInstance().getNomeSobrenome());
		mediaAvaliacaoCartao.setText(Taxista.getInstance().getMediaAvaliacao());
		txtTaxista.setText(usuario);
		txtTaxistaLink.setText("corridas.example/motorista/" + usuario);

		if (Taxista.getInstance().getFotoPerfilBitmap() != null) {
			fotoTaxista.setImageBitmap(Taxista.getInstance().getFotoPerfilBitmap());
		} else {
			// Without a cached bitmap, both the visible photo and the print photo load the profile
			// URL through Volley, using the default icon both as placeholder and on error.
			MyVolley.getImageLoader().get(Taxista.getInstance().getFoto(),
					ImageLoader.getImageListener(fotoTaxista, R.drawable.ic_user_default, R.drawable.ic_user_default));

			MyVolley.getImageLoader().get(Taxista.getInstance().getFoto(),
					ImageLoader.getImageListener(fotoTaxistaPrint, R.drawable.ic_user_default, R.drawable.ic_user_default));
		}

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
		switch (item.getItemId()) {
		case android.R.id.home:
			onBackPressed();
			break;
		}
		// Returns true for every item; only the home arrow does anything, and it acts as back.
		return true;
	}

	private void qrCode() {

		// Shown on the UI thread before the thread starts and dismissed by that thread when it
		// ends.
		progressDialogQrCode = ProgressDialog.show(this, "", "Carregando Cart\u00e3o");

		new Thread(new Runnable() {

			@Override
			public void run() {
				String myCodeText = "http://www.corridas.example/motorista/" + usuario;
				try {
					BarcodeFormat format = BarcodeFormat.QR_CODE;
					if (myCodeText.isEmpty()) {
						throw new IllegalArgumentException("Found empty contents");
					}
					if (format != BarcodeFormat.QR_CODE) {
						throw new IllegalArgumentException("Can only encode QR_CODE, but got " + format);
					}
					Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
					// Level L is the lowest error correction, and a zero margin leaves no quiet
					// zone around the code.
					hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.L);
					hints.put(EncodeHintType.MARGIN, 0);
					// A requested size of 0 by 0 makes QRCodeWriter return the matrix at one cell
					// per module, so both bitmaps come out tiny and the ImageViews scale them.
					matrix = new QRCodeWriter().encode(myCodeText, format, 0, 0, hints);
					// The same matrix is drawn twice, once in the screen colours and once in the
					// print colours.
					final Bitmap bitmap = toBitmap(matrix);
					final Bitmap bitmapPrint = toBitmapPrint(matrix);
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							qRcode.setImageBitmap(bitmap);
							qRcodePrint.setImageBitmap(bitmapPrint);
						}
					});

					Thread.sleep(250);

					if (progressDialogQrCode != null) {
						progressDialogQrCode.dismiss();
					}

				} catch (Exception e) {
					Crashlytics.getInstance().core.logException(e);
				}

				// This second dismiss also covers the failure path, where the dismiss inside the
				// try is skipped.
				if (progressDialogQrCode != null) {
					progressDialogQrCode.dismiss();
				}

			}
		}).start();

	}

	/**
	 * Maps each matrix cell to one pixel: set cells get the azul_qr_code colour and clear cells
	 * get white. RGB_565 has no alpha channel, which suits two opaque colours.
	 */
	private static Bitmap toBitmap(BitMatrix matrix) {
		int height = matrix.getHeight();
		int width = matrix.getWidth();
		Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
		for (int x = 0; x < width; x++) {
			for (int y = 0; y < height; y++) {
				bmp.setPixel(x, y, matrix.get(x, y) ? AldeVo.getAppContext().getResources().getColor(R.color.azul_qr_code) : Color.WHITE);
			}
		}
		return bmp;
	}

	/**
	 * Same mapping as toBitmap, using the print palette for both set and clear cells.
	 */
	private static Bitmap toBitmapPrint(BitMatrix matrix) {
		int height = matrix.getHeight();
		int width = matrix.getWidth();
		Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
		for (int x = 0; x < width; x++) {
			for (int y = 0; y < height; y++) {
				bmp.setPixel(x, y, matrix.get(x, y) ? AldeVo.getAppContext().getResources().getColor(R.color.azul_qr_code_print) : AldeVo
						.getAppContext().getResources().getColor(R.color.branco));
			}
		}
		return bmp;
	}

	/**
	 * Writes the rendered card as a JPEG at quality 100 to the root of external storage and
	 * overwrites it on each share; a null bitmap is skipped.
	 */
	private void saveBitmap(Bitmap bitmap) {

		File externalStorage = Environment.getExternalStorageDirectory();

		FileOutputStream fos = null;

		if (bitmap != null) {

			try {

				fos = new FileOutputStream(new File(externalStorage, "qrcode.jpg"));

				if (fos != null) {
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);

				}

				// Releases the cache built in getBitmapFromView; this is reached only when the
				// file opened.
				viewGroup.destroyDrawingCache();

			} catch (FileNotFoundException e) {
				Crashlytics.getInstance().core.logException(e);

			} finally {

				if (fos != null) {
					try {
						fos.close();
					} catch (IOException e) {
						Crashlytics.getInstance().core.logException(e);
					}
				}
			}

		}

	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Adding the flag once the window is attached makes a non-secure lock screen dismiss when
		// this card is shown.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
	}

}
