/*
 * A model with an optional due date; TaskModel implements it.
 */
package com.vallelix.module.data.model.domain

import java.util.Date

interface HasTaskModel {
    val dueDate: Date?
}
