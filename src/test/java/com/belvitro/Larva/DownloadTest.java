/*
 * Runs DownloadAsyncTask end to end, once against a local JDK HttpServer and once against a port
 * with no listener. Each test checks the file on disk and the commands the game received.
 */
package com.belvitro.Larva;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;

import org.junit.Test;

public class DownloadTest extends GameTest {

	private static void waitForResult() throws InterruptedException {
		// Polls up to 400 times with 25 ms sleeps, about 10 seconds. Each pass runs the main
		// looper so onProgressUpdate and onPostExecute get delivered.
		for (int i = 0; i < 400 && !gameGot(NativeHelper.DOWNLOAD_RESULT + ","); i++) {
			Thread.sleep(25);
			idle();
		}
	}

	@Test
	public void downloadSavesTheFileAndReportsIt() throws Exception {
		final byte[] body = new byte[10000];
		body[9999] = 7;
		// Port 0 lets the OS pick a free port, which is read back through getAddress.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/res/stage2.pack", exchange -> {
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		try {
			startGame();
			NativeHelper.onCommand(NativeHelper.REQUEST_DOWNLOAD, 0, 0,
					"http://127.0.0.1:" + server.getAddress().getPort() + "/res/stage2.pack");
			waitForResult();
		} finally {
			server.stop(0);
		}
		File saved = new File(app.getFilesDir(), "stage2.pack");
		assertArrayEquals(body, Files.readAllBytes(saved.toPath()));
		// The response sends a 10000-byte length, so the last chunk reports total * 100 / 10000 =
		// 100.
		assertTrue(gameGot("315,100,0,"));
		assertTrue(gameGot("314,1,0," + saved.getAbsolutePath()));
	}

	@Test
	public void downloadFromNowhereReportsFailure() throws Exception {
		int port;
		// The ServerSocket is closed at once, so a connect to that port is refused.
		try (ServerSocket free = new ServerSocket(0)) {
			port = free.getLocalPort();
		}
		startGame();
		NativeHelper.onCommand(NativeHelper.REQUEST_DOWNLOAD, 0, 0, "http://127.0.0.1:" + port + "/res/stage2.pack");
		waitForResult();
		// Nothing was read, so no progress command is expected, only the failure result.
		assertEquals("[314,0,0,]", ShadowNativeHelper.sent.toString());
	}
}
