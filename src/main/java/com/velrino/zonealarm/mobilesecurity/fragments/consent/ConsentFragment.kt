/*
 * Shows the terms screen, in which the license agreement and privacy policy phrases in the body
 * text open their own URLs when tapped, and the two buttons pass acceptance or refusal to the host
 * activity. onCreateView first fills the body from a format string that takes both phrases, and
 * only then calls setupLinks, because the spans are placed by searching that finished text for
 * each phrase. onResume recolors the status bar on API 21 and above.
 */
package com.velrino.zonealarm.mobilesecurity.fragments.consent

import android.os.Build
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import com.velrino.zonealarm.mobilesecurity.Activities.ClientConsentActivity
import com.velrino.zonealarm.mobilesecurity.binding.TermsAndConditionsBinding
import com.velrino.zonealarm.mobilesecurity.core.openUrl
import gr.cosmote.mobilesecurity.R

class ConsentFragment : BaseConsentFragment() {

    companion object {
        private val TAG = ConsentFragment::class.java.simpleName
    }

    private lateinit var binding: TermsAndConditionsBinding

    override fun setupViews() {
    }

    /**
     * Create span object for each term.
     * Put each span object in a string object.
     * Set the string on the text view
     */
    private fun setupLinks(textView: TextView) {
        applyClickSpans(textView,
                getString(R.string.end_user_license_agrement) to View.OnClickListener { openEulaLink() },
                getString(R.string.privacy_policy) to View.OnClickListener { openPrivacyLink() }
        )
    }

    /**
     * Copies the view's current text into a SpannableString and, for each (phrase, listener) pair,
     * spans the first occurrence of the phrase. For example, in "Accept EULA now" the phrase
     * "EULA" is found at index 7, so the span covers 7 to 11 and is exclusive at both ends, so it
     * does not grow when text is typed at its edges. Each phrase must occur in the text, and later
     * occurrences of the same phrase stay plain.
     */
    private fun applyClickSpans(textView: TextView, vararg clickSpans: Pair<String, View.OnClickListener>) {


        val myString = SpannableString(textView.text)

        for (clickSpan in clickSpans) {
            val clickableSpan = ConsentLinkSpan(clickSpan)
            val startIndex = textView.text.toString().indexOf(clickSpan.first)
            myString.setSpan(clickableSpan, startIndex, startIndex + clickSpan.first.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        // Without LinkMovementMethod, taps on the text never reach the ClickableSpan, so the links
        // would do nothing.
        textView.movementMethod = LinkMovementMethod.getInstance()
        textView.setText(myString, TextView.BufferType.SPANNABLE)

    }

    override fun getScreenName() = TAG

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_consent, container, false)

        binding.consentPageText.text = getString(R.string.eula_page_main_text,
                getString(R.string.end_user_license_agrement),
                getString(R.string.privacy_policy))


        // Create span for each term in the label
        setupLinks(binding.consentPageText)

        // Both buttons cast the activity, so this fragment must be hosted by ClientConsentActivity
        // or a click throws ClassCastException.
        binding.positiveButton.setOnClickListener {
            (activity as ClientConsentActivity).onTermsAccepted()
        }

        binding.negativeButton.setOnClickListener { (activity as ClientConsentActivity).onTermsDeclined() }

        return binding.root
    }

    private fun openEulaLink() {
        openUrl(requireActivity(), getString(R.string.eula_link))
    }

    private fun openPrivacyLink() {
        openUrl(requireActivity(), getString(R.string.privacy_policy_link))
    }

    override fun onResume() {
        super.onResume()
        // Window.statusBarColor exists only from Lollipop, and the color is drawn only when the
        // window has FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS, so the flag is added first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            activity?.window?.statusBarColor = ContextCompat.getColor(requireContext(), R.color.primary_dark)
        }
    }

    /**
     * Passes the click to the listener in its pair; the phrase string itself is not used here.
     */
    private class ConsentLinkSpan(private val link: Pair<String, View.OnClickListener>) : ClickableSpan() {
        override fun onClick(view: View) {
            link.second.onClick(view)
        }
    }

}
