/*
 * Process-wide singleton holding an init status and the error from a failed init. getInstance
 * creates it on first use with double-checked locking on a volatile field, so every thread sees a
 * fully built instance. getInitError reads the error under the instance's lock.
 */
package app.device.id;

public class InitState {

    private static volatile InitState instance;
    private int initState = 0;
    private Throwable initError = null;

    private InitState() {
    }

    public static InitState getInstance() {
        if (instance == null) {
            synchronized (InitState.class) {
                if (instance == null)
                    instance = new InitState();
            }
        }
        return instance;
    }

    public synchronized Throwable getInitError() {
        return initError;
    }
}
