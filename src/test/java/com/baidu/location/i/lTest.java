/*
 * Runs f's post against LocServer, which all tests share and which starts once as a separate JVM
 * that echoes request bodies back gzip-compressed. Call turns done into a latch release so that
 * send blocks until the outcome arrives.
 */
package com.baidu.location.i;

import static org.junit.Assert.*;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class lTest {
   static Process server;

   static class Call extends f {
      final CountDownLatch latch = new CountDownLatch(1);
      String address;
      /**
       * Boxed so that it stays null when done is never called, and send then returns that null.
       */
      Boolean ok;

      /**
       * Sets url only when an address was given, so otherwise url keeps its null default, which is
       * the case xmlGoesToDefaultAddress checks.
       */
      void fill() {
         if(address != null) {
            url = address;
         }
      }

      void done(boolean ok) {
         this.ok = ok;
         latch.countDown();
      }

      /**
       * Waits at most 30 seconds and ignores whether the latch opened, so a missing done call
       * yields null here instead of an exception.
       */
      Boolean send(boolean useXml) throws Exception {
         post(useXml);
         latch.await(30, TimeUnit.SECONDS);
         return ok;
      }
   }

   @BeforeClass
   public static void start() throws Exception {
      server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/LocServer.java").redirectError(ProcessBuilder.Redirect.INHERIT).start();
      // Blocks until the server prints its listening line, so no test posts before the port is
      // bound; server errors go to the test's stderr.
      new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
   }

   @AfterClass
   public static void stop() {
      server.destroy();
   }

   @Test
   public void formGoesEncodedToSdkPhp() throws Exception {
      Call call = new Call();
      call.address = "https://loc.map.baidu.com/none";
      call.form.put("a", "x y|z");
      call.form.put("b", 1);
      // Expected to succeed although the address path is not served, because the form post is
      // expected at sdk.php; reply is the server's echo of the encoded body.
      assertTrue(call.send(false));
      assertEquals("a=x+y%7Cz&b=1", call.reply);
   }

   @Test
   public void xmlGoesToDefaultAddress() throws Exception {
      Call call = new Call();
      call.xml = "<req><ver>1</ver><os>android</os></req>";
      assertTrue(call.send(true));
      assertEquals(call.xml, call.reply);
   }

   @Test
   public void failuresGiveFalseAndNoReply() throws Exception {
      Call notFound = new Call();
      notFound.address = "https://loc.map.baidu.com/none";
      notFound.xml = "<req/>";
      // Preset so that assertNull proves a failure clears reply rather than leaving the old value.
      notFound.reply = "old";
      assertFalse(notFound.send(true));
      assertNull(notFound.reply);
      Call noBody = new Call();
      noBody.reply = "old";
      assertFalse(noBody.send(true));
      assertNull(noBody.reply);
   }
}
