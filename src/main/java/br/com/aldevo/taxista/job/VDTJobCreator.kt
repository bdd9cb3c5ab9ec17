/*
 * Returns null for every tag, so no job is ever created here.
 */
package br.com.aldevo.taxista.job

import com.evernote.android.job.Job
import com.evernote.android.job.JobCreator

class VDTJobCreator : JobCreator {

    override fun create(tag: String): Job? {
        return null
    }
}
