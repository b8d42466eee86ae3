/*
 * Declares only the callback through which a fetched id string is delivered.
 */
package app.device.id;

public interface ServiceIdProvider {
    interface IdCallback {
        void onIdFetched(String id);
    }
}
