/*
 * Binds form fields to mutable model properties through Assignment pairs. Construction copies each
 * property into its field and registers a callback that writes edits back, then validates that
 * pair when validateOnChange is set. Validation results appear as field errors. Activity results
 * go to ResultAble fields, and a SelectActivity pick goes to the type-matched assignment.
 */
package br.com.eldetia.monad.common

import android.content.Intent
import br.com.eldetia.monad.common.select.ISelectable
import br.com.eldetia.monad.common.select.SelectActivity
import br.com.eldetia.monad.register.select.bank.Bank
import kotlin.reflect.KMutableProperty0
import kotlin.reflect.full.createType
import kotlin.reflect.full.withNullability

class ViewModelReactor(val assignments: List<Assignment<Any?>>){
    init {
       refresh()
    }

    private fun refresh() {
        assignments.map {assignment ->
            val fieldValue:Any? = assignment.modelField.get()
            assignment.field.value = fieldValue
            // The model is written before validating, so validate reads the edited value.
            assignment.field.setChangeCallback { s ->
                assignment.modelField.set(s)
                if(assignment.validateOnChange){
                    validate(assignment)
                }
            }
        }
    }
    fun <T> validate(assingment: Assignment<T>): String? {
       val error = assingment.validation(assingment.modelField.get())
        // A null result clears the shown error with an empty string, and the null is returned
        // unchanged.
        assingment.field.error = error ?: ""
        return error
    }

    fun validateAll(): List<String> {
       // Every field is validated and shows its error; only non-null messages are kept, so an
       // empty list means all passed.
       return assignments.mapNotNull {
            validate(it)
        }
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        assignments.map { assignment ->
           if( assignment.field is ResultAble){
             assignment.field.onActivityResult(requestCode, resultCode, data)
           }
        }
        val selectable = SelectActivity.handleResult(requestCode, resultCode, data)?.selectable
        if(selectable != null){
            this.selectableChanged(selectable)
        }
    }

    fun selectableChanged(selectable: ISelectable) {
        // Both types are made nullable before comparing, so a Bank? property matches a Bank item;
        // the first match wins, and no match changes nothing.
        try {
            // Finds the assignment whose property type matches the selectable's class
            val assignment = assignments.firstOrNull { it.modelField.returnType.withNullability(true) == selectable::class.createType().withNullability(true) }
            assignment?.modelField?.set(selectable)
            assignment?.field?.value = selectable
        }catch (e: Exception){
        }
    }


    class Assignment<T>(
        val field: IFormField<in T>,
        val modelField: KMutableProperty0<T>,
        val validation: (T) -> String?,
        val validateOnChange: Boolean = false,
        val bank: Bank? = null
    )

}
