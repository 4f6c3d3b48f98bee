/*
 * Checks BaseProcessor through a probe subclass that records how many requests it built, which
 * handler got the answer and how many times the finished callback ran. The tests cover the
 * status-checker gate, singlenew against addnew request modes, and the three answer kinds: 2xx,
 * error status and no connection. Every probe asks the stub server's report URL unless a test
 * points it elsewhere.
 */
package com.zendalia.stategy.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.zendalia.stategy.TestSupport;
import com.zendalia.stategy.common.ApiUrls;
import com.zendalia.stategy.common.CommonInfoProducer;
import com.zendalia.stategy.content.core.request.Request;
import com.zendalia.stategy.content.network.BaseProcessor;
import com.zendalia.stategy.content.network.RequestTask;

import java.net.ServerSocket;

import org.apache.http.HttpResponse;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The network core's rules: gate, request modes, answer kinds, the finished callback. */
@RunWith(RobolectricTestRunner.class)
public class NetworkCoreTest {
	/**
	 * The stub server path the report URL hits; the tests count recorded requests on it.
	 */
	private static final String REPORT = "/apk/report/operateplay";
	private Context context;

	static class Probe extends BaseProcessor {
		final Context context;
		final String url;
		final Request.RequestMode mode;
		/**
		 * Volatile because the handlers and the callback may run on a different thread from the
		 * test that reads them.
		 */
		volatile String outcome;
		volatile int created, finished;

		Probe(Context context, String url, Request.RequestMode mode) {
			this.context = context;
			this.url = url;
			this.mode = mode;
			// The callback counts finished runs, whatever kind of answer came.
			setCallback(() -> finished++);
		}

		@Override
		protected Request createRequest() {
			// Counts request construction, so a shut gate can be shown to build nothing.
			created++;
			return new RequestTask(context) {
				@Override
				protected String getUrl() {
					return url;
				}

				@Override
				public String getTag() {
					return "CoreProbe";
				}

				@Override
				protected RequestMode getRequestMode() {
					return mode;
				}
			};
		}

		@Override
		public void onResponseReceived(HttpResponse response) {
			outcome = "2xx";
		}

		@Override
		public void onErrorReceived(HttpResponse response) {
			// Records the status code, so a test can tell a 4xx from a 5xx.
			outcome = "error " + response.getStatusLine().getStatusCode();
		}

		@Override
		public void onNetworkError() {
			outcome = "none";
		}
	}

	@Before
	public void setUp() {
		TestSupport.server().reset();
		context = RuntimeEnvironment.getApplication();
	}

	private String reportUrl() {
		return CommonInfoProducer.getInstance(context).appendApkParams(
				String.format(ApiUrls.operatePlayUrl, "1"));
	}

	private Probe probe(String url, Request.RequestMode mode) {
		return new Probe(context, url, mode);
	}

	@Test
	public void gateShutSendsNothingOpenGateSends() {
		Probe shut = probe(reportUrl(), Request.RequestMode.addnew);
		// A checker returning false stops process before createRequest is called.
		shut.setStatusChecker(() -> false);
		shut.process();
		assertEquals(0, shut.created);

		Probe open = probe(reportUrl(), Request.RequestMode.addnew);
		open.setStatusChecker(() -> true);
		open.process();
		TestSupport.waitFor(() -> open.finished == 1, 10000);
		assertEquals("2xx", open.outcome);
		assertEquals(1, TestSupport.server().requests(REPORT).size());
	}

	@Test
	public void singlenewWaitsForItsTagAddnewAlwaysSends() {
		Probe first = probe(reportUrl(), Request.RequestMode.singlenew);
		Probe second = probe(reportUrl(), Request.RequestMode.singlenew);
		// Both probes use the same tag in singlenew mode.
		first.process();
		second.process();
		TestSupport.waitFor(() -> first.finished == 1, 10000);
		// While the first singlenew request with this tag ran, the second never finished and sent
		// nothing.
		assertEquals(0, second.finished);
		assertEquals(1, TestSupport.server().requests(REPORT).size());

		// Once the first has finished, a new singlenew with the same tag sends, and each addnew
		// sends regardless: 1 earlier plus 3 makes 4.
		Probe third = probe(reportUrl(), Request.RequestMode.singlenew);
		third.process();
		Probe a = probe(reportUrl(), Request.RequestMode.addnew);
		Probe b = probe(reportUrl(), Request.RequestMode.addnew);
		a.process();
		b.process();
		TestSupport.waitFor(() -> third.finished + a.finished + b.finished == 3, 10000);
		assertEquals(4, TestSupport.server().requests(REPORT).size());
	}

	@Test
	public void eachAnswerReachesItsHandlerAndTheCallbackIsTold() throws Exception {
		ServerSocket socket = new ServerSocket(0);
		int closedPort = socket.getLocalPort();
		// Closing the socket leaves a port with no listener, so connecting to it fails and the
		// probe gets onNetworkError.
		socket.close();
		Probe ok = probe(reportUrl(), Request.RequestMode.addnew);
		// A path the stub server does not know is expected to draw a 4xx answer.
		Probe error = probe(ApiUrls.mainHost + "/apk/no/such/path", Request.RequestMode.addnew);
		Probe none = probe("http://127.0.0.1:" + closedPort + "/", Request.RequestMode.addnew);
		ok.process();
		error.process();
		none.process();
		// The longer 30 s wait leaves room for the failed connection.
		TestSupport.waitFor(() -> ok.finished + error.finished + none.finished == 3, 30000);
		assertEquals("2xx", ok.outcome);
		assertTrue(error.outcome, error.outcome.startsWith("error 4"));
		assertEquals("none", none.outcome);
	}
}
