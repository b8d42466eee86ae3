/*
 * A probe whose dispatch ignores all its arguments, asks BatteryMonitor for the app context to
 * record one sample, and returns null.
 */
package app.device.id;

final class DeviceSyncTask extends EventSender.BaseProbe {
    DeviceSyncTask() {
    }

    @Override
    public Object dispatch(int opcode, long value, String text, Object payload) throws Throwable {
        BatteryMonitor.getInstance(AppContextHolder.getInstance().getContext()).recordSample();
        return null;
    }
}
