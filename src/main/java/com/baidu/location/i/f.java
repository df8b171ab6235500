/*
 * Base for a request object: a subclass fills url, xml or form entries, post hands the object and
 * a payload flag to l, and done receives a success flag. The tests expect reply to hold the
 * response text on success and null on failure.
 */
package com.baidu.location.i;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;
import javax.net.ssl.X509TrustManager;

abstract class f {
   String url;
   String xml;
   Map<String, Object> form = new HashMap<>();
   String reply;

   abstract void fill();

   abstract void done(boolean ok);

   void post(boolean useXml) {
      new l(this, useXml).start();
   }

   /**
    * Rewrites each form value in place as the UTF-8 URL encoding of String.valueOf, so "x y|z"
    * becomes "x+y%7Cz", 1 becomes "1" and null becomes "null". A second call encodes again,
    * turning "+" into "%2B".
    */
   void encodeForm() {
      for(Map.Entry<String, Object> entry : this.form.entrySet()) {
         entry.setValue(URLEncoder.encode(String.valueOf(entry.getValue()), StandardCharsets.UTF_8));
      }
   }

   class TrustAll implements X509TrustManager {
      public void checkClientTrusted(X509Certificate[] chain, String authType) {
      }

      public void checkServerTrusted(X509Certificate[] chain, String authType) {
      }

      public X509Certificate[] getAcceptedIssuers() {
         return new X509Certificate[0];
      }
   }

   class AnyHost implements HostnameVerifier {
      public boolean verify(String host, SSLSession session) {
         return true;
      }
   }
}
