package app.device.id;

/**
 * The registration config's adapter; the app adds nothing to the registration.
 */
final class InstallConfigAdapter {
}
