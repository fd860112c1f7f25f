/*
 * Public fields only: the strings and me stay null, isAsynchronous false and type 0 until a caller
 * sets them.
 */
package com.cydanix.kelimeavi;

// One server request for RequestManager: the relative url and the public methods of "me" that
// take its answer ("name:" for a method with an ASIHTTPRequest parameter).
public class RequestParameters {
	public String url;
	public String didFinish;
	public String didFail;
	public boolean isAsynchronous;
	public Object me;
	public int type;
}
