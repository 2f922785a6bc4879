/*
 * Robolectric tests of the long-distance home tab and goods map, built on LongGoodsTest's seed and
 * helpers and a per-test local server. The first test enters through the choice screen, checks
 * banners, grid entries, a dialled service number, the switch to the other identity and the
 * location reported to the server, then that destroying MainActivity leaves no alarm or
 * HomeActivity receiver behind. The second filters goods by car type, opens the map, checks
 * markers and their detail screen, narrows by route and car length to an empty result, and returns
 * to the list carrying those filters.
 */
package com.bm.wukongwuliu.activity.home;

import static com.bm.wukongwuliu.activity.home.LongGoodsTest.login;
import static com.bm.wukongwuliu.activity.home.LongGoodsTest.next;
import static com.bm.wukongwuliu.activity.home.LongGoodsTest.pick;
import static com.bm.wukongwuliu.activity.home.LongGoodsTest.popup;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.Marker;
import com.bm.wukongwuliu.Host;
import com.bm.wukongwuliu.R;
import com.bm.wukongwuliu.ShadowSdkSandboxActivityAuthority;
import com.bm.wukongwuliu.activity.ChoiceActivity;
import com.bm.wukongwuliu.activity.MainActivity;
import com.bm.wukongwuliu.activity.home.local.LocalGoodsActivity;
import com.bm.wukongwuliu.server.GoodsPeek;
import com.bm.wukongwuliu.server.WkwlServer;
import com.bm.wukongwuliu.util.XDCacheJsonManager;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Long-distance home and goods map. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSdkSandboxActivityAuthority.class)
public class LongHomeMapTest {

	/**
	 * A JSON fragment that starts with a comma and ends with the closing brace of the whole seed;
	 * it replaces the seed's last "}", so "{...}" becomes "{..., "banners": [...]}". Two banners
	 * are for client "1" and one for client "3".
	 */
	private static final String BANNERS = ",\"banners\": [{\"id\": \"1\", \"type\": \"3\", \"client\": \"1\", \"imagepath\": \"/b1.jpg\"},"
			+ " {\"id\": \"2\", \"type\": \"3\", \"client\": \"1\", \"imagepath\": \"/b2.jpg\"},"
			+ " {\"id\": \"3\", \"type\": \"3\", \"client\": \"3\", \"imagepath\": \"/c1.jpg\"}]}";

	private WkwlServer server;

	@After
	public void stop() {
		Host.stop(server);
	}

	@Test
	public void theHomeTabShowsBannersOpensItsEntriesSwitchesAndReportsTheLocation() throws Exception {
		String seed = LongGoodsTest.seed();
		server = Host.server(seed.substring(0, seed.lastIndexOf('}')) + BANNERS);
		login("1", "1");
		// A last known GPS fix is installed before any screen starts, and the looper is advanced
		// six seconds before the choice screen is built.
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(34.7466);
		fix.setLongitude(113.6253);
		fix.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		ChoiceActivity choice = Robolectric.buildActivity(ChoiceActivity.class).setup().get();
		choice.findViewById(R.id.ll_choice_changtuzhaohuo).performClick();
		Intent toMain = shadowOf(choice).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());
		// The controller is kept so the test can destroy MainActivity at the end.
		ActivityController<MainActivity> started = Robolectric.buildActivity(MainActivity.class, toMain).setup();
		MainActivity main = started.get();
		Host.waitUntil(() -> main.getLocalActivityManager().getCurrentActivity() instanceof HomeActivity);
		HomeActivity home = (HomeActivity) main.getLocalActivityManager().getCurrentActivity();
		ViewPager banners = (ViewPager) home.findViewById(R.id.loopViewPager);
		// At least the two client "1" banners.
		Host.waitUntil(() -> banners.getAdapter().getCount() >= 2);
		// The fix must reach the server as user 1's latitude.
		Host.waitUntil(() -> "34.7466".equals(GoodsPeek.rows(server, "users").get(0).get("latitude").getAsString()));
		Host.show(main);

		banners.getChildAt(0).performClick();
		Intent banner = shadowOf(home).getNextStartedActivity();
		assertEquals(ImageDetailsActivity.class.getName(), banner.getComponent().getClassName());
		// The id must be that of one of the two client "1" banners.
		assertTrue("12".contains(banner.getStringExtra("imageId")));

