/*
 * Request parameters that also carry a request path. Several getters return the path as given, and
 * buildEncodedParam returns it Base64-encoded by Base64Codec with suffix appended.
 */
package com.cq.cbcm.api;

import com.cq.cbcm.util.Base64Codec;
import com.lidroid.xutils.http.RequestParams;

public class SignedParams extends RequestParams{

	private String path ="", suffix="";

	public SignedParams(){
		super();
	}
	/**
	 * path stays "" when the no-argument constructor is used.
	 */
	public SignedParams(String path){
		super();
		this.path = path;
	}

	public String getEncodedValue (){
		return this.path;
	}

	//返回Base64编码后的参数, 后面拼接后缀
	public String buildEncodedParam(){
		return Base64Codec.encodeString(path)+suffix;
	}

	public String getPath(){
		return path;
	}

	public String getMethodName(){
		return path;
	}

	public String encodedPathWithSuffix(){
		return buildEncodedParam();
	}
}
