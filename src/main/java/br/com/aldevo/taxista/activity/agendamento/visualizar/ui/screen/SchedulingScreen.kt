package br.com.aldevo.taxista.activity.agendamento.visualizar.ui.screen

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import br.com.aldevo.taxista.ui.theme.metropolis

/**
 * Same text and style as lambda_3. Neither reads from the other, so change both together.
 */
internal val lambda_1: @Composable () -> Unit = { Text(text = "Próximos agendamentos", color = Color(0xFF77818C), fontSize = 12.sp, fontWeight = FontWeight.W500, fontFamily = metropolis) }

/**
 * Same text and style as lambda_4. Keep the two in step when editing.
 */
internal val lambda_2: @Composable () -> Unit = { Text(text = "Agendamentos futuros", color = Color(0xFF77818C), fontSize = 12.sp, fontWeight = FontWeight.W500, fontFamily = metropolis) }

internal val lambda_3: @Composable () -> Unit = { Text(text = "Próximos agendamentos", color = Color(0xFF77818C), fontSize = 12.sp, fontWeight = FontWeight.W500, fontFamily = metropolis) }

internal val lambda_4: @Composable () -> Unit = { Text(text = "Agendamentos futuros", color = Color(0xFF77818C), fontSize = 12.sp, fontWeight = FontWeight.W500, fontFamily = metropolis) }
