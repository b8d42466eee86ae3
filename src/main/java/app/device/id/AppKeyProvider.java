/*
 * Reads an app key string from the application's manifest metadata and puts it into the shared
 * JSON object under "appkey". It is one BaseInfoProvider whose collect step fills that object.
 */
package app.device.id;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

public class AppKeyProvider extends BaseInfoProvider {

    private Context context;

    AppKeyProvider(Context ctx) {
        // Caching on, network off.
        super(true, false);
        this.context = ctx;
    }

    @Override
    protected boolean collect(JSONObject jsonObject) throws JSONException, SecurityException {
        String packName = context.getPackageName();
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(packName, PackageManager.GET_META_DATA);
            Bundle bundle = appInfo.metaData;
            if (bundle != null) {
                // If the metadata has no such entry, getString gives null, and org.json's put with
                // a null value removes "appkey" rather than storing null.
                jsonObject.put("appkey", bundle.getString(("UMENG" + "_" + "APPKEY")));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Returns true even when the package lookup fails or the app has no metadata.
        return true;
    }
}