		GridView grid = (GridView) home.findViewById(R.id.myGridView);
		// Grid positions 0 to 3 in this order; position 4 shows a dialog instead of starting a
		// screen.
		Class<?>[] screens = { LongDistanceGoodsActivity.class, PublishCarActivity.class, LongDistanceOrderActivity.class,
				BaiBaoBoxActivity.class };
		for (int i = 0; i < screens.length; i++) {
			grid.performItemClick(null, i, i);
			assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		}
		grid.performItemClick(null, 4, 4);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_two).performClick();
		// btn_two of that dialog dials the service number as a tel: URI.
		assertEquals("tel:400-000-0000", shadowOf(home).getNextStartedActivity().getData().toString());

		// Switching identity rewrites the cached identity to "2", relabels the button and reloads
		// the banners to the single client "3" one; grid position 0 then opens local goods.
		home.findViewById(R.id.leftLayout1).performClick();
		assertEquals("2", XDCacheJsonManager.getValue(home, "userinfo", "identity", 0));
		assertEquals("长途", ((TextView) home.findViewById(R.id.textLeft)).getText().toString());
		Host.waitUntil(() -> banners.getAdapter().getCount() == 1);
		grid.performItemClick(null, 0, 0);
		assertEquals(LocalGoodsActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

		started.destroy();
		// Destroying MainActivity must leave no scheduled alarm and no registered HomeActivity
		// receiver.
		assertEquals(0, shadowOf((AlarmManager) home.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().size());
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
				.noneMatch(w -> w.broadcastReceiver instanceof HomeActivity.MyBroadcastReceiver));
	}

	private static Marker marker(AMap map, String goodsIndex) {
		// Markers carry the goods index as their object; no match fails the test.
		for (Marker m : map.getMapScreenMarkers()) {
			if (goodsIndex.equals(m.getObject())) {
				return m;
			}
		}
		throw new AssertionError("no marker " + goodsIndex);
	}

	@Test
	public void theMapMarksTheMatchingGoodsAndOpensTheirDetail() throws Exception {
		// Adds a latitude and longitude to every seeded user entry ending with isperfectinfo "1",
		// giving the map a centre near 34.75.
		server = Host.server(LongGoodsTest.seed().replace("\"isperfectinfo\": \"1\"}", "\"isperfectinfo\": \"1\", \"latitude\": \"34.75\", \"longitude\": \"113.62\"}"));
		login("1", "1");
		LongDistanceGoodsActivity list = Robolectric.buildActivity(LongDistanceGoodsActivity.class).setup().get();
		Host.waitUntil(() -> list.goodList.size() == 10);
		list.findViewById(R.id.chexingLL).performClick();
		popup("高栏车");
		// The 高栏车 filter leaves 2 of the 10 goods.
		Host.waitUntil(() -> list.goodList.size() == 2);
		list.findViewById(R.id.rightLayout1).performClick();
		// The map opens with the list's car-type filter, shown again in chexingTv.
		MarkerActivity map = next(list, MarkerActivity.class);
		AMap amap = ((MapView) map.findViewById(R.id.map)).getMap();
		Host.waitUntil(() -> map.dituData.size() == 2);
		assertEquals(2, amap.getMapScreenMarkers().size());
		assertEquals(34.75, amap.getCameraPosition().target.latitude, 0.01);
		assertEquals("高栏车", ((TextView) map.findViewById(R.id.chexingTv)).getText().toString());
		// Index "1" of the filtered goods is g3, the id the detail screen receives below.
		Marker g3 = marker(amap, "1");
		assertEquals("河南郑州二七区-河南洛阳涧西区", g3.getTitle());
		assertEquals("钢材  30吨  高栏车", g3.getSnippet());

		// The map's listener methods are called directly; a marker click then an info-window click
		// starts the detail screen.
		map.onMarkerClick(g3);
		map.onInfoWindowClick(g3);
		Intent detail = shadowOf(map).getNextStartedActivity();
		assertEquals(longGoodsInfoActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("g3", detail.getStringExtra("goodId"));

		// The route panel needs gamePageTwo, which is created asynchronously.
		Host.waitUntil(() -> map.gamePageTwo != null);
		map.findViewById(R.id.luxianLL).performClick();
		pick(map, 0, R.id.show_country, 1); // 河南省
		// prosTwo fills with the two cities of 河南省 before one can be picked.
		Host.waitUntil(() -> map.prosTwo.size() == 2);
		pick(map, 0, R.id.show_city, 0); // 郑州市
		pick(map, 1, R.id.show_country, 1); // 河南省
		Host.waitUntil(() -> map.prosTwo.size() == 2);
		pick(map, 1, R.id.show_city, 1); // 洛阳市
		Host.waitUntil(() -> map.dituData.size() == 1 && amap.getMapScreenMarkers().size() == 1);
		map.findViewById(R.id.chechangLL).performClick();
		popup("9.6米");
		// The 9.6米 length filter leaves nothing: a toast, no markers, and the camera stays on the
		// user's position.
		Host.waitUntil(() -> "查询无数据".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
		assertEquals(0, amap.getMapScreenMarkers().size());
		assertEquals(34.75, amap.getCameraPosition().target.latitude, 0.01);

		// Going back opens a fresh goods list that carries the route and length chosen on the map.
		map.findViewById(R.id.rightLayout1).performClick();
		LongDistanceGoodsActivity back = next(map, LongDistanceGoodsActivity.class);
		assertEquals("郑州 洛阳 9.6米", back.startTv.getText() + " " + back.endTv.getText() + " "
				+ ((TextView) back.findViewById(R.id.chechangTv)).getText());
		// Runs main-looper tasks due within the next second before teardown.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}
}
