// Stand-in for ShareSDK's OnekeyShare (not served by any registry): hands the title, text and link to
// Android's own share, or to the SMS app for the ShortMessage platform.
package cn.sharesdk.onekeyshare;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

import cn.sharesdk.system.text.ShortMessage;

public class OnekeyShare {
    private String platform, title, titleUrl, url, text, imagePath;

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void show(Context context) {
        Intent intent;
        // Unlike ShareSDK, which sends to the named platform's own app, a QQ or Wechat platform
        // here still opens Android's general chooser.
        if (ShortMessage.NAME.equals(platform)) {
            intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
            intent.putExtra("sms_body", text);
        } else {
            String link = url != null ? url : titleUrl;
            Intent send = new Intent(Intent.ACTION_SEND);
            send.setType(imagePath == null ? "text/plain" : "image/*");
            send.putExtra(Intent.EXTRA_SUBJECT, title);
            send.putExtra(Intent.EXTRA_TEXT, link == null ? text : text + "\n" + link);
            if (imagePath != null) {
                send.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imagePath)));
            }
            intent = Intent.createChooser(send, title);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
