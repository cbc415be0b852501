package app.common

import com.google.android.datatransport.runtime.scheduling.jobscheduling.AlarmManagerSchedulerBroadcastReceiver
import java.net.HttpURLConnection
import java.net.URL

/** Mode 0 does no work; any other mode sends a HEAD request to the server health endpoint. Failures are ignored. */
class HealthPinger(val mode: Int) : Runnable {
    override fun run() {
        if (mode == 0) {
            val checker = AlarmManagerSchedulerBroadcastReceiver.a
        } else {
            try {
                val conn = URL(System.getProperty("shop.api", "https://sync-server.example") + "/api/health").openConnection() as HttpURLConnection
                // Connecting and reading are each limited to 3000 ms.
                conn.requestMethod = "HEAD"; conn.connectTimeout = 3000; conn.readTimeout = 3000
                // Reading responseCode sends the HEAD request. Its failure is ignored, as is any
                // failure from opening the connection.
                try { conn.responseCode } catch (e: Exception) {}
                conn.disconnect()
            } catch (e: Exception) {}
        }
    }
}
