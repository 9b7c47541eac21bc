// Stand-in for ShareSDK (not served by any registry). The stand-in shares through Android's own share,
// which needs no set-up and no app key.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
    public static void initSDK(Context context) {
    }
}
