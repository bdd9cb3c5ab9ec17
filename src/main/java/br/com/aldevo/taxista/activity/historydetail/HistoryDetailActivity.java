/*
 * Shows the detail screen for one past ride. onCreate sets the layout and stores the evaluation
 * container, then hands the rest to HistoryDetailController, which reads the intent extras into
 * the public fields bundle, historicoCorrida and position. Back navigation hides that container
 * while a fragment is on the back stack, and a single blocking progress dialog is kept and
 * dismissed on destroy.
 */
package br.com.aldevo.taxista.activity.historydetail;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.RelativeLayout;

import br.com.aldevo.taxista.R;
import br.com.aldevo.taxista.common.BaseActivity;
import br.com.aldevo.taxista.fragment.AvaliarPassageiroFragment;
import br.com.aldevo.taxista.model.HistoricoCorrida;

public class HistoryDetailActivity extends BaseActivity {

    private HistoryDetailController historyDetailController;
    public int position;
    public Bundle bundle;
    public HistoricoCorrida historicoCorrida;
    private ProgressDialog loading;

    public RelativeLayout relativeInflateFragment;
    public AvaliarPassageiroFragment avaliarPassageiroFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.history_detail_activity);
        // The container must be found before the controller is built, because the controller's
        // actions toggle its visibility.
        relativeInflateFragment = findViewById(R.id.fragment_avaliar);

        // This runs after setContentView because the constructor looks up the toolbar and the
        // detail views immediately.
        historyDetailController = new HistoryDetailController(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);

        int i = item.getItemId();

        if (i == android.R.id.home) {
            onBackPressed();
        }

        // Every item counts as handled, whatever its id.
        return true;
    }

    @Override
    public void onBackPressed() {
        // The container is hidden before super pops the evaluation fragment, so no empty area is
        // left visible.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            historyDetailController.visivelRelativeInflateFragment(false);
        }
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_detalhe_historico, menu);
        return true;
    }

    public void startLoading(String msg) {
        // Any dialog still showing is dismissed first, so at most one is kept in loading.
        if (loading != null && loading.isShowing()) {
            loading.dismiss();
        }
        loading = ProgressDialog.show(this, "", msg, true);
        loading.setCancelable(false);
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed here so it does not outlive the activity's window.
        if (loading != null && loading.isShowing()) {
            loading.dismiss();
        }
        loading = null;
        super.onDestroy();
    }

}
