package app.ui2

import org.json.JSONObject

/** The server's full sync snapshot as SyncManager names it: ApiSnapshot (version, snapshot, error). */
fun SnapshotResult(version: Int, snapshot: JSONObject?, error: String?): ApiSnapshot = ApiSnapshot(version, snapshot, error, 0)
