/*
 * Drives the encrypt and decrypt jobs of JDTDRiskService against a fresh server and reads their
 * results from an Outcome block. setUp empties the service's storage directory, clears the static
 * app and points the three service URLs at the server. tearDown drains AsyncTask's serial executor
 * and the main looper before stopping the server. Each test first sets the device state: the
 * whitelist flag in the "spdata" preference and, if needed, a certificate saved through
 * RiskHelper. It then calls encrypt or decrypt, which poll until the block has received a code.
 * Encrypted results start with PREFIX, which is cut off before decrypting.
 */
package com.jd.jr.risk.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Looper;

import com.jd.jr.risk.RiskHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import payserver.RiskActions;
import payserver.StandInPayServer;

/** The two jobs as the payment screens call them, against the stand-in server and native library. */
@RunWith(RobolectricTestRunner.class)
public class JDTDRiskServiceTest {

	/**
	 * Marker that the encrypt job puts in front of its ciphertext; the tests drop PREFIX.length()
	 * characters before decrypting.
	 */
	private static final String PREFIX = "&$#~%(^*_)|";

	/** What a screen's block was given. */
	static class Outcome implements IEncryptCompletionBlock, IDecryptCompletionBlock {
		/**
		 * Stays null until a block method runs; await polls on it.
		 */
		Integer code;
		String data;

		@Override
		public void getEncryptedData(int resultCode, String encryptedData) {
			code = resultCode;
			data = encryptedData;
		}

		@Override
		public void getDecryptedData(int resultCode, String decryptedData) {
			code = resultCode;
			data = decryptedData;
		}
	}

	/**
	 * One shared instance, so storageDir and the static URLs carry over between tests; setUp
	 * resets them.
	 */
	private final JDTDRiskService service = JDTDRiskService.getInstanceService();
	private Context context;
	private StandInPayServer server;
	private RiskActions risk;

	@Before
	public void setUp() throws Exception {
		context = RuntimeEnvironment.getApplication();
		JDTDRiskService.app = null;
		// Deletes certificates and log files left by an earlier test, so each test sets up its own
		// state. mkdirs runs first so the directory exists before listFiles.
		File storage = new File(service.storageDir);
		storage.mkdirs();
		for (File file : storage.listFiles()) {
			file.delete();
		}
		server = StandInPayServer.start();
		risk = RiskActions.register(server);
		JDTDRiskService.certUrl = server.baseUrl() + RiskActions.CERT;
		JDTDRiskService.whitelistUrl = server.baseUrl() + RiskActions.WHITELIST;
		JDTDRiskService.logUploadUrl = server.baseUrl() + RiskActions.LOG;
	}

	@After
	public void tearDown() throws Exception {
		// the whitelist refreshes each call starts must not reach the next test
		CountDownLatch drained = new CountDownLatch(1);
		// This task is queued behind any refresh on the serial executor, so once it runs the
		// refreshes ahead of it are done; the wait is capped at 10 s.
		AsyncTask.SERIAL_EXECUTOR.execute(drained::countDown);
		drained.await(10, TimeUnit.SECONDS);
		// Then runs the main-thread work those tasks posted.
		shadowOf(Looper.getMainLooper()).idle();
		server.stop();
	}

	private void whitelist(String flag) {
		// Writes the whitelist flag the jobs read; the tests show that "1" lets them run and "0"
		// makes them fail.
		new DeviceIdProvider(context).savePreference("spdata", "whitelist", flag);
	}

	private void saveCertificate() {
		RiskHelper helper = RiskHelper.getInstance();
		// checkRisk returns "false" while no certificate is stored; SaveSecretKeyRisk then stores
		// one and returns "true".
		assertEquals("false", helper.checkRisk(service.storageDir));
		assertEquals("true", helper.SaveSecretKeyRisk("cert-1", "key-of-cert-1"));
	}

