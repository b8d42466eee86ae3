package app.device.id;

final class StartupTasks {
    private StartupTasks() {
    }

    /** Takes the first battery sample, before the core asks for one. */
    static void run() {
        BatteryMonitor.getInstance(AppContextHolder.getInstance().getContext()).recordSample();
    }
}
