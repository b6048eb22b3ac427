/*
 * An alert from the API. Its message arrives nested under embedded, and either level may be null.
 */
package com.vallelix.module.data.model.api.response

data class AlertResponse(val embedded: Embedded?) {
    data class Embedded(val message: MessageResponse?)
}
