package br.com.aldevo.taxista.activity.agendamento.visualizar.ui.screen

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material.Tab
import androidx.compose.material.TabRow
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import br.com.aldevo.taxista.activity.agendamento.visualizar.RideSchedulingActivity
import br.com.aldevo.taxista.activity.agendamento.visualizar.ui.viewmodel.SchedulingViewModel
import br.com.aldevo.taxista.ui.theme.metropolis
import kotlinx.coroutines.launch

/**
 * The two pages of the scheduling screen under their tabs: the rides to be done
 * ([RideSchedulingActivity.A_REALIZAR]) and the cancelled ones ([RideSchedulingActivity.CANCELADOS]).
 */
@Composable
fun ViewPagerScheduling(padding: PaddingValues, schedulingViewModel: SchedulingViewModel) {
    val titles = listOf("A REALIZAR", "CANCELADOS")
    val pagerState = rememberPagerState { titles.size }
    val scope = rememberCoroutineScope()
    Column(Modifier.fillMaxSize().padding(padding)) {
        TabRow(selectedTabIndex = pagerState.currentPage, backgroundColor = Color.White, contentColor = Color(0xFF2477B2)) {
            titles.forEachIndexed { page, title ->
                Tab(
                    selected = pagerState.currentPage == page,
                    onClick = { scope.launch { pagerState.animateScrollToPage(page) } },
                    text = { Text(text = title, fontFamily = metropolis) }
                )
            }
        }
        HorizontalPager(state = pagerState, modifier = Modifier.fillMaxSize()) { page ->
            when (page) {
                RideSchedulingActivity.A_REALIZAR -> SchedulingScreen(schedulingViewModel)
                RideSchedulingActivity.CANCELADOS -> SchedulingCanceledScreen(schedulingViewModel)
            }
        }
    }
}
