// Starts the stand-in servers (shop backend and payment gateway) in this JVM.
package standin;

import java.io.File;
import java.io.FileInputStream;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

/**
 * Starts the stand-in servers in this JVM on https://127.0.0.1:443: the shop backend (ShopServer) and, under /api/,
 * the payment gateway (PayGateway), with the key pair
 * ${tls.dir}/server.p12 (PKCS12, password changeit). All shop and gateway host names resolve to 127.0.0.1.
 */
public class StandIns {

	private static StandIns running;
	public final ShopServer shop = new ShopServer();
	public final PayGateway gateway = new PayGateway();

	private StandIns() {
	}

	/** Starts both servers once per JVM; later calls return the running ones. */
	public static synchronized StandIns start() throws Exception {
		if (running != null) return running;
		StandIns s = new StandIns();
		ExecutorService pool = Executors.newFixedThreadPool(16, r -> {
			Thread t = new Thread(r, "stand-in");
			t.setDaemon(true);
			return t;
		});
		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (FileInputStream f = new FileInputStream(new File(System.getProperty("tls.dir"), "server.p12"))) {
			ks.load(f, "changeit".toCharArray());
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, "changeit".toCharArray());
		SSLContext ctx = SSLContext.getInstance("TLS");
		ctx.init(kmf.getKeyManagers(), null, null);
		HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(ctx));
		https.createContext("/", s.shop);
		https.createContext("/api/", s.gateway);
		https.setExecutor(pool);

		https.start();
		running = s;
		return s;
	}

	public static void main(String[] args) throws Exception {
		start();
		System.out.println("stand-in servers: https://127.0.0.1:443 (shop, /api/ gateway)");
		Thread.currentThread().join();
	}
}
