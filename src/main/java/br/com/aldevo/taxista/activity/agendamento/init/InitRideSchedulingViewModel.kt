/*
 * Exposes a read-only Boolean LiveData that starts false and becomes true once initRide runs.
 */
package br.com.aldevo.taxista.activity.agendamento.init

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class InitRideSchedulingViewModel : ViewModel() {
    private val _schedulingData = MutableLiveData<Boolean>()
    val schedulingData: LiveData<Boolean> = _schedulingData

    init {
        _schedulingData.value = false
    }
    /**
     * Nothing resets the flag, so repeat calls only set true again.
     */
    fun initRide(){
        _schedulingData.value = true
    }
}
