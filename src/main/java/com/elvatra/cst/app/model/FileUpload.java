/*
 * Pairs the ID of the record that owns some files with the list of their local paths; the setter
 * stores the list it is given and the getter returns that same list object, so changes made to it
 * show through.
 */
package com.elvatra.cst.app.model;

import java.util.ArrayList;

/**
 * 待上传的文件：所属记录的ID与本地文件路径
 */
public class FileUpload extends Base {

	private static final long serialVersionUID = -2254911786376226035L;
	// 所属记录ID
	private String keyId;
	// 本地文件路径
	private ArrayList<String> paths;

	public String getKeyId() {
		return keyId;
	}

	public void setKeyId(String keyId) {
		this.keyId = keyId;
	}

	public ArrayList<String> getPaths() {
		return paths;
	}

	public void setPaths(ArrayList<String> paths) {
		this.paths = paths;
	}
}
