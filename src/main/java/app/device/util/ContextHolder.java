/*
 * Lazily fills a process-wide static Context from AppContext.getContext() and throws a
 * RuntimeException if that is still null, so callers can use context directly once ensureContext
 * returns.
 */
package app.device.util;

import android.content.Context;
import android.util.Log;

import com.g.is.AppContext;

public class ContextHolder {
    public static Context context;

    /**
     * 必须在init()之后调用才有效
     */
    public static void ensureContext() {
        if (context == null) {
            Log.d("Devis", "SPUtil.context=" + context);
            context = AppContext.getContext();
            Log.d("Devis", "SPUtil.context2=" + (context == null ? null : context.hashCode()));

            if(null == context)
                throw new RuntimeException("mContext is null，init() method is not execute");
        }
    }

}
