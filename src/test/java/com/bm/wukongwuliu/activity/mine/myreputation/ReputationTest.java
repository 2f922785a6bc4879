/*
 * Checks the reputation page and its records list for a driver logged in through Mine's helper
 * against a seeded WkwlServer. The grade and points come from the server, and the records list
 * shows only this user's entries.
 */
package com.bm.wukongwuliu.activity.mine.myreputation;

import static org.junit.Assert.assertEquals;

import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.bm.wukongwuliu.Host;
import com.bm.wukongwuliu.R;
import com.bm.wukongwuliu.ShadowSdkSandboxActivityAuthority;
import com.bm.wukongwuliu.activity.mine.Mine;
import com.bm.wukongwuliu.server.WkwlServer;
import com.bm.wukongwuliu.view.XListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSdkSandboxActivityAuthority.class)
public class ReputationTest {

	/**
	 * User 1 has grade "3", shown as "L3". User 1's records are +10 and -2, so the points read 10
	 * - 2 = 8. User 2's +7 record must not be counted or listed.
	 */
	private static final String SEED = """
			{"users": [{"id": "1", "telephone": "13800000001", "name": "王师傅", "usertype": "1",
			  "authenticationstatus": "2", "vip": "0", "grade": "3"},
			 {"id": "2", "telephone": "13800000002", "name": "李师傅", "usertype": "1", "vip": "0"}],
			 "protocols": {"grade": "<p>按时送达得分</p>"},
			 "integralRecords": [
			  {"userId": "1", "obtainintegral": "+10", "obtaintime": "2030-01-08 18:00", "integralname": "订单完成"},
			  {"userId": "2", "obtainintegral": "+7", "obtaintime": "2030-01-07 18:00", "integralname": "订单完成"},
			  {"userId": "1", "obtainintegral": "-2", "obtaintime": "2030-01-05 09:00", "integralname": "迟到装货"}]}
			""";

	private WkwlServer server;

	@After
	public void stop() {
		Host.stop(server);
	}

	private static String text(android.view.View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void reputationShowsGradeAndPointsAndTheRecordsList() throws Exception {
		server = Host.server(SEED);
		// Mine.login returns the mine page for user 1, and its reputation row leads to
		// MyReputationActivity.
		Mine.login("1", "13800000001", "1").findViewById(R.id.ll_mine_xinyudu).performClick();
		MyReputationActivity reputation = Mine.next(MyReputationActivity.class);
		TextView grade = (TextView) reputation.findViewById(R.id.grade);
		// The grade arrives from the server after creation, so it is awaited before the points are
		// read.
		Host.waitUntil(() -> grade.getText().toString().equals("L3"));
		assertEquals("8", ((TextView) reputation.findViewById(R.id.degree)).getText().toString());
		Host.show(reputation);

		reputation.findViewById(R.id.textRight).performClick();
		RecordActivity records = Mine.next(RecordActivity.class);
		XListView list = (XListView) records.findViewById(R.id.myListview);
		// Unwraps the HeaderViewListAdapter so the count and positions cover only the records, not
		// the XListView's header and footer.
		ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		// Two rows: user 1's two records, with user 2's record left out.
		Host.waitUntil(() -> rows.getCount() == 2);
		Host.show(records);
		// Row index 1 of the wrapped adapter is user 1's second record, the -2 one. Its name,
		// amount and time are joined with spaces for a single comparison.
		android.view.View spent = rows.getView(1, null, list);
		assertEquals("迟到装货 -2 2030-01-05 09:00", text(spent, R.id.item_tv_name_record) + " "
				+ text(spent, R.id.item_tv_number_record) + " " + text(spent, R.id.item_tv_date_record));
	}
}
