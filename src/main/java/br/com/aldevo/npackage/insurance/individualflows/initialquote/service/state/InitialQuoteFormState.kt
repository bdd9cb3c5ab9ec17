/*
 * Holds every input of an initial insurance quote form in one immutable snapshot: contact details,
 * occupation, social names, CPF and name for up to three people, CEP, vehicle data, exemption,
 * bonus and the insurers of origin. Most text fields pair with a nullable error string, where null
 * means that field has no error to show. Brand, model, age, exemption, bonus, bonus reason and
 * both companies also carry an id beside their display text. Every field has a default, so the
 * no-argument constructor gives a blank form starting at StateForm.ONE_CONDUCTOR.
 */
package br.com.aldevo.npackage.insurance.individualflows.initialquote.service.state

/**
 * Being a data class, it gets a generated copy(), so one field can change while the rest are kept,
 * and equality covers every field. newVehicle is the only var, so it alone can be changed in place
 * on an existing instance. exemption and bonusId are nullable but default to an empty string, so a
 * fresh form holds "" there, not null.
 */
data class InitialQuoteFormState(

    val state: StateForm = StateForm.ONE_CONDUCTOR,

    val phoneNumber: String = "",
    val phoneNumberError: String? = null,

    val email: String = "",
    val emailError: String? = null,

    val ocupation: String = "",
    val ocupationNumber: String = "",
    val ocupationError: String? = null,

    val socialNameMain: String = "",
    val secondSocialName: String = "",
    val secondSocialNameError: String? = null,
    val secondSocialNameIsVisible: Boolean = false,
    val thirdSocialName: String = "",
    val thirdSocialNameError: String? = null,
    val thirdSocialNameIsVisible: Boolean = false,

    val nameMain: String = "",
    val nameFirstError: String? = null,

    //    SEGURADOR AQUI
    val cpfMain: String = "",
    val cpfMainError: String? = null,
    val showNameMain: Boolean = false,
    val nameMainError: String? = null,
    val cep: String = "",
    val cepError: String? = null,
    val secondCPF: String = "",
    val secondCPFError: String? = null,
    val secondName: String = "",
    val secondNameError: String? = null,
    val thirdCPF: String = "",
    val thirdCPFError: String? = null,
    val thirdName: String = "",
    val thirdNameError: String? = null,

    //CARACTERES DO VEICULO

    val placa: String = "",
    val placaError: String? = null,
    val isPlateVisible: Boolean = false,

    val renavam: String = "",
    val renavamError: String? = null,

    val vehicleBrand: String = "",
    val dataVehicleStart: String = "",
    val dataVehicleStartError: String? = null,
    val insensaoType: String = "",
    val vehicleBrandId: String = "",
    val vehicleBrandError: String? = null,
    val vehicleModel: String = "",

    val vehicleModelId: String = "",
    val vehicleModelError: String? = null,
    val vehicleAge: String = "",
    val vehicleAgeError: String? = null,
    val vehicleAgeId: String? = null,

    //    ISENSÃO DO VEICULO
    val exemption: String? = "",
    val exemptionError: String? = null,
    val exemptionButtonError: String? = null,
    val exemptionId: String? = null,

    //   0 KM
    var newVehicle: Boolean = false,

    //    BONUS
    val bonus: String = "",
    val bonusId: String? = "",
    val bonusError: String? = null,

    val bonusReason: String = "",
    val bonusReasonId: String = "",
    val bonusReasonError: String? = null,

//    SEGURADORAS DE ORIGEM

    val companyName: String = "",
    val companyNameId: String = "",
    val companyNameError: String? = null,

    val insuranceCompanyName: String = "",
    val insuranceCompanyId: String = "",
    val insuranceCompanyError: String? = null,

    val bonusEmpresasDeOrigem: Int = 0
)
