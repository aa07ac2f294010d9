package com.braviria.techiapplib.course

import com.braviria.techiapplib.models.pdf.PdfSetModel

/**
 * Package-level state shared across screens; pdfSets is null until a screen assigns it.
 */
object PdfSetStore {
    var pdfSets: ArrayList<PdfSetModel>? = null
    var listener: PdfSetAdapter? = null
    var refreshing = false
    var loaded = false
}
