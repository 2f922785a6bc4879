/*
 * Checks that the application's background location work writes the device's fix and its geocoded
 * place into the "userinfo" cache, and keeps the last good values when a later fix is missing. A
 * shadow Geocoder returns one fixed address for any query. The test sets the GPS provider's last
 * known location and advances the main looper six seconds for each round.
 */
package com.bm.wukongwuliu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.bm.wukongwuliu.util.XDCacheJsonManager;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The Application's background location keeps the driver's place in the cache. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WKWLApplicationTest.XianGeocoder.class)
public class WKWLApplicationTest {

	/** Android's geocoder of a device that stands in 西安. */
	@Implements(Geocoder.class)
	public static class XianGeocoder {
		/**
		 * Makes Geocoder.isPresent report a geocoder on this device.
		 */
		@Implementation
		protected static boolean isPresent() {
			return true;
		}

		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int max) {
			// The same single address is returned whatever latitude, longitude or max is asked
			// for.
			Address address = new Address(Locale.CHINA);
			address.setAdminArea("陕西省");
			address.setLocality("西安市");
			address.setAddressLine(0, "陕西省西安市雁塔区");
			return Collections.singletonList(address);
		}
	}

	@Test
	public void theDevicesFixIsCachedWithItsCity() {
		Application app = RuntimeEnvironment.getApplication();
		// The manifest's application class must be in use, because the location work being tested
		// runs inside it.
		assertEquals(WKWLApplication.class, app.getClass());
		shadowOf(Looper.getMainLooper()).idle();
		// Idling runs the application's start-up work; with no last known location yet, the cached
		// latitude reads "0.0".
		assertEquals("no fix yet: a failed one", "0.0", XDCacheJsonManager.getValue(app, "userinfo", "latitude", 0));
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(34.25);
		fix.setLongitude(108.75);
		fix.setTime(System.currentTimeMillis());
		LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

		// Six seconds of looper time is what the test gives the application's periodic update to
		// pick up the new fix.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));

		assertEquals("西安市", XDCacheJsonManager.getValue(app, "userinfo", "city", 0));
		assertEquals("陕西省", XDCacheJsonManager.getValue(app, "userinfo", "Province", 0));
		assertEquals("陕西省西安市雁塔区", XDCacheJsonManager.getValue(app, "userinfo", "Address", 0));
		// Coordinates are cached as the decimal text of the double, so 34.25 is stored as "34.25".
		assertEquals("34.25", XDCacheJsonManager.getValue(app, "userinfo", "latitude", 0));
		assertEquals("108.75", XDCacheJsonManager.getValue(app, "userinfo", "longitude", 0));

		// A null last known location makes the next update a failed fix.
		shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));

		assertEquals("a failed fix keeps the last good one", "34.25", XDCacheJsonManager.getValue(app, "userinfo", "latitude", 0));
		assertEquals("西安市", XDCacheJsonManager.getValue(app, "userinfo", "city", 0));
	}
}
