/*
 * Checks that AccountDataStore keeps values in memory while no account is set. Once setAccount is
 * called, the values are written into that account's user data, with the store's suffix appended
 * to each key.
 */
package app.device.id;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AccountDataStoreTest {
    @Test
    public void keepsValuesUntilTheAccountIsKnownThenStoresThemInIt() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        AccountDataStore store = new AccountDataStore(app, "_did");
        store.putValue("device_id", "1234");
        store.putValues("ids", new String[] {"a", "b"});
        assertEquals("1234", store.getValue("device_id"));
        assertNull(store.getValue("other"));

        Account account = new Account("coffee", "com.sysarel.coffeebook");
        AccountManager accounts = AccountManager.get(app);
        shadowOf(accounts).addAccount(account);
        store.setAccount(account);
        // The write lands after setAccount returns, so this polls up to 100 times at 50 ms, about
        // 5 s, for the key ids_did.
        for (int i = 0; i < 100 && accounts.getUserData(account, "ids_did") == null; i++) {
            Thread.sleep(50);
        }
        // "device_id" plus the suffix "_did" gives the stored key "device_id_did".
        assertEquals("1234", accounts.getUserData(account, "device_id_did"));
        assertArrayEquals(new String[] {"a", "b"}, store.getValues("ids"));
    }
}
