package xh.xinhehuijin;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import loanserver.LoanServer;

/**
 * The start command (README): starts the loan server stand-in, points the app at it, and lets Robolectric
 * start the app as Android does, MyApplication, then the launcher activity. After the main looper has run
 * for a few seconds (args[0], default 5) it prints the activity on top and its texts and saves a screenshot
 * to target/start.png. Not a test: the test command does not run it.
 */
public class Start {
    static int seconds = 5;

    public static void main(String[] args) throws Exception {
        seconds = args.length > 0 ? Integer.parseInt(args[0]) : seconds;
        LoanServer server = new LoanServer(0);
        System.setProperty("loanapp.server", server.root());
        System.out.println("loan server stand-in at " + server.root());
        Result result = JUnitCore.runClasses(Launch.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        server.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public static class Launch {
        @Test
        public void launch() throws Exception {
            Host host = new Host();
            host.launch();
            long end = System.currentTimeMillis() + seconds * 1000L;
            while (System.currentTimeMillis() < end) {
                host.run(50);
                Thread.sleep(50);
            }
            Activity top = host.top();
            System.out.println("on top: " + top.getClass().getName());
            System.out.println("texts: " + Host.texts(top));
            View decor = top.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            File file = new File("target/start.png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screenshot: " + file.getAbsolutePath());
        }
    }
}
