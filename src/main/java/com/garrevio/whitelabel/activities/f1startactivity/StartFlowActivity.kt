package com.garrevio.whitelabel.activities.f1startactivity

import android.os.Bundle
import androidx.appcompat.app.f
import com.garrevio.whitelabel.activities.ActivityBase
import com.garrevio.whitelabel.di.AppInjector
import uk.co.hungrrr.pinopizza.R

class StartFlowActivity : ActivityBase() {

    private var fresh : Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppInjector.component().inject(this)

        f.a(true)
        setContentView(R.layout.activity_start_flow1)

        // An absent extra and a missing extras bundle both leave fresh as true.
        fresh = (intent?.extras?.getBoolean("FRESH", true)) ?: true
    }

    fun isFresh() = fresh

    var onBackPressedCallback: () -> Unit = {}

    /**
     * Back does nothing until a fragment assigns onBackPressedCallback.
     */
    override fun onBackPressed() = onBackPressedCallback()

}
