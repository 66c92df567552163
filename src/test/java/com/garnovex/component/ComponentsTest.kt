/*
 * Exercises three shared registries: module start-up and registration order in the module manager,
 * service lookup by interface, and typed reads from a map-backed content provider. The module and
 * service registries are process-wide, so module names carry a nanoTime suffix to stay distinct
 * from modules already registered.
 */
package com.garnovex.component

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.garnovex.app.service.GnssDeviceService
import com.garnovex.utils.content.MapContentProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ComponentsTest {

    /**
     * A module that only counts its init calls; info and name both report the name it was built
     * with.
     */
    private class Counting(private val name: String) : Module {
        var inits = 0
        override fun info() = ModuleInfo().also { it.name = name }
        override fun name() = name
        override fun init(application: Application) { inits++ }
        override fun unInit(application: Application) {}
    }

    @Test
    fun modulesStartWithTheAppOrAtOnceWhenLate() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // the app's start already ran init: stop the modules to register one before a start
        ModuleManager.instance.unInit(app)
        // The nanoTime suffix keeps the name distinct from any module already in the shared
        // manager.
        val early = Counting("early-" + System.nanoTime())
        ModuleManager.instance.register(early)
        // Init starts the early module exactly once.
        ModuleManager.instance.init(app)
        assertEquals(1, early.inits)
        val late = Counting("late-" + System.nanoTime())
        ModuleManager.instance.register(late)
        // Registered while the manager runs, the late module is started at once.
        assertEquals(1, late.inits)
        // A second module under a registered name is ignored.
        val twin = Counting(late.name())
        ModuleManager.instance.register(twin)
        assertEquals(0, twin.inits)
        // Stops the modules again before the next test.
        ModuleManager.instance.unInit(app)
    }

    @Test
    fun servicesAreFoundByTheInterfaceTheyImplement() {
        val first = object : GnssDeviceService { override fun getGnssDeviceInfo() = null }
        val second = object : GnssDeviceService { override fun getGnssDeviceInfo() = null }
        ServiceManager.registerService(first)
        // Both implement the same interface; the later registration is the one getService returns.
        ServiceManager.registerService(second)
        assertSame(second, ServiceManager.getService(GnssDeviceService::class.java))
        // An interface with nothing registered gives null, not an exception.
        assertNull(ServiceManager.getService(Runnable::class.java))
    }

    @Test
    fun contentProviderAnswersDefaultsForAbsentOrOtherTypes() {
        val p = MapContentProvider()
        p.putInt("NMEA_PARSE_TYPE", 10)
        p.putString("SOCKET_PROXY_HOST", "127.0.0.1")
        assertEquals(10, p.getInt("NMEA_PARSE_TYPE", 0))
        // Stored as Integer: a long read gets its default, not a converted value.
        assertEquals(5L, p.getLong("NMEA_PARSE_TYPE", 5L))
        // A read with a String default also gets the default when the stored value is an Integer.
        assertEquals("x", p.get("NMEA_PARSE_TYPE", "x"))
        assertEquals("127.0.0.1", p.get("SOCKET_PROXY_HOST", ""))
        assertEquals(0, p.getInt("missing", 0))
        p.remove("NMEA_PARSE_TYPE")
        // After the remove only the string key is left.
        assertEquals(setOf("SOCKET_PROXY_HOST"), p.all.keys)
    }
}
