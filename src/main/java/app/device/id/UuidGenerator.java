/*
 * Supplies a random version-4 UUID string from create, ignoring any args.
 */
package app.device.id;

import java.util.UUID;

final class UuidGenerator extends LazyValue<String> {
    @Override
    protected String create(Object... args) {
        return UUID.randomUUID().toString();
    }
}
