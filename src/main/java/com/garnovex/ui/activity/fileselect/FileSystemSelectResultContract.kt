/*
 * Launches FIleSystemSelectActivity with the input parameters and turns its reply into a
 * FileSelectActivityResult. The parameters travel as a Serializable extra under "data", and the
 * reply is read from the "path" and "type" extras.
 */
package com.garnovex.ui.activity.fileselect

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract

class FileSystemSelectResultContract :
    ActivityResultContract<FileSelectActivityInputParams, FileSelectActivityResult>() {

    override fun createIntent(context: Context, input: FileSelectActivityInputParams): Intent {
        return Intent(context, FIleSystemSelectActivity::class.java).apply {
            putExtra("data", input)
        }
    }

    override fun parseResult(resultCode: Int, intent: Intent?): FileSelectActivityResult {
        var result = FileSelectActivityResult(
        )
        // With no Intent, the default result is returned even if resultCode is RESULT_OK.
        if (intent != null) {
            // Only RESULT_OK counts as confirmed; a cancel that carries an Intent still yields its
            // path and type.
            val isSure = when (resultCode) {
                Activity.RESULT_OK -> {
                    true
                }
                else -> {
                    false
                }
            }
            // A returned Intent without a "path" extra makes this throw NullPointerException.
            val path = intent.getStringExtra("path")!!

            val type = intent.getIntExtra("type",-1)
            result = FileSelectActivityResult(isSure,path,type)
        }
        return result
    }
}
