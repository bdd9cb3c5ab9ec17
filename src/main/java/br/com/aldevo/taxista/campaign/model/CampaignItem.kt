/*
 * CampaignItem has no properties or members and carries no data.
 */
package br.com.aldevo.taxista.campaign.model

class CampaignItem ()
