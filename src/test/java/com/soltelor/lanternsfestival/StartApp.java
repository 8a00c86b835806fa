/*
 * Boots MainActivity through the shared helpers, then waits for the first-run copy and the queued
 * layouts. It walks the decor view tree depth first, printing every TextView's text, and renders
 * the same tree into an ARGB bitmap saved as PNG. Rendering needs the native graphics mode set on
 * the class. The target folder must exist in the working directory, or FileOutputStream throws.
 */
package com.soltelor.lanternsfestival;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app in its host, Robolectric, as the launcher would: prints the texts of the main
 * screen and draws it to target/main-screen.png. Run with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		MainActivity main = MainActivityTest.startMain().get();
		MainActivityTest.awaitCopy();
		MessagesTest.settle();
		View screen = main.getWindow().getDecorView();
		print(screen);
		// The bitmap takes the decor view's laid-out size, so settle must have run layout first; a
		// width or height of 0 would make createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
			// PNG is lossless, so the quality of 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Wrote target/main-screen.png");
	}

	private static void print(View view) {
		// TextView is checked first because Button and EditText extend it; a leaf that is not a
		// ViewGroup prints nothing.
		if (view instanceof TextView) {
			System.out.println(((TextView) view).getText());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
