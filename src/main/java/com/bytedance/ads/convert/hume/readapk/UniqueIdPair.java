package com.bytedance.ads.convert.hume.readapk;

/**
 * An app unique id together with where it was read from.
 */
public class UniqueIdPair<S, I> {
    private final S source;
    private final I id;

    public UniqueIdPair(S source, I id) {
        this.source = source;
        this.id = id;
    }

    public S getSource() {
        return source;
    }

    public I getId() {
        return id;
    }
}
