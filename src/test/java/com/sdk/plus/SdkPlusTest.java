package com.sdk.plus;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.os.Environment;

import com.norvarel.ponycamera.Launcher;
import com.sdk.plus.callback.ResponseAdapter;
import com.sdk.plus.context.GlobalState;
import com.sdk.plus.context.RuntimeInfo;
import com.sdk.plus.context.RuntimeStore;
import com.sdk.plus.crypto.AesHelper;
import com.sdk.plus.crypto.Base64Codec;
import com.sdk.plus.crypto.DigestUtil;
import com.sdk.plus.crypto.Rc4Util;
import com.sdk.plus.crypto.TokenCrypto;
import com.sdk.plus.context.SdkConfig;
import com.sdk.plus.log.DebugLog;
import com.sdk.plus.device.ComponentChecker;
import com.sdk.plus.device.DeviceIdProvider;
import com.sdk.plus.device.OaidManager;
import com.sdk.plus.device.TelephonyInfo;
import com.sdk.plus.net.AsyncHttpTask;
import com.sdk.plus.runtime.RuntimeManager;
import com.sdk.plus.util.codec.GzipUtils;

import apistub.ApiStubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Map;

/** The sdk.plus library part: runtime state, codecs, signed HTTP, ids and checks. */
@RunWith(RobolectricTestRunner.class)
public class SdkPlusTest {

    @After
    public void clearState() {
        RuntimeInfo.storageKey = null;
        RuntimeInfo.uid = null;
        GlobalState.serverHost = null;
        GlobalState.uploadUrl = null;
        GlobalState.lastLocateTime = 0L;
        GlobalState.apList.clear();
    }

    /** The README's example, then a second start that loads what the first saved. */
    @Test
    public void readmeExampleSavesRuntimeStateThatTheNextStartLoads() {
        Context context = RuntimeEnvironment.getApplication();
        RuntimeInfo.context = context;
        RuntimeInfo.appKey = "demo-app-key";
        GlobalState.cacheStore = new RuntimeStore(context, "sdk_plus.db");
        RuntimeManager.getInstance().load();          // derives the storage key and the device's uid
        GlobalState.serverHost = "http://127.0.0.1:8080";
        RuntimeManager.saveServerHost();               // kept encoded in the runtime table
        RuntimeManager.setApList(Arrays.asList(3L, 5L, 8L));

        String uid = RuntimeInfo.uid;
        assertNotNull(uid);
        Cursor row = GlobalState.cacheStore.query("select value from runtime where key=131");
        assertTrue(row.moveToFirst());
        assertFalse(Arrays.equals("http://127.0.0.1:8080".getBytes(), row.getBlob(0)));
        row.close();

        // The next start: nothing in memory, everything from the table.
        clearState();
        RuntimeManager.getInstance().load();
        assertEquals("http://127.0.0.1:8080", GlobalState.serverHost);
        assertEquals(Arrays.asList(3L, 5L, 8L), GlobalState.apList);
        assertEquals(uid, RuntimeInfo.uid);
        assertNotEquals(0L, GlobalState.lastLocateTime);

        // A null upload URL saves nothing.
        RuntimeManager.saveUploadUrl();
        Cursor none = GlobalState.cacheStore.query("select value from runtime where key=130");
        assertFalse(none.moveToFirst());
        none.close();
    }

    @Test
    public void codecsRoundTrip() throws Exception {
        byte[] text = "pony camera clip 42, 你好".getBytes(StandardCharsets.UTF_8);

        byte[] rc4 = Rc4Util.encryptWithKey(text, "storage-key");
        assertFalse(Arrays.equals(text, rc4));
        assertArrayEquals(text, Rc4Util.decryptWithKey(rc4, "storage-key"));

        byte[] gzipped = GzipUtils.gzipCompress(text);
        assertArrayEquals(text, GzipUtils.gzipDecompress(gzipped));

        for (int len = 0; len <= 7; len++) {
            byte[] part = Arrays.copyOf(text, len);
            String encoded = Base64Codec.encode(part);
            assertEquals(Base64.getEncoder().encodeToString(part), encoded);
            assertEquals(encoded, new String(GzipUtils.base64Encode(part), StandardCharsets.US_ASCII));
            assertArrayEquals(part, Base64Codec.decode(encoded.getBytes(StandardCharsets.US_ASCII)));
        }

        // signWithSalt = Base64(SHA-1(data || salt))
        byte[] salt = {1, 2, 3};
        MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
        sha1.update("1700000000000".getBytes(StandardCharsets.UTF_8));
        assertEquals(Base64.getEncoder().encodeToString(sha1.digest(salt)),
                TokenCrypto.signWithSalt("1700000000000", salt));
    }

