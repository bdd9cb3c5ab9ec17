package br.com.aldevo.taxista.activity.ajuda.state

/**
 * The help centre's cards, one event each.
 */
sealed class HelpClickEvent {
    object ChatOnlineClick : HelpClickEvent()
    object EmailClick : HelpClickEvent()
    object PhoneClick : HelpClickEvent()
    object FaqClick : HelpClickEvent()
    object AboutUsClick : HelpClickEvent()
    object TermsClick : HelpClickEvent()
}
