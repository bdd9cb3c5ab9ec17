/*
 * Declares a one-method callback contract, showNoConnection, that implementing classes must
 * supply.
 */
package br.com.aldevo.taxista.service;

public interface  IChangeConnection {
    void showNoConnection();
}
