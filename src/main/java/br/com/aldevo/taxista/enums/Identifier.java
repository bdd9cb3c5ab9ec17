/*
 * A plain enum of six constants with no extra fields or methods.
 */
package br.com.aldevo.taxista.enums;

public enum Identifier {
    LINEAR,
    ICONE,
    TEXT,
    RELATIVE,
    CHECK,
    PROGRESS;
}