    @Test
    public void codecsRefuseBadInput() {
        assertThrows(IllegalArgumentException.class, () -> Rc4Util.encryptWithKey(new byte[]{1}, ""));
        assertThrows(IllegalArgumentException.class,
                () -> Rc4Util.encryptWithKey(new byte[]{1}, "\u000e\u000e\u000e\u000e"));
        assertThrows(IllegalArgumentException.class, () -> Rc4Util.encryptWithKey(new byte[0], "key"));
        assertThrows(IllegalArgumentException.class, () -> Base64Codec.decode("QUJD=A".getBytes()));
        assertNull(GzipUtils.gzipDecompress("not gzip".getBytes()));
        // The blank algorithm names stop these.
        assertNull(DigestUtil.digest(new byte[]{1}));
        assertNull(AesHelper.generateRandomHex());
    }

    /** A signed GET to the stub server; an unsigned answer is dropped, an HTTP error reports null. */
    @Test
    public void signedRequestDropsUnverifiedAnswersAndReportsErrors() throws Exception {
        Launcher.startApiServer();
        List<Map<String, Object>> results = new ArrayList<>();
        ResponseAdapter adapter = new ResponseAdapter(results::add);
        adapter.url = ApiStubServer.baseUrl() + "/app/getConfig";
        new AsyncHttpTask(adapter).run();
        assertTrue(results.isEmpty());

        adapter.url = ApiStubServer.baseUrl() + "/sdk/none";
        new AsyncHttpTask(adapter).run();
        assertEquals(1, results.size());
        assertNull(results.get(0));
    }

    /** Device ids and checks on a host without the vendor services and without the SDK's components. */
    @Test
    public void deviceIdsAndManifestChecksOnAPlainHost() {
        Context context = RuntimeEnvironment.getApplication();
        RuntimeInfo.context = context;
        assertNull(OaidManager.getInstance().getOaidInfo());
        assertEquals("", TelephonyInfo.getDeviceId());
        assertEquals("none", DeviceIdProvider.queryDeviceId());

        assertTrue(ComponentChecker.isMainProcess(context));
        assertFalse(ComponentChecker.checkUserService(context, ""));
        assertFalse(ComponentChecker.checkUserActivity(context, "com.sdk.plus.EnhActivity"));
        assertFalse(ComponentChecker.checkUserProvider(context, null));
        assertFalse(ComponentChecker.isWakeReceiverRegistered(context));
        assertFalse(ComponentChecker.isServiceConfigured());
    }

    /** With the file log on, ten lines wake the writer, which appends them AES-encrypted to the day's file. */
    @Test
    public void fileLogWritesEncryptedLines() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File dir = Files.createTempDirectory("sdklog").toFile();
        GlobalState.logDirPath = dir.getAbsolutePath();
        RuntimeInfo.packageName = "com.norvarel.ponycamera";
        RuntimeInfo.sessionKey = "session";
        RuntimeInfo.secretKey = "0123456789abcdef".getBytes(StandardCharsets.US_ASCII);
        SdkConfig.fileLogEnabled = true;
        SdkConfig.fileLogExpireTime = System.currentTimeMillis() + 60000;
        try {
            for (int i = 0; i < 10; i++) {
                DebugLog.debug("WUS", "line " + i);
            }
            File[] files = {};
            for (int wait = 0; wait < 100 && files.length == 0; wait++) {
                Thread.sleep(50);
                files = dir.listFiles((d, name) -> name.startsWith("com.norvarel.ponycamera.") && name.endsWith(".log"));
            }
            assertEquals(1, files.length);
            byte[] raw = new byte[0];
            // The IV, then ten lines of "yyyy-MM-dd HH:mm:ss:SSS|WUS|>line N\r\n" (37 bytes each).
            for (int wait = 0; wait < 100 && raw.length < 16 + 370; wait++) {
                Thread.sleep(50);
                raw = Files.readAllBytes(files[0].toPath());
            }
            assertFalse(new String(raw, StandardCharsets.ISO_8859_1).contains("line 0"));
            Cipher cipher = Cipher.getInstance("AES/CFB/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(RuntimeInfo.secretKey, "AES"),
                    new IvParameterSpec(Arrays.copyOf(raw, 16)));
            String text = new String(cipher.doFinal(Arrays.copyOfRange(raw, 16, raw.length)), StandardCharsets.UTF_8);
            assertTrue(text.contains("|WUS|>line 0\r\n"));
            assertTrue(text.contains("|WUS|>line 9\r\n"));
        } finally {
            SdkConfig.fileLogEnabled = false;
            RuntimeInfo.sessionKey = null;
        }
    }
}
