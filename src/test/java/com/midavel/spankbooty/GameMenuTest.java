/*
 * Drives the game's options menu by item title and checks drawn frames, saved choices across a
 * restart and the face picker. The tests sample the background at (300, 300), the body at (100,
 * 150) and the hand at (400, 145).
 */
package com.midavel.spankbooty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class GameMenuTest extends GameTestBase {

	private void click(String title, int times) {
		// Each click asks menuItem for a fresh menu, so items are looked up anew every time.
		for (int i = 0; i < times; i++)
			menuItem(title).click();
	}

	@Test
	public void levelBackgroundAndHandChangeTheNextFrameAndWrapToTheFirst() throws Exception {
		startGame();
		int background = pixel(300, 300);
		int body = pixel(100, 150);
		int hand = pixel(400, 145);

		click("Background", 1);
		assertNotEquals(background, pixel(300, 300));
		// One click and then eleven more, twelve in all, must bring the first background back; in
		// the same way three hands and four levels wrap, with the level back at 0.
		click("Background", 11);
		assertEquals(background, pixel(300, 300));

		click("Hand", 1);
		assertNotEquals(hand, pixel(400, 145));
		click("Hand", 2);
		assertEquals(hand, pixel(400, 145));

		click("Level", 1);
		assertEquals(1, view.getLevel());
		assertNotEquals(body, pixel(100, 150));
		click("Level", 3);
		assertEquals(0, view.getLevel());
		assertEquals(body, pixel(100, 150));
	}

	@Test
	public void savedChoicesComeBackAfterARestart() throws Exception {
		startGame();
		click("Background", 2);
		click("Level", 3);
		int background = pixel(300, 300);
		click("Save", 1);
		assertEquals("Choices saved", ShadowToast.getTextOfLatestToast());

		// A new Game activity must restore level 3 and the same background from what Save stored.
		startGame();
		assertEquals(3, view.getLevel());
		assertEquals(background, pixel(300, 300));
	}

	private void pickFace(File file) {
		menuItem("Face").click();
		// The menu starts a content picker for a result; the test answers with a file Uri, as a
		// file chooser would.
		ShadowActivity.IntentForResult picker = shadowOf(game).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
		shadowOf(game).receiveResult(picker.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(file)));
	}

	@Test
	public void pickedImageIsADraggableFaceAndOtherFilesAreIgnored() throws Exception {
		startGame();
		File dir = RuntimeEnvironment.getApplication().getCacheDir();
		File text = new File(dir, "notes.txt");
		Files.write(text.toPath(), "no image".getBytes());
		pickFace(text);
		// A text file is refused as a face, and the game keeps drawing, as the background change
		// shows.
		assertFalse(game.isFaceMode());
		int background = pixel(300, 300);
		click("Background", 1);
		assertNotEquals(background, pixel(300, 300));

		File image = new File(dir, "face.png");
		Bitmap blue = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
		blue.eraseColor(Color.BLUE);
		try (FileOutputStream out = new FileOutputStream(image)) {
			blue.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		pickFace(image);
		assertTrue(game.isFaceMode());
		assertEquals(Color.BLUE, pixel(60, 15));

		// Small moves that stay on the face drag it, not the hand.
		dragAt(40, 60, 70, 80, 90, 100, 110);
		// The finger goes down at (60, 40) and moves right in five 10-pixel steps to 110; the blue
		// must then be at (150, 40) and gone from (60, 40).
		assertEquals(Color.BLUE, pixel(150, 40));
		assertNotEquals(Color.BLUE, pixel(60, 40));

		click("Clear face", 1);
		assertNotEquals(Color.BLUE, pixel(150, 40));
	}
}
