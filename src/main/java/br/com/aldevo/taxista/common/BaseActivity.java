package br.com.aldevo.taxista.common;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;

public class BaseActivity extends BaseDialogActivity {

    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    protected final void showProgressDialog(String message) {
        // The dialog cannot be cancelled, so back does not close it and dismissProgressDialog must
        // be called. Each call replaces the stored dialog.
        this.progressDialog = ProgressDialog.show((Context)this, (CharSequence)null, (CharSequence)message, true, false);
    }

    protected final void showProgressDialog(int message) {
        showProgressDialog(getString(message));
    }

    protected final void dismissProgressDialog() {
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
        }

    }

    protected final void changeStatusBarColor(int color) {
        // setStatusBarColor exists only from API 21, so older versions keep the default bar.
        if (Build.VERSION.SDK_INT >= 21) {
            this.getWindow().addFlags(Integer.MIN_VALUE);
            // color is a color resource id resolved here, not an ARGB value.
            this.getWindow().setStatusBarColor(ContextCompat.getColor((Context)this, color));
        }
    }

}
