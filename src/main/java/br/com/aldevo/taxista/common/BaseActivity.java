/*
 * Base activity that adds a blocking progress dialog and status-bar tinting on top of
 * BaseDialogActivity.
 */
package br.com.aldevo.taxista.common;

import android.app.ProgressDialog;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.WindowManager;

public class BaseActivity extends BaseDialogActivity {

    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    protected final void showProgressDialog(String message) {
        // Indeterminate and not cancelable, so the user cannot close it and dismissProgressDialog
        // must be called.
        this.progressDialog = ProgressDialog.show(this, null, message, true, false);
    }

    protected final void showProgressDialog(int message) {
        showProgressDialog(getString(message));
    }

    protected final void dismissProgressDialog() {
        // The null check lets dismiss be called before any dialog was shown.
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
        }

    }

    protected final void changeStatusBarColor(int color) {
        // setStatusBarColor exists only from API 21; older devices keep their default status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // The argument is a color resource id, resolved through ContextCompat, not a raw ARGB
            // value.
            this.getWindow().setStatusBarColor(ContextCompat.getColor(this, color));
        }
    }

}
