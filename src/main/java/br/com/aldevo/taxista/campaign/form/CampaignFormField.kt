/*
 * Converts the cells of a campaign response into GenericFormField objects for the generic form.
 * Each cell's cellType, resolved by FieldTypes.fromValue, selects the field class. Cell properties
 * map onto constructor arguments, with defaults wherever the response leaves them null. Cells
 * whose type matches none of the four handled cases are dropped.
 */
package br.com.aldevo.taxista.campaign.form

import android.text.InputType
import android.view.View
import br.com.aldevo.taxista.campaign.response.CampaignResponse
import br.com.aldevo.taxista.genericform.FieldTypes
import br.com.aldevo.taxista.genericform.GenericFormField
import br.com.aldevo.taxista.genericform.fields.EditTextFormField
import br.com.aldevo.taxista.genericform.fields.HtmlFormField
import br.com.aldevo.taxista.genericform.fields.SpinnerFormField

class CampaignFormField {
    companion object {
        /**
         * A null list yields an empty list; otherwise the output keeps input order minus the
         * dropped cells. Example: cells typed FIELD, an unmatched type, and SELECTOR give an
         * EditTextFormField followed by a SpinnerFormField.
         */
        fun fromResponse(fields: List<CampaignResponse.Data.Form.SectionsItem.CellsItem?>?): List<GenericFormField> {
            val genericFields: MutableList<GenericFormField?> = mutableListOf()
            if (fields != null) {
                for (field in fields) {
                    genericFields.add(
                        when (FieldTypes.fromValue(field?.cellType)) {
                            // Missing limits default to 0 and 255 characters, required to false
                            // and enabled to true. Only hidden == true makes the field GONE, so a
                            // null hidden stays VISIBLE.
                            FieldTypes.FIELD ->
                                EditTextFormField(
                                    text = field?.text,
                                    minLenght = field?.minLength ?: 0,
                                    maxLenght = field?.maxLength ?: 255,
                                    required = field?.required ?: false,
                                    placeholder = field?.placeholder,
                                    mask = field?.mask,
                                    visibility = if (field?.hidden == true) View.GONE else View.VISIBLE,
                                    enable = field?.enabled ?: true,
                                    tag = field?.componentId
                                )
                            // Selector cells pass only options, visibility, enabled state and tag;
                            // text, lengths and required are not used.
                            FieldTypes.SELECTOR ->
                                SpinnerFormField(
                                    options = field?.options,
                                    visibility = if (field?.hidden == true) View.GONE else View.VISIBLE,
                                    enable = field?.enabled ?: true,
                                    tag = field?.componentId
                                )
                            // A null text becomes an empty HTML string instead of being passed on.
                            FieldTypes.HTML ->
                                HtmlFormField(
                                    rawHtml = field?.text ?: "",
                                    visibility = if (field?.hidden == true) View.GONE else View.VISIBLE,
                                    enable = field?.enabled ?: true,
                                    tag = field?.componentId
                                )
                            // Same mapping and defaults as FIELD, with a numeric input type added.
                            FieldTypes.NUMBER ->
                                EditTextFormField(
                                    text = field?.text,
                                    minLenght = field?.minLength ?: 0,
                                    maxLenght = field?.maxLength ?: 255,
                                    required = field?.required ?: false,
                                    placeholder = field?.placeholder,
                                    inputType = InputType.TYPE_CLASS_NUMBER,
                                    mask = field?.mask,
                                    visibility = if (field?.hidden == true) View.GONE else View.VISIBLE,
                                    enable = field?.enabled ?: true,
                                    tag = field?.componentId

                                )
                            else -> null
                        }
                    )
                }
            }
            // Removes the nulls left by unmatched types, which makes the result a non-nullable
            // list.
            return genericFields.filterNotNull()
        }
    }
}
