/*
 * Ignores its arguments and returns the recent samples of the BatteryMonitor for the stored
 * application context.
 */
package app.device.id;

final class RemoteCallHandler extends BaseProbe {
    @Override
    public Object invoke(final int n, final long n2, final String s, final Object o) throws Throwable {
        return BatteryMonitor.getInstance(AppContextHolder.getInstance().getContext()).getRecentSamples();
    }
}
