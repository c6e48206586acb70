package norravio.android.scanner.ui.ocr

import com.google.gson.annotations.SerializedName

/**
 * The `words_result` of a business-card recognition: every field the service finds comes as a list of strings.
 */
data class WordsResult(
    @SerializedName("NAME") val name: List<String>? = null,
    @SerializedName("MOBILE") val mobile: List<String>? = null,
    @SerializedName("TEL") val tel: List<String>? = null,
    @SerializedName("EMAIL") val email: List<String>? = null,
    @SerializedName("TITLE") val title: List<String>? = null,
    @SerializedName("COMPANY") val company: List<String>? = null,
    @SerializedName("ADDR") val addr: List<String>? = null,
    @SerializedName("URL") val url: List<String>? = null,
    @SerializedName("FAX") val fax: List<String>? = null,
    @SerializedName("PC") val pc: List<String>? = null
) {
    private fun List<String>?.joined() = this?.filter { it.isNotBlank() }?.joinToString(" ").orEmpty()

    /** The contact the recognised words make; what has no field of its own (site, fax, postcode) goes to the remark. */
    fun buildContact(): Contact {
        val phone = mobile.joined().ifEmpty { tel.joined() }
        val others = listOf(if (mobile.joined().isEmpty()) "" else tel.joined(), url.joined(), fax.joined(), pc.joined())
        return Contact(
            name.joined(),
            phone,
            email.joined(),
            title.joined(),
            company.joined(),
            addr.joined(),
            others.filter { it.isNotEmpty() }.joinToString(" ")
        )
    }

    companion object {
        // string decoders its callers name; they return their argument unchanged
        @JvmStatic
        fun a(s: String): String = s

        @JvmStatic
        fun b(s: String): String = s

        @JvmStatic
        fun decodeString(s: String): String = s
    }
}
