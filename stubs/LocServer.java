// Stand-in for the location server: HTTPS on port 443; POST /sdk.php answers with the request's own body, gzip-compressed.
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.SSLContext;

public class LocServer {
   public static void main(String[] args) throws Exception {
      File store = new File("target/loc.p12");
      if(!store.exists()) {
         store.getParentFile().mkdirs();
         new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-keyalg", "RSA", "-dname", "CN=localhost",
               "-keystore", store.getPath(), "-storepass", "changeit").redirectOutput(ProcessBuilder.Redirect.DISCARD).start().waitFor();
      }

      System.setProperty("javax.net.ssl.keyStore", store.getPath());
      System.setProperty("javax.net.ssl.keyStorePassword", "changeit");
      HttpsServer server = HttpsServer.create(new InetSocketAddress(443), 0);
      server.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
      server.createContext("/sdk.php", exchange -> {
         byte[] body = exchange.getRequestBody().readAllBytes();
         exchange.getResponseHeaders().set("Content-Encoding", "gzip");
         exchange.sendResponseHeaders(200, 0);
         try(OutputStream out = new GZIPOutputStream(exchange.getResponseBody())) {
            out.write(body);
         }
      });
      server.start();
      System.out.println("LocServer listening on 443");
   }
}
