/*
 * Stand-in for the Android device that hosts the app: starts the replacement server on a loopback
 * port, points the app at it through the HTTP proxy setting, launches MainActivity under
 * Robolectric, lets the home tab load, prints the texts that the screen shows, and stops the
 * server. Run after the build: mvn -q exec:exec
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.surroundinglove.MainActivity;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.ReplacementServer;

public class Launcher {

	public static void main(String[] args) throws Exception {
		File images = Files.createTempDirectory("images").toFile();
		ReplacementServer server = new ReplacementServer(0, images);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
		Result result;
		try {
			result = JUnitCore.runClasses(Device.class);
		} finally {
			server.stop();
		}
		result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	/** Robolectric runs the app through JUnit: this is the device's session, not a test. */
	@RunWith(RobolectricTestRunner.class)
	public static class Device {

		@Test
		public void run() throws InterruptedException {
			MainActivity activity = Robolectric.setupActivity(MainActivity.class);
			for (int i = 0; i < 20; i++) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
				Thread.sleep(50);
			}
			print(activity.getWindow().getDecorView());
		}

		private void print(View view) {
			if (view.getVisibility() != View.VISIBLE || view.getHeight() == 0) {
				return;
			}
			if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
				System.out.println(((TextView) view).getText());
			}
			if (view instanceof ViewGroup) {
				for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
					print(((ViewGroup) view).getChildAt(i));
				}
			}
		}
	}
}
