/*
 * Holds one phone contact with its phone numbers and e-mails. They are loaded either from Android
 * contacts cursors through setTelefone and setEmail, or from the local database through
 * TelefoneDao and EmailDao, keyed by the contact id. isEquals flattens this contact's loaded lists
 * and another contact's stored lists into strings and compares them. Set the id before reading the
 * cursors, because each Email and Telefone takes the id current at that moment.
 */
package br.com.aldevo.taxista.model.sql;

import android.database.Cursor;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import br.com.aldevo.taxista.application.AldeVo;
import br.com.aldevo.taxista.sql.Entidade;
import br.com.aldevo.taxista.sql.dao.EmailDao;
import br.com.aldevo.taxista.sql.dao.TelefoneDao;
import br.com.aldevo.taxista.util.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * Classe responsável por manipular os dados de Contato do Celular.
 */
public class ContatoCelular implements Entidade {

    /** Atributos */
    private int id;
    private String nome;
    private String idUsuario;
    private boolean isEnviarBanco;
    private String hash;
    /**
     * Both lists start empty, so hasEmail and hasTelefone never meet null. They count only what
     * the cursor setters loaded, not the stored rows.
     */
    private List<Email> emails = new ArrayList<>();
    private List<Telefone> telefones = new ArrayList<>();

    public String getHash() {
        return Util.isNullOrEmpty(hash) ? "" : hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public String getIdUsuario() {
        return Util.isNullOrEmpty(idUsuario) ? "" : idUsuario;
    }

    public void setIdUsuario(String idUsuario) {
        this.idUsuario = idUsuario;
    }

    public boolean hasTelefone() {
        return telefones.size() > 0;
    }

    public boolean hasEmail() {
        return emails.size() > 0;
    }

    /** Getters and Setters */
    public boolean isEnviarBanco() {
        return isEnviarBanco;
    }

    public void setEnviarBanco(boolean isEnviarBanco) {
        this.isEnviarBanco = isEnviarBanco;
    }

    /**
     * Integer form of the flag: null and 0 give false, and any other value, such as 2, gives true.
     */
    public void setEnviarBanco(Integer valor) {
        this.isEnviarBanco = (valor != null && valor != 0);
    }

    public String getNome() {
        return Util.isNullOrEmpty(nome) ? "" : nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public List<Email> getEmailsBanco() {
        return new EmailDao(AldeVo.getAppContext()).recuperaPorParametro("id", String.valueOf(getId()));
    }

    public List<Email> getEmails() {
        return emails;
    }

    /**
     * Replaces the list. It reads the cursor from its current position to the end, skips addresses
     * that Util.isNullOrEmpty flags, then closes the cursor, so the caller must not reuse it.
     */
    public void setEmail(Cursor cursor) {
        emails.clear();
        while (cursor.moveToNext()) {
            String email = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));
            if(!Util.isNullOrEmpty(email)) {
                emails.add(new Email(getId(), email));
            }
        }
        cursor.close();
    }

    public List<Telefone> getTelefonesBanco() {
        return new TelefoneDao(AldeVo.getAppContext()).recuperaPorParametro("id", String.valueOf(getId()));
    }

    public List<Telefone> getTelefones() {
        return telefones;
    }

    public void setTelefone(Cursor cursor) {
        telefones.clear();
        while (cursor.moveToNext()) {
            String telefone = cursor.getString(cursor.getColumnIndex(Phone.DATA));
            if(!Util.isNullOrEmpty(telefone)) {
                telefones.add(new Telefone(getId(), telefone));
            }
        }
        cursor.close();
    }

    /**
     * Phones come first, then e-mails, joined by List.toString: two numbers and one e-mail give
     * "[n1, n2, e1]", so a different order gives a different string. With isBanco true, both lists
     * are queried from the database again on each call.
     */
    public String contatoCelularToString(boolean isBanco) {
        List<String> contatos = new ArrayList<>();

        for(Telefone telefone : isBanco ? getTelefonesBanco() : telefones) {
            contatos.add(telefone.getTelefone());
        }

        for(Email email : isBanco ? getEmailsBanco() : emails) {
            contatos.add(email.getEmail());
        }

        return contatos.toString();
    }

    /**
     * Compares, ignoring case, this contact's loaded lists with the argument's stored lists. The
     * same entries in another order do not match.
     */
    public boolean isEquals(ContatoCelular contatoServer) {
        String hashServer = contatoServer.contatoCelularToString(true);
        String hashCelular = contatoCelularToString(false);
        return hashCelular.equalsIgnoreCase(hashServer);
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public void setId(int id) {
        this.id = id;
    }
}
