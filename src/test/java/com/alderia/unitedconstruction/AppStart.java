package com.alderia.unitedconstruction;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.alderia.unitedconstruction.activity.GuideActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The README's start: the app started as a phone starts it, through the guide on a first run, up to the role choice.
 * Prints the screen shown with its visible texts and writes its picture to target/start-screen.png.
 * Run with: mvn -B test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
	@Test
	public void start() throws Exception {
		AppHost host = AppHost.launch();
		System.out.println("backend: " + AppHost.backend().baseUrl());
		for (int page = 0; page < 3 && host.current() instanceof GuideActivity; page++) {
			System.out.println("guide page " + (page + 1) + ": " + AppHost.visibleTexts(host.current()));
			host.click(R.id.bt_guide_one);
		}
		Activity shown = host.current();
		System.out.println("shown: " + shown.getClass().getName());
		System.out.println("texts: " + AppHost.visibleTexts(shown));
		File png = new File("target/start-screen.png");
		try (OutputStream out = new FileOutputStream(png)) {
			screenshot(shown).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("picture: " + png.getAbsolutePath());
	}

	static Bitmap screenshot(Activity a) {
		View decor = a.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		return bitmap;
	}
}
