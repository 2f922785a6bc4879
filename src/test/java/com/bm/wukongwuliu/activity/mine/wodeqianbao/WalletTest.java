/*
 * Walks from the mine tab through the wallet and each screen it links to, checking that each one
 * opens and shows its title. title() calls Host.show before reading titleText, so every screen is
 * also shown. The clicks come from the wallet or from a child screen still held, without going
 * back, so each click relies on the earlier activity object staying usable.
 */
package com.bm.wukongwuliu.activity.mine.wodeqianbao;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bm.wukongwuliu.Host;
import com.bm.wukongwuliu.R;
import com.bm.wukongwuliu.ShadowSdkSandboxActivityAuthority;
import com.bm.wukongwuliu.activity.mine.Mine;
import com.bm.wukongwuliu.server.WkwlServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSdkSandboxActivityAuthority.class)
public class WalletTest {

	private static final String SEED = """
			{"users": [{"id": "1", "telephone": "13800000001", "name": "王师傅", "usertype": "1",
			  "authenticationstatus": "2", "vip": "0"}]}
			""";

	private WkwlServer server;

	@After
	public void stop() {
		Host.stop(server);
	}

	private static String title(Activity screen) {
		Host.show(screen);
		return ((TextView) screen.findViewById(R.id.titleText)).getText().toString();
	}

	@Test
	public void theWalletAndTheScreensItOpensShow() throws Exception {
		server = Host.server(SEED);
		Mine.login("1", "13800000001", "1").findViewById(R.id.ll_mine_wodeqianbao).performClick();
		MyWalletActivity wallet = Mine.next(MyWalletActivity.class);
		assertEquals("我的钱包", title(wallet));

		wallet.findViewById(R.id.ll_mywallet_bankcard).performClick();
		MyBankCardActivity card = Mine.next(MyBankCardActivity.class);
		// The bank card screens are only shown; their titles are not asserted.
		title(card);
		card.findViewById(R.id.tv_mybancard_add).performClick();
		title(Mine.next(BindBankCardActivity.class));

		wallet.findViewById(R.id.ll_mywallet_pay_password).performClick();
		MyPaypasswordSetActivity pwd = Mine.next(MyPaypasswordSetActivity.class);
		assertEquals("我的支付密码", title(pwd));
		pwd.findViewById(R.id.ll_pay_password_update).performClick();
		assertEquals("修改支付密码", title(Mine.next(UpdatePayPwdActivity.class)));
		pwd.findViewById(R.id.ll_pay_password_reset).performClick();
		assertEquals("忘记支付密码", title(Mine.next(ResetPayPPwdActivity.class)));

		wallet.findViewById(R.id.bt_chongzhi).performClick();
		assertEquals("充值", title(Mine.next(ChongZhiActivity.class)));
		wallet.findViewById(R.id.bt_tixian).performClick();
		assertEquals("提现", title(Mine.next(TiXianActivity.class)));
		wallet.findViewById(R.id.bt_xiaofeijilu).performClick();
		PurchaseHistoryActivity history = Mine.next(PurchaseHistoryActivity.class);
		assertEquals("消费记录", title(history));
		ViewGroup pages = (ViewGroup) history.findViewById(R.id.page_linearLayout);
		// The pager is found by position as the last child of page_linearLayout, so adding a view
		// after it in the layout would break this lookup.
		ViewPager pager = (ViewPager) pages.getChildAt(pages.getChildCount() - 1);
		assertEquals(3, pager.getAdapter().getCount());
	}
}
