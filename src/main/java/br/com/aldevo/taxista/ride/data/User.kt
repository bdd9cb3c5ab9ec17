package br.com.aldevo.taxista.ride.data

import java.io.Serializable

// --- User Data Class ---
data class User(
    val nome: String,
    val telefone: String,
    val cpf: String,
    val email: String
) : Serializable
