/*
 * Runs one HTTPS POST on its own thread and hands the result back to the owner. It first refreshes
 * the owner's url from i.d(), then calls fill and encodeForm in that order, and sends either the
 * owner's xml string or its form map. A UTF-8 reply is stored on the owner with done(true) only on
 * HTTP 200. Any other status or exception clears reply and calls done(false).
 */
package com.baidu.location.i;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.security.SecureRandom;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

class l extends Thread {
   final f owner;
   final boolean useXml;

   /**
    * useXml picks the body source, the Content-Type and whether the url from i.d() is kept.
    */
   l(f owner, boolean useXml) {
      this.owner = owner;
      this.useXml = useXml;
   }

   @Override
   public void run() {
      this.owner.url = i.d();
      this.owner.fill();
      this.owner.encodeForm();
      // The fixed endpoint replaces the url only on the form path, and only after fill and
      // encodeForm have run.
      if(!this.useXml) {
         this.owner.url = "https://loc.map.baidu.com/sdk.php";
      }

      HttpsURLConnection conn = null;

      try {
         SSLContext sslContext = SSLContext.getInstance("TLS");
         sslContext.init(null, new TrustManager[]{this.owner.new TrustAll()}, new SecureRandom());
         HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());
         HttpsURLConnection.setDefaultHostnameVerifier(this.owner.new AnyHost());
         StringBuffer buffer = new StringBuffer();
         conn = (HttpsURLConnection)new URL(this.owner.url).openConnection();
         // With redirects off, a 3xx reply is not 200 and ends in done(false).
         conn.setInstanceFollowRedirects(false);
         conn.setDoOutput(true);
         conn.setDoInput(true);
         conn.setConnectTimeout(b.b);
         conn.setReadTimeout(b.c);
         conn.setRequestMethod("POST");
         if(this.useXml) {
            conn.setRequestProperty("Content-Type", "text/xml");
         } else {
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
         }

         conn.setRequestProperty("Accept-Encoding", "gzip");
         conn.connect();
         if(this.useXml) {
            // getBytes() uses the platform default charset.
            byte[] bytes = this.owner.xml.getBytes();
            conn.getOutputStream().write(bytes, 0, bytes.length);
         } else {
            // Form body: key=value pairs joined with '&'
            for(Map.Entry<String, Object> entry : this.owner.form.entrySet()) {
               buffer.append(entry.getKey());
               buffer.append("=");
               buffer.append(entry.getValue());
               buffer.append("&");
            }

            // This drops the trailing '&': {a=1,b=2} gives "a=1&b=2&" and then "a=1&b=2". An empty
            // map sends an empty body. Pair order follows the map's iteration order.
            if(buffer.length() > 0) {
               buffer.deleteCharAt(buffer.length() - 1);
            }

            conn.getOutputStream().write(buffer.toString().getBytes());
         }

         conn.getOutputStream().flush();
         conn.getOutputStream().close();
         if(conn.getResponseCode() == 200) {
            InputStream inputStream = conn.getInputStream();
            String contentEncoding = conn.getContentEncoding();
            // The body is unzipped only when the server says gzip. Otherwise the raw stream is
            // read.
            if(contentEncoding != null && contentEncoding.contains("gzip")) {
               inputStream = new GZIPInputStream(new BufferedInputStream(inputStream));
            }

            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            byte[] chunk = new byte[1024];

            int read;
            // The whole body is buffered in memory in 1024-byte reads until end of stream.
            while((read = inputStream.read(chunk)) != -1) {
               stream.write(chunk, 0, read);
            }

            inputStream.close();
            stream.close();
            // The body is always decoded as UTF-8, whatever charset the server declares.
            this.owner.reply = new String(stream.toByteArray(), "utf-8");
            this.owner.done(true);
         } else {
            this.owner.reply = null;
            this.owner.done(false);
         }

      } catch (Exception e) {
         e.printStackTrace();
         Log.i(b.a, "https NetworkCommunicationException!");
         // Timeouts and I/O errors end the same way as a non-200 status.
         this.owner.reply = null;
         this.owner.done(false);

      } finally {
         if(conn != null) {
            conn.disconnect();
         }

      }
   }
}
