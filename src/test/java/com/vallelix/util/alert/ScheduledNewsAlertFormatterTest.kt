/*
 * Checks the published-news alert text and the bold style on the news title.
 */
package com.vallelix.util.alert

import android.graphics.Typeface
import android.text.style.StyleSpan
import com.vallelix.AppTest
import com.vallelix.module.data.model.api.response.AlertResponse
import com.vallelix.module.data.model.api.response.MessageResponse
import org.junit.Assert.assertEquals
import org.junit.Test

class ScheduledNewsAlertFormatterTest : AppTest() {

    @Test
    fun alertTextHasTheNewsTitleInBold() {
        val message = MessageResponse("m1", "news", title = "Winter fair")
        // The news message comes in the alert's embedded part.
        val text = app.scheduledNewsAlertFormatter.getAlertText(AlertResponse(AlertResponse.Embedded(message)))

        // The title sits inside the fixed sentence at its placeholder.
        assertEquals("Your scheduled news Winter fair has been published", text.toString())
        // There is exactly one StyleSpan; it is bold and covers just the title.
        val bold = text.getSpans(0, text.length, StyleSpan::class.java).single()
        assertEquals(Typeface.BOLD, bold.style)
        assertEquals("Winter fair", text.substring(text.getSpanStart(bold), text.getSpanEnd(bold)))
    }

    @Test
    fun alertWithoutMessageGivesAnEmptyBoldPart() {
        // With no embedded message the title part is empty, so two spaces meet.
        val text = app.scheduledNewsAlertFormatter.getAlertText(AlertResponse(null))

        assertEquals("Your scheduled news  has been published", text.toString())
    }
}
