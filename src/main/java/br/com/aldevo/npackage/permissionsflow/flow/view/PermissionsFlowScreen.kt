/*
 * Draws a permissions screen in Jetpack Compose: a header bar with a back arrow, an intro text and
 * a thin divider, then either a shimmer placeholder list or five permission cards, chosen by the
 * state's screenStatus. Each card gets its status from a PermissionItem through processPermission,
 * and that status picks the card's background, border and description text. Clicks do not request
 * anything here; each one is passed to viewModel.emmitNavigationEvent as a
 * PermissionNavigationEvents value. Description texts are looked up by the card's display name, so
 * the names passed in Permissions must match the keys in processDescription exactly.
 */
package br.com.aldevo.npackage.permissionsflow.flow.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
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
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import br.com.aldevo.npackage.permissionsflow.flow.model.PermissionItem
import br.com.aldevo.npackage.permissionsflow.flow.model.PermissionNavigationEvents
import br.com.aldevo.npackage.permissionsflow.flow.model.PermissionStatus
import br.com.aldevo.npackage.permissionsflow.flow.model.PermissionsFlowState
import br.com.aldevo.npackage.permissionsflow.flow.model.PermissionsScreenStatus
import br.com.aldevo.npackage.permissionsflow.flow.viewmodel.PermissionsFlowViewModel
import br.com.aldevo.taxista.R
import br.com.aldevo.taxista.ui.theme.backgroundNeutral
import br.com.aldevo.taxista.ui.theme.primaryButtonNeutral
import br.com.aldevo.taxista.ui.theme.textWeakDefault
import com.valentinilk.shimmer.shimmer

/**
 * Card colors come in pairs per status: a light fill and a border whose ARGB alpha byte is 0x80,
 * so borders draw at about half opacity over the fill.
 */
private val BackgroundPermissionWaiting = Color(0xFFFFFDF8)
private val BorderPermissionWaiting = Color(0x80FFC20F)
private val BackgroundPermissionRefused = Color(0xFFFFFAFB)
private val BorderPermissionRefused = Color(0x80CC2944)
private val BackgroundPermissionAllowed = Color(0xFFF2FFF9)
private val BorderPermissionAllowed = Color(0x8000C96B)

/**
 * Screen entry point; the whole page, header included, sits in one vertically scrolling Column, so
 * long card lists scroll together with the header rather than under a fixed bar.
 */
@Composable
fun PermissionsFlowScreen(
    state: PermissionsFlowState,
    viewModel: PermissionsFlowViewModel
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(backgroundNeutral)
            .verticalScroll(rememberScrollState())
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(primaryButtonNeutral)
                .padding(22.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The back arrow emits OkPressed, the same event type the view model receives for the
            // other navigation actions, instead of popping anything itself.
            Image(
                painter = painterResource(R.drawable.ic_return_back_arrow),
                contentDescription = "Ícone de voltar",
                modifier = Modifier
                    .size(24.dp)
                    .clickable {
                        viewModel.emmitNavigationEvent(
                            PermissionNavigationEvents.OkPressed
                        )
                    }
            )
            Spacer(
                modifier = Modifier
                    .width(15.dp)
            )
            Text(
                text = "CENTRAL DE PERMISSÕES",
                color = Color.White,
                fontWeight = FontWeight.Medium
            )
        }
        // White rounded panel holding the intro, the divider and the status-dependent content
        // below it.
        Column(
            modifier = Modifier
                .padding(horizontal = 8.dp, vertical = 12.dp)
                .clip(RoundedCornerShape(10.dp))
                .background(Color.White)
        ) {
            Spacer(Modifier.height(27.dp))
            Text(
                text = "Autorize o App Taxista com as permissões abaixo para um melhor funcionamento do sistema.",
                modifier = Modifier.padding(horizontal = 20.dp),
                color = textWeakDefault,
                fontSize = 16.sp,
                fontWeight = FontWeight.W500
            )
            Spacer(Modifier.height(15.dp))
            // An empty Column of 1dp height with a 10% alpha background acts as a faint horizontal
            // divider; removing the height would let it grow to fit no content and vanish.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 8.dp)
                    .alpha(0.1f)
                    .height(1.dp)
                    .background(primaryButtonNeutral)
            ) {
            }
            // Only LOADING and IDLE render anything; any other screenStatus leaves the panel with
            // just the intro and divider.
            when (state.screenStatus) {
                PermissionsScreenStatus.LOADING -> {
                    PermissionsLoading()
                }

                PermissionsScreenStatus.IDLE -> {
                    Permissions(state, viewModel)
                }

                else -> {}
            }
        }
    }
}

