package com.vallelix.extensions

import org.threeten.bp.LocalDateTime
import org.threeten.bp.format.DateTimeFormatter

/** As 2026-12-20T10:30:00, the form the API reads dates in. */
fun LocalDateTime.toIsoString(): String = format(DateTimeFormatter.ISO_LOCAL_DATE_TIME)
