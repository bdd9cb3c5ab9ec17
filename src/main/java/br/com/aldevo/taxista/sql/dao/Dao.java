package br.com.aldevo.taxista.sql.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import br.com.aldevo.taxista.sql.DataBase;
import br.com.aldevo.taxista.sql.Entidade;

/**
 * Dao genérico: cada tabela informa o nome, a coluna da chave e a conversão entre entidade e
 * ContentValues; salvar grava por cima da linha da mesma chave ou insere uma nova.
 */
public abstract class Dao<T extends Entidade> {

    private final DataBase dataBase;

    public Dao(Context context) {
        this.dataBase = DataBase.getInstance(context);
    }

    public abstract String getNomeColunaPrimaryKey();

    public abstract String getNomeTabela();

    public abstract ContentValues entidadeParaContentValues(T entidade);

    public abstract T contentValuesParaEntidade(ContentValues contentValues);

    /**
     * Updates the rows whose key equals the entity's id; when none matches, inserts a new row.
     */
    public void salvar(T entidade) {
        SQLiteDatabase db = dataBase.getWritableDatabase();
        ContentValues contentValues = entidadeParaContentValues(entidade);
        int alteradas = db.update(getNomeTabela(), contentValues, getNomeColunaPrimaryKey() + " = ?",
                new String[]{String.valueOf(entidade.getId())});
        if (alteradas == 0) {
            db.insert(getNomeTabela(), null, contentValues);
        }
    }

    /**
     * The first row whose key equals id, or null.
     */
    public T recuperarPorID(int id) {
        List<T> lista = recuperaPorParametro(getNomeColunaPrimaryKey(), String.valueOf(id));
        return lista.isEmpty() ? null : lista.get(0);
    }

    /**
     * Every row whose column equals valor. coluna is one of the DAO's own column names.
     */
    public List<T> recuperaPorParametro(String coluna, String valor) {
        List<T> lista = new ArrayList<>();
        Cursor cursor = dataBase.getReadableDatabase().query(getNomeTabela(), null, coluna + " = ?",
                new String[]{valor}, null, null, null);
        try {
            while (cursor.moveToNext()) {
                ContentValues contentValues = new ContentValues();
                DatabaseUtils.cursorRowToContentValues(cursor, contentValues);
                lista.add(contentValuesParaEntidade(contentValues));
            }
        } finally {
            cursor.close();
        }
        return lista;
    }
}
