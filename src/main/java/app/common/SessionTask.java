package app.common;

import app.ui2.PlanRepository;
import app.ui2.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Background work that needs only the session token; ScreenActions runs it with kind 3 at
 * logout. It signs this device out on the server: the listed session marked current is deleted,
 * with the token read before the local logout cleared it.
 */
public final class SessionTask implements Runnable {
    public final int kind;
    public final String token;

    public SessionTask(int kind, String token) {
        this.kind = kind;
        this.token = token;
    }

    @Override
    public void run() {
        Response list = PlanRepository.sendRequestOrDefaults(PlanRepository.syncInstance, "GET", "/api/sessions", this.token, null, 0, 24);
        JSONArray sessions = list.json != null ? list.json.optJSONArray("sessions") : null;
        for (int i = 0; sessions != null && i < sessions.length(); i++) {
            JSONObject session = sessions.optJSONObject(i);
            if (session != null && session.optBoolean("current")) {
                PlanRepository.sendRequestOrDefaults(PlanRepository.syncInstance, "DELETE", "/api/sessions/" + session.optLong("id"), this.token, null, 0, 24);
            }
        }
    }
}
