/*
 * Builds an Android view tree for a GenericForm and holds no state. Each section that has fields
 * becomes a padded CardView holding its optional header, one view per field and its optional
 * footer. These cards are stacked in a full-size vertical LinearLayout, and a confirm button that
 * notifies the FormInteraction listener is added last. If no section yields a card, null is
 * returned and no button is built.
 */
package br.com.aldevo.taxista.campaign.form

import android.content.Context
import android.content.res.ColorStateList
import android.widget.Button
import android.widget.LinearLayout
import androidx.annotation.ColorRes
import androidx.appcompat.widget.AppCompatButton
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import br.com.aldevo.taxista.R
import br.com.aldevo.taxista.genericform.GenericForm

object CampaignViewGenerator {

    private const val SECTION_CONTAINER_PADDING_SIDE = 40
    private const val SECTION_CONTAINER_MARGIN_TOP = 20

    /**
     * Returns null when no section produced a view, so callers must handle a missing form;
     * otherwise the layout ends with the confirm button.
     */
    fun buildFormActivityView(context: Context, form: GenericForm, formInteractionListener: CampaignInteractionHandler.FormInteraction): LinearLayout? {
        val layout = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
        }

        // A null sections() list skips this loop entirely; sections for which buildFormSection
        // returns null are dropped by mapNotNull, and the rest keep their order.
        form.sections()?.mapNotNull { section ->
            buildFormSection(context, section)
        }?.forEach { sectionView ->
            layout.addView(sectionView)
        }

        // childCount is read before the button is added, so it counts only section cards.
        return if (layout.childCount == 0) {
            null
        } else {
            val buttonText = context.getString(R.string.general_confirm)
            // The numbers are passed as top 30, bottom 20, left 0, right 0 in pixels, following
            // createButton's parameter order rather than setMargins' order.
            layout.addView(
                createButton(
                    context,
                    buttonText, R.color.button_positive, R.color.white, 30, 20, 0, 0, formInteractionListener
                )
            )
            layout
        }
    }

    private fun buildFormSection(context: Context, section: GenericForm.Section): CardView? {

        // A null or empty field list skips the whole block and reaches the final return null, so a
        // header alone never makes a card.
        section.fields()?.takeIf { it.isNotEmpty() }?.let { sectionFields ->
            val containerLayout = LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
            }

            section.header(context)?.let { sectionHeader ->
                containerLayout.addView(sectionHeader)
            }

            sectionFields.forEach { formField ->
                containerLayout.addView(formField.createView(context))
            }

            // Fields add at least one child, with or without a header. Otherwise the section is
            // dropped and its footer never built.
            if (containerLayout.childCount >= 1) {
                // The footer is added after every field view, so it sits at the bottom of the
                // card.
                section.footer(context)?.let { sectionFooter ->
                    containerLayout.addView(sectionFooter)
                }
                return CardView(context).apply {
                    layoutParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    ).apply {
                        // Each card gets a 20 pixel top margin, which separates it from the card
                        // above.
                        setMargins(0, SECTION_CONTAINER_MARGIN_TOP, 0, 0)
                    }
                    // Content padding is 40 pixels left and right and none at top or bottom.
                    setContentPadding(SECTION_CONTAINER_PADDING_SIDE, 0, SECTION_CONTAINER_PADDING_SIDE, 0)
                    addView(containerLayout)
                }
            }
        }
        return null
    }

    private fun createButton(
        context: Context,
        buttonText: String,
        @ColorRes colorBg: Int,
        @ColorRes colorText: Int,
        mgTop: Int,
        mgBottom: Int,
        mgLeft: Int,
        mgRight: Int,
        buttonListener: CampaignInteractionHandler.FormInteraction
    ): Button {
        return AppCompatButton(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                // setMargins takes left, top, right, bottom, so the parameters are reordered here.
                setMargins(mgLeft, mgTop, mgRight, mgBottom)
            }
            text = buttonText
            // The color resource is resolved against the given context and applied as a tint over
            // the button's background.
            supportBackgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(context, colorBg))
            isAllCaps = true
            setTextColor(ContextCompat.getColor(context, colorText))
            setOnClickListener { buttonListener.onConfirmButtonClicked() }
        }
    }

    /**
     * The listener passed to buildFormActivityView must implement the nested FormInteraction.
     */
    interface CampaignInteractionHandler {
        interface FormInteraction {
            fun onConfirmButtonClicked()
        }

    }
}
