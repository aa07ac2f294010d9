package com.braviria.techiapplib.util

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.text.Html
import android.util.Patterns
import com.braviria.techiapplib.models.newOtpLoginModel.UserInfo
import java.io.ByteArrayOutputStream

/**
 * Process-wide flags and small helpers for titles, HTML, images, video ids and bundled files.
 */
class AppUtils {

    /**
     * Text and raw-resource helpers, also reached as AppUtils.densityUtils.
     */
    object DensityUtils {
        @JvmStatic
        fun truncate(text: String?, maxLength: Int): String = AppUtils.truncate(text, maxLength)

        @JvmStatic
        fun limitLength(text: String?, maxLength: Int): String = AppUtils.truncate(text, maxLength)

        /**
         * The whole raw resource as UTF-8 text.
         */
        @JvmStatic
        fun readRaw(context: Context, resId: Int): String =
            context.resources.openRawResource(resId).bufferedReader(Charsets.UTF_8).use { it.readText() }
    }

    /**
     * Image compression, also reached as AppUtils.imageCompressor.
     */
    object ImageCompressor {
        @JvmStatic
        fun compress(uri: Uri, context: Context, maxSize: Int, quality: Int): ByteArray =
            AppUtils.compressImage(uri, context, maxSize, quality)
    }

    companion object {
        /** Set by the admin_v2 lookup in UpdateCheckActivity; true only for an active admin. */
        @JvmField
        var isAdmin = false

        /** The signed-in user's users_v2 document, set by BaseActivity.syncUserSession. */
        @JvmField
        var currentUser: UserInfo? = null

        @JvmField
        val densityUtils = DensityUtils

        @JvmField
        val imageCompressor = ImageCompressor

        /**
         * The installed app's versionCode.
         */
        @JvmStatic
        @Suppress("DEPRECATION")
        fun currentVersionCode(context: Context): Int =
            context.packageManager.getPackageInfo(context.packageName, 0).versionCode

        /**
         * The title as plain text: HTML tags dropped, entities decoded, ends trimmed.
         */
        @JvmStatic
        @Suppress("DEPRECATION")
        fun formatTitle(text: String?): String {
            if (text.isNullOrEmpty()) return ""
            return Html.fromHtml(text).toString().trim()
        }

        /**
         * The title as plain text (see formatTitle), cut to at most maxLength characters.
         */
        @JvmStatic
        fun truncate(text: String?, maxLength: Int): String {
            val plain = formatTitle(text)
            return if (plain.length > maxLength) plain.substring(0, maxLength) else plain
        }

        @JvmStatic
        fun shorten(text: String?, maxLength: Int): String = truncate(text, maxLength)

        @JvmStatic
        fun shortenText(text: String?, maxLength: Int): String = truncate(text, maxLength)

        @JvmStatic
        fun compressMyLongTitle(text: String?, maxLength: Int): String = truncate(text, maxLength)

        @JvmStatic
        fun formatText(text: String?, maxLength: Int): String = truncate(text, maxLength)

        /**
         * An HTML fragment (a title from the editor) as a whole page for a WebView.
         */
        @JvmStatic
        fun wrapHtml(html: String?): String =
            "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"></head>" +
                    "<body style=\"margin:0\">" + (html ?: "") + "</body></html>"

        @JvmStatic
        fun toHtml(html: String?): String = wrapHtml(html)

        @JvmStatic
        fun toHtmlPage(html: String?): String = wrapHtml(html)

        /**
         * The bundled asset file as UTF-8 text.
         */
        @JvmStatic
        fun readJsonFile(context: Context, fileName: String): String =
            context.assets.open(fileName).bufferedReader(Charsets.UTF_8).use { it.readText() }

        @JvmStatic
        fun dpToPx(dp: Int): Int = Math.round(dp * Resources.getSystem().displayMetrics.density)

        @JvmStatic
        fun isValidEmail(email: String?): Boolean =
            !email.isNullOrBlank() && Patterns.EMAIL_ADDRESS.matcher(email).matches()

        /**
         * The picked image, scaled so that its longer side is at most maxSize pixels, as JPEG
         * bytes at the given quality.
         */
        @JvmStatic
        fun compressImage(uri: Uri, context: Context, maxSize: Int, quality: Int): ByteArray {
            val original = context.contentResolver.openInputStream(uri).use { BitmapFactory.decodeStream(it) }
                ?: throw IllegalArgumentException("Not an image: $uri")
            val longer = Math.max(original.width, original.height)
            val bitmap = if (longer > maxSize) {
                val scale = maxSize.toFloat() / longer
                Bitmap.createScaledBitmap(
                    original,
                    Math.max(1, Math.round(original.width * scale)),
                    Math.max(1, Math.round(original.height * scale)),
                    true
                )
            } else original
            val out = ByteArrayOutputStream()
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out)
            return out.toByteArray()
        }

        @JvmStatic
        fun getScaledCompressedResource(uri: Uri, context: Context, maxSize: Int, quality: Int): ByteArray =
            compressImage(uri, context, maxSize, quality)

        @JvmStatic
        fun compress(uri: Uri, context: Context, maxSize: Int, quality: Int): ByteArray =
            compressImage(uri, context, maxSize, quality)

        private val YOUTUBE_ID = Regex("(?:v=|/embed/|youtu\\.be/|/shorts/|/live/|/v/)([A-Za-z0-9_-]{11})")

        /**
         * The 11-character YouTube id from a watch, short, embed or live URL; anything else is
         * taken to be the id already and comes back trimmed.
         */
        @JvmStatic
        fun extractVideoId(videoId: String): String =
            YOUTUBE_ID.find(videoId)?.groupValues?.get(1) ?: videoId.trim()

        @JvmStatic
        fun resolveVideoId(videoId: String): String = extractVideoId(videoId)

        @JvmStatic
        fun compressVideoId(videoId: String): String = extractVideoId(videoId)

        /** When true, PaymentDetailsAdapter rows made from then on report taps on their icon. */
        @JvmField
        var itemClickEnabled = false
    }
}
