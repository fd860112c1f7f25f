/*
 * Starts an ASIHTTPRequest for a RequestParameters object and, when it finishes or fails, calls
 * back a method on parameters.me by its name through reflection. MakeRequest first passes the URL
 * through GameManager.makeURL, while MakeRequestReady uses it as given. A single myParameters
 * field holds the current request's settings, so each manager tracks one request at a time.
 */
package com.cydanix.kelimeavi;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class RequestManager {
	public RequestParameters myParameters;
	public void MakeRequest(RequestParameters object){
		MakeRequestReadyWithUrl(object, GameManager.makeURL(object.url));
	}
	
	public void MakeRequestReady(RequestParameters object){
		MakeRequestReadyWithUrl(object, object.url);
	}
	
	public void MakeRequestReadyWithUrl(RequestParameters object, String URL){
		ASIHTTPRequest r = ASIHTTPRequest.alloc().initWithURL(URL);
		r.delegate = this;
		// Stored before the request starts so the callbacks can find it.
		myParameters = object;
		if(object.isAsynchronous) r.startAsynchronous();
		else r.startSynchronous();
	}
	
	public void requestFinished(ASIHTTPRequest request) throws NoSuchMethodException, IllegalArgumentException, IllegalAccessException, InvocationTargetException {
		// a trailing ':' means the callback takes the request as its argument
		if(myParameters.didFinish.endsWith(":")){
			Method m;
			// For example, "onData:" becomes "onData", looked up with one ASIHTTPRequest
			// parameter; getMethod finds only public methods and otherwise throws
			// NoSuchMethodException.
			String method = myParameters.didFinish.substring(0, myParameters.didFinish.length() - 1);
			m = myParameters.me.getClass().getMethod(method, ASIHTTPRequest.class);
			m.invoke(myParameters.me, request);
		}else{
			Method m;
			m = myParameters.me.getClass().getMethod(myParameters.didFinish);
			m.invoke(myParameters.me);
		}	
		try {
			this.finalize();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	
	public void requestFailed(ASIHTTPRequest request) throws NoSuchMethodException, IllegalArgumentException, IllegalAccessException, InvocationTargetException {
		// Uses the same name convention as requestFinished, applied to didFail.
		if(myParameters.didFail.endsWith(":")){
			Method m;
			String method = myParameters.didFail.substring(0, myParameters.didFail.length() - 1);
			m = myParameters.me.getClass().getMethod(method, ASIHTTPRequest.class);
			m.invoke(myParameters.me, request);
		} else {
			Method m;
			m = myParameters.me.getClass().getMethod(myParameters.didFail);
			m.invoke(myParameters.me);
		}
		try {
			this.finalize();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
}
