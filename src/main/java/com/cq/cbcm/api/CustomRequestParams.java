package com.cq.cbcm.api;

import com.cq.cbcm.utils.Base64;
import com.lidroid.xutils.http.RequestParams;

public class CustomRequestParams extends RequestParams{

	private String encodedValue ="", suffix="";

	public CustomRequestParams(){
		super();
	}
	public CustomRequestParams(String str){
		super();
		encodedValue = str;
	}

	public String getEncodedValue (){
		return this.encodedValue;
	}

	//返回Base64编码后的参数, 后面拼接后缀
	public String buildEncodedParam(){
		return Base64.encodeToString(encodedValue)+suffix;
	}
}
