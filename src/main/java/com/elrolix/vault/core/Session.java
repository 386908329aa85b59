package com.elrolix.vault.core;

/**
 * Process-wide singleton holding the open vault's uid, credentials, the fake PIN and whether the
 * fake PIN opened the session, in memory only.
 */
public class Session {
	private String uid;
	private String pin;
	private String email;
	/**
	 * A new session starts with the real PIN.
	 */
	private boolean fakeLogin = false;
	private String fakePin;
	private String fakeUid;
	private static Session instance;
	private String password;

	/**
	 * Synchronized so concurrent first calls create only one instance.
	 */
	public static synchronized Session getInstance() {
		if (instance == null) {
			instance = new Session();
		}
		return instance;
	}
	private Session(){
		
	}
	/**
	 * @param fakePin the fake PIN to set
	 */
	public void setFakePin(String fakePin) {
		this.fakePin = fakePin;
	}

	public String getFakePin(){
		return fakePin;
	}
	
	/**
	 * @param password the password to set
	 * @param pin the pin to set
	 * @param email the email to set
	 */
	public void setCredentials(String password, String pin, String email) {
		// All three values are replaced together, and a null argument clears that value.
		this.email = email;
		this.password = password;
		this.pin = pin;
	}

	/**
	 * @param fakeLogin whether the fake PIN opened the session
	 */
	public void setFakeLogin(boolean fakeLogin) {
		this.fakeLogin = fakeLogin;
	}

	/**
	 * @param fakeUid the fake user's uid to set
	 */
	public void setFakeUid(String fakeUid) {
		this.fakeUid = fakeUid;
	}

	/**
	 * @param uid the uid of the open vault to set
	 */
	public void setUid(String uid) {
		this.uid = uid;
	}

	/**
	 * @return whether the fake PIN opened the session
	 */
	public boolean isFakeLogin() {
		return fakeLogin;
	}

	/**
	 * @return the fake user's uid
	 */
	public String getFakeUid() {
		return fakeUid;
	}

	/**
	 * @return the uid of the open vault
	 */
	public String getUid() {
		return uid;
	}

	/**
	 * @return the email
	 */
	public String getEmail() {
		return email;
	}

	/**
	 * @return the pin
	 */
	public String getPin() {
		return pin;
	}
}
