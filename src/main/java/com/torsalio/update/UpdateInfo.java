/*
 * Holds the values parsed from the update XML. Every field starts as 0, "" or false, so a tag
 * missing from the file leaves that default in place.
 */
package com.torsalio.update;

/**
 * App更新信息实体类
 */
public class UpdateInfo {

	//版本号
	private int versionCode=0;

	private String name ="";

	/**
	 * Comma-separated list of channels; isChannelUpdate splits it and compares each entry with the
	 * app's channel.
	 */
	private String channel="";

	//应用程序包名
	private String packageName="";

	//最新的apk下载链接
	private String url="";

	//更新内容
	private String content="";

	//是否强制升级
	private boolean isForce=false;

	/**
	 * Compared against the installed package's versionCode; it stays 0 when the XML value is
	 * absent or not numeric.
	 */
	public int getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getChannel() {
		return channel;
	}
	public void setChannel(String channel) {
		this.channel = channel;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * When true, cancelling the update popup finishes the activity and exits the process.
	 */
	public boolean isForce() {
		return isForce;
	}

	public void setForce(boolean force) {
		isForce = force;
	}

	@Override
	public String toString() {
		// Used only as a readable dump of all fields, for example in logs.
		return "version = " + versionCode + ",name = "+name+",channel = "+channel+"，packageName = "+packageName
				+ ",url = " + url + ",content = " + content+",isforce = "+isForce;
	}

}
