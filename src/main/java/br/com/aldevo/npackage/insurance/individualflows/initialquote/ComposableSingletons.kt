/*
 * Holds reusable composable content for the insurance quote screens, grouped into four singleton
 * objects, one per screen. Each object exposes its lambdas as mutable @JvmField vars, each with a
 * getter that returns the field as it currently stands. Screens fetch a lambda through its getter
 * and invoke it inside their own layouts. The content covers 24dp right-arrow images, an info
 * icon, a bottom-sheet error body, a FirstPageQuote call with null arguments, and a centered
 * contact badge that stacks an image over a label.
 */
package br.com.aldevo.npackage.insurance.individualflows.initialquote

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Info
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import br.com.aldevo.taxista.R
import br.com.aldevo.taxista.ui.theme.textStandard
import br.com.aldevo.taxista.ui.theme.components.VerticalSpacer
import br.com.aldevo.npackage.insurance.common.composable.BottomSheetErrorComposable

/**
 * Shared composable lambdas used by the first quote page.
 */
object `ComposableSingletons$FirstPageQuoteKt` {
  // Right arrow icon
  @JvmField
  var lambda_1: @Composable () -> Unit = @Composable {
    // Requests a 24dp square for the arrow drawable. The parent's constraints still apply, because
    // size is used rather than requiredSize.
    Image(
        painter = painterResource(R.drawable.img_keyboard_right_insurance),
        contentDescription = "",
        modifier = Modifier.size(24.dp)
    )
  }

  @JvmField
  var lambda_2: @Composable () -> Unit = @Composable {
    // Both parameters are passed as null, so FirstPageQuote itself decides how the missing values
    // are handled.
    FirstPageQuote(null, null)
  }

  // Error content shown inside the modal bottom sheet
  @JvmField
  var lambda_3: @Composable ColumnScope.() -> Unit = @Composable {
    // The ColumnScope receiver lets this lambda fill any slot typed ColumnScope.() -> Unit. It
    // only delegates to BottomSheetErrorComposable and adds no layout of its own.
    BottomSheetErrorComposable()
  }

  /**
   * Reads the field on each call, so any reassignment of lambda_1 is seen by later callers.
   */
  fun `getLambda_1$app_vdtRelease`(): @Composable () -> Unit = lambda_1

  fun `getLambda_2$app_vdtRelease`(): @Composable () -> Unit = lambda_2

  /**
   * Callers must invoke the returned lambda with a ColumnScope receiver, as its type requires.
   */
  fun `getLambda_3$app_vdtRelease`(): @Composable ColumnScope.() -> Unit = lambda_3
}

/**
 * Shared composable lambdas used by the initial quote screen.
 */
object `ComposableSingletons$InitialQuoteScreenKt` {
  // Broker contact badge: WhatsApp icon with a label below it
  @JvmField
  var lambda_1: @Composable () -> Unit = @Composable {
    // Fills the space the caller allows and centers the stack on both axes, so the badge sits in
    // the middle of its box. Under unbounded constraints, fillMaxSize leaves that direction
    // unchanged.
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
      // This 5.25dp gap and the 4dp gap below the icon add 9.25dp to the badge height, on top of
      // the 30dp image and the label.
      VerticalSpacer(5.25.dp)
      // Unlike the arrow images, this image carries a non-empty content description.
      Image(
          painter = painterResource(R.drawable.ic_whatsapp_consultant),
          contentDescription = "\u00cdcone para contato com corretor via whatsapp",
          modifier = Modifier.size(30.dp)
      )
      VerticalSpacer(4.dp)
      // The label uses the shared textStandard color at 10sp and weight W700, and it closes the
      // centered stack.
      Text(
          text = "CORRETOR",
          color = textStandard,
          fontSize = 10.sp,
          fontWeight = FontWeight.W700
      )
    }
  }

  fun `getLambda_1$app_vdtRelease`(): @Composable () -> Unit = lambda_1
}

/**
 * Shared composable lambdas used by the second quote page.
 */
object `ComposableSingletons$SecondPageQuoteKt` {
  // Right arrow icon
  @JvmField
  var lambda_1: @Composable () -> Unit = @Composable {
    Image(
        painter = painterResource(R.drawable.img_keyboard_right_insurance),
        contentDescription = "",
        modifier = Modifier.size(24.dp)
    )
  }