@Composable
fun PermissionsLoading() {
    Column(
        modifier = Modifier,
    ) {
        PermissionLoadingComponent()
    }
}

@Composable
fun Permissions(
    state: PermissionsFlowState,
    viewModel: PermissionsFlowViewModel
) {
    Column(
        modifier = Modifier.padding(horizontal = 8.dp, vertical = 16.dp)
    ) {
        PermissionComponent(
            permissionName = "Localização em primeiro plano",
            onClick = {
                viewModel.emmitNavigationEvent(
                    PermissionNavigationEvents.ForegroundLocation
                )
            },
            permissionStatus = state.foregroundLocation.processPermission()
        )
        PermissionComponent(
            permissionName = "Localização em segundo plano",
            onClick = {
                viewModel.emmitNavigationEvent(
                    PermissionNavigationEvents.BackgroundLocation
                )
            },
            permissionStatus = state.backgroundLocation.processPermission()
        )
        PermissionComponent(
            permissionName = "Sobreposição",
            onClick = {
                viewModel.emmitNavigationEvent(
                    PermissionNavigationEvents.Overlap
                )
            },
            permissionStatus = state.overlap.processPermission()
        )
        // The alarm card uses its own component because it can show an extra line of text when the
        // permission is accepted.
        PermissionComponentAlarm(
            permissionName = "Alarme (opcional)",
            onClick = {
                viewModel.emmitNavigationEvent(
                    PermissionNavigationEvents.Alarm
                )
            },
            permissionStatus = state.alarm.processPermission(),
            alarmText = viewModel.uiState.value.alarmText

        )
        PermissionComponent(
            permissionName = "Notificações push",
            onClick = {
                viewModel.emmitNavigationEvent(
                    PermissionNavigationEvents.Notifications
                )
            },
            permissionStatus = state.notifications.processPermission()
        )
    }
}

@Composable
fun PermissionLoadingComponent() {
    Column(
        modifier = Modifier.padding(horizontal = 8.dp, vertical = 16.dp),
    ) {
        // The range 1..<9 excludes 9, so this draws eight shimmer placeholders, more than the five
        // real cards.
        for (i in 1..<9) {
            PermissionComponentShimmer()
        }
    }
}

@Composable
fun PermissionComponent(
    permissionName: String,
    onClick: () -> Unit,
    permissionStatus: PermissionStatus
) {
    // Modifier order matters here: clickable comes first so the tap area spans the full card, and
    // the border is drawn with the same 10dp rounded shape as the clip.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable {
                onClick()
            }
            .background(processBackgroundColor(permissionStatus))
            .clip(RoundedCornerShape(10.dp))
            .border(
                width = 2.dp,
                color = processBorderColor(permissionStatus),
                shape = RoundedCornerShape(10.dp)
            )
    ) {
        Row(
            modifier = Modifier
                .padding(20.dp)
                .fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Weight 1f lets the text column take the remaining width so the arrow icon stays
            // pinned to the right edge.
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = permissionName,
                    color = textWeakDefault,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.W600,
                    overflow = TextOverflow.Ellipsis
                )
                Spacer(Modifier.height(7.dp))
                // The description is chosen from the card's name and status; a name that
                // processDescription does not know yields its generic failure text.
                Text(
                    text = permissionName.processDescription(permissionStatus),
                    modifier = Modifier.alpha(0.85f),
                    color = textWeakDefault,
                    fontSize = 10.sp,
                    fontWeight = FontWeight.W500,
                    overflow = TextOverflow.Ellipsis
                )
            }

            Image(
                imageVector = Icons.Default.KeyboardArrowRight,
                contentDescription = "Ícone para a direita",
                modifier = Modifier
                    .size(24.dp)
            )
        }
    }
    // The 5dp gap is emitted after the card, inside the caller's Column, so stacked cards are
    // spaced without each caller adding spacers.
    Spacer(Modifier.height(5.dp))
}

