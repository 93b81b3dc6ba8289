/*
 * Checks how DomainManager resolves the active agent domain against a local HTTP server. Each test
 * sets the server's JSON or status, calls resolve, and then inspects the DomainConfigResult and
 * the cached app name. The manager is a field of the test instance, so whatever one resolve call
 * caches is seen by the next call in the same test. The LoopbackServer rule starts before each
 * test and sets win.config.url to its own address.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DomainManagerTest {
    /**
     * The exact text expected from every refused or failed resolve; the tests compare it verbatim.
     */
    private static final String ERROR = "Tidak dapat terhubung ke server";
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Built while the test instance is constructed, which is before the rule starts the server and
     * sets win.config.url.
     */
    private final DomainManager manager = new DomainManager(context);
    @Rule
    public final LoopbackServer server = new LoopbackServer();

    /**
     * Serves a config with only the active URL and app name filled in, no logo and maintenance
     * false, then pumps the main looper for up to about five seconds until the callback has stored
     * a result. The lambda returns kotlin.Unit because the callback parameter is a Kotlin function
     * type.
     */
    private DomainConfigResult resolve(DomainManager manager, String activeUrl, String appName) throws Exception {
        server.body = LoopbackServer.config(activeUrl, appName, "", false, "");
        AtomicReference<DomainConfigResult> result = new AtomicReference<>();
        manager.resolveActiveDomain(value -> {
            result.set(value);
            return kotlin.Unit.INSTANCE;
        });
        LoopbackServer.waitFor(() -> result.get() != null);
        return result.get();
    }

    @Test
    public void cachedDomainIsKeptWhenTheServerFails() throws Exception {
        // The first call leaves this URL cached, and the second call meets a 503 with empty
        // fields, so success can only come from that cache.
        resolve(manager, "https://agent.example/", "Agent Brand");
        server.status = 503;
        DomainConfigResult result = resolve(manager, "", "");
        assertTrue(result.isSuccess());
        assertEquals("https://agent.example/", result.getUrl());
    }

    @Test
    public void blockedOrNonHttpActiveUrlIsRefused() throws Exception {
        // This URL is https and still refused, so the refusal rests on the capitalised BLOCKED
        // host. The ftp URL must fail the validity check by itself.
        DomainConfigResult result = resolve(manager, "https://BLOCKED-domain.example/home", "Agent Brand");
        assertFalse(result.isSuccess());
        assertEquals(ERROR, result.getErrorMessage());
        assertFalse(manager.isValidAgentDomain("ftp://agent.example/"));
    }

    @Test
    public void placeholderAppNamesGiveWayToTheBrandedName() throws Exception {
        // The bundled agent config names the app "Agent One".
        context.getSharedPreferences("win_domain_prefs", Context.MODE_PRIVATE).edit()
                .putString("cached_app_name", "Win Gaming VIP").commit();
        // The seeded name is not returned; the name from the bundled agent config wins over it.
        assertEquals("Agent One", manager.getCachedAppName());
        resolve(manager, "https://agent.example/", "Agent Brand");
        // The server now sends DNADEMO, but the result carries the branded name cached by the
        // previous call, and that cache is left unchanged.
        assertEquals("Agent Brand", resolve(manager, "https://agent.example/", "DNADEMO").getAppName());
        assertEquals("Agent Brand", manager.getCachedAppName());
    }

    @Test
    public void noAgentFailsWithoutAskingTheServer() throws Exception {
        // Any attempt to read assets throws, which stands for an app with no bundled agent config.
        // The server still answers with a valid config, so the failure cannot come from the
        // network.
        Context noAgentConfig = new ContextWrapper(context) {
            @Override
            public AssetManager getAssets() {
                throw new IllegalStateException("no assets");
            }
        };
        DomainConfigResult result = resolve(new DomainManager(noAgentConfig), "https://agent.example/", "Agent Brand");
        assertFalse(result.isSuccess());
        assertEquals(ERROR, result.getErrorMessage());
    }
}
