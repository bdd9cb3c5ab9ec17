package br.com.aldevo.taxista.activity;

import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;

import br.com.aldevo.taxista.R;
import br.com.aldevo.taxista.controle.MovimentoBancarioControler;

/**
 * Bank movements screen: the controller builds the extrato, transações and pagamentos tabs, and the
 * extrato fragment reaches it through getControler.
 */
public class MovimentoBancarioActivity extends AppCompatActivity {

    private MovimentoBancarioControler controler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tela_movimento_bancario);
        controler = new MovimentoBancarioControler(this);
    }

    public MovimentoBancarioControler getControler() {
        return controler;
    }
}
