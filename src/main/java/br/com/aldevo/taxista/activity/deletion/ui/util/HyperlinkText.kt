/*
 * Renders fullText with each linkText phrase styled as a link and tagged with the URL at the same
 * index in hyperlinks. The font size is then applied over the whole text. Any tap anywhere in the
 * text calls helpActivity, and the tapped offset and annotations are not read.
 */
package br.com.aldevo.taxista.activity.deletion.ui.util

import androidx.compose.foundation.text.ClickableText
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.ParagraphStyle
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

@Composable
fun HyperlinkText(
    modifier: Modifier = Modifier,
    fullText: String,
    linkText: List<String>,
    linkTextColor: Color = Color(0xFF00ADEF),
    linkTextFontWeight: FontWeight = FontWeight.Normal,
    linkTextDecoration: TextDecoration = TextDecoration.Underline,
    hyperlinks: List<String> = listOf("https://company.example/"),
    fontSize: TextUnit = 18.sp,
    helpActivity: () -> Unit
) {
    val annotatedString = buildAnnotatedString {
        append(fullText)

        linkText.forEachIndexed { index, link ->
            val startIndex = fullText.indexOf(link)
            // For example, "See terms" with the link "terms" gives start 4 and end 9, with the end
            // exclusive.
            val endIndex = startIndex + link.length

            this.addStyle(
                style = SpanStyle(
                    color = linkTextColor,
                    fontSize = fontSize,
                    fontWeight = linkTextFontWeight,
                    textDecoration = linkTextDecoration,
                ), start = startIndex, end = endIndex
            )

            // hyperlinks needs an entry for every linkText index, so the one-entry default
            // supports one phrase.
            addStringAnnotation(
                tag = "URL",
                annotation = hyperlinks[index],
                start = startIndex,
                end = endIndex
            )
        }

        // Applies fontSize across all of fullText, after the link spans have been added.
        withStyle(style = ParagraphStyle(lineHeight = 20.sp)) {
            this.addStyle(
                style = SpanStyle(fontSize = fontSize),
                start = 0,
                end = fullText.length
            )
        }

    }
    ClickableText(
        text = annotatedString, modifier = modifier,

        onClick = {
            helpActivity()
        })
}
