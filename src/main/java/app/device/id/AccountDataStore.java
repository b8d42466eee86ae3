/*
 * Persists string values as user data on an Android Account through AccountManager, with a fixed
 * suffix appended to each key in putValue and getValue. Until setAccount supplies an account,
 * putValue buffers values in a concurrent map. getValue checks that buffer first, so buffered
 * values can be read back at once. setAccount then copies the buffer onto the account inside a
 * Runnable passed to u11c9.ᛮ and clears it. Arrays go through the same two methods as one
 * newline-joined string.
 */
package app.device.id;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.text.TextUtils;

import com.bytedance.bdinstall.u11c9;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class AccountDataStore extends BaseDataStore {
    private Account account;
    private final AccountManager accountManager;
    /**
     * Holds values written before an account is known, keyed with the suffix already appended; it
     * is emptied once its entries are written to the account.
     */
    private final ConcurrentHashMap<String, String> pendingValues = new ConcurrentHashMap<String, String>();
    private final String keySuffix;


    @Override
    public void putValue(String key, String value) {
        // The suffix is added before anything else, so pending and account entries share one key
        // form: key "id" with suffix "_x" is stored as "id_x".
        key += keySuffix;
        // A null value is dropped rather than stored, so it never clears an existing entry.
        if (value == null) {
            return;
        }
        if (account == null) {
            pendingValues.put(key, value);
            return;
        }
        try {
            accountManager.setUserData(account, key, value);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getValue(String key) {
        key += keySuffix;
        // A non-empty pending value wins over the account's copy; an empty string falls through to
        // the account lookup.
        String val = pendingValues.get(key);
        if (!TextUtils.isEmpty(val)) {
            return val;
        }
        if (account == null) {
            return null;
        }
        try {
            return accountManager.getUserData(account, key);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    AccountDataStore(Context context, String suffix) {
        accountManager = AccountManager.get(context);
        keySuffix = suffix;
    }

    void setAccount(final Account acc) {
        // A null account is ignored and leaves any earlier account in place; with nothing pending,
        // no Runnable is created.
        if (acc != null) {
            this.account = acc;
            if (pendingValues.size() <= 0) {
                return;
            }
            // values stored before the account was known are written to it in the background
            u11c9.ᛮ(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (pendingValues.size() <= 0 || accountManager == null) {
                            return;
                        }
                        Set<Map.Entry<String, String>> pendingValuesSet = pendingValues.entrySet();
                        for (Map.Entry<String, String> entry : pendingValuesSet) {
                            if (entry == null) {
                                continue;
                            }
                            // Writes to acc as captured when setAccount was called, not to the
                            // field, so a later setAccount does not redirect this copy.
                            accountManager.setUserData(acc, entry.getKey(), entry.getValue());
                        }
                        // Reached only after every write succeeds; if one throws, the catch skips
                        // this and the values stay pending.
                        pendingValues.clear();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    @Override
    protected void putValues(String key, String[] values) {
        if (values == null) {
            return;
        }
        // Joins with "\n", so {"a","b"} becomes "a\nb"; getValues splits on the same separator, so
        // an element that itself holds a newline comes back as two.
        putValue(key, TextUtils.join("\n", values));
    }

    @Override
    protected String[] getValues(String key) {
        String value = getValue(key);
        // A missing or empty string gives null rather than an empty array.
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        return value.split("\n");
    }
}
