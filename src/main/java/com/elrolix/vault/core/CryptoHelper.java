/*
 * Holds two AES keys: a file key, used by the stream methods and by string calls with useFileKey
 * set, and a session key for the other string calls. The class encrypts and decrypts Base64 text
 * and whole file streams with them. initKey and initSessionKey must run before the matching
 * encrypt, decrypt or stream call. Each loads its key from a Base64 preference or, on first use,
 * derives a key from a random 32-character seed and stores it. The string methods log failures and
 * return null, while the stream methods log them and rethrow as IOException.
 */
package com.elrolix.vault.core;

import android.content.Context;
import android.util.Base64;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.KeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public class CryptoHelper {
    private VaultManager prefs = VaultManager.getInstance();
    private SecretKeySpec fileKey;
    private SecretKeySpec sessionKey;
	
	/**
	 * The context is not kept; the methods that touch preferences take their own.
	 */
	public CryptoHelper(Context context){
		
	}
	
	private String randomString(){
		StringBuffer stringBuffer = new StringBuffer();
		SecureRandom random = new SecureRandom();
		// The seed always has 32 characters, each drawn from 26 consecutive character codes.
		for(int i=0; i<32; i++){
			stringBuffer.append( (char)(random.nextInt(26) + 97) );
		}
		return stringBuffer.toString();
	}
	
	//GENERAL ENCRYPT
	private String encryptWith(SecretKeySpec key, String data) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException{
		// "AES" with no mode or padding takes the provider's default transformation; decryptWith
		// uses the same string, so the two match.
		Cipher cipher = Cipher.getInstance("AES");
		cipher.init(Cipher.ENCRYPT_MODE, key);
		byte[] encrypted = cipher.doFinal(data.getBytes("UTF-8"));
		// NO_PADDING drops the trailing '=' characters, and decryptWith decodes with the same
		// flag.
		return Base64.encodeToString(encrypted, Base64.NO_PADDING);
	}
	
	private SecretKeySpec deriveKey(String seed){
		try {
			SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
			// The seed serves as both the password and the salt bytes; 65536 PBKDF2 iterations
			// produce a 256-bit key, which is 32 bytes of AES key material.
			KeySpec spec = new PBEKeySpec(seed.toCharArray(), seed.getBytes(), 65536, 256);
			SecretKey tmp = factory.generateSecret(spec);
			SecretKeySpec key = new SecretKeySpec(tmp.getEncoded(), "AES");
			return key;
		} catch(Exception e){
			VaultManager.log("ERROR " + e.getLocalizedMessage());
		}
		// Reached only when derivation throws, which leaves the caller's key null so that later
		// cipher calls fail.
		return null;
	}
	
	private void storeKey(Context context, SecretKeySpec key, String storeKey){
		try {			
			// Only the raw key bytes are Base64 encoded and saved, and the init methods rebuild
			// the key from exactly these bytes.
			String encryptedSession = Base64.encodeToString(key.getEncoded(), Base64.NO_PADDING);
			prefs.setStringPreference(context, storeKey, encryptedSession);
		} catch(Exception e){
			VaultManager.log("ERROR " + e.getLocalizedMessage());
		}
	}

	
	//GENERAL DECRYPT
	private String decryptWith(SecretKeySpec key, String data) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException{
		Cipher cipher = Cipher.getInstance("AES");
		cipher.init(Cipher.DECRYPT_MODE, key);
		byte[] original = cipher.doFinal(Base64.decode(data, Base64.NO_PADDING));
		// Decodes with the platform default charset, which on Android is UTF-8 and so matches
		// encryptWith.
		return new String(original);
	}
	
	
	//PUBLIC METHODS
	public String encrypt(String data, boolean useFileKey){
		// Stays null when encryption throws, including when the chosen key was never initialised.
		String result = null;
		try {
			if(useFileKey)
				result = encryptWith(fileKey, data);
			else 
				result = encryptWith(sessionKey, data);
		} catch (Exception e) {
			VaultManager.log("ERROR OCCURED ENCRYPT " + e.getMessage());
		}
		return result;
	}
    
    public void initSessionKey(Context context){
    	byte[] data = null;
		try {
			// When the preference holds no stored key, a new one is derived and saved; otherwise
			// the saved bytes are wrapped directly, with no derivation.
			if(prefs.getStringPreference(context, "test_text_data", "").equals("")){
				sessionKey = deriveKey( randomString() );
				storeKey(context, sessionKey, "test_text_data");
			} else {
				data = Base64.decode( prefs.getStringPreference(context, "test_text_data", ""), Base64.NO_PADDING );
				sessionKey = new SecretKeySpec(data, "AES");
			}	
			
			VaultManager.log("DATA : " + "");
		} catch (Exception e) {
			VaultManager.log("ERROR " + e.getLocalizedMessage());
		}	
    }
    
    public void encryptStream(FileOutputStream fos, InputStream is) throws IOException {
    	try {
			Cipher cipher = Cipher.getInstance("AES");
			cipher.init(Cipher.ENCRYPT_MODE, fileKey);
			CipherOutputStream cos = new CipherOutputStream(fos, cipher);
			// An 8-byte buffer copies the input in small chunks, which CipherOutputStream gathers
			// into cipher blocks.
			byte[] read = new byte[8];
			int len = 0;
			while( (len = is.read(read)) != -1 ) {
				cos.write(read, 0, len);
			}
			cos.flush();
			// Closing the cipher stream writes the final padded block; without it the last bytes
			// of the file would be missing.
			cos.close();
		} catch (InvalidKeyException e) {
			VaultManager.log("ERROR OCCURED " + e.getMessage());
			throw new IOException(e);
		} catch (NoSuchAlgorithmException e) {
			VaultManager.log("ERROR OCCURED " + e.getMessage());
			throw new IOException(e);
		} catch (NoSuchPaddingException e) {
			VaultManager.log("ERROR OCCURED " + e.getMessage());
			throw new IOException(e);
		} catch (IOException e) {
			VaultManager.log("ERROR OCCURED " + e.getMessage());
			throw e;
		} finally {
			// Both streams are closed here on every path, so callers must not reuse them.
			is.close();
			fos.close();
		}
    }
    
    
    public String decrypt(String data, boolean useFileKey){
    	// Stays null on any failure, such as a wrong key, bad padding or invalid Base64.
    	String result = null;
    	try {
    		if(useFileKey)
    			result = decryptWith(fileKey, data);
    		else
    			result = decryptWith(sessionKey, data);
    	
		} catch (Exception e) {
			VaultManager.log("ERROR OCCURED DECRYPT " + e.getMessage());
		}
		return result;
    }
	
	
	public void initKey(Context context){
		try{
			// The file key has its own preference, separate from the session key; it is created
			// once and reused on later runs.
			if(prefs.getStringPreference(context, "test_data", "").equals("")){
				fileKey = deriveKey( randomString() );
				storeKey(context, fileKey, "test_data");
			} else {
				byte[] data = Base64.decode(prefs.getStringPreference(context, "test_data", ""), Base64.NO_PADDING);
				fileKey = new SecretKeySpec(data, "AES");
			}
		} catch(Exception e){
			VaultManager.log("ERROR " + e.getLocalizedMessage());
		}
	}	
	
    public void decryptStream(FileOutputStream fos, InputStream is ) throws IOException {
    	try{
	    	Cipher cipher = Cipher.getInstance("AES");
			cipher.init(Cipher.DECRYPT_MODE, fileKey);
			// CipherInputStream decrypts as it is read and applies the final block at the end of
			// the stream.
			CipherInputStream cis = new CipherInputStream(is , cipher);
			byte[] read = new byte[8];
			int len = 0;
			while( (len = cis.read(read)) != -1 ) {
				fos.write(read, 0, len);
			}
			cis.close();
		} catch (InvalidKeyException e) {
			VaultManager.log("ERROR OCCURED " + e.getMessage());
			throw new IOException(e);
		} catch (NoSuchAlgorithmException e) {
			VaultManager.log("ERROR OCCURED " + e.getMessage());
			throw new IOException(e);
		} catch (NoSuchPaddingException e) {
			VaultManager.log("ERROR OCCURED " + e.getMessage());
			throw new IOException(e);
		} catch (IOException e) {
			VaultManager.log("ERROR OCCURED " + e.getMessage());
			throw e;
		} finally {
			// Only the input is closed here and fos stays open, so the caller closes it, unlike
			// encryptStream, which closes both.
			is.close();
		}
    }
	
}
