package com.garrevio.whitelabel.activities.f1startactivity

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatDelegate
import com.garrevio.whitelabel.activities.BaseActivity
import androidx.viewpager.widget.ViewPager
import com.garrevio.whitelabel.activities.f1startactivity.fragments.StartFragmentAdapter
import com.garrevio.whitelabel.activities.f1startactivity.fragments.ordertype.OrderTypeFragment
import com.garrevio.whitelabel.activities.startactivity.StartActivity
import com.garrevio.whitelabel.injection.AppInjector
import uk.co.hungrrr.pinopizza.R

class StartFlowActivity : BaseActivity() {

    private var fresh : Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppInjector.getComponent().inject(this)

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        setContentView(R.layout.activity_start_flow1)

        // An absent extra and a missing extras bundle both leave fresh as true.
        fresh = (intent?.extras?.getBoolean("FRESH", true)) ?: true

        val adapter = StartFragmentAdapter(supportFragmentManager)
        findViewById<ViewPager>(R.id.vpStartFlow).adapter = adapter
        val component = AppInjector.getComponent()
        // The order types read the business profile (business id, stores), and the start screen they
        // continue to needs the app style as well, so they show once both are loaded.
        component.ucGetBusinessProfile().execute(null).subscribe({
            component.ucAppStyleCheckUpdate().execute(null).subscribe({
                adapter.addFragments(OrderTypeFragment().also { it.setOnOrderTypeChosen(::continueToStart) })
            }, true, null)
        }, true, null)
        // Choosing a store to order to a table needs a backend session: the stored one, else a new one.
        component.ucRestoreSession().execute(true).subscribe({ restored ->
            if (!restored) component.ucRestoreSession().execute(false).subscribe({ }, true, null)
        }, true, null)
    }

    private fun continueToStart() {
        startActivity(Intent(this, StartActivity::class.java).putExtra("FRESH", fresh))
    }

    fun isFresh() = fresh

    var onBackPressedCallback: () -> Unit = {}

    /**
     * Back does nothing until a fragment assigns onBackPressedCallback.
     */
    override fun onBackPressed() = onBackPressedCallback()

}
