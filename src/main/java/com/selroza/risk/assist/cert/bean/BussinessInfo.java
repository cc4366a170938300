/*
 * Holds the business parameters for a certification request as String fields plus one ShieldInfo.
 * The constructor is private, so an instance comes only from Builder.build, which copies each
 * builder field into the new object. There are no setters, but the fields have package access and
 * are not final, so code in this package can still change them after building.
 */
package com.selroza.risk.assist.cert.bean;

/**
 * 认证类SDK业务信息
 */
public class BussinessInfo {

	/** 基本字段 */
	String AppName = "";
	String AppAuthorityKey = "";
	String VerifyBusinessType = "";
	String BusinessId = "";
	String PhotoType = "";
	String ip = "";
	ShieldInfo ShieldInfo;
	String bizScene = "";
	String sessionId = "";
    String LoginKey = "";
	String Pin = "";

	String name = "";
	String idCard = "";

	/**
	 * Copies all thirteen builder values as they are, including nulls, so the empty-string
	 * initializers above are overwritten: a field whose builder setter was never called ends up
	 * null, not empty. The ShieldInfo reference is shared with the builder, not copied.
	 */
	private BussinessInfo(Builder builder) {
		this.AppName = builder.AppName;
		this.AppAuthorityKey = builder.AppAuthorityKey;
		this.VerifyBusinessType = builder.VerifyBusinessType;
		this.BusinessId = builder.BusinessId;
		this.LoginKey = builder.LoginKey;
		this.ShieldInfo = builder.ShieldInfo;
		this.PhotoType = builder.PhotoType;
		this.ip = builder.ip;
		this.bizScene = builder.bizScene;
		this.sessionId = builder.sessionId;
		this.Pin = builder.Pin;
		this.name = builder.name;
		this.idCard = builder.idCard;
	}

	/**
	 * Each getter returns the stored value directly and may return null, as the constructor's copy
	 * rule allows.
	 */
	public String getAppName() {
		return AppName;
	}

	public String getAppAuthorityKey() {
		return AppAuthorityKey;
	}

	public String getVerifyBusinessType() {
		return VerifyBusinessType;
	}

	public String getBusinessId() {
		return BusinessId;
	}

	public String getLoginKey() {
		return LoginKey;
	}

	public ShieldInfo getShieldInfo() {
		return ShieldInfo;
	}

	public String getPhotoType() {
		return PhotoType;
	}

	public String getIp() {
		return ip;
	}

	public String getPin() {
		return Pin;
	}

	public String getBizScene() {
		return bizScene;
	}

	public String getSessionId() {
		return sessionId;
	}

	public String getName() {
		return name;
	}

	public String getIdCard() {
		return idCard;
	}

	/** ***********Builder**************** */

	public final static class Builder {
		/**
		 * Builder fields start as null; each setter below stores its argument and returns this so
		 * calls chain in any order, and a repeated call keeps only the last value.
		 */
		private String AppName;
		private String AppAuthorityKey;
		private String VerifyBusinessType;
		private String BusinessId;
		private String LoginKey;
		private ShieldInfo ShieldInfo;
		private String PhotoType;
		private String ip;
		private String bizScene;
		private String sessionId;
		private String Pin;
		private String name;
		private String idCard;

		public Builder AppName(String val) {
			this.AppName = val;
			return this;
		}

		public Builder AppAuthorityKey(String val) {
			this.AppAuthorityKey = val;
			return this;
		}

		public Builder VerifyBusinessType(String val) {
			this.VerifyBusinessType = val;
			return this;
		}

		public Builder BusinessId(String val) {
			this.BusinessId = val;
			return this;
		}

		public Builder LoginKey(String val) {
			this.LoginKey = val;
			return this;
		}

		public Builder ShieldInfo(ShieldInfo val) {
			this.ShieldInfo = val;
			return this;
		}

		public Builder PhotoType(String val) {
			this.PhotoType = val;
			return this;
		}

		public Builder ip(String val) {
			this.ip = val;
			return this;
		}

		public Builder bizScene(String val) {
			this.bizScene = val;
			return this;
		}

		public Builder sessionId(String sessionId) {
			this.sessionId = sessionId;
			return this;
		}

		public Builder Pin(String val) {
			this.Pin = val;
			return this;
		}

		public Builder name(String val) {
			this.name = val;
			return this;
		}

		public Builder idCard(String val) {
			this.idCard = val;
			return this;
		}

		/**
		 * Each call makes a new object from the builder's current values, so one builder can
		 * produce several instances; later setter calls do not alter ones already built.
		 */
		public BussinessInfo build() {
			return new BussinessInfo(this);
		}
	}
}
