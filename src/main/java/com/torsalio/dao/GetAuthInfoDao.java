/*
 * Auth info result that extends EsbDataDao. It holds a user id plus strings for an id card number,
 * paths to three pictures (face, back, and person with card), a security card number and a name.
 * Every member is a plain accessor, and values are stored exactly as given, with no format checks
 * or masking.
 */
package com.torsalio.dao;

public class GetAuthInfoDao extends EsbDataDao{
	private int userId;
	private String IdCardNo;
	private String IdCardPictureFacePath;
	private String IdCardPictureBackPath;
	private String PersonWithIdCardPicturePath;
	private String SecurityCardNo;
	private String name;

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getIdCardNo() {
		return IdCardNo;
	}

	public void setIdCardNo(String IdCardNo) {
		this.IdCardNo = IdCardNo;
	}

	public String getIdCardPictureFacePath() {
		return IdCardPictureFacePath;
	}

	public void setIdCardPictureFacePath(String IdCardPictureFacePath) {
		this.IdCardPictureFacePath = IdCardPictureFacePath;
	}

	public String getIdCardPictureBackPath() {
		return IdCardPictureBackPath;
	}

	public void setIdCardPictureBackPath(String IdCardPictureBackPath) {
		this.IdCardPictureBackPath = IdCardPictureBackPath;
	}

	public String getPersonWithIdCardPicturePath() {
		return PersonWithIdCardPicturePath;
	}

	/**
	 * Stores the path unchanged, like the other setters here, and accepts null.
	 */
	public void setPersonWithIdCardPicturePath(
			String PersonWithIdCardPicturePath) {
		this.PersonWithIdCardPicturePath = PersonWithIdCardPicturePath;
	}

	public String getSecurityCardNo() {
		return SecurityCardNo;
	}

	public void setSecurityCardNo(String SecurityCardNo) {
		this.SecurityCardNo = SecurityCardNo;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
	
}
