/*
 * Shows a page in an in-app WebView, taking "url" and "titulo" from the launching intent. A true
 * "condicoesTermos" extra swaps in the terms page. Below Honeycomb the URL, or a fixed terms link,
 * is handed to an external viewer and the activity finishes. On newer levels the terms page is
 * reached through a javascript: URL that builds and submits a POST form carrying the driver's
 * hash. WTWebClient toggles the progress bar around each load and keeps link navigation inside the
 * same WebView.
 */
package br.com.aldevo.taxista.activity.semcontroler;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import br.com.aldevo.taxista.R;
import br.com.aldevo.taxista.model.Taxista;
import br.com.aldevo.taxista.util.Util;

public class WebViewActivity extends Activity {
	
	private ProgressBar progBar;

	@Override
	public void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.web_view_layout);
		
		progBar = (ProgressBar) findViewById(R.id.prog_bar);
		
		String url = getIntent().getStringExtra("url");
		String titulo = getIntent().getStringExtra("titulo");
		
				
		// The title falls back to an empty string when the extra is null or empty.
		Util.montaToolbar(WebViewActivity.this,Util.isNullOrEmpty(titulo) ? "" : titulo);
		
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB){
			if(getIntent().hasExtra("condicoesTermos") && getIntent().getBooleanExtra("condicoesTermos", false)){
				url = "http://company.example/termos-de-uso//gWs7WNN2Ri";
			}
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			finish();
		}else{
			if(getIntent().hasExtra("condicoesTermos") && getIntent().getBooleanExtra("condicoesTermos", false)){
				// This javascript: URL runs only because JavaScript is enabled below; the script
				// posts a form with the hash to the terms page and then removes the form.
				url = "javascript:var to = \"https://company.example/termos-de-uso/\";" +
						"var p = {hash:\""+ Taxista.getInstance().getHash() + "\"};" +
						"var myForm = document.createElement(\"form\");" +
						"myForm.method=\"post\" ;" +
						"myForm.action = to;" +
						"for (var k in p) " +
						"{var myInput = document.createElement(\"input\") ;myInput.setAttribute(\"type\", \"password\");myInput.setAttribute(\"name\", k) ;" +
						"myInput.setAttribute(\"value\", p[k]);myForm.appendChild(myInput) ;}document.body.appendChild(myForm) ;myForm.submit() ;" +
						"document.body.removeChild(myForm) ;";
			}
		}
		WebView webView = (WebView) findViewById(R.id.web_view);
		// Needed both for the javascript: URL above and for scripts on the loaded pages.
		webView.getSettings().setJavaScriptEnabled(true);
		
		webView.loadUrl(url);
		webView.setWebViewClient(new WTWebClient());
	}
	
	@Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        android.view.Window window = getWindow();
        window.addFlags(android.view.WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);

    }
	
	private class WTWebClient extends WebViewClient {
		
		@Override
		public void onPageStarted (WebView view, String url, Bitmap favicom) {
			super.onPageStarted(view, url, favicom);
			
			progBar.setVisibility(View.VISIBLE);
		}
		
		@Override
		public void onPageFinished (WebView view, String url) {
			super.onPageFinished(view, url);
			
			// INVISIBLE hides the bar but keeps its layout space, so the page does not shift when
			// loading ends.
			progBar.setVisibility(View.INVISIBLE);
		}
		
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
	        // Loading the URL here and returning true keeps every link inside this WebView instead
	        // of an external browser.
	        view.loadUrl(url);
	        return true;
	    }
		
	}

}
