/*
 * A plain enum of six constants with no fields or methods beyond those Java supplies.
 */
package br.com.aldevo.taxista.enums;

public enum CompartilharEnum {
    FACEBOOK,
    GOOGLE,
    TWITTER,
    WHATSAPP,
    EMAIL,
    SMS;
}
