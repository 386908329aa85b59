/*
 * Checks the start screen before and after sign-up: MainActivity first gets SCREEN_TYPE 1, and
 * after signing up with PIN 2468 a new start gives it SCREEN_TYPE 3.
 */
package com.elrolix.vault;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import org.junit.Test;

public class StartTest extends AppTestCase {
	@Test
	public void startOpensCreatePinThenLoginAfterSignUp() {
		Intent first = startApp();
		assertScreen(MainActivity.class, first);
		assertEquals(1, first.getIntExtra("SCREEN_TYPE", 0));

		assertScreen(SecurityQuestionsActivity.class, signUp("2468"));
		Intent second = startApp();
		assertScreen(MainActivity.class, second);
		assertEquals(3, second.getIntExtra("SCREEN_TYPE", 0));
	}
}
