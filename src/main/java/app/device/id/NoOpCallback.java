package app.device.id;

import com.bytedance.bdinstall.u1765;

import org.json.JSONObject;

/**
 * A no-op implementation of {@link u1765}.
 */
final class NoOpCallback implements u1765 {
    NoOpCallback() {
    }

    @Override
    public void ᑞ(String sessionId, JSONObject eventData) {
    }
}
