package app.device.id;

/**
 * The registration config's hook; the app changes nothing in the registration.
 */
final class InstallConfigHook {
}
