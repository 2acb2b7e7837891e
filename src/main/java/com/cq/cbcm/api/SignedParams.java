package com.cq.cbcm.api;

import com.cq.cbcm.util.Base64Codec;
import com.lidroid.xutils.http.RequestParams;

public class SignedParams extends RequestParams{

	private String encodedValue ="", suffix="";

	public SignedParams(){
		super();
	}
	public SignedParams(String str){
		super();
		encodedValue = str;
	}

	public String getEncodedValue (){
		return this.encodedValue;
	}

	//返回Base64编码后的参数, 后面拼接后缀
	public String buildEncodedParam(){
		return Base64Codec.encodeString(encodedValue)+suffix;
	}

	public String getPath(){
		return encodedValue;
	}

	public String getMethodName(){
		return encodedValue;
	}

	public String encodedPathWithSuffix(){
		return buildEncodedParam();
	}
}
