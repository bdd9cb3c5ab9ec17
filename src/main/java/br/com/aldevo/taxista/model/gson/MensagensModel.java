package br.com.aldevo.taxista.model.gson;

/**
 * Mensagens do inbox guardadas no Taxista.
 */
public class MensagensModel {
}
