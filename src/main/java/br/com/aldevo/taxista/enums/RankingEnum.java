/*
 * A plain enum of three constants with no fields or methods beyond those Java supplies.
 */
package br.com.aldevo.taxista.enums;

public enum RankingEnum {
    RANKING_GERAL,
    RANKING_FAVORITOS,
    RANKING_PONTOS_RECENTES;
}
