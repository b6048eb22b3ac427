/*
 * SQLite storage for messages. Each row holds one message's JSON, its network and an optional
 * collection label. Every write goes through write(), which runs a block in one transaction and
 * then fires DBUpdateTrigger. Reads go through query(), which parses each row's JSON with the
 * shared Gson. Repositories listen on the trigger and re-read through the getters, so any write
 * that skips write() goes unseen by observers.
 */
package com.vallelix.storage

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.google.gson.Gson
import com.vallelix.module.data.model.api.response.MessageResponse
import com.vallelix.module.data.model.api.response.UserResponse
import com.vallelix.storage.repository.DBUpdateTrigger
import com.vallelix.storage.repository.DBUpdateTriggerIndex
import java.util.Date

/**
 * The app's local database. Messages of every type, tasks among them, are rows of one table,
 * each kept as its API JSON; a task synced into a list also carries that list's collection.
 * Every write fires the update trigger of what it changed.
 */
class DBHandler(
    context: Context,
    private val gson: Gson,
    private val dbUpdateTrigger: DBUpdateTrigger,
) : SQLiteOpenHelper(context, "vallelix.db", null, 1), IDBHandler {

    /**
     * Runs only when the file is first created. With eid as the primary key, there is one row per
     * message across all networks and collections.
     */
    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(
            "CREATE TABLE messages (eid TEXT PRIMARY KEY, network_eid TEXT NOT NULL, collection TEXT, json TEXT NOT NULL)"
        )
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) = Unit

    /**
     * put replaces rows by eid, so a task already stored under another collection moves to this
     * one; the last list written wins.
     */
    override fun setTasks(networkEid: String, messages: List<MessageResponse>, collection: String) =
        write(DBUpdateTriggerIndex.Tasks) {
            // Clearing first drops tasks the server no longer lists. Inside the transaction, a
            // failed insert rolls this delete back as well.
            delete("messages", "network_eid = ? AND collection = ?", arrayOf(networkEid, collection))
            messages.forEach { put(networkEid, it, collection) }
        }

    override fun replaceTask(networkEid: String, message: MessageResponse) =
        write(DBUpdateTriggerIndex.Tasks) { put(networkEid, message) }

    override fun updateTaskStatus(
        networkEid: String,
        messageEid: String,
        isCompleted: Boolean,
        completedBy: UserResponse?,
        completedDate: Date?,
    ) = write(DBUpdateTriggerIndex.Tasks) {
        // If the task is not stored, the table stays unchanged, yet the triggers still fire.
        getTask(networkEid, messageEid)?.let {
            // Rewrites the whole row with put. The null collection keeps the task in its list.
            put(networkEid, it.copy(isCompleted = isCompleted, completedBy = completedBy, completedDate = completedDate))
        }
    }

    override fun getTasks(networkEid: String, collection: String) =
        query("network_eid = ? AND collection = ?", networkEid, collection)

    override fun getTask(networkEid: String, taskEid: String) =
        query("network_eid = ? AND eid = ?", networkEid, taskEid).firstOrNull()

    /**
     * Unlike getTask, this matches the eid in any network.
     */
    fun getMessage(messageEid: String) = query("eid = ?", messageEid).firstOrNull()

    /**
     * A new message stored here gets a NULL collection, so getTasks never returns it.
     */
    fun saveMessage(networkEid: String, message: MessageResponse) =
        write(DBUpdateTriggerIndex.Messages) { put(networkEid, message) }

    /** A null collection keeps the one the message is stored under, if any. */
    private fun SQLiteDatabase.put(networkEid: String, message: MessageResponse, collection: String? = null) =
        execSQL(
            "INSERT OR REPLACE INTO messages (eid, network_eid, collection, json) " +
                "VALUES (?, ?, COALESCE(?, (SELECT collection FROM messages WHERE eid = ?)), ?)",
            arrayOf(message.eid, networkEid, collection, message.eid, gson.toJson(message))
        )

    /**
     * Rows come back in no set order. No match gives an empty list. use closes the cursor even if
     * parsing throws.
     */
    private fun query(selection: String, vararg args: String): List<MessageResponse> =
        readableDatabase.query("messages", arrayOf("json"), selection, args, null, null, null).use { cursor ->
            generateSequence { if (cursor.moveToNext()) cursor.getString(0) else null }
                .map { gson.fromJson(it, MessageResponse::class.java) }
                .toList()
        }

    // Tasks are messages too, so a task write fires both triggers.
    private fun write(index: DBUpdateTriggerIndex, block: SQLiteDatabase.() -> Unit) {
        with(writableDatabase) {
            // endTransaction commits only when setTransactionSuccessful has run, so an exception
            // in block undoes all of its changes.
            beginTransaction()
            try {
                block()
                setTransactionSuccessful()
            } finally {
                endTransaction()
            }
        }
        // Fired after the commit, so listeners that re-query see the new rows. If block throws, no
        // trigger fires.
        dbUpdateTrigger.trigger(index)
        if (index == DBUpdateTriggerIndex.Tasks) dbUpdateTrigger.trigger(DBUpdateTriggerIndex.Messages)
    }
}