@Composable
fun PermissionComponentAlarm(
    permissionName: String,
    onClick: () -> Unit,
    permissionStatus: PermissionStatus,
    alarmText: String = ""
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable {
                onClick()
            }
            .background(processBackgroundColor(permissionStatus))
            .clip(RoundedCornerShape(10.dp))
            .border(
                width = 2.dp,
                color = processBorderColor(permissionStatus),
                shape = RoundedCornerShape(10.dp)
            )
    ) {
        Row(
            modifier = Modifier
                .padding(20.dp)
                .fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = permissionName,
                    color = textWeakDefault,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.W600,
                    overflow = TextOverflow.Ellipsis
                )
                Spacer(Modifier.height(7.dp))
                Text(
                    text = permissionName.processDescription(permissionStatus),
                    modifier = Modifier.alpha(0.85f),
                    color = textWeakDefault,
                    fontSize = 10.sp,
                    fontWeight = FontWeight.W500,
                    overflow = TextOverflow.Ellipsis
                )

                // The extra line appears only when alarmText has at least one character, since the
                // length check also lets whitespace-only text through, and only when the status is
                // ACCEPTED; with no text or any other status the card looks like a plain
                // PermissionComponent.
                if(alarmText.isNotBlank() || alarmText.length > 0){
                    if(permissionStatus == PermissionStatus.ACCEPTED){
                        Spacer(Modifier.height(7.dp))
                        Text(
                            text = alarmText,
                            modifier = Modifier.alpha(0.85f),
                            color = textWeakDefault,
                            fontSize = 10.sp,
                            fontWeight = FontWeight.W700,
                            overflow = TextOverflow.Ellipsis
                        )
                    }
                }
            }

            Image(
                imageVector = Icons.Default.KeyboardArrowRight,
                contentDescription = "Ícone para a direita",
                modifier = Modifier
                    .size(24.dp)
            )
        }
    }
    Spacer(Modifier.height(5.dp))
}

@Composable
fun PermissionComponentShimmer() {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White)
            .padding(horizontal = 10.dp)
            .shimmer(),
        contentAlignment = Alignment.Center
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(80.dp)
                .clip(RoundedCornerShape(5.dp))
                .background(Color.LightGray)
        )
    }
    // Same 5dp trailing gap as the real cards, so the loading list keeps the same spacing.
    Spacer(Modifier.height(5.dp))
}

/**
 * Picks the description by matching the display name exactly, then the status; for example
 * "Sobreposição" with REFUSED returns the overlay-missing sentence. Any name not listed falls to
 * the else branch. The inner when blocks have no else, so they must list every PermissionStatus
 * value; adding a status means adding a branch in each block.
 */
