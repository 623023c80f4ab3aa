/*
 * Immutable result of login verification. The no-argument constructor marks failure and leaves
 * every field null; the six-argument one marks success and fills every field.
 */
package com.taldalia.sdk.verify;

/**
 * A login as the SDK's server verified it; suc is false when verification failed.
 */
public class UToken {

	private boolean suc;
	private String userID;		//融合用户id
	private String sdkUserID;	//渠道用户id
	private String username;
	private String sdkUsername;
	private String token;
	private String extension;

	public UToken() {
		this.suc = false;
	}

	public UToken(String userID, String sdkUserID, String username, String sdkUsername, String token, String extension) {
		this.suc = true;
		this.userID = userID;
		this.sdkUserID = sdkUserID;
		this.username = username;
		this.sdkUsername = sdkUsername;
		this.token = token;
		this.extension = extension;
	}

	public boolean isSuc() {
		return suc;
	}

	/**
	 * Returns userID, the fused user id, not sdkUserID.
	 */
	public String getUID() {
		return userID;
	}

	public String getSdkUserID() {
		return sdkUserID;
	}

	public String getUsername() {
		return username;
	}

	public String getSdkUsername() {
		return sdkUsername;
	}

	public String getToken() {
		return token;
	}

	public String getExtension() {
		return extension;
	}

	@Override
	public String toString() {
		// Prints every field, the token included, so logging this object writes the token out.
		return "UToken{suc=" + suc + ", userID=" + userID + ", sdkUserID=" + sdkUserID + ", username=" + username
				+ ", sdkUsername=" + sdkUsername + ", token=" + token + ", extension=" + extension + "}";
	}
}
