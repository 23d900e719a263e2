/*
 * Plain welcome page of the tutorial that inflates a fixed layout. onAttach injects the tracker
 * before onResume uses it.
 */
package com.velrino.zonealarm.mobilesecurity.fragments.tutorial

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.velrino.zonealarm.mobilesecurity.ZaApplication
import com.velrino.zonealarm.mobilesecurity.tracking.Callback
import gr.cosmote.mobilesecurity.R
import javax.inject.Inject

class WelcomeFragment : Fragment() {

    @Inject
    internal lateinit var tracker: Callback

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.welcome_fragment, container, false)

        return view
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not only when the page is first shown.
        tracker.onSizeChanged(10)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        (context.applicationContext as ZaApplication).zaComponent.inject(this)
    }

}
