/*
 * Shows one FAQ entry in a bottom sheet: the Content object comes from the navigation arguments
 * and is bound into the layout. Its HTML description is parsed, and each link is swapped for a
 * clickable span that opens the URL with ACTION_VIEW. The detail card is given a minimum height of
 * 70% of the screen height. The view binding exists only between onCreateView and onDestroyView.
 */
package com.torririx.amplitest.fragment.support

import android.content.Intent
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.navigation.fragment.navArgs
import com.brataza.amplitest.databinding.FragmentFaqDialogBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.torririx.amplitest.model.support.section.Content

class FAQDialogFragment: BottomSheetDialogFragment() {

    companion object {
        const val TAG = "FAQDialogFragment"
    }

    val args: FAQDialogFragmentArgs by navArgs()

    // To be retrieved from the navigation graph when available
    var faqContent: Content? = null

    // Binding view object
    private var _binding: FragmentFaqDialogBinding? = null
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentFaqDialogBinding.inflate(inflater, container, false)

        // Posting defers the sizing until the root view has been attached. Resources.getSystem()
        // gives the full screen height, so a 2000 px screen yields a minimum of 1400 px.
        binding.root.post {
            val screenHeight = Resources.getSystem().displayMetrics.heightPixels
            binding.faqDetailCard.minimumHeight = (screenHeight * 0.7).toInt()
        }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // faqContent must be set here, before the non-null assertion further down reads its
        // description.
        faqContent = args.faqContent

        binding.faqContent = faqContent

        dialog?.setOnShowListener {
            val bg = view.parent as ViewGroup
            bg.background = ColorDrawable(Color.TRANSPARENT)
        }

        setTextViewHTML(binding.descriptionDetailTextView, faqContent!!.description)


        binding.closeFaqDetailButton.setOnClickListener {
            dismiss()
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun makeLinkClickable(strBuilder: SpannableStringBuilder, span: URLSpan) {
        // The start, end and flags are copied so the new clickable span covers exactly the text of
        // the original link.
        val start = strBuilder.getSpanStart(span)
        val end = strBuilder.getSpanEnd(span)
        val flags = strBuilder.getSpanFlags(span)
        val clickable: ClickableSpan = object : ClickableSpan() {
            override fun onClick(view: View) {
                var url = span.url
                if (Uri.parse(url).scheme == null) {
                    url = url.replace("\\\"", "")
                    url = "https://$url"
                } else {
                    url = url.replace("\\\"", "")
                }
                val uri =  Uri.parse(url)
                val i = Intent(Intent.ACTION_VIEW, uri)
                startActivity(i)
            }
        }
        strBuilder.setSpan(clickable, start, end, flags)
        // Removing the URLSpan leaves a single click handler on the link text.
        strBuilder.removeSpan(span)
    }

    /**
     * Parses the HTML in compact mode and copies the result into a mutable builder. It finds every
     * URLSpan across the whole text and replaces each one with a clickable span.
     */
    protected fun setTextViewHTML(text: TextView, html: String?) {
        val sequence: CharSequence =
            Html.fromHtml(html, Html.FROM_HTML_MODE_COMPACT)
        val strBuilder = SpannableStringBuilder(sequence)
        val urls = strBuilder.getSpans(
            0, sequence.length, URLSpan::class.java
        )
        for (span in urls) {
            makeLinkClickable(strBuilder, span)
        }
        text.text = strBuilder
        // LinkMovementMethod is needed, or the TextView does not pass taps to the clickable spans.
        text.movementMethod = LinkMovementMethod.getInstance()
    }
}
