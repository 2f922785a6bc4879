package com.bm.wukongwuliu.activity.mine.mycar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.wukongwuliu.Host;
import com.bm.wukongwuliu.R;
import com.bm.wukongwuliu.WKWLApplication;
import com.bm.wukongwuliu.server.WkwlServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The same-city vehicle screen: city, type and sub-type from the reference paths. */
@RunWith(RobolectricTestRunner.class)
public class AddCarActiviytTest {

	private static final String SEED = """
			{"sameCities": [
			  {"id": "2301", "name": "成都市", "provinceId": "23", "provinceName": "四川省", "districts": ["青羊区"]},
			  {"id": "1101", "name": "郑州市", "provinceId": "11", "provinceName": "河南省"}],
			 "sameCarTypes": [
			  {"id": "1", "carmodel": "面包车", "carlength": "2.4", "subs": [{"id": "101", "carmodel": "小面包", "carlength": "2.4"}]},
			  {"id": "3", "carmodel": "冷链车", "carlength": "4.2", "cityIds": ["1101"],
			   "subs": [{"id": "301", "carmodel": "4.2米冷藏", "carlength": "4.2"}]}]}
			""";

	private WkwlServer server;

	@After
	public void stop() {
		System.clearProperty("wkwl.server");
		if (server != null) {
			server.stop();
		}
	}

	@Test
	public void theCityChosenBringsItsTypesAndSubTypes() throws Exception {
		server = Host.server(SEED);
		AddCarActiviyt add = Robolectric.buildActivity(AddCarActiviyt.class).setup().get();
		add.findViewById(R.id.ll_select_city).performClick();
		Host.waitUntil(() -> add.findViewById(R.id.show_country) != null
				&& ((ListView) add.findViewById(R.id.show_country)).getAdapter() != null);
		ListView pros = (ListView) add.findViewById(R.id.show_country);
		assertEquals(2, pros.getAdapter().getCount());
		pros.performItemClick(null, 0, 0);
		((ListView) add.findViewById(R.id.show_city)).performItemClick(null, 0, 0);
		Host.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		assertEquals("四川省成都市", ((TextView) add.findViewById(R.id.tv_city)).getText().toString());
		Dialog choice = ShadowDialog.getLatestDialog();
		choice.findViewById(R.id.city_ok).performClick();
		assertEquals("面包车小面包", ((TextView) add.findViewById(R.id.tv_car_name)).getText().toString());
		assertEquals("2.4米", ((TextView) add.findViewById(R.id.tv_car_changdu)).getText().toString());
		assertTrue(WKWLApplication.mCarchangdu.equals("小面包"));
	}
}