	private static void await(Outcome outcome) throws InterruptedException {
		// Polls for up to 1000 × 10 ms = 10 s, idling the main looper each time so callbacks
		// posted there can run.
		for (int i = 0; i < 1000 && outcome.code == null; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private Outcome encrypt(String plain) throws InterruptedException {
		Outcome outcome = new Outcome();
		service.payRiskValidationWithData(context, plain, "", "PAY", outcome);
		await(outcome);
		return outcome;
	}

	private Outcome decrypt(String data) throws InterruptedException {
		Outcome outcome = new Outcome();
		service.decryptionRiskValidataionWithData(context, data, outcome);
		await(outcome);
		return outcome;
	}

	@Test
	public void whitelistedWithCertificateEncryptsAndDecryptsBack() throws Exception {
		whitelist("1");
		saveCertificate();

		Outcome encrypted = encrypt("收银台 app");
		assertEquals(Integer.valueOf(JDTDRiskService.SUCCESS), encrypted.code);
		assertTrue(encrypted.data.startsWith(PREFIX));
		String cipher = encrypted.data.substring(PREFIX.length());
		// The plain text must not appear in the ciphertext.
		assertFalse(cipher.contains("收银台"));

		Outcome decrypted = decrypt(cipher);
		assertEquals(Integer.valueOf(JDTDRiskService.SUCCESS), decrypted.code);
		assertEquals("收银台 app", decrypted.data);
		// Input that is not ciphertext fails with ERROR.
		assertEquals(Integer.valueOf(JDTDRiskService.ERROR), decrypt("not a cipher").code);
		// With a stored flag and a saved certificate, the certificate endpoint is never called.
		assertTrue(server.received(RiskActions.CERT).isEmpty());
	}

	@Test
	public void whitelistZeroFails() throws Exception {
		whitelist("0");
		saveCertificate();

		Outcome encrypted = encrypt("app");
		assertEquals(Integer.valueOf(JDTDRiskService.ERROR), encrypted.code);
		// A failure gives the block no data.
		assertNull(encrypted.data);
		assertEquals(Integer.valueOf(JDTDRiskService.ERROR), decrypt("0061").code);
	}

	@Test
	public void noWhitelistSyncsFromTheServerThenRetries() throws Exception {
		saveCertificate();

		// No flag is stored, so the job asks the server, stores its "1" and succeeds after exactly
		// one whitelist request.
		Outcome listed = encrypt("app");
		assertEquals(Integer.valueOf(JDTDRiskService.SUCCESS), listed.code);
		assertTrue(listed.data.startsWith(PREFIX));
		assertEquals("1", new DeviceIdProvider(context).readPreference("spdata", "whitelist"));
		assertEquals(1, server.received(RiskActions.WHITELIST).size());

		// The server now answers "0" for this device's id. Clearing the stored flag forces a new
		// query, whose "0" is stored and makes the call fail.
		risk.setWhitelist(RiskHelper.getDeviceID(), "0");
		whitelist("");
		Outcome unlisted = encrypt("app");
		assertEquals(Integer.valueOf(JDTDRiskService.ERROR), unlisted.code);
		assertEquals("0", new DeviceIdProvider(context).readPreference("spdata", "whitelist"));
	}

	@Test
	public void noCertificateIsFetchedThenEncrypted() throws Exception {
		whitelist("1");
		// getSpHasCert reads "0" while no certificate exists.
		assertEquals("0", new DeviceIdProvider(context).getSpHasCert());

		Outcome encrypted = encrypt("app");
		assertEquals(Integer.valueOf(JDTDRiskService.SUCCESS), encrypted.code);
		// The missing certificate is fetched once, saved in storageDir and flagged "1", and the
		// result still decrypts.
		assertEquals(1, server.received(RiskActions.CERT).size());
		assertEquals("true", RiskHelper.getInstance().checkRisk(service.storageDir));
		assertEquals("1", new DeviceIdProvider(context).getSpHasCert());
		assertEquals("app", decrypt(encrypted.data.substring(PREFIX.length())).data);
	}

	@Test
	public void pendingLogFileIsUploadedAndTheCallFails() throws Exception {
		whitelist("1");
		saveCertificate();
		// The pending log file in storageDir: its first line is the id and the remaining lines are
		// the content.
		File log = new File(service.storageDir + "dDTD");
		try (FileOutputStream out = new FileOutputStream(log)) {
			out.write("log-7\nfirst line\nsecond line\n".getBytes(StandardCharsets.UTF_8));
		}

		// With a log file pending, the call fails while the log is uploaded and then deleted; the
		// loop below waits up to 10 s for the deletion.
		Outcome refused = encrypt("app");
		assertEquals(Integer.valueOf(JDTDRiskService.ERROR), refused.code);
		assertNull(refused.data);
		for (int i = 0; i < 1000 && log.exists(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertFalse(log.exists());
		assertEquals(1, risk.logs().size());
		assertEquals("log-7", risk.logs().get(0).get("id").getAsString());
		// The upload joins the content lines with "\n" and drops the trailing newline.
		assertEquals("first line\nsecond line", risk.logs().get(0).get("content").getAsString());

		// Once the log is gone, the same call succeeds.
		assertEquals(Integer.valueOf(JDTDRiskService.SUCCESS), encrypt("app").code);
	}
}
