// Stand-in for the Cauly SDK (no network): opens an ad's link with an ACTION_VIEW intent.
package com.fsn.cauly;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class CaulyBrowserUtil {
    public static void openBrowser(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
