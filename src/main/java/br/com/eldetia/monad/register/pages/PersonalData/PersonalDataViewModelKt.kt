/*
 * Copies the personal-data form state into a DataModel: contact, address and password fields go
 * into a new Taxista, and birth date, gender and mother's name go into a new Perfil. The JvmName
 * annotation fixes the name of the class that Java callers use to reach this extension.
 */
@file:JvmName("PersonalDataViewModelKt")

package br.com.eldetia.monad.register.pages.PersonalData

import br.com.eldetia.monad.common.data.base64OrNull
import br.com.eldetia.monad.common.data.numbersOnly
import br.com.eldetia.monad.common.data.toISO8601OrNull
import br.com.eldetia.monad.register.model.DataModel
import br.com.eldetia.monad.register.model.Perfil
import br.com.eldetia.monad.register.model.Taxista

/**
 * Changes and returns the same dataModel it was given, replacing both taxista and perfil, so any
 * earlier values in them are lost. cartaoCredito and extratoVDT are not copied.
 */
fun PersonalDataViewModel.toDataModel(dataModel: DataModel): DataModel {
    val fotoPerfil = base64OrNull(this.fotoPerfil)
    val nomeCompleto = this.nomeCompleto
    val cpf = this.cpf
    val email = this.email
    // Both phone fields and cep pass through numbersOnly before they are stored, while cpf goes in
    // unchanged.
    val celular = this.celular.numbersOnly()
    val contatoSecundario = this.contatoSecundario.numbersOnly()
    val cep = this.cep.numbersOnly()
    val endereco = this.endereco
    val numemro = this.numemro
    val complemento = this.complemento
    val bairro = this.bairro
    val uf = this.uf?.toLegacyEstado()
    val cidade = this.cidade?.toLegacyCidade()
    val senhaAtual = this.senhaAtual
    val novaSenha = this.senha

    dataModel.taxista = Taxista(
        bairro = bairro,
        cep = cep,
        cidade = cidade,
        complemento = complemento,
        cpf = cpf,
        email = email,
        foto = fotoPerfil,
        endereco = endereco,
        nome = nomeCompleto,
        numero = numemro,
        telefone1 = celular,
        telefone2 = contatoSecundario,
        senhaAtual = senhaAtual,
        senha = novaSenha,
        estado = uf
    )

    val dataNascimento = this.dataDeNascimento
    val sexo = this.sexo?.legacyId

    // etapaCadastro is always "0" here. A missing birth date or gender stays null.
    dataModel.perfil = Perfil(
        dataNascimento = dataNascimento?.toISO8601OrNull(),
        sexo = sexo,
        etapaCadastro = "0",
        nomeMae = this.nomeMae
    )
    return dataModel
}