  // Right arrow icon
  @JvmField
  var lambda_2: @Composable () -> Unit = @Composable {
    // Same drawable and size as lambda_1, but each field holds its own lambda, so reassigning one
    // leaves the others unchanged.
    Image(
        painter = painterResource(R.drawable.img_keyboard_right_insurance),
        contentDescription = "",
        modifier = Modifier.size(24.dp)
    )
  }

  // Right arrow icon
  @JvmField
  var lambda_3: @Composable () -> Unit = @Composable {
    Image(
        painter = painterResource(R.drawable.img_keyboard_right_insurance),
        contentDescription = "",
        modifier = Modifier.size(24.dp)
    )
  }

  // Info icon
  @JvmField
  var lambda_4: @Composable (String) -> Unit = @Composable { it ->
    Icon(
        Icons.Default.Info,
        "",
        tint = Color(0xFF706F73)
    )
  }

  // Right arrow icon
  @JvmField
  var lambda_5: @Composable () -> Unit = @Composable {
    Image(
        painter = painterResource(R.drawable.img_keyboard_right_insurance),
        contentDescription = "",
        modifier = Modifier.size(24.dp)
    )
  }

  fun `getLambda_1$app_vdtRelease`(): @Composable () -> Unit = lambda_1

  fun `getLambda_2$app_vdtRelease`(): @Composable () -> Unit = lambda_2

  fun `getLambda_3$app_vdtRelease`(): @Composable () -> Unit = lambda_3

  /**
   * The info icon's fixed tint overrides the ambient content color, so its color does not follow
   * the surrounding theme. A String must be supplied on each invocation.
   */
  fun `getLambda_4$app_vdtRelease`(): @Composable (String) -> Unit = lambda_4

  fun `getLambda_5$app_vdtRelease`(): @Composable () -> Unit = lambda_5
}

/**
 * Shared composable lambdas used by the third quote page.
 */
object `ComposableSingletons$ThirdPageQuoteKt` {
  // Info icon
  @JvmField
  var lambda_1: @Composable (String) -> Unit = @Composable { it ->
    Icon(
        Icons.Default.Info,
        "",
        tint = Color(0xFF706F73)
    )
  }

  // Right arrow icon
  @JvmField
  var lambda_2: @Composable () -> Unit = @Composable {
    Image(
        painter = painterResource(R.drawable.img_keyboard_right_insurance),
        contentDescription = "",
        modifier = Modifier.size(24.dp)
    )
  }

  // Right arrow icon
  @JvmField
  var lambda_3: @Composable () -> Unit = @Composable {
    Image(
        painter = painterResource(R.drawable.img_keyboard_right_insurance),
        contentDescription = "",
        modifier = Modifier.size(24.dp)
    )
  }

  // Right arrow icon
  @JvmField
  var lambda_4: @Composable () -> Unit = @Composable {
    Image(
        painter = painterResource(R.drawable.img_keyboard_right_insurance),
        contentDescription = "",
        modifier = Modifier.size(24.dp)
    )
  }

  // Right arrow icon
  @JvmField
  var lambda_5: @Composable () -> Unit = @Composable {
    Image(
        painter = painterResource(R.drawable.img_keyboard_right_insurance),
        contentDescription = "",
        modifier = Modifier.size(24.dp)
    )
  }

  /**
   * Returns the same kind of info-icon lambda as the second page's lambda_4, with the same fixed
   * tint and String parameter.
   */
  fun `getLambda_1$app_vdtRelease`(): @Composable (String) -> Unit = lambda_1

  fun `getLambda_2$app_vdtRelease`(): @Composable () -> Unit = lambda_2

  fun `getLambda_3$app_vdtRelease`(): @Composable () -> Unit = lambda_3

  fun `getLambda_4$app_vdtRelease`(): @Composable () -> Unit = lambda_4

  /**
   * Like the other getters, this returns whatever lambda_5 currently holds rather than a copy made
   * at startup.
   */
  fun `getLambda_5$app_vdtRelease`(): @Composable () -> Unit = lambda_5
}
