/*
 * Tests TicketViewModel's calls through the API layer against a MockWebServer on a local port.
 * setUp points ApiManager at the server's /c/v0/ path and builds the view model with a shared
 * DialogViewModel. await polls a condition while draining the main looper, so LiveData posted from
 * network threads is delivered. The tests check the request's method, path, query and token
 * header, and that a successful answer fills the view model's result. They also check that a
 * nonzero errno reaches dialog.response, and that a failed connection sets dialog.error, clears
 * requestCount and ends the loading state.
 */
package com.valroto.foxapp.api;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.valroto.foxapp.api.model.LoginModel;
import com.valroto.foxapp.ui.viewModel.DialogViewModel;
import com.valroto.foxapp.ui.viewModel.TicketViewModel;
import com.valroto.foxapp.utils.SharePrefUtil;

import java.net.InetAddress;
import java.util.concurrent.Callable;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The API layer as the view models use it (convention, token, envelope, error paths). */
@RunWith(RobolectricTestRunner.class)
public class ApiLayerTest {
    final MockWebServer server = new MockWebServer();
    final DialogViewModel dialog = new DialogViewModel();
    TicketViewModel vm;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system choose a free port, so the URL is taken from the server
        // afterwards.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        ApiManager.setBaseUrl(server.url("/c/v0/").toString());
        vm = new TicketViewModel(RuntimeEnvironment.getApplication(), dialog);
    }

    @After
    public void tearDown() {
        try { server.shutdown(); } catch (Exception ignored) { }
        // Runs callbacks left queued by the test so they do not leak into the next one.
        shadowOf(getMainLooper()).idle();
    }

    static void await(Callable<Boolean> done) throws Exception {
        // At most 250 rounds of 20 ms, about five seconds; on timeout it returns quietly and the
        // next assertion fails.
        for (int i = 0; i < 250 && !done.call(); i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void anAnswerReachesTheViewModelAndTheSavedTokenIsSent() throws Exception {
        LoginModel login = new LoginModel();
        login.setToken("tok-1");
        // The token header is read from the saved "user" object, so it must be stored before the
        // request is made.
        SharePrefUtil.saveObj(RuntimeEnvironment.getApplication(), "user", login);
        server.enqueue(new MockResponse().setBody("{\"errno\":0,\"msg\":\"\",\"result\":{\"user\":\"anna\",\"city\":\"Bergen\"}}"));
        vm.loadUserInfo();
        await(() -> vm.getUserInfoResult().getValue() != null);
        assertEquals("Bergen", vm.getUserInfoResult().getValue().getResult().getCity());
        RecordedRequest r = server.takeRequest();
        assertEquals("POST", r.getMethod());
        assertEquals("/c/v0/userInfo", r.getPath());
        assertEquals("tok-1", r.getHeader("token"));
        assertEquals(Boolean.FALSE, dialog.loading.getValue());
    }

    @Test
    public void aRefusalAndAFailureGoToTheDialogAndEndTheLoading() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"errno\":41808,\"msg\":\"token expired\"}"));
        vm.loadThreads("T-9");
        await(() -> dialog.response.getValue() != null);
        assertEquals(41808, dialog.response.getValue().getErrno());
        assertEquals("/c/v0/ticketThreads?ticketID=T-9", server.takeRequest().getPath());
        // A refused answer leaves the threads result unset; only the dialog hears of it.
        assertNull(vm.getThreadsResult().getValue());

        // With the server stopped, the next request fails at the connection and takes the error
        // path.
        server.shutdown();
        // One pending request is recorded so the failure's bookkeeping can be seen clearing it to
        // null.
        dialog.setRequestCount(1);
        vm.loadCountries();
        await(() -> dialog.error.getValue() != null);
        assertNull(dialog.requestCount.getValue());
        assertEquals(Boolean.FALSE, dialog.loading.getValue());
    }
}
