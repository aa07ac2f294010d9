package com.braviria.techiapplib.course

import com.braviria.techiapplib.models.pdf.PdfSetModel

/**
 * Package-level state shared across screens; listData must be assigned before it is first read.
 */
lateinit var listData: ArrayList<PdfSetModel>
var listener: PdfSetAdapter? = null
var refreshing = false
var loaded = false
