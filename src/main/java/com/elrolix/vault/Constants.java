/*
 * Preference keys and one intent extra name, used to store sign-up, login and navigation state.
 */
package com.elrolix.vault;

/**
 * Constants.
 * 
 */

public final class Constants {

	public static final String IS_NEW_USER = "isNewUser";
	public static final String USER_ID = "uid";
	public static final String EMAIL = "email";
	public static final String LOGIN_TRIES = "login_tries";
	public static final String CURRENT_FRAGMENT = "current_fragment";

}
