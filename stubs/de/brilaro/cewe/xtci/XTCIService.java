// Stand-in for the order server's client library (no server here): it answers from the app's article catalogue
// and keeps the placed orders in a file of the app.
package de.brilaro.cewe.xtci;

import de.brilaro.cewe.resources.ArticleCategory;
import de.brilaro.cewe.resources.ArticleProvider;
import de.brilaro.cewe.xtci.enums.DeliveryType;
import de.brilaro.cewe.xtci.enums.DiscountType;
import de.brilaro.cewe.xtci.enums.InputSource;
import de.brilaro.cewe.xtci.enums.PaymentMethod;
import de.brilaro.cewe.xtci.enums.SessionEndMode;
import de.brilaro.cewe.xtci.model.Article;
import de.brilaro.cewe.xtci.model.ClientData;
import de.brilaro.cewe.xtci.model.CreditCard;
import de.brilaro.cewe.xtci.model.CreditCards;
import de.brilaro.cewe.xtci.model.Fee;
import de.brilaro.cewe.xtci.model.OnlineTransferMethod;
import de.brilaro.cewe.xtci.model.OnlineTransferMethods;
import de.brilaro.cewe.xtci.model.OrderCalculationShippingTime;
import de.brilaro.cewe.xtci.model.OrderFamilyCalculationRequest;
import de.brilaro.cewe.xtci.model.OrderFamilyCalculationResponse;
import de.brilaro.cewe.xtci.model.OrderFamilyCalculationResponseOrder;
import de.brilaro.cewe.xtci.model.OrderPosition;
import de.brilaro.cewe.xtci.model.OrderPositionPart;
import de.brilaro.cewe.xtci.model.OrderSource;
import de.brilaro.cewe.xtci.model.OrderingDetailsResponse;
import de.brilaro.cewe.xtci.model.PayMethod;
import de.brilaro.cewe.xtci.model.PlacedOrder;
import de.brilaro.cewe.xtci.model.Price;
import de.brilaro.cewe.xtci.model.UserResponse;
import de.brilaro.cewe.xtci.model.Value;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Future;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class XTCIService {
	// Shipping in minor units per delivery type; picking up at the store is free.
	private static final Map<DeliveryType, Long> SHIPPING = new EnumMap<>(DeliveryType.class);
	// Paid at once or later on delivery/at the store; every other method goes through an online provider.
	private static final List<PaymentMethod> ACCEPTED = Arrays.asList(PaymentMethod.BILL, PaymentMethod.CASH_ON_DELIVERY,
			PaymentMethod.PAYMENT_AT_STORE, PaymentMethod.DEBIT_NOTE);

	static {
		SHIPPING.put(DeliveryType.MAIL_ORDER, 495L);
		SHIPPING.put(DeliveryType.POINT_OF_SALES, 0L);
	}

	private final ArticleProvider mArticles;
	private final File mOrders;

	public XTCIService(ArticleProvider articles, File dir) {
		mArticles = articles;
		mOrders = new File(dir, "orders.json");
	}

	// Every (input source, delivery type) the catalogue has a price for. The store sells with store payment only
	// (no permitted list), mail order with every method but store payment.
	public OrderingDetailsResponse getOrderingDetails() throws XTCIException, XTCIServiceException {
		OrderingDetailsResponse.OrderSources sources = new OrderingDetailsResponse.OrderSources(new ArrayList<>());
		for (ArticleCategory c : ArticleCategory.values()) {
			for (int id : mArticles.getArticleIds(c)) {
				for (Price p : article(id).getBasePrices().getPrices()) {
					if (sources.get(p.getInputSource(), p.getDeliveryType()) == null) {
						sources.getOrderSources().add(new OrderSource(p.getInputSource(), p.getDeliveryType(), null));
					}
				}
			}
		}
		List<PayMethod> payMethods = Arrays.asList(new PayMethod(0, false), new PayMethod(1, false), new PayMethod(3, true),
				new PayMethod(8, false), new PayMethod(9, false), new PayMethod(14, false));
		return new OrderingDetailsResponse(new OrderingDetailsResponse.Content(sources,
				new OrderingDetailsResponse.PayMethods(payMethods),
				new CreditCards(Arrays.asList(new CreditCard(1), new CreditCard(2))),
				new OnlineTransferMethods(Arrays.asList(new OnlineTransferMethod(1)))));
	}

	// The user of this device; never marked as defaulting.
	public UserResponse getUser() throws XTCIException, XTCIServiceException {
		return new UserResponse(new UserResponse.Content(new UserResponse.Flag(false)));
	}

	private Article article(int id) throws XTCIServiceException {
		try {
			return mArticles.getArticleById(id);
		} catch (EntityNotFoundException e) {
			throw new XTCIServiceException("unknown article " + id);
		}
	}

	private static long price(Article a, int inputSource, DeliveryType type) throws XTCIServiceException {
		for (Price p : a.getBasePrices().getPrices()) {
			if (p.getInputSource() == inputSource && p.getDeliveryType() == type.getId()) {
				return p.getPrice();
			}
		}
		throw new XTCIServiceException(a.getTitle() + " is not sold by " + type);
	}

	// One shipping group: each position costs its price times its quantity, shipping is charged once for the
	// delivery type (mail order without one), and taxes are added only when prices are net.
	public OrderFamilyCalculationResponse calculateOrder(OrderFamilyCalculationRequest request) throws XTCIException, XTCIServiceException {
		DeliveryType type = request.getDeliveryType() != null ? request.getDeliveryType() : DeliveryType.MAIL_ORDER;
		int source = (request.getInputSource() != null ? request.getInputSource() : InputSource.APP).getId();
		List<OrderPosition> positions = new ArrayList<>();
		long products = 0;
		int quantity = 0;
		int minDays = 0;
		int maxDays = 0;
		for (OrderPosition p : request.getOrderPositions()) {
			Article a = article(p.getArtId());
			long sum = price(a, source, type) * p.getQuantity();
			OrderPosition.Parts parts = null;
			if (p.getParts() != null && p.getParts().getParts() != null) {
				List<OrderPositionPart> priced = new ArrayList<>();
				for (OrderPositionPart part : p.getParts().getParts()) {
					long partSum = price(article(part.getArtId()), source, type) * part.getQuantity() * p.getQuantity();
					priced.add(new OrderPositionPart(part.getArtId(), part.getQuantity(), (int) partSum));
					products += partSum;
				}
				parts = new OrderPosition.Parts(priced);
			}
			positions.add(new OrderPosition(p.getWdyOrderPayload(), p.getPos(), p.getArtId(), p.getQuantity(), parts,
					DiscountType.NONE.getId(), 0, (int) sum));
			products += sum;
			quantity += p.getQuantity();
			int[] days = a.getShippingDays(type);
			if (days != null) {
				minDays = Math.max(minDays, days[0]);
				maxDays = Math.max(maxDays, days[1]);
			}
		}
		long shipping = positions.isEmpty() ? 0 : SHIPPING.get(type);
		Value<Long> tax = mArticles.pricesIncludesVAT() ? null : new Value<>(Math.round((products + shipping) * mArticles.getVATShare()));
		long bill = products + shipping + (tax == null ? 0 : tax.getValue());
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		long day = 24L * 3600 * 1000;
		long now = System.currentTimeMillis();
		OrderFamilyCalculationResponseOrder group = new OrderFamilyCalculationResponseOrder(
				new OrderFamilyCalculationResponseOrder.ShippingTimes(Collections.singletonList(new OrderCalculationShippingTime(0,
						f.format(now + minDays * day), f.format(now + maxDays * day)))),
				null, new Value<>(request.getGroup().getId()), positions, null, null, new Fee((int) shipping), tax, null, new Value<>(bill));
		return new OrderFamilyCalculationResponse(new OrderFamilyCalculationResponse.Content(new Value<>(bill), new Value<>(products),
				null, new Value<>(quantity), Collections.singletonList(group)));
	}

	// Places one order per payload (cart order) of the request's positions; its share of shipping goes to the first.
	// Online payments are not made here, so those orders stay unpaid (late payment).
	public synchronized List<PlacedOrder> placeOrder(OrderFamilyCalculationRequest request, Map<String, String> address)
			throws XTCIException, XTCIServiceException {
		if (address == null || address.isEmpty()) {
			throw new XTCIServiceException("no address");
		}
		if (request.getPaymentMethod() == null) {
			throw new XTCIServiceException("no payment method");
		}
		OrderFamilyCalculationResponse.Content calc = calculateOrder(request).getContent();
		Map<Object, Long> totals = new LinkedHashMap<>();
		for (OrderPosition p : calc.getOrders().get(0).getOrderpositions()) {
			long sum = p.getPrice();
			if (p.getParts() != null) {
				for (OrderPositionPart part : p.getParts().getParts()) {
					sum += part.getPrice();
				}
			}
			totals.merge(p.getWdyOrderPayload(), sum, Long::sum);
		}
		long extra = calc.getTotalBillSum().getValue() - calc.getTotalProductsSum().getValue();
		JSONArray all = readOrders();
		List<PlacedOrder> placed = new ArrayList<>();
		boolean paid = ACCEPTED.contains(request.getPaymentMethod());
		try {
			for (Map.Entry<Object, Long> e : totals.entrySet()) {
				long total = e.getValue() + (placed.isEmpty() ? extra : 0);
				PlacedOrder o = new PlacedOrder(String.valueOf(10000001 + all.length()), System.currentTimeMillis(),
						request.getPaymentMethod().name(), paid, total, e.getKey());
				all.put(new JSONObject().put("id", o.getId()).put("date", o.getDate()).put("payment", o.getPaymentMethod())
						.put("paid", paid).put("total", total).put("address", new JSONObject(address)));
				placed.add(o);
			}
			mOrders.getParentFile().mkdirs();
			Files.write(mOrders.toPath(), all.toString().getBytes(StandardCharsets.UTF_8));
		} catch (IOException | JSONException e) {
			throw new XTCIException("orders not stored: " + e);
		}
		return placed;
	}

	private JSONArray readOrders() throws XTCIException {
		try {
			return mOrders.exists() ? new JSONArray(new String(Files.readAllBytes(mOrders.toPath()), StandardCharsets.UTF_8)) : new JSONArray();
		} catch (IOException | JSONException e) {
			throw new XTCIException("orders unreadable: " + e);
		}
	}

	private static PlacedOrder toOrder(JSONObject o) throws JSONException {
		return new PlacedOrder(o.getString("id"), o.getLong("date"), o.getString("payment"), o.getBoolean("paid"), o.getLong("total"), null);
	}

	// The account's orders, oldest first.
	public synchronized List<PlacedOrder> getPlacedOrders() throws XTCIException {
		JSONArray all = readOrders();
		List<PlacedOrder> orders = new ArrayList<>();
		try {
			for (int i = 0; i < all.length(); i++) {
				orders.add(toOrder(all.getJSONObject(i)));
			}
		} catch (JSONException e) {
			throw new XTCIException("orders unreadable: " + e);
		}
		return orders;
	}

	// The status of one order by its number.
	public PlacedOrder getOrderStatus(String orderId) throws XTCIException, EntityNotFoundException {
		for (PlacedOrder o : getPlacedOrders()) {
			if (o.getId().equals(orderId)) {
				return o;
			}
		}
		throw new EntityNotFoundException("no order " + orderId);
	}

	// This app is the server's APP client.
	public ClientData getClientData() throws EntityNotFoundException {
		return new ClientData(InputSource.APP);
	}

	// The PC-software web page: the setting "app.hps.url"; the address is only handed on, never fetched.
	public Future<String> getURLHPSAsync() {
		return CompletableFuture.completedFuture(System.getProperty("app.hps.url", "https://example.com/pc-software"));
	}

	// No session is kept with this stand-in, so ending one has nothing to release.
	public void disconnect(Object session, SessionEndMode mode, Object reason) throws XTCIServiceException, XTCIException {
	}
}
