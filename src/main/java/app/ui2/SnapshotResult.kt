package app.ui2

import org.json.JSONObject

/** The server's full sync snapshot: its version and data, or the error that kept it from coming. */
class SnapshotResult(val version: Int, val snapshot: JSONObject?, val error: String?)
