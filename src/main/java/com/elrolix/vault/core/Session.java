package com.elrolix.vault.core;

/**
 * Process-wide singleton holding the vault path, credentials, token and lock state in memory only.
 */
public class Session {
	private String vaultPath;
	private String pin;
	private String email;
	/**
	 * A new session starts unlocked.
	 */
	private boolean locked = false;
	private String token;
	private String lastPath;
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
	 * @param token the token to set
	 */
	public void setToken(String token) {
		this.token = token;
	}

	public String getToken(){
		return token;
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
	 * @param isLocked whether the session is locked
	 */
	public void setLocked(boolean isLocked) {
		this.locked = isLocked;
	}

	/**
	 * @param lastPath the lastPath to set
	 */
	public void setLastPath(String lastPath) {
		this.lastPath = lastPath;
	}

	/**
	 * @param vaultPath the vaultPath to set
	 */
	public void setVaultPath(String vaultPath) {
		this.vaultPath = vaultPath;
	}

	/**
	 * @return the locked
	 */
	public boolean isLocked() {
		return locked;
	}

	/**
	 * @return the lastPath
	 */
	public String getLastPath() {
		return lastPath;
	}

	/**
	 * @return the vaultPath
	 */
	public String getVaultPath() {
		return vaultPath;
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
