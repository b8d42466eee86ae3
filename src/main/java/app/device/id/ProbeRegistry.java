package app.device.id;

final class ProbeRegistry {
    private ProbeRegistry() {
    }

    /** The core's handler base for handlers that answer through {@link #probe}. */
    abstract static class BaseProbe extends EventSender.BaseProbe {
        @Override
        public Object dispatch(int code, long number, String text, Object argument) {
            return probe(code, number, text, argument);
        }

        protected abstract Object probe(int code, long number, String text, Object argument);
    }
}
