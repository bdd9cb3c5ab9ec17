/*
 * Opens the app's SQLite database through SQLiteOpenHelper and shares one helper through
 * getInstance. It builds the schema from the creation scripts that the Dao classes expose. A
 * version change clears the message tables and then reruns creation.
 */
package br.com.aldevo.taxista.sql;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import br.com.aldevo.taxista.sql.dao.ContatoCelularDao;
import br.com.aldevo.taxista.sql.dao.EmailDao;
import br.com.aldevo.taxista.sql.dao.QuantidadeMensagensDao;
import br.com.aldevo.taxista.sql.dao.TelefoneDao;
import br.com.aldevo.taxista.sql.dao.UsuarioTaxistaDao;

public class DataBase extends SQLiteOpenHelper {

    private static final int VERSAO_BANCO_DADOS = 5;
    private static final String NOME_BANCO_DADOS = "aldevo_taxista";

    /**
     * Built on the first getInstance call from that call's context. Context arguments passed on
     * later calls are ignored.
     */
    private static DataBase instance;

    /**
     * Singleton da classe
     */
    public static DataBase getInstance(Context context) {
        if (instance == null) {
            instance = new DataBase(context);
        }
        return instance;
    }

    public DataBase(Context context) {
        super(context, NOME_BANCO_DADOS, null, VERSAO_BANCO_DADOS);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(ContatoCelularDao.SCRIPT_CRIACAO_TABELA);
        db.execSQL(EmailDao.SCRIPT_CRIACAO_TABELA);
        db.execSQL(TelefoneDao.SCRIPT_CRIACAO_TABELA);
        db.execSQL(UsuarioTaxistaDao.SCRIPT_CRIACAO_TABELA);
        db.execSQL(QuantidadeMensagensDao.SCRIPT_CRIACAO_TABELA);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS MENSAGENS");
        // Only MENSAGENS and QUANTIDADE_MENSAGENS are dropped. The IF NOT EXISTS scripts in
        // onCreate then leave the other tables and their rows untouched, and recreate the counter
        // table but not MENSAGENS.
        db.execSQL(QuantidadeMensagensDao.SCRIPT_DELECAO_TABELA);
        onCreate(db);
    }
}
