package com.safedk.android.analytics.events;

import com.safedk.android.analytics.StatsCollector;
import com.safedk.android.analytics.events.base.StatsEvent;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

/** The app going to the foreground or the background, in a user session (a new one when none is given). */
public class UserSessionEvent extends StatsEvent {

    private static final long serialVersionUID = 1L;
    private final boolean background;
    private final String sessionId;

    public UserSessionEvent(boolean background, String sessionId, long eventTime) {
        // Stamped with the given time in seconds, not now, and always under "com.safedk".
        super("com.safedk", StatsCollector.EventType.UserSession, eventTime);
        this.background = background;
        // A null id starts a new random session, which getSessionId then hands out.
        this.sessionId = sessionId != null ? sessionId : UUID.randomUUID().toString();
    }

    public String getSessionId() {
        return sessionId;
    }

    @Override
    protected String getKey() {
        // The timestamp is part of the key, so changes aggregate only when they share the session,
        // the direction and the second.
        return sessionId + "|" + (background ? "background" : "foreground") + "|" + getTimestamp();
    }

    @Override
    public JSONObject toJson() throws JSONException {
        return super.toJson().put("sessionId", sessionId).put("background", background);
    }
}
