/*
 * Returns a new random UUID string on each probe call, ignoring every argument.
 */
package app.device.id;

import java.util.UUID;

final class UuidGenerator2 extends ProbeRegistry.BaseProbe {

    @Override
    protected Object probe(int code, long number, String text, Object argument) {
        return UUID.randomUUID().toString();
    }
}
