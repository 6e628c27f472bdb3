/*
 * Checks the server's acceptance of signed calls made through RetrofitClient. setUp creates an
 * account and stores its id under "userId". codeFor builds the API with headers derived from the
 * fixed SIGNED string, sends the given body and returns the answer's "code". So the test can
 * change the body or the stored userId without changing the signature and see the server refuse.
 */
package com.selmetix.cloudmethodthrough.http.request;

import com.google.gson.JsonObject;
import com.selmetix.cloudmethodthrough.api.GetUserInfoApi;
import com.selmetix.cloudmethodthrough.uitls.SharedPreferenceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import stubserver.AppServer;

import static com.selmetix.cloudmethodthrough.TestSupport.startServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

/**
 * The signed calls: time, the stored userId and sign = MD5(time + body) in the headers.
 */
@RunWith(RobolectricTestRunner.class)
public class RetrofitClientTest {

    private static final String SIGNED = "{\"phone\":\"13812345678\"}";
    private AppServer server;

    @Before
    public void setUp() {
        server = startServer();
        // createAccount returns the new account's id, which is stored as the userId that the
        // signed calls carry.
        long id = server.createAccount("13812345678", "abc123", 0, 0);
        SharedPreferenceUtils.setStringData("userId", String.valueOf(id));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private int codeFor(String body) throws Exception {
        // The headers are always computed from SIGNED, not from body, so any other body no longer
        // matches its signature.
        GetUserInfoApi api = RetrofitClient.builderAddHeader(GetUserInfoApi.class, SIGNED);
        JsonObject answer = api.user(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body)).execute().body();
        // A null response body, as from an unsuccessful HTTP status, makes this line throw a
        // NullPointerException instead of returning a code.
        return answer.get("code").getAsInt();
    }

    @Test
    public void theServerAcceptsOnlyTheSignedBodyOfAKnownUser() throws Exception {
        assertEquals(0, codeFor(SIGNED));
        assertNotEquals(0, codeFor("{\"phone\":\"13900000000\"}"));
        // Any id other than the created one must be refused even though body and signature still
        // match.
        SharedPreferenceUtils.setStringData("userId", "999");
        assertNotEquals(0, codeFor(SIGNED));
    }
}
