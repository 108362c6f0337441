/*
 * Drives ConnectionManager requests against the test Backend, which is started once for the class.
 * Most tests go through send. It builds the json= body, passes it with the shared handler to a
 * ConnectionManager method, and waits until the handler has copied a message into got. It then
 * checks that the first message reports success and returns that message's result map. Other tests
 * build an HttpRequest or an HttpEventHandler directly to reach the failure paths. The last two
 * check AccountManager storage through AppShared and a reset singleton field.
 */
package com.prirara.mfxm.net;

import static org.junit.Assert.assertEquals;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.prirara.mfxm.Backend;
import com.prirara.mfxm.R;
import com.prirara.mfxm.bean.Balance;
import com.prirara.mfxm.bean.OrderService;
import com.prirara.mfxm.bean.User;
import com.prirara.mfxm.manager.AccountManager;
import com.prirara.mfxm.manager.ConnectionManager;
import com.prirara.mfxm.model.cache.AppShared;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;


@RunWith(RobolectricTestRunner.class)
public class ConnectionManagerTest {
	/**
	 * Holds copies of the messages the handler receives, in arrival order. send clears it first,
	 * so got.get(0) is always the answer to the request just made.
	 */
	private final List<Message> got = new ArrayList<Message>();
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// The message is copied because the Looper recycles the original after handleMessage
			// returns, which would reset its what and obj.
			got.add(Message.obtain(msg));
		}
	};
	private final ConnectionManager cm = ConnectionManager.getManager();

	@BeforeClass
	public static void server() {
		// Runs once before all tests in this class, so every request below reaches the same
		// running backend.
		Backend.start();
	}

	/** Sends json={token, userId, value} the way the screens do and returns the parsed result map. */
	@SuppressWarnings("unchecked")
	private Map<String, Object> send(BiConsumer<String, Handler> request, String value) {
		got.clear();
		// value is pasted in unquoted, so callers must pass JSON text, here always an object.
		request.accept("json={\"token\":\"1\",\"userId\":\"c2001\",\"value\":" + value + "}", handler);
		// The answer arrives asynchronously on the main looper, so this blocks until the handler
		// has recorded at least one message.
		Backend.await(() -> !got.isEmpty());
		assertEquals(HttpEventHandler.NET_CONNECTION_SUCCESS, got.get(0).what);
		return (Map<String, Object>) got.get(0).obj;
	}

	@Test
	public void loginChecksThePassword() {
		Map<String, Object> ok = send(cm::requestLogin, "{\"username\":\"zhanglei\",\"password\":\"123456\"}");
		assertEquals("200", ok.get("code"));
		assertEquals("h1001", ((User) ok.get("user")).getUserId());
		assertEquals("2", ((User) ok.get("user")).getUserType());
		assertEquals("MF1001", ok.get("recCode"));
		// The same username with a different password must return code "100" rather than "200".
		Map<String, Object> wrong = send(cm::requestLogin, "{\"username\":\"zhanglei\",\"password\":\"654321\"}");
		assertEquals("100", wrong.get("code"));
	}

	@Test
	public void orderPaidFromTheBalanceLowersIt() {
		// Price 50 times 1 unit, so the check below expects a total of 50.
		OrderService order = (OrderService) send(cm::orderAddOrUpdate, "{\"orderState\":\"10\",\"targetPrice\":\"50\","
				+ "\"targetNums\":\"1\",\"buyerId\":\"c2001\",\"buyerLevelId\":\"1\",\"sellerId\":\"h1001\","
				+ "\"sellerLevelId\":\"张磊\",\"targetInfo\":\"[{\\\"id\\\":\\\"i1\\\"}]\"}").get("value");
		assertEquals(50, Double.parseDouble(order.getTotal()), 0.001);
		assertEquals("200", send(cm::orderPayCount, "{\"orderId\":\"" + order.getOrderId() + "\"}").get("code"));
		Balance balance = (Balance) send(cm::getBalanceInfo, "{\"ownerId\":\"c2001\"}").get("value");
		// getYuE on the order is read as the balance before payment. If it were 200, the balance
		// after paying 50 from it must be 150.
		assertEquals(Double.parseDouble(order.getYuE()) - 50, Double.parseDouble(balance.getTotalBalance()), 0.001);
	}

	@SuppressWarnings("unchecked")
	@Test
	public void hairdressersFilteredByDistrictAndPaged() {
		// pageSize 1 and pageNum 2 ask for the second match in the district, so exactly one user
		// comes back.
		List<User> page2 = (List<User>) send(cm::userCondition, "{\"pageSize\":\"1\",\"pageNum\":\"2\","
				+ "\"user\":{\"longitude\":\"117.16\",\"latitude\":\"39.11\",\"region\":\"南开区\"}}").get("list");
		assertEquals(1, page2.size());
		assertEquals("h1003", page2.get(0).getUserId());
		assertEquals("南开区", page2.get(0).getUserQu());
	}

	@Test
	public void unreachableServerIsANetworkError() throws Exception {
		// Binding to port 0 takes a free port. Closing it leaves a port with no listener, so the
		// connection is refused.
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		// ConnectionManager is bypassed so the request can target that dead port while still using
		// the login event.
		ThreadPoolWrap.getThreadPool().executeTask(new HttpRequest(RuntimeEnvironment.getApplication(),
				"http://127.0.0.1:" + closed.getLocalPort() + "/hair/app/login", "json={}",
				new HttpEventHandler(HttpEventHandler.EVENT_LOGIN, handler)));
		Backend.await(() -> !got.isEmpty());
		assertEquals(HttpEventHandler.NET_CONNECTION_FAIL, got.get(0).what);
		// A refused connection is reported as NET_CONNECTION_FAIL, with arg1 set to
		// ACTION_NETWORK_ERROR and obj set to the string resource id.
		assertEquals(HttpRequestListener.ACTION_NETWORK_ERROR, got.get(0).arg1);
		assertEquals(R.string.http_net_error, got.get(0).obj);
	}

	@Test
	public void unreadableNumberIsAParseError() {
		// Every field of the item is an empty string. starLevel comes first so each later key can
		// start with a comma.
		StringBuilder item = new StringBuilder("{\"starLevel\":\"\"");
		for (String k : "itemId itemName price imageFile details sellNums distance ownerId ownerLevelId flag itemType location".split(" ")) {
			item.append(",\"").append(k).append("\":\"\"");
		}
		// The JSON goes straight to action, with no network. Empty strings in fields read as
		// numbers cannot be parsed, so NET_PARSE_ERROR is expected.
		new HttpEventHandler(HttpEventHandler.EVENT_ITEM_TYPE_ITEMLIST, handler).action(1, "{\"code\":\"200\",\"message\":\"\","
				+ "\"value\":[{\"typeId\":\"t1\",\"typeName\":\"剪发\",\"itemList\":[" + item + "}]}]}");
		Backend.await(() -> !got.isEmpty());
		assertEquals(HttpEventHandler.NET_PARSE_ERROR, got.get(0).what);
	}

	/** A user kept from an earlier start is refreshed from the server when first asked for. */
	@Test
	public void storedUserRefreshedFromTheServer() {
		AccountManager m = AccountManager.getManager();
		User stored = new User("c2001", "1");
		stored.setMobilephone("13900000001");
		// The user is written through AppShared, not the manager. It then holds only an id, a type
		// and a phone.
		AppShared.saveUser(stored, RuntimeEnvironment.getApplication());
		assertEquals("c2001", m.getUser().getUserId());
		// getUser returns the stored user at once, and the await passes only after the name has
		// been filled in from the server.
		Backend.await(() -> "陈晨".equals(m.getUser().getUsername()));
	}

	@Test
	public void inviteCodeSurvivesARestart() throws Exception {
		AccountManager.getManager().saveRecCode("MF2001");
		// Clears the static singleton by reflection, so the next getManager builds a fresh
		// manager. The code must then come back from storage, not from memory.
		Field f = AccountManager.class.getDeclaredField("mManager");
		f.setAccessible(true);
		f.set(null, null);
		assertEquals("MF2001", AccountManager.getManager().getRecCode());
	}
}
