/*
 * Probe whose dispatch reports whether the device's SIM is ready. It returns Boolean.TRUE only
 * when a TelephonyManager is obtained from the application context and its state is
 * SIM_STATE_READY; an absent, locked or unknown SIM gives FALSE.
 */
package app.device.id;

import android.telephony.TelephonyManager;

final class SimCardChecker extends EventSender.BaseProbe {
    SimCardChecker() {
    }

    @Override
    public Object dispatch(int opcode, long value, String text, Object payload) throws Throwable {
        TelephonyManager telephonyManager = (TelephonyManager) AppContextHolder.getInstance().getContext().getApplicationContext()
                .getSystemService((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}));
        // A null service yields FALSE instead of a NullPointerException.
        return telephonyManager != null && telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY ? Boolean.TRUE : Boolean.FALSE;
    }
}
