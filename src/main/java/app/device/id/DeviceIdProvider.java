/*
 * Supplies a device ID, with or without a flag, and a UDID.
 */
package app.device.id;

public interface DeviceIdProvider
{
    public String getDeviceId();

    public String getDeviceId(final boolean p0);

    public String getUdid();
}
