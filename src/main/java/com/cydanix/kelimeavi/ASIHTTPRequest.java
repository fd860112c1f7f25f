/*
 * Carries one HTTP request's URL and its outcome to a RequestManager delegate. Callers chain
 * alloc() and initWithURL(), set delegate, then start it. Both start methods give the URL and this
 * object to an AsyncThread, and requestFinished or requestFailed record the response or error
 * before calling the delegate.
 */
package com.cydanix.kelimeavi;

import java.io.IOException;

public class ASIHTTPRequest {

  public String responseString; 
  public RequestManager delegate;
  private String myUrl;
  public IOException error;
  public int error_code;

  public ASIHTTPRequest() { }
  
  public String responseString() {
    return responseString;
  }
  
  public static ASIHTTPRequest alloc() {
    return new ASIHTTPRequest();
  }
  
  public ASIHTTPRequest initWithURL(String URL)
  {
    myUrl=URL;
    return this;
  }  

  public void startAsynchronous() {
    final AsyncThread at = new AsyncThread();
      at.requestUrl = myUrl;
      at.responseObject = this;
      at.start();
  }
  
  public void startSynchronous() {
    final AsyncThread at = new AsyncThread();
    at.requestUrl = myUrl;
    at.responseObject = this;
    // makeRequest runs on the calling thread here, so this returns only after it does;
    // startAsynchronous instead calls start() on the thread object.
    at.makeRequest();
  }
  
  public void requestFinished(String _responseString) {
    responseString = _responseString;
    try { 
      // Exceptions from the delegate, including a null delegate, are printed and never reach the
      // caller.
      delegate.requestFinished(this);
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      try {
        this.finalize();
      } catch (Throwable e) {
        e.printStackTrace();
      }
    }
  }
  
  public void requestFailed(IOException e) {
    this.error = e;
    this.error_code = 2;
    try {
      delegate.requestFailed(this);
    }  catch (Exception e_1) {
      e_1.printStackTrace();
    } finally {
      try {
        this.finalize();
      } catch (Throwable e1) {
        e1.printStackTrace();
      }
    }
  }
}
