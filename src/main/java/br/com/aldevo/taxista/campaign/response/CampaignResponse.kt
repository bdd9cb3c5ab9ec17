/*
 * Gson-mapped model of a campaign reply. An envelope carries error and status flags, an error type
 * and a message, and wraps a payload that may hold a notification, a dialog with answer options
 * and a form of sections and cells. The classes hold data only and run no logic. Nearly every
 * field is nullable and defaults to null, so keys missing from the JSON stay null and readers must
 * check each level.
 */
package br.com.aldevo.taxista.campaign.response

import com.google.gson.annotations.SerializedName

/**
 * The top-level reply; the payload and the flags sit side by side, and nothing here ties their
 * values together.
 */
data class CampaignResponse(
    @SerializedName("data")
    val data: Data? = null,

    @SerializedName("erro")
    val error: Boolean? = null,

    @SerializedName("erroTipo")
    val errorType: String? = null,

    @SerializedName("mensagem")
    val message: String? = null,

    @SerializedName("status")
    val status: Boolean? = null
) {
    /**
     * Nothing here requires notification, dialog or form to be present, or stops several from
     * arriving together.
     */
    data class Data(
        @SerializedName("notification")
        val notification: Notification? = null,

        @SerializedName("dialog")
        val dialog: Dialog? = null,

        @SerializedName("form")
        val form: Form? = null,

        @SerializedName("id")
        val id: Int? = null
    ) {
        data class Notification(
            @SerializedName("imagemNotificacao")
            val imagemNotificacao: String? = null,

            @SerializedName("textoNotificacao")
            val textoNotificacao: String? = null
        )

        /**
         * The options list is kept in JSON order, and each item carries its own index.
         */
        data class Dialog(
            @SerializedName("informativo")
            val informativo: String? = null,

            @SerializedName("conteudo")
            val conteudo: String? = null,

            @SerializedName("imagem")
            val imagem: String? = null,

            @SerializedName("options")
            val options: List<OptionsItem>? = null,

            @SerializedName("titulo")
            val titulo: String? = null
        ) {
            /**
             * Every parameter has a default, so Kotlin emits a no-arg constructor. When the link
             * key is absent, the empty-string default stays; it is the only non-null field in the
             * model.
             */
            data class OptionsItem(
                @SerializedName("deeplink")
                val deeplink: String? = null,

                @SerializedName("index")
                val index: Int? = null,

                @SerializedName("title")
                val title: String? = null,

                @SerializedName("answer")
                val answer: Int? = null,

                @SerializedName("link")
                val link: String = ""
            )
        }

        /**
         * A form is a list of sections, each with optional header, footer and cells.
         */
        data class Form(
            @SerializedName("sections")
            val sections: List<SectionsItem>? = null
        ) {
            data class SectionsItem(
                @SerializedName("cells")
                val cells: List<CellsItem>? = null,

                @SerializedName("footer")
                val footer: Footer? = null,

                @SerializedName("header")
                val header: Header? = null
            ) {
                /**
                 * Length limits, mask, required and enabled are only carried here; this class
                 * enforces none of them.
                 */
                data class CellsItem(
                    @SerializedName("component_id")
                    val componentId: String? = null,

                    @SerializedName("hidden")
                    val hidden: Boolean? = null,

                    @SerializedName("min_length")
                    val minLength: Int? = null,

                    @SerializedName("placeholder")
                    val placeholder: String? = null,

                    @SerializedName("text")
                    val text: String? = null,

                    @SerializedName("cell_type")
                    val cellType: String? = null,

                    @SerializedName("title")
                    val title: String? = null,

                    @SerializedName("required")
                    val required: Boolean? = null,

                    @SerializedName("enabled")
                    val enabled: Boolean? = null,

                    @SerializedName("max_length")
                    val maxLength: Int? = null,

                    @SerializedName("mask")
                    val mask: String? = null,

                    @SerializedName("options")
                    val options: List<String>? = null
                )

                /**
                 * Footer and Header each hold only a title string.
                 */
                data class Footer(
                    @SerializedName("title")
                    val title: String? = null
                )

                data class Header(
                    @SerializedName("title")
                    val title: String? = null
                )
            }
        }
    }
}
