/*
 * Renders a full-screen Compose screen that explains why the app needs to draw over other apps,
 * and forwards every user choice to the view model as a navigation event. A header bar holds the
 * title and a close icon. Below it, a white rounded card holds a scrollable explanation with a
 * warning box, followed by two buttons that stay in place. Apart from the scroll position, the
 * screen keeps no state of its own. Its three tap targets each call emmitNavigationEvent with
 * BtnClose, ShowPermissionOverlap or RefuseButton, and what follows depends on whoever observes
 * those events.
 */
package br.com.aldevo.npackage.permissionsflow.permissioninfodetail.composable

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import br.com.aldevo.npackage.permissionsflow.permissioninfodetail.model.PermissionInfoEvents
import br.com.aldevo.npackage.permissionsflow.permissioninfodetail.viewmodel.PermissionInfoDetailViewModel
import br.com.aldevo.taxista.R
import br.com.aldevo.taxista.ui.theme.acceptDefault
import br.com.aldevo.taxista.ui.theme.alertBackgroundDefault
import br.com.aldevo.taxista.ui.theme.alertBorderDefault
import br.com.aldevo.taxista.ui.theme.backgroundNeutral
import br.com.aldevo.taxista.ui.theme.primaryButtonNeutral
import br.com.aldevo.taxista.ui.theme.refuseDefault

@Composable
fun OverlayScreen(viewModel: PermissionInfoDetailViewModel) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(backgroundNeutral),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The padding comes after the background, so the 22dp inset is filled with the header
        // colour rather than the page colour.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(primaryButtonNeutral)
                .padding(22.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Center
        ) {
            // This 15dp spacer partly offsets the 24dp close icon on the right, so the weighted
            // title sits close to the middle of the bar.
            Spacer(modifier = Modifier.width(15.dp))

            // weight(1f) gives the title all the width left after the spacer and icon. On narrow
            // screens the text is cut with an ellipsis instead of pushing the icon off the row.
            Text(
                text = "SOBREPOR O APP",
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f),
                color = Color.White,
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
            )

            // Only the 24dp icon area is clickable, and tapping it emits BtnClose.
            Image(
                painter = painterResource(R.drawable.ic_close_new),
                contentDescription = "Ícone para fechar",
                modifier = Modifier
                    .size(24.dp)
                    .clickable { viewModel.emmitNavigationEvent(PermissionInfoEvents.BtnClose) },
            )
        }

        // Padding is applied before clip and background, so the 8dp/12dp margin shows the neutral
        // page background around the white rounded card.
        Column(
            modifier = Modifier
                .padding(horizontal = 8.dp, vertical = 12.dp)
                .clip(RoundedCornerShape(10.dp))
                .background(Color.White),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {

            // weight(1f) gives this scrollable section whatever card height the button column does
            // not use. Long text therefore scrolls here while the buttons stay visible at the
            // bottom.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .verticalScroll(rememberScrollState()),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {

                // The fixed spacers (33, 31, 27, 22dp) set the vertical rhythm of the icon, title,
                // body and warning. They all sit inside the scroll area, so they scroll together
                // with the text.
                Spacer(modifier = Modifier.height(33.dp))

                Image(
                    painter = painterResource(R.drawable.ic_overflow_permission),
                    contentDescription = "Ícone de Alarme",
                    modifier = Modifier.size(92.dp)
                )

                Spacer(modifier = Modifier.height(31.dp))

                Text(
                    text = "SOBREPOR APPs",
                    modifier = Modifier.padding(horizontal = 27.dp),
                    fontSize = 18.sp,
                    fontWeight = FontWeight.SemiBold,
                    textAlign = TextAlign.Center
                )

                Spacer(modifier = Modifier.height(27.dp))

                Text(
                    text = "Permita que nosso App Taxista sobreponha os outros Apps que estiverem abertos sempre que você receber novas corridas.",
                    modifier = Modifier
                        .padding(horizontal = 22.dp)
                        .fillMaxWidth(),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Medium
                )

                Spacer(modifier = Modifier.height(22.dp))

                // Here padding comes first as well, so the 22dp horizontal inset stays outside the
                // coloured box. The 1dp border uses the same 6dp rounded shape as the clip.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 22.dp)
                        .background(alertBackgroundDefault)
                        .clip(RoundedCornerShape(6.dp))
                        .border(
                            1.dp,
                            alertBorderDefault,
                            RoundedCornerShape(6.dp)
                        ),
                    horizontalAlignment = Alignment.Start
                ) {
                    // The two string pieces are joined at compile time into one sentence.
                    // lineHeight 15.6sp is 1.3 times the 12sp font size.
                    Text(
                        text = "Caso você não permita a sobreposição do App Taxista," +
                                " você poderá perder novas corridas.",
                        modifier = Modifier
                            .padding(vertical = 8.dp, horizontal = 12.dp)
                            .fillMaxWidth(),
                        fontSize = 12.sp,
                        fontWeight = FontWeight.SemiBold,
                        lineHeight = 15.6.sp,
                    )
                }

            }

            // This column sits outside the scrolling section, so both buttons remain reachable no
            // matter how long the explanation grows.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(18.dp),
                horizontalAlignment = Alignment.Start
            ) {

                // Accepting emits ShowPermissionOverlap. The screen itself does not open any
                // settings; handling that event is left to the view model's observers.
                Button(
                    onClick = {
                        viewModel.emmitNavigationEvent(PermissionInfoEvents.ShowPermissionOverlap)
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(50.dp),
                    shape = RoundedCornerShape(10.dp),
                    colors = ButtonDefaults.buttonColors(
                        backgroundColor = acceptDefault,
                        contentColor = Color.White
                    ),
                ) {
                    Text(
                        text = "PERMITIR",
                        fontWeight = FontWeight.Medium,
                        fontSize = 14.sp
                    )
                }

                // A 9dp gap separates the two full-width 50dp buttons.
                Spacer(modifier = Modifier.height(9.dp))

                // Declining emits RefuseButton, an event distinct from BtnClose, so observers can
                // treat refusing differently from simply closing the screen.
                Button(
                    onClick = {
                        viewModel.emmitNavigationEvent(PermissionInfoEvents.RefuseButton)
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(50.dp),
                    shape = RoundedCornerShape(10.dp),
                    colors = ButtonDefaults.buttonColors(
                        backgroundColor = refuseDefault,
                        contentColor = Color.White
                    ),
                ) {
                    Text(
                        text = "AGORA NÃO",
                        fontWeight = FontWeight.Medium,
                        fontSize = 14.sp
                    )
                }

            }
        }
    }
}
