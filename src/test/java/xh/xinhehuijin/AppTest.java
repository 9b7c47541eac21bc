package xh.xinhehuijin;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;

import loanserver.LoanServer;
import xh.xinhehuijin.library.base.MyActivity;
import xh.xinhehuijin.utils.DialogUtils;
import xh.xinhehuijin.utils.InfoUtil;
import xh.xinhehuijin.utils.Urls;

/**
 * Each test: a fresh loan server stand-in on 127.0.0.1 (always the same port, which loanapp.server
 * names), a new app process and the host that plays Android's part.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    private static int port;
    protected LoanServer server;
    protected Host host;

    @Before
    public void startServer() throws Exception {
        if (port == 0) {
            try (ServerSocket free = new ServerSocket(0)) {
                port = free.getLocalPort();
            }
            System.setProperty("loanapp.server", "http://127.0.0.1:" + port + "/loanAppServer/");
        }
        server = new LoanServer(port);
        host = new Host();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Logs in through the server and stores the login info as LoginActivity does; no gesture lock asked. */
    protected void loggedIn(String mobileNo) throws Exception {
        InfoUtil.saveInfo(loginAnswer(mobileNo));
        prefs("lock").edit().putString("pwd", "0124").commit();
    }

    /** The server's answer to the login with that number and the password 123456. */
    protected String loginAnswer(String mobileNo) throws Exception {
        HashMap<String, String> h = new HashMap<>();
        h.put("mobileNo", mobileNo);
        h.put("password", "123456");
        HttpURLConnection login = (HttpURLConnection) new URL(Urls.LOGIN).openConnection();
        login.setDoOutput(true);
        login.getOutputStream().write(("jsonStr=" + URLEncoder.encode(Urls.BASE64URL(h), "UTF-8")).getBytes("UTF-8"));
        return read(login.getInputStream());
    }

    protected static String answer(String url) throws Exception {
        return read(new URL(url).openStream());
    }

    private static String read(InputStream stream) throws Exception {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = stream) {
            for (int b; (b = in.read()) >= 0; ) {
                body.write(b);
            }
        }
        return body.toString("UTF-8");
    }

    protected android.content.SharedPreferences prefs(String name) {
        return host.app.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T view(int id) {
        return (T) host.top().findViewById(id);
    }

    protected String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    protected void type(int id, String text) {
        ((EditText) view(id)).setText(text);
    }

    protected void click(int id) {
        click(view(id));
    }

    protected void click(View view) {
        view.performClick();
        host.step();
    }

    /** Waits until the screen's requests are answered (its loading dialog is gone). */
    protected void settle(final MyActivity activity) {
        host.await("answers", () -> activity.mDialog == null || !activity.mDialog.isShowing());
    }

    protected <T extends Activity> T awaitTop(final Class<T> type) {
        host.await(type.getSimpleName() + " on top", () -> type.isInstance(host.top()));
        return type.cast(host.top());
    }

    protected void awaitToast(final String text) {
        host.await("toast " + text, () -> ShadowToast.showedToast(text));
    }

    /** The app's own message dialog that is showing now, once it shows. */
    protected DialogUtils awaitDialog() {
        host.await("a dialog", () -> dialog() != null);
        return dialog();
    }

    protected DialogUtils dialog() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof DialogUtils && dialog.isShowing()) {
                return (DialogUtils) dialog;
            }
        }
        return null;
    }

    /** Draws on the screen's gesture lock through the points (0–8, row by row), as a finger does. */
    protected void draw(int... points) {
        draw(view(R.id.lock), points);
    }

    protected void draw(View lock, int... points) {
        float cell = Math.min(lock.getWidth(), lock.getHeight()) / 3f;
        long time = SystemClock.uptimeMillis();
        for (int i = 0; i < points.length; i++) {
            float x = (lock.getWidth() - 3 * cell) / 2 + (points[i] % 3 + 0.5f) * cell;
            float y = (lock.getHeight() - 3 * cell) / 2 + (points[i] / 3 + 0.5f) * cell;
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            lock.dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, y, 0));
            if (i == points.length - 1) {
                lock.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
        host.step();
    }

    /** Picks the item on the wheel dialog that is showing and confirms it. */
    protected void pick(String item) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        NumberPicker wheel = (NumberPicker) dialog.findViewById(R.id.wv);
        wheel.setValue(Arrays.asList(wheel.getDisplayedValues()).indexOf(item));
        click(dialog.findViewById(R.id.selectDate));
    }

    /** Picks the date on the date dialog that is showing and confirms it. */
    protected void pickDate(Calendar date) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((DatePicker) dialog.findViewById(R.id.wv)).updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        click(dialog.findViewById(R.id.selectDate));
    }

    protected static String dialogText(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