private fun String.processDescription(permissionStatus: PermissionStatus): String {
    return when (this) {
        "Localização em primeiro plano" -> {
            when (permissionStatus) {
                PermissionStatus.ACCEPTED -> {
                    "Você permitiu que o App rastreie a sua posição no mapa quando estiver com o App aberto."
                }

                PermissionStatus.WAITING -> {
                    "Você precisa permitir que o App rastreie a sua posição no mapa quando estiver com o App aberto."
                }

                PermissionStatus.REFUSED -> {
                    "Você não permitiu que o App rastreie a sua posição no mapa quando estiver com o App aberto."
                }
            }
        }

        "Localização em segundo plano" -> {
            when (permissionStatus) {
                PermissionStatus.ACCEPTED -> {
                    "Você permitiu que o App rastreie a sua posição no mapa quando estiver com o App inativo."
                }

                PermissionStatus.WAITING -> {
                    "Você precisa permitir que o App rastreie a sua posição no mapa quando estiver com o App inativo."
                }

                PermissionStatus.REFUSED -> {
                    "Você não permitiu que o App rastreie a sua posição no mapa quando estiver com o App inativo."
                }
            }
        }

        "Sobreposição" -> {
            when (permissionStatus) {
                PermissionStatus.ACCEPTED -> {
                    "Você permitiu que o App sobreponha outros Apps quando tiver uma nova chamada."
                }

                PermissionStatus.WAITING -> {
                    "Você precisa permitir que o App sobreponha outros Apps quando tiver uma nova chamada."
                }

                // Unlike the other REFUSED texts, this one describes the app's missing permission
                // instead of the user's choice.
                PermissionStatus.REFUSED -> {
                    "O App está sem a permissão de sobreposição para exibir novas chamadas em segundo plano."
                }
            }
        }

        "Alarme (opcional)" -> {
            when (permissionStatus) {
                PermissionStatus.ACCEPTED -> {
                    "Você permitiu que o App abra automaticamente nos dias e horário definidos por você."
                }

                // The alarm permission is optional, so its WAITING text says the user can allow it
                // rather than needs to.
                PermissionStatus.WAITING -> {
                    "Você pode permitir que o App abra automaticamente nos dias e horário definidos por você."
                }

                PermissionStatus.REFUSED -> {
                    "Você não permitiu que o App abra automaticamente nos dias e horário definidos por você."
                }
            }
        }

        "Notificações push" -> {
            when (permissionStatus) {
                PermissionStatus.ACCEPTED -> {
                    "Você permitiu que o App envie notificações e alertas via push."
                }

                PermissionStatus.WAITING -> {
                    "Você precisa permitir que o App envie notificações e alertas via push."
                }

                PermissionStatus.REFUSED -> {
                    "Você não permitiiu que o App envie notificações e alertas via push."
                }
            }
        }

        else -> {
            "Falha ao processar permissão."
        }
    }
}

/**
 * Maps each status to its card fill color; like processBorderColor it lists all three statuses
 * with no else, so a new status needs a branch in both functions.
 */
private fun processBackgroundColor(permissionStatus: PermissionStatus) =
    when (permissionStatus) {
        PermissionStatus.ACCEPTED -> {
            BackgroundPermissionAllowed
        }

        PermissionStatus.WAITING -> {
            BackgroundPermissionWaiting
        }

        PermissionStatus.REFUSED -> {
            BackgroundPermissionRefused
        }
    }

/**
 * Border counterpart of processBackgroundColor, using the half-opacity border colors.
 */
private fun processBorderColor(permissionStatus: PermissionStatus) =
    when (permissionStatus) {
        PermissionStatus.ACCEPTED -> {
            BorderPermissionAllowed
        }

        PermissionStatus.WAITING -> {
            BorderPermissionWaiting
        }

        PermissionStatus.REFUSED -> {
            BorderPermissionRefused
        }
    }

/**
 * Turns the two flags into one status, and granted wins: granted=true gives ACCEPTED even when
 * refused is also true; granted=false with refused=false gives WAITING; granted=false with
 * refused=true gives REFUSED. The !this.granted check in the second branch is always true once the
 * first branch fails, so only refused decides between WAITING and REFUSED.
 */
fun PermissionItem.processPermission() =
    if (this.granted) {
        PermissionStatus.ACCEPTED
    } else if (!this.granted && !this.refused) {
        PermissionStatus.WAITING
    } else {
        PermissionStatus.REFUSED
    }
